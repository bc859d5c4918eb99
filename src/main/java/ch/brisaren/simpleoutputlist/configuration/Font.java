/*
 * Immutable font description combining a size, a family name, a style and a Color; the no-argument
 * constructor delegates to the full one with the defaults, and equality and hashing cover all four
 * fields.
 */
package ch.brisaren.simpleoutputlist.configuration;

import java.util.Objects;

/**
 * The default Font is Helvetica 9, normal and black, which both the PDF and the Excel output
 * accept.
 */
public final class Font {
	private final float size;
	private final String familly;
	private final FontStyle fontStyle;
	private final Color color;

	public Font() {
		// A new black Color is built on each call, yet two default fonts still compare equal
		// because Color.equals compares values.
		this(9.0F, "Helvetica", FontStyle.NORMAL, new Color(0, 0, 0));
	}

	public Font(float size, String familly, FontStyle fontStyle, Color color) {
		this.size = size;
		this.familly = familly;
		this.fontStyle = fontStyle;
		this.color = color;
	}

	public float getSize() {
		return size;
	}

	public String getFamilly() {
		return familly;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public String toString() {
		return "Font [size=" + size + ", familly=" + familly + ", fontStyle=" + fontStyle + ", color=" + color + "]";
	}

	@Override
	public int hashCode() {
		return Objects.hash(size, familly, fontStyle, color);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Font other = (Font) obj;
		// Float.compare makes two NaN sizes equal and 0.0 and -0.0 different, which matches the
		// boxed Float hashing that Objects.hash uses; Objects.equals lets family and colour be
		// null.
		return Float.compare(size, other.size) == 0 && Objects.equals(familly, other.familly) && fontStyle == other.fontStyle
				&& Objects.equals(color, other.color);
	}
}
