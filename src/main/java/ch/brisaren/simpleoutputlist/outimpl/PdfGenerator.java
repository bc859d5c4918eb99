/*
 * Renders a report as a landscape A4 PDF with iText. The constructor opens a document that writes
 * into an in-memory buffer. The add methods then append titles, name/value detail tables and
 * column lists, each as a full-width table, and jump starts a new page. generate closes the
 * document, so it comes after all add calls. It then stamps every page with a page counter and the
 * current date and time, and writes the bytes to a .pdf file. Fonts and colours are built once
 * from the configuration and reused by the add methods.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.configuration.FontStyle;
import ch.brisaren.simpleoutputlist.configuration.RowDecorator;
import ch.brisaren.simpleoutputlist.configuration.RowStyle;
import ch.brisaren.simpleoutputlist.core.ColumnDefinition;
import ch.brisaren.simpleoutputlist.core.Detail;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.core.ListOutPutGenerator;
import ch.brisaren.simpleoutputlist.core.Style;
import ch.brisaren.simpleoutputlist.core.ValueResolver;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPRow;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PdfGenerator<T> extends ListOutPutGenerator<T> {
    private final static Logger LOG = LoggerFactory.getLogger(PdfGenerator.class);

    /**
     * Single document for the whole output: it is opened in the constructor and closed in
     * generate, and all content is added between the two.
     */
    private final Document document;
    private final Font fontHeader;
    private final Font fontRow;
    private final Font fontTitre;
    private final Color borderColor;
    private final Color headerBackGroundColor;
    /**
     * Receives the PDF bytes from the writer; addFooter reads them back only after the document
     * has been closed.
     */
    private final ByteArrayOutputStream outputStream;
    private final Font paramValueFont;
    private final Color paramValueBackGroundColor;
    /**
     * May be null, in which case list cells keep the plain border colour and no background.
     */
    private final RowDecorator<T> rowDecorator;

    public PdfGenerator(Class<T> valueClass, Configuration<T> configuration) {
        super(valueClass, configuration);

        // PageSize.A4.rotate() gives landscape A4 (842 x 595 points); addFooter positions its text
        // against the same page size and the margins given here.
        document = new Document(PageSize.A4.rotate(), configuration.getDocumentMarginLeft(),
                configuration.getDocumentMarginRight(), configuration.getDocumentMarginTop(),
                configuration.getDocumentMarginBottom());
        fontHeader = buildFont(configuration.getHeader());
        headerBackGroundColor = buildColor(configuration.getHeader().getBgackGroundColor());
        borderColor = buildColor(configuration.getRow().getBorderColor());
        fontRow = buildFont(configuration.getRow());
        fontTitre = buildFont(configuration.getTitre());
        outputStream = new ByteArrayOutputStream();
        // Detail names are drawn like column headers, with the same font object and background
        // colour.
        paramValueFont = fontHeader;
        paramValueBackGroundColor = headerBackGroundColor;

        DataOutputStream output = new DataOutputStream(outputStream);
        try {
            // The writer has to be attached before document.open(); it streams the document into
            // outputStream through this wrapper.
            PdfWriter.getInstance(document, output);
        } catch (DocumentException e) {
            throw new TechnicalException(e);
        }
        rowDecorator = configuration.getRowDecorator();
        // Opening here makes the generator ready for add calls right after construction; no other
        // method opens the document.
        document.open();

    }

    @Override
    public File generate(String fileNameWithOutExtention) {
        LOG.debug("Generate file with header {}", fileNameWithOutExtention);
        // The .pdf extension is always appended, so "report" becomes report.pdf, resolved against
        // the working directory when the name is relative.
        File file = new File(fileNameWithOutExtention + ".pdf");
        FileOutputStream fileOutputStream = null;
        try {
            // Closing finishes the PDF in outputStream, which addFooter needs complete in order to
            // read the page count.
            document.close();
            // The stamped copy, not outputStream, is what ends up in the file.
            ByteArrayOutputStream outputForFile = addFooter(outputStream);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(outputForFile.toByteArray());
        } catch (DocumentException e) {
            throw new TechnicalException(e);
        } catch (IOException e) {
            throw new TechnicalException(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();

                } catch (IOException e) {
                    // A failure to close is only logged, so the file is still returned.
                    LOG.error("Unabel to close fileOutputStream for file: {} ", fileNameWithOutExtention, e);
                }
            }
            document.close();
        }
        return file;
    }

    @Override
    public void addSubtitle(String subTitle) {

        // pas de subTitle en pdf pour le moment.
    }

    @Override
    public void addTitle(String title, Align align) {
        // A null title adds nothing to the document.
        if (title != null) {
            // The title is a one-cell, borderless, full-width table with a 30 pt fixed height, so
            // its horizontal alignment works like that of any cell through convertAlign.
            Chunk chunk = new Chunk(title, fontTitre);
            Phrase phrase = new Phrase(chunk);
            PdfPCell cells[] = new PdfPCell[1];
            cells[0] = new PdfPCell(phrase);
            cells[0].setBorderWidth(0f);
            cells[0].setHorizontalAlignment(convertAlign(align));
            cells[0].setFixedHeight(30f);
            PdfPTable table = new PdfPTable(1);
            table.getRows().add(new PdfPRow(cells));
            try {
                table.setWidthPercentage(100f);
                document.add(table);
            } catch (DocumentException e) {
                throw new TechnicalException(e);
            }
        }

    }

    @Override
    public void addDetails(Details detail) {
        // Each Detail takes two cells, name then value, so 3 detail columns give a 6-cell table.
        int nbCellMax = detail.getNbColumn() * 2;
        // pour les liste avec aucune colonne !.
        if (nbCellMax == 0) {
            nbCellMax = 1;
        }
        PdfPTable table = new PdfPTable(nbCellMax);
        // Shared blank cell, used for empty details, for filler after a spanning value, and as the
        // template for spacer rows.
        PdfPCell emptyCell = new PdfPCell(new Paragraph(Chunk.NEWLINE));
        for (List<Detail> rowValues : detail.getLignes()) {
            PdfPCell cells[] = new PdfPCell[nbCellMax];
            int cpt = 0;
            for (Detail param : rowValues) {
                // An empty detail fills both its name and value slots with the blank cell.
                if (param.isEmpty()) {
                    cells[cpt] = emptyCell;
                    cpt++;
                    cells[cpt] = emptyCell;
                    cpt++;
                } else {
                    if (param.getName() != null) {
                        // name / value field for paremeters.
                        Chunk chunk = new Chunk(param.getName(), paramValueFont);
                        Paragraph paragraph = new Paragraph(chunk);
                        cells[cpt] = new PdfPCell(paragraph);
                        cells[cpt].setBackgroundColor(paramValueBackGroundColor);
                        cells[cpt].setBorderWidth(0f);
                        cells[cpt].setPadding(1f);
                        cells[cpt].setFixedHeight(15f);
                        cells[cpt].setVerticalAlignment(Element.ALIGN_MIDDLE);
                    } else { // empty filed for param
                        cells[cpt] = new PdfPCell(new Paragraph("", fontRow));
                        cells[cpt].setBorderWidth(0f);
                        cells[cpt].setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cells[cpt].setHorizontalAlignment(convertAlign(param.getAlign()));
                        cells[cpt].setPadding(1f);
                        cells[cpt].setPaddingLeft(3f);
                        cells[cpt].setFixedHeight(15f);
                    }
                    cpt++;
                    // value field
                    cells[cpt] = new PdfPCell(new Paragraph(param.getValue(), fontRow));
                    cells[cpt].setBorderWidth(0f);
                    cells[cpt].setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cells[cpt].setHorizontalAlignment(convertAlign(param.getAlign()));
                    cells[cpt].setPadding(1f);
                    cells[cpt].setPaddingLeft(3f);
                    cells[cpt].setFixedHeight(15f);

                    // When a row has fewer details than columns, its last value cell spans the
                    // rest. Example: 6 cells and 2 details; at cpt 3, colspan = 6 - 4 + 1 = 3, and
                    // slots 4 and 5 get the blank cell so the array stays filled.
                    if ((rowValues.size() * 2) != nbCellMax && cpt == (rowValues.size() * 2) - 1) {
                        int colspan = (nbCellMax - (rowValues.size() * 2)) + 1;
                        cells[cpt].setColspan(colspan);
                        for (int j = 0; j < colspan - 1; j++) {
                            cpt++;
                            cells[cpt] = emptyCell;
                        }
                    }
                }
                // Moves past the value cell, or past the last filler cell, to the next detail's
                // name slot.
                cpt++;

            }
            // Every detail row is preceded by a 1 pt spacer row.
            addEmptyRow(nbCellMax, table, true, emptyCell);

            // A row with no details is drawn as a 10 pt blank row instead of cells.
            if (rowValues.isEmpty()) {
                addEmptyRow(nbCellMax, table, false, emptyCell);
            } else {
                PdfPRow row = new PdfPRow(cells);
                table.getRows().add(row);
            }
        }
        float sizes[] = new float[nbCellMax];
        // Integer division: 6 cells give 100 / 6 = 16 each. setWidths takes relative widths, so
        // equal entries still split the 100 % table width evenly.
        float size = 100 / nbCellMax;
        for (int i = 0; i < nbCellMax; i++) {
            sizes[i] = size;
        }
        table.setWidthPercentage(100f);
        try {
            table.setWidths(sizes);
        } catch (DocumentException e) {
            throw new TechnicalException(e);
        }
        // table followed by a line break with a small leading
        try {
            Phrase phrase = new Phrase();
            phrase.add(Chunk.NEWLINE);
            phrase.setLeading(1f);
            document.add(table);
            document.add(phrase);
        } catch (DocumentException e) {
            throw new TechnicalException(e);
        }

    }

    private Color buildColor(ch.brisaren.simpleoutputlist.configuration.Color color) {
        // Builds a java.awt.Color from the red, green and blue components of the configuration
        // colour.
        return new Color(color.getRed(), color.getGreen(), color.getBlue());
    }

    private Font buildFont(RowStyle rowStyle) {
        // Family, size, style and colour all come from the given row style; the header, row and
        // title fonts are each built here.
        return FontFactory.getFont(rowStyle.getFontFamilly(), rowStyle.getFontSize(),
                resolveFontStyle(rowStyle.getFontStyle()), buildColor(rowStyle.getFontColor()));
    }

    private int resolveFontStyle(FontStyle fontStyle) {
        int font;
        // Only BOLD, ITALIC and NORMAL are mapped; any other style stops with TechnicalException.
        switch (fontStyle) {

            case BOLD:
                font = Font.BOLD;
                break;

            case ITALIC:
                font = Font.ITALIC;
                break;

            case NORMAL:
                font = Font.NORMAL;
                break;

            default:
                throw new TechnicalException("FontStyle not supported:" + fontStyle);
        }

        return font;
    }

    /**
     * When isAllRowValueEmpty is true this adds a 1 pt spacer row, otherwise a 10 pt blank row.
     * Either way it changes the shared emptyCell, and the row gets copies of it, so each row keeps
     * its own height.
     */
    private void addEmptyRow(int nbCellMax, PdfPTable table, boolean isAllRowValueEmpty, PdfPCell emptyCell) {
        PdfPCell[] cellsBlanc = new PdfPCell[nbCellMax];
        for (int j = 0; j < nbCellMax; j++) {
            cellsBlanc[j] = emptyCell;
            cellsBlanc[j].setBorderWidth(0f);
            cellsBlanc[j].setVerticalAlignment(Element.ALIGN_MIDDLE);
            cellsBlanc[j].setPadding(0f);
            if (isAllRowValueEmpty) {
                cellsBlanc[j].setFixedHeight(1f);
            } else {
                cellsBlanc[j].setFixedHeight(10f);
            }
            cellsBlanc[j] = new PdfPCell(emptyCell);

        }
        table.getRows().add(new PdfPRow(cellsBlanc));
    }

    private void buildHeader(PdfPTable table) {
        // One header cell per column, in column order. The text comes from resolveHeader with the
        // configured locale and translation flag, and the cell is always left-aligned.
        PdfPCell cells[] = new PdfPCell[columns.size()];

        for (int i = 0; i < columns.size(); i++) {
            ColumnDefinition column = columns.get(i);
            String header = column.resolveHeader(translater, identifier, configuration.getLocale(),
                    configuration.isTranslaterDisabled());
            cells[i] = new PdfPCell(new Paragraph(header, fontHeader));
            cells[i].setBackgroundColor(headerBackGroundColor);
            cells[i].setBorderColor(borderColor);
            cells[i].setBorderWidth(0.5f);
            cells[i].setPadding(4f);
            cells[i].setHorizontalAlignment(convertAlign(Align.LEFT));
        }
        PdfPRow row = new PdfPRow(cells);
        table.getRows().add(row);
    }

    @Override
    public void addList(final Collection<? extends T> values, boolean addHeader) {
        try {
            // One table column per column definition.
            PdfPTable table = new PdfPTable(columns.size());
            // The header row is repeated at the top of each new page. Without a header, no row is.
            table.setHeaderRows(addHeader ? 1 : 0);
            if (addHeader) {
                buildHeader(table);
            }
            // Zero-based row counter passed to buildLine as the row number; the header row is not
            // counted.
            int cpt = 0;
            for (T v : values) {
                // A fresh array for each value, so rows never share cells.
                PdfPCell cells[] = new PdfPCell[columns.size()];
                buildLine(v, cells, cpt);
                PdfPRow rowPdf = new PdfPRow(cells);
                table.getRows().add(rowPdf);
                cpt++;
            }

            // Widths are set after all rows are in and before the table goes into the document.
            definedWidth(table);
            document.add(table);

        } catch (DocumentException e) {
            throw new TechnicalException(e);
        }
    }

    private void definedWidth(PdfPTable table) throws DocumentException {
        // Collects the declared widths of the columns that have one.
        SimpleListSummable<Float> list = new SimpleListSummable<Float>();
        float sizes[] = new float[columns.size()];
        for (ColumnDefinition column : columns) {
            if (column.hasStyle()) {
                Style style = column.getStyle();
                if (style.hasWidth()) {
                    list.add(style.getWidth());
                    // Any unit other than percent stops the generation with TechnicalException.
                    if (!style.getWidthUnit().isPercent()) {
                        throw new TechnicalException("style unit not yet supported, implement it! :" + style);
                    }
                }
            }
        }
        // remaining width shared between the columns without a defined width
        int columnsWithoutWidth = columns.size() - list.size();
        BigDecimal size = BigDecimal.ZERO;
        // When every column declares a width, size stays zero and no column uses it.
        if (columnsWithoutWidth > 0) {
            // Remaining share = (100 - sum of declared widths) / columns without a width, at 4
            // significant digits. Example: 4 columns with two declared as 20 and 30 give (100 -
            // 50) / 2 = 25; 3 undeclared columns give 100 / 3 = 33.33.
            size = new BigDecimal(100).subtract(list.sum()).divide(
                    new BigDecimal(columnsWithoutWidth), new MathContext(4));
        }
        // Declared widths are used as they stand; every other column, styled or not, gets the
        // shared size.
        for (int i = 0; i < columns.size(); i++) {
            ColumnDefinition column = columns.get(i);
            if (column.hasStyle()) {
                if (column.getStyle().hasWidth()) {
                    sizes[i] = column.getStyle().getWidth();
                } else {
                    sizes[i] = size.floatValue();
                }
            } else {
                sizes[i] = size.floatValue();

            }
        }
        table.setWidthPercentage(100f);
        table.setWidths(sizes);
    }

    @Override
    public <I> I buildCell(ColumnDefinition column, ValueResolver resolver, T rowValue, I cellsPdf, int index,
            int rowNum) {
        // The generic cell container has to be a PdfPCell[]; any other type fails here with
        // ClassCastException.
        PdfPCell[] cells = (PdfPCell[]) cellsPdf;

        // The cell text is the resolver's string value, in the row font.
        cells[index] = new PdfPCell(new Paragraph(resolver.resolveValueAsString(), fontRow));
        cells[index].setBorderWidth(0.5f);
        // Without a style the cell keeps iText's default horizontal alignment.
        if (column.hasStyle()) {
            Style style = column.getStyle();
            cells[index].setHorizontalAlignment(convertAlign(style.getAlign()));
        }
        // Set before the decorator runs, so a decorated style can override the border colour.
        cells[index].setBorderColor(borderColor);
        // The decorator is called once per cell with the row value and row number; a null style
        // leaves the cell plain.
        if (rowDecorator != null) {
            RowStyle style = rowDecorator.decorat(rowValue, rowNum);
            if (style != null) {
                cells[index].setBackgroundColor(buildColor(style.getBgackGroundColor()));
                cells[index].setBorderColor(buildColor(style.getBorderColor()));
            }
        }
        cells[index].setPaddingBottom(2f);
        cells[index].setPaddingTop(2f);
        cells[index].setPaddingLeft(3f);
        cells[index].setPaddingRight(3f);
        cells[index].setVerticalAlignment(Element.ALIGN_MIDDLE);
        // Returns the array it was given, with slot index now filled.
        return cellsPdf;
    }

    private int convertAlign(Align alignEnum) {
        int align = Element.ALIGN_LEFT;
        // Maps the three Align values to iText constants; any other value throws
        // TechnicalException.
        switch (alignEnum) {

            case CENTER:
                align = Element.ALIGN_CENTER;
                break;
            case LEFT:
                align = Element.ALIGN_LEFT;
                break;
            case RIGHT:
                align = Element.ALIGN_RIGHT;
                break;
            default:
                throw new TechnicalException("The style is not supported: " + align);
        }
        return align;
    }

    private ByteArrayOutputStream addFooter(ByteArrayOutputStream outputStreamPdf) throws IOException,
            DocumentException {

        // Reads the finished PDF back to count its pages before stamping.
        PdfReader reader = new PdfReader(outputStreamPdf.toByteArray());
        int pageCount = reader.getNumberOfPages();
        outputStreamPdf.close();
        ByteArrayOutputStream outputStreamStamper = new ByteArrayOutputStream();
        // The stamper writes a modified copy into a new buffer and leaves the source bytes as they
        // are.
        PdfStamper stamper = new PdfStamper(reader, outputStreamStamper);
        // One formatter for all pages, giving day.month.year - hour:minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy - HH:mm", Locale.FRENCH);
        // Pages are numbered from 1, so the loop runs over 1..pageCount; page 2 of 5, for example,
        // shows "2 / 5".
        for (int i = 1; i <= pageCount; i++) {
            PdfContentByte canvas = stamper.getOverContent(i);
            // The page counter is right-aligned at the right margin: x = 842 - right margin and y
            // = 0 + 8, which is 8 points above the bottom edge of landscape A4.
            ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT, new Phrase(i + " / " + pageCount, fontRow),
                    BigDecimal.valueOf(PageSize.A4.rotate().right())
                            .subtract(BigDecimal.valueOf(document.rightMargin())).floatValue(), BigDecimal
                            .valueOf(PageSize.A4.rotate().bottom()).add(new BigDecimal(8)).floatValue(), 0);

            // The date is left-aligned at the left margin on the same baseline. new Date() is
            // taken per page, so pages stamped across a minute boundary can show different times.
            ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(dateFormat.format(new Date()), fontRow),
                    BigDecimal.valueOf(PageSize.A4.rotate().left())
                            .add(BigDecimal.valueOf(document.leftMargin())).floatValue(), BigDecimal
                            .valueOf(PageSize.A4.rotate().bottom()).add(new BigDecimal(8)).floatValue(), 0);

        }
        // Closing the stamper completes the stamped PDF in outputStreamStamper.
        stamper.close();
        outputStreamStamper.close();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The stamped bytes are read again and copied through PdfCopyFields into the stream that
        // is returned.
        PdfCopyFields copy = new PdfCopyFields(stream);
        copy.addDocument(new PdfReader(outputStreamStamper.toByteArray()));
        copy.close();
        outputStreamStamper.close();
        return stream;
    }

    @Override
    public PdfGenerator<T> getImplementedClass() {
        return this;
    }

    @Override
    public void jump() {

        try {
            // Starts a new page, and later add calls write onto it.
            document.newPage();
        } catch (DocumentException e) {
            throw new TechnicalException(e);
        }

    }
}
