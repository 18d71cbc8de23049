/*
 * Source-only annotation, discarded after compiling, so only annotation processors see it; takes
 * an array of By values.
 */
package org.garrodex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface PassBy 
{
	By[] params();
}
