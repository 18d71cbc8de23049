/*
 * Describes a field's type, name, access level and static flag; Field implements it and
 * ClassGenerator stores and renders these objects.
 */
package org.garrodex.util.codebuilder;

public interface IField 
{

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getType();

	public abstract void setType(String type);

	public abstract AccessLevel getAccessLevel();

	public abstract void setAccessLevel(AccessLevel accessLevel);

	public abstract boolean isStatic();

	public abstract void setStatic(boolean isStatic);

}
