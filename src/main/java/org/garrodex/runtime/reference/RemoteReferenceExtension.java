package org.garrodex.runtime.reference;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.garrodex.extension.AnnotationInfo;
import org.garrodex.extension.IExtensionPoint;
import org.garrodex.extension.SemanticsException;

/**
 * Extension point for reference classes.</br></br>
 * 
 * Generates the code supporting the wrapping using RMI remote objects and the creation
 * of accompanying client proxies.</br></br>
 * 
 * At a high-level, what this means is: 
 * <ul>
 * 	<li> Remote interfaces and server proxies are created for every reference argument and return type.</li>
 * 	<li> Before a client side call (in {@link RemoteReferenceExtension#beforeClientSideCall(Object[] args)}) 
 * every argument gets exported over RMI (always using the wrapper).</li>
 *  <li> As the exported object is received at the server (in {@link RemoteReferenceExtension#beforeServerSideCall(Object[] args)}) 
 * a newly constructed server proxy instance is used as a replacement parameter and passed onto the executing remote method.</li>
 *  <li> A reference return value travels the other way: the server exports it and the client wraps the stub it receives
 * in a server proxy.</li>
 * </ul>
 * 
 *
 */
public class RemoteReferenceExtension implements IExtensionPoint {

	public void afterClientSideCall(Object[] modifiedArgs)
			throws SemanticsException {
		// n/a
	}

	/**
	 * Wraps the returned stub in a server proxy, as the server does with an argument.
	 */
	public Object afterClientSideCall(Object ret)
			throws SemanticsException {
		return beforeServerSideCall(new Object[] { ret })[0];
	}

	/**
	 * The server proxies stay on the server: nothing is sent back.
	 */
	public Object[] afterServerSideCall(Object[] modifiedArgs)
			throws SemanticsException {
		return null;
	}

	/**
	 * Exports the return value, as the client does with an argument.
	 */
	public Object afterServerSideCall(Object ret)
			throws SemanticsException {
		return beforeClientSideCall(new Object[] { ret })[0];
	}

	public Object[] beforeClientSideCall(Object[] args)
			throws SemanticsException {
		// Null or empty argument arrays are returned unchanged.
		if (args != null && args.length > 0) {

			Class remoteIface = null;
			// exporting all reference types to RMI
			Object[] newArgs = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				remoteIface = null;
				try {

					if (args[i] != null) {// make sure we don't fetch null
											// objects
						// remote interface for the client proxy
						remoteIface = Class.forName(args[i].getClass().getName() + Settings.RemoteIfaceSuffix);
					}
				} catch (ClassNotFoundException e) {
					System.out.println("[Error] Exporting object failed.");
					e.printStackTrace();
				}
				
				if (remoteIface != null) {
					newArgs[i] = Helper.export(args[i], remoteIface);
				} else {
					// null, or a value without a generated remote interface: sent as it is
					newArgs[i] = args[i];
				}
			}
			return newArgs;
		}
		return args;
	}

	public Object[] beforeServerSideCall(Object[] args) throws SemanticsException {
		if (args != null && args.length > 0) {

			Object[] modifiedArgs = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
					
				try {
					// client proxy as a replacement.
					Class<?> remoteIfaceClass = args[i].getClass().getInterfaces()[0];
					String remoteIface = remoteIfaceClass.getName();
					// Removes the text from the last "Iface" onward, e.g. a.b.FooIface gives
					// a.b.Foo_ServerProxy.
					String serverProxy = remoteIface.substring(0, remoteIface.lastIndexOf(Settings.RemoteIfaceSuffix)) + Settings.ProxySuffix; //should only be one (remove the iface suffix)
					Class<?> serverProxyClass = Class.forName(serverProxy);
					
					// Relies on the proxy's generated public no-argument constructor.
					modifiedArgs[i] = serverProxyClass.newInstance();
					// set the delegate object (what the server proxy gets mapped to)
					Method setDelegateProxy = serverProxyClass.getMethod("setDelegateProxy",  Class.forName(remoteIface));
					setDelegateProxy.invoke(modifiedArgs[i], args[i]);
				} catch (Exception e) {
					System.out.println("[Error] Creation of server proxy failed.");
					e.printStackTrace();
					// passed on as it came
					modifiedArgs[i] = args[i];
				}
			}

			return modifiedArgs;
		}
		return args;
	}

	/**
	 * Emits one remote interface and one proxy source file for each semantic argument type and
	 * semantic return type of every method.
	 */
	public void generate(AnnotationInfo info) {
		generateRemoteIface(info);
		generateServerProxies(info);
		generateFieldAccessAspects(info);
	}
	
	
	private void generateRemoteIface(AnnotationInfo info){
		int methodCount = info.getMethodCount();
		
		// access all argument sets and create the corresponding remote interfaces
		// for each of them
		for (int i = 0; i < methodCount; i++) {
			for (String type : referenceTypes(info, i)) {
				new RemoteInterfaceGenerator(type).generate();
			}
		}
	}
	
	/**
	 * The types of the method's reference arguments and, unless void, of its reference return value.
	 */
	private ArrayList<String> referenceTypes(AnnotationInfo info, int methodIndex){
		ArrayList<String> types = new ArrayList<String>(Arrays.asList(info.getSemanticArgumentTypes(methodIndex)));
		String returnType = info.getSemanticReturnType(methodIndex);
		if (returnType != null && !returnType.equals("void")) {
			types.add(returnType);
		}
		return types;
	}
	
	private void generateFieldAccessAspects(AnnotationInfo info){
		
	}
		
	
	private void generateServerProxies(AnnotationInfo info){
		int methodCount = info.getMethodCount();
		// access all argument sets and create the corresponding client proxies
		// for each of them
		for (int i = 0; i < methodCount; i++) {
			for (String type : referenceTypes(info, i)) {
				new ProxyGenerator(type).generate();
			}
		}
	}

	
}
