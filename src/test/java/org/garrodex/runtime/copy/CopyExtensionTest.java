/*
 * Drives CopyExtension's four hooks in client and server order, with Java serialization carrying
 * values between ends as RMI marshalling would.
 */
package org.garrodex.runtime.copy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CopyExtensionTest {

	@Test
	public void returnValueTravelsHiddenAndArrivesAsACopy() throws Exception {
		ArrayList<String> value = new ArrayList<String>(Arrays.asList("a", "b"));

		// The server-side hook wraps the return value in a Hider.
		Object sent = new CopyExtension().afterServerSideCall((Object) value);
		assertTrue(sent instanceof Hider);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(sent);
		Object received = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The client-side hook unwraps the Hider read from the stream.
		Object returned = new CopyExtension().afterClientSideCall(received);

		assertEquals(value, returned);
		// The value arrives equal in content but as a different object.
		assertNotSame(value, returned);
	}

	@Test
	public void aByteArrayArgumentArrivesAsTheSameBytes() throws Exception {
		byte[] bytes = { 1, 2, 3 };

		Object[] sent = new CopyExtension().beforeClientSideCall(new Object[] { bytes });
		// The server-side hook receives what the client-side hook produced, with no serialization
		// in between.
		Object[] received = new CopyExtension().beforeServerSideCall(sent);

		assertArrayEquals(bytes, (byte[]) received[0]);
	}
}
