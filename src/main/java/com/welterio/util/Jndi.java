/*
 * Resolves named configuration strings through a shared in-memory cache, falling back to JNDI
 * lookups. getValue checks the cache first, then server scope, then the "thisNode/persistent/" and
 * "cell/persistent/" prefixes. The first non-null lookup result is cached under the unprefixed
 * name. The public getters each pass one fixed name constant to getValue. A single naming context
 * is built on first use and reused, and lookup or creation failures quietly yield null.
 */
package com.welterio.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

public abstract class Jndi {

	/**
	 * Shared by all threads and holds only non-null values; no shown code removes entries, so a
	 * cached value lasts for the life of the class.
	 */
	private static Map hashmap = Collections.synchronizedMap(new HashMap(15));
	public final static String HASHMAP = "HashMap";
	public final static String SERVER = "Server Scope Namespace";
	public final static String NODE = "Node Scope Namespace";
	public final static String CELL = "Cell Scope Namespace";

	public static final String fileSeparator =
		System.getProperty("file.separator");
	public final static String pathSeparator =
		System.getProperty("path.separator");
	public final static String CONTEXT_FACTORY =
		"com.ibm.ws.naming.util.WsnInitCtxFactory";

	public final static String WELTERIO_LEVEL = "Welterio/Level";
	public final static String WELTERIO_LOCATION = "Welterio/Location";
	public final static String WELTERIO_GA_LOGIN = "Welterio/GALogin";
	public final static String WELTERIO_GA_LOGOUT = "Welterio/GALogout";
	public final static String WELTERIO_GA_CONTACT = "Welterio/GAContact";
	public final static String WELTERIO_GA_MENU = "Welterio/GAMenu";
	public final static String WELTERIO_GA_PROFILE = "Welterio/GAProfile";
	public final static String WELTERIO_MAIL_SERVER = "Welterio/MailServer";
	public final static String WELTERIO_LDAP_SERVER = "Welterio/LDAPServer";
	public final static String WELTERIO_SERVER = "Welterio/Server";
	public final static String WELTERIO_SYSTEM_LOG_ROOT = "Welterio/SystemLogRoot";
	public final static String WELTERIO_NODE_INSTANCE = "Welterio/NodeInstance";
	public final static String WELTERIO_APP_WORKSPACE_ROOT =
		"Welterio/AppWorkspaceRoot";

	private static Map getHashmap() {
		return hashmap;
	}

	private static String getValueFrom(String name, String source) {

		String value = null;

		// Sources are compared by reference, so only these constants select a branch; an equal
		// string built elsewhere falls through to "missing".
		if (source == HASHMAP) {
			value = getValueFromHashMap(name);
		} else if (source == SERVER) {
			value = getValueFromServerScope(name);
		} else if (source == NODE) {
			value = getValueFromNodeScope(name);
		} else if (source == CELL) {
			value = getValueFromCellScope(name);
		} else {
			value = "missing";
		}

		return value;

	}

	private static String getValueFromHashMap(String name) {
		return (String) getHashmap().get(name);
	}

	private static String getValueFromServerScope(String name) {
		return getContextLookupFor(name);
	}

	private static String getValueFromNodeScope(String name) {
		// For example, "Welterio/Level" becomes "thisNode/persistent/Welterio/Level".
		String fullname = new StringBuffer("thisNode/persistent/").append(
			name).toString();
		return getContextLookupFor(fullname);
	}

	/**
	 * For example, "Welterio/Server" becomes "cell/persistent/Welterio/Server".
	 */
	private static String getValueFromCellScope(String name) {
		String fullname = new StringBuffer("cell/persistent/").append(
			name).toString();
		return getContextLookupFor(fullname);
	}

	private static String getContextLookupFor(String aName) {
		String value = null;
		try {
			// A name bound to a non-String object throws ClassCastException, and a null context
			// throws NullPointerException; both are caught, so either reads as an unbound name.
			value = (String) getCtxt().lookup(aName);
		} catch (Exception e) {
			// We don't report anything here
		}
		return value;
	}

	public static String getWelterioAppWorkspaceRoot() {

		return Jndi.getValue(WELTERIO_APP_WORKSPACE_ROOT);
	}

	public static String getWelterioGAContact() {

		return Jndi.getValue(WELTERIO_GA_CONTACT);
	}

	public static String getWelterioGALogin() {

		return Jndi.getValue(WELTERIO_GA_LOGIN);
	}

	/**
	 * For example, if "Welterio/Level" is not cached and not bound at server scope but
	 * "thisNode/persistent/Welterio/Level" is bound, that value is cached and returned and cell
	 * scope is never queried. If all four miss, null is returned and nothing is cached, so later
	 * calls repeat every lookup.
	 */
	public static String getValue(String name) {

		String value = null;

		value = Jndi.getValueFrom(name, HASHMAP);
		if (value != null) {
			return value;
		}

		value = Jndi.getValueFrom(name, SERVER);
		if (value != null) {
			// Cached under the caller's name, not the prefixed JNDI path, so the first branch
			// finds it next time.
			Jndi.getHashmap().put(name, value);
			return value;
		}

		value = Jndi.getValueFrom(name, NODE);
		if (value != null) {
			Jndi.getHashmap().put(name, value);
			return value;
		}

		value = Jndi.getValueFrom(name, CELL);
		if (value != null) {

			Jndi.getHashmap().put(name, value);
			return value;
		}

		return value;

	}

	/**
	 * Stays null after a failed creation, so getCtxt tries again on its next call.
	 */
	private static Context ctxt = null;
	
	private static Context getCtxt() {
	
		if (ctxt != null)
			return ctxt;

		Context context = null;

		// Only the initial context factory is set; every other environment setting comes from
		// InitialContext's own defaults.
		Properties props = new Properties();
		props.setProperty(
			javax.naming.Context.INITIAL_CONTEXT_FACTORY,
			CONTEXT_FACTORY);
		try {
			
			context = new InitialContext(props);
			
		} catch (Exception e) {
			// We don't report anything here
		}

		// Stored even when null, so the context is cached only after a successful creation.
		setCtxt(context);
		return context;
	}

	public static String getWelterioGALogout() {

		return Jndi.getValue(WELTERIO_GA_LOGOUT);
	}

	public static String getWelterioGAMenu() {

		return Jndi.getValue(WELTERIO_GA_MENU);
	}

	public static String getWelterioGAProfile() {

		return Jndi.getValue(WELTERIO_GA_PROFILE);
	}

	public static String getWelterioLDAPServer() {

		return Jndi.getValue(WELTERIO_LDAP_SERVER);
	}

	public static String getWelterioLevel() {

		return Jndi.getValue(WELTERIO_LEVEL);
	}

	public static String getWelterioLocation() {

		return Jndi.getValue(WELTERIO_LOCATION);
	}

	public static String getWelterioMailServer() {

		return Jndi.getValue(WELTERIO_MAIL_SERVER);
	}

	public static String getWelterioNodeInstance() {

		return Jndi.getValue(WELTERIO_NODE_INSTANCE);
	}

	public static String getWelterioServer() {

		return Jndi.getValue(WELTERIO_SERVER);
	}

	public static String getWelterioSystemLogRoot() {

		return Jndi.getValue(WELTERIO_SYSTEM_LOG_ROOT);
	}

	/**
	 * Called only from getCtxt.
	 */
	private static void setCtxt(Context ctxt) {
		Jndi.ctxt = ctxt;
	}
}
