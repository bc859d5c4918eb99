/*
 * Creates the value resolver for one cell by delegating to the column definition, passing the row,
 * the configured locale and whether converters are disabled.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.core.ColumnDefinition;
import ch.brisaren.simpleoutputlist.core.ValueResolver;

import java.util.concurrent.ConcurrentHashMap;

public class ResolversErrors<T> {
    ConcurrentHashMap<Object, ValueResolver> resolverErrors = new ConcurrentHashMap<>();

    public ValueResolver resolve(Object row, ColumnDefinition column, Configuration<T> configuration) {
        return column.buildValueResolver(row, configuration.getLocale(),
                configuration.isConvertersDisabled());
    }

}
