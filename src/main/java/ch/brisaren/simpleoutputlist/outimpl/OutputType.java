/*
 * Lists the output formats, each flagged with whether an output name must be given; only HTML does
 * not require one.
 */
package ch.brisaren.simpleoutputlist.outimpl;

/**
 * Implémentations disponibles
 */
public enum OutputType {

    PDF(true),
    CSV(true),
    HTML(false),
    EXCEL(true),
    FLAT(true);

    private boolean outputNameMandatory;

    OutputType(boolean outputNameMandatory) {
        this.outputNameMandatory = outputNameMandatory;
    }

    public boolean isOutputNameMandatory() {
        return outputNameMandatory;
    }
}
