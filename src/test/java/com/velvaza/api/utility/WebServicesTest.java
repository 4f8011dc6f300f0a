package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvaza.desktoptoken.page.StandIns;
import org.junit.Test;

public class WebServicesTest {

    @Test
    public void mainDecryptsItsSampleThroughDecryptAES() throws Exception {
        String printed = StandIns.printed(() -> WebServices.main(new String[0]));
        assertTrue(printed, printed.contains("{\"appList\":[{\"appId\":0,\"domainAppName\":\"default_domain - defaultApp\"}"));
    }

    @Test
    public void decryptAESAnswersErrorForWhatIsNotACipherText() {
        WebServices ws = new WebServices();
        assertEquals("ERROR", ws.decryptAES("not base64 of anything", ws.nextSessionId()));
    }
}
