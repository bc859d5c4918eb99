/*
 * Per-getter display style: an alignment, a format string and a width string. ColumnDefinition
 * copies these into its Style and records that a style was given.
 */
package ch.brisaren.simpleoutputlist.annotation.style;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ColumnStyle {
	/**
	 * Align value
	 */
	Align align() default Align.RIGHT;

	/**
	 * Format value
	 */
	String format() default "";

	/**
	 * Width of the column
	 */
	String width() default "";
}
