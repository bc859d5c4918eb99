/*
 * Builds CSV text in memory as lists are added and writes it to a file when generate is called.
 * Each addList call appends an optional header line and one line per row, with cells made by
 * buildLine through buildCell and the ValueResolver CSV quoting. Title, subtitle, details and jump
 * calls are ignored. generate needs addList to have run first, since it logs the last list's size
 * and writes the text gathered so far with the configuration's encoder.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.core.ColumnDefinition;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.core.ListOutPutGenerator;
import ch.brisaren.simpleoutputlist.core.ValueResolver;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Générateur de liste au format CSV
 * 
 */
class CsvGenerator<T> extends ListOutPutGenerator<T> {
    private final static Logger LOG = LoggerFactory.getLogger(CsvGenerator.class);
    /**
     * Goes between cells and between header names, and is set once and checked for null in the
     * constructor.
     */
    private final String separator;
    /**
     * Holds only the latest list given to addList, and generate uses it just to log its size.
     */
    private Collection<? extends T> values;

    /**
     * Gathers every header and row across all addList calls, and generate writes it out whole.
     */
    private StringBuilder result = new StringBuilder();

    CsvGenerator(Class<T> valueClass, String separator, Configuration<T> configuration) {
        super(valueClass, configuration);
        checkNotNull(separator, "separator");
        this.separator = separator;
    }

    /**
     * Constructeur, avec ";" comme séparateur
     * 
     * @param valueClass Class Objet à manipuler
     * @param configuration
     */
    CsvGenerator(Class<T> valueClass, Configuration<T> configuration) {
        this(valueClass, ";", configuration);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public File generate(String fileName) {
        LOG.debug("Generate file with header {}", fileName);
        LOG.debug("Nb row: {}", values.size());
        OutputStreamWriter writer = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            // getExtension() is always appended, so fileName must be given without an extension.
            file = new File(fileName + getExtension());
            fileOutputStream = new FileOutputStream(file); // Just truncates this file if it exists
            writer = new OutputStreamWriter(fileOutputStream, configuration.getEncoder());
            writer.append(result);
            return file;
        } catch (IOException e) {
            throw new TechnicalException(e);
        } finally {
            // Closing the writer flushes its encoded bytes into the file, and closing the stream
            // afterwards does nothing more if the writer already closed it.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LOG.error("Unabel to close file: {}", fileName, e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LOG.error("Unabel to close file: {}", fileName, e);
                }
            }
        }
    }

    /**
     * Extension of the written file
     */
    String getExtension() {
        // generate appends this to the given name, so generate("out") writes out.csv.
        return ".csv";
    }

    /**
     * Append the header line, columns separated by the separator
     */
    StringBuilder buildHeader(StringBuilder result) {
        // The flag keeps the separator off the front, so columns A, B and C with ";" give "A;B;C".
        boolean first = true;
        for (ColumnDefinition column : columns) {
            if (first) {
                result.append(column.resolveHeader(translater, identifier, configuration.getLocale(),
                        configuration.isTranslaterDisabled()));
            } else {
                result.append(separator).append(
                        column.resolveHeader(translater, identifier, configuration.getLocale(),
                                configuration.isTranslaterDisabled()));
            }
            first = false;
        }
        return result;

    }

    @Override
    public <I> I buildCell(ColumnDefinition column, ValueResolver resolver, T rowValue, I line, int index, int rowNum) {
        // String values come back quoted, with inner quotes doubled and an optional leading '=',
        // so a text such as a;b stays one cell, while other types are left bare.
        String value = resolver.resolveValueAsStringForCsv();
        // index is the column position counted by buildLine, so only column 0 goes without a
        // leading separator, and line is the shared result buffer passed in by addList.
        if (index == 0) {
            ((StringBuilder) line).append(value);
        } else {
            ((StringBuilder) line).append(separator).append(value);
        }
        return line;

    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void addDetails(Details values) {
        // Does nothing
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void addTitle(String title, Align align) {
        // Does nothing
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public CsvGenerator<T> getImplementedClass() {
        return this;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void addList(Collection<? extends T> values, boolean addHeader) {
        this.values = values;
        StringBuilder carriageReturn = new StringBuilder("\n");
        // A list after another one starts on a new line, since no newline follows the last row.
        if (result.length() > 0 && result.charAt(result.length() - 1) != '\n') {
            result.append(carriageReturn);
        }
        // addHeader is the interface's isFirst flag, so only lists marked as first get a header
        // line.
        if (addHeader) {
            buildHeader(result).append(carriageReturn);
        }
        // cpt counts the rows so that no newline follows the last one: three rows give
        // row1\nrow2\nrow3.
        int cpt = 0;
        for (Iterator<? extends T> iterator = values.iterator(); iterator.hasNext();) {
            T row = iterator.next();
            // rowNum is always 0 here because buildCell does not use it.
            buildLine(row, result, 0);
            if (cpt != values.size() - 1) {
                result.append(carriageReturn);
            }
            cpt++;
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void jump() {
        // Does nothing
    }

    String getResult() {
        return this.result.toString();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void addSubtitle(String subTitle) {
        // Does nothing
    }

}
