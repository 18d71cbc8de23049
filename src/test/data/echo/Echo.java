/*
 * Single-method remote interface implemented by EchoServer as annotation-processor input.
 */
package echo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Echo extends Remote {
	String echo(String text) throws RemoteException;
}
