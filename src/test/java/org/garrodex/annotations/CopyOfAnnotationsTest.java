/*
 * Writes an annotations config under the working directory, loads it through the CopyOfAnnotations
 * singleton and asks which group holds a given annotation.
 */
package org.garrodex.annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class CopyOfAnnotationsTest {

	@Test
	public void answersTheGroupThatHoldsTheAnnotation() throws Exception {
		// read relative to the working directory, which the build puts under target/
		File config = new File("org/garrodex/annotations/AnnotationsConfig.xml");
		config.getParentFile().mkdirs();
		// One lone annotation at level 2 and a two-member group at level 4.
		Files.write(config.toPath(), ("<Annotations>"
				+ "<Annotation level=\"2\"><AnnotationElement>a.Single</AnnotationElement></Annotation>"
				+ "<Annotation level=\"4\"><AnnotationGroup>"
				+ "<AnnotationGroupElement>b.First</AnnotationGroupElement>"
				+ "<AnnotationGroupElement>b.Second</AnnotationGroupElement>"
				+ "</AnnotationGroup></Annotation>"
				+ "</Annotations>").getBytes(StandardCharsets.UTF_8));

		CopyOfAnnotations annotations = CopyOfAnnotations.getInstance();
		// Called after the file is written, so this config is what the instance sees.
		annotations.initializeList();

		// Asking for any member returns the whole group in file order.
		assertEquals(Arrays.asList("b.First", "b.Second"), annotations.getAnnotationsGroupFor("b.Second"));
		// An annotation outside any group gives null.
		assertNull(annotations.getAnnotationsGroupFor("a.Single"));
	}
}
