package ch.brisaren.simpleoutputlist.outimpl;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A list of numbers that can give the sum of its elements.
 */
class SimpleListSummable<N extends Number> extends ArrayList<N> {
    private static final long serialVersionUID = 1L;

    /**
     * Each element is taken through its String form, so 33.3f adds 33.3 and not its binary value.
     */
    public BigDecimal sum() {
        BigDecimal sum = BigDecimal.ZERO;
        for (N number : this) {
            sum = sum.add(new BigDecimal(number.toString()));
        }
        return sum;
    }
}
