/*
 * Moves the window that holds a pressed component by the mouse's on-screen travel. mousePressed
 * records the press point and the window position, mouseDragged offsets the window by the
 * difference, and mouseReleased clears the press. Screen coordinates are used so that moving the
 * window under the cursor does not change the offsets.
 */
package com.velvaza.api.utility;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Lets the user drag an undecorated window by pressing on a registered component. */
public class ComponentMover extends MouseAdapter {

    /**
     * These two points are shared by every registered component, so one mover tracks one drag at a
     * time.
     */
    private Point pressed;
    private Point start;

    public void registerComponent(Component... components) {
        for (Component c : components) {
            c.addMouseListener(this);
            c.addMouseMotionListener(this);
        }
    }

    private static Window windowOf(Component c) {
        return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Window w = windowOf(e.getComponent());
        if (w != null) {
            pressed = e.getLocationOnScreen();
            start = w.getLocation();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Window w = windowOf(e.getComponent());
        if (w != null && pressed != null) {
            Point now = e.getLocationOnScreen();
            // Example: a window at (100, 200), a press at (500, 400) and the pointer now at (530,
            // 390) put the window at (130, 190).
            w.setLocation(start.x + now.x - pressed.x, start.y + now.y - pressed.y);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        pressed = null;
    }
}
