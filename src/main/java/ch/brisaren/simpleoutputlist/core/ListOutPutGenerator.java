package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.converter.Translater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe parent de tous les implementations qui g&eacute;n&egrave;rent des fichiers en standardisant le processus
 * d'appel aux fonction de la classe d'implémentation
 * 
 * @param <T> Type d'objet qui sera manipulé pour l'impression
 */
public abstract class ListOutPutGenerator<T> implements SimpleOutPutListGenerator<T> {
    private static final Logger LOG = LoggerFactory.getLogger(ListOutPutGenerator.class);

    protected final List<ColumnDefinition> columns;
    protected Translater translater;
    protected String identifier;
    protected Configuration<T> configuration;

    /**
     * Constructeur
     * 
     * @param valueClass Class Objet à manipuler
     * @param configuration
     */
    public ListOutPutGenerator(Class<T> valueClass, Configuration<T> configuration) {
        // Both checks run before any reflection, so a null argument fails at once with an
        // IllegalArgumentException that names the parameter.
        checkNotNull(valueClass, "valueClass");
        checkNotNull(configuration, "configuration");
        this.configuration = configuration;
        final long start = System.nanoTime();
        LOG.debug("----Simple Output list reflection start----");
        LOG.debug("    Building informations for: {}", valueClass);
        LOG.debug("    Output class used: {}", getClass());
        // Columns, translater and identifier all come from this one reflection pass over
        // valueClass. The columns list then stays fixed for the generator's lifetime.
        ColumnsDefinitionBuilder columnsDefinitionBuilder = new ColumnsDefinitionBuilder(valueClass);
        this.columns = columnsDefinitionBuilder.getColumnsDefinitions();
        this.translater = columnsDefinitionBuilder.getHeaderTranslater();
        this.identifier = columnsDefinitionBuilder.getIdentifier();
        LOG.debug("    translater founded {}", translater);
        logColumns();
        // Guarded so the elapsed time is only computed when debug is on. Dividing nanoseconds by
        // 1000000 gives milliseconds, e.g. 2500000 ns logs as 2ms.
        if (LOG.isDebugEnabled()) {
            LOG.debug("----End building (time introspection: {}ms) {}-----", (System.nanoTime() - start) / 1000000,
                    this.getClass());
        }
    }

    /**
     * Abstract function to build the element to fill the row line
     * 
     * @param column
     * @param value
     * @param rowValue
     * @param line
     * @param index
     * @param rowNum
     * @return The line constructed
     */
    protected abstract <I> I buildCell(ColumnDefinition column, ValueResolver value, T rowValue, I line, int index,
            int rowNum);

    /**
     * build a new line
     * 
     * @param row Current object
     * @param line the row to fill
     * @param indexRow Index of the row
     * @return
     */
    public final <I> I buildLine(
            T row, I line, int indexRow) {

        // Column position passed to buildCell, starting at 0 so an implementation can tell the
        // first column from the others.
        int i = 0;
        for (ColumnDefinition column : columns) {
            // A new resolver is built for every cell, reading the locale and the converter flag
            // from the configuration each time.
            ValueResolver resolver = column.buildValueResolver(row, configuration.getLocale(),
                    configuration.isConvertersDisabled());
            // The returned value is reassigned, so an implementation may return a different object
            // than the line it received.
            line = buildCell(column, resolver, row, line, i, indexRow);
            i++;
        }
        return line;
    }

    /**
     * Helps to validate. Throws a <code>{@link IllegalArgumentException}</code> if one of
     * the parameter is null
     * 
     * @param object
     */
    public final static void checkNotNull(Object object, String parametreName) {
        if (object == null) {
            throw new IllegalArgumentException("[" + parametreName + "] can't be null");
        }
    }

    /**
     * This method separates the list of objects according to the limit passed in parameter
     * 
     * @param list create list
     * @param limit 0 or inferior to zero is not accepted
     * @return
     */
    public static <T> List<List<T>> split(Collection<? extends T> list, Integer limit) {
        // A null limit fails here with a NullPointerException when the Integer is unboxed.
        if (limit <= 0) {
            throw new IllegalArgumentException("The limit is less than or equal to zero, limit passed: " + limit);
        }
        List<List<T>> listSplit = new ArrayList<List<T>>();
        List<T> temp = new ArrayList<T>();
        int i = 0;
        for (Iterator<? extends T> iterator = list.iterator(); iterator.hasNext();) {
            // A new chunk starts just before every limit-th element. E.g. five elements with limit
            // 2 give [[a,b],[c,d],[e]]; an empty collection gives an empty list.
            if (i % limit == 0 && i > 0) {
                listSplit.add(temp);
                temp = new ArrayList<T>();
            }
            temp.add(iterator.next());
            i++;
        }
        if (!temp.isEmpty()) {
            listSplit.add(temp);
        }
        return listSplit;
    }

    /**
     * Log the columns
     */
    private void logColumns() {
        LOG.debug("  nb columns {}", columns.size());
        if (LOG.isDebugEnabled()) {
            for (ColumnDefinition column : columns) {
                LOG.debug("    {}", column);
            }
        }
    }
}
