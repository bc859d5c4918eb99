/*
 * Marks a getter as an output column with its header name, sort order, the text to print for null
 * values, and an addEquals flag.
 */
package ch.brisaren.simpleoutputlist.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Column {
	String name();

	int order() default 0;

	NullValue nullValue() default NullValue.EMPTY;

	boolean addEquals() default false;
}
