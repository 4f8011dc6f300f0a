package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HardwareAddressTest {

    @Test
    public void getMacAddressIsStableAcrossCalls() throws Exception {
        String id = HardwareAddress.getMacAddress();
        assertNotNull(id);
        // Six upper-case hex pairs joined by hyphens, such as "00-1A-2B-3C-4D-5E", or empty.
        assertTrue(id, id.isEmpty() || id.matches("[0-9A-F]{2}(-[0-9A-F]{2}){5}"));
        // Repeated calls must return the same value.
        for (int i = 0; i < 5; i++) {
            assertEquals(id, HardwareAddress.getMacAddress());
        }
    }

    @Test
    public void getMacAddressRandIsDesktopAndFourAlphanumerics() {
        String id = HardwareAddress.getMacAddressRand();
        // For example "desktop_a9Zk".
        assertTrue(id, id.matches("desktop_[A-Za-z0-9]{4}"));
    }
}
