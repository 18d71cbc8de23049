/*
 * Model of a class: an interface model plus an optional superclass name, null until set.
 */
package org.garrodex.codegen.stringtemplate;

public class Clazz extends Interface {
	private String _superClass;

	public Clazz(String name) {
		super(name);
	}
	
	public String getSuperClass() {
		return _superClass;
	}

	public void setSuperClass(String superClass) {
		_superClass = superClass;
	}
}
