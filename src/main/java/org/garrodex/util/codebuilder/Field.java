/*
 * Holds one field's type, name, access level and static flag and renders them as a one-line
 * declaration such as "public static int count;". Equality and hashing use only the name, which is
 * how ClassGenerator detects duplicate fields and finds the field to remove.
 */
package org.garrodex.util.codebuilder;

/**
 * implementation of a field object
 * Useful for any code generation features you may wish to create
 */
public class Field implements IField
{
	private String  name;
	private String type;
	private AccessLevel accessLevel;
	private boolean isStatic;
	
	public Field(String type, String name, AccessLevel accessLevel, boolean isStatic)
	{
		this.accessLevel = accessLevel;
		this.isStatic = isStatic;
		this.name = name;
		this.type = type;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// accessLevel must be non-null, because a switch on a null enum throws
		// NullPointerException.
		switch(this.accessLevel)
		{
		case Public:
			sb.append("public ");
			break;
		case Protected:
			sb.append("protected ");
			break;
		case Private:
			sb.append("private ");
			break;
		}
		if(this.isStatic)
		{
			sb.append("static ");
		}
		
		// Type and name are joined by a single space, followed by a semicolon.
		sb.append(type+ " " + name + ";");
		return sb.toString();
		
		
		
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Any IField with the same name is equal, whatever its type, access level or static flag.
		if(obj != null && obj instanceof IField)
		{
			IField f = (IField)obj;
			return (f.getName().equals(this.name));
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Hashing by name matches equals; name must be non-null here.
		return name.hashCode();
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#getAccessLevel()
	 */
	@Override
	public AccessLevel getAccessLevel() 
	{
		return accessLevel;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#setAccessLevel(org.garrodex.util.codebuilder.AccessLevel)
	 */
	@Override
	public void setAccessLevel(AccessLevel accessLevel) 
	{
		this.accessLevel = accessLevel;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#isStatic()
	 */
	@Override
	public boolean isStatic() 
	{
		return isStatic;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#setStatic(boolean)
	 */
	@Override
	public void setStatic(boolean isStatic) 
	{
		this.isStatic = isStatic;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#getName()
	 */
	@Override
	public String getName() 
	{
		return name;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) 
	{
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#getType()
	 */
	@Override
	public String getType() 
	{
		return type;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IField#setType(java.lang.String)
	 */
	@Override
	public void setType(String type) 
	{
		this.type = type;
	}
	
}
