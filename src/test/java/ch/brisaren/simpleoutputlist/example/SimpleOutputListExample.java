/*
 * Runnable example that builds three Article rows, writes them through the fluent builder as PDF,
 * .xls and CSV into one folder, then renders the same list as HTML and writes a flat file through
 * the factory. Column names, order and styles come from annotations on the Article getters. For
 * each builder, the asX call made before build picks the output type.
 */
package ch.brisaren.simpleoutputlist.example;

import ch.brisaren.simpleoutputlist.annotation.Column;
import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.annotation.style.ColumnStyle;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.core.SimpleOutPutListGenerator;
import ch.brisaren.simpleoutputlist.outimpl.SimpleOuptutListFactory;
import ch.brisaren.simpleoutputlist.outimpl.SimpleOutputListBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Example: writes a list of articles as PDF, .xls, CSV and flat file into the folder given as
 * argument, and prints the HTML.
 */
public class SimpleOutputListExample {

    public static class Article {
        private final String name;
        private final int quantity;
        private final BigDecimal price;

        public Article(String name, int quantity, BigDecimal price) {
            this.name = name;
            this.quantity = quantity;
            this.price = price;
        }

        /**
         * A percentage width; RulesTest shows that a % suffix is read as a percent unit.
         */
        @Column(name = "Article", order = 1)
        @ColumnStyle(align = Align.LEFT, width = "50%")
        public String getName() {
            return name;
        }

        @Column(name = "Quantity", order = 2)
        public int getQuantity() {
            return quantity;
        }

        /**
         * The format pattern 0.00 is applied to the price column.
         */
        @Column(name = "Price", order = 3)
        @ColumnStyle(format = "0.00")
        public BigDecimal getPrice() {
            return price;
        }
    }

    public static void main(String[] args) {
        // The first argument names the output folder, or a relative folder is used; mkdirs also
        // creates any missing parent folders.
        File folder = new File(args.length > 0 ? args[0] : "example-output");
        folder.mkdirs();
        // The second name contains double quotes and the third article has a null price, so each
        // format shows how it quotes text and renders a missing value.
        List<Article> articles = Arrays.asList(new Article("Pen", 10, new BigDecimal("1.20")),
                new Article("Paper \"A4\"", 500, new BigDecimal("0.02")), new Article("Stapler", 1, null));
        Details details = new Details().add("Shop", "Lausanne").add("Date", "17.12.2026");

        // A new builder is made for each format, with the same base path each time; each format
        // adds its own extension, so the three files do not overwrite each other.
        for (String format : new String[] { "pdf", "xls", "csv" }) {
            SimpleOutputListBuilder<Article> builder = new SimpleOutputListBuilder<Article>().classValue(Article.class)
                    .local(Locale.ENGLISH).title("Articles", Align.CENTER).addList(articles).headerDetails(details)
                    .subTitle("Articles").outputName(new File(folder, "articles").getPath());
            // Only the last asX call matters, so exactly one is made for each builder.
            if ("pdf".equals(format)) {
                builder.asPdf();
            } else if ("xls".equals(format)) {
                builder.asExcel();
            } else {
                builder.asCsv();
            }
            // For file formats, build writes the file and returns it.
            File file = builder.build();
            System.out.println("Wrote " + file);
        }

        // With asHtml, build returns the markup as a String, and no output name is given.
        String html = new SimpleOutputListBuilder<Article>().classValue(Article.class).local(Locale.ENGLISH)
                .title("Articles", Align.CENTER).addList(articles).asHtml().build();
        System.out.println("HTML: " + html);

        // The flat file has no builder method here, so it is made through the factory with the
        // class and locale.
        SimpleOutPutListGenerator<Article> flat = SimpleOuptutListFactory.buildFlatFile(Article.class, Locale.ENGLISH);
        flat.addList(articles, true);
        // generate takes the base path and returns the written file.
        File flatFile = flat.generate(new File(folder, "articles").getPath());
        System.out.println("Wrote " + flatFile);
    }
}
