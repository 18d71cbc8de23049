/*
 * Runs both ends of an RMI call in one JVM. main sets the loopback hostname and socket factory
 * before anything is exported, binds a ListServer in a registry on a free port, and looks it up
 * again as a client. It then hands the stub to call, and exits with 0 or 1 so a parent process can
 * tell whether every call succeeded.
 */
package example;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

/**
 * Starts a registry and the server on the loopback address, calls each method as a client
 * and prints what each call did.
 */
public class Client {
	public static void main(String[] args) throws Exception {
		// Every RMI socket of this program, the exported remote references included,
		// listens on the loopback address only.
		final InetAddress loopback = InetAddress.getLoopbackAddress();
		// Exported stubs carry this address, so it must be set before exportObject runs.
		System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
		// Installed before createRegistry and exportObject, so every server socket they open goes
		// through createServerSocket.
		RMISocketFactory.setSocketFactory(new RMISocketFactory() {
			public Socket createSocket(String host, int port) throws IOException {
				return new Socket(host, port);
			}

			public ServerSocket createServerSocket(int port) throws IOException {
				return new ServerSocket(port, 0, loopback);
			}
		});
		int port;
		// Port 0 lets the system choose a free port; the socket is closed so createRegistry can
		// bind that port.
		try (ServerSocket free = new ServerSocket(0, 0, loopback)) {
			port = free.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		ListServer server = new ListServer();
		registry.rebind("ListService", UnicastRemoteObject.exportObject(server, 0));

		ListService service = (ListService) LocateRegistry.getRegistry(loopback.getHostAddress(), port).lookup("ListService");
		try {
			call(service);
		} catch (Exception e) {
			e.printStackTrace();
			// A nonzero status makes ExampleBuild.run fail with the printed trace.
			System.exit(1);
		}
		// the exported objects would keep the program running
		System.exit(0);
	}

	private static void call(ListService service) throws Exception {
		Node list = new Node(1, new Node(2, new Node(3, null)));
		service.changeCopy(list);
		System.out.println("@Copy: the client's list is still " + list);

		// Kept as an alias to show that copy-restore updates the client's own node: after [1, 2,
		// 3] becomes [1, 3, 20, 4], it holds 20 and links to [4].
		Node second = list.next;
		service.changeRestore(list);
		System.out.println("@CopyRestore: the client's list is now " + list
				+ "; its alias of the second node holds " + second.value + " and links to " + second.next);

		Node first = new Node(1, new Node(2, null));
		Node tail = new Node(7, null);
		int[] values = { 8 };
		service.changeRestore(first, tail, values);
		System.out.println("@CopyRestore overload: the client's lists are now " + first + " and " + tail
				+ "; the first links to the client's second: " + (first.next.next == tail) + "; its array is now " + Arrays.toString(values));

		Counter counter = new Counter();
		// Counter is not Serializable, so the server's three increments land on this object and it
		// prints 3.
		service.count(counter, 3);
		System.out.println("@RemoteReference argument: the server counted the client's counter to " + counter.get());

		Counter serverCounter = service.serverCounter();
		serverCounter.increment();
		serverCounter.increment();
		System.out.println("@RemoteReference return: the client counted the server's counter to " + service.serverCount());
	}
}
