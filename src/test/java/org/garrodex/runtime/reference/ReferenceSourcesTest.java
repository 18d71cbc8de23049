/*
 * Tests the by-reference extension: generating remote interfaces and server proxies that javac
 * accepts, exceptions and collection of exported objects, and values passing unchanged when no
 * remote interface was generated.
 */
package org.garrodex.runtime.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.management.remote.rmi.RMIServer;
import javax.tools.ToolProvider;

import org.garrodex.extension.AnnotationInfo;
import org.garrodex.util.codebuilder.IClassGenerator;
import org.garrodex.util.codebuilder.IMethod;
import org.junit.Test;

public class ReferenceSourcesTest {

	/**
	 * IMethod is an interface and CodeBuilder a class; between them they have array
	 * parameters, enum types and an override of Object.toString.
	 */
	@Test
	public void byReferenceReturnTypesGetARemoteInterfaceAndAServerProxyThatCompile() throws Exception {
		Method[] methods = {
				IClassGenerator.class.getMethod("addMethod", String.class, String.class, String[].class),
				IMethod.class.getMethod("getBody") };
		// the sources land under the working directory, which the build puts under target/
		File dir = new File("org/garrodex/util/codebuilder");
		String[] sources = { "IMethodIface.java", "IMethod_ServerProxy.java", "CodeBuilderIface.java", "CodeBuilder_ServerProxy.java" };
		for (String source : sources) {
			// Earlier outputs are deleted, so isFile proves this run wrote each source.
			new File(dir, source).delete();
		}

		// One empty index array and one true return flag per method.
		new RemoteReferenceExtension().generate(new AnnotationInfo(methods,
				new ArrayList<int[]>(Arrays.asList(new int[0], new int[0])), new ArrayList<Boolean>(Arrays.asList(true, true))));

		ArrayList<String> javac = new ArrayList<String>(Arrays.asList("-d", new File("reference-classes").getPath(),
				"-cp", System.getProperty("java.class.path")));
		for (String source : sources) {
			assertTrue(source, new File(dir, source).isFile());
			javac.add(new File(dir, source).getPath());
		}
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// The compiler returns 0 on success; its error text becomes the failure message.
		assertEquals(errors.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, errors, javac.toArray(new String[0])));
	}

	/**
	 * An object passed by reference: what it stands for needs only its public methods, here
	 * RMIServer's getVersion.
	 */
	public static class Original {
		public String getVersion() {
			// Thrown so the test can see that the exception passes through the wrapper.
			throw new IllegalStateException("the original's own");
		}
	}

	@Test(expected = IllegalStateException.class)
	public void aCallThroughTheExportedWrapperThrowsWhatTheOriginalThrew() throws Exception {
		((RMIServer) Helper.export(new Original(), RMIServer.class)).getVersion();
	}

	@Test
	public void anExportedObjectThatNothingElseHoldsIsCollected() throws Exception {
		WeakReference<Object> original = new WeakReference<Object>(new Original());
		// Only the weak reference remains after export.
		Helper.export(original.get(), RMIServer.class);

		// Up to 50 collections, 20 ms apart, give the collector a chance to clear the reference.
		for (int i = 0; i < 50 && original.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(original.get());
	}

	@Test
	public void aValueWithoutAGeneratedRemoteInterfaceTravelsAsItIs() throws Exception {
		Object[] sent = new RemoteReferenceExtension().beforeClientSideCall(new Object[] { "text" });

		// A String has no generated interface and arrives equal after both hooks.
		assertEquals("text", new RemoteReferenceExtension().beforeServerSideCall(sent)[0]);
	}
}
