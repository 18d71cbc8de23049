package org.garrodex.util.codebuilder;

/**
 * 
 * Represents the access level of a field or method
 *
 */
public enum AccessLevel 
{
   /**
	* public access level
	*/
	Public,
	/**
	 * protected access level
	 */
	Protected,
	/**
	 * private access level
	 */
	Private
}
