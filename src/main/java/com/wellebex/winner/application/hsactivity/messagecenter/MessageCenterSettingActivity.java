/*
 * Shows three sections of message-type switches and saves each change to the server. Each row has
 * an order switch and a push switch. Start-up chains two GET requests. The client's stored flags
 * (msgTypeSettings and pushMode) come first, then the type list, whose entries are appended to the
 * three section lists before handler message 0 shows the groups and draws the switches. In every
 * section, entry 0 names the section and entry k belongs to row k, so the view lists keep a
 * container or title at index 0 while the switch lists start at row 1. A switch change runs
 * updateSwitchState to fill the request fields, message 2 posts them, and a successful post
 * re-queries the stored flags and redraws.
 */
package com.wellebex.winner.application.hsactivity.messagecenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.userinfo.ServerAddr;
import com.wellebex.winner.utils.MobclickAgentUtils;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AbstractActivity, from which searchBtn is inherited. Views are bound and the first load
 * is started in onWellebexCreate; after that, everything runs from network callbacks, switch
 * listeners and the handler.
 */
public class MessageCenterSettingActivity extends AbstractActivity {

    /**
     * Row containers per section. The group layouts wrap a whole section and become entry 0 of the
     * row lists, while sectionNRowKLayout is row K. refreshSwitchStates makes row K visible once
     * the section's type list has an entry at index K.
     */
    private LinearLayout groupOneLayout, groupTwoLayout, groupThreeLayout,
            section1Row1Layout, section1Row2Layout, section1Row3Layout,
            section1Row4Layout, section1Row5Layout,

    section2Row1Layout, section2Row2Layout, section2Row3Layout,
            section2Row4Layout, section2Row5Layout, section2Row6Layout,
            section2Row7Layout, section2Row8Layout, section2Row9Layout,
            section2Row10Layout, section2Row11Layout, section2Row12Layout,

    section3Row1Layout, section3Row2Layout, section3Row3Layout,
            section3Row4Layout, section3Row5Layout;
    // 分组的title
    private TextView sectionOneNameView, sectionTwoNameView,
            sectionThreeNameView,
            // 分组一的label
                    section1Label1, section1Label2, section1Label3, section1Label4,
            section1Label5,
    // 分组二的label

    section2Label1, section2Label2, section2Label3, section2Label4,
            section2Label5, section2Label6, section2Label7, section2Label8,
            section2Label9, section2Label10, section2Label11,
            section2Label12,
    // 分组三的label
    section3Label1, section3Label2, section3Label3, section3Label4,
            section3Label5;

    /**
     * Type lists per section, filled only by addAll in loadMessageTypes and never cleared, so each
     * position is fixed once loaded. Index 0 gives the section title text, and index k gives the
     * row k label and the msg_sub_type its switches save under. A second load would append after
     * the first and push the new entries past the rows.
     */
    List<MessageCerterSetttingData> sectionOneItems = new ArrayList<>();
    List<MessageCerterSetttingData> sectionTwoItems = new ArrayList<>();
    List<MessageCerterSetttingData> sectionThreeItems = new ArrayList<>();
    /**
     * Stored per-client flags: one entry per msg_type and msg_sub_type pair, holding is_order and
     * is_push strings. Unlike the type lists, each client query replaces it outright.
     * refreshSwitchStates and updateSwitchState both read whatever the last successful parse left
     * here.
     */
    List<MessageCerterMsgTypeDate> msgTypeSettings = new ArrayList<>();

    /**
     * Row lists hold one more entry than the switch lists because index 0 is the section
     * container. Row k and switch list index k - 1 therefore describe the same line on screen.
     */
    List<LinearLayout> sectionOneRows = new ArrayList<>();
    /**
     * Index 0 is the section title view, followed by the row labels. refreshSwitchStates writes
     * getMsg_type_name of the type-list entry with the same index into each.
     */
    List<TextView> sectionOneNameViews = new ArrayList<>();
    /**
     * No container or title slot in the switch lists, so index 0 is row 1, index 4 is row 5.
     */
    List<SwitchView> sectionOneOrderSwitches = new ArrayList<>();
    List<SwitchView> sectionOnePushSwitches = new ArrayList<>();

    /**
     * Section two follows the same scheme with 12 rows: 13 row and label entries against 12
     * switches of each kind.
     */
    List<LinearLayout> sectionTwoRows = new ArrayList<>();
    List<TextView> sectionTwoNameViews = new ArrayList<>();
    List<SwitchView> sectionTwoOrderSwitches = new ArrayList<>();
    List<SwitchView> sectionTwoPushSwitches = new ArrayList<>();

    /**
     * Section three has 5 rows: 6 row and label entries against 5 switches of each kind.
     */
    List<LinearLayout> sectionThreeRows = new ArrayList<>();
    List<TextView> sectionThreeNameViews = new ArrayList<>();
    List<SwitchView> sectionThreeOrderSwitches = new ArrayList<>();
    List<SwitchView> sectionThreePushSwitches = new ArrayList<>();

    int selectedIndex;
    private int pendingIndex;

    /**
     * Request values for one save. updateSwitchState writes all four, and saveClientSetting reads
     * them when message 2 is handled. They hold whatever the most recent toggle computed by then.
     */
    private String msgType;
    private String msgSubType;
    private String isOrderValue;
    private String isPushValue;
    String firstText;
    String secondText;
    /**
     * Mode string from the client query. reloadClientSettings picks which event to record from its
     * last character.
     */
    String pushMode;

    // what 0: show loaded sections, what 2: save the changed switch
    Handler handler = new Handler() {
        // Handler() with no arguments binds to the looper of the thread that constructed the
        // activity, so these cases run there. loadMessageTypes posts 0 here, and every switch
        // listener posts 2.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The group containers are also entry 0 of the row lists, so
                    // refreshSwitchStates alone would show any group whose list is non-empty. This
                    // call also covers groups whose list is empty.
                    showSectionsVisibility();
                    refreshSwitchStates();
                    break;
                case 2:
                    // Case 2 sends the fields a listener has just set through updateSwitchState. A
                    // listener must therefore call updateSwitchState before sending 2.
                    saveClientSetting();
                    break;
                // Any other code is ignored; this class only ever sends 0 and 2.
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // searchBtn is hidden only after super.onCreate has returned, so the change applies once
        // the base setup is done.
        searchBtn.setVisibility(View.GONE);
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. Without it, each lookup returns
        // null and the first call on one of these views throws NullPointerException.
        setContentView(R.layout.message_center_setting);

        // The three group containers, shown or left as a whole. Each one is also added first to
        // its section's row list.
        groupOneLayout = (LinearLayout) findViewById(R.id.switchview_items_one);
        groupTwoLayout = (LinearLayout) findViewById(R.id.switchview_items_two);
        groupThreeLayout = (LinearLayout) findViewById(R.id.switchview_items_three);

        section1Row1Layout = (LinearLayout) findViewById(R.id.layout_1_1);
        section1Row2Layout = (LinearLayout) findViewById(R.id.layout_1_2);
        section1Row3Layout = (LinearLayout) findViewById(R.id.layout_1_3);
        section1Row4Layout = (LinearLayout) findViewById(R.id.layout_1_4);
        section1Row5Layout = (LinearLayout) findViewById(R.id.layout_1_5);

        // The add order fixes the indexes used everywhere else: container at 0, row k at k.
        // Reordering these lines would give each row the wrong label and visibility.
        sectionOneRows.add(groupOneLayout);
        sectionOneRows.add(section1Row1Layout);
        sectionOneRows.add(section1Row2Layout);
        sectionOneRows.add(section1Row3Layout);
        sectionOneRows.add(section1Row4Layout);
        sectionOneRows.add(section1Row5Layout);

        section2Row1Layout = (LinearLayout) findViewById(R.id.layout_2_1);
        section2Row2Layout = (LinearLayout) findViewById(R.id.layout_2_2);
        section2Row3Layout = (LinearLayout) findViewById(R.id.layout_2_3);
        section2Row4Layout = (LinearLayout) findViewById(R.id.layout_2_4);
        section2Row5Layout = (LinearLayout) findViewById(R.id.layout_2_5);
        section2Row6Layout = (LinearLayout) findViewById(R.id.layout_2_6);
        section2Row7Layout = (LinearLayout) findViewById(R.id.layout_2_7);
        section2Row8Layout = (LinearLayout) findViewById(R.id.layout_2_8);
        section2Row9Layout = (LinearLayout) findViewById(R.id.layout_2_9);
        section2Row10Layout = (LinearLayout) findViewById(R.id.layout_2_10);
        section2Row11Layout = (LinearLayout) findViewById(R.id.layout_2_11);
        section2Row12Layout = (LinearLayout) findViewById(R.id.layout_2_12);

        sectionTwoRows.add(groupTwoLayout);
        sectionTwoRows.add(section2Row1Layout);
        sectionTwoRows.add(section2Row2Layout);
        sectionTwoRows.add(section2Row3Layout);
        sectionTwoRows.add(section2Row4Layout);
        sectionTwoRows.add(section2Row5Layout);
        sectionTwoRows.add(section2Row6Layout);
        sectionTwoRows.add(section2Row7Layout);
        sectionTwoRows.add(section2Row8Layout);
        sectionTwoRows.add(section2Row9Layout);
        sectionTwoRows.add(section2Row10Layout);
        sectionTwoRows.add(section2Row11Layout);
        sectionTwoRows.add(section2Row12Layout);

        section3Row1Layout = (LinearLayout) findViewById(R.id.layout_3_1);
        section3Row2Layout = (LinearLayout) findViewById(R.id.layout_3_2);
        section3Row3Layout = (LinearLayout) findViewById(R.id.layout_3_3);
        section3Row4Layout = (LinearLayout) findViewById(R.id.layout_3_4);
        section3Row5Layout = (LinearLayout) findViewById(R.id.layout_3_5);

        sectionThreeRows.add(groupThreeLayout);
        sectionThreeRows.add(section3Row1Layout);
        sectionThreeRows.add(section3Row2Layout);
        sectionThreeRows.add(section3Row3Layout);
        sectionThreeRows.add(section3Row4Layout);
        sectionThreeRows.add(section3Row5Layout);

        // Section titles. They are added first to the name lists so that entry 0 of each type list
        // sets them.
        sectionOneNameView = (TextView) findViewById(R.id.switchview_one_name);
        sectionTwoNameView = (TextView) findViewById(R.id.switchview_two_name);
        sectionThreeNameView = (TextView) findViewById(R.id.switchview_three_name);

        // In these ids the first digit is the section, the second is 0 for labels, 1 for order
        // switches and 2 for push switches, and the last is the row.
        section1Label1 = (TextView) findViewById(R.id.switchview_1_0_1);
        section1Label2 = (TextView) findViewById(R.id.switchview_1_0_2);
        section1Label3 = (TextView) findViewById(R.id.switchview_1_0_3);
        section1Label4 = (TextView) findViewById(R.id.switchview_1_0_4);
        section1Label5 = (TextView) findViewById(R.id.switchview_1_0_5);

        sectionOneNameViews.add(sectionOneNameView);
        sectionOneNameViews.add(section1Label1);
        sectionOneNameViews.add(section1Label2);
        sectionOneNameViews.add(section1Label3);
        sectionOneNameViews.add(section1Label4);
        sectionOneNameViews.add(section1Label5);

        // Order switches of section one, rows 1 to 5. Each listener bound later refers to one of
        // these fields, so they must be assigned before bindSwitchListeners runs.
        section1OrderSwitch1 = (SwitchView) findViewById(R.id.switchview_1_1_1);
        section1OrderSwitch2 = (SwitchView) findViewById(R.id.switchview_1_1_2);
        section1OrderSwitch3 = (SwitchView) findViewById(R.id.switchview_1_1_3);
        section1OrderSwitch4 = (SwitchView) findViewById(R.id.switchview_1_1_4);
        section1OrderSwitch5 = (SwitchView) findViewById(R.id.switchview_1_1_5);

        // Stored so that index k - 1 is row k, matching the j - 1 lookups in refreshSwitchStates.
        sectionOneOrderSwitches.add(section1OrderSwitch1);
        sectionOneOrderSwitches.add(section1OrderSwitch2);
        sectionOneOrderSwitches.add(section1OrderSwitch3);
        sectionOneOrderSwitches.add(section1OrderSwitch4);
        sectionOneOrderSwitches.add(section1OrderSwitch5);

        section1PushSwitch1 = (SwitchView) findViewById(R.id.switchview_1_2_1);
        section1PushSwitch2 = (SwitchView) findViewById(R.id.switchview_1_2_2);
        section1PushSwitch3 = (SwitchView) findViewById(R.id.switchview_1_2_3);
        section1PushSwitch4 = (SwitchView) findViewById(R.id.switchview_1_2_4);
        section1PushSwitch5 = (SwitchView) findViewById(R.id.switchview_1_2_5);

        sectionOnePushSwitches.add(section1PushSwitch1);
        sectionOnePushSwitches.add(section1PushSwitch2);
        sectionOnePushSwitches.add(section1PushSwitch3);
        sectionOnePushSwitches.add(section1PushSwitch4);
        sectionOnePushSwitches.add(section1PushSwitch5);

        section2Label1 = (TextView) findViewById(R.id.switchview_2_0_1);
        section2Label2 = (TextView) findViewById(R.id.switchview_2_0_2);
        section2Label3 = (TextView) findViewById(R.id.switchview_2_0_3);
        section2Label4 = (TextView) findViewById(R.id.switchview_2_0_4);
        section2Label5 = (TextView) findViewById(R.id.switchview_2_0_5);
        section2Label6 = (TextView) findViewById(R.id.switchview_2_0_6);
        section2Label7 = (TextView) findViewById(R.id.switchview_2_0_7);
        section2Label8 = (TextView) findViewById(R.id.switchview_2_0_8);
        section2Label9 = (TextView) findViewById(R.id.switchview_2_0_9);
        section2Label10 = (TextView) findViewById(R.id.switchview_2_0_10);
        section2Label11 = (TextView) findViewById(R.id.switchview_2_0_11);
        section2Label12 = (TextView) findViewById(R.id.switchview_2_0_12);

        sectionTwoNameViews.add(sectionTwoNameView);
        sectionTwoNameViews.add(section2Label1);
        sectionTwoNameViews.add(section2Label2);
        sectionTwoNameViews.add(section2Label3);
        sectionTwoNameViews.add(section2Label4);
        sectionTwoNameViews.add(section2Label5);
        sectionTwoNameViews.add(section2Label6);
        sectionTwoNameViews.add(section2Label7);
        sectionTwoNameViews.add(section2Label8);
        sectionTwoNameViews.add(section2Label9);
        sectionTwoNameViews.add(section2Label10);
        sectionTwoNameViews.add(section2Label11);
        sectionTwoNameViews.add(section2Label12);

        // Section two's twelve order switches, kept in row order like section one's.
        section2OrderSwitch1 = (SwitchView) findViewById(R.id.switchview_2_1_1);
        section2OrderSwitch2 = (SwitchView) findViewById(R.id.switchview_2_1_2);
        section2OrderSwitch3 = (SwitchView) findViewById(R.id.switchview_2_1_3);
        section2OrderSwitch4 = (SwitchView) findViewById(R.id.switchview_2_1_4);
        section2OrderSwitch5 = (SwitchView) findViewById(R.id.switchview_2_1_5);
        section2OrderSwitch6 = (SwitchView) findViewById(R.id.switchview_2_1_6);
        section2OrderSwitch7 = (SwitchView) findViewById(R.id.switchview_2_1_7);
        section2OrderSwitch8 = (SwitchView) findViewById(R.id.switchview_2_1_8);
        section2OrderSwitch9 = (SwitchView) findViewById(R.id.switchview_2_1_9);
        section2OrderSwitch10 = (SwitchView) findViewById(R.id.switchview_2_1_10);
        section2OrderSwitch11 = (SwitchView) findViewById(R.id.switchview_2_1_11);
        section2OrderSwitch12 = (SwitchView) findViewById(R.id.switchview_2_1_12);

        sectionTwoOrderSwitches.add(section2OrderSwitch1);
        sectionTwoOrderSwitches.add(section2OrderSwitch2);
        sectionTwoOrderSwitches.add(section2OrderSwitch3);
        sectionTwoOrderSwitches.add(section2OrderSwitch4);
        sectionTwoOrderSwitches.add(section2OrderSwitch5);
        sectionTwoOrderSwitches.add(section2OrderSwitch6);
        sectionTwoOrderSwitches.add(section2OrderSwitch7);
        sectionTwoOrderSwitches.add(section2OrderSwitch8);
        sectionTwoOrderSwitches.add(section2OrderSwitch9);
        sectionTwoOrderSwitches.add(section2OrderSwitch10);
        sectionTwoOrderSwitches.add(section2OrderSwitch11);
        sectionTwoOrderSwitches.add(section2OrderSwitch12);

        section2PushSwitch1 = (SwitchView) findViewById(R.id.switchview_2_2_1);
        section2PushSwitch2 = (SwitchView) findViewById(R.id.switchview_2_2_2);
        section2PushSwitch3 = (SwitchView) findViewById(R.id.switchview_2_2_3);
        section2PushSwitch4 = (SwitchView) findViewById(R.id.switchview_2_2_4);
        section2PushSwitch5 = (SwitchView) findViewById(R.id.switchview_2_2_5);
        section2PushSwitch6 = (SwitchView) findViewById(R.id.switchview_2_2_6);
        section2PushSwitch7 = (SwitchView) findViewById(R.id.switchview_2_2_7);
        section2PushSwitch8 = (SwitchView) findViewById(R.id.switchview_2_2_8);
        section2PushSwitch9 = (SwitchView) findViewById(R.id.switchview_2_2_9);
        section2PushSwitch10 = (SwitchView) findViewById(R.id.switchview_2_2_10);
        section2PushSwitch11 = (SwitchView) findViewById(R.id.switchview_2_2_11);
        section2PushSwitch12 = (SwitchView) findViewById(R.id.switchview_2_2_12);

        sectionTwoPushSwitches.add(section2PushSwitch1);
        sectionTwoPushSwitches.add(section2PushSwitch2);
        sectionTwoPushSwitches.add(section2PushSwitch3);
        sectionTwoPushSwitches.add(section2PushSwitch4);
        sectionTwoPushSwitches.add(section2PushSwitch5);
        sectionTwoPushSwitches.add(section2PushSwitch6);
        sectionTwoPushSwitches.add(section2PushSwitch7);
        sectionTwoPushSwitches.add(section2PushSwitch8);
        sectionTwoPushSwitches.add(section2PushSwitch9);
        sectionTwoPushSwitches.add(section2PushSwitch10);
        sectionTwoPushSwitches.add(section2PushSwitch11);
        sectionTwoPushSwitches.add(section2PushSwitch12);

        // Section three mirrors section one: five labels, five order switches and five push
        // switches.
        section3Label1 = (TextView) findViewById(R.id.switchview_3_0_1);
        section3Label2 = (TextView) findViewById(R.id.switchview_3_0_2);
        section3Label3 = (TextView) findViewById(R.id.switchview_3_0_3);
        section3Label4 = (TextView) findViewById(R.id.switchview_3_0_4);
        section3Label5 = (TextView) findViewById(R.id.switchview_3_0_5);

        sectionThreeNameViews.add(sectionThreeNameView);
        sectionThreeNameViews.add(section3Label1);
        sectionThreeNameViews.add(section3Label2);
        sectionThreeNameViews.add(section3Label3);
        sectionThreeNameViews.add(section3Label4);
        sectionThreeNameViews.add(section3Label5);

        section3OrderSwitch1 = (SwitchView) findViewById(R.id.switchview_3_1_1);
        section3OrderSwitch2 = (SwitchView) findViewById(R.id.switchview_3_1_2);
        section3OrderSwitch3 = (SwitchView) findViewById(R.id.switchview_3_1_3);
        section3OrderSwitch4 = (SwitchView) findViewById(R.id.switchview_3_1_4);
        section3OrderSwitch5 = (SwitchView) findViewById(R.id.switchview_3_1_5);

        sectionThreeOrderSwitches.add(section3OrderSwitch1);
        sectionThreeOrderSwitches.add(section3OrderSwitch2);
        sectionThreeOrderSwitches.add(section3OrderSwitch3);
        sectionThreeOrderSwitches.add(section3OrderSwitch4);
        sectionThreeOrderSwitches.add(section3OrderSwitch5);

        section3PushSwitch1 = (SwitchView) findViewById(R.id.switchview_3_2_1);
        section3PushSwitch2 = (SwitchView) findViewById(R.id.switchview_3_2_2);
        section3PushSwitch3 = (SwitchView) findViewById(R.id.switchview_3_2_3);
        section3PushSwitch4 = (SwitchView) findViewById(R.id.switchview_3_2_4);
        section3PushSwitch5 = (SwitchView) findViewById(R.id.switchview_3_2_5);

        sectionThreePushSwitches.add(section3PushSwitch1);
        sectionThreePushSwitches.add(section3PushSwitch2);
        sectionThreePushSwitches.add(section3PushSwitch3);
        sectionThreePushSwitches.add(section3PushSwitch4);
        sectionThreePushSwitches.add(section3PushSwitch5);

        // Starts the load chain: client flags, then the type list, then message 0. Until the chain
        // completes, the sections stay as the layout defines them.
        this.loadClientSettings();
        // Listeners read the section lists only when they fire, not here. Each needs its section
        // list to hold its row's entry at that moment; with an empty list, get(1) and the like
        // throw IndexOutOfBoundsException.
        this.bindSwitchListeners();
    }

    /**
     * Redraws all three sections from the type lists and msgTypeSettings in two passes. First
     * every shown row gets setOpened(true) on both switches, then stored entries with an exact "0" flag
     * get setOpened(false). Running the passes in the other order would overwrite the stored values.
     */
    final void refreshSwitchStates() {
        // Holds the row index j of the current match. The switches for that row sit at
        // supplyedSwitchIndex - 1.
        int supplyedSwitchIndex;
        // 更新第一组switch
        if (sectionOneItems != null) {
            // Section one has a title and 5 rows, entry i > 0 going with switch i - 1. A list with
            // more than 6 entries therefore throws IndexOutOfBoundsException from get(i).
            for (int i = 0; i < sectionOneItems.size(); i++) {
                // Rows with an entry are made visible; rows past the list size are not touched.
                // This method never hides anything, so a shorter list on a later call leaves
                // earlier rows shown.
                sectionOneRows.get(i).setVisibility(View.VISIBLE);
                // Entry 0 lands in the section title and later entries in the row labels. A null
                // name is passed to setText unchanged.
                sectionOneNameViews.get(i).setText(
                        sectionOneItems.get(i).getMsg_type_name());
                // Entry 0 has no switches, hence the i > 0 guard. With 3 entries, rows 0 to 2 are
                // shown, and order and push switches 0 and 1 are turned on.
                if (i > 0) {
                    sectionOneOrderSwitches.get(i - 1).setOpened(true);
                    sectionOnePushSwitches.get(i - 1).setOpened(true);
                }
            }
        }

        // 更新第二组switch
        if (sectionTwoItems != null) {
            // Section two has 12 switches of each kind, so its list may hold at most 13 entries.
            for (int i = 0; i < sectionTwoItems.size(); i++) {
                sectionTwoRows.get(i).setVisibility(View.VISIBLE);
                sectionTwoNameViews.get(i).setText(
                        sectionTwoItems.get(i).getMsg_type_name());
                if (i > 0) {
                    sectionTwoOrderSwitches.get(i - 1).setOpened(true);
                    sectionTwoPushSwitches.get(i - 1).setOpened(true);
                }
            }
        }

        // 更新第三组switch
        if (sectionThreeItems != null) {
            // Section three has 5 switches of each kind, so its list may hold at most 6 entries.
            for (int i = 0; i < sectionThreeItems.size(); i++) {
                sectionThreeRows.get(i).setVisibility(View.VISIBLE);
                sectionThreeNameViews.get(i).setText(
                        sectionThreeItems.get(i).getMsg_type_name());
                if (i > 0) {
                    sectionThreeOrderSwitches.get(i - 1).setOpened(true);
                    sectionThreePushSwitches.get(i - 1).setOpened(true);
                }
            }
        }

        // item 0 of each section is its title, item j belongs to switch j - 1
        for (int i = 0; i < msgTypeSettings.size(); i++) {
            // msg_type is compared with the constant on the left, so a null msg_type matches no
            // section and the entry is skipped without an exception.
            String msg_type = msgTypeSettings.get(i).getMsg_type();
            if ("1".equals(msg_type)) {
                String msg_sub_type = msgTypeSettings.get(i).getMsg_sub_type();
                // Starts at 1 to skip the title entry and does not stop at the first match, so two
                // rows with the same msg_sub_type are both updated. Example: with sectionOneItems
                // [title, A, B] and a stored entry of type "1", sub "B", is_order "0", is_push
                // "1", j = 2 matches, order switch 1 goes off and push switch 1 stays on.
                for (int j = 1; j < sectionOneItems.size(); j++) {
                    supplyedSwitchIndex = j;
                    // equals is called on the row entry's msg_sub_type, so every entry from index
                    // 1 on needs a non-null one. A null msg_sub_type in the stored entry simply
                    // matches nothing.
                    if (sectionOneItems.get(j).getMsg_sub_type()
                            .equals(msg_sub_type)) {
                        // Only an exact "0" reaches setOpened(false). A "1", any other value, or null
                        // keeps the setOpened(true) set in the first pass.
                        if ("0".equals(msgTypeSettings.get(i).getIs_order())) {
                            sectionOneOrderSwitches.get(supplyedSwitchIndex - 1).setOpened(false);
                        }
                        if ("0".equals(msgTypeSettings.get(i).getIs_push())) {
                            sectionOnePushSwitches.get(supplyedSwitchIndex - 1).setOpened(false);
                        }
                    }
                }
            }
            // Same matching for section two. Several stored entries may hit one row, and since
            // this pass only turns switches off, a "0" in any of them wins.
            if ("2".equals(msg_type)) {
                String msg_sub_type = msgTypeSettings.get(i).getMsg_sub_type();
                for (int j = 1; j < sectionTwoItems.size(); j++) {
                    supplyedSwitchIndex = j;
                    if (sectionTwoItems.get(j).getMsg_sub_type()
                            .equals(msg_sub_type)) {
                        if ("0".equals(msgTypeSettings.get(i).getIs_order())) {
                            sectionTwoOrderSwitches
                                    .get(supplyedSwitchIndex - 1).setOpened(false);
                        }
                        if ("0".equals(msgTypeSettings.get(i).getIs_push())) {
                            sectionTwoPushSwitches.get(supplyedSwitchIndex - 1).setOpened(false);
                        }
                    }
                }
            }
            // Section three uses the same rule: a stored entry can only close a switch that the
            // first pass opened.
            if ("3".equals(msg_type)) {
                String msg_sub_type = msgTypeSettings.get(i).getMsg_sub_type();
                for (int j = 1; j < sectionThreeItems.size(); j++) {
                    supplyedSwitchIndex = j;
                    if (sectionThreeItems.get(j).getMsg_sub_type()
                            .equals(msg_sub_type)) {
                        if ("0".equals(msgTypeSettings.get(i).getIs_order())) {
                            sectionThreeOrderSwitches.get(supplyedSwitchIndex - 1).setOpened(
                                    false);
                        }
                        if ("0".equals(msgTypeSettings.get(i).getIs_push())) {
                            sectionThreePushSwitches.get(supplyedSwitchIndex - 1).setOpened(
                                    false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every check here only sets VISIBLE on a group container. A repeat call changes nothing, and
     * no group is hidden by this method.
     */
    final void showSectionsVisibility() {
        if (sectionThreeItems != null) {
            groupOneLayout.setVisibility(View.VISIBLE);
        }

        if (sectionTwoItems != null) {
            groupTwoLayout.setVisibility(View.VISIBLE);
        }
        if (sectionThreeItems != null) {
            groupThreeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second request of the start-up chain, made only from loadClientSettings on success. The
     * parsed list is appended to all three section lists, then message 0 hands the drawing to the
     * handler.
     */
    final void loadMessageTypes() {
        String uri = ServerAddr.server + "/msg/type/query";
        Map<String, String> params = new HashMap<>(5);
        // show_flag "1" is the only query parameter besides the base address from
        // ServerAddr.server.
        params.put("show_flag", "1");
        Callback.CommonCallback<String> loadMTCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A parse error lands in the catch, and so does a null bean or list, because
                    // addAll(null) throws NullPointerException. In every such case the stack trace
                    // is printed, message 0 is never sent, the sections stay undrawn and no toast
                    // appears.
                    MessageCenterSettingSelectData mcsData = JSON.parseObject(result, MessageCenterSettingSelectData.class);
                    List<MessageCerterSetttingData> list = mcsData.getMessageCenterSettingData();
                    // addAll appends rather than replaces, so the fixed positions hold only while
                    // this runs once per activity.
                    sectionOneItems.addAll(list);
                    sectionTwoItems.addAll(list);
                    sectionThreeItems.addAll(list);
                    // Sent only after all three lists are filled, so refreshSwitchStates sees
                    // complete lists when case 0 runs.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed type query is silent: no toast, no retry, and the sections stay as they
            // were.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        // The section lists change only inside onSuccess above.
        OkHttpUtils.get(uri, params, loadMTCallback);

    }

    /**
     * First request of the chain, fetching the stored per-client flags keyed by push_user_id. Only
     * a successful parse goes on to loadMessageTypes.
     */
    private void loadClientSettings() {
        String uri = ServerAddr.server + "/msg/type/client/query";

        Map<String, String> params = new HashMap<>(5);
        // push_user_id comes from the runtime config value "client_id2". reloadClientSettings and
        // saveClientSetting read the same key, so the query and the save address the same client.
        params.put("push_user_id", WinnerApplication.getInstance().getRuntimeConfig().getValue("client_id2"));

        Callback.CommonCallback<String> tempCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MessageCenterSettingBean bean;
                    bean = JSON.parseObject(result, MessageCenterSettingBean.class);
                    // The list is replaced, not merged, and pushMode is taken from the same
                    // response. Both are set before loadMessageTypes is called below.
                    msgTypeSettings = bean.getData();
                    pushMode = bean.getMode();
                    // Chained here so the type list is requested only after msgTypeSettings and
                    // pushMode are set. If this query or its parsing fails, nothing further loads
                    // and a toast says so.
                    loadMessageTypes();

                } catch (Exception e) {
                    e.printStackTrace();
                    Tool.showToast("网络请求失败！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the same toast as a parse failure, and loadMessageTypes
                // is not reached in either case.
                Tool.showToast("网络请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        OkHttpUtils.get(uri, params, tempCallback);
    }

    /**
     * Runs after each successful save. It records an event chosen by pushMode, re-queries the
     * stored flags and redraws from them. pushMode must have been set by loadClientSettings, since
     * endsWith is called on it.
     */
    final void reloadClientSettings() {
        // Only the last character counts. A mode ending in "2" records infoCenter_subscription,
        // one ending in "1" records the push event name, and any other mode records nothing. The
        // event is recorded before the request, whatever its outcome.
        if (pushMode.endsWith("2")) {
            MobclickAgentUtils.onEvent(this, "infoCenter_subscription");
        } else if (pushMode.endsWith("1")) {
            MobclickAgentUtils.onEvent(this, " infoCenter_push");
        }

        // Same query and push_user_id as loadClientSettings. Here the result only redraws the
        // switches; the type list is not loaded again.
        String uri = ServerAddr.server + "/msg/type/client/query";

        Map<String, String> params = new HashMap<>(5);
        params.put("push_user_id", WinnerApplication.getInstance().getRuntimeConfig().getValue("client_id2"));

        Callback.CommonCallback<String> tempCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MessageCenterSettingBean bean = JSON.parseObject(result, MessageCenterSettingBean.class);
                    // Because the list is replaced before the redraw, the next toggle's
                    // updateSwitchState flips from these fresh stored values.
                    msgTypeSettings = bean.getData();
                    // refreshSwitchStates turns every shown switch on and then applies the stored
                    // "0" flags again. A row whose change the server did not store is redrawn to
                    // match the stored flags.
                    refreshSwitchStates();
                } catch (Exception e) {
                    // A parse failure here only prints the stack trace. msgTypeSettings and the
                    // switches keep the state from before this response.
                    e.printStackTrace();
                }

            }

            // Query errors are silent as well and leave the switches as the user set them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        OkHttpUtils.get(uri, params, tempCallback);
    }

    /**
     * Switch fields, filled in onWellebexCreate. OrderSwitchN and PushSwitchN sit on row N of their
     * section.
     */
    SwitchView section1OrderSwitch1;
    SwitchView section1PushSwitch1;
    SwitchView section1OrderSwitch2;
    SwitchView section1PushSwitch2;
    SwitchView section1OrderSwitch3;
    SwitchView section1PushSwitch3;
    SwitchView section1OrderSwitch4;
    SwitchView section1PushSwitch4;
    SwitchView section1OrderSwitch5;
    SwitchView section1PushSwitch5;

    SwitchView section2OrderSwitch1;
    SwitchView section2PushSwitch1;
    SwitchView section2OrderSwitch2;
    SwitchView section2PushSwitch2;
    SwitchView section2OrderSwitch3;
    SwitchView section2PushSwitch3;
    SwitchView section2OrderSwitch4;
    SwitchView section2PushSwitch4;
    SwitchView section2OrderSwitch5;
    SwitchView section2PushSwitch5;
    SwitchView section2OrderSwitch6;
    SwitchView section2PushSwitch6;
    SwitchView section2OrderSwitch7;
    SwitchView section2PushSwitch7;
    SwitchView section2OrderSwitch8;
    SwitchView section2PushSwitch8;
    SwitchView section2OrderSwitch9;
    SwitchView section2PushSwitch9;
    SwitchView section2OrderSwitch10;
    SwitchView section2PushSwitch10;
    SwitchView section2OrderSwitch11;
    SwitchView section2PushSwitch11;
    SwitchView section2OrderSwitch12;
    SwitchView section2PushSwitch12;


    SwitchView section3OrderSwitch1;
    SwitchView section3PushSwitch1;
    SwitchView section3OrderSwitch2;
    SwitchView section3PushSwitch2;
    SwitchView section3OrderSwitch3;
    SwitchView section3PushSwitch3;
    SwitchView section3OrderSwitch4;
    SwitchView section3PushSwitch4;
    SwitchView section3OrderSwitch5;
    SwitchView section3PushSwitch5;

    /**
     * Attaches one OnStateChangedListener to each of the 44 switch fields. Both directions of a
     * switch run the same three steps: updateSwitchState computes the request from the stored
     * flags, selectedIndex records the row, and message 2 starts the save. The switch's new
     * position is never read, so the value sent is the stored flag flipped, whichever way the
     * switch moved.
     */
    private void bindSwitchListeners() {
        // Section one, row 1: msgType "1", the type-list entry at index 1, row number 1, and
        // switchKind "1_1" for the order flag.
        section1OrderSwitch1.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                // Fills msgType, msgSubType, isOrderValue and isPushValue for the save that
                // message 2 starts.
                updateSwitchState("1",
                        sectionOneItems.get(1).getMsg_sub_type(), 1, "1_1");
                selectedIndex = 1;

                // Posting hands the save to the handler's looper. The request fields are read when
                // the message is handled.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                // Identical to toggleToOff: the direction comes from the stored flag, not from
                // which callback fired.
                updateSwitchState("1",
                        sectionOneItems.get(1).getMsg_sub_type(), 1, "1_1");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);

            }
        });

        // The push switch of row 1 uses the same entry with switchKind "1_2".
        section1PushSwitch1.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(1).getMsg_sub_type(), 1, "1_2");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(1).getMsg_sub_type(), 1, "1_2");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);
            }
        });

        // Rows 2 to 5 follow the same pattern. The get(k) index, the row number passed on and
        // selectedIndex all have to name the same row.
        section1OrderSwitch2.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(2).getMsg_sub_type(), 2, "1_1");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(2).getMsg_sub_type(), 2, "1_1");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);

            }
        });

        section1PushSwitch2.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(2).getMsg_sub_type(), 2, "1_2");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("1",
                        sectionOneItems.get(2).getMsg_sub_type(), 2, "1_2");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }
        });

        section1OrderSwitch3.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(3).getMsg_sub_type(), 3, "1_1");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("1",
                        sectionOneItems.get(3).getMsg_sub_type(), 3, "1_1");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }
        });

        section1PushSwitch3.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(3).getMsg_sub_type(), 3, "1_2");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(3).getMsg_sub_type(), 3, "1_2");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }
        });

        section1OrderSwitch4.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(4).getMsg_sub_type(), 4, "1_1");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(4).getMsg_sub_type(), 4, "1_1");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }
        });

        section1PushSwitch4.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(4).getMsg_sub_type(), 4, "1_2");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(4).getMsg_sub_type(), 4, "1_2");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }
        });

        // Row 5 reads sectionOneItems.get(5), so section one's list needs six entries by the time
        // this fires.
        section1OrderSwitch5.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(5).getMsg_sub_type(), 5, "1_1");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(5).getMsg_sub_type(), 5, "1_1");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }
        });

        section1PushSwitch5.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(5).getMsg_sub_type(), 5, "1_2");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("1",
                        sectionOneItems.get(5).getMsg_sub_type(), 5, "1_2");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }
        });

        // Section two passes msgType "2" but keeps switchKind "1_1" for order and "1_2" for push.
        // Only msgType tells the sections apart; switchKind names the flag.
        section2OrderSwitch1.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(1).getMsg_sub_type(), 1, "1_1");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("2",
                        sectionTwoItems.get(1).getMsg_sub_type(), 1, "1_1");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch2.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(2).getMsg_sub_type(), 2, "1_1");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("2",
                        sectionTwoItems.get(2).getMsg_sub_type(), 2, "1_1");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch3.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(3).getMsg_sub_type(), 3, "1_1");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("2",
                        sectionTwoItems.get(3).getMsg_sub_type(), 3, "1_1");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch4.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(4).getMsg_sub_type(), 4, "1_1");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(4).getMsg_sub_type(), 4, "1_1");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch5.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(5).getMsg_sub_type(), 5, "1_1");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("2",
                        sectionTwoItems.get(5).getMsg_sub_type(), 5, "1_1");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch6.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(6).getMsg_sub_type(), 6, "1_1");
                selectedIndex = 6;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(6).getMsg_sub_type(), 6, "1_1");
                selectedIndex = 6;

                handler.sendEmptyMessage(2);

            }
        });

        section2OrderSwitch7.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(7).getMsg_sub_type(), 7, "1_1");
                selectedIndex = 7;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(7).getMsg_sub_type(), 7, "1_1");
                selectedIndex = 7;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch8.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(8).getMsg_sub_type(), 8, "1_1");
                selectedIndex = 8;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(8).getMsg_sub_type(), 8, "1_1");
                selectedIndex = 8;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch9.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(9).getMsg_sub_type(), 9, "1_1");
                selectedIndex = 9;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(9).getMsg_sub_type(), 9, "1_1");
                selectedIndex = 9;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch10.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(10).getMsg_sub_type(), 10, "1_1");
                selectedIndex = 10;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(10).getMsg_sub_type(), 10, "1_1");
                selectedIndex = 10;

                handler.sendEmptyMessage(2);
            }
        });

        section2OrderSwitch11.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(11).getMsg_sub_type(), 11, "1_1");
                selectedIndex = 11;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(11).getMsg_sub_type(), 11, "1_1");
                selectedIndex = 11;

                handler.sendEmptyMessage(2);
            }
        });

        // Row 12 is the last of section two and needs 13 entries in sectionTwoItems.
        section2OrderSwitch12.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(12).getMsg_sub_type(), 12, "1_1");
                selectedIndex = 12;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(12).getMsg_sub_type(), 12, "1_1");
                selectedIndex = 12;

                handler.sendEmptyMessage(2);
            }
        });

        // Push switches of section two, rows 1 to 12, all with switchKind "1_2".
        section2PushSwitch1.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(1).getMsg_sub_type(), 1, "1_2");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(1).getMsg_sub_type(), 1, "1_2");
                selectedIndex = 1;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch2.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(2).getMsg_sub_type(), 2, "1_2");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(2).getMsg_sub_type(), 2, "1_2");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch3.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(3).getMsg_sub_type(), 3, "1_2");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("2",
                        sectionTwoItems.get(3).getMsg_sub_type(), 3, "1_2");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch4.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(4).getMsg_sub_type(), 4, "1_2");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(4).getMsg_sub_type(), 4, "1_2");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch5.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(5).getMsg_sub_type(), 5, "1_2");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(5).getMsg_sub_type(), 5, "1_2");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch6.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(6).getMsg_sub_type(), 6, "1_2");
                selectedIndex = 6;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(6).getMsg_sub_type(), 6, "1_2");
                selectedIndex = 6;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch7.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(7).getMsg_sub_type(), 7, "1_2");
                selectedIndex = 7;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(7).getMsg_sub_type(), 7, "1_2");
                selectedIndex = 7;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch8.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(8).getMsg_sub_type(), 8, "1_2");
                selectedIndex = 8;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("2",
                        sectionTwoItems.get(8).getMsg_sub_type(), 8, "1_2");
                selectedIndex = 8;

                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch9.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(9).getMsg_sub_type(), 9, "1_2");
                selectedIndex = 9;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(9).getMsg_sub_type(), 9, "1_2");
                selectedIndex = 9;
                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch10.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(10).getMsg_sub_type(), 10, "1_2");
                selectedIndex = 10;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(10).getMsg_sub_type(), 10, "1_2");
                selectedIndex = 10;
                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch11.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(11).getMsg_sub_type(), 11, "1_2");
                selectedIndex = 11;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(11).getMsg_sub_type(), 11, "1_2");
                selectedIndex = 11;
                handler.sendEmptyMessage(2);
            }
        });

        section2PushSwitch12.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(12).getMsg_sub_type(), 12, "1_2");
                selectedIndex = 12;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("2",
                        sectionTwoItems.get(12).getMsg_sub_type(), 12, "1_2");
                selectedIndex = 12;
                handler.sendEmptyMessage(2);
            }
        });

        // Section three, msgType "3". Row 1 behaves like the rows of the other sections, with no
        // event recorded in either direction.
        section3OrderSwitch1.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(1).getMsg_sub_type(), 1, "1_1");
                selectedIndex = 1;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                updateSwitchState("3",
                        sectionThreeItems.get(1).getMsg_sub_type(), 1, "1_1");
                selectedIndex = 1;
                handler.sendEmptyMessage(2);
            }
        });

        section3PushSwitch1.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(1).getMsg_sub_type(), 1, "1_2");
                selectedIndex = 1;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(1).getMsg_sub_type(), 1, "1_2");
                selectedIndex = 1;
                handler.sendEmptyMessage(2);
            }
        });

        section3OrderSwitch2.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(2).getMsg_sub_type(), 2, "1_1");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                // In section three, turning on rows 2 to 5 also passes " infoCenter_push" to
                // MobclickAgentUtils.onEvent before the request values are computed. Turning them off
                // does not.
                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(2).getMsg_sub_type(), 2, "1_1");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }
        });

        section3PushSwitch2.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(2).getMsg_sub_type(), 2, "1_2");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                // Same event as the order switch of this row, so turning on both switches of a row
                // records it twice.
                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(2).getMsg_sub_type(), 2, "1_2");
                selectedIndex = 2;

                handler.sendEmptyMessage(2);
            }
        });

        section3OrderSwitch3.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(3).getMsg_sub_type(), 3, "1_1");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(3).getMsg_sub_type(), 3, "1_1");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }
        });

        section3PushSwitch3.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(3).getMsg_sub_type(), 3, "1_2");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(3).getMsg_sub_type(), 3, "1_2");
                selectedIndex = 3;

                handler.sendEmptyMessage(2);
            }
        });

        section3OrderSwitch4.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(4).getMsg_sub_type(), 4, "1_1");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(4).getMsg_sub_type(), 4, "1_1");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }
        });

        section3PushSwitch4.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(4).getMsg_sub_type(), 4, "1_2");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(4).getMsg_sub_type(), 4, "1_2");
                selectedIndex = 4;

                handler.sendEmptyMessage(2);
            }
        });

        section3OrderSwitch5.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(5).getMsg_sub_type(), 5, "1_1");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(5).getMsg_sub_type(), 5, "1_1");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }
        });

        // Row 5 is the last of section three and needs six entries in sectionThreeItems.
        section3PushSwitch5.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void toggleToOff(SwitchView view) {
                updateSwitchState("3",
                        sectionThreeItems.get(5).getMsg_sub_type(), 5, "1_2");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }

            @Override
            public void toggleToOn(SwitchView view) {

                MobclickAgentUtils.onEvent(MessageCenterSettingActivity.this,
                        " infoCenter_push");
                updateSwitchState("3",
                        sectionThreeItems.get(5).getMsg_sub_type(), 5, "1_2");
                selectedIndex = 5;

                handler.sendEmptyMessage(2);
            }
        });

    }

    // 保存手机端设置
    final void saveClientSetting() {

        // Posts the values the last updateSwitchState call left in the fields, plus the client id.
        // A field holding null goes into the map as null, which HashMap accepts.
        String uri = ServerAddr.server + "/msg/type/client/set";

        Map<String, String> params = new HashMap<>(5);
        // Same "client_id2" config key as both queries, so the save targets the client whose flags
        // were loaded.
        params.put("push_user_id", WinnerApplication.getInstance().getRuntimeConfig()
                .getValue("client_id2"));
        params.put("msg_type", msgType);
        params.put("msg_sub_type", msgSubType);
        params.put("is_order", isOrderValue);
        params.put("is_push", isPushValue);

        Callback.CommonCallback<String> saveClientSettingCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response body is not inspected. Any success re-queries the stored flags and
                // redraws, so the screen ends up showing whatever the server kept.
                reloadClientSettings();
            }

            // On error the switches are redrawn from the stored settings, which the failed save
            // left unchanged; on cancel nothing is reverted.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshSwitchStates();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        // The save goes out as a POST, while both queries use GET.
        OkHttpUtils.post(uri, params, saveClientSettingCallback);
    }

    /**
     * Computes the request values for one toggled switch. switchKind names the flag: "1_1" flips is_order
     * and "1_2" flips is_push, while the other flag is copied from the stored entry. A stored "1"
     * becomes "0"; anything else, including "0" or null, becomes "1". Example: with stored
     * is_order "1" and is_push "0", toggling the order switch of row 2 sends is_order "0" and
     * is_push "0".
     */
    public void updateSwitchState(String msgType, String msgSubType,
                                  int supplyedSwitchIndex, String switchKind) {
        // Stored before the lookup, so both fields are set even when no entry matches and the
        // defaults below apply.
        this.msgType = msgType;
        this.msgSubType = msgSubType;

        // Stored entries need a non-null msg_type and msg_sub_type, because equals is called on
        // both. On a match, every supplyedSwitchIndex returns from here.
        for (int j = 0; j < msgTypeSettings.size(); j++) {
            // Finds the stored entry for this section and sub type. Every "1_1" or "1_2" branch
            // returns, so the first match decides the values.
            if (msgTypeSettings.get(j).getMsg_type().equals(msgType)
                    && msgTypeSettings.get(j).getMsg_sub_type()
                    .equals(msgSubType)) {
                // switchKind "1_1" flips is_order. Example: a stored is_order of "1" gives "0",
                // and "0" or null gives "1".
                if ("1_1".equals(switchKind)) {
                    if (supplyedSwitchIndex == 1) {
                        if ("1".equals(msgTypeSettings.get(j).getIs_order())) {
                            isOrderValue = "0";
                        } else {
                            isOrderValue = "1";
                        }
                        // is_push is copied as stored, null included. The save therefore sends the
                        // push flag unchanged next to the flipped order flag.
                        isPushValue = msgTypeSettings.get(j).getIs_push();
                        HsLog.log("dev---1", "order_flag" + isOrderValue
                                + "is_push" + isPushValue);
                        // Returning here keeps the defaults below from overwriting the computed
                        // pair.
                        return;
                    } else {
                        if ("1".equals(msgTypeSettings.get(j).getIs_order())) {
                            isOrderValue = "0";
                        } else {
                            isOrderValue = "1";
                        }
                        isPushValue = msgTypeSettings.get(j).getIs_push();
                        HsLog.log("dev---2", "order_flag" + isOrderValue
                                + "is_push" + isPushValue);
                        return;
                    }
                }
                // switchKind "1_2" mirrors the order case, flipping is_push and copying is_order.
                // A matching entry with any other switchKind does not return, so the loop keeps
                // scanning and ends at the defaults.
                if ("1_2".equals(switchKind)) {
                    if (supplyedSwitchIndex == 1) {
                        if ("1".equals(msgTypeSettings.get(j).getIs_push())) {
                            isPushValue = "0";
                        } else {
                            isPushValue = "1";
                        }
                        // Example: with stored is_order "0" and is_push "1", toggling the push
                        // switch sends is_order "0" and is_push "0".
                        isOrderValue = msgTypeSettings.get(j).getIs_order();
                        HsLog.log("dev---2", "order_flag" + isOrderValue
                                + "is_push" + isPushValue);
                        return;
                    } else {
                        if ("1".equals(msgTypeSettings.get(j).getIs_push())) {
                            isPushValue = "0";
                        } else {
                            isPushValue = "1";
                        }
                        isOrderValue = msgTypeSettings.get(j).getIs_order();
                        HsLog.log("dev---2", "order_flag" + isOrderValue
                                + "is_push" + isPushValue);
                        return;
                    }
                }
            }
        }

        // Defaults used when nothing above returned: "1_1" sends is_order "0" with is_push "1",
        // and "1_2" sends is_order "1" with is_push "0". Any other switchKind leaves both fields as the
        // previous call set them.
        if ("1_1".equals(switchKind)) {
            // With no stored entry, refreshSwitchStates leaves both switches of the row on.
            // Toggling the order switch then sends order "0" and push "1", which leaves only that
            // switch turned off.
            isOrderValue = "0";
            isPushValue = "1";
        }
        // Likewise, toggling the push switch of a row with no stored entry sends order "1" and
        // push "0".
        if ("1_2".equals(switchKind)) {
            isOrderValue = "1";
            isPushValue = "0";
        }
        // Logs the pair that saveClientSetting will send for the defaults path.
        HsLog.log("dev---3", "order_flag" + isOrderValue + "is_push"
                + isPushValue);
    }

}
