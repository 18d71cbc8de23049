package org.garrodex.runtime.reference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * The invocation handler is tied to every remote object wrapper
 * (i.e. a Remote exported object wrapper of the actual object).
 * Any calls made to a proxied object's methods
 * will invoke the corresponding counterpart of the object given during
 * the construction of the wrapper.</br></br>
 * 
 *
 */
public class RemoteObjectInvocationHandler implements InvocationHandler {
	
	private Object _origObject; //original object to be proxied
	private Class _origClass;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * origObj must not be null, because its runtime class is read immediately.
	 */
	protected RemoteObjectInvocationHandler(Object origObj ) throws RemoteException {
		_origObject = origObj;
		_origClass = _origObject.getClass();
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// The lookup is by name and parameter types on the original's class. That class need not
		// implement the remote interface but must have a public method with the same signature.
		Method m = _origClass.getMethod(method.getName(), method.getParameterTypes());
		
		try {
			return m.invoke(_origObject, args);
		} catch (InvocationTargetException e) {
			// what the original's method threw, not the reflection wrapper
			throw e.getCause();
		}
	}

}
