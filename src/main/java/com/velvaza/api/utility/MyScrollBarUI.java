/*
 * Restyles a scroll bar by overriding the basic UI's arrow buttons and painting. The arrows become
 * zero-size buttons, so the layout gives them no room, and the track and thumb are filled flat.
 */
package com.velvaza.api.utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/** A thin flat scroll bar: no arrows, a plain thumb on the page colour. */
public class MyScrollBarUI extends BasicScrollBarUI {

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return noButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return noButton();
    }

    /**
     * A new button for each call, sized 0 x 0 as its preferred, minimum and maximum size, so the
     * basic layout reserves no space for it.
     */
    private JButton noButton() {
        JButton b = new JButton();
        Dimension zero = new Dimension(0, 0);
        b.setPreferredSize(zero);
        b.setMinimumSize(zero);
        b.setMaximumSize(zero);
        return b;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // The same blue as the authComponent panel background, so the track blends into that page.
        g.setColor(new Color(21, 69, 141));
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // The basic layout passes empty bounds when it has no thumb to show, and then nothing is
        // painted.
        if (thumbBounds.isEmpty()) {
            return;
        }
        g.setColor(new Color(48, 143, 233));
        g.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
    }
}
