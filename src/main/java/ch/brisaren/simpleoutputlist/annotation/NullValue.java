/*
 * Text written in place of a null cell: empty, null, or 0.
 */
package ch.brisaren.simpleoutputlist.annotation;

public enum NullValue {
	EMPTY(""), NULL("null"), ZERO("0");

	private String value;

	private NullValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
