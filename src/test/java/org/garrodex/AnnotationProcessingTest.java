/*
 * Checks what the annotation processor writes for the example. ExampleBuild.generate builds once
 * and supplies the aspect sources, the compiled classes and aop.xml, while the last test calls
 * CodeGenerator directly on an empty aop.xml. aspectNames turns aop.xml text into a sorted set, so
 * comparisons ignore order.
 */
package org.garrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrodex.codegen.CodeGenerator;
import org.junit.Test;

public class AnnotationProcessingTest {
	/**
	 * One aspect per annotated method, named class, method and parameter types joined by $, with
	 * int[] written as int_array; the unannotated serverCount gets none.
	 */
	private static final List<String> EXAMPLE_ASPECTS = Arrays.asList(
			"example.ListServer$changeCopy$example$Node$_aspect",
			"example.ListServer$changeRestore$example$Node$_aspect",
			"example.ListServer$changeRestore$example$Node$example$Node$int_array$_aspect",
			"example.ListServer$count$example$Counter$int$_aspect",
			"example.ListServer$serverCounter$_aspect");

	private static TreeSet<String> aspectNames(String aopXml) {
		TreeSet<String> names = new TreeSet<String>();
		// Captures the name attribute of each aspect element.
		Matcher m = Pattern.compile("<aspect name=\"([^\"]+)\"").matcher(aopXml);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	@Test
	public void generatesOneAspectPerAnnotatedMethodAndTheReferenceSourcesThatAjcCompiles() throws Exception {
		ExampleBuild.generate();

		TreeSet<String> generated = new TreeSet<String>(Arrays.asList(new File(ExampleBuild.GENERATED, "example").list()));
		// Besides the aspects, the by-reference Counter is expected to yield CounterIface and
		// Counter_ServerProxy.
		TreeSet<String> expected = new TreeSet<String>(Arrays.asList("CounterIface.java", "Counter_ServerProxy.java"));
		for (String aspect : EXAMPLE_ASPECTS) {
			// File names are relative to the package folder, e.g.
			// "ListServer$serverCounter$_aspect.aj".
			expected.add(aspect.substring("example.".length()) + ".aj");
			// Only the package dot becomes a slash, since the rest of the name uses $.
			assertTrue(aspect, new File(ExampleBuild.CLASSES, aspect.replace('.', '/') + ".class").isFile());
		}
		assertEquals(expected, generated);
		assertTrue(new File(ExampleBuild.CLASSES, "example/Counter_ServerProxy.class").isFile());
		assertTrue(new File(ExampleBuild.CLASSES, "example/CounterIface.class").isFile());
	}

	@Test
	public void aopXmlNamesEveryAspectAndALaterClassIsAppended() throws Exception {
		// generate returns aop.xml as it was after the example alone; the file read below has
		// since had the echo run appended.
		String first = ExampleBuild.generate();

		assertEquals(new TreeSet<String>(EXAMPLE_ASPECTS), aspectNames(first));
		TreeSet<String> all = new TreeSet<String>(EXAMPLE_ASPECTS);
		all.add("echo.EchoServer$echo$java$lang$String$_aspect");
		// The nested Shouter puts EchoServer$Shouter into the aspect name.
		all.add("echo.EchoServer$Shouter$shout$java$lang$String$_aspect");
		assertEquals(all, aspectNames(new String(java.nio.file.Files.readAllBytes(ExampleBuild.AOP_XML.toPath()), "UTF-8")));
	}

	@Test
	public void anEmptyAopXmlLeftByAFailedRunIsWrittenAnew() throws Exception {
		// in the working directory, which the build puts under target/
		File aopXml = new File("META-INF/aop.xml");
		aopXml.getParentFile().mkdirs();
		// An empty aop.xml, as a failed run leaves behind.
		Files.write(aopXml.toPath(), new byte[0]);

		ArrayList<ArrayList<int[]>> parameterIndices = new ArrayList<ArrayList<int[]>>();
		parameterIndices.add(new ArrayList<int[]>(Arrays.asList(new int[0], new int[0], new int[0])));
		ArrayList<ArrayList<Boolean>> returnIndices = new ArrayList<ArrayList<Boolean>>();
		returnIndices.add(new ArrayList<Boolean>(Arrays.asList(true, false, false)));
		// String.trim gives an aspect named only by server class and method, since it has no
		// parameters.
		CodeGenerator.generate("echo.EchoServer", "echo.Echo", new Method[] { String.class.getMethod("trim") }, parameterIndices, returnIndices);

		// Only the new aspect appears, so the empty file was written anew.
		assertEquals(new TreeSet<String>(Arrays.asList("echo.EchoServer$trim$_aspect")), aspectNames(new String(Files.readAllBytes(aopXml.toPath()), "UTF-8")));
	}
}
