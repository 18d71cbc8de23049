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
