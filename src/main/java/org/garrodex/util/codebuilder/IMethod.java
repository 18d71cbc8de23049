/*
 * Describes a method's signature parts, its throws list and a CodeBuilder body that callers write
 * into; Method implements it and ClassGenerator renders it, or just its signature for interfaces.
 */
package org.garrodex.util.codebuilder;

public interface IMethod 
{

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getReturnType();

	public abstract void setReturnType(String returnType);

	public abstract String[] getParams();

	public abstract void setParams(String[] params);

	public abstract AccessLevel getAccessLevel();

	public abstract void setAccessLevel(AccessLevel accessLevel);

	public abstract CodeBuilder getBody();

	public abstract void setBody(CodeBuilder body);

	public abstract boolean isStatic();

	public abstract void setStatic(boolean isStatic);

	/**
	 * adds a throw to the method signature
	 * 
	 * @param _throws
	 */
	public abstract void addThrows(String _throws);

	
}
