/*
 * Writes a desktop launcher for the jar or class folder this class was loaded from, started with
 * the running JVM's own java binary. On Windows it writes a .bat that calls javaw.exe, otherwise a
 * .desktop entry marked executable. An existing file of the same name is overwritten.
 */
package com.velvaza.api.utility;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Puts a shortcut that starts the running jar on the user's desktop. */
public class CreateShortCutIcon {

    public void createDesktopShortcut() throws IOException, URISyntaxException {
        // The code-source location goes through a URI, so escaped characters such as spaces decode
        // to a plain file path.
        String jar = new File(CreateShortCutIcon.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        File bin = new File(System.getProperty("java.home"), "bin");
        File desktop = new File(System.getProperty("user.home"), "Desktop");
        // Creates the Desktop folder under the home directory when it is absent, so the write
        // below has a parent directory.
        desktop.mkdirs();
        if (System.getProperty("os.name").startsWith("Windows")) {
            String bat = "@echo off\r\nstart \"\" \"" + new File(bin, "javaw.exe") + "\" -jar \"" + jar + "\"\r\n";
            Files.write(new File(desktop, "Keystone Access.bat").toPath(), bat.getBytes(StandardCharsets.UTF_8));
        } else {
            String entry = "[Desktop Entry]\nType=Application\nName=Keystone Access\n"
                    + "Exec=\"" + new File(bin, "java") + "\" -jar \"" + jar + "\"\nTerminal=false\n";
            File f = new File(desktop, "keystone-access.desktop");
            Files.write(f.toPath(), entry.getBytes(StandardCharsets.UTF_8));
            f.setExecutable(true);
        }
    }
}
