/*
 * Describes how a proxy server method is derived from a reflected Method: the name gains a
 * "_wrapper" suffix, the return type is the CopyRestore class name, and body and parameter list
 * come back null.
 */
package org.garrodex.runtime.nrmi;

import java.lang.reflect.Method;

import org.garrodex.annotations.CopyRestore;
import org.garrodex.extension.IProxyServerMethodBehavior;

/**
 * Encapsulates all {@link CopyRestore} related semantics.
 * 
 *
 */

public class ProxyServerMethodBehaviorProvider implements
		IProxyServerMethodBehavior {

	@Override
	public String getProxyServerMethodBody(Method _method) {
		return null;
	}

	@Override
	public String getProxyServerMethodName(Method _method) {
		// For a method named save this yields save_wrapper.
		return _method.getName() + "_wrapper";
	}

	@Override
	public String getProxyServerMethodReturnType(Method _method) {
		return CopyRestore.class.getName();
	}
	
	@Override
	public String[] getProxyServerMethodParameterList(Method _method){
		return null;
	}
}
