package belmelor.pkg4.pkg0.pkg0;

import com.velvaza.desktoptoken.page.desktop_main_window;

public class BelmeLor400 {

    public static void main(String[] args) {
        new desktop_main_window().setVisible(true);
    }
    
}
