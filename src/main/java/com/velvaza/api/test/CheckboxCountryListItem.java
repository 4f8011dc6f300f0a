package com.velvaza.api.test;

/**
 * A row of the country check lists: its label and whether it is ticked.
 */
public class CheckboxCountryListItem {

    private final String label;
    private boolean isSelected = false;

    public CheckboxCountryListItem(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return label;
    }
}
