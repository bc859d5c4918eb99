/*
 * Unit tests for three core helpers: splitting a list into fixed-size chunks, reading a column
 * width and its unit from a Style, and padding Details lines to a common column count.
 */
package ch.brisaren.simpleoutputlist.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.brisaren.simpleoutputlist.annotation.style.Align;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RulesTest {

    @Test
    public void splitCutsEveryLimitElementsAndRefusesANonPositiveLimit() {
        // Five elements in chunks of two give [1,2], [3,4], [5], so the last chunk holds the
        // remainder.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)),
                ListOutPutGenerator.split(Arrays.asList(1, 2, 3, 4, 5), 2));
        assertTrue(ListOutPutGenerator.split(Collections.emptyList(), 2).isEmpty());
        try {
            // A zero limit must throw; reaching fail() means it was accepted.
            ListOutPutGenerator.split(Arrays.asList(1), 0);
            fail();
        } catch (IllegalArgumentException e) {
            // The message must carry the value that was passed.
            assertTrue(e.getMessage().contains("limit passed: 0"));
        }
    }

    @Test
    public void styleWidthIsParsedWithItsUnit() {
        // The number and the unit suffix are read apart, so 12.5mm gives 12.5 and Unit.MM.
        Style style = new Style(Align.LEFT, "", "12.5mm");
        assertEquals(12.5f, style.getWidth(), 0);
        assertEquals(Unit.MM, style.getWidthUnit());
        assertTrue(new Style(Align.LEFT, "", "40%").getWidthUnit().isPercent());
        // A width with no unit suffix counts as no width at all, and its unit is null.
        Style none = new Style(Align.LEFT, "", "40");
        assertFalse(none.hasWidth());
        assertNull(none.getWidthUnit());
    }

    @Test
    public void detailsArePaddedToTheLongestLine() {
        Details details = new Details().add("A", "1").add("B", null).newLigne().add("C", "3");
        // The second line has one cell and the first has two, so addCellAfter appends one empty
        // cell to the second line.
        details.addCellAfter();

        assertEquals(2, details.getNbColumn());
        List<Detail> second = details.getLignes().get(1);
        assertEquals(2, second.size());
        assertFalse(second.get(0).isEmpty());
        assertTrue(second.get(1).isEmpty());
        // A null value is stored as an empty string.
        assertEquals("", details.getLignes().get(0).get(1).getValue());
        // A cell made by addEmpty does not report empty, unlike a padding cell.
        assertFalse(new Details().addEmpty().getLignes().get(0).get(0).isEmpty());
        assertEquals("A", new Details().newLigne().add("A", "1").getLignes().get(0).get(0).getName());
    }
}
