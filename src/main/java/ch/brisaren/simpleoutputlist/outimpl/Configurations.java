/*
 * Builds a preset Configuration with Cp1252 encoding, page margins, Helvetica fonts for header,
 * rows and title, header and border colours, and a row decorator that shades alternate rows. The
 * Locale overload sets a locale on top of the same preset.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.configuration.FontStyle;
import ch.brisaren.simpleoutputlist.configuration.RowDecorator;
import ch.brisaren.simpleoutputlist.configuration.RowStyle;

import java.util.Locale;

class Configurations {

    public static <T> Configuration<T> buildDefault() {
        Configuration<T> configuration = new Configuration<T>();
        configuration.setCharsetEncoding("Cp1252");
        configuration.setDocumentMargin(15.0F, 20.0F, 15.0F, 30.0F);
        configuration.setHeaderFont(9.0F, "Helvetica", FontStyle.BOLD, 255, 255, 255);
        configuration.setHeaderBackGroundColor(0, 112, 192);
        configuration.setRowFont(9.0F, "Helvetica", FontStyle.NORMAL, 0, 0, 0);
        configuration.setRowBorderColor(171, 187, 213);
        configuration.setTitreFont(13.0F, "Helvetica", FontStyle.BOLD, 142, 142, 142);
        configuration.setRowDecorator(new RowDecorator<T>() {
            /**
             *
             * {@inheritDoc}
             */
            @Override
            public RowStyle decorat(T objet, int rowNum) {
                RowStyle rowStyle = new RowStyle();
                // Rows with an even rowNum (0, 2, 4, ...) get the light background, while odd rows
                // keep the RowStyle defaults, which gives a striped list.
                if (rowNum % 2 == 0) {
                    rowStyle.setBackGroundColor(247, 252, 255);
                }
                return rowStyle;
            }
        });

        return configuration;
    }

    /**
     * The default configuration, with the given locale.
     */
    public static <T> Configuration<T> buildDefault(Locale locale) {
        // Starting from the full preset means only the locale differs, and each call builds a new
        // Configuration, so changing one leaves the others untouched.
        Configuration<T> configuration = buildDefault();
        configuration.setLocal(locale);
        return configuration;
    }
}
