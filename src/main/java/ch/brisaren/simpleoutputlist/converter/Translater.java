package ch.brisaren.simpleoutputlist.converter;

import java.util.Locale;

public interface Translater {
	/**
	 * The key is the column name, and the identifier comes from the Translater annotation.
	 */
	String translate(String key, String identifier, Locale locale);
}
