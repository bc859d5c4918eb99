/*
 * Font weight or slant; each isX method is true only for its own constant.
 */
package ch.brisaren.simpleoutputlist.configuration;

public enum FontStyle {
	BOLD, ITALIC, NORMAL;

	public boolean isBold() {
		return BOLD == this;
	}

	public boolean isItalic() {
		return ITALIC == this;
	}

	public boolean isNormal() {
		return NORMAL == this;
	}
}
