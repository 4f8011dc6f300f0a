package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommonUtilityTest {

    @Test
    public void twoHashesCutTheLastTwoParts() {
        // With two hashes, the text is cut at the first of the last two.
        assertEquals("alice@example.com", CommonUtility.getUserName("alice@example.com#bob@example.com#7"));
    }

    @Test
    public void oneHashCutsAtIt() {
        assertEquals("alice@example.com", CommonUtility.getUserName("alice@example.com#1001"));
        // A hash at the start leaves the text whole.
        assertEquals("#1001", CommonUtility.getUserName("#1001"));
    }

    @Test
    public void underscoresAreCutTheSameWayAfterTheHashes() {
        // The hash cut comes first, then "_1001" goes.
        assertEquals("alice@example.com", CommonUtility.getUserName("alice@example.com_1001#x"));
    }

    @Test
    public void nullPassesThrough() {
        assertNull(CommonUtility.getUserName(null));
    }
}
