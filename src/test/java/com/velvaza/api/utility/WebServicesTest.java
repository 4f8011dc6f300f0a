package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class WebServicesTest {

    @Test
    public void mainDecryptsItsSampleThroughDecryptAES() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            WebServices.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        String printed = out.toString("UTF-8");
        assertTrue(printed, printed.contains("{\"appList\":[{\"appId\":0,\"domainAppName\":\"default_domain - defaultApp\"}"));
    }

    @Test
    public void encryptAESAndDecryptAESRoundTripUnderTheSessionKey() {
        WebServices ws = new WebServices();
        String sessionKey = ws.nextSessionId();
        String json = "{\"username\":\"alice@example.com\",\"deviceId\":\"02-FC-00-00-00-01\"}";
        String cipher = ws.encryptAES(json, sessionKey);
        assertEquals(json, ws.decryptAES(cipher, sessionKey));
        assertEquals("ERROR", ws.decryptAES("not base64 of anything", sessionKey));
    }
}
