package example;

import org.garrodex.annotations.Copy;
import org.garrodex.annotations.CopyRestore;
import org.garrodex.annotations.RemoteReference;

/**
 * The annotations choose how each argument and return value travels.
 */
public class ListServer implements ListService {
	private final Counter counter = new Counter();

	public void changeCopy(@Copy Node list) {
		list.value = 100;
		list.next = null;
	}

	/**
	 * Changes a value, re-links the nodes and appends one: [1, 2, 3] becomes [1, 3, 20, 4].
	 */
	@CopyRestore
	public void changeRestore(Node list) {
		Node second = list.next;
		Node third = second.next;
		second.value = 20;
		list.next = third;
		third.next = second;
		second.next = new Node(4, null);
	}

	/**
	 * An overload of the one above: links the end of list to tail, appends a node holding
	 * values[0] to tail and clears values[0]: [1, 2], [7] and [8] become [1, 2, 7, 8], [7, 8] and [0].
	 */
	@CopyRestore
	public void changeRestore(Node list, Node tail, int[] values) {
		Node last = list;
		while (last.next != null) {
			last = last.next;
		}
		last.next = tail;
		tail.next = new Node(values[0], null);
		values[0] = 0;
	}

	public void count(@RemoteReference Counter counter, int times) {
		for (int i = 0; i < times; i++) {
			counter.increment();
		}
	}

	@RemoteReference
	public Counter serverCounter() {
		return counter;
	}

	public int serverCount() {
		return counter.get();
	}
}
