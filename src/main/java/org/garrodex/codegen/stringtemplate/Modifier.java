/*
 * Collects modifier flags as bits of one int and renders them as keyword text. Setters only OR
 * bits in, so flags can be added but never cleared, and running a setter twice changes nothing.
 * The bit values come from java.lang.reflect.Modifier, except that setPrivileged uses its own bit,
 * 0x800.
 */
package org.garrodex.codegen.stringtemplate;

import static java.lang.reflect.Modifier.*;

public class Modifier {
	/**
	 * Starts at 0, so no modifier is set until a setter runs.
	 */
	private int _modifier;
	
	public void setAbstract() {_modifier |= ABSTRACT;}
	public void setFinal() {_modifier |= FINAL;}
	public void setNative() {_modifier |= NATIVE;}
	public void setPrivate() {_modifier |= PRIVATE;}
	public void setProtected() {_modifier |= PROTECTED;}
	public void setPublic() {_modifier |= PUBLIC;}
	public void setPrivileged() {_modifier |= 0x800;}
	public void setStatic() {_modifier |= STATIC;}
	public void setSynchronized() {_modifier |= SYNCHRONIZED;}
	public void setTransient() {_modifier |= TRANSIENT;}
	
	/**
	 * Keywords come out in fixed order, whatever order the setters ran. Example: setStatic then
	 * setPublic gives STATIC | PUBLIC, "public static". No bits gives "".
	 */
	public String getModifier() {
		StringBuffer sb = new StringBuffer();
		if ((_modifier & PUBLIC) != 0) 
			sb.append("public ");
		if ((_modifier & PROTECTED) != 0) 
			sb.append("protected ");
		if ((_modifier & PRIVATE) != 0)
			sb.append("private ");
		if ((_modifier & 0x800) != 0)
			sb.append("privileged ");
		if ((_modifier & ABSTRACT) != 0)
			sb.append("abstract ");
		if ((_modifier & STATIC) != 0)
			sb.append("static ");
		if ((_modifier & FINAL) != 0)
			sb.append("final ");
		if ((_modifier & TRANSIENT) != 0)
			sb.append("transient ");
		if ((_modifier & SYNCHRONIZED) != 0)
			sb.append("synchronized ");
		if ((_modifier & NATIVE) != 0)
			sb.append("native ");
		if ((_modifier & INTERFACE) != 0)
			sb.append("interface ");
		int len;
		// Each keyword is appended with a trailing space, which is cut here: "public static " of
		// length 14 becomes "public static".
		if ((len = sb.length()) > 0)
			return sb.toString().substring(0, len-1);
		else
			return "";
	}
}
