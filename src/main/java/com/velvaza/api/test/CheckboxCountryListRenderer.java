/*
 * Paints every row of a list of CheckboxCountryListItem with this one reused JCheckBox, so each
 * call must reset all the state it sets.
 */
package com.velvaza.api.test;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws a {@link CheckboxCountryListItem} as a check box, ticked when the item is.
 */
public class CheckboxCountryListRenderer extends JCheckBox implements ListCellRenderer<CheckboxCountryListItem> {

    @Override
    public Component getListCellRendererComponent(JList<? extends CheckboxCountryListItem> list,
            CheckboxCountryListItem value, int index, boolean isSelected, boolean cellHasFocus) {
        setEnabled(list.isEnabled());
        setSelected(value.isSelected());
        setFont(list.getFont());
        // Here isSelected is the list's own row selection and only picks the colours; the tick
        // comes from value.isSelected().
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setText(value.toString());
        return this;
    }
}
