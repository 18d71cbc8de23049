/*
 * Each test checks one line that the woven example.Client printed. All tests share a single child
 * JVM run, cached by ExampleBuild.output. Expected values follow from ListServer's methods.
 */
package org.garrodex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The example's client calls its server over RMI through the generated aspects, woven at
 * load time in a child JVM (see ExampleBuild).
 */
public class SemanticsEndToEndTest {

	private static void assertPrinted(String line) throws Exception {
		String output = ExampleBuild.output();
		// Appending the line separator makes the match end where the line ends, so a longer list
		// cannot pass.
		assertTrue(output, output.contains(line + System.lineSeparator()));
	}

	@Test
	public void copyLeavesTheClientsListUnchanged() throws Exception {
		assertPrinted("@Copy: the client's list is still [1, 2, 3]");
	}

	@Test
	public void copyRestoreWritesTheServersChangesIntoTheClientsNodesAndAliases() throws Exception {
		// changeRestore turns [1, 2, 3] into [1, 3, 20, 4], and the client's alias of the second
		// node now holds 20 and links to [4].
		assertPrinted("@CopyRestore: the client's list is now [1, 3, 20, 4]; its alias of the second node holds 20 and links to [4]");
	}

	@Test
	public void copyRestoreOverloadWithSeveralParametersRestoresEachOneAndTheArray() throws Exception {
		assertPrinted("@CopyRestore overload: the client's lists are now [1, 2, 7, 8] and [7, 8]; the first links to the client's second: true; its array is now [0]");
	}

	@Test
	public void remoteReferenceArgumentLetsTheServerChangeTheClientsObject() throws Exception {
		assertPrinted("@RemoteReference argument: the server counted the client's counter to 3");
	}

	@Test
	public void remoteReferenceReturnLetsTheClientChangeTheServersObject() throws Exception {
		assertPrinted("@RemoteReference return: the client counted the server's counter to 2");
	}
}
