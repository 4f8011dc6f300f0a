package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A jar of these files, under their names relative to root. */
    private static File jar(File jar, Path root, List<Path> files) throws Exception {
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (Path f : files) {
                out.putNextEntry(new JarEntry(root.relativize(f).toString()));
                out.write(Files.readAllBytes(f));
            }
        }
        return jar;
    }

    /** The stand-in offers a jar of a higher version, so the main window's CheckUpdates opens Updater; its Yes downloads the
     *  jar and puts it in place of the running jar: a temp copy of Updater's classes that the Updater clicked is loaded from. */
    @Test
    public void newerVersionIsDownloadedInPlaceOfTheRunningJar() throws Exception {
        Path classes = Paths.get(Updater.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The update holds a single image. Only its bytes matter, and they are compared at the
        // end.
        File update = jar(tmp.newFile("keystone-access-3.1.jar"), classes, List.of(classes.resolve("com/images/delete22.png")));
        String offered;
        // Published before the main window is built, since its update check runs as the window
        // opens.
        StandIns.admin("publish?file=" + update + "&version=3.1");
        try {
            StandIns.account();
            StandIns.closeWindows();
            SwingUtilities.invokeAndWait(newMainPage::new);
            assertNotNull(StandIns.window(Updater.class));
            offered = Updater.url;
            assertEquals("https://auth.service.example/update/keystone-access-3.1.jar", offered);
        } finally {
            // In finally, so the offer is withdrawn even when an assertion above fails.
            StandIns.admin("publish?file=" + update + "&version=0"); // no offer to the main windows of later tests
        }
        StandIns.closeWindows();

        List<Path> updaterClasses;
        try (Stream<Path> all = Files.list(classes.resolve("com/velvaza/desktoptoken/page"))) {
            // Matches Updater.class and its nested and anonymous classes (Updater$...), but not
            // UpdaterBak or other names that merely start with Updater.
            updaterClasses = all.filter(f -> f.getFileName().toString().matches("Updater(\\$.*)?\\.class")).collect(Collectors.toList());
        }
        // Named as version 3.0, below the offered 3.1. This is the file the download must
        // overwrite.
        File running = jar(tmp.newFile("keystone-access-3.0.jar"), classes, updaterClasses);
        // Child first for Updater's classes only, so they are defined from the temp jar and their
        // code source is that jar. Every other class, JFrame included, comes from the parent and
        // stays shared.
        ClassLoader fromRunningJar = new URLClassLoader(new URL[] {running.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Same lock and already-loaded check as ClassLoader.loadClass. Defining one class
                // twice in a loader throws LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : name.startsWith(Updater.class.getName() + "$") || name.equals(Updater.class.getName())
                            ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        };
        // Reflection and a JFrame cast are needed because this Updater is a different class from
        // Updater.class. Casting it to Updater would throw ClassCastException.
        JFrame updater = (JFrame) fromRunningJar.loadClass(Updater.class.getName()).getConstructor(String.class).newInstance(offered);
        StandIns.mouse(StandIns.button(updater.getContentPane(), "Yes, Download and Install the updated version."), MouseEvent.MOUSE_CLICKED);
        // Continue turns visible once the download and the replacement are done.
        assertNotNull(StandIns.until(() -> StandIns.button(updater.getContentPane(), "Continue").isVisible()));
        assertArrayEquals(Files.readAllBytes(update.toPath()), Files.readAllBytes(running.toPath()));
        updater.dispose();
    }

    /** Through UpdaterBak: an offered installer (.msi) is saved as the file that its Continue hands to msiexec; the exe
     *  branch took every download, as its test read a fixed exe path instead of the download's URL. */
    @Test
    public void offeredInstallerIsSavedForMsiexec() throws Exception {
        File installer = tmp.newFile("KavachAuthentication.msi");
        Files.write(installer.toPath(), "an installer".getBytes(StandardCharsets.UTF_8));
        // The publish reply is used as the download URL. Version 0 means no main window gets an
        // offer.
        UpdaterBak updater = new UpdaterBak(StandIns.admin("publish?file=" + installer + "&version=0"));
        try {
            StandIns.mouse(StandIns.button(updater.getContentPane(), "Yes, Download and Install the updated version."), MouseEvent.MOUSE_CLICKED);
            assertNotNull(StandIns.until(() -> StandIns.button(updater.getContentPane(), "Continue").isVisible()));
            assertArrayEquals(Files.readAllBytes(installer.toPath()), Files.readAllBytes(updater.file.toPath()));
        } finally {
            updater.file.delete();
            StandIns.closeWindows();
        }
    }
}
