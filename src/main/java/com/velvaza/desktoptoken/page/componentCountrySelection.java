/*
 * Builds the country-picking panel: a search field, a scrollable checkbox list of countries and a
 * Continue image that passes the checked names on to the parent form. Clicking a row flips that
 * item's checkbox and adds or removes its name in selectedCountryList, which outlives every list
 * rebuild. Typing rebuilds the list from the original model's countries and re-checks names
 * already chosen. Continue needs a JList selection and at least one checked name. Separately, a
 * click on the panel itself reads the parent JSON and opens either the normal or extra-security
 * authorization view on the parent form.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.test.CheckboxCountryListItem;
import com.velvaza.api.test.CheckboxCountryListRenderer;
import com.velvaza.api.utility.MyScrollBarUI;
import com.velvaza.api.utility.Toast;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXSearchField;
import org.json.JSONObject;
import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class componentCountrySelection extends javax.swing.JPanel {

    public String uname = "";
    public String appName = "";
    public String date = "";
    public String location = "";
    public String ip = "";
    public String details = "";
    public String appId = "";
    public String Key = "";
    public String Organization = "";
    /**
     * JSON that the panel click listener reads User, IP, Date, AppName, Organization, Key, appId,
     * city, country and extraSecurity from; until it is set, a panel click leads to no navigation.
     */
    public JSONObject parent = null;
    public int type = 0;
    public int success = 1;
    public newMainPage pF = null;
    public UserDetail userDetail;
    public DBUtility dbUtility = new DBUtility();

    /**
     * Replaced in the constructor by a list built over the country items; searchFilter later swaps
     * only its data, so listeners and renderer stay attached.
     */
    JList<CheckboxCountryListItem> list = new JList<CheckboxCountryListItem>();
    /**
     * Unfiltered source for searchFilter; keeps the empty default model when the constructor
     * receives null for it.
     */
    ManagePolicyModelMain managePolicyModelMainOrginal = new ManagePolicyModelMain();
    ManagePolicyModelMain managePolicyModelMain = new ManagePolicyModelMain();
    /**
     * Names of the checked countries, kept apart from the list items because searchFilter
     * recreates the items on every keystroke.
     */
    List<String> selectedCountryList = new ArrayList<>();

    public componentCountrySelection(newMainPage parentForm, UserDetail userDetail, ManagePolicyModelMain managePolicyModelMainOrg, ManagePolicyModelMain managePolicyModelMain, List<String> countryList) {
        initComponents();
        this.pF = parentForm;
        this.userDetail = userDetail;
        this.managePolicyModelMain = managePolicyModelMain;
        // Only a non-null original replaces the default, so later reads never meet a null field
        // here.
        if (managePolicyModelMainOrg != null) {
            this.managePolicyModelMainOrginal = managePolicyModelMainOrg;
        }

        CheckboxCountryListItem[] checkboxCountryListItemArray = null;
        // The model's full country list wins; countryList is used only when the model, its data or
        // its list is null.
        if (managePolicyModelMain != null && managePolicyModelMain.getData() != null
                && managePolicyModelMain.getData().getAllCountryList() != null) {
            checkboxCountryListItemArray = new CheckboxCountryListItem[managePolicyModelMain.getData().getAllCountryList().size()];
            for (int i = 0; i < managePolicyModelMain.getData().getAllCountryList().size(); i++) {
                checkboxCountryListItemArray[i] = new CheckboxCountryListItem(managePolicyModelMain.getData().getAllCountryList().get(i));
            }
        } else {
            if (countryList != null) {
                checkboxCountryListItemArray = new CheckboxCountryListItem[countryList.size()];
                for (int i = 0; i < countryList.size(); i++) {
                    checkboxCountryListItemArray[i] = new CheckboxCountryListItem(countryList.get(i));
                }
            }
        }

        list = new JList<>(checkboxCountryListItemArray);
        list.setCellRenderer(new CheckboxCountryListRenderer());
        // With single selection, a click also sets the JList selection to that row, which the
        // Continue check relies on.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                JList<CheckboxCountryListItem> list = (JList<CheckboxCountryListItem>) event.getSource();
                int index = list.locationToIndex(event.getPoint());
                CheckboxCountryListItem item = list.getModel().getElementAt(index);
                // The state before the flip decides the list update: a checked item is removed, an
                // unchecked one added, so selectedCountryList matches the checkboxes.
                if (item.isSelected()) {
                    selectedCountryList.remove(item.toString());
                } else {
                    selectedCountryList.add(item.toString());
                }
                item.setSelected(!item.isSelected());
                // Only the clicked row is repainted, because the checkbox change happens in the
                // item and does not fire a list model event.
                list.repaint(list.getCellBounds(index, index));
            }
        });
        int v = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
        int h = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
        // add JList with scroll bar
        JScrollPane js = new JScrollPane(list, v, h);
        js.getVerticalScrollBar().setUI(new MyScrollBarUI());
        // Fixes the vertical bar at 7 pixels wide; the zero height is left to the scroll pane,
        // which sizes the bar to the viewport.
        js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
        // Placed under the search field (y 0 to 40) and the divider image (y 40), with Continue
        // below at y 560.
        this.add(js, new AbsoluteConstraints(10, 50, 310, 500));
        this.repaint();

        int delay = 2000;
        ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    repaint();
                } catch (Exception e) {
                }
            }
        };

        MouseListener myCommonListener = new MouseListener() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    JSONObject jObj = parent;
                    String uname = jObj.getString("User").trim();
                    System.out.println("Uname" + uname);
                    String ip = jObj.getString("IP").trim();
                    System.out.println("Uname" + ip);
                    String date1 = jObj.getString("Date").trim();
                    System.out.println("Date" + date1);
                    String appname1 = jObj.getString("AppName").trim();
                    String organization = jObj.getString("Organization").trim();
                    String rankey1 = jObj.getString("Key").trim();
                    String appId = jObj.getString("appId").trim();
                    String details = "Login Request";
                    // Joined as city,country and then stripped of edge commas, so city Paris with
                    // an empty country gives Paris, not Paris with a trailing comma.
                    String loc = jObj.getString("city").trim() + "," + jObj.getString("country").trim();
                    loc = StringUtils.strip(loc, ",");

                    Boolean eS = false;
                    DBUtility dbu = new DBUtility();
                    // Supplies the stored values handed to the parent form at positions 5, 7 and
                    // 11 of the returned array.
                    String[] dets = dbu.selectDetail();
                    try {
                        // Only the text true, in any case, turns extra security on; a missing key
                        // throws, is caught, and leaves eS false.
                        if (jObj.getString("extraSecurity").trim().toLowerCase().equals("true")) {
                            eS = true;
                        }
                    } catch (Exception e3) {

                    }

                    // Exactly one of the two branches runs, chosen by eS, and the same arguments,
                    // with the IP passed twice, go to either target view.
                    if (uname != null && ip != null) {
                        if (eS == false) {
                            pF.loadAuth(uname, dets[5], appname1, appId, dets[7], ip, ip, loc, date1, dets[11], rankey1, details, "fromPull");
                        }
                    }
                    if (uname != null && ip != null) {
                        if (eS == true) {
                            pF.loadExtraSecurity(uname, dets[5], appname1, appId, dets[7], ip, ip, loc, date1, dets[11], rankey1, details, "fromPull");
                        }
                    }
                } catch (Exception e1) {
                }
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {

            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
            }
        };

        this.addMouseListener(myCommonListener);

        jLabel1jContinue = new javax.swing.JLabel();
        jLabel1jContinue.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/continuee [1].png"))); // NOI18N
        jLabel1jContinue.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1jContinueMouseClicked(evt);
            }
        });
        add(jLabel1jContinue, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 560, 340, 70));
    }

    /**
     * Continue requires both a JList selection and a non-empty selectedCountryList; either one
     * missing shows the same three-second error toast.
     */
    private void jLabel1jContinueMouseClicked(java.awt.event.MouseEvent evt) {
        System.out.println("==============================================================" + list.getSelectedIndices().length);
        if (list.getSelectedIndices().length != 0) {
            if (!selectedCountryList.isEmpty()) {
                // Hands over the live selectedCountryList and the current model, not the original,
                // with two null arguments and false.
                pF.manageCountryAddPage(selectedCountryList, null, null, userDetail, managePolicyModelMain, false);
            } else {
                Toast.makeText(pF, "Please select at least one country to proceed.", 3000, Toast.Style.ERROR).display();
            }
        } else {
            Toast.makeText(pF, "Please select at least one country to proceed.", 3000, Toast.Style.ERROR).display();
        }
    }

    private javax.swing.JLabel jLabel1jContinue;

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jXSearchField1 = new JXSearchField();
        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, 10));

        jXSearchField1.setToolTipText("Search Country");
        jXSearchField1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jXSearchField1MouseClicked(evt);
            }
        });
        jXSearchField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jXSearchField1ActionPerformed(evt);
            }
        });
        jXSearchField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jXSearchField1KeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                jXSearchField1KeyReleased(evt);
            }
        });
        add(jXSearchField1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 300, 40));
    }// </editor-fold>                        

    /**
     * Case-insensitive substring match against the original model's countries: the term an keeps
     * France and Japan, and Japan comes back checked if it is already in selectedCountryList.
     */
    private void searchFilter(String searchTerm) {
        List countryList = managePolicyModelMainOrginal.getData().getAllCountryList();
        ArrayList<String> countries = new ArrayList();
        countryList.stream().forEach((country) -> {
            String countryName = country.toString();
            if (countryName.toLowerCase().contains(searchTerm.toLowerCase())) {
                countries.add(countryName);
            }
        });
        CheckboxCountryListItem[] checkboxCountryListItemArray = null;
        // An empty match gives a zero-length array, which clears the visible list while
        // selectedCountryList keeps its names.
        checkboxCountryListItemArray = new CheckboxCountryListItem[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            checkboxCountryListItemArray[i] = new CheckboxCountryListItem(countries.get(i));
            checkboxCountryListItemArray[i].setSelected(selectedCountryList.contains(countries.get(i)));
        }
        list.setListData(checkboxCountryListItemArray);
    }

    private void jXSearchField1MouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jXSearchField1KeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jXSearchField1ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Filtering runs on key release, when the field text already includes the typed character; on
     * key press it would not yet.
     */
    private void jXSearchField1KeyReleased(java.awt.event.KeyEvent evt) {
        searchFilter(jXSearchField1.getText());
        System.out.println(jXSearchField1.getText());

    }
    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel1;
    private JXSearchField jXSearchField1;
    // End of variables declaration                   



}
