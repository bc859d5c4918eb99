/*
 * End-to-end tests of SimpleOutputListBuilder for each output type. PDF pages are checked by
 * searching their raw content for literal strings, .xls files are read back with POI, CSV and flat
 * files are decoded with an explicit charset, and HTML is compared as a string. The shared Row
 * class covers a number, text with quotes and markup, a nullable amount, a Boolean and a code
 * prefixed with an equals sign. The last tests pin the builder's validation messages and its rule
 * of one section call per list.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.brisaren.simpleoutputlist.annotation.Column;
import ch.brisaren.simpleoutputlist.annotation.NullValue;
import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.annotation.style.ColumnStyle;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.configuration.RowDecorator;
import ch.brisaren.simpleoutputlist.configuration.RowStyle;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleOutputListBuilderTest {

    public static class Row {
        private final int num;
        private final String text;
        private final BigDecimal amount;
        private final String code;

        public Row(int num, String text, BigDecimal amount, String code) {
            this.num = num;
            this.text = text;
            this.amount = amount;
            this.code = code;
        }

        @Column(name = "Num", order = 1)
        public int getNum() {
            return num;
        }

        @Column(name = "Text", order = 2)
        @ColumnStyle(align = Align.LEFT, width = "40%")
        public String getText() {
            return text;
        }

        /**
         * NullValue.ZERO makes a null amount print as 0 in every format tested below.
         */
        @Column(name = "Amount", order = 3, nullValue = NullValue.ZERO)
        @ColumnStyle(format = "0.00")
        public BigDecimal getAmount() {
            return amount;
        }

        /**
         * A Boolean getter named with is; the Excel test shows it becomes a boolean cell.
         */
        @Column(name = "Even", order = 4)
        public Boolean isEven() {
            return num % 2 == 0;
        }

        /**
         * addEquals wraps the CSV value as ="...", and NullValue.NULL prints a null code as the
         * word null.
         */
        @Column(name = "Code", order = 5, addEquals = true, nullValue = NullValue.NULL)
        public String getCode() {
            return code;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Row 1 has embedded double quotes and a code with a leading zero; row 2 has HTML special
     * characters, a non-ASCII letter, and a null amount and code, so each format's escaping and
     * null handling can be checked.
     */
    private final List<Row> rows = Arrays.asList(new Row(1, "He said \"hi\"", new BigDecimal("2.5"), "007"),
            new Row(2, "<b>é&'</b>", null, null));

    private String output(String name) {
        return new File(folder.getRoot(), name).getPath();
    }

    /**
     * Decodes the raw content stream with ISO-8859-1, which maps each byte to one char; text shown
     * with simple fonts then appears as (literal) string operands, which the tests search for.
     */
    private static String pageText(PdfReader reader, int page) throws Exception {
        return new String(reader.getPageContent(page), "ISO-8859-1");
    }

    @Test
    public void pdfHasTitleDetailsHeaderAndValuesOnTwoPages() throws Exception {
        // jump() starts a new page between the two lists; the header and footer details are set
        // for the first list only.
        File file = new SimpleOutputListBuilder<Row>().classValue(Row.class).local(Locale.ENGLISH)
                .title("The title", Align.CENTER).addList(rows.subList(0, 1))
                .headerDetails(new Details().add("Shop", "Lausanne")).footerDetails(new Details().add("Total", "42"))
                .jump().addList(rows.subList(1, 2)).outputName(output("list")).asPdf().build();

        assertEquals("list.pdf", file.getName());
        PdfReader reader = new PdfReader(file.getPath());
        assertEquals(2, reader.getNumberOfPages());
        String first = pageText(reader, 1);
        // (1 / 2) is the page counter of page one of two; the rest are title, details, header and
        // row 1 values.
        for (String text : new String[] { "(The title)", "(Shop)", "(Lausanne)", "(Num)", "(Amount)", "(1)",
                "(2.5)", "(Total)", "(42)", "(1 / 2)" }) {
            assertTrue(text, first.contains(text));
        }
        String second = pageText(reader, 2);
        // The column header is drawn again on the second page.
        assertTrue(second.contains("(Num)"));
        assertTrue(second.contains("(2 / 2)"));
        // Zero appears nowhere else in row 2, so (0) comes from its null amount under
        // NullValue.ZERO.
        assertTrue(second.contains("(0)"));
        // The header details of the first list must not reach the second page.
        assertFalse(second.contains("(Lausanne)"));
    }

    @Test
    public void pdfWithoutHeaderRepeatsNoRowAndLeavesPlainTheRowsTheDecoratorSkips() throws Exception {
        // A single row 1 followed by 59 copies of row 2 makes the list span two pages; only row 1
        // carries the code 007.
        List<Row> many = new ArrayList<Row>(Collections.nCopies(60, rows.get(1)));
        many.set(0, rows.get(0));
        Configuration<Row> configuration = new Configuration<Row>().setRowDecorator(new RowDecorator<Row>() {
            @Override
            public RowStyle decorat(Row row, int index) {
                // Returns a style for index 0 and null for every other row; a null result must
                // leave those rows plain instead of failing.
                return index == 0 ? new RowStyle() : null;
            }
        });
        // noHeader suppresses the column header, so no header row is drawn again at the top of
        // page two.
        File file = new SimpleOutputListBuilder<Row>().configure(configuration).classValue(Row.class).addList(many)
                .noHeader().outputName(output("list")).asPdf().build();

        PdfReader reader = new PdfReader(file.getPath());
        assertEquals(2, reader.getNumberOfPages());
        assertTrue(pageText(reader, 1).contains("(007)"));
        // 007 belongs only to the first row, so its absence on page two shows no row was repeated
        // there.
        assertFalse(pageText(reader, 2).contains("(007)"));
    }

    @Test
    public void excelHasTypedCellsAndASheetPerSubTitle() throws Exception {
        // Two lists share the subTitle Liste; sheet names in a workbook must differ, so the second
        // sheet becomes Liste_2.
        File file = new SimpleOutputListBuilder<Row>().classValue(Row.class).local(Locale.ENGLISH)
                .title("The title", Align.CENTER).addList(rows).headerDetails(new Details().add("Shop", "Lausanne"))
                .subTitle("Liste").jump().addList(rows.subList(0, 1)).subTitle("Liste").outputName(output("list"))
                .asExcel().build();

        assertEquals("list.xls", file.getName());
        HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file));
        assertEquals(2, workbook.getNumberOfSheets());
        assertEquals("Liste", workbook.getSheetName(0));
        assertEquals("Liste_2", workbook.getSheetName(1));

        HSSFSheet sheet = workbook.getSheetAt(0);
        // The title sits in row 0 with the sheet's single merged region, the details name and
        // value in row 1, the headers in row 3 and the data from row 4.
        assertEquals("The title", sheet.getRow(0).getCell(0).getRichStringCellValue().getString());
        assertEquals(1, sheet.getNumMergedRegions());
        assertEquals("Shop", sheet.getRow(1).getCell(0).getRichStringCellValue().getString());
        assertEquals("Lausanne", sheet.getRow(1).getCell(1).getRichStringCellValue().getString());
        assertEquals("Amount", sheet.getRow(3).getCell(2).getRichStringCellValue().getString());
        HSSFRow row = sheet.getRow(4);
        // Num is written as a numeric cell, not as text.
        assertEquals(HSSFCell.CELL_TYPE_NUMERIC, row.getCell(0).getCellType());
        assertEquals(1.0, row.getCell(0).getNumericCellValue(), 0);
        assertEquals("He said \"hi\"", row.getCell(1).getRichStringCellValue().getString());
        assertEquals(2.5, row.getCell(2).getNumericCellValue(), 0);
        // The ColumnStyle format 0.00 becomes the cell's data format.
        assertEquals("0.00", row.getCell(2).getCellStyle().getDataFormatString());
        assertEquals(HSSFCell.CELL_TYPE_BOOLEAN, row.getCell(3).getCellType());
        assertFalse(row.getCell(3).getBooleanCellValue());
        // The null amount of row 2 is written as the text 0, not as a numeric cell.
        assertEquals("0", sheet.getRow(5).getCell(2).getRichStringCellValue().getString());
        // The second sheet has no title or details, so its first data row is row 1, under the
        // header.
        assertEquals(1.0, workbook.getSheetAt(1).getRow(1).getCell(0).getNumericCellValue(), 0);
    }

    @Test
    public void excelGivesEachRowItsColourAndTheClosestOnceThePaletteIsFull() throws Exception {
        Configuration<Row> configuration = new Configuration<Row>().setRowDecorator(new RowDecorator<Row>() {
            @Override
            public RowStyle decorat(Row row, int index) {
                RowStyle style = new RowStyle();
                // Red follows the row index, so every row asks for a different colour.
                style.setBackGroundColor(index, 100, 120);
                return style;
            }
        });
        File file = new SimpleOutputListBuilder<Row>().configure(configuration).classValue(Row.class)
                .addList(Collections.nCopies(30, rows.get(0))).outputName(output("list")).asExcel().build();

        HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file));
        HSSFSheet sheet = workbook.getSheetAt(0);
        short first = sheet.getRow(1).getCell(0).getCellStyle().getFillForegroundColor();
        // The first data row gets a palette entry with exactly the requested components.
        assertArrayEquals(new short[] { 1, 100, 120 }, workbook.getCustomPalette().getColor(first).getTriplet());
        short last = sheet.getRow(30).getCell(0).getCellStyle().getFillForegroundColor();
        // The last row ends with red 12 instead of its own value: once the custom palette is full,
        // an existing colour close to the request is reused.
        assertArrayEquals(new short[] { 12, 100, 120 }, workbook.getCustomPalette().getColor(last).getTriplet());
    }

    @Test
    public void excelCountsRowsPastAShortAndNamesMoreThanTenSheets() throws Exception {
        AnnotationsTest.NamedImpl named = new AnnotationsTest.NamedImpl();
        // 320001 rows in all, more than a short can count, which the row counting must handle.
        File file = new SimpleOutputListBuilder<AnnotationsTest.NamedImpl>().classValue(AnnotationsTest.NamedImpl.class)
                .addList(Collections.nCopies(20000, named)).addList(Collections.nCopies(300001, named))
                .outputName(output("list")).asExcel().build();

        HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file));
        // The rows spill over into eleven sheets; the first ends at row index 50001.
        assertEquals(11, workbook.getNumberOfSheets());
        assertEquals(50001, workbook.getSheetAt(0).getLastRowNum());
        // Without a subTitle, sheets are named Sheet_ plus their number, and numbers of two digits
        // must work too.
        assertEquals("Sheet_11", workbook.getSheetName(10));
    }

    @Test
    public void csvQuotesTextAndIsWrittenInTheConfiguredCharset() throws Exception {
        // The charset set on the configuration is used for writing, and the same UTF-16 is used
        // below to decode the file.
        File file = new SimpleOutputListBuilder<Row>().configure(new Configuration<Row>().setCharsetEncoding("UTF-16"))
                .classValue(Row.class).addList(rows).outputName(output("list")).asCsv().build();

        assertEquals("list.csv", file.getName());
        // Text is quoted with inner quotes doubled, the code keeps its =\"...\" wrapper even when
        // null, numbers and booleans stay bare, and no line break follows the last line.
        String expected = "Num;Text;Amount;Even;Code\n" + "1;\"He said \"\"hi\"\"\";2.5;false;=\"007\"\n"
                + "2;\"<b>é&'</b>\";0;true;=\"null\"";
        assertEquals(expected, new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-16")));
    }

    @Test
    public void csvStartsEachListOnALineOfItsOwn() throws Exception {
        // Two lists with noHeader: the expected text still starts with one header line, and the
        // second list's row begins on a line of its own.
        File file = new SimpleOutputListBuilder<Row>().classValue(Row.class).addList(rows.subList(0, 1))
                .addList(rows.subList(1, 2)).noHeader().outputName(output("list")).asCsv().build();

        // Without a configured charset the bytes are read as Cp1252, which the é in row 2 depends
        // on.
        String csv = new String(Files.readAllBytes(file.toPath()), "Cp1252");
        assertEquals("Num;Text;Amount;Even;Code\n1;\"He said \"\"hi\"\"\";2.5;false;=\"007\"\n"
                + "2;\"<b>é&'</b>\";0;true;=\"null\"", csv);
    }

    @Test
    public void htmlHasCaptionHeaderAndEscapedValues() {
        String html = new SimpleOutputListBuilder<Row>().classValue(Row.class).title("A & B", Align.LEFT)
                .addList(rows.subList(1, 2)).asHtml().build();

        // Caption and cells are HTML-escaped: & becomes &amp;, < and > become &lt; and &gt;, and
        // the apostrophe becomes &#39;, while é stays as it is; the null code prints as null.
        assertEquals("<table><caption>A &amp; B</caption><thead><th>Num</th><th>Text</th><th>Amount</th>"
                + "<th>Even</th><th>Code</th></thead><tbody><tr><td>2</td><td>&lt;b&gt;é&amp;&#39;&lt;/b&gt;</td>"
                + "<td>0</td><td>true</td><td>null</td></tr></tbody></table>", html);
    }

    @Test
    public void htmlShowsDetailsAsNameAndValueCells() {
        Details details = new Details().add("Shop", "<Lausanne>").newLigne().add("A", "1").add("B", "2");
        String html = new SimpleOutputListBuilder<Row>().classValue(Row.class).addList(rows.subList(0, 1))
                .headerDetails(details).footerDetails(new Details().add("Total", "42")).asHtml().build();

        // Header details form their own table before the list, one tr per Details line, with th
        // for each name and td for each value; the footer details form a table after it.
        assertTrue(html, html.startsWith("<table><tr><th>Shop</th><td>&lt;Lausanne&gt;</td></tr>"
                + "<tr><th>A</th><td>1</td><th>B</th><td>2</td></tr></table><table><thead>"));
        assertTrue(html, html.endsWith("</tbody></table><table><tr><th>Total</th><td>42</td></tr></table>"));
    }

    @Test
    public void flatFileThroughTheFactoryHasPlainValuesSeparatedByTabs() throws Exception {
        // The factory returns a generator used without the builder; generate takes the base path
        // and adds .txt.
        ch.brisaren.simpleoutputlist.core.SimpleOutPutListGenerator<Row> generator = SimpleOuptutListFactory
                .buildFlatFile(Row.class, Locale.ENGLISH);
        generator.addList(rows, true);
        File file = generator.generate(output("list"));

        assertEquals("list.txt", file.getName());
        // Tab-separated raw values: no quoting, no = prefix, and the markup is not escaped.
        assertEquals("Num\tText\tAmount\tEven\tCode\n1\tHe said \"hi\"\t2.5\tfalse\t007\n2\t<b>é&'</b>\t0\ttrue\tnull",
                new String(Files.readAllBytes(file.toPath()), "Cp1252"));
    }

    @Test
    public void buildWithoutMandatoryParamsFailsOnceWithEveryMessage() {
        try {
            // An empty builder reports all three missing settings in one exception message.
            new SimpleOutputListBuilder<Row>().build();
            fail();
        } catch (TechnicalException e) {
            assertTrue(e.getMessage().contains("output type"));
            assertTrue(e.getMessage().contains("classValue"));
            assertTrue(e.getMessage().contains("addList"));
        }
        try {
            // A PDF also needs an output name; its message is compared in full.
            new SimpleOutputListBuilder<Row>().classValue(Row.class).addList(rows).asPdf().build();
            fail();
        } catch (TechnicalException e) {
            assertEquals("You must specfy the outPutName to genearte the PDF doucment, used the funciton outPutName(...)"
                    + " to do that ", e.getMessage());
        }
    }

    @Test
    public void sectionCallsNeedAListAndComeOncePerList() {
        SimpleOutputListBuilder<Row> builder = new SimpleOutputListBuilder<Row>();
        try {
            // subTitle before any addList is refused.
            builder.subTitle("Liste");
            fail();
        } catch (TechnicalException e) {
            assertTrue(e.getMessage().contains("addList()"));
        }
        builder.addList(rows).headerDetails(new Details());
        try {
            // A second headerDetails for the same list is refused.
            builder.headerDetails(new Details());
            fail();
        } catch (TechnicalException e) {
            assertTrue(e.getMessage().contains("headerDetails"));
        }
        // After another addList, headerDetails is accepted again for the new list.
        builder.addList(rows).headerDetails(new Details());
    }
}
