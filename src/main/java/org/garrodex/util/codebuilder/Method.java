/*
 * Holds a method's signature parts, a throws list and a CodeBuilder for its body, and toString
 * renders the whole method as text. ClassGenerator uses equals to detect duplicates, and for
 * interfaces it cuts the rendered text at the first '{'. Equality uses the name and parameter
 * strings, and hashing uses the name alone.
 */
package org.garrodex.util.codebuilder;

import java.util.ArrayList;
import java.util.List;

public class Method implements IMethod{
	
	protected String name;
	protected String returnType;
	protected AccessLevel accessLevel;
	protected boolean isStatic;
	/**
	 * Each element is a complete parameter string such as "int a"; the value can be null, which
	 * toString renders as "()".
	 */
	protected String[] params;
	/**
	 * Callers append body lines here; it starts one tab deep so its lines sit inside the braces.
	 */
	protected CodeBuilder body;
	/**
	 * Rendered in insertion order after the parameter list; duplicates are kept.
	 */
	protected List<String> _throws = new ArrayList<String>();
	
	public Method(String name, String type,  AccessLevel accessLevel, boolean isStatic, String...params)
	{
		this.accessLevel = accessLevel;
		this.isStatic = isStatic;
		this.name = name;
		this.params = params;
		this.returnType = type;
		body = new CodeBuilder();
		body.incrementTabs();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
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
		
		sb.append(returnType + " " + name + "(");
		// Parameters are joined with ", ", so {"int a", "String b"} gives "(int a, String b)".
		if(this.params != null)
		{
			for(int i = 0;i < params.length;i++)
			{
				sb.append(params[i]);
				if(i < params.length - 1 )
				{
					sb.append(", ");
				}
			}
		}
		sb.append(")");
		
		// ["IOException", "SQLException"] gives " throws IOException, SQLException".
		if(_throws.size() > 0)
		{
			sb.append(" throws ");
			for(int  i = 0;i < _throws.size();i++)
			{
				sb.append(_throws.get(i));
				if(i < _throws.size() - 1)
				{
					sb.append(", ");
				}
			}
		}
		
		// The first '{' ends the signature, and ClassGenerator relies on this to write interface
		// methods.
		sb.append("{" + System.getProperty("line.separator"));
		// When the body ends with an appendLine, this extra separator leaves an empty line before
		// the closing brace.
		sb.append(this.body.toString() + System.getProperty("line.separator"));
		sb.append("}//end method " + this.name + System.getProperty("line.separator"));
		
		return sb.toString();
		
		
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Only Method instances can be equal; return type, access, static flag and throws are
		// ignored, so "int f(int a)" equals "void f(int a)".
		if(obj != null && obj instanceof Method)
		{
			Method meth = (Method)obj;
			if(!meth.getName().equals(this.name))
			{
				return false;
			}
			// Parameters that are null on only one side make the methods unequal; null on both
			// sides makes them equal.
			if((meth.params == null && this.params != null) || (meth.params != null && this.params == null))
			{
				return false;
			}  
			else if(meth.params == null)
			{
				return true;
			}
			else if(meth.params.length != params.length)
			{
				return false;
			}
			for( int i = 0;i < params.length;i++)
			{
				// Parameter strings are compared verbatim, names included, so "int a" and "int b"
				// differ.
				if(!meth.params[i].equals(params[i]))
				{
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}

	@Override
	public int hashCode()
	{
		// Equal methods always share a name, so a name-only hash is consistent with equals.
		return name.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#addThrows(java.lang.String)
	 */
	@Override
	public void addThrows(String _throws)
	{
		this._throws.add(_throws);
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#getAccessLevel()
	 */
	@Override
	public AccessLevel getAccessLevel() 
	{
		return accessLevel;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#setAccessLevel(org.garrodex.util.codebuilder.AccessLevel)
	 */
	@Override
	public void setAccessLevel(AccessLevel accessLevel) 
	{
		this.accessLevel = accessLevel;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#getBody()
	 */
	@Override
	public CodeBuilder getBody() 
	{
		return body;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#setBody(org.garrodex.util.codebuilder.CodeBuilder)
	 */
	@Override
	public void setBody(CodeBuilder body) 
	{
		// A replacement CodeBuilder starts at zero tabs unless the caller indents it, so its lines
		// would be flush with the braces.
		this.body = body;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#isStatic()
	 */
	@Override
	public boolean isStatic() 
	{
		return isStatic;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#setStatic(boolean)
	 */
	@Override
	public void setStatic(boolean isStatic) 
	{
		this.isStatic = isStatic;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#getName()
	 */
	@Override
	public String getName() 
	{
		return name;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) 
	{
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#getParams()
	 */
	@Override
	public String[] getParams() 
	{
		return params;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#setParams(java.lang.String[])
	 */
	@Override
	public void setParams(String[] params) 
	{
		// The array is stored as given, so later changes to it show up in toString and equals.
		this.params = params;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#getReturnType()
	 */
	@Override
	public String getReturnType() 
	{
		return returnType;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IMethod#setReturnType(java.lang.String)
	 */
	@Override
	public void setReturnType(String returnType) 
	{
		this.returnType = returnType;
	}

}
