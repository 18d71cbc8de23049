/*
 * Writes Java source for an interface named after the given class's simple name plus "Iface", in
 * the same package. It extends java.rmi.Remote and declares every public method of the class that
 * unsupportedMethod accepts, with the same name and with formatted return and parameter types.
 * ProxyGenerator's proxies hold this type as their delegate, and RemoteReferenceExtension looks it
 * up by class name plus "Iface" when it exports an argument.
 */
package org.garrodex.runtime.reference;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.garrodex.misc.Utility;
import org.garrodex.util.codebuilder.AccessLevel;
import org.garrodex.util.codebuilder.ClassGenerator;
import org.garrodex.util.codebuilder.IMethod;

public class RemoteInterfaceGenerator extends AbstractClassGenerator {

	private String _rootName;

	private String _baseClassName;

	public RemoteInterfaceGenerator(String classToExtractFrom) {
		_baseClassName = classToExtractFrom;
		_rootName = _baseClassName.substring(_baseClassName.lastIndexOf('.') + 1, _baseClassName.length());
	}
	
	@SuppressWarnings("unchecked")
	public void generate() {

		// Getting the Class object.
		Class proxiedClass = null;
		try {
			proxiedClass = Class.forName(_baseClassName);
		} catch (ClassNotFoundException e) {
			System.out.println("Didn't find class: " + _baseClassName);
			// A class that cannot be loaded yields no interface file.
			return;
		}
		
		// Creating the interface generator for this class.
		ClassGenerator cg = new ClassGenerator(_rootName + Settings.RemoteIfaceSuffix);
		cg.setInterface(true);
		cg.setPackage(_baseClassName.substring(0, _baseClassName.lastIndexOf('.')));
		
		// Making this interface a remote public interface.
		cg.getInterfaces().add("java.rmi.Remote");

		// Getting all the methods from this class.
		for (Method m : proxiedClass.getMethods()) {

			// Add the method.
			if (!unsupportedMethod(m)){
				String returnType = Utility.getFormattedType(m.getReturnType().toString());
				Type[] paramTypes = m.getParameterTypes();
				
				String [] params = new String[paramTypes.length];
				for(int i=0; i<paramTypes.length; i++){
					// Parameter names follow the param0, param1 pattern that ProxyGenerator also
					// uses.
					params[i] = Utility.getFormattedType(paramTypes[i].toString()) + " param" + i;
				}
				
				IMethod method = cg.addMethod(m.getName(), returnType, AccessLevel.Public, false, params);
				// Java RMI requires every method of a remote interface to declare RemoteException,
				// which the generated proxy then catches.
				method.addThrows("java.rmi.RemoteException");
				
			}
		}
		
		File file = null;
		PrintWriter out = null;
		
		// Write the generated source file.
		String path = proxiedClass.getPackage().getName().replace('.', File.separatorChar)
				+ File.separator;

		try {
			file = new File(path);
			file.mkdirs();
			file = new File(file, _rootName + Settings.RemoteIfaceSuffix + Settings.ClassFileExtension);

			if (!file.exists()) {
				file.createNewFile();
			}
			
			// An existing file is truncated and overwritten with the new interface source.
			out = new PrintWriter(new FileWriter(file));
			out.write(cg.generateClass());
			
		} catch (IOException e) {
			System.out.println("[Error] Unable to create file :" + file.getName());
			e.printStackTrace();
		}finally{
			if (out!= null){
				// Closing flushes the writer and releases the file.
				out.close();
			}
		}
			
	}
	
}
