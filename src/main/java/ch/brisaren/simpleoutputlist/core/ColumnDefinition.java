/*
 * Holds what is needed to render one column: the getter to call, its optional converter, header
 * name, sort order, null-value text, the addEquals flag and a style. The constructor reads these
 * from the Column and ColumnStyle annotations once. Each row's value is produced through a
 * ValueResolver built for that row and locale.
 */
package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.Column;
import ch.brisaren.simpleoutputlist.annotation.NullValue;
import ch.brisaren.simpleoutputlist.annotation.style.ColumnStyle;
import ch.brisaren.simpleoutputlist.converter.Converter;
import ch.brisaren.simpleoutputlist.converter.Translater;

import java.lang.reflect.Method;
import java.util.Locale;

public final class ColumnDefinition {
	private final Converter<?, ?> converter;
	private final Method method;
	private final String fieldName;
	private final Integer order;
	private final NullValue nullValue;
	private final boolean addEquals;
	private final Style style;
	private final boolean stylePresent;

	public ColumnDefinition(Converter<?, ?> converter, Method method, Column column, ColumnStyle columnStyle) {
		this.converter = converter;
		this.method = method;

		// Without a ColumnStyle, a Style is still created so getStyle never returns null. hasStyle
		// tells callers whether the style came from an annotation.
		if (columnStyle == null) {
			this.stylePresent = false;
			this.style = new Style();
		} else {
			this.style = new Style(columnStyle.align(), columnStyle.format(), columnStyle.width());
			this.stylePresent = true;
		}
		// column must not be null; the builder creates definitions only for getters that resolved
		// a Column.
		order = column.order();
		fieldName = column.name();
		nullValue = column.nullValue();
		addEquals = column.addEquals();
	}

	public Converter getConverter() {
		return converter;
	}

	public Method getMethod() {
		return method;
	}

	public NullValue getNullValue() {
		return nullValue;
	}

	public boolean hasConverter() {
		return converter != null;
	}

	public String getName() {
		return fieldName;
	}

	public Integer getOrder() {
		return order;
	}

	public boolean isAddEquals() {
		return addEquals;
	}

	public Style getStyle() {
		return style;
	}

	public boolean hasStyle() {
		return stylePresent;
	}

	public ValueResolver buildValueResolver(Object row, Locale locale, boolean disableConverter) {
		return new ValueResolver(this, row, locale, disableConverter);
	}

	public String resolveHeader(Translater translater, String identifier, Locale locale, boolean disableTranslater) {
		// With no translater, or with translation disabled, the raw Column name is the header, so
		// a name of "amount" stays "amount".
		if (translater == null || disableTranslater) {
			return fieldName;
		} else {
			return translater.translate(fieldName, identifier, locale);
		}
	}

	@Override
	public String toString() {
		if (converter == null) {
			return "ColumnInformation [converter=none" + ", method=" + method + ", column=" + fieldName + "]";
		} else {
			return "ColumnInformation [converter=" + converter.getClass().getName() + ", method=" + method + ", column=" + fieldName + "]";
		}
	}
}
