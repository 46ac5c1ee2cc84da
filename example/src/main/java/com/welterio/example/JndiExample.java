/*
 * Prints one "name = value" line for each setting by pairing every Jndi name constant with its
 * getter, then one line for each command-line argument, which is looked up through Jndi.getValue.
 */
package com.welterio.example;

import com.welterio.util.Jndi;

/**
 * Calls the library as a web app would: prints the thirteen settings, then the value of each name
 * given as an argument.
 */
public class JndiExample {

	public static void main(String[] args) {
		print(Jndi.WELTERIO_LEVEL, Jndi.getWelterioLevel());
		print(Jndi.WELTERIO_LOCATION, Jndi.getWelterioLocation());
		print(Jndi.WELTERIO_GA_LOGIN, Jndi.getWelterioGALogin());
		print(Jndi.WELTERIO_GA_LOGOUT, Jndi.getWelterioGALogout());
		print(Jndi.WELTERIO_GA_CONTACT, Jndi.getWelterioGAContact());
		print(Jndi.WELTERIO_GA_MENU, Jndi.getWelterioGAMenu());
		print(Jndi.WELTERIO_GA_PROFILE, Jndi.getWelterioGAProfile());
		print(Jndi.WELTERIO_MAIL_SERVER, Jndi.getWelterioMailServer());
		print(Jndi.WELTERIO_LDAP_SERVER, Jndi.getWelterioLDAPServer());
		print(Jndi.WELTERIO_SERVER, Jndi.getWelterioServer());
		print(Jndi.WELTERIO_SYSTEM_LOG_ROOT, Jndi.getWelterioSystemLogRoot());
		print(Jndi.WELTERIO_NODE_INSTANCE, Jndi.getWelterioNodeInstance());
		print(Jndi.WELTERIO_APP_WORKSPACE_ROOT, Jndi.getWelterioAppWorkspaceRoot());
		for (String name : args) {
			print(name, Jndi.getValue(name));
		}
	}

	private static void print(String name, String value) {
		// A lookup that finds nothing gives null, and the concatenation prints that as the text
		// "null", so a missing name still shows in the output.
		System.out.println(name + " = " + value);
	}
}
