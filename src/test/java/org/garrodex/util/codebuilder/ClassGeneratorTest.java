/*
 * Checks that ClassGenerator matches fields by name alone, and that Method equality ignores return
 * type and access level.
 */
package org.garrodex.util.codebuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ClassGeneratorTest {

	@Test
	public void aFieldIsKnownByItsName() {
		ClassGenerator cg = new ClassGenerator("Generated");
		cg.addField("int", "count");
		cg.addField("long", "count", AccessLevel.Private);
		// This Field differs in type or access from both added fields, yet the generated source
		// must not contain count afterwards.
		cg.removeField(new Field("int", "count", AccessLevel.Public, false));

		assertFalse(cg.generateClass().contains("count"));
	}

	@Test
	public void methodsOfOneSignatureAreOneInAHashSet() {
		Method put = new Method("put", "void", AccessLevel.Public, false, "int a");
		Method samePut = new Method("put", "boolean", AccessLevel.Private, false, "int a");

		// A size of 1 needs equal hashCode and equals despite the different return types and
		// access levels.
		assertEquals(1, new HashSet<Method>(Arrays.asList(put, samePut)).size());
	}
}
