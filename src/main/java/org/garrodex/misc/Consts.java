/*
 * Holds string constants shared by the program: fully qualified names of Java RMI types, suffixes
 * and a prefix for derived class names, JVM type descriptors and class names for constructor
 * arguments, and the lengths of some of these strings.
 */
package org.garrodex.misc;

/**
 * Every field of an interface is implicitly public, static and final, so these are compile-time
 * constants reachable as Consts.Name or through any implementing class.
 */
public interface Consts {

  
  public final String UnicastRemoteObject = "java.rmi.server.UnicastRemoteObject";
  public final String RemoteException = "java.rmi.RemoteException";
  public final String RemoteInterface = "java.rmi.Remote";
  public final String LocalSuffix = "__local";
  /**
   * Derived from the string rather than written out, so it stays correct if the suffix changes;
   * here it is 7.
   */
  public final int LocalSuffixLen = LocalSuffix.length();
  public final String RemoteSuffix = "__remote";
  public final int RemoteSuffixLen = RemoteSuffix.length();
  public final String TranslatorSuffix = "__transl";
  public final String TranslatorLocalSuffix = "__transl_local";
  public final String StaticDelSuffix = "__StaticDelegator";
  public final String StaticDelLocalSuffix = "__StaticDelegator_local";
  public final String StaticDelIfaceSuffix = "__StaticDelegator_interface";
  public final String RemoteCapablePrefix = "remotecapable";
  public final int RemoteCapablePrefixLen = RemoteCapablePrefix.length();
  public final String IFaceImplSuffix = "__IMPL";
  public final int IFaceImplSuffixLen = IFaceImplSuffix.length();
  /**
   * A JVM method descriptor: one argument of the named class type and a void return.
   */
  public final String DefaultConstrSig = "(Ljorchestra/lang/DefaultConstructorArg;)V";
  public final String DefaultConstrClass = "adaptive.lang.DefaultConstructorArg";
  public final String dtsSuffix = "_dts";
  public final String LocationConstrArgType = "Ljorchestra/lang/LocationConstructorArg;";
  public final String LocationConstrArg = "adaptive.lang.LocationConstructorArg";
  public final String RemoteFileChooserClass = "adaptive.runtime.ObjectFactory.remotefilechooser.FileChooser";
  
}
