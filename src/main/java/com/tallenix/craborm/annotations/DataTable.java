/*
 * Runtime-retained class annotation giving a table name; the __default__ sentinel lets readers
 * detect that no name was set.
 */
package com.tallenix.craborm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataTable {
	String DEFAULT_TABLE_NAME="__default__";
	String name() default DEFAULT_TABLE_NAME;
}
