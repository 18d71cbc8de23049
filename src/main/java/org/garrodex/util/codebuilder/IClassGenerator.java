package org.garrodex.util.codebuilder;

import java.util.List;

/**
 * Builds the source text of one class or interface. Setters replace values, add methods append to
 * lists, and generateClass renders the current state.
 */
public interface IClassGenerator 
{

	public abstract String getPackage();

	public abstract void setPackage(String _package);

	public abstract String getName();

	public abstract void setName(String className);
	
	public abstract String getSuperClass();
	
	public abstract void setSuperClass(String superClass);

	/**
	 * Imports are bare names, without the import keyword or the semicolon.
	 */
	public abstract List<String> getImports();

	public abstract void setImports(List<String> imports);
	
	/**
	 * For an interface these names are rendered after extends instead of implements.
	 */
	public abstract List<String> getInterfaces();

	public abstract void setInterfaces(List<String> interfaces);

	/**
	 * When true, methods are rendered as signatures ending in a semicolon, and their bodies are
	 * dropped.
	 */
	public abstract boolean isInterface();

	public abstract void setInterface(boolean isInterface);
	
	public abstract boolean isFinal();

	public abstract void setFinal(boolean isFinal);
	
	public abstract boolean isAbstract();

	public abstract void setAbstract(boolean isAbstract);
	
	/**
	 * adds an import to the list if it does not already exist
	 * 
	 * @param _import
	 */
	public abstract void addImport(String _import);
	
	//////////////////////////
	///Field Management
	//////////////////////////
	/**
	 * adds a public field to the class
	 * field will not be static
	 * 
	 * @param type
	 * @param name
	 */
	public abstract IField addField(String type, String name);
	/**
	 * adds a field to the class
	 * field will not be static
	 * 
	 * @param type
	 * @param name
	 * @param access
	 * @return
	 */
	public abstract IField addField(String type, String name, AccessLevel access);
	/**
	 * adds a field to the class
	 * 
	 * @param type
	 * @param name
	 * @param access
	 * @param isStatic
	 * @return
	 */
	public abstract IField addField(String type, String name, AccessLevel access, boolean isStatic);
	
	/**
	 * adds a method to the class
	 * 
	 * @param name
	 * @param returnType
	 * @param parameters
	 * @return
	 */
	public abstract IMethod addMethod(String name, String returnType, String... parameters);

	/**
	 * adds a method to the class
	 * 
	 * @param name
	 * @param returnType
	 * @param access
	 * @param parameters
	 * @return
	 */
	public abstract IMethod addMethod(String name, String returnType, AccessLevel access, String... parameters);
	
	/**
	 * adds a method to the class
	 * 
	 * @param name
	 * @param returnType
	 * @param access
	 * @param isStatic
	 * @param parameters
	 * @return
	 */
	public abstract IMethod addMethod(String name, String returnType, AccessLevel access, boolean isStatic, String... parameters);
	/**
	 * removes the field if it exists
	 * 
	 * @param field
	 */
	public abstract void removeField(IField field);
	/**
	 * removes the method if it exists
	 * 
	 * @param method
	 */
	public abstract void removeMethod(IMethod method);

	/**
	 * generates code and returns it as a string
	 * 
	 * @return generated code
	 */
	public abstract String generateClass();

	

}
