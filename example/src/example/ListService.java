/*
 * Remote interface through which Client reaches ListServer; every method declares RemoteException,
 * as RMI requires, and changeRestore has two overloads.
 */
package example;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ListService extends Remote {
	void changeCopy(Node list) throws RemoteException;

	void changeRestore(Node list) throws RemoteException;

	void changeRestore(Node list, Node tail, int[] values) throws RemoteException;

	void count(Counter counter, int times) throws RemoteException;

	Counter serverCounter() throws RemoteException;

	int serverCount() throws RemoteException;
}
