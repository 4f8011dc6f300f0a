package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QrCodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheEnrolmentTextBackFromAPng() throws Exception {
        String text = "<data><user>alice@example.com_1001</user><licenseKey>LK-0001</licenseKey>"
                + "<password>xmppPass1</password><application>Webmail</application><domainName>example.com</domainName>"
                + "<organisation>Example Org</organisation><ipAddress>auth.service.example</ipAddress><port>443</port>"
                + "<xmppServerIP>xmpp.example</xmppServerIP><xmppServerPort>5222</xmppServerPort><secureFlag>1</secureFlag>"
                + "<Seed>3132333435363738393031323334353637383930</Seed><c>30</c><li>1001</li><appId>7</appId>"
                + "<pi>http://127.0.0.1:8080/ip.json</pi></data>";
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        File png = new File(tmp.getRoot(), "qr.png");
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints), "png", png.toPath());

        assertEquals(text, QrCode.readNewQRCode(png.getPath(), "UTF-8", new HashMap<>()));
        assertEquals(text, QrCode.readQRCode(png.getPath(), "UTF-8", new HashMap<>()));
    }
}
