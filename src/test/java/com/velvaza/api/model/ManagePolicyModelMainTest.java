package com.velvaza.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.junit.Test;

public class ManagePolicyModelMainTest {

    // The manage-account document of notes/D-policy.md 2.4
    private static final String DOC = """
            {"data": {
              "AllCountryList": ["Afghanistan", "France", "India", "United States"],
              "CountryPolicyImposed": [
                {"country": "India",  "t1": "2024-05-01 10:00", "t2": "2024-05-08 10:00", "ucmId": 12},
                {"country": "France", "t1": "2024-06-10 08:30", "t2": "2024-06-20 18:00", "ucmId": 15}],
              "ActivatedDevices": [{"activationTime": "2024-04-30 09:12:44", "deviceId": "00:1A:2B:3C:4D:5E",
                "ipType": "1", "ip": "203.0.113.10", "mobileType": "Windows Desktop"}],
              "WifiDevices": [{"ssid": "OfficeWLAN", "bssid": "a4:2b:b0:11:22:33", "bssidFlag": "1"}],
              "DevicesDecision": [{"decision": "accept", "deviceId": "00:1A:2B:3C:4D:5E",
                "expiryTime": "2024-05-02 09:00:00", "ip": "198.51.100.7", "status": "active"}]}}""";

    @Test
    public void theManageAccountDocumentReachesTheScreensGetterChains() {
        Data d = new Gson().fromJson(DOC, ManagePolicyModelMain.class).getData();
        assertEquals("India", d.getAllCountryList().get(2));
        CountryPolicyImposed france = d.getCountryPolicyImposed().get(1);
        assertEquals("France|2024-06-10 08:30|2024-06-20 18:00|15",
                france.getCountry() + "|" + france.getT1() + "|" + france.getT2() + "|" + france.getUcmId());
        assertEquals(Integer.valueOf(12), d.getCountryPolicyImposed().get(0).getUcmId());
        assertEquals("Windows Desktop", d.getActivatedDevices().get(0).getMobileType());
        WifiDevice w = d.getWifiDevices().get(0);
        assertEquals("OfficeWLAN|a4:2b:b0:11:22:33|1", w.getSsid() + "|" + w.getBssid() + "|" + w.getBssidFlag());
        DevicesDecision dd = d.getDevicesDecision().get(0);
        assertEquals("accept|00:1A:2B:3C:4D:5E|2024-05-02 09:00:00|198.51.100.7|active", dd.getDecision() + "|"
                + dd.getDeviceId() + "|" + dd.getExpiryTime() + "|" + dd.getIp() + "|" + dd.getStatus());
    }

    @Test
    public void anEmptyArrayStaysAnEmptyList() {
        String doc = DOC.replaceFirst("\"WifiDevices\": \\[[^]]*]", "\"WifiDevices\": []");
        assertTrue(new Gson().fromJson(doc, ManagePolicyModelMain.class).getData().getWifiDevices().isEmpty());
    }
}
