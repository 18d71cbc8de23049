/*
 * Tests copy-restore end to end through CopyRestoreExtension, then through NRMI and Helper
 * directly, and finally the linear representation. overTheWire serializes and deserializes a
 * value, so each side works on its own objects.
 */
package org.garrodex.runtime.nrmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CopyRestoreTest {

	/**
	 * Its static, transient, String and List fields exercise what the walker skips.
	 */
	static class Node implements Serializable {
		static Node shared = new Node(-1, null);
		int value;
		Node next;
		transient Node cache;
		String label = "node";
		/**
		 * ArrayList is a JDK class, so nodes inside it are not entered.
		 */
		List<Node> items = new ArrayList<Node>();

		Node(int value, Node next) {
			this.value = value;
			this.next = next;
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T overTheWire(T obj) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(obj);
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void serverChangesAreRestoredIntoTheClientsObjects() throws Exception {
		Node third = new Node(3, null);
		Node second = new Node(2, third);
		Node first = new Node(1, second);
		Node alias = second;

		CopyRestoreExtension client = new CopyRestoreExtension();
		Object[] received = overTheWire(client.beforeClientSideCall(new Object[] { first }));
		CopyRestoreExtension server = new CopyRestoreExtension();
		// The server works on a deserialized copy of the client's list.
		Node onServer = (Node) server.beforeServerSideCall(received)[0];

		onServer.next.value = 20;
		// Server list [1, 2, 3] becomes [1, 3, 20] with the third linking to a new 4, which links
		// back to the first.
		onServer.next = onServer.next.next;
		onServer.next.next = new Node(4, onServer);
		onServer.label = "changed";

		// The server's objects are matched to the client's by position in the linear
		// representations and written into them.
		client.afterClientSideCall(overTheWire(server.afterServerSideCall(new Object[] { onServer })));

		assertEquals(20, alias.value);
		assertSame(third, first.next);
		// Second is unlinked from the list, yet its own fields are restored too, so its next is
		// still third.
		assertSame(third, second.next);
		Node added = third.next;
		assertEquals(4, added.value);
		// The new node's link to the server's first is redirected to the client's first.
		assertSame(first, added.next);
		// A String field is copied across, though Strings are not entered.
		assertEquals("changed", first.label);
	}

	@Test
	public void helperRestoresArraysAndSharedObjectsAndReturnsTheValue() throws Exception {
		Node shared = new Node(7, null);
		Node[] array = { shared, null };
		int[] numbers = { 1, 2 };
		Object[] args = { array, shared, numbers };
		Object[][] clientRep = NRMI.createLinearRepresentations(args);

		Object[] onServer = overTheWire(args);
		Object[][] serverRep = NRMI.createLinearRepresentations(onServer);
		Node[] serverArray = (Node[]) onServer[0];
		// One stream keeps the sharing, so the array element and the second argument are one
		// object.
		assertSame(serverArray[0], onServer[1]);
		serverArray[1] = serverArray[0];
		// The server array becomes [new 8 linking to shared, shared] and numbers becomes [1, 5].
		serverArray[0] = new Node(8, serverArray[1]);
		((Node) onServer[1]).value = 70;
		((int[]) onServer[2])[1] = 5;

		NRMIReturn ret = overTheWire(Helper.postServerNRMI(42, serverRep));
		// The return value 42 comes back while the arguments are restored.
		assertEquals(42, Helper.postClientNRMI_int(ret, clientRep));

		assertEquals(70, shared.value);
		assertSame(shared, array[1]);
		// The first slot holds the server-created node rather than an original.
		assertNotSame(shared, array[0]);
		assertSame(shared, array[0].next);
		assertArrayEquals(new int[] { 1, 5 }, numbers);
	}

	@Test
	public void linearRepresentationEntersEachWalkedObjectOnceInDepthFirstOrder() {
		// Cycle a to b to a, a transient cache, a replaced static and a node inside a list: only a
		// and b are entered.
		Node b = new Node(2, null);
		Node a = new Node(1, b);
		b.next = a;
		a.cache = new Node(3, null);
		Node.shared = new Node(4, null);
		Node c = new Node(5, null);
		b.items.add(c);

		List<Object> rep = Arrays.asList(Helper.getLinearRep(a));

		assertEquals(Arrays.asList(a, b), rep);
		assertEquals(0, Helper.getLinearRep(null).length);
		// null and a JDK String give empty representations.
		assertEquals(0, Helper.getLinearRep("text").length);
	}
}
