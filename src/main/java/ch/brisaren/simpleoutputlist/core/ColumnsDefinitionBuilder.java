/*
 * Turns a row class into an ordered list of ColumnDefinition. Each public getter that carries
 * Column, directly or through an interface, gets its converter and ColumnStyle resolved, and the
 * list is then sorted by Column order. The builder also keeps the header Translater instance and
 * its identifier from the class-level Translater annotation.
 */
package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.Column;
import ch.brisaren.simpleoutputlist.annotation.style.ColumnStyle;
import ch.brisaren.simpleoutputlist.converter.Converter;
import ch.brisaren.simpleoutputlist.converter.Translater;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ColumnsDefinitionBuilder {
	private final List<ColumnDefinition> definitions;
	private final Translater headerTranslater;
	private final String identifier;
	private final ConverterResolver converterResolver;

	ColumnsDefinitionBuilder(Class<?> rowClass) {
		// This must run first, because createColumnDefinition uses converterResolver to pick each
		// getter's converter.
		converterResolver = new ConverterResolver(rowClass);
		definitions = createColumnDefinition(rowClass);
		headerTranslater = converterResolver.createTranslater();
		identifier = converterResolver.resolveIdentifier();
		sortColumns(definitions);
	}

	public List<ColumnDefinition> getColumnsDefinitions() {
		return definitions;
	}

	public String getIdentifier() {
		return identifier;
	}

	public Translater getHeaderTranslater() {
		return headerTranslater;
	}

	private void sortColumns(List<ColumnDefinition> list) {
		Collections.sort(list, new Comparator<ColumnDefinition>() {
			@Override
			public int compare(ColumnDefinition column1, ColumnDefinition column2) {
				// Collections.sort is stable, so columns with equal order, such as both 0, keep
				// the order getMethods returned them in, which the JVM does not fix.
				return column1.getOrder().compareTo(column2.getOrder());
			}
		});
	}

	private List<ColumnDefinition> createColumnDefinition(Class<?> rowClass) {
		List<ColumnDefinition> list = new ArrayList<ColumnDefinition>();
		for (Method method : rowClass.getMethods()) {
			Column column = AnnotationResolver.resolveClassFirst(Column.class, method);
			if (column != null) {
				Converter<?, ?> converter = converterResolver.resolveConverterToUse(method);
				ColumnStyle columnStyle = AnnotationResolver.resolveClassFirst(ColumnStyle.class, method);
				ColumnDefinition columnDefinition = new ColumnDefinition(converter, method, column, columnStyle);
				list.add(columnDefinition);
			}
		}
		return list;
	}
}
