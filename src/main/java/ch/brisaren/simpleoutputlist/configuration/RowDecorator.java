/*
 * Callback that returns a RowStyle for a given row and its index.
 */
package ch.brisaren.simpleoutputlist.configuration;

public interface RowDecorator<T> {
	RowStyle decorat(T row, int index);
}
