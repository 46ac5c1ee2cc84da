/*
 * Stand-in for the application server's naming service. Every initial context in the JVM shares
 * one namespace, filled on first use from the properties file that java.naming.provider.url names,
 * keyed by full names such as "cell/persistent/Welterio/Level".
 */
package com.ibm.ws.naming.util;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.xbean.naming.context.WritableContext;

public class WsnInitCtxFactory implements InitialContextFactory {

	private static Context namespace = null;

	public Context getInitialContext(Hashtable environment) throws NamingException {
		return getNamespace(environment.get(Context.PROVIDER_URL));
	}

	private static synchronized Context getNamespace(Object url) throws NamingException {
		if (namespace != null)
			return namespace;

		Properties bindings = new Properties();
		if (url != null) {
			try (InputStream in = new URL(url.toString()).openStream()) {
				bindings.load(in);
			} catch (Exception e) {
				NamingException failure = new NamingException("Cannot read " + url);
				failure.setRootCause(e);
				throw failure;
			}
		}
		namespace = new WritableContext("", new HashMap<String, Object>((Map) bindings));
		return namespace;
	}
}
