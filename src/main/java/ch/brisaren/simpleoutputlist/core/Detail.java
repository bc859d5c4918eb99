/*
 * Immutable cell of the document details block, holding a label, its text and an alignment.
 * isEmpty is true when both name and value are null, as for the padding cells that
 * Details.addCellAfter adds.
 */
package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.style.Align;

/**
 * One Detail
 * 
 */
public final class Detail {
	private final String name;
	private final String value;
	private final Align align;

	public Detail(String name, String value, Align align) {
		this.name = name;
		this.value = value;
		this.align = align;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 
	 * @return the align
	 */
	public Align getAlign() {
		return align;
	}

	@Override
	public String toString() {
		return "Param [name=" + name + ", value=" + value + ", align=" + align + "]";
	}

	public boolean isEmpty() {
		return name == null && value == null;
	}
}
