package belmelor.pkg4.pkg0.pkg0;

import com.velvaza.desktoptoken.page.newMainPage;

public class BelmeLor400 {

    public static void main(String[] args) {
        new newMainPage();
    }
    
}
