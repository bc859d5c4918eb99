/*
 * Builds list-output generators for five formats: PDF, Excel, CSV, HTML and flat file. Each static
 * method pairs the caller's value class with a default configuration for the given locale. It
 * returns the result only as the SimpleOutPutListGenerator interface, so callers never depend on a
 * concrete generator class.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.core.SimpleOutPutListGenerator;

import java.util.Locale;

public final class SimpleOuptutListFactory {

    /**
     * The private constructor stops anyone from creating an instance, so the class is used only
     * through its static build methods.
     */
    private SimpleOuptutListFactory() {
    }


    /**
     * Every build method calls Configurations.buildDefault with the given locale on each call,
     * then passes valueClass and that configuration to the chosen generator.
     */
    public static <T> SimpleOutPutListGenerator<T> buildPdf(Class<T> valueClass, Locale locale) {
        Configuration<T> configuration = Configurations.buildDefault(locale);
        return new PdfGenerator<T>(valueClass, configuration);

    }

    /**
     * The xls method returns an ExcelGenerator. Its signature matches the other four, so a caller
     * picks a format just by choosing which method to call.
     */
    public static <T> SimpleOutPutListGenerator<T> buildXls(Class<T> valueClass, Locale locale) {
        Configuration<T> configuration = Configurations.buildDefault(locale);
        return new ExcelGenerator<T>(valueClass, configuration);
    }

    public static <T> SimpleOutPutListGenerator<T> buildCsv(Class<T> valueClass, Locale locale) {
        Configuration<T> configuration = Configurations.buildDefault(locale);
        return new CsvGenerator<T>(valueClass, configuration);

    }

    public static <T> SimpleOutPutListGenerator<T> buildHtml(Class<T> valueClass, Locale locale) {
        Configuration<T> configuration = Configurations.buildDefault(locale);
        return new HtmlGenerator<T>(valueClass, configuration);

    }

    public static <T> SimpleOutPutListGenerator<T> buildFlatFile(Class<T> valueClass, Locale locale) {
        Configuration<T> configuration = Configurations.buildDefault(locale);
        // The flat-file generator gets the same default configuration as the other formats. No
        // format-specific settings are applied here.
        return new FlatFileGenerator<T>(valueClass, configuration);
    }


}
