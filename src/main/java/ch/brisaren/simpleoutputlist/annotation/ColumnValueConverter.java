/*
 * Lists converter classes on a row type or on one getter. On the type, ConverterResolver keys each
 * converter by its getType. On a getter, only the first listed class is instantiated.
 */
package ch.brisaren.simpleoutputlist.annotation;

import ch.brisaren.simpleoutputlist.converter.Converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>Classe adaptée pour les column</b>
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
@SuppressWarnings("unchecked")
public @interface ColumnValueConverter {
	Class<? extends Converter<?, ?>>[] value();
}
