/*
 * Immutable holder of four float margins, passed to the constructor in the order the class comment
 * gives and read back through one getter each; there is no equals or hashCode, so instances
 * compare by identity.
 */
package ch.brisaren.simpleoutputlist.configuration;

/**
 * Les marges autour du document, dans l'ordre left, top, right, bottom.
 */
public final class Document {
	private final float marginLeft;
	private final float marginTop;
	private final float marginRight;
	private final float marginBottom;

	/**
	 * The values are stored as given, with no check on sign or size.
	 */
	public Document(float marginLeft, float marginTop, float marginRight, float marginBottom) {
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getMarginBottom() {
		return marginBottom;
	}

	@Override
	public String toString() {
		return "Document [marginLeft=" + marginLeft + ", marginTop=" + marginTop + ", marginRight=" + marginRight + ", marginBottom=" + marginBottom + "]";
	}
}
