/*
 * Plays a fixed alert tone without blocking the caller. A daemon thread builds 0.3 s of 8-bit mono
 * PCM and writes it to an audio line. When any step throws, it falls back to the toolkit beep.
 */
package com.velvaza.api.utility;

import java.awt.Toolkit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/** The short alert played when a push request arrives. */
public class PlaySound {

    private static final float RATE = 8000f;

    /** Plays a generated two-tone beep on a background thread; falls back to the system beep. */
    public void play() {
        Thread t = new Thread(() -> {
            try {
                // 0.3 s at 8000 samples/s is 2400 samples: the first 1200 are at 880 Hz and the
                // rest at 1320 Hz, with amplitude 80 out of a signed byte's 127.
                byte[] pcm = new byte[(int) (RATE * 0.3)];
                for (int i = 0; i < pcm.length; i++) {
                    double hz = i < pcm.length / 2 ? 880 : 1320;
                    pcm[i] = (byte) (Math.sin(2 * Math.PI * hz * i / RATE) * 80);
                }
                AudioFormat format = new AudioFormat(RATE, 8, 1, true, false);
                SourceDataLine line = AudioSystem.getSourceDataLine(format);
                line.open(format);
                line.start();
                line.write(pcm, 0, pcm.length);
                // drain blocks until the buffered samples have played, so close does not cut the
                // tone short.
                line.drain();
                line.close();
            } catch (Exception ex) {
                try {
                    Toolkit.getDefaultToolkit().beep();
                } catch (Exception ignored) {
                }
            }
        }, "PlaySound");
        // A daemon thread, so a tone that is still playing never keeps the JVM from exiting.
        t.setDaemon(true);
        t.start();
    }
}
