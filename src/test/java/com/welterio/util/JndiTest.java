/*
 * Checks Jndi against one shared namespace that bind writes into. A name is expected to resolve at
 * server scope first, then under thisNode/persistent/, then under cell/persistent/, and values
 * that are not strings are skipped. Hits are expected to stay cached, while misses, including a
 * context that could not be made, are retried.
 */
package com.welterio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;
import java.util.stream.IntStream;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The cache and the context in Jndi are static, so each test uses names of its own. The test whose
 * context cannot be made sorts first, so it runs before any context exists; it then fills the
 * namespace from jndi-test.properties.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JndiTest {

	/**
	 * This uses the same factory name as Jndi, so rebind reaches the namespace Jndi reads and
	 * replaces any earlier value.
	 */
	private static void bind(String name, Object value) throws NamingException {
		Properties props = new Properties();
		props.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.CONTEXT_FACTORY);
		new InitialContext(props).rebind(name, value);
	}

	@Test
	public void aContextThatCouldNotBeMadeGivesNullAndIsMadeLater() throws Exception {
		// The provider URL names a file that does not exist, so making the context fails, and
		// getValue is expected to answer null rather than throw.
		System.setProperty(Context.PROVIDER_URL, "file:target/missing.properties");
		assertNull(Jndi.getValue("Test/Unmade"));
		// Once the URL names the real file, the next call makes the context, which shows that the
		// failed attempt was not kept.
		System.setProperty(Context.PROVIDER_URL,
			JndiTest.class.getResource("/jndi-test.properties").toString());
		assertEquals("made", Jndi.getValue("Test/Unmade"));
	}

	@Test
	public void getValueFindsANameAtEachScope() {
		assertEquals("server", Jndi.getValue("Test/AtServer"));
		assertEquals("node", Jndi.getValue("Test/AtNode"));
		assertEquals("cell", Jndi.getValue("Test/AtCell"));
	}

	@Test
	public void eachSettingReturnsTheValueUnderItsOwnName() throws Exception {
		String[] names = { Jndi.WELTERIO_LEVEL, Jndi.WELTERIO_LOCATION, Jndi.WELTERIO_GA_LOGIN,
			Jndi.WELTERIO_GA_LOGOUT, Jndi.WELTERIO_GA_CONTACT, Jndi.WELTERIO_GA_MENU,
			Jndi.WELTERIO_GA_PROFILE, Jndi.WELTERIO_MAIL_SERVER, Jndi.WELTERIO_LDAP_SERVER,
			Jndi.WELTERIO_SERVER, Jndi.WELTERIO_SYSTEM_LOG_ROOT, Jndi.WELTERIO_NODE_INSTANCE,
			Jndi.WELTERIO_APP_WORKSPACE_ROOT };
		for (String name : names) {
			bind(name, "value of " + name);
		}
		String[] values = { Jndi.getWelterioLevel(), Jndi.getWelterioLocation(),
			Jndi.getWelterioGALogin(), Jndi.getWelterioGALogout(), Jndi.getWelterioGAContact(),
			Jndi.getWelterioGAMenu(), Jndi.getWelterioGAProfile(), Jndi.getWelterioMailServer(),
			Jndi.getWelterioLDAPServer(), Jndi.getWelterioServer(), Jndi.getWelterioSystemLogRoot(),
			Jndi.getWelterioNodeInstance(), Jndi.getWelterioAppWorkspaceRoot() };
		for (int i = 0; i < names.length; i++) {
			assertEquals("value of " + names[i], values[i]);
		}
	}

	@Test
	public void scopesAreSearchedServerThenNodeThenCell() throws Exception {
		// Order is bound at all three scopes, and the server-scope value must win. NodeOrder has
		// no server binding, so it must come from the node scope ahead of the cell scope.
		bind("Test/Order", "server");
		bind("thisNode/persistent/Test/Order", "node");
		bind("cell/persistent/Test/Order", "cell");
		bind("thisNode/persistent/Test/NodeOrder", "node");
		bind("cell/persistent/Test/NodeOrder", "cell");
		assertEquals("server", Jndi.getValue("Test/Order"));
		assertEquals("node", Jndi.getValue("Test/NodeOrder"));
	}

	@Test
	public void valuesThatAreNotStringsFallThrough() throws Exception {
		// The Integer at server scope is skipped rather than returned, so the node-scope string is
		// the one found.
		bind("Test/NotString", Integer.valueOf(1));
		bind("thisNode/persistent/Test/NotString", "node");
		assertEquals("node", Jndi.getValue("Test/NotString"));
	}

	@Test
	public void foundValuesAreCachedAndMissingOnesAreNot() throws Exception {
		bind("Test/Cached", "first");
		assertEquals("first", Jndi.getValue("Test/Cached"));
		// Rebinding does not change the answer, because the first hit is cached. A miss, by
		// contrast, is looked up again once the name is bound.
		bind("Test/Cached", "second");
		assertEquals("first", Jndi.getValue("Test/Cached"));

		assertNull(Jndi.getValue("Test/Later"));
		bind("Test/Later", "later");
		assertEquals("later", Jndi.getValue("Test/Later"));
	}

	@Test
	public void valuesFoundByManyThreadsAtOnceAreAllCached() throws Exception {
		for (int i = 0; i < 5000; i++) {
			bind("Test/Shared" + i, "first");
		}
		// Each of the 5000 names is looked up concurrently. Afterwards every name is rebound, and
		// reading "first" still shows that each one entered the cache.
		IntStream.range(0, 5000).parallel().forEach(i -> Jndi.getValue("Test/Shared" + i));
		for (int i = 0; i < 5000; i++) {
			bind("Test/Shared" + i, "second");
			assertEquals("first", Jndi.getValue("Test/Shared" + i));
		}
	}
}
