/*
 * Checks that TimeDifference words gaps of a year or more in whole years, through both of its
 * constructor forms.
 */
package in.talvivio.bolt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeDifferenceTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    @Test
    public void gapsOfAYearOrMoreAreCountedInYears() {
        assertEquals("2 Yrs", new TimeDifference(true, 0, 2 * 365 * DAY).getDifferenceString());
        assertEquals("1 Yr ago", new TimeDifference(400 * DAY, 0, false).getDifferenceString());
    }
}
