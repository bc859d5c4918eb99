/*
 * Names, on a row type, the converter.Translater class used for header names, plus an identifier
 * passed to it. ConverterResolver returns an empty identifier when this is absent.
 */
package ch.brisaren.simpleoutputlist.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>Class adaptée pour effectuer des traduction/translation</b>
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@SuppressWarnings("unchecked")
public @interface Translater {
	Class<? extends ch.brisaren.simpleoutputlist.converter.Translater> value();

	String identifier() default "";
}
