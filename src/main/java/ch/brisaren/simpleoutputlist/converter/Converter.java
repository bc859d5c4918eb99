package ch.brisaren.simpleoutputlist.converter;

import java.util.Locale;

/**
 * @param <T> type of the object as parameter
 * @param <R> type of the object as result
 * 
 */
public interface Converter<T, R> {
	/**
	 * Permet d'obtenir la valeur finale d'une colonne pour une ligne.
	 * 
	 * @param value valeur à convertir
	 * @param locale locale à utiliser
	 * @return Objet résultat de la conversion de l'input
	 */
	R getValue(T value, Locale locale);

	/**
	 * The key matched against a column method's exact return type. It must not be null, because it
	 * is stored in a ConcurrentHashMap.
	 */
	Class<T> getType();
}
