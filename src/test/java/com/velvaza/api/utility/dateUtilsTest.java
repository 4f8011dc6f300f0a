package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class dateUtilsTest {

    @Test
    public void getUnixReadsItsOwnFormatAndGivesZeroOnABadString() {
        assertEquals(1700000000, dateUtils.getUnix("22:13:20 UTC Nov 14, 2023"));
        // Seconds, not milliseconds; a string it cannot parse gives 0.
        assertEquals(0, dateUtils.getUnix("not a date"));
    }
}
