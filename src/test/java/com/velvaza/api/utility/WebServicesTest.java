package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velvaza.api.model.Data;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.desktoptoken.page.StandIns;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.Test;

public class WebServicesTest {

    @Test
    public void mainDecryptsItsSampleThroughDecryptAES() throws Exception {
        String printed = StandIns.printed(() -> WebServices.main(new String[0]));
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

    static Data manageAccount(UserDetail account) {
        return new Gson().fromJson(new WebServices().getManageAccount(account), ManagePolicyModelMain.class).getData();
    }

    /** Jobs 10-14: the manage-account reply decrypts and parses into the model, with this device among the activated ones. */
    @Test
    public void manageAccountListsThisDevice() throws Exception {
        Data data = manageAccount(StandIns.account());
        String thisDevice = HardwareAddress.getMacAddress();
        assertTrue(data.getAllCountryList().contains("India"));
        assertTrue(data.getActivatedDevices().stream().anyMatch(d -> d.getDeviceId().equals(thisDevice)));
    }

    /** Job 10: a country policy added with submitAddCountry is listed by the next manage-account reply. */
    @Test
    public void countryPolicyAddedThenListed() throws Exception {
        UserDetail account = StandIns.account();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime from = LocalDateTime.now().plusMinutes(System.nanoTime() % 5_000_000);
        String t1 = from.format(f), t2 = from.plusHours(1).format(f);
        assertEquals("success", new WebServices().submitAddCountry(account, List.of("India"), t1, t2));
        assertTrue(manageAccount(account).getCountryPolicyImposed().stream()
                .anyMatch(c -> c.getCountry().equals("India") && c.getT1().equals(t1) && c.getT2().equals(t2)));
    }
}
