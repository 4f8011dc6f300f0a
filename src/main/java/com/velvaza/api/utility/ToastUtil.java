package com.velvaza.api.utility;

import javax.swing.JFrame;

public class ToastUtil {

    /** Shows text as a plain toast over owner for a few seconds. */
    public static void toastText(JFrame owner, String text) {
        Toast.makeText(owner, text, 4000, Toast.Style.NORMAL).display();
    }
}
