/*
 * Holds a column's alignment, format text and optional width, splitting the width text into a
 * number and a Unit when the style is built.
 */
package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.style.Align;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class presents the styles (CSS) valid of the fields of an object
 * 
 */
public final class Style {
	private Align align;
	private String format;
	private Unit widthUnit;
	private float width;

	private static Pattern PATTERN = Pattern.compile("(?i)(\\d*\\.*\\d*)(%|mm|cm|px)");

	public Style() {
	}

	public Style(Align align, String format, String width) {
		this.align = align;
		this.format = format;

		if (width != null) {
			Matcher matcher = PATTERN.matcher(width);
			// find() takes the first match anywhere in the text, case ignored: "12.5mm" gives
			// width 12.5 and MM, and "30%" gives 30 and PERCENT.
			if (matcher.find()) {
				this.width = Float.valueOf(matcher.group(1));
				widthUnit = Unit.fromValue(matcher.group(2));
			}

		}
	}

	public Align getAlign() {
		return align;
	}

	public String getFormat() {
		return format;
	}

	public Unit getWidthUnit() {
		return widthUnit;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Only a width of +0.0, whether never set or parsed from "0px", counts as no width.
	 */
	public boolean hasWidth() {
		return Float.floatToRawIntBits(width) != 0;
	}
}
