/*
 * Pairs a type name with a name; the Class constructor keeps only the simple name, e.g. "String".
 */
package org.garrodex.codegen.stringtemplate;

public class TypeAndName {
	public final String type;
	public final String name;


	public TypeAndName(Class classType, String name) {
		this(classType.getSimpleName(), name);
	}

	public TypeAndName(String type, String name) {
		this.type = type;
		this.name = name;
	}
}
