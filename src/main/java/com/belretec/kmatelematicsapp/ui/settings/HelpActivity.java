/*
 * Shows the help screen as an expandable list in which each group is a topic with an icon and a
 * title, and each group has one child with an icon and a description. HelpAdapter chooses parallel
 * resource arrays from feature flag 0 and the engine's gen type (0, 1, 10 or other). For gen type
 * 1 it also checks the vehicle_huinfo provider for navi availability, and child icon sets further
 * vary with the default locale's language (fr, es or other). getArrayResourceId reads the entry at
 * a group position, so getGroupCount takes its size from the title array in use, and the icon and
 * description arrays must be at least that long. Title bar buttons act only after a 500 ms delay
 * past onResume.
 */
package com.belretec.kmatelematicsapp.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.BaseExpandableListActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;

import java.util.Locale;

public class HelpActivity extends BaseExpandableListActivity implements
        ExpandableListView.OnGroupClickListener, CommonUITitleBar.OnTitleBarButtonClickListener {

    /**
     * Inflated from android.R.id.list and given a new HelpAdapter in onCreate.
     */
    ExpandableListView expandableList;
    /**
     * Holds 0 while paused; onTitleBarButtonClick ignores taps until more than 500 ms after
     * onResume.
     */
    private long lastResumeTime = 0;

    private void setupTitleBar(String title) {

        CommonUITitleBar titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);

        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * Queries navi_available for the row whose vin equals
     * EngineDataManager.getInstance().getVin(). It returns true only if the first row's value is
     * 1; a null cursor, no row or any other value gives false.
     */
    private boolean isNaviAvailable(String vin) {
        Cursor cur = getContentResolver().query(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"),
                new String[]{"navi_available"}, "vin=?",
                new String[]{EngineDataManager.getInstance().getVin()}, null);

        boolean naviAvailable = false;
        if (cur != null && cur.moveToFirst()) {
            if (cur.getInt(0) == 1) {
                naviAvailable = true;
            }
        }

        // Closes the cursor whether or not a row was read.
        if (cur != null)
            cur.close();

        return naviAvailable;
    }

    /**
     * Returns the resource id stored at position in the typed array, or -1 when that entry holds
     * no resource reference. Example: position 2 of a title array gives the id of its third
     * string. The TypedArray is recycled before returning, so it is not reused.
     */
    public int getArrayResourceId(int arrayId, int position) {
        TypedArray typedArray = getResources().obtainTypedArray(arrayId);
        int arrId = typedArray.getResourceId(position, -1);
        typedArray.recycle();
        return arrId;
    }

    @Override
    public void onTitleBarButtonClick(int id) {

        // Both button ids are ignored while paused and within 500 ms of onResume. Example: resumed
        // at t=2000 ms, a tap at 2400 gives 400 and is ignored; a tap at 2600 gives 600 and acts.
        switch (id) {
            case 2:
                if (lastResumeTime > 0
                        && (System.currentTimeMillis() - lastResumeTime) > 500) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    // CLEAR_TOP finishes the activities above an existing HomeActivity in the
                    // task, this one included.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
                break;
            case 512:
                if (lastResumeTime > 0
                        && (System.currentTimeMillis() - lastResumeTime) > 500) {
                    finish();
                }
                break;

        }
    }

    /**
     * Android Life Cycle method
     **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the lock-screen check, so the activity has content even when it
        // closes at once.
        setContentView(R.layout.help_activity);

        // With the lock screen on, the activity closes without registering itself or building the
        // list.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
        } else {

            KMATelematicsApplication.getInstance().addActivity(this);

            setupTitleBar(getString(R.string.text_help));

            expandableList = (ExpandableListView) findViewById(android.R.id.list);
            expandableList.setAdapter(new HelpAdapter(this));
            getExpandableListView().clearTextFilter();
            // A null group indicator removes the list's own arrows; each group view shows its
            // state through img_expand instead.
            getExpandableListView().setGroupIndicator(null);
            expandableList.setOnGroupClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    /**
     * Returning false leaves expand and collapse to the list's default handling.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        lastResumeTime = 0;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the 500 ms window checked in onTitleBarButtonClick.
        lastResumeTime = System.currentTimeMillis();

        ((KMATelematicsApplication) getApplication())
                .checkLoginStatusValidity();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /*
     * Adapter class for the help topics list
     */
    public final class HelpAdapter extends BaseExpandableListAdapter implements
            AbsListView.OnScrollListener, SectionIndexer {
        private LayoutInflater inflater;

        public HelpAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int parentPosition, int childPosition) {
            int ARR_CHILD_DESC = R.array.gen1_plus_child_desc;

            if (EngineDataManager.isFeatureEnabled(0)) {
                switch (EngineDataManager.getInstance().getGenType()) {
                    case 0:
                        ARR_CHILD_DESC = R.array.gen1_child_desc;

                        break;
                    case 1:
                        ARR_CHILD_DESC = isNaviAvailable(EngineDataManager.getInstance().getVin()) ?
                                R.array.gen1_rc_child_desc : R.array.gen1_rc_no_geofence_child_desc;
                        break;
                    case 10:
                        if (KMATelematicsApplication.getInstance().getDeviceGenType() == 0) {
                            ARR_CHILD_DESC = R.array.gen1_plus_child_desc;
                        } else {
                            ARR_CHILD_DESC = R.array.uvo3_child_desc;
                        }
                        break;
                }
            }

            return getArrayResourceId(ARR_CHILD_DESC, parentPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int parentPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_child_help, parent, false);
            }

            // These defaults are overwritten in every branch below before they are read.
            int ARR_CHILD_ICONS = R.array.gen1_plus_child_icons_fr;
            int ARR_CHILD_DESC = R.array.gen1_plus_child_desc;

            ImageView iconImg = (ImageView) view.findViewById(R.id.img_icon);
            TextView textTv = (TextView) view.findViewById(R.id.txt_desc);

            int iconId;

            int descId;

            if (EngineDataManager.isFeatureEnabled(0)) {
                switch (EngineDataManager.getInstance().getGenType()) {
                    case 0:
                        ARR_CHILD_ICONS = R.array.gen1_child_icons;
                        // Only the language code counts: fr_CA and fr_FR both give "fr" and get
                        // the French icons, while any language other than fr or es uses the base
                        // set.
                        if ("fr".equals(Locale.getDefault().getLanguage())) {
                            ARR_CHILD_ICONS = R.array.gen1_child_icons_fr;
                        } else if ("es".equals(Locale.getDefault().getLanguage())) {
                            ARR_CHILD_ICONS = R.array.gen1_child_icons_es;
                        }
                        ARR_CHILD_DESC = R.array.gen1_child_desc;
                        iconId = getArrayResourceId(ARR_CHILD_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_CHILD_DESC, parentPosition);
                        break;
                    case 1:
                        // Each bind of a gen type 1 row runs a provider query through
                        // isNaviAvailable.
                        if (isNaviAvailable(EngineDataManager.getInstance().getVin())) {
                            ARR_CHILD_ICONS = R.array.gen1_rc_child_icons;
                            if ("fr".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.gen1_rc_child_icons_fr;
                            } else if ("es".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.gen1_rc_child_icons_es;
                            }
                            ARR_CHILD_DESC = R.array.gen1_rc_child_desc;
                        } else {
                            ARR_CHILD_ICONS = R.array.gen1_rc_no_geofence_child_icons;
                            if ("fr".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.gen1_rc_no_geofence_child_icons_fr;
                            } else if ("es".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.gen1_rc_no_geofence_child_icons_es;
                            }
                            ARR_CHILD_DESC = R.array.gen1_rc_no_geofence_child_desc;
                        }
                        iconId = getArrayResourceId(ARR_CHILD_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_CHILD_DESC, parentPosition);
                        break;
                    case 10:
                        // Device gen type 0 uses the gen1_plus arrays; any other value uses the
                        // uvo3 arrays.
                        if (KMATelematicsApplication.getInstance().getDeviceGenType() == 0) {
                            // Starts from the French set, keeps it for fr, and replaces it for es
                            // and for every other language.
                            ARR_CHILD_ICONS = R.array.gen1_plus_child_icons_fr;
                            if ("fr".equals(Locale.getDefault().getLanguage())) {
                                // keep the French icon set
                            } else if ("es".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.gen1_plus_child_icons_es;
                            } else {
                                ARR_CHILD_ICONS = R.array.gen1_plus_child_icons;
                            }
                            ARR_CHILD_DESC = R.array.gen1_plus_child_desc;
                        } else {
                            ARR_CHILD_ICONS = R.array.uvo3_child_icons;
                            if ("fr".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.uvo3_child_icons_fr;
                            } else if ("es".equals(Locale.getDefault().getLanguage())) {
                                ARR_CHILD_ICONS = R.array.uvo3_child_icons_es;
                            }
                            ARR_CHILD_DESC = R.array.uvo3_child_desc;
                        }
                        iconId = getArrayResourceId(ARR_CHILD_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_CHILD_DESC, parentPosition);
                        break;
                    default:
                        // Unlisted gen types get the same gen1_plus icons and descriptions as
                        // device gen type 0 under gen type 10.
                        ARR_CHILD_ICONS = R.array.gen1_plus_child_icons_fr;
                        if ("fr".equals(Locale.getDefault().getLanguage())) {
                            // keep the French icon set
                        } else if ("es".equals(Locale.getDefault().getLanguage())) {
                            ARR_CHILD_ICONS = R.array.gen1_plus_child_icons_es;
                        } else {
                            ARR_CHILD_ICONS = R.array.gen1_plus_child_icons;
                        }
                        ARR_CHILD_DESC = R.array.gen1_plus_child_desc;
                        iconId = getArrayResourceId(ARR_CHILD_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_CHILD_DESC, parentPosition);
                        break;
                }
            } else {
                // With feature 0 off, the icon set is the same for every language.
                ARR_CHILD_ICONS = R.array.gen1_plus_child_icons;
                if ("fr".equals(Locale.getDefault().getLanguage())) {
                    // same icons for every language here
                } else if ("es".equals(Locale.getDefault().getLanguage())) {
                }

                ARR_CHILD_ICONS = R.array.gen1_plus_child_icons;
                ARR_CHILD_DESC = R.array.gen1_plus_child_desc;
                iconId = getArrayResourceId(ARR_CHILD_ICONS, parentPosition);
                descId = getArrayResourceId(ARR_CHILD_DESC, parentPosition);
            }

            iconImg.setImageResource(iconId);
            textTv.setText(descId);
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Each topic has exactly one child, its description, so childPosition is not used
            // elsewhere.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            int ARR_PARENT_TITLE = R.array.gen1_plus_parent_title;

            if (EngineDataManager.isFeatureEnabled(0)) {
                switch (EngineDataManager.getInstance().getGenType()) {
                    case 0:
                        ARR_PARENT_TITLE = R.array.gen1_parent_title;
                        break;
                    case 1:
                        ARR_PARENT_TITLE = R.array.gen1_rc_parent_title;
                        break;
                }
            }

            return getArrayResourceId(ARR_PARENT_TITLE, groupPosition);
        }

        @Override
        public int getGroupCount() {
            TypedArray text = null;

            if (EngineDataManager.isFeatureEnabled(0)) {
                switch (EngineDataManager.getInstance().getGenType()) {
                    case 0:
                        text = getResources().obtainTypedArray(R.array.gen1_parent_title);
                        break;
                    case 1:
                        text = getResources().obtainTypedArray(R.array.gen1_rc_parent_title);
                        break;
                    default:
                        text = getResources().obtainTypedArray(R.array.gen1_plus_parent_title);
                        break;
                }
            } else {
                text = getResources().obtainTypedArray(R.array.gen1_plus_parent_title);
            }

            // The length is read before recycle because the TypedArray must not be used after it.
            int size = text.length();
            text.recycle();

            return size;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int parentPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.item_parent_help, parent, false);
            }

            int ARR_PARENT_ICONS = R.array.gen1_plus_parent_icons;
            int ARR_PARENT_TITLE = R.array.gen1_plus_parent_title;

            ImageView iconImg = (ImageView) view.findViewById(R.id.img_icon);
            WRTextView textTv = (WRTextView) view.findViewById(R.id.txt_title);

            int iconId;
            int descId;

            if (EngineDataManager.isFeatureEnabled(0)) {
                switch (EngineDataManager.getInstance().getGenType()) {
                    case 0:
                        ARR_PARENT_ICONS = R.array.gen1_parent_icons;
                        ARR_PARENT_TITLE = R.array.gen1_parent_title;
                        iconId = getArrayResourceId(ARR_PARENT_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_PARENT_TITLE, parentPosition);
                        break;
                    case 1:
                        ARR_PARENT_ICONS = R.array.gen1_rc_parent_icons;
                        ARR_PARENT_TITLE = R.array.gen1_rc_parent_title;
                        iconId = getArrayResourceId(ARR_PARENT_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_PARENT_TITLE, parentPosition);
                        break;
                    default:
                        ARR_PARENT_ICONS = R.array.gen1_plus_parent_icons;
                        ARR_PARENT_TITLE = R.array.gen1_plus_parent_title;
                        iconId = getArrayResourceId(ARR_PARENT_ICONS, parentPosition);
                        descId = getArrayResourceId(ARR_PARENT_TITLE, parentPosition);
                        break;
                }
            } else {
                ARR_PARENT_ICONS = R.array.gen1_plus_parent_icons;
                ARR_PARENT_TITLE = R.array.gen1_plus_parent_title;
                iconId = getArrayResourceId(ARR_PARENT_ICONS, parentPosition);
                descId = getArrayResourceId(ARR_PARENT_TITLE, parentPosition);
            }

            iconImg.setImageResource(iconId);
            textTv.setText(descId);

            View expandImg = view
                    .findViewById(R.id.img_expand);
            // The selected state of img_expand follows isExpanded, marking open and closed groups.
            expandImg.setSelected(isExpanded);

            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are not stable because every id is 0.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children cannot be selected, so a tap on a description does nothing.
            return false;
        }

        @Override
        public void onScroll(AbsListView view, int listPos, int totalView,
                             int totalViewCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public int getPositionForSection(int section) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

    }
}
