/*
 * Writes lists and detail blocks into an in-memory HSSF (.xls) workbook, which generate then saves
 * to disk. Every add method writes rows at currentLigne on currentSheet and moves that counter
 * forward, so content goes down the sheet in call order; jump starts a new sheet and resets the
 * counter. addList spreads long lists over several sheets and names each extra sheet after the one
 * before it through resolveTabName. Fonts and palette colors are built once in the constructor,
 * and data-cell styles are shared through cacheStyle, keyed by column and row decoration.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.configuration.Color;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.configuration.RowDecorator;
import ch.brisaren.simpleoutputlist.configuration.RowStyle;
import ch.brisaren.simpleoutputlist.core.ColumnDefinition;
import ch.brisaren.simpleoutputlist.core.Detail;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.core.ListOutPutGenerator;
import ch.brisaren.simpleoutputlist.core.ValueResolver;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ExcelGenerator<T> extends ListOutPutGenerator<T> {

    private static final Logger LOG = LoggerFactory.getLogger(ExcelGenerator.class);

    private final HSSFWorkbook workbook = new HSSFWorkbook();
    private HSSFSheet currentSheet;
    /**
     * Index of the next row to write on currentSheet; each add method creates its rows here and
     * advances it, and createCurrentSheet sets it back to 0.
     */
    private int currentLigne;

    private final HSSFFont fontHeader;
    private final HSSFFont fontRow;
    private final HSSFFont fontTitre;
    private final short colorHeader;
    private final short colorBorderRow;
    /**
     * Last palette index given to a new color; buildIndexColor increments it before use, so the
     * first new color lands at index 51.
     */
    private short currentColor = 50;

    private final RowDecorator<T> rowDecorator;

    /**
     * Data-cell styles shared between cells, keyed by column hash plus row-decoration hash as
     * built in buildCellStyle.
     */
    private final Map<String, HSSFCellStyle> cacheStyle = new HashMap<String, HSSFCellStyle>();
    /**
     * Number of sheets created so far; nbSheet - 1 is the index of currentSheet.
     */
    private int nbSheet;
    /**
     * Number of sheets that have used each base tab name, so resolveTabName can number repeats.
     */
    private Map<String, Integer> subtitles = new HashMap<String, Integer>();

    public static final String XLS = ".xls";

    ExcelGenerator(final Class<T> valueClass, final Configuration<T> configuration) {
        super(valueClass, configuration);
        // The first sheet is created before anything else, so it exists and is named "Sheet"
        // before any add call. The buildIndexColor calls below may each take a palette slot, in
        // this order: header font color, header background, row font color, title font color, row
        // border color.
        createCurrentSheet();
        fontHeader = buildFontStyle(configuration.getHeader());
        colorHeader = buildIndexColor(configuration.getHeader().getBgackGroundColor());
        fontRow = buildFontStyle(configuration.getRow());
        fontTitre = buildFontStyle(configuration.getTitre());

        rowDecorator = configuration.getRowDecorator();
        colorBorderRow = buildIndexColor(configuration.getRow().getBorderColor());
    }

    private void createCurrentSheet() {
        currentSheet = workbook.createSheet();
        // Each sheet prints landscape on A4 paper.
        currentSheet.getPrintSetup().setLandscape(true);
        currentSheet.getPrintSetup().setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
        nbSheet++;
        // Only the first sheet is named here; later sheets get a name only when addSubtitle is
        // called, as addList does after jump.
        if (nbSheet == 1) {
            addSubtitle("Sheet");
        }
        // Rows restart at 0 on every sheet.
        currentLigne = 0;
    }

    @Override
    public void addDetails(final Details detail) {
        detail.addCellAfter();
        for (final List<Detail> rowValues : detail.getLignes()) {
            // Each line becomes one sheet row of name/value pairs, with the name in a
            // header-filled cell and its value in the next cell. Empty details take no column, so
            // for three details where the middle one is empty, the third lands in columns 2 and 3.
            HSSFRow row = currentSheet.createRow(currentLigne);
            currentLigne++;
            short cpt = 0;
            for (final Detail param : rowValues) {
                if (!param.isEmpty()) {
                    HSSFCellStyle styleCell = workbook.createCellStyle();
                    styleCell.setFillForegroundColor(colorHeader);
                    styleCell.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                    styleCell.setFillBackgroundColor(colorHeader);
                    HSSFCell cell = row.createCell(cpt);
                    cell.setCellStyle(styleCell);
                    HSSFRichTextString text = new HSSFRichTextString(param.getName());
                    text.applyFont(fontHeader);
                    cell.setCellValue(text);
                    cpt++;
                    cell = row.createCell(cpt);
                    cell.setCellValue(new HSSFRichTextString(param.getValue()));
                    cpt++;
                }
            }
            // An empty row follows every line, leaving a blank spacer row between detail lines.
            currentSheet.createRow(currentLigne);
            currentLigne++;
        }

    }

    @Override
    public void addList(final Collection<? extends T> values, final boolean addHeader) {
        // At most 30000 items per sheet, leaving room for title and header rows.
        List<List<T>> listSplited = split(values, 30000);

        // Each chunk gets its own header (when asked), its rows and its column sizing, and every
        // chunk except the last then opens a new sheet for the next one.
        for (int j = 0; j < listSplited.size(); j++) {
            List<T> list = listSplited.get(j);
            if (addHeader) {
                buildHeader(currentSheet);
                // buildHeader writes at currentLigne without moving it, so the counter is advanced
                // here.
                currentLigne++;
            }

            for (final T row : list) {
                HSSFRow rowExcel = currentSheet.createRow(currentLigne);
                buildLine(row, rowExcel, currentLigne);
                currentLigne++;
            }
            // Widths are fitted to what this sheet holds so far, then widened by 20 units; POI
            // measures widths in 1/256 of a character, so this adds a small margin.
            for (short i = 0; i < columns.size(); i++) {
                currentSheet.autoSizeColumn(i);
                short width = currentSheet.getColumnWidth(i);
                currentSheet.setColumnWidth(i, (short) (width + 20));
            }
            // The new sheet takes the current sheet's name. If the first sheet is called "Liste",
            // the following ones become "Liste_2", "Liste_3" and so on through resolveTabName.
            if ((listSplited.size() - 1) > j) {
                // The name must be read before jump, because jump increments nbSheet.
                String name = workbook.getSheetName(nbSheet - 1);
                jump();
                addSubtitle(name);
            }
        }
        LOG.debug("Number of cellStyle in cache: {}", cacheStyle.size());
    }

    @Override
    public File generate(final String fileNameWithOutExtention) {
        LOG.debug("Generate file with header {}", fileNameWithOutExtention);
        FileOutputStream out = null;
        File file = null;
        try {
            // ".xls" is always appended, so the caller passes the name without it; the whole
            // workbook, with every sheet, is written in one go.
            file = new File(fileNameWithOutExtention + XLS);
            out = new FileOutputStream(file);
            workbook.write(out);
            return file;
        } catch (IOException e) {
            // I/O failures are rethrown unchecked as TechnicalException.
            throw new TechnicalException(e);
        } finally {
            // A failed close is only logged, so once the write has succeeded the File is still
            // returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOG.error("Unabel to close file: {}", fileNameWithOutExtention, e);
                }
            }
        }
    }

    /**
     * Returns the live workbook, so changes made through it end up in the generated file.
     */
    public HSSFWorkbook getWorkBook() {
        return workbook;
    }

    public HSSFSheet getCurrentSheet() {
        return currentSheet;
    }

    @Override
    public void addTitle(final String titre, Align align) {
        HSSFRow row = currentSheet.createRow(currentLigne);
        // Merges columns 0 through the last column on the title row (column 0 alone when there is no
        // column).
        currentSheet.addMergedRegion(new Region(currentLigne, (short) 0, currentLigne,
                (short) Math.max(columns.size() - 1, 0)));
        currentLigne++;
        // The text goes into column 0, the first cell of the merged region; an Align that
        // convertAlign does not map makes it throw.
        HSSFCell cell = row.createCell((short) 0);
        HSSFCellStyle styleCell = workbook.createCellStyle();
        styleCell.setAlignment(convertAlign(align));
        styleCell.setFont(fontTitre);
        cell.setCellStyle(styleCell);
        HSSFRichTextString text = new HSSFRichTextString(titre);
        text.applyFont(fontTitre);
        cell.setCellValue(text);

    }

    private HSSFFont buildFontStyle(final RowStyle rowStyle) {
        HSSFFont font = workbook.createFont();
        // Size is set in points, only the bold and italic flags are carried over, and the color
        // becomes a palette index through buildIndexColor.
        font.setFontHeightInPoints((short) rowStyle.getFontSize());
        font.setFontName(rowStyle.getFontFamilly());
        if (rowStyle.getFontStyle().isBold()) {
            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        }
        if (rowStyle.getFontStyle().isItalic()) {
            font.setItalic(true);
        }
        font.setColor(buildIndexColor(rowStyle.getFontColor()));

        return font;
    }

    private void buildHeader(final HSSFSheet sheet) {
        // Writes one header cell per column on row currentLigne and does not advance currentLigne;
        // each header cell gets its own new style rather than one from cacheStyle.
        HSSFRow row = sheet.createRow(currentLigne);
        for (short i = 0; i < columns.size(); i++) {
            ColumnDefinition column = columns.get(i);
            HSSFCellStyle styleCell = workbook.createCellStyle();
            if (column.hasStyle()) {
                styleCell.setAlignment(convertAlign(column.getStyle().getAlign()));
            }
            styleCell.setFillForegroundColor(colorHeader);
            styleCell.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            HSSFCell cell = row.createCell(i);
            cell.setCellStyle(styleCell);
            // The column resolves its header text from the inherited translater and identifier,
            // the configured locale and the translation-disabled switch.
            String header = column.resolveHeader(translater, identifier, configuration.getLocale(),
                    configuration.isTranslaterDisabled());
            HSSFRichTextString text = new HSSFRichTextString(header);
            text.applyFont(fontHeader);
            cell.setCellValue(text);
        }
    }

    /** index de la couleur dans la palette, ajoutée si elle n'existe pas encore */
    private short buildIndexColor(final Color color) {
        return buildIndexColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    /** index de la couleur dans la palette, ajoutée si elle n'existe pas encore */
    private short buildIndexColor(final int red, final int green, final int blue) {
        HSSFPalette palette = workbook.getCustomPalette();
        // The byte casts keep the low 8 bits, so channel values 0 to 255 fit Java's signed bytes
        // (255 becomes -1).
        HSSFColor hssfColor = palette.findColor((byte) red, (byte) green, (byte) blue);

        // Only colors not already in the palette consume a slot, so a repeated color reuses one
        // index. Once the last slot (63) is taken, the closest color in the palette is used.
        if (hssfColor == null && currentColor < 63) {
            // Starting from 50, the first unknown color is stored at index 51, so thirteen
            // distinct new colors fill indexes 51 to 63.
            currentColor++;
            palette.setColorAtIndex(currentColor, (byte) red, (byte) green, (byte) blue);
            hssfColor = palette.getColor(currentColor);
        } else if (hssfColor == null) {
            hssfColor = palette.findSimilarColor((byte) red, (byte) green, (byte) blue);
        }
        return hssfColor.getIndex();
    }

    @Override
    public <I> I buildCell(final ColumnDefinition column, final ValueResolver resolver, final T rowValue,
            final I rowExcel, final int index, final int rowNum) {
        HSSFCell cell = ((HSSFRow) rowExcel).createCell((short) index);
        // The style is built with currentLigne as the row number, which is what the row decorator
        // receives.
        cell.setCellStyle(buildStyle(column, rowValue, currentLigne));
        Object value = resolver.resolveValueAsObject();
        // Checks run in this order: a null enum value first, written as the text from
        // resolveNullValue; then strings, converter-produced strings and enums, written as text;
        // then BigDecimal, Boolean and the numeric wrappers, written as native cell values so they
        // stay numeric. Any other type throws TechnicalException.
        if (resolver.isValueTypeEnumNull(value)) {
            cell.setCellValue(new HSSFRichTextString(resolver.resolveNullValue(value)));
        } else if (resolver.isValueTypeString() || (column.hasConverter() && ValueResolver.isString(value)) || resolver.isValueTypeEnum()) {
            cell.setCellValue(new HSSFRichTextString(String.valueOf(value)));
        } else if (resolver.isValueTypeBigdecimal()) {
            // BigDecimal is stored as a double, since HSSF numeric cells hold doubles.
            cell.setCellValue(((BigDecimal) value).doubleValue());
        } else if (resolver.isValueTypeBoolean()) {
            cell.setCellValue((Boolean) value);
        } else if (resolver.isValueTypeDouble()) {
            cell.setCellValue((Double) value);
        } else if (resolver.isValueTypeInteger()) {
            cell.setCellValue((Integer) value);
        } else if (resolver.isValueTypeLong()) {
            cell.setCellValue((Long) value);
        } else if (resolver.isValueTypeFloat()) {
            cell.setCellValue((Float) value);
        } else {
            throw new TechnicalException("Not supported format for the following column : " + column);
        }

        // Returns the same row object it was given, so the caller keeps working on it.
        return rowExcel;
    }

    private HSSFCellStyle buildStyle(final ColumnDefinition column, final T rowValue, final int rownum) {
        // The base style comes from the cache, and then fill, alignment, format, font and borders
        // are written onto it for every cell that shares that cache entry.
        HSSFCellStyle styleCell = buildCellStyle(column, rowValue, rownum);
        if (rowDecorator != null) {
            // A null decoration leaves the fill unchanged; otherwise its background color becomes
            // a solid fill.
            RowStyle rowStyle = rowDecorator.decorat(rowValue, rownum);
            if (rowStyle != null) {
                short index = buildIndexColor(rowStyle.getBgackGroundColor());
                styleCell.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                styleCell.setFillForegroundColor(index);
            }

        }
        if (column.hasStyle()) {
            styleCell.setAlignment(convertAlign(column.getStyle().getAlign()));
            // An empty format string keeps the default data format; otherwise getFormat returns
            // the index of the pattern and adds it to the workbook when it is new.
            if (!column.getStyle().getFormat().isEmpty()) {
                HSSFDataFormat format = workbook.createDataFormat();
                styleCell.setDataFormat(format.getFormat(column.getStyle().getFormat()));
            }
        }
        styleCell.setFont(fontRow);
        // Thin top and bottom borders, with the configured row border color on all four sides.
        styleCell.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        styleCell.setBorderTop(HSSFCellStyle.BORDER_THIN);
        styleCell.setBottomBorderColor(colorBorderRow);
        styleCell.setTopBorderColor(colorBorderRow);
        styleCell.setLeftBorderColor(colorBorderRow);
        styleCell.setRightBorderColor(colorBorderRow);

        return styleCell;
    }

    private HSSFCellStyle buildCellStyle(final ColumnDefinition column, final T rowValue, final int rownum) {
        // With column hash 12345 and no decorator the key is "12345". With a decorator it is
        // "12345_" plus the decoration's hash, or "12345_0" when decorat returns null, so each
        // column gets one style per distinct decoration instead of one per cell.
        String key = String.valueOf(column.hashCode());
        if (rowDecorator != null) {
            RowStyle rowStyle = rowDecorator.decorat(rowValue, rownum);
            key += "_" + String.valueOf(rowStyle == null ? 0 : rowStyle.hashCode());
        }
        if (!cacheStyle.containsKey(key)) {
            cacheStyle.put(key, workbook.createCellStyle());
        }
        return cacheStyle.get(key);
    }

    private short convertAlign(final Align alignEnum) {
        short align = 0;
        // Only CENTER, LEFT and RIGHT are mapped; any other constant throws TechnicalException.
        switch (alignEnum) {
            case CENTER:
                align = HSSFCellStyle.ALIGN_CENTER;
                break;
            case LEFT:
                align = HSSFCellStyle.ALIGN_LEFT;
                break;
            case RIGHT:
                align = HSSFCellStyle.ALIGN_RIGHT;
                break;

            default:
                throw new TechnicalException("The style is not supported: " + align);
        }
        return align;
    }

    @Override
    public ExcelGenerator<T> getImplementedClass() {
        // Returns this with its concrete type, which gives access to getWorkBook and
        // getCurrentSheet.
        return this;
    }

    @Override
    public void jump() {
        // Starts a new sheet with the row counter at 0; the sheet keeps whatever name createSheet
        // gave it until addSubtitle is called.
        createCurrentSheet();
    }

    @Override
    public void addSubtitle(String subTitle) {
        // Renames the current sheet, at index nbSheet - 1, with the numbered name from
        // resolveTabName.
        subTitle = resolveTabName(subTitle);
        workbook.setSheetName(nbSheet - 1, subTitle);
    }

    private String resolveTabName(String subTitle) {
        // Strips one trailing "_" plus a single digit, so "Liste_2" counts as "Liste", or plus more
        // digits when the rest is a name already used, so "Liste_12" counts as "Liste" too; the
        // first use keeps the bare name.
        String name = subTitle.split("_\\d+$")[0];
        subTitle = subtitles.containsKey(name) ? name : subTitle.split("_\\d$")[0];
        // Trace: "Liste" used for the first time is stored with count 1 and kept as is. "Liste"
        // again gives count 2 and "Liste_2". "Liste_2" then strips to "Liste", giving count 3 and
        // "Liste_3".
        if (subtitles.containsKey(subTitle)) {
            subtitles.put(subTitle, subtitles.get(subTitle) + 1);
            subTitle += "_" + subtitles.get(subTitle);
        } else {
            subtitles.put(subTitle, 1);
        }

        return subTitle;
    }

}
