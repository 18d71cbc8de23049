/*
 * Tests Utility's type-name formatting on real Class.toString text, and its remote-interface
 * search.
 */
package org.garrodex.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.rmi.Remote;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilityTest {
	public interface Service extends Remote { }

	public static class Server implements Service { }

	/**
	 * SubServer's own interfaces come first and Runnable is not Remote, so the search moves up to
	 * Server and finds Service.
	 */
	public static class SubServer extends Server implements Runnable {
		public void run() { }
	}

	@Test
	public void formatsClassTextAsTypesWrittenInSource() {
		assertEquals("int", Utility.getFormattedType(int.class.toString()));
		// void.class.toString() has no "class " prefix and passes through unchanged.
		assertEquals("void", Utility.getFormattedType(void.class.toString()));
		assertEquals("long[][]", Utility.getFormattedType(long[][].class.toString()));
		assertEquals("java.lang.String[]", Utility.getFormattedType(String[].class.toString()));
		assertEquals("java.util.List", Utility.getFormattedType(List.class.toString()));
		// "class [Ljava.util.Map$Entry;" loses the L and ;, and $ becomes a dot.
		assertEquals("java.util.Map.Entry[]", Utility.getFormattedType(Map.Entry[].class.toString()));
	}

	@Test
	public void findsTheRemoteInterfaceOnASuperclass() {
		assertEquals(Service.class.getName(), Utility.getRemoteInterface(SubServer.class.getName()));
		// String implements no Remote interface, so the result is null.
		assertNull(Utility.getRemoteInterface(String.class.getName()));
	}
}
