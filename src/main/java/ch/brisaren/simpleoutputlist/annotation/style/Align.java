/*
 * Horizontal text alignment for a column or a detail cell.
 */
package ch.brisaren.simpleoutputlist.annotation.style;

public enum Align {
	CENTER, RIGHT, LEFT;
}
