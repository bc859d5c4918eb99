/*
 * Decides which Converter each column uses and creates the header Translater for one row class. At
 * construction it instantiates every converter listed in the class-level ColumnValueConverter and
 * indexes them by the type each reports from getType. A getter with its own ColumnValueConverter
 * gets a fresh instance of the first class listed there. Otherwise the converter registered for
 * the getter's return type is used, or null when none matches.
 */
package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.ColumnValueConverter;
import ch.brisaren.simpleoutputlist.annotation.Translater;
import ch.brisaren.simpleoutputlist.converter.Converter;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

class ConverterResolver {
	private final Class<?> rowClass;
	private final transient Map<Class<?>, Converter<?, ?>> converters;

	public ConverterResolver(Class<?> rowClass) {
		this.rowClass = rowClass;
		converters = createConvertersOnClass();
	}

	public Set<Class<? extends Converter<?, ?>>> resolveConverters() {
		ColumnValueConverter converter = AnnotationResolver.resolveClassFirst(ColumnValueConverter.class, rowClass);
		return buildSetConverter(converter);
	}

	protected static Set<Class<? extends Converter<?, ?>>> buildSetConverter(ColumnValueConverter converter) {
		// Entries with the same hashCode are treated as one, so a class listed twice is added
		// once.
		Set<Class<? extends Converter<?, ?>>> classes = new TreeSet<Class<? extends Converter<?, ?>>>(new Comparator<Object>() {
			@Override
			public int compare(Object objet1, Object objet2) {
				if (objet1.hashCode() == objet2.hashCode()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		if (converter != null) {
			classes.addAll(Arrays.asList(converter.value()));
		}
		return classes;
	}

	public Converter<?, ?> resolveConverterToUse(Method method) {
		ColumnValueConverter converter = AnnotationResolver.resolveClassFirst(ColumnValueConverter.class, method);
		if (converter == null) {
			// The return type must match exactly: a getter returning int finds only a converter
			// whose getType is int.class, not Integer.class.
			return converters.get(method.getReturnType());
		} else {
			return newInstance(converter.value()[0]);
		}
	}

	public String resolveIdentifier() {
		Translater translater = resolveTranslater();
		if (translater == null) {
			return "";
		} else {
			return translater.identifier();
		}
	}

	public ch.brisaren.simpleoutputlist.converter.Translater createTranslater() {
		Translater translater = resolveTranslater();
		if (translater != null) {
			return newInstance(translater.value());
		}
		return null;
	}

	private Map<Class<?>, Converter<?, ?>> createConvertersOnClass() {
		ConcurrentHashMap<Class<?>, Converter<?, ?>> mapConverters = new ConcurrentHashMap<Class<?>, Converter<?, ?>>();
		for (Class<? extends Converter<?, ?>> clazz : resolveConverters()) {
			Converter<?, ?> converter = newInstance(clazz);
			// When two converters report the same type, only the later one stays in the map.
			mapConverters.put(converter.getType(), converter);
		}
		return mapConverters;
	}

	private <T> T newInstance(Class<?> clazz) {
		try {
			@SuppressWarnings("unchecked")
			T converter = (T) clazz.newInstance();
			return converter;
		} catch (InstantiationException e) {
			throw new TechnicalException(e);
		} catch (IllegalAccessException e) {
			throw new TechnicalException(e);
		}
	}

	private Translater resolveTranslater() {
		return AnnotationResolver.resolveClassFirst(Translater.class, rowClass);
	}
}
