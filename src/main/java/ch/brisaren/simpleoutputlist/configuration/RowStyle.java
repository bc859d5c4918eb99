/*
 * Holds the font, background colour and border colour for one kind of table row. Configuration
 * keeps one each for the header, data rows and title, and a RowDecorator can return one per row.
 * Setters build new Color and Font objects from red, green and blue parts rather than changing the
 * existing ones. equals and hashCode use the same three fields, so styles with equal parts compare
 * and hash alike.
 */
package ch.brisaren.simpleoutputlist.configuration;

public final class RowStyle {
	/**
	 * Starting values until a setter replaces them: a default Font, a background of (255, 255,
	 * 255) and a border of (171, 187, 213).
	 */
	private Font font = new Font();
	private Color backGroundColor = new Color(255, 255, 255);
	private Color borderColor = new Color(171, 187, 213);

	/**
	 * Replaces the whole Font, so size, family, style and colour must all be passed together. A
	 * partial change needs the current values read back through the getters first.
	 */
	public void setFont(float size, String familly, FontStyle fontStyle, int red, int green, int blue) {
		font = new Font(size, familly, fontStyle, new Color(red, green, blue));
	}

	public void setBackGroundColor(int red, int green, int blue) {
		backGroundColor = new Color(red, green, blue);
	}

	public void setBorderColor(int red, int green, int blue) {
		borderColor = new Color(red, green, blue);
	}

	// Getters
	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * @return the borderColor
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	public float getFontSize() {
		return font.getSize();
	}

	public FontStyle getFontStyle() {
		return font.getFontStyle();
	}

	public String getFontFamilly() {
		return font.getFamilly();
	}

	public Color getFontColor() {
		return font.getColor();
	}

	/**
	 * @return the backGroundColor
	 */
	public Color getBgackGroundColor() {
		return backGroundColor;
	}

	// Misc
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public String toString() {
		return "RowStyle [font=" + font + ", backGroundColor=" + backGroundColor + ", borderColor=" + borderColor + "]";
	}

	@Override
	public int hashCode() {
		// Combines the fields with the multiplier 31 in the order background, border, font, and a
		// null field adds 0. Any field added to equals must be added here too.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((backGroundColor == null) ? 0 : backGroundColor.hashCode());
		result = prime * result + ((borderColor == null) ? 0 : borderColor.hashCode());
		result = prime * result + ((font == null) ? 0 : font.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Each field is compared null-safely: both null counts as equal, and only one null counts
		// as different.
		RowStyle other = (RowStyle) obj;
		if (backGroundColor == null) {
			if (other.backGroundColor != null) {
				return false;
			}
		} else if (!backGroundColor.equals(other.backGroundColor)) {
			return false;
		}
		if (borderColor == null) {
			if (other.borderColor != null) {
				return false;
			}
		} else if (!borderColor.equals(other.borderColor)) {
			return false;
		}
		if (font == null) {
			if (other.font != null) {
				return false;
			}
		} else if (!font.equals(other.font)) {
			return false;
		}
		return true;
	}
}
