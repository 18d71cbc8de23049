/*
 * Lists the three passing modes used by the PassBy and ReturnBy annotations.
 */
package org.garrodex.annotations;

public enum By 
{
	Copy,
	CopyRestore,
	RemoteReference;
}
