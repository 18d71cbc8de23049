/*
 * Records, for each reflected method, its name, the type names of selected parameters and,
 * optionally, its return type name. These go into three lists that share the method's position as
 * their index; getters take that index, and getMethodCount bounds it.
 */
package org.garrodex.extension;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class AnnotationInfo {
	ArrayList<String> _methodNames = new ArrayList<String>();
	ArrayList<String[]> _semanticArgumentTypes = new ArrayList<String[]>();
	ArrayList<String> _semanticReturnTypes = new ArrayList<String>();
	
	/**
	 * Element i of semanticArgumentIndices and isReturnBy must describe methods[i]. For example,
	 * foo(int, String, long) with indices {1, 2} stores {"java.lang.String", "long"}, and
	 * isReturnBy false stores null as the return type. An index beyond the parameter count throws.
	 */
	public AnnotationInfo(Method[] methods,
			ArrayList<int[]> semanticArgumentIndices,
			ArrayList<Boolean> isReturnBy) {
		for (int i = 0; i < methods.length; i++) {
			Class[] parameterTypeClasses = methods[i].getParameterTypes();
			String[] argTypes = new String[parameterTypeClasses.length];
			for (int j = 0; j < parameterTypeClasses.length; j++) {
				argTypes[j] = parameterTypeClasses[j].getName();
			}
			int[] semanticIndices = semanticArgumentIndices.get(i);
			String[] semanticTypes = new String[semanticIndices.length];
			for (int j = 0; j < semanticTypes.length; j++) {
				semanticTypes[j] = argTypes[semanticIndices[j]];
			}
			_semanticArgumentTypes.add(semanticTypes);
			_semanticReturnTypes.add(isReturnBy.get(i)? methods[i].getReturnType().getName() : null);
			_methodNames.add(methods[i].getName());
		}
	}

	public String getMethodName(int methodIndex) {
		return _methodNames.get(methodIndex);
	}
	
	public int getMethodCount() {
		return _methodNames.size();
	}
	
	public String[] getSemanticArgumentTypes(int methodIndex) {
		return _semanticArgumentTypes.get(methodIndex);
	}
	
	public String getSemanticReturnType(int methodIndex) {
		return _semanticReturnTypes.get(methodIndex);
	}
}
