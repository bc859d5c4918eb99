/*
 * Lists the width units a Style accepts and maps the unit text captured by Style's pattern to
 * them, ignoring case and rejecting any other text.
 */
package ch.brisaren.simpleoutputlist.core;

public enum Unit {
	MM, CM, PX, PERCENT;

	public boolean isPercent() {
		return this == PERCENT;
	}

	public static Unit fromValue(String unit) {
		Unit unitEnum;
		if ("mm".equalsIgnoreCase(unit)) {
			unitEnum = MM;
		} else if ("cm".equalsIgnoreCase(unit)) {
			unitEnum = CM;
		} else if ("px".equalsIgnoreCase(unit)) {
			unitEnum = PX;
		} else if ("%".equalsIgnoreCase(unit)) {
			unitEnum = PERCENT;
		} else {
			throw new IllegalArgumentException("Unit unsupported:" + unit);
		}
		return unitEnum;
	}
}
