/*
 * Shows the details of one zone alert record: a curfew, geofence or speed alert. The launching
 * intent carries a content URI, and the static URI matcher turns it into a mode of 0, 1 or 2. The
 * mode selects the column projection, the async query and the title. When the query completes, the
 * matching bind method reads the first row and fills label/value pairs in the layout, in order,
 * through addDetailRow. addDetailRow moves the shared currentIndex forward by one slot on each
 * call. Title bar buttons either open the home screen or close this screen, but only once the
 * activity has been resumed for a moment.
 */
package com.belretec.kmatelematicsapp.ui.mycarzone;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.DateFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MyCarZoneDetailActivity extends BaseActivity implements CommonUITitleBar.OnTitleBarButtonClickListener {
    
    /**
     * Match code from uriMatcher: 0 curfew, 1 geofence, 2 speed. Any unmatched URI gives
     * UriMatcher.NO_MATCH, so no query runs and the generic title is shown.
     */
    private int mode;
    private ContentResolver contentResolver; 
    private MyCarZoneDetailActivity.DetailQueryHandler queryHandler;    
    /**
     * Built in the static block at the end of the class, so it is ready before any onCreate.
     */
    static final UriMatcher uriMatcher;
    private Uri detailUri;
    /**
     * Index of the last row slot filled, starting at -1 so that the first addDetailRow call fills
     * slot 0. It must stay below the seven entries of detailDescIds and txtDescIds.
     */
    private int currentIndex = -1;
    private DateFormatter dateFormatter = new DateFormatter();
    
    /**
     * The colA indices match positions in curfewColumns, colB in speedColumns and colC in
     * geofenceColumns, so reordering a projection array means updating its constants.
     */
    private final int colA0 = 0;
    private final int colA1 = 1;
    private final int colA2 = 2;
    private final int colA3 = 3;
    private final int colA4 = 4;
    private final int colA5 = 5;
    private final int colA6 = 6;
    private final int colA7 = 7;
    private final int colB0 = 0;
    private final int colB1 = 1;
    private final int colB2 = 2;
    private final int colB3 = 3;
    private final int colB4 = 4;
    private final int colB5 = 5;
    private final int colB6 = 6;
    private final int colC0 = 0;
    private final int colC1 = 1;
    private final int colC2 = 2; 
    private final int colC3 = 3;
    private final int colC4 = 4;
    private final int colC5 = 5;
    private final int colC6 = 6;   
    
    /**
     * Label views for the seven row slots, at the same indices as txtDescIds, so slot i pairs
     * detailDescIds[i] with txtDescIds[i].
     */
    private final int[] detailDescIds= new int[]{
            R.id.detail_desc1,
            R.id.detail_desc2,
            R.id.detail_desc3,
            R.id.detail_desc4,
            R.id.detail_desc5,
            R.id.detail_desc6,
            R.id.detail_desc7
    };
    
    private final int[] txtDescIds = new int[]{
            R.id.txt_desc1,
            R.id.txt_desc2,
            R.id.txt_desc3,
            R.id.txt_desc4,
            R.id.txt_desc5,
            R.id.txt_desc6,
            R.id.txt_desc7
    };
    
    /**
     * Projection for curfew queries. Its order defines the colA indices, for example index 5 is
     * first_time and index 7 is bt_name.
     */
    private final String[] curfewColumns = new String[]{
            "start_date",
            "end_date",
            "total_time",
            "start_time",
            "end_time",
            "first_time",
            "bt_id",
            "bt_name"
    };
    
    private final String[] geofenceColumns = new String[]{
            "start_time",
            "end_time",
            "area_name",
            "length",
            "inout",
            "bt_id",
            "bt_name"
    };
    
    private final String[] speedColumns = new String[]{
            "start_time",
            "last_end_time",
            "total_time",
            "speed",
            "max_speed",
            "bt_id",
            "bt_name"
    };
    
    private int getTitleResId(){
        switch(mode){
            case 0:
                return R.string.title_curfew_detail;                
            case 1:
                return R.string.title_geofence_detail;
            case 2:
                return R.string.title_speed_detail;
            default:
                return R.string.title_my_car_zone;            
        }
    }
    
    /**
     * Null and empty strings both become the localized no-information text, so the row never shows
     * a blank value.
     */
    private String valueOrDefault(String value){
        return (value == null || value.length() <=0) ? getResources().getString(R.string.txt_no_information) : value;
    }
    
    /**
     * Formats both ends of a period and joins them with " - ". Each call creates its own
     * DateFormatter rather than using the dateFormatter field.
     */
    private String formatDrivingTime(String startTime, String endTime){
        DateFormatter formatter = new DateFormatter();               
        return formatter.formatDateTime(startTime) + " - " + formatter.formatDateTime(endTime);        
    }
    
    /**
     * Each call reveals the next label/value slot, so rows appear in the order the bind method
     * calls this. A null desc leaves the value view's text as it is but still makes it visible.
     */
    private void addDetailRow(int titleResId, String desc){
        WRTextView detailDesc;
        TextView txtDesc;       
        
        currentIndex++;          
             
        detailDesc = (WRTextView)this.findViewById(this.detailDescIds[currentIndex]);
        detailDesc.setVisibility(View.VISIBLE);
        detailDesc.setText(titleResId); 
        
        txtDesc = (TextView)this.findViewById(this.txtDescIds[currentIndex]);
        txtDesc.setVisibility(View.VISIBLE);
        
        if (desc != null)
        	txtDesc.setText(desc); 
    }
    
    /**
     * Shows five rows: driver, first alert time, duration, the driving period from start_date to
     * end_date, and the set curfew window as time-only values. Nothing is shown if the cursor is
     * empty.
     */
    private void bindCurfew(DetailCursor cursorWrapper){
        if (!cursorWrapper.moveToFirst()) return;        
        
        DateFormatter dateTimeFormat = new DateFormatter();
        String btName, btPhoneNum, firstAlert;
        int totalTime;
        
        btName = cursorWrapper.getString(colA7); 
        // The driver row prefers bt_name. If bt_name is null or empty it falls back to bt_id, and
        // then to the no-information text.
        btPhoneNum = (btName == null || btName.length() == 0) ? valueOrDefault(cursorWrapper.getString(colA6)) : btName;
        this.addDetailRow(R.string.title_driver_phone, btPhoneNum);
        
        firstAlert = dateTimeFormat.formatDateTime(cursorWrapper.getString(colA5));
        this.addDetailRow(R.string.title_alert_time, firstAlert);
        
        // total_time is read as an int number of seconds for formatDuration.
        totalTime = cursorWrapper.getInt(colA2);
        this.addDetailRow(R.string.title_duration, this.formatDuration(totalTime));
        
        this.addDetailRow(R.string.title_driving_time, formatDrivingTime(cursorWrapper.getString(colA0), cursorWrapper.getString(colA1)));
        
        this.addDetailRow(R.string.title_setting_time, dateFormatter.formatTimeOnly(cursorWrapper.getString(colA3)) + " - " + dateFormatter.formatTimeOnly(cursorWrapper.getString(colA4)));
    }
    
    /**
     * Shows three rows, plus a fourth radius row when the length column has a usable numeric
     * format.
     */
    private void bindGeofence(DetailCursor cursorWrapper){
        if (!cursorWrapper.moveToFirst()) return;        
        
        String btName, btPhoneNum, radius;
        
        btName = cursorWrapper.getString(colC6);
        btPhoneNum = (btName == null || btName.length() == 0) ? valueOrDefault(cursorWrapper.getString(colC5)) : btName;
        this.addDetailRow(R.string.title_driver_phone, btPhoneNum);
        
        // Alert Time = start_time - end_time
        String alertTime = this.formatDrivingTime(cursorWrapper.getString(colC0), cursorWrapper.getString(colC1));
        this.addDetailRow(R.string.title_alert_time, alertTime);        
        
        // Center
        this.addDetailRow(R.string.title_center, cursorWrapper.getString(colC2));
        
        // Radius
        radius = cursorWrapper.getString(colC3);
        // Accepts whole numbers such as "5", or one fractional digit after a separator such as
        // "2.5" or "2,5". Any other value skips the radius row.
        if (radius != null && radius.matches("([0-9]+)|([0-9]+[\\.|,][0-9])")){
            // A decimal comma counts as a decimal point.
            radius = radius.replace(',', '.');
            String displayRadius;
        	
            // Geofence Radius change Km to Miles
        	
            double distance = Double.valueOf(radius) / 1.6;
            NumberFormat format;
            // Small radii are shown as 1.25 with two decimals. For example, "1" gives 0.625 and
            // "2" gives exactly 1.25, and both display as "1.25".
            if (distance < 1.26) {
            	distance = 1.25;
            	format = new DecimalFormat("#.##");
            } else {
            	format = new DecimalFormat("#.#");
            }                 
            displayRadius = format.format(distance);                
            this.addDetailRow(R.string.title_radius, displayRadius + " " + this.getString(R.string.txt_miles));
        }
    }
    
    /**
     * Shows five rows: driver, maximum speed, alert period, duration and speed limit. Resetting
     * currentIndex makes the rows start from the first slot.
     */
    private void bindSpeed(DetailCursor cursorWrapper){
        if (!cursorWrapper.moveToFirst()) return;
        
        this.currentIndex = -1;
        String btName, btPhoneNum, speed;
        
        btName = cursorWrapper.getString(colB6);        
        btPhoneNum = (btName == null || btName.length() == 0) ? valueOrDefault(cursorWrapper.getString(colB5)) : btName;        
                
        SpeedFormatter formatter = new SpeedFormatter();
        
        // Driver Phone Number
        this.addDetailRow(R.string.title_driver_phone, btPhoneNum);
        
        // Maximum Speed
        speed = cursorWrapper.getString(colB4);
        this.addDetailRow(R.string.title_maximum_speed, formatter.formatSpeed(speed, this));
                
        // Alert Time
        String alertTime = this.formatDrivingTime(cursorWrapper.getString(colB0), cursorWrapper.getString(colB1));
        this.addDetailRow(R.string.title_alert_time, alertTime);        
        
        // Duration
        this.addDetailRow(R.string.title_duration, this.formatDuration(cursorWrapper.getInt(2)));
        
        // Speed Limit
        this.addDetailRow(R.string.title_speed_limit, formatter.formatSpeed(cursorWrapper.getString(colB3), this));
    }
    
    /**
     * Turns seconds into text. Zero or negative gives an empty string, and values under 60 give "N
     * sec". Larger values list the non-zero hours, minutes and seconds. For example, 3725 gives "1
     * hr 2 min 5 sec", and 3600 gives "1 hr " with a trailing space.
     */
    private String formatDuration(int duration){
        StringBuilder durationText = new StringBuilder(); 
        
        if (duration > 0){
            
            if (duration < 60){
                
                durationText.append(duration).append(" sec");
                
            } else {
                
                int hours = duration / (60 * 60);
                int minutes = (duration / 60) % 60;
                int seconds = duration % 60;
                
                if (hours > 0){
                    durationText.append(hours).append(" hr ");
                }
                
                if (minutes > 0){
                    durationText.append(minutes).append(" min ");
                }
                
                if (seconds > 0){
                    durationText.append(seconds).append(" sec");
                }
            }
        }
        
        return durationText.toString();
    }
    
    /**
     * The token passed to startQuery equals the mode. onQueryComplete switches on the mode field,
     * not the token. With no match no query starts, so the row slots stay as the layout defines
     * them.
     */
    private void queryDetails(){
        switch(this.mode){
            case 0:
                this.queryHandler.startQuery(0, null, detailUri, curfewColumns, null, null, null);
                break;
            case 1:
                this.queryHandler.startQuery(1, null, detailUri, geofenceColumns, null, null, null);
                break;
            case 2:
                this.queryHandler.startQuery(2, null, detailUri, speedColumns, null, null, null);
                break;
            default:
        }
    }
    
    /**
     * Registers this activity as the listener, so button presses arrive in onTitleBarButtonClick.
     */
    private void setupTitleBar(int titleResourceId){
        CommonUITitleBar titleBar = (CommonUITitleBar)this.findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
      
        titleBar.setTitle(this.getString(titleResourceId));
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }   
    
    /**
     * Time of the latest onResume in milliseconds, or 0 while paused. It gates title bar clicks.
     */
    private long lastResumeTime = 0;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // when lock screen, remove this activity
        if(KMATelematicsApplication.getInstance().isLockScreenOn())
        {    
            this.finish();
            return;
        }

        this.setContentView(R.layout.mycarzone_detail_activity);
        
        KMATelematicsApplication.getInstance().addActivity(this);
       
        Bundle bundle = this.getIntent().getExtras();
        // The extra named DETAILS_MODE holds the record's content URI, and the match sets mode
        // before queryDetails reads it.
        detailUri = (Uri) bundle.get("DETAILS_MODE");
        mode = uriMatcher.match(detailUri);
        
        contentResolver = this.getContentResolver();
        this.queryHandler = new MyCarZoneDetailActivity.DetailQueryHandler(contentResolver);
        // The query runs asynchronously. Rows are filled later in onQueryComplete, while the title
        // is set right away below.
        this.queryDetails();
        
        this.setupTitleBar(this.getTitleResId());
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();        
        // Records when the screen became active, so clicks within 500 ms of resuming can be
        // ignored.
        lastResumeTime = System.currentTimeMillis();        
        ((KMATelematicsApplication)this.getApplication()).checkLoginStatusValidity();
    }
    
    @Override
    public void onPause(){
        super.onPause();
        // Zeroing the value makes onTitleBarButtonClick ignore presses until the next resume.
        lastResumeTime = 0;
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * Inner class that reads the activity's mode and calls its bind methods. AsyncQueryHandler
     * delivers onQueryComplete on the thread that created the handler, here the one running
     * onCreate.
     */
    class DetailQueryHandler extends AsyncQueryHandler {
        public DetailQueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            switch(mode){
                case 0:                    
                    bindCurfew(new DetailCursor(cursor));
                    break;                    
                case 1:
                    bindGeofence(new DetailCursor(cursor));
                    break;   
                case 2:                    
                    bindSpeed(new DetailCursor(cursor));
                    break;  
            }
                        
            // The cursor is closed after the bind method has read its first row, and only if the
            // query returned one.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void onTitleBarButtonClick(int type) {
        Intent intent = null;
        switch(type) {
            // Button type 2 goes to HomeActivity, with CLEAR_TOP so activities above an existing
            // home instance are removed. Type 512 finishes this screen. Both are ignored unless
            // the activity has been resumed for more than 500 ms.
            case 2:
                if((lastResumeTime > 0) && ((System.currentTimeMillis() - lastResumeTime) > 500))
                {
                    intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case 512:
                if((lastResumeTime > 0) && ((System.currentTimeMillis() - lastResumeTime) > 500))
                {
                    this.finish();
                }
                break;
        }        
    }               
    
    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        // Balances the addActivity call in onCreate.
        KMATelematicsApplication.getInstance().removeActivity(this);
    }
    
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "#" in each pattern matches a numeric last path segment. Codes 0, 1 and 2 match the
        // mode cases used throughout the class.
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/curfew/#", 0);
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/geofence/#", 1);
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/speed/#", 2);
    }
}
