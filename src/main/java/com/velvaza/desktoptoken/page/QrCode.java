package com.velvaza.desktoptoken.page;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Reads the enrolment QR code from an image file.
 */
public class QrCode {

    /** Text of the QR code in the image at filePath. */
    public static String readQRCode(String filePath, String charset, Map<DecodeHintType, ?> hintMap)
            throws IOException, NotFoundException {
        // ImageIO.read gives null when no reader accepts the file. That case becomes an
        // IOException like unreadable files.
        BufferedImage image = ImageIO.read(new File(filePath));
        if (image == null) {
            throw new IOException("No image reader for " + filePath);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(image)));
        // Throws NotFoundException when no code is found in the image.
        return new MultiFormatReader().decode(bitmap, hintMap).getText();
    }

    /** As readQRCode, trying harder and decoding the text in charset. */
    public static String readNewQRCode(String filePath, String charset, Map<DecodeHintType, ?> hintMap)
            throws IOException, NotFoundException {
        // Copies the hints so the caller's map is untouched, and overrides any TRY_HARDER or
        // CHARACTER_SET it held. A null hintMap throws here.
        Map<DecodeHintType, Object> hints = new HashMap<>(hintMap);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, charset);
        return readQRCode(filePath, charset, hints);
    }
}
