/*
 * Hooks that run before and after a remote call, on both client and server side, and may replace
 * the arguments or the return value. It also declares code generation from an AnnotationInfo.
 */
package org.garrodex.extension;

public interface IExtensionPoint {
	Object[] beforeClientSideCall(Object[] arguments) throws java.rmi.RemoteException;
	void afterClientSideCall(Object[] arguments) throws java.rmi.RemoteException;
	Object afterClientSideCall(Object returnObject) throws java.rmi.RemoteException;
	Object[] beforeServerSideCall(Object[] arguments) throws java.rmi.RemoteException;
	Object[] afterServerSideCall(Object[] arguments) throws java.rmi.RemoteException;
	Object afterServerSideCall(Object returnObject) throws java.rmi.RemoteException;
	void generate(AnnotationInfo info);
}
