/*
 * Model of an interface, read by templates through its getters: a name fixed at construction, a
 * package, comments, and lists of imports, superinterfaces and annotations, plus modifier flags
 * from Modifier. Clazz and Aspect extend it with more properties. Each list is created on its
 * first add, so its getter returns null, not an empty list, until something has been added.
 */
package org.garrodex.codegen.stringtemplate;

import java.util.ArrayList;
import java.util.Date;

public class Interface extends Modifier {
	private String _comments;
	private String _package;
	private ArrayList<String> _imports;
	private String _className;
	private ArrayList<String> _superInterfaces;
	private ArrayList<String> _annotations;
	
	public Interface(String name) {
		_className = name;
	}

	public ArrayList<String> getAnnotations() {
		return _annotations;
	}

	public void addAnnotation(String annotation) {
		if (_annotations == null)
			_annotations = new ArrayList<String>();
		_annotations.add(annotation);
	}
	
	public String getName() {
		return _className;
	}

	public ArrayList<String> getSuperInterfaces() {
		return _superInterfaces;
	}

	public void addSuperInterface(String superInterface) {
		if (_superInterfaces == null)
			_superInterfaces = new ArrayList<String>();
		_superInterfaces.add(superInterface);
	}

	public ArrayList<String> getImports() {
		return _imports;
	}

	public void addImport(String import_) {
		if (_imports == null)
			_imports = new ArrayList<String>();
		_imports.add(import_);
	}
	
	public String getPackage() {
		return _package;
	}

	public void setPackage(String package_) {
		_package = package_;
	}
	
	public String getComments() {
		return _comments;
	}

	public void setComments(String comments) {
		_comments = comments;
	}

	/**
	 * Formats a fresh Date on every call, so two reads can differ.
	 */
	public String getTime() {
		return new Date().toString();
	}	
}
