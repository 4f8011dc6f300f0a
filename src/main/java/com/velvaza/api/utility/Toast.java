/*
 * Shows a borderless, non-focusable message window over a JFrame and disposes it after a set time.
 * makeText builds the label and sizes the dialog at once. display later places and shows it on the
 * event thread, then starts a one-shot Swing timer that closes it.
 */
package com.velvaza.api.utility;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** A short message shown over the owner window that goes away by itself. */
public class Toast extends JDialog {

    public enum Style {
        NORMAL, SUCCESS, ERROR
    }

    private final JFrame owner;
    private final int duration;

    private Toast(JFrame owner, String text, int duration, Style style) {
        super(owner, false);
        this.owner = owner;
        this.duration = duration;
        setUndecorated(true);
        // The toast never takes keyboard focus, so typing in the owner window carries on while it
        // is shown.
        setFocusableWindowState(false);

        // & is replaced first so the &amp; produced for < and > is not escaped again; markup in
        // the text therefore shows as literal characters inside the HTML label.
        String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // long texts wrap inside the 398 px main window
        JLabel label = new JLabel(text.length() > 40
                ? "<html><body style='width: 230px'>" + html + "</body></html>"
                : "<html>" + html + "</html>");
        label.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        label.setForeground(Color.WHITE);
        label.setOpaque(true);
        label.setBackground(style == Style.SUCCESS ? new Color(46, 125, 50)
                : style == Style.ERROR ? new Color(198, 40, 40) : Color.BLACK);
        label.setBorder(BorderFactory.createEmptyBorder(10, 14, 10, 14));
        add(label);
        pack();
    }

    public static Toast makeText(JFrame owner, String text, int durationMillis, Style style) {
        return new Toast(owner, text, durationMillis, style);
    }

    /** Shows the toast near the bottom of the owner and disposes it after the duration. */
    public void display() {
        SwingUtilities.invokeLater(() -> {
            if (owner != null && owner.isShowing()) {
                Rectangle b = owner.getBounds();
                // Centred horizontally, 60 px above the owner's bottom edge. Example: an owner at
                // x 100 and 398 px wide with a 300 px toast gives x = 100 + 49 = 149.
                setLocation(b.x + (b.width - getWidth()) / 2, b.y + b.height - getHeight() - 60);
            } else {
                setLocationRelativeTo(owner);
            }
            setVisible(true);
            // Non-repeating, so dispose runs once, on the event thread, duration ms after the
            // toast is shown.
            Timer timer = new Timer(duration, e -> dispose());
            timer.setRepeats(false);
            timer.start();
        });
    }
}
