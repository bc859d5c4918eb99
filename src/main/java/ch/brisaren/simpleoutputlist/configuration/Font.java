package ch.brisaren.simpleoutputlist.configuration;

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
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(size);
		result = prime * result + ((familly == null) ? 0 : familly.hashCode());
		result = prime * result + ((fontStyle == null) ? 0 : fontStyle.hashCode());
		result = prime * result + ((color == null) ? 0 : color.hashCode());
		return result;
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
		return Float.floatToIntBits(size) == Float.floatToIntBits(other.size) && fontStyle == other.fontStyle
				&& (familly == null ? other.familly == null : familly.equals(other.familly))
				&& (color == null ? other.color == null : color.equals(other.color));
	}
}
