/*
 * Collects the parts of one public Java type (package, imports, superclass, interfaces, modifier
 * flags, fields and methods) and renders them as source text in generateClass, which toString also
 * returns. The addField and addMethod overloads build Field and Method objects, append each one
 * only when no equal entry is already in the list, and return it so the caller can keep editing
 * it, for example by filling a method body. The lists are held by reference: setters replace them
 * and getters hand out the live lists. Rendering goes through a CodeBuilder: header lines first,
 * then the declaration line, then fields and methods indented one tab deeper.
 */
package org.garrodex.util.codebuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates the source text of a java class or interface for editing, compilation, etc. 
 * Useful for any code generation features you may wish to create. 
 * Classes generated are always public.
 */
public class ClassGenerator implements IClassGenerator 
{
	/**
	 * Written after the class or interface keyword and again in the closing brace comment; the
	 * no-argument constructor sets it to "UnnamedClass".
	 */
	private String className;
	/**
	 * Rendered in insertion order; Method.equals decides duplicates, by name and parameter strings
	 * only.
	 */
	private List<IMethod> methods = new ArrayList<IMethod>();
	/**
	 * Each entry becomes one "import X;" line, in insertion order.
	 */
	private List<String> imports = new ArrayList<String>();
	/**
	 * A null or empty value means no package line is written.
	 */
	private String _package = "";
	/**
	 * Written after "implements" for a class, or after "extends" when isInterface is set.
	 */
	private List<String> interfaces = new ArrayList<String>();
	/**
	 * A null or empty value omits the extends clause.
	 */
	private String superClass = null;
	/**
	 * Field.equals compares names only, so adding "long id" when "int id" is already present keeps
	 * the existing int field.
	 */
	private List<IField> fields = new ArrayList<IField>();
	/**
	 * Switches the keyword to "interface", and methods are then written as signatures ending in
	 * ";" without bodies.
	 */
	private boolean isInterface = false;
	private boolean isFinal = false;
	private boolean isAbstract = false;
	
	public ClassGenerator() {
		this.className = "UnnamedClass";
	}
	
	public ClassGenerator(String className)
	{
		this.className = className;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#getPackage()
	 */
	@Override
	public String getPackage()
	{
		return _package;
	}
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setPackage(java.lang.String)
	 */
	@Override
	public void setPackage(String _package) 
	{
		this._package = _package;
	}
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#getName()
	 */
	@Override
	public String getName() 
	{
		return this.className;
	}
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setName(java.lang.String)
	 */
	@Override
	public void setName(String className) 
	{
		this.className = className;
	}
	

	
	public List<IField> getFields() 
	{
		return fields;
	}

	public void setFields(List<IField> fields) 
	{
		this.fields = fields;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#getImports()
	 */
	@Override
	public List<String> getImports() 
	{
		return imports;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setImports(java.util.List)
	 */
	@Override
	public void setImports(List<String> imports) 
	{
		this.imports = imports;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#getInterfaces()
	 */
	@Override
	public List<String> getInterfaces() 
	{
		return interfaces;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setInterfaces(java.util.List)
	 */
	@Override
	public void setInterfaces(List<String> interfaces) 
	{
		this.interfaces = interfaces;
	}

	public List<IMethod> getMethods() 
	{
		return methods;
	}

	public void setMethods(List<IMethod> methods) 
	{
		this.methods = methods;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#getSuperClass()
	 */
	@Override
	public String getSuperClass() 
	{
		return superClass;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setSuperClass(java.lang.String)
	 */
	@Override
	public void setSuperClass(String superClass) 
	{
		this.superClass = superClass;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addField(java.lang.String, java.lang.String)
	 */
	@Override
	public IField addField(String type, String name)
	{
		// The returned f is always the new object, even when a same-named field was already
		// present and nothing was added; edits to f then do not reach the generated text.
		IField f = new Field(type, name, AccessLevel.Public,false);
		if(! this.fields.contains(f))
		{
			this.fields.add(f);
		}
		
		return f;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addField(java.lang.String, java.lang.String, org.garrodex.util.codebuilder.AccessLevel)
	 */
	@Override
	public IField addField(String type, String name, AccessLevel access)
	{
		IField f = new Field(type, name, access, false);
		if(! this.fields.contains(f))
		{
			this.fields.add(f);
		}
		
		return f;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addField(java.lang.String, java.lang.String, org.garrodex.util.codebuilder.AccessLevel, boolean)
	 */
	@Override
	public IField addField(String type, String name, AccessLevel access, boolean isStatic)
	{
		IField f = new Field(type, name, access, isStatic);
		if(! this.fields.contains(f))
		{
			this.fields.add(f);
		}
		
		return f;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addMethod(java.lang.String, java.lang.String, java.lang.String)
	 */
	public IMethod addMethod(String name, String returnType, String... parameters)
	{
		// If a method with the same name and parameter strings is already listed, m is not added
		// and the returned object is not part of the output.
		IMethod m = new Method(name,returnType, AccessLevel.Public,false, parameters);
		if(! this.methods.contains(m))
		{
			this.methods.add(m);
		}
		return m;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addMethod(java.lang.String, java.lang.String, org.garrodex.util.codebuilder.AccessLevel, java.lang.String)
	 */
	public IMethod addMethod(String name, String returnType, AccessLevel access, String... parameters)
	{
		IMethod m = new Method(name, returnType, access, false, parameters);
		if(! this.methods.contains(m))
		{
			this.methods.add(m);
		}
		return m;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addMethod(java.lang.String, java.lang.String, org.garrodex.util.codebuilder.AccessLevel, boolean, java.lang.String)
	 */
	public IMethod addMethod(String name, String returnType, AccessLevel access, boolean isStatic, String... parameters)
	{
		IMethod m = new Method(name, returnType, access,isStatic, parameters);
		if(! this.methods.contains(m))
		{
			this.methods.add(m);
		}
		return m;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#removeField(org.garrodex.util.codebuilder.IField)
	 */
	@Override
	public void removeField(IField field) 
	{
		// List.remove matches by equals, so for a Field argument any stored field with the same
		// name is removed.
		if(this.fields.contains(field))
		{
			fields.remove(field);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#removeMethod(org.garrodex.util.codebuilder.IMethod)
	 */
	@Override
	public void removeMethod(IMethod method)
	{
		// Matched by Method.equals, so any Method with the same name and parameter strings removes
		// the stored entry.
		if(this.methods.contains(method))
		{
			methods.remove(method);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#generateClass()
	 */
	@Override
	public String generateClass()
	{
		// Output order is: package, imports, two blank lines, the declaration, the brace, fields,
		// two blank lines, methods, and then the closing brace.
		CodeBuilder file = new CodeBuilder();
		if(_package != null && !_package.equals(""))
		{
			file.appendLine("package " + _package + ";");
		}
		
		for(String _import : this.imports)
		{
			file.appendLine("import " + _import + ";");
		}
		file.appendLine();
		file.appendLine();
		
		// The type is always written as public, and the final and abstract flags are each written
		// independently of the other.
		file.append("public ");
		if(isFinal)
		{
			file.append("final ");
		}
		if(isAbstract)
		{
			file.append("abstract ");
		}
		
		file.append(isInterface ? "interface " : "class ");
		file.append(this.className);
		
		if(superClass != null && !superClass.equals(""))
		{
			file.append(" extends " + this.superClass);
		}
		
		// Names are joined with ", ", so ["Runnable", "Cloneable"] on a class gives " implements
		// Runnable, Cloneable".
		if(this.interfaces.size() > 0)
		{
			if(isInterface)
			{
				file.append(" extends ");
			} else
			{
				file.append(" implements ");
			}
			
			for(int i = 0;i < interfaces.size();i++)
			{
				file.append(interfaces.get(i));
				if(i < interfaces.size() - 1 )
				{
					file.append(", ");
				}
			}
		}
		// Ends the declaration line so the opening brace stands on its own line.
		file.appendLine();
		file.appendLine("{");
		// Raises the indent so every field and method line sits one tab inside the braces.
		file.incrementTabs();
		
		for(IField f : fields)
		{
			// Each field renders as a single line, for example "private static int count;".
			file.appendLine(f.toString());
		}
		file.appendLine();
		file.appendLine();
		
		for(IMethod m : methods)
		{
			// Method.toString contains line separators; appendLine splits on them, so every line
			// of the method gets the class indent.
			String method = m.toString();
			if(isInterface)
			{
				// Keeps the text before the first '{' (access, name, parameters and throws) and
				// adds ";", so "public void run(){..." becomes "public void run();".
				file.appendLine(method.substring(0, method.indexOf('{')) + ";");
			} else
			{
				file.appendLine(method);
			}
		}
		// Returns the indent to zero so the closing brace is flush with the declaration.
		file.decrementTabs();
		file.appendLine("}// end of class " + this.className);
		file.appendLine();
		
		return file.toString();
	}
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#isInterface()
	 */
	@Override
	public boolean isInterface() 
	{
		return isInterface;
	}
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setInterface(boolean)
	 */
	@Override
	public void setInterface(boolean isInterface) 
	{
		this.isInterface = isInterface;
	}
	
	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#addImport(java.lang.String)
	 */
	@Override
	public void addImport(String _import)
	{
		// Duplicates are detected by exact string equality, so "java.util.List" and "
		// java.util.List" are both kept.
		if(!this.imports.contains(_import))
		{
			this.imports.add(_import);
		}
	}

	@Override
	public String toString()
	{
		// Rebuilds the whole text on every call, so it always reflects the current state.
		return generateClass();
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#isAbstract()
	 */
	@Override
	public boolean isAbstract()
	{
		return this.isAbstract;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#isFinal()
	 */
	@Override
	public boolean isFinal()
	{
		return this.isFinal;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setAbstract(boolean)
	 */
	@Override
	public void setAbstract(boolean isAbstract)
	{
		this.isAbstract = isAbstract;
	}

	/* (non-Javadoc)
	 * @see org.garrodex.util.codebuilder.IClassGenerator#setFinal(boolean)
	 */
	@Override
	public void setFinal(boolean isFinal)
	{
		this.isFinal = isFinal;
	}
	
}
