package org.garrodex.runtime.reference;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.WeakHashMap;

import sun.rmi.server.UnicastServerRef;

/**
 * Helper class containing some methods to ease the exporting of objects over
 * RMI and boilerplate code retrieval. This class should be used by the
 * {@link RemoteReferenceExtension} to export reference enabled
 * classes' objects, at runtime, to the RMI.</br></br>
 * 
 *
 */
public abstract class Helper{
	
	/**
	 * Keys are held weakly, so a wrapper is reused only while its original object stays reachable;
	 * lookup uses the key's equals and hashCode. The wrapper, whose handler holds its original,
	 * is held weakly too, so that it does not keep its own key reachable.
	 */
	private static WeakHashMap<Object, WeakReference<Remote>> cache = new WeakHashMap<Object, WeakReference<Remote>>();
	/**
	 * Wraps the object in a dynamic proxy that implements remoteInterface, exports it over RMI and
	 * caches it. Returns null for a null object or when export fails. RMI runs calls on several
	 * threads at once, and WeakHashMap is not thread-safe, hence the lock.
	 */
	public static synchronized Remote export(Object nonRemoteObj, Class remoteInterface) {
		try {
			if (nonRemoteObj == null){
				return null;
			}else if(cache.containsKey(nonRemoteObj)){
				Remote cached = cache.get(nonRemoteObj).get();
				if (cached != null) return cached;
			}
			Remote remoteWrapper = (Remote)Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class[] { remoteInterface },new RemoteObjectInvocationHandler(nonRemoteObj));
			UnicastServerRef sref = new UnicastServerRef(false);
			sref.exportObject(remoteWrapper, null, false);
			
			cache.put(nonRemoteObj, new WeakReference<Remote>(remoteWrapper));
			return remoteWrapper;
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Remote[] export(Object [] nonRemoteObjArray, Class remoteInterface){
		try{
			if (nonRemoteObjArray == null){
				return null;
			}
			// The array's runtime component type is remoteInterface, so this cast holds only when
			// remoteInterface extends Remote.
			Remote [] remoteWrapper = (Remote[]) Array.newInstance(remoteInterface, nonRemoteObjArray.length);
			// Elements here are neither looked up in nor added to the cache, so every call exports
			// fresh wrappers.
			for (int i=0; i<nonRemoteObjArray.length; i++){
				remoteWrapper[i] = (Remote)Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class[] { remoteInterface },new RemoteObjectInvocationHandler(nonRemoteObjArray[i]));
				UnicastServerRef sref = new UnicastServerRef(false);
				sref.exportObject(remoteWrapper[i], null, false);
			}
			
			return remoteWrapper;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Builds an array of proxyClass with one proxy per reference, each passed to the first public
	 * constructor. An element whose construction throws is left null.
	 */
	public static <R> Object[] createAndInitProxyArray(R[] references, Class proxyClass){
		if (references == null){
			return null;	
		}
		
		Object [] array = (Object[]) Array.newInstance(proxyClass, references.length);
		
		//assuming only one constructor
		Constructor c = proxyClass.getConstructors() [0];
		for (int i=0; i<references.length; i++){
			try {
				array[i] = c.newInstance(references[i]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return array;
		
	}
	
		
}
