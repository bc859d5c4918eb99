/*
 * Fluent builder that collects output settings and content, then drives a generator. Setters
 * return the builder so calls can be chained, and content calls are forwarded to a Container.
 * build() validates first, then creates the generator that matches the output type. It writes the
 * title, replays each section in order and returns the result of generate. Each build() call
 * constructs a new generator from the current settings.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.core.SimpleOutPutListGenerator;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import java.util.Collection;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleOutputListBuilder<T> {
    private static final Logger LOG = LoggerFactory.getLogger(SimpleOutputListBuilder.class);
    /**
     * Holds the title, output name and sections, filled by the content methods below.
     */
    private Container<T> container = new Container<T>();
    private Class<T> valueClass;
    private Configuration<T> configuration;
    private OutputType outputType;
    private boolean isLocalSetted;

    public SimpleOutputListBuilder() {
        // Starts from a default configuration, so calling configure is optional.
        configuration = Configurations.buildDefault();
        isLocalSetted = false;
    }

    public SimpleOutputListBuilder<T> classValue(Class<T> valueClass) {
        this.valueClass = valueClass;
        return this;
    }

    /**
     * Replaces the whole configuration, including a locale set earlier through local(); to keep a
     * chosen locale, call local() after configure.
     */
    public SimpleOutputListBuilder<T> configure(Configuration<T> configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * Set local for Locale
     */
    public SimpleOutputListBuilder<T> local(Locale local) {
        // Marks the locale as chosen so build() skips its warning; the locale is written into the
        // current configuration object itself.
        this.isLocalSetted = true;
        this.configuration.setLocal(local);
        return this;
    }

    /**
     * Add a list of value in the builder
     */
    public SimpleOutputListBuilder<T> addList(Collection<? extends T> list) {
        container.addList(list);
        return this;
    }

    public SimpleOutputListBuilder<T> title(String title, Align align) {
        container.title(title, align);
        return this;
    }

    public SimpleOutputListBuilder<T> headerDetails(Details details) {
        container.headerDetails(details);
        return this;
    }

    public SimpleOutputListBuilder<T> footerDetails(Details details) {
        container.footerDetails(details);
        return this;
    }

    public SimpleOutputListBuilder<T> outputName(String name) {
        container.outputName(name);
        return this;
    }

    public SimpleOutputListBuilder<T> subTitle(String title) {
        container.subTitle(title);
        return this;
    }

    public SimpleOutputListBuilder<T> noHeader() {
        container.noHeader();
        return this;
    }

    public SimpleOutputListBuilder<T> asPdf() {
        // Each as..() call overwrites outputType, so the last one called wins.
        outputType = OutputType.PDF;
        return this;
    }

    public SimpleOutputListBuilder<T> asHtml() {
        outputType = OutputType.HTML;
        return this;
    }

    public SimpleOutputListBuilder<T> asCsv() {
        outputType = OutputType.CSV;
        return this;
    }

    public SimpleOutputListBuilder<T> asExcel() {
        outputType = OutputType.EXCEL;
        return this;
    }

    public SimpleOutputListBuilder<T> jump() {
        container.jump();
        return this;
    }

    public <R> R build() {
        // Only a warning: the build continues with the configuration's locale.
        if (!isLocalSetted) {
            LOG.warn("Local not setted. Default value {} will be used", configuration.getLocale().toString());
        }
        // Validation runs before any generator is created, so a missing setting fails without
        // producing output.
        checkMandatoryParams();
        SimpleOutPutListGenerator<T> generator = resolveGenerator();

        // The title is written once, before all sections.
        if (container.hasTitle()) {
            generator.addTitle(container.getTitle(), container.getTitleAlign());
        }
        // For each section: details before, then the list, details after, subtitle and an optional
        // page break. The PDF generator ignores subtitles.
        for (SectionContainer<T> sectionContainer : container.getSections()) {
            if (sectionContainer.hasBeforeDetail()) {
                generator.addDetails(sectionContainer.getBeforeDetail());
            }

            if (sectionContainer.hasList()) {
                // hasHeader decides whether the generator puts a header row on this list.
                generator.addList(sectionContainer.getList(), sectionContainer.hasHeader());
            }

            if (sectionContainer.hasAfterDetail()) {
                generator.addDetails(sectionContainer.getAfterDetail());
            }
            if (sectionContainer.hasSubtitle()) {
                generator.addSubtitle(sectionContainer.getSubTitle());
            }
            if (sectionContainer.isJump()) {
                generator.jump();
            }
        }
        // Returns what generate yields; for the PDF generator that is the written File.
        return generator.generate(container.getOutputName());
    }

    private void checkMandatoryParams() {
        // All problems are appended to one message and thrown together, so the caller sees every
        // missing setting at once.
        String message = "";

        if (outputType == null) {
            message = message
                    + "You must specfy the output type, use the funciton as..() to do that. Exemple:builder.asPdf() ";
        }

        if (valueClass == null) {
            message = message + "You must specfy the classValue, used the funciton classValue(...) to do that ";
        }

        if (configuration == null) {
            message = message + "You must specfy the configuration, used the funciton configuration(...) to do that ";
        }

        // At least one section is required.
        if (container.getSections().isEmpty()) {
            message = message + "You must add minimun one list, used the funciton addList(...) to do that ";
        }

        // outputType is tested for null first; an output name is demanded only for types that
        // declare it mandatory.
        if (container.isOutputNameEmpty() && outputType != null && outputType.isOutputNameMandatory()) {
            message = message + "You must specfy the outPutName to genearte the " + outputType
                    + " doucment, used the funciton outPutName(...) to do that ";
        }

        if (message.length() > 0) {
            throw new TechnicalException(message);
        }
    }

    SimpleOutPutListGenerator<T> resolveGenerator() {
        // Each call builds a new generator; creating a PdfGenerator already opens its PDF
        // document.
        SimpleOutPutListGenerator<T> generator = null;
        LOG.debug("The outputType {} will be used for the generation.", outputType);
        // build() has already rejected a null outputType by the time this switch runs, and an enum
        // value without a case here fails with TechnicalException.
        switch (outputType) {

            case PDF:
                generator = new PdfGenerator<T>(valueClass, configuration);
                break;

            case HTML:
                generator = new HtmlGenerator<T>(valueClass, configuration);
                break;

            case CSV:
                generator = new CsvGenerator<T>(valueClass, configuration);
                break;

            case EXCEL:
                generator = new ExcelGenerator<T>(valueClass, configuration);
                break;
            case FLAT:
                generator = new FlatFileGenerator<T>(valueClass, configuration);
                break;
            default:
                throw new TechnicalException("Enum not found, you must add this enum " + outputType
                        + " in the function resolveGenerator !");

        }
        return generator;
    }

}
