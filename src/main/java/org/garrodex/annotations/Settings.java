/*
 * Holds the configuration file name that both annotation registries load.
 */
package org.garrodex.annotations;

public abstract class Settings
{
	public static final String ConfigFileName = "AnnotationsConfig.xml";
}
