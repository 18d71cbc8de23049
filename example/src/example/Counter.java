package example;

/**
 * A counter that is not Serializable: it can only be passed by remote reference.
 */
public class Counter {
	private int count;

	public void increment() {
		count++;
	}

	public int get() {
		return count;
	}
}
