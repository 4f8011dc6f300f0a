package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Each case opens a modal dialog, which blocks the test thread, so the timeout ends a run in which
 * the button is never clicked.
 */
public class CustomDialogTest {

    @Test(timeout = 20000)
    public void okGivesOneAndCancelGivesZero() throws Exception {
        // getResponse gives 1 for the OK button and 0 for the Cancel button.
        assertEquals(1, answerBy("OK"));
        assertEquals(0, answerBy("Cancel"));
    }

    /** Opens the dialog (the constructor blocks) and clicks the named button from another thread. */
    private static int answerBy(String button) {
        // The clicker has to start before the dialog opens, because the constructor does not
        // return until a button closes the dialog.
        Thread clicker = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // Only a showing CustomDialog has its buttons laid out, so the clicker keeps
                    // polling until the dialog is visible.
                    if (w instanceof CustomDialog && w.isShowing()) {
                        // The click runs on the event thread. If no button has that text, find
                        // returns null and the dialog stays open until the timeout.
                        SwingUtilities.invokeLater(() -> find(w, button).doClick());
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clicker.start();
        return new CustomDialog(null, true, "Do you want to trust current network as your trusted network?", "OK", "Cancel").getResponse();
    }

    /**
     * Searches depth-first and returns the first button whose text matches exactly, or null if
     * none does.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
