package example;

import java.io.Serializable;

/**
 * A node of a singly linked list, sent by copy or by copy-restore.
 */
public class Node implements Serializable {
	private static final long serialVersionUID = 1L;

	public int value;
	public Node next;

	public Node(int value, Node next) {
		this.value = value;
		this.next = next;
	}

	/**
	 * The values from this node on, e.g. [1, 2, 3].
	 */
	public String toString() {
		StringBuilder values = new StringBuilder("[");
		for (Node n = this; n != null; n = n.next) {
			values.append(n.value).append(n.next == null ? "]" : ", ");
		}
		return values.toString();
	}
}
