package org.garrodex.runtime.reference;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Common base of the source generators that copy a class's public methods into a
 * generated remote interface or subclass.
 * 
 *
 */
public abstract class AbstractClassGenerator {

	/**
	 * True for the methods that a generated remote interface or subclass cannot declare:
	 * static and final methods, and methods with the signature of a public method of
	 * java.lang.Object, even when the class overrides them.
	 */
	protected boolean unsupportedMethod(Method method) {
		if (Modifier.isStatic(method.getModifiers()) || Modifier.isFinal(method.getModifiers())) {
			return true;
		}
		try {
			Object.class.getMethod(method.getName(), method.getParameterTypes());
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
