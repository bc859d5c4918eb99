package ch.brisaren.simpleoutputlist.configuration;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Locale;

public final class Configuration<T> {
	/**
	 * Margins in left, top, right, bottom order, so the default is 10 left, 30 top, 10 right, 30
	 * bottom.
	 */
	private Document document = new Document(10, 30, 10, 30);
	private final RowStyle header = new RowStyle();
	private final RowStyle row = new RowStyle();
	private final RowStyle titre = new RowStyle();
	/**
	 * Stays null until setRowDecorator is called.
	 */
	private RowDecorator<T> rowDecorator;
	/**
	 * The encoder defaults to UTF-8 and is replaced as a whole by setCharsetEncoding.
	 */
	private CharsetEncoder encoder = Charset.forName("UTF-8").newEncoder();
	private Locale locale = Locale.ENGLISH;
	/**
	 * These flags only ever go from false to true, since no method turns them back off.
	 */
	private Boolean translaterDisabled = false;
	private Boolean convertersDisabled = false;

	// Setter
	// ---------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Les marges autour du document
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @return
	 */
	public Configuration<T> setDocumentMargin(float left, float top, float right, float bottom) {
		// A new Document replaces the old one, so all four margins must be given on every call.
		document = new Document(left, top, right, bottom);
		return this;
	}

	/**
	 * Style de la ligne d'entête (header)
	 * 
	 * @param size
	 * @param familly
	 * @param fontStyle
	 * @param red
	 * @param green
	 * @param blue
	 * @return
	 */
	public Configuration<T> setHeaderFont(float size, String familly, FontStyle fontStyle, int red, int green, int blue) {
		// This replaces the whole font, including size, family, style and colour, on the shared
		// header style.
		header.setFont(size, familly, fontStyle, red, green, blue);
		return this;
	}

	public Configuration<T> setHeaderBackGroundColor(int red, int green, int blue) {
		header.setBackGroundColor(red, green, blue);
		return this;
	}

	public Configuration<T> setHeaderBorderColor(int red, int green, int blue) {
		header.setBorderColor(red, green, blue);
		return this;
	}

	/**
	 * Style des lignes
	 * 
	 * @param size
	 * @param familly
	 * @param fontStyle
	 * @param red
	 * @param green
	 * @param blue
	 * @return
	 */
	public Configuration<T> setRowFont(float size, String familly, FontStyle fontStyle, int red, int green, int blue) {
		row.setFont(size, familly, fontStyle, red, green, blue);
		return this;
	}

	public Configuration<T> setRowBackGroundColor(int red, int green, int blue) {
		row.setBackGroundColor(red, green, blue);
		return this;
	}

	public Configuration<T> setRowBorderColor(int red, int green, int blue) {
		row.setBorderColor(red, green, blue);
		return this;
	}

	public Configuration<T> setTitreFont(float size, String familly, FontStyle fontStyle, int red, int green, int blue) {
		titre.setFont(size, familly, fontStyle, red, green, blue);
		return this;
	}

	/**
	 * Implementation custom de la classe RowDecorator
	 * 
	 * @return
	 */
	public Configuration<T> setRowDecorator(RowDecorator<T> decorator) {
		rowDecorator = decorator;
		return this;
	}

	// Getters
	// ---------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * @return the rowDecorator
	 */
	public RowDecorator<T> getRowDecorator() {
		return rowDecorator;
	}

	/**
	 * @return the marginLeft
	 */
	public float getDocumentMarginLeft() {
		return document.getMarginLeft();
	}

	/**
	 * @return the marginTop
	 */
	public float getDocumentMarginTop() {
		return document.getMarginTop();
	}

	/**
	 * @return the marginRight
	 */
	public float getDocumentMarginRight() {
		return document.getMarginRight();
	}

	/**
	 * @return the marginBottom
	 */
	public float getDocumentMarginBottom() {
		return document.getMarginBottom();
	}

	/**
	 * @return the header
	 */
	public RowStyle getHeader() {
		// This returns the live instance, so changes made through it also change this
		// configuration.
		return header;
	}

	/**
	 * @return the row
	 */
	public RowStyle getRow() {
		return row;
	}

	/**
	 * @return the titre
	 */
	public RowStyle getTitre() {
		return titre;
	}

	/**
	 * @return the encoder
	 */
	public CharsetEncoder getEncoder() {
		return encoder;
	}

	/**
	 * @param charsetName the name of the charset used to build the encoder
	 */
	public Configuration<T> setCharsetEncoding(String charsetName) {
		// Charset.forName throws for an unknown or malformed name, and the previous encoder is
		// then kept.
		encoder = Charset.forName(charsetName).newEncoder();
		return this;
	}

	/**
	 * @return the locale
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @param locale the locale to set
	 */
	public void setLocal(Locale locale) {
		this.locale = locale;
	}

	public Configuration<T> disabledConverter() {
		convertersDisabled = true;
		return this;
	}

	public Configuration<T> disabledTranslater() {
		translaterDisabled = true;
		return this;
	}

	public Boolean isTranslaterDisabled() {
		return translaterDisabled;
	}

	public Boolean isConvertersDisabled() {
		return convertersDisabled;
	}

	@Override
	public String toString() {
		// The disabled flags are not part of this text.
		return "Configuration [document=" + document + ", header=" + header + ", row=" + row + ", titre=" + titre + ", rowDecorator=" + rowDecorator + ", encoder="
				+ encoder.charset().displayName() + ", locale=" + locale + "]";
	}
}
