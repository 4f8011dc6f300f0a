package com.velvaza.desktoptoken.page;

/**
 * The container of the Logs screen: the same plain panel as pullPanel.
 */
public class logsPanel extends pullPanel {
}
