/*
 * Shows one user's country access policies as a checkbox list and lets the user add, modify or
 * delete them. The constructor fetches the policy model through WebServices.getManageAccount and
 * renders each imposed policy as "<country> ( From <t1> - To <t2> )" in a scroll pane. The modify
 * and delete handlers parse that same text back into a country and two dates, so the display
 * format and the parsing must change together. Navigation goes back through the parent newMainPage
 * (managePolicyPage, manageCountrySelectionPage, manageCountryAddPage). A Swing timer repaints the
 * panel every two seconds while it is attached, and a click on the panel hands the login request
 * held in the parent JSON object to the parent's auth pages.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.CountryPolicyDetail;
import com.velvaza.api.model.CountryPolicyImposed;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.test.CheckboxCountryListItem;
import com.velvaza.api.test.CheckboxCountryListRenderer;
import com.velvaza.api.utility.MyScrollBarUI;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * Panel laid out with absolute coordinates; the constructor must run initComponents first, because
 * it writes to UserLabel and jLabel1, which initComponents creates.
 */
public class componentUserPolicy extends JPanel {
    
    
    /**
     * The panel click listener declares locals with these same names and reads its values from the
     * parent JSON object, so these fields are not what it passes on.
     */
    public String uname="",appName="",date="",location="",ip="",details="",appId="";
    public String Key="",Organization="";
    /**
     * Login request JSON read by the panel click listener; it starts null, and while it stays null
     * a click throws inside the listener, the exception is swallowed and nothing happens.
     */
    public JSONObject parent=null;
    public int type=0;
    public int success=1;
    public newMainPage pF=null;
    public UserDetail userDetail;
    /**
     * Repaint timer, created and started in the constructor, started again by addNotify and
     * stopped by removeNotify.
     */
    public final Timer tm;
    //Db utility
    public DBUtility dbUtility = new DBUtility();

   
    public static final String DATE_FORMAT_EDIT_COUNTRY = "yyyy-MM-dd HH:mm";
    
    /**
     * Parses the t1/t2 text of each policy at minute precision; delete matching depends on both
     * the list text and the model's t1/t2 parsing through this same format.
     */
    SimpleDateFormat dateFormatEdit = new SimpleDateFormat(DATE_FORMAT_EDIT_COUNTRY);
    
    

    /**
     * After the constructor this holds the model passed in as an argument; delete matches ucmIds
     * against it and replaces it with a fresh fetch after a successful delete.
     */
    public ManagePolicyModelMain managePolicyModelMainClassVariable=new ManagePolicyModelMain();
    /**
     * The constructor may replace this list with a new JList, so handlers must read the field
     * rather than keep an earlier reference.
     */
    JList<CheckboxCountryListItem> list = new JList<CheckboxCountryListItem>();
    /**
     * Modify clears and refills this list before passing it on; delete only appends to it.
     */
    List<String> selectedCountryList = new ArrayList<>();
    
    /**
     * Holds one entry per user, each followed by a separator.
     */
    JPopupMenu menu=new JPopupMenu("Popup");

    /**
     * Requires userDetails to be non-null, because it is iterated, and managePolicyModelMain to
     * have non-null data, because its policy list is dereferenced after the user is resolved.
     */
    public componentUserPolicy(final newMainPage parentForm, UserDetail userDetail, ManagePolicyModelMain managePolicyModelMain,List<UserDetail> userDetails) {
        this.initComponents();
        this.pF=parentForm;
        
        JMenuItem mi=null;

        // With no user given, users are tried in order and the first one whose fetched model has
        // data is taken; each attempt costs one web service call.
        if(userDetail==null){
            // Use the first user whose policy data could be fetched
            for(final UserDetail ud:userDetails){
                System.out.println("User name=="+ud.getUsername());
              
                new DBUtility();
                String returnJsonObject = new WebServices().getManageAccount(ud);
                
                Gson gson= new Gson();

                String userNameStr=ud.getEmail();
                // The label is set before the fetch result is checked. If no user yields data, the
                // label shows the last user tried and the local userDetail stays null.
                this.UserLabel.setText(userNameStr+" : "+ud.getDomain()+" : "+ud.getApplication());
                managePolicyModelMainClassVariable= gson.fromJson(returnJsonObject,ManagePolicyModelMain.class);

                if(managePolicyModelMainClassVariable!=null&& managePolicyModelMainClassVariable.getData()!=null){
                    // One checkbox item per imposed policy, each built from country, t1 and t2 in
                    // the fixed text format that the handlers later parse.
                    CheckboxCountryListItem[] checkboxCountryListItemArray = new CheckboxCountryListItem[managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().size()];
                    String listItem="";
                    for(int i=0;i<managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().size();i++){
                        listItem=managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().get(i).getCountry()
                                +" ( From "+managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().get(i).getT1()
                                +" - To "+managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().get(i).getT2()
                                +" )";
                        checkboxCountryListItemArray[i]=new CheckboxCountryListItem(listItem);
                    }        
                    // Hides the loading animation once list data is available.
                    jLabel1.setVisible(false);
                    list.setListData(checkboxCountryListItemArray);
                    // Reassigns the parameter so that the later this.userDetail assignment stores
                    // the user that was actually found.
                    userDetail=ud;
                    break;
                }
            }
        }
        else{
            new DBUtility();
            String returnJsonObject = new WebServices().getManageAccount(userDetail);
            Gson gson= new Gson();

            // The email is trimmed here, but not in the other branch, before it goes into the
            // label text.
            this.UserLabel.setText(userDetail.getEmail().trim()+" : "+userDetail.getDomain()+" : "+userDetail.getApplication());
            managePolicyModelMainClassVariable= gson.fromJson(returnJsonObject,ManagePolicyModelMain.class);

            if(managePolicyModelMainClassVariable!=null&& managePolicyModelMainClassVariable.getData()!=null){
                CheckboxCountryListItem[] checkboxCountryListItemArray = new CheckboxCountryListItem[managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().size()];
                String listItem="";
                for(int i=0;i<managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().size();i++){
                    listItem=managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().get(i).getCountry()
                            +" ( From "+managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().get(i).getT1()
                            +" - To "+managePolicyModelMainClassVariable.getData().getCountryPolicyImposed().get(i).getT2()
                            +" )";
                    checkboxCountryListItemArray[i]=new CheckboxCountryListItem(listItem);
                }        
                jLabel1.setVisible(false);
                list.setListData(checkboxCountryListItemArray);              
            }

        }
        
        // Each menu entry reloads the policy page for its user. It looks the user up again in the
        // local database and passes a null model to managePolicyPage.
        for(final UserDetail ud:userDetails){
            String userNameStr=ud.getEmail();
            final String tempUserName=userNameStr;
            mi=new JMenuItem(tempUserName+" : "+ud.getDomain()+" : "+ud.getApplication());
            mi.setForeground(new Color(21,69,141));
            mi.addActionListener(new ActionListener(){ 
                @Override
                public void actionPerformed(ActionEvent e) {
                    System.out.println("User name=="+ud.getUsername());
                    
                    DBUtility dbu=new DBUtility();
                    // The argument order is email, application, then domain, which differs from
                    // the order shown in the entry text.
                    UserDetail userDetail=dbu.fetchUserOnEmail(tempUserName,ud.getApplication(),ud.getDomain());
                    pF.managePolicyPage(null, userDetail);
            } });  
            menu.add(mi);
            menu.addSeparator();
                        
        }
        this.jLabel1.setVisible(false);
        
        pF=parentForm;
        this.userDetail=userDetail;
        // The model fetched above is replaced by the argument, so from here on delete and modify
        // work against the caller's model.
        managePolicyModelMainClassVariable=managePolicyModelMain;
        
        List<String> userSelectList=new ArrayList<>();
        
        // Builds a display name per user by cutting the username at the separator character. With
        // two or more separators it cuts at the last one twice, so "a S b S c S d" becomes "a S
        // b". With one separator at index above 0 it cuts once, so "a S b" becomes "a". A name
        // that has a separator only at index 0 is kept whole.
        for(final UserDetail userDetail1:userDetails){
            String userNameStr=userDetail1.getUsername();
            long count = userNameStr.chars().filter(num -> num == Constants.USER_SEPERATION_EXPR).count();    
            if(count>=2){
                userNameStr=userNameStr.substring(0, userNameStr.lastIndexOf(Constants.USER_SEPERATION_EXPR));
                userNameStr=userNameStr.substring(0, userNameStr.lastIndexOf(Constants.USER_SEPERATION_EXPR));
            }else{
                int i=userNameStr.lastIndexOf(Constants.USER_SEPERATION_EXPR);

                if(i>0){
                    userNameStr=userNameStr.substring(0, i);
                }
            }
            
            userSelectList.add(userNameStr+" : "+userDetail1.getApplication()+" : "+userDetail1.getDomain());
        }                
        
        // When the passed model has policies, a new JList replaces the field and the items set on
        // the earlier list are dropped. Otherwise the earlier list, filled from the fetched model
        // if any, is the one shown.
        if(managePolicyModelMain.getData().getCountryPolicyImposed().size()>0){         
            CheckboxCountryListItem[] checkboxCountryListItemArray = new CheckboxCountryListItem[managePolicyModelMain.getData().getCountryPolicyImposed().size()];
            String listItem="";
            for(int i=0;i<managePolicyModelMain.getData().getCountryPolicyImposed().size();i++){
                listItem=managePolicyModelMain.getData().getCountryPolicyImposed().get(i).getCountry()
                        +" ( From "+managePolicyModelMain.getData().getCountryPolicyImposed().get(i).getT1()
                        +" - To "+managePolicyModelMain.getData().getCountryPolicyImposed().get(i).getT2()
                        +" )";
                System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++"+listItem.length());
                checkboxCountryListItemArray[i]=new CheckboxCountryListItem(listItem);
                  
            }        
            System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++"+checkboxCountryListItemArray[0]);
            list = new JList<>(checkboxCountryListItemArray);
            list.setCellRenderer(new CheckboxCountryListRenderer());
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // A click toggles the item's checkbox, which is separate from JList selection; delete
            // and modify check both.
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent event) {
                    JList<CheckboxCountryListItem> list =
                                   (JList<CheckboxCountryListItem>) event.getSource();
                    // locationToIndex returns the nearest cell, so a click below the last item
                    // toggles that last item.
                    int index = list.locationToIndex(event.getPoint());
                    CheckboxCountryListItem item = list.getModel().getElementAt(index);
                    item.setSelected(!item.isSelected());
                    // Only the clicked cell is repainted to show the new checkbox state.
                    list.repaint(list.getCellBounds(index, index));
                }
            });
        }
        
        final int v=JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
        final int h=JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
        // Wraps whichever list the field now holds and places it below the separator line at
        // y=120, 310 wide and 500 high.
        JScrollPane js = new JScrollPane(list,v,h);
        js.getVerticalScrollBar().setUI(new MyScrollBarUI());     
        js.getVerticalScrollBar().setPreferredSize(new Dimension(7,0));
        this.add(js, new AbsoluteConstraints(10,120,310,500));
        this.repaint();
         
        
         
        
        // Repaints the whole panel every 2000 ms; exceptions from repaint are ignored so the timer
        // keeps running.
        final int delay =2000;
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try{    
                    repaint();
              }
              catch(Exception e2){}
            }
        };
        tm= new Timer(delay, taskPerformer);
        // An initial delay of 0 makes the first repaint fire as soon as the timer starts.
        tm.setInitialDelay(0);
        tm.start();
        
        // Only clicks on the panel itself reach this listener; it reads User, IP, Date, AppName,
        // Organization, Key, appId, city and country from the parent JSON, and any missing key
        // aborts the whole handler silently.
        MouseListener myCommonListener = new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    final JSONObject jObj= parent;

                    final String uname=jObj.getString("User").trim();
                    System.out.println("Uname"+uname);
                    final String ip=jObj.getString("IP").trim();
                    System.out.println("Uname"+ip);
                    final String date=jObj.getString("Date").trim();
                    System.out.println("Date"+date);
                    String appname=jObj.getString("AppName").trim();
                    String Organization=jObj.getString("Organization").trim();
                    String rankey=jObj.getString("Key").trim();
                    String appId=jObj.getString("appId").trim();

                    String details="Login Request";
                    // Joins city and country with a comma, then strips commas at either end, so an
                    // empty city gives ",X" and then "X".
                    String loc=jObj.getString("city").trim()+","+jObj.getString("country").trim();
                    loc=StringUtils.strip(loc, ",");

                    DBUtility dbu=new DBUtility();
                    // Entries 5, 7 and 11 of the locally stored detail array are forwarded to the
                    // auth pages.
                    String[] dets=dbu.selectDetail();


                    boolean eS=false;
                    // A missing or unreadable extraSecurity key leaves the flag false, so the
                    // normal auth page is used.
                    try {
                        if(jObj.getString("extraSecurity").trim().toLowerCase().equals("true")){
                            eS=true;
                        }
                    } catch (Exception e2) {

                    }

                    // The flag picks loadAuth or loadExtraSecurity; the IP is passed twice and the
                    // source tag is "fromPull" in both cases.
                    if(uname!=null && ip!=null && eS==false){
                        pF.loadAuth(uname,dets[5],appname,appId,dets[7], ip, ip, loc, date,dets[11], rankey, details, "fromPull");
                    }
                    if(uname!=null && ip!=null && eS==true){
                        pF.loadExtraSecurity(uname,dets[5],appname,appId,dets[7], ip, ip, loc, date, dets[11],rankey, details, "fromPull");
                    }

                  } catch (Exception e1) {
                }

            }

            @Override
            public void mousePressed(MouseEvent e) {
                
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        };
        
        this.addMouseListener(myCommonListener);

    }

    // the timer runs while the panel is on screen, so a page that is left no longer keeps it alive
    @Override
    public void addNotify() {
        super.addNotify();
        tm.start();
    }

    @Override
    public void removeNotify() {
        tm.stop();
        super.removeNotify();
    }
    
    
              
    /**
     * Builds the fixed layout: header image at y=0, title and the three action icons at y=50, the
     * user label at y=80 and the line image at y=110.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        applicationjComboBox = new javax.swing.JComboBox<>();
        lbl_uname = new javax.swing.JLabel();
        countryList = new javax.swing.JLabel();
        modifyCountryPolicy = new javax.swing.JLabel();
        DeleteUserCountyPolicy = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        UserLabel = new javax.swing.JLabel();

        applicationjComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Please choose application" }));
        applicationjComboBox.setToolTipText("");

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbl_uname.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_uname.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_uname.setText("List of allowed countries");
        lbl_uname.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_uname.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_uname.setIconTextGap(0);
        add(lbl_uname, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 190, -1));

        // The add icon opens the country selection page.
        countryList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/add-icon.png"))); // NOI18N
        countryList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                countryListMouseClicked(evt);
            }
        });
        add(countryList, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 50, -1, -1));

        // The calendar icon starts modifying the selected policy.
        modifyCountryPolicy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/calendar(1).png"))); // NOI18N
        modifyCountryPolicy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                modifyCountryPolicyMouseClicked(evt);
            }
        });
        add(modifyCountryPolicy, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 50, -1, 30));

        // The delete icon removes the ticked policies.
        DeleteUserCountyPolicy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete [1].png"))); // NOI18N
        DeleteUserCountyPolicy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                DeleteUserCountyPolicyMouseClicked(evt);
            }
        });
        add(DeleteUserCountyPolicy, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 50, -1, 30));

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 300, 10));

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/usercountryPolicyHeader.jpg"))); // NOI18N
        add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 310, -1));

        // Loading animation, hidden by the constructor.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ajax-loader.gif"))); // NOI18N
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 400, 70, 70));

        UserLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        UserLabel.setForeground(new java.awt.Color(255, 255, 255));
        add(UserLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 80, 300, 30));
    }                        

    /**
     * Rebuilds the user from the label text and opens the country selection page with the current
     * model. The wait cursor is reset before navigating.
     */
    private void countryListMouseClicked(java.awt.event.MouseEvent evt) {                                         
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // The label text is "email : domain : application", so split index 0 is the email, 1 the
        // domain and 2 the application. Label text without two colons throws here.
        String userName=UserLabel.getText().split(":")[0].trim();
        String application=UserLabel.getText().split(":")[2].trim();
        String domain=UserLabel.getText().split(":")[1].trim();
        DBUtility dbu=new DBUtility();
        final UserDetail userDetail=dbu.fetchUserOnEmail(userName,application,domain);
        pF.setCursor(Cursor.getDefaultCursor());
        pF.manageCountrySelectionPage(managePolicyModelMainClassVariable,userDetail);
    }                                        

    /**
     * Deletes every ticked policy whose country and dates match an entry in the model. The ucmIds
     * are joined with commas and sent in one deleteCountry call after the user confirms.
     */
    private void DeleteUserCountyPolicyMouseClicked(java.awt.event.MouseEvent evt) {                                                    
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        
        // Requires a JList selection whose checkbox is also ticked. Once that holds, all ticked
        // items are deleted, not only the selected one.
        if(list.getSelectedIndices().length==0 || !list.getSelectedValue().isSelected()){
            Toast.makeText(pF, "Please select country before delete policy", 3000, Toast.Style.ERROR).display();
            pF.setCursor(Cursor.getDefaultCursor());
            return;
        }
        
        Date fromDateTimeTemp=new Date();
        Date toDateTimeTemp=new Date();
        
        List<CountryPolicyDetail> countryPolicyDetails=new ArrayList<>();
        
        try {
            // Walks the whole model, because ticking is stored on the items and not in the JList
            // selection.
            for(int i = 0; i < list.getModel().getSize(); i++) 
            {
                if(list.getModel().getElementAt(i).isSelected()){
                    CountryPolicyDetail countryPolicyDetail=new CountryPolicyDetail();
                    String itemText=list.getModel().getElementAt(i).toString();
                    
                    // Item text has the form "<country> ( From <t1> - To <t2> )"
                    String completeDateTime=itemText.split("From")[1].trim();
                    // For "X ( From T1 - To T2 )", the text after "From" trims to "T1 - To T2 )"
                    // and dropping the last two characters leaves "T1 - To T2".
                    completeDateTime= completeDateTime.substring(0,completeDateTime.length()-2);
                    String fromDateTime=completeDateTime.split("To")[0].trim();
                    String ToDateTime=completeDateTime.split("To")[1].trim();
                    // Splitting on "To" gives "T1 -" after trimming; dropping two characters
                    // removes " -" and leaves "T1".
                    fromDateTime=fromDateTime.substring(0, fromDateTime.length()-2);
                    fromDateTimeTemp = dateFormatEdit.parse(fromDateTime);

                    toDateTimeTemp = dateFormatEdit.parse(ToDateTime);
                    
                    String country=itemText.split("From")[0];
                    
                    // The text before "From" is "X ( "; dropping three characters removes " ( "
                    // and leaves "X".
                    country=country.substring(0, country.length()-3).trim();
                    
                    
                    countryPolicyDetail.setCountryName(country);
                    countryPolicyDetail.setToDateTime(toDateTimeTemp);
                    countryPolicyDetail.setFromDateTime(fromDateTimeTemp);
                    
                    selectedCountryList.add(country);
                    
                    countryPolicyDetails.add(countryPolicyDetail);
                }
            }
        } catch (Exception e) {
            Toast.makeText(pF, "Could not read the selected country policy", 3000, Toast.Style.ERROR).display();
            pF.setCursor(Cursor.getDefaultCursor());
            return;
        }
                                
        StringBuffer ucmId=new StringBuffer();
        try {
            for (CountryPolicyDetail countryPolicyDetail : countryPolicyDetails) {

                // A policy matches when its country equals the parsed name ignoring case and its
                // t1/t2 parse to the same instants. Since the list text was built from the same
                // t1/t2, a listed item matches its own entry.
                for (CountryPolicyImposed countryPolicyImposed : managePolicyModelMainClassVariable.getData().getCountryPolicyImposed()) {
                    if(countryPolicyImposed.getCountry().equalsIgnoreCase(countryPolicyDetail.getCountryName())){
                        Date fromDateTimeTemp1=dateFormatEdit.parse(countryPolicyImposed.getT1());

                        Date toDateTimeTemp1=dateFormatEdit.parse(countryPolicyImposed.getT2());
                        
                        if(fromDateTimeTemp1.equals(countryPolicyDetail.getFromDateTime()) && toDateTimeTemp1.equals(countryPolicyDetail.getToDateTime())){
                            ucmId.append(countryPolicyImposed.getUcmId());
                            ucmId.append(",");
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // A parse failure ends matching early; ucmIds already appended are kept and still
            // sent.
            exception.printStackTrace();
        }
        
        if(ucmId.length()==0){
            Toast.makeText(pF, "Please select country before delete policy", 3000, Toast.Style.ERROR).display();
            pF.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // Drops the trailing comma; for ids 12 and 15 the buffer "12,15," becomes "12,15".
        String ucmIDStr=ucmId.substring(0,ucmId.length()-1);
        
        // With a null parent the dialog is centred on the screen; any choice other than OK leaves
        // the policies untouched.
        int result=JOptionPane.showConfirmDialog(null,"Do you want delete selected country policy", "Delete country policy warning",JOptionPane.OK_CANCEL_OPTION);
        if(result==JOptionPane.OK_OPTION){
            String webserviceResponse=new WebServices().deleteCountry(userDetail, ucmIDStr, Constants.COUNTRY_DECISION,null);
            // Anything other than the success constant is shown to the user as an error message.
            if(webserviceResponse.equalsIgnoreCase(Constants.SUCCESS)){
                String returnJsonObject = new WebServices().getManageAccount(userDetail);
                Gson gson= new Gson();
                managePolicyModelMainClassVariable=gson.fromJson(returnJsonObject,ManagePolicyModelMain.class);
                
                pF.setCursor(Cursor.getDefaultCursor());
                // Reloads the page with the freshly fetched model so that the list reflects the
                // deletion.
                pF.managePolicyPage(managePolicyModelMainClassVariable, userDetail);
                
                Toast.makeText(pF, Constants.SUCCESS, 3000, Toast.Style.SUCCESS).display();
            }else{
                Toast.makeText(pF, webserviceResponse, 3000, Toast.Style.ERROR).display();
            }            
                  
        }
        // Restores the cursor on every path that reaches the end, including cancel and failure.
        pF.setCursor(Cursor.getDefaultCursor());
        
    }                                                   

    /**
     * Parses the JList-selected item back into a country and dates and opens the add page in edit
     * mode with them.
     */
    private void modifyCountryPolicyMouseClicked(java.awt.event.MouseEvent evt) {                                                 
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        System.out.println("=============================================================="+list.getSelectedIndices().length);
        if(list.getSelectedIndices().length==0 || !list.getSelectedValue().isSelected()){
            Toast.makeText(pF, "Please select country before modify policy", 3000, Toast.Style.ERROR).display();
            pF.setCursor(Cursor.getDefaultCursor());
            return;
        }
        
        Date fromDateTimeTemp=new Date();
        Date toDateTimeTemp=new Date();
        
        // Uses JList selection, not ticked checkboxes. The replaced list allows one selection
        // only, while the earlier list keeps Swing's default multiple selection.
        List<CheckboxCountryListItem> countryListItems=list.getSelectedValuesList();
        
        
        try {
            // Cleared first so that only this selection is passed on.
            selectedCountryList.clear();
            for (CheckboxCountryListItem checkboxCountryListItem : countryListItems) {
                String completeDateTime=checkboxCountryListItem.toString().split("From")[1].trim();
                completeDateTime= completeDateTime.substring(0,completeDateTime.length()-2);
                String fromDateTime=completeDateTime.split("To")[0].trim();
                String ToDateTime=completeDateTime.split("To")[1].trim();
                fromDateTime=fromDateTime.substring(0, fromDateTime.length()-2);
                fromDateTimeTemp = dateFormatEdit.parse(fromDateTime);

                toDateTimeTemp = dateFormatEdit.parse(ToDateTime);

                String country=checkboxCountryListItem.toString().split("From")[0];

                country=country.substring(0, country.length()-3).trim();

                selectedCountryList.add(country);
            }
            pF.setCursor(Cursor.getDefaultCursor());
            // When several items are selected, all countries are passed but only the dates of the
            // last one parsed; the final true argument marks this call as a modification.
            pF.manageCountryAddPage(selectedCountryList, fromDateTimeTemp, toDateTimeTemp, userDetail, managePolicyModelMainClassVariable, true);
        } catch (Exception e) {
            pF.setCursor(Cursor.getDefaultCursor());
            Toast.makeText(pF, "Could not read the selected country policy", 3000, Toast.Style.ERROR).display();
        }
        
        
    }                                                

    // Variables declaration - do not modify                     
    private javax.swing.JLabel DeleteUserCountyPolicy;
    /**
     * Holds "email : domain : application"; countryListMouseClicked rebuilds the user from this
     * text.
     */
    private javax.swing.JLabel UserLabel;
    private javax.swing.JComboBox applicationjComboBox;
    private javax.swing.JLabel countryList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel lbl_uname;
    private javax.swing.JLabel modifyCountryPolicy;
    // End of variables declaration   

}
