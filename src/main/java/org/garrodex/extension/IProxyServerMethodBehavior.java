/*
 * Given a reflected method, supplies the name, return type, parameter list and body text of a
 * proxy server method.
 */
package org.garrodex.extension;

public interface IProxyServerMethodBehavior {
	
	String getProxyServerMethodName(java.lang.reflect.Method method);
	
	String getProxyServerMethodReturnType(java.lang.reflect.Method method);
	
	String[] getProxyServerMethodParameterList(java.lang.reflect.Method method);
		
	String getProxyServerMethodBody(java.lang.reflect.Method method);
}
