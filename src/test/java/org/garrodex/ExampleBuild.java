/*
 * Builds the example once per JVM and caches the results in two static fields, guarded by the
 * class lock of the synchronized methods. generate compiles the example and echo sources, runs the
 * processor on the example server, snapshots aop.xml, runs it on the echo server, and then
 * compiles the generated files with ajc. output calls generate first and then runs example.Client
 * under the weaver. Every external command goes through run, which fails the test on a nonzero
 * exit or a timeout.
 */
package org.garrodex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Takes the example (example/src) through the README's steps once, under target/:
 * compile it, run the annotation processor as javac runs it (then once more on a second
 * class, src/test/data/echo), compile the generated files with ajc, and run the example's
 * main with the weaver agent in a child JVM.
 */
public final class ExampleBuild {
	/**
	 * Falls back to ../.. when the basedir property is unset.
	 */
	static final File BASE = new File(System.getProperty("basedir", "../.."));
	static final File DIR = new File(BASE, "target/example-build");
	static final File CLASSES = new File(DIR, "classes");
	static final File GENERATED = new File(DIR, "generated");
	static final File AOP_XML = new File(GENERATED, "META-INF/aop.xml");
	/**
	 * The test JVM's class path, which has to hold the processor, the AspectJ compiler and the
	 * weaver jar.
	 */
	static final String CLASSPATH = System.getProperty("java.class.path");
	static final String PROCESSOR = "org.garrodex.annotations.AdaptiveAnnotationProcessor";

	/**
	 * Null until generate has completed every step.
	 */
	private static String aopXmlOfFirstClass;
	private static String output;

	/**
	 * The aop.xml written for the example's server alone, before the second class.
	 */
	static synchronized String generate() throws Exception {
		// A failure throws before the cache is set, so the next call starts over from deleteTree.
		if (aopXmlOfFirstClass == null) {
			// Clears earlier outputs so stale files cannot satisfy the file-list assertions.
			deleteTree(DIR);
			GENERATED.mkdirs();
			CLASSES.mkdirs();
			File exampleServer = new File(BASE, "example/src/example/ListServer.java");
			File echoServer = new File(BASE, "src/test/data/echo/EchoServer.java");
			// The processor runs below with CLASSES on its class path, so the server classes are
			// compiled first.
			List<String> javac = command(jdkTool("javac"), "-d", CLASSES.getPath(), "-cp", CLASSPATH);
			javac.addAll(sources(new File(BASE, "example/src"), new File(BASE, "src/test/data/echo")));
			run(DIR, javac);
			String classes = CLASSES.getPath() + File.pathSeparator + CLASSPATH;
			// -proc:only runs processing without compiling; the working directory GENERATED is
			// where relative outputs such as META-INF/aop.xml land.
			run(GENERATED, command(jdkTool("javac"), "-proc:only", "-processor", PROCESSOR, "-cp", classes, exampleServer.getPath()));
			// Snapshot taken before the echo run appends to the file.
			String first = new String(Files.readAllBytes(AOP_XML.toPath()), StandardCharsets.UTF_8);
			run(GENERATED, command(jdkTool("javac"), "-proc:only", "-processor", PROCESSOR, "-cp", classes, echoServer.getPath()));
			// The AspectJ compiler's Main runs at level 17 and writes into CLASSES next to the
			// example's classes.
			List<String> ajc = command(jdkTool("java"), "-cp", CLASSPATH, "org.aspectj.tools.ajc.Main", "-17", "-cp", classes, "-d", CLASSES.getPath());
			ajc.addAll(sources(GENERATED));
			run(DIR, ajc);
			aopXmlOfFirstClass = first;
		}
		return aopXmlOfFirstClass;
	}

	/**
	 * What the example's main printed, woven at load time.
	 */
	static synchronized String output() throws Exception {
		if (output == null) {
			generate();
			// The first class path entry naming aspectjweaver; get throws if there is none.
			String weaver = Arrays.stream(CLASSPATH.split(File.pathSeparator)).filter(jar -> jar.contains("aspectjweaver")).findFirst().get();
			// The agent weaves at load time from GENERATED's META-INF/aop.xml on the class path;
			// --add-exports opens the JDK-internal sun.rmi.server package to class-path code.
			output = run(DIR, command(jdkTool("java"), "-javaagent:" + weaver, "--add-exports", "java.rmi/sun.rmi.server=ALL-UNNAMED",
					"-cp", CLASSES + File.pathSeparator + GENERATED + File.pathSeparator + CLASSPATH, "example.Client"));
		}
		return output;
	}

	static List<String> sources(File... folders) throws Exception {
		List<String> files = new ArrayList<String>();
		for (File folder : folders) {
			try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
				// .aj files are included for ajc, and sorting keeps each command's order stable.
				files.addAll(paths.map(Object::toString).filter(p -> p.endsWith(".java") || p.endsWith(".aj")).sorted().collect(Collectors.toList()));
			}
		}
		return files;
	}

	private static String jdkTool(String name) {
		// Uses the tools of the JDK running the tests.
		return new File(System.getProperty("java.home"), "bin/" + name).getPath();
	}

	private static List<String> command(String... words) {
		return new ArrayList<String>(Arrays.asList(words));
	}

	private static String run(File dir, List<String> command) throws Exception {
		File log = new File(DIR, "command.log");
		// stdout and stderr are merged into command.log, which each command overwrites.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = process.waitFor(180, TimeUnit.SECONDS);
		if (!ended) {
			process.destroyForcibly();
		}
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// exitValue is read only when the process has ended, since it throws on a live process.
		if (!ended || process.exitValue() != 0) {
			throw new AssertionError(String.join(" ", command) + (ended ? " failed:\n" : " did not end:\n") + out);
		}
		return out;
	}

	private static void deleteTree(File file) {
		// listFiles is null for a plain file, which ends the recursion; children go first because
		// a non-empty directory cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
