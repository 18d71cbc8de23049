package org.garrodex.codegen.stringtemplate;

/**
 * Bit values follow java.lang.reflect.Modifier except 0x800, used here for "privileged". Bits are
 * only ever added, never cleared.
 */
public class Modifier {
	private int _modifier;
	
	public void setAbstract() {_modifier |= 0x400;}
	public void setFinal() {_modifier |= 0x10;}
	public void setNative() {_modifier |= 0x100;}
	public void setPrivate() {_modifier |= 2;}
	public void setProtected() {_modifier |= 4;}
	public void setPublic() {_modifier |= 1;}
	public void setPrivileged() {_modifier |= 0x800;}
	public void setStatic() {_modifier |= 8;}
	public void setSynchronized() {_modifier |= 0x20;}
	public void setTransient() {_modifier |= 0x80;}
	
	/**
	 * Keywords come out in fixed order, whatever order the setters ran. Example: setStatic then
	 * setPublic gives 9, "public static". No bits gives "".
	 */
	public String getModifier() {
		StringBuffer sb = new StringBuffer();
		if ((_modifier & 1) != 0) 
			sb.append("public ");
		if ((_modifier & 4) != 0) 
			sb.append("protected ");
		if ((_modifier & 2) != 0)
			sb.append("private ");
		if ((_modifier & 0x800) != 0)
			sb.append("privileged ");
		if ((_modifier & 0x400) != 0)
			sb.append("abstract ");
		if ((_modifier & 8) != 0)
			sb.append("static ");
		if ((_modifier & 0x10) != 0)
			sb.append("final ");
		if ((_modifier & 0x80) != 0)
			sb.append("transient ");
		if ((_modifier & 0x20) != 0)
			sb.append("synchronized ");
		if ((_modifier & 0x100) != 0)
			sb.append("native ");
		if ((_modifier & 0x200) != 0)
			sb.append("interface ");
		int len;
		// Drops the trailing space after the last keyword.
		if ((len = sb.length()) > 0)
			return sb.toString().substring(0, len-1);
		else
			return "";
	}
}
