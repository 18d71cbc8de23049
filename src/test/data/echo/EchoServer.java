/*
 * Second input to the annotation processor: a top-level and a nested server, each taking a @Copy
 * string, which give the two echo aspects the tests expect.
 */
package echo;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.garrodex.annotations.Copy;

public class EchoServer implements Echo {
	public String echo(@Copy String text) {
		return text;
	}

	public interface Shout extends Remote {
		String shout(String text) throws RemoteException;
	}

	public static class Shouter implements Shout {
		public String shout(@Copy String text) {
			return text;
		}
	}
}
