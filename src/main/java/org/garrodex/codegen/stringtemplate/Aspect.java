/*
 * Model of an aspect: a class model plus a per-clause string for templates to read.
 */
package org.garrodex.codegen.stringtemplate;

public class Aspect extends Clazz {
	private String _perClause;

	public String getPerClause() {
		return _perClause;
	}

	public void setPerClause(String clause) {
		_perClause = clause;
	}
	
	public Aspect(String name) {
		super(name);
	}


}
