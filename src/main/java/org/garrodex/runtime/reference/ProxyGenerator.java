/*
 * Writes Java source for a client proxy named after the given class's simple name plus
 * "_ServerProxy", in that class's package. The proxy implements the type if Utility.isInterface
 * reports an interface and extends it otherwise. It keeps the matching "Iface" remote interface in
 * a private field, filled by setDelegateProxy. Every public method that unsupportedMethod accepts
 * is overridden to forward its arguments to that field. The source refers to that interface, so it
 * compiles only alongside the output of RemoteInterfaceGenerator.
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
import org.garrodex.util.codebuilder.CodeBuilder;
import org.garrodex.util.codebuilder.IMethod;

/**
 * Generates the client proxies (_ServerProxy classes).</br></br>
 * Each generated proxy extends or implements the given class and delegates
 * every call to the remote interface set through setDelegateProxy.
 * 
 *
 */
public class ProxyGenerator extends AbstractClassGenerator {

	private String _rootName;

	private String _baseClassName;

	public ProxyGenerator(String classToWrap) {
		_baseClassName = classToWrap;
		// For a.b.Shape this gives Shape, which is used for the proxy, interface and file names.
		_rootName = _baseClassName.substring(_baseClassName.lastIndexOf('.') + 1, _baseClassName.length());
	}

	@SuppressWarnings("unchecked")
	public void generate() {
		// Getting the Class object.
		Class proxiedClass = null;
		try {
			proxiedClass = Class.forName(_baseClassName);
		} catch (ClassNotFoundException e) {
			System.out.println("[Error] Can't find class: " + _baseClassName);
			// Without the Class object nothing can be reflected, so no file is written.
			return;
		}
		
		// Creating the source generator for this server_proxy.
		ClassGenerator cg = new ClassGenerator(_rootName + Settings.ProxySuffix);
		cg.setPackage(_baseClassName.substring(0, _baseClassName.lastIndexOf('.')));
		cg.addImport("java.rmi.RemoteException");
		
		if (Utility.isInterface(_baseClassName)){
			cg.getInterfaces().add(_baseClassName);
		} else {
			cg.setSuperClass(_baseClassName);
		}
		
		// The RMI interface to the server.
		cg.addField(_rootName + Settings.RemoteIfaceSuffix, "proxy", AccessLevel.Private);
		
		// Constructor
		IMethod constructor = cg.addMethod(_rootName + Settings.ProxySuffix, "", "");
		// The generated no-argument constructor calls super(), so a wrapped class needs an
		// accessible no-argument constructor.
		constructor.getBody().appendLine("super();");
		
		// Set the delegate proxy.
		IMethod setter = cg.addMethod("setDelegateProxy", "void", _rootName + Settings.RemoteIfaceSuffix + " _proxy");
		setter.getBody().appendLine("this.proxy = _proxy;");
		
		for (Method m : proxiedClass.getMethods()) {
			
			// Add the method.
			if (!unsupportedMethod(m)){
				String returnType = Utility.getFormattedType(m.getReturnType().toString());
				Type[] paramTypes = m.getParameterTypes();
				
				String [] params = new String[paramTypes.length];
				for(int i=0; i<paramTypes.length; i++){
					// Parameters are named param0, param1 and so on, and the forwarding call below
					// passes them by these names.
					params[i] = Utility.getFormattedType(paramTypes[i].toString()) + " param" + i;
				}
				
				IMethod method = cg.addMethod(m.getName(), returnType, AccessLevel.Public, false, params);
				
				// Body.
				CodeBuilder body = method.getBody();
				
				body.appendLine("try {");
				body.incrementTabs();
					// For int area(int) the body reads try { return proxy.area(param0); }
					// catch(RemoteException e) { throw new RuntimeException(e); }.
					if (!returnType.equals("void")) body.append("return ");
					body.append("proxy." + m.getName() + "(");
					for (int i = 0; i < paramTypes.length; i++) {
						body.append("param" + i);
						if (i < paramTypes.length - 1) {
							body.append(", ");
						}
					}
					body.appendLine(");");
				body.decrementTabs();
				// The proxy's signatures mirror the base type's, which need not declare the
				// checked RemoteException, so it is rethrown unchecked.
				body.appendLine("} catch(RemoteException e) {");
				body.incrementTabs();
					body.appendLine("throw new RuntimeException(e);");
				body.decrementTabs();
				body.appendLine("}");
				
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
			file = new File(file, _rootName + Settings.ProxySuffix + Settings.ClassFileExtension);

			if (!file.exists()) {
				file.createNewFile();
			}
			
			// FileWriter truncates an existing file, so each run replaces the earlier source.
			out = new PrintWriter(new FileWriter(file));
			out.write(cg.generateClass());
			
		} catch (IOException e) {
			System.out.println("[Error] Unable to create file :" + file.getName());
			e.printStackTrace();
		}finally{
			// Closing flushes the PrintWriter; without it, buffered output may never reach the
			// file.
			if (out!= null){
				out.close();
			}
		}
			
	}
	
}
