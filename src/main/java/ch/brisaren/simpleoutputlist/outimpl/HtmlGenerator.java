/*
 * Builds an HTML fragment in memory: each addDetails and addList call appends one table to result,
 * and generate returns everything appended so far. All text taken from the data goes through
 * escapeHtml first. addTitle only stores a caption, which every later addList places inside its
 * table; jump and addSubtitle do nothing.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.configuration.Configuration;
import ch.brisaren.simpleoutputlist.core.ColumnDefinition;
import ch.brisaren.simpleoutputlist.core.Detail;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.core.ListOutPutGenerator;
import ch.brisaren.simpleoutputlist.core.ValueResolver;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

final class HtmlGenerator<T> extends ListOutPutGenerator<T> {
    /**
     * Caption markup for list tables; it stays empty until addTitle and is never cleared
     * afterwards.
     */
    private String titre = "";

    private StringBuilder result = new StringBuilder(128);

    HtmlGenerator(final Class<T> valueClass, final Configuration<T> configuration) {
        super(valueClass, configuration);
    }

    @Override
    public void addDetails(final Details values) {
        // Each line is a row of name/value cells; the padding cells of addCellAfter are skipped.
        result.append("<table>");
        for (final List<Detail> ligne : values.getLignes()) {
            result.append("<tr>");
            for (final Detail detail : ligne) {
                if (!detail.isEmpty()) {
                    result.append("<th>").append(escapeHtml(Objects.toString(detail.getName(), ""))).append("</th>")
                            .append("<td>").append(escapeHtml(detail.getValue())).append("</td>");
                }
            }
            result.append("</tr>");
        }
        result.append("</table>");
    }

    @Override
    public void addTitle(final String title, Align align) {
        titre = "<caption>" + escapeHtml(title) + "</caption>";
    }

    private static String escapeHtml(final String text) {
        // A null text comes back as null rather than an empty string, which is why addDetails maps
        // a null name to "" before calling this.
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The five characters that carry meaning in markup or attribute values are replaced by
            // entities, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String generate(final String fileName) {
        // fileName is not used; the HTML is returned as a String rather than written to a file.
        return result.toString();
    }

    /**
     * Appends one th per column to the given builder and returns the builder for chaining.
     */
    StringBuilder buildHeader(final StringBuilder result) {
        result.append("<thead>");
        for (final ColumnDefinition column : columns) {
            result.append("<th>").
                    append(escapeHtml(column.resolveHeader(translater, identifier, configuration.getLocale(), configuration.isTranslaterDisabled()))).
                    append("</th>");
        }
        result.append("</thead>");
        return result;
    }

    @Override
    public <I> I buildCell(final ColumnDefinition column, final ValueResolver resolver, final T rowValue,
            final I line, final int index, final int rowNum) {
        // line is the result builder that addList hands to buildLine; the value is appended to it
        // as one escaped td cell.
        String value = resolver.resolveValueAsString();
        ((StringBuilder) line).append("<td>").append(escapeHtml(value)).append("</td>");
        return line;
    }

    @Override
    public HtmlGenerator<T> getImplementedClass() {
        return this;
    }

    @Override
    public void addList(final Collection<? extends T> values, final boolean addHeader) {
        result.append("<table>").append(titre);
        if (addHeader) {
            buildHeader(result);
        }
        result.append("<tbody>");

        Iterator<? extends T> iterator = values.iterator();
        while (iterator.hasNext()) {
            T row = iterator.next();
            result.append("<tr>");
            // Cells are appended straight into the shared result builder, and the row number
            // passed is always 0 here.
            buildLine(row, result, 0);
            result.append("</tr>");
        }
        result.append("</tbody>").
                append("</table>");

    }

    @Override
    public void jump() {
    }

    @Override
    public void addSubtitle(String subTitle) {

    }
}
