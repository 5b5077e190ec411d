/*
 * Runtime-retained field annotation describing a column: its type (DEFAULT when none is given),
 * whether it is the primary key or unique, and extra clause text.
 */
package com.tallenix.craborm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataField {
	enum FieldType{
		INTEGER,TEXT,BLOB,REAL,DEFAULT;
	}
	FieldType filedType() default FieldType.DEFAULT;
	boolean primaryKey() default false;
	boolean unique() default false;
	String additionalClause() default "";
}
