package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.core.ColumnDefinition;
import ch.brisaren.simpleoutputlist.core.ValueResolver;

/**
 * Générateur de liste au format fichier plat (.txt): les valeurs brutes, sans guillemets ni '=',
 * séparées par une tabulation, avec la même ligne d'entête qu'en CSV.
 */
final class FlatFileGenerator<T> extends CsvGenerator<T> {
    private static final String SEPARATOR = "\t";

    FlatFileGenerator(Class<T> valueClass, Configuration<T> configuration) {
        super(valueClass, SEPARATOR, configuration);
    }

    @Override
    public <I> I buildCell(ColumnDefinition column, ValueResolver resolver, T rowValue, I line, int index, int rowNum) {
        if (index != 0) {
            ((StringBuilder) line).append(SEPARATOR);
        }
        ((StringBuilder) line).append(resolver.resolveValueAsString());
        return line;
    }

    @Override
    String getExtension() {
        return ".txt";
    }
}
