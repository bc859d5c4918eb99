/*
 * Builds the details block as a list of lines, each a list of Detail cells. add appends to the
 * current line and creates the first line on the first call. newLigne opens a new line and makes
 * it current. addCellAfter pads every line with empty cells up to the length of the longest line,
 * so the block forms a rectangle.
 */
package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.style.Align;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Details of a document
 * 
 * 
 */
public final class Details {
	public final static Logger LOG = LoggerFactory.getLogger(Details.class);
	private final List<List<Detail>> ligne = new LinkedList<List<Detail>>();
	private int currentLigne;
	private int sizeMax;

	/**
	 * 
	 * @param name
	 * @param value
	 * @param align align of the text
	 * @return
	 */
	public Details add(String name, String value, Align align) {
		Detail detail = null;
		// Null values become an empty string, so only padding cells ever carry a null value.
		if (value == null) {
			LOG.warn("Null value give for the detail({}), this value will be replace by a empty string", name);
			detail = new Detail(name, "", align);
		} else {
			detail = new Detail(name, value, align);
		}

		// currentLigne starts at 0, which matches the line created here.
		if (ligne.isEmpty()) {
			List<Detail> params = new ArrayList<Detail>();
			params.add(detail);
			ligne.add(params);
		} else {
			ligne.get(currentLigne).add(detail);
		}
		return this;
	}

	/**
	 * 
	 * @param name
	 * @param value
	 * @return Details
	 */
	public Details add(String name, String value) {
		return add(name, value, Align.LEFT);
	}

	/**
	 * Add an empty string
	 * 
	 * @return
	 */
	public Details addEmpty() {
		return add(null, "", Align.LEFT);
	}

	/**
	 * Add an empty string (n times)
	 * 
	 * @return
	 */
	public Details addEmpty(int n) {
		for (int i = 0; i < n; i++) {
			add(null, "", Align.LEFT);
		}
		return this;
	}

	public Details newLigne() {
		List<Detail> params = new ArrayList<Detail>();
		ligne.add(params);
		currentLigne = ligne.size() - 1;
		return this;
	}

	public void addCellAfter() {
		computeSizeMax();
		for (List<Detail> l : ligne) {
			if (sizeMax != l.size()) {
				// For example, lines of 3, 1 and 2 cells get 0, 2 and 1 padding cells, so all
				// three end with 3.
				int nbElementToCreate = sizeMax - l.size();
				for (int i = 0; i < nbElementToCreate; i++) {
					l.add(new Detail(null, null, null));
				}
			}
		}
	}

	/**
	 * Get the number of the column
	 * 
	 * @return
	 */
	public int getNbColumn() {
		computeSizeMax();
		return sizeMax;
	}

	public List<List<Detail>> getLignes() {
		return ligne;
	}

	private void computeSizeMax() {
		for (List<Detail> l : ligne) {
			if (sizeMax < l.size()) {
				sizeMax = l.size();
			}
		}
	}

}
