/*
 * Immutable RGB colour value: three ints set once in the constructor, read through getters, and
 * compared by value, so two instances with the same components are equal and hash alike.
 */
package ch.brisaren.simpleoutputlist.configuration;

/**
 * Une couleur RGB, chaque composante de 0 à 255.
 */
public final class Color {
	private final int red;
	private final int green;
	private final int blue;

	public Color(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	@Override
	public String toString() {
		return "Color [red=" + red + ", green=" + green + ", blue=" + blue + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the components in red, green, blue order with multiplier 31; for example (0,0,0)
		// gives 31, then 961, then 29791, and swapping red and blue usually changes the result.
		result = prime * result + red;
		result = prime * result + green;
		result = prime * result + blue;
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
		Color other = (Color) obj;
		return red == other.red && green == other.green && blue == other.blue;
	}
}
