/*
 * Tests how annotations on the row class drive the output. A class-level Translater rewrites
 * header names, ColumnValueConverter entries on the class and on a method convert cell values, and
 * Column and ColumnStyle declared on an interface method reach the implementing class. The HTML
 * cases go through the html helper, which builds a one-row list with a given configuration and
 * locale; the Excel case reads the written .xls back with POI.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import static org.junit.Assert.assertEquals;

import ch.brisaren.simpleoutputlist.annotation.Column;
import ch.brisaren.simpleoutputlist.annotation.ColumnValueConverter;
import ch.brisaren.simpleoutputlist.annotation.Translater;
import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.annotation.style.ColumnStyle;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.converter.Converter;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnnotationsTest {

    /**
     * Builds the header text from all three inputs, so the test can see each one arrive: key num,
     * identifier items and German give items.num.de.
     */
    public static class Dictionary implements ch.brisaren.simpleoutputlist.converter.Translater {
        @Override
        public String translate(String key, String identifier, Locale locale) {
            return identifier + "." + key + "." + locale.getLanguage();
        }
    }

    /**
     * The identifier given here is what the Dictionary receives as its identifier argument.
     */
    @Translater(value = Dictionary.class, identifier = "items")
    public static class Translated {
        @Column(name = "num")
        public int getNum() {
            return 1;
        }
    }

    public static class Label implements Converter<Integer, String> {
        @Override
        public String getValue(Integer value, Locale locale) {
            return "#" + value;
        }

        @Override
        public Class<Integer> getType() {
            return Integer.class;
        }
    }

    public static class PrimitiveLabel implements Converter<Integer, String> {
        @Override
        public String getValue(Integer value, Locale locale) {
            return "int " + value;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Class<Integer> getType() {
            // Returns int.class through an unchecked cast, so this converter declares the
            // primitive type and not Integer.
            return (Class<Integer>) (Class<?>) int.class;
        }
    }

    public static class Upper implements Converter<String, String> {
        @Override
        public String getValue(String value, Locale locale) {
            // Upper-cases with the locale passed in, so abc becomes ABC.
            return value.toUpperCase(locale);
        }

        @Override
        public Class<String> getType() {
            return String.class;
        }
    }

    /**
     * Both class-level converters take Integer values; the expected cells show that Label serves
     * the Integer getter and PrimitiveLabel the int getter.
     */
    @ColumnValueConverter({ Label.class, PrimitiveLabel.class })
    public static class Converted {
        // An Integer getter, matched by the converter whose getType is Integer.class.
        @Column(name = "boxed", order = 1)
        public Integer getBoxed() {
            return 5;
        }

        // The method-level Upper converter handles this String column, which neither class-level
        // converter targets.
        @Column(name = "text", order = 2)
        @ColumnValueConverter(Upper.class)
        public String getText() {
            return "abc";
        }

        @Column(name = "primitive", order = 3)
        public int getPrimitive() {
            return 7;
        }
    }

    /**
     * The annotations sit only on the interface method; the override in NamedImpl carries none.
     */
    public interface Named {
        @Column(name = "Name")
        @ColumnStyle(align = Align.CENTER)
        String getName();
    }

    public static class NamedImpl implements Named {
        @Override
        public String getName() {
            return "Ann";
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Applies the configuration first, then the locale, class and a one-element list; asHtml makes
     * build return the markup without writing a file.
     */
    private static <T> String html(Class<T> valueClass, T row, Configuration<T> configuration, Locale locale) {
        return new SimpleOutputListBuilder<T>().configure(configuration).local(locale).classValue(valueClass)
                .addList(Arrays.asList(row)).asHtml().build();
    }

    @Test
    public void headersAreTranslatedWithTheIdentifierAndTheLocaleUnlessDisabled() {
        // With translation on, the German locale turns the header num into items.num.de.
        assertEquals("<table><thead><th>items.num.de</th></thead><tbody><tr><td>1</td></tr></tbody></table>",
                html(Translated.class, new Translated(), new Configuration<Translated>(), Locale.GERMAN));
        // disabledTranslater keeps the raw Column name as the header.
        assertEquals("<table><thead><th>num</th></thead><tbody><tr><td>1</td></tr></tbody></table>",
                html(Translated.class, new Translated(), new Configuration<Translated>().disabledTranslater(),
                        Locale.GERMAN));
    }

    @Test
    public void convertersOnTheClassAndOnAMethodApplyToBoxedAndPrimitiveColumnsUnlessDisabled() {
        // The class converters give #5 and int 7, the method converter gives ABC;
        // disabledConverter leaves the plain values 5, abc and 7.
        assertEquals("<td>#5</td><td>ABC</td><td>int 7</td>",
                cells(html(Converted.class, new Converted(), new Configuration<Converted>(), Locale.ENGLISH)));
        assertEquals("<td>5</td><td>abc</td><td>7</td>", cells(html(Converted.class, new Converted(),
                new Configuration<Converted>().disabledConverter(), Locale.ENGLISH)));
    }

    private static String cells(String html) {
        // Keeps what lies between the first <tr> and </tr>, 4 being the length of <tr>; the
        // helper's output has a single data row, so this is that row's cells.
        return html.substring(html.indexOf("<tr>") + 4, html.indexOf("</tr>"));
    }

    @Test
    public void columnAndStyleOnAnInterfaceMethodApplyToTheImplementingClass() throws Exception {
        File file = new SimpleOutputListBuilder<NamedImpl>().classValue(NamedImpl.class)
                .addList(Arrays.asList(new NamedImpl())).outputName(new File(folder.getRoot(), "named").getPath())
                .asExcel().build();

        // Row 0 of the sheet holds the header, so the data row is row 1.
        HSSFRow row = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(1);
        assertEquals("Ann", row.getCell(0).getRichStringCellValue().getString());
        // The centre alignment from the interface's ColumnStyle must reach the cell style.
        assertEquals(HSSFCellStyle.ALIGN_CENTER, row.getCell(0).getCellStyle().getAlignment());
    }
}
