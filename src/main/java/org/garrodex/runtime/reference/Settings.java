package org.garrodex.runtime.reference;

/**
 * All constants used in reference realized classes should be here
 * 
 * 
 *
 */
public class Settings {

	/**
	 * The suffix given to the interface files that are generated for RMI
	 * purposes.
	 */
	public static final String RemoteIfaceSuffix = "Iface";

	

	/**
	 * Suffix of generated proxy classes, e.g. Foo gives Foo_ServerProxy.
	 */
	public static final String ProxySuffix = "_ServerProxy";

	public static final String ClassFileExtension = ".java";

	public static final String AspectFileExtension = ".aj";

		

}
