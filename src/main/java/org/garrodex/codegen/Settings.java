package org.garrodex.codegen;

/**
 * Holds constants only. The file and resource names here must match what CodeGenerator reads and
 * writes.
 */
public abstract class Settings
{
	// Suffix of the generated aspects
  	public static final String GeneratedAspectSuffix = "_aspect";
	// Extension name for all aspect files
	public static final String AspectFileExtension = ".aj";
	// Directory for storing the generated code relative to project's default directory
    public static final String GeneratedCodeDir = "";
	// The directory for storing the aop.xml file
    public static final String GeneratedXMLSubDir = "META-INF/";
	// The name of the aop.xml file
    public static final String GeneratedXMLFileName = "aop.xml";
    // The semantics configuration file
    public static final String ConfigFileName = "AspectsConfig.xml";
}
