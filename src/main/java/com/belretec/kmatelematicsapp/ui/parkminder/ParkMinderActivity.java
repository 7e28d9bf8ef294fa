package com.belretec.kmatelematicsapp.ui.parkminder;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.WRNumberPicker;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.CameraIntentHelper;
import com.belretec.kmatelematicsapp.utils.DateFormatter;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity listens to its own dialogs, views and title bar. Both meter picker buttons arrive
 * at onClick(DialogInterface, int), and every dialog that registers this as its dismiss listener
 * re-enables input through the one onDismiss.
 */
public class ParkMinderActivity extends BaseMapActivity implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, View.OnClickListener, CommonUITitleBar.OnTitleBarButtonClickListener
{

    /**
     * Pads picker values to two digits, so 5 shows as "05" and matches the HH:MM text of the meter
     * button. Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private static class DigitFormatter implements WRNumberPicker.ValueFormatter
    {
        @Override
        public String format(int value)
        {
            return String.format(Locale.US, "%02d", value);
        }
    }

    /**
     * Marks that no alarm index has been chosen. updateMeterDisplay skips its offset check for
     * this value, because -1 is not a valid index into alarmOffsetMinutes.
     */
    private final int alarmOptionUnset = -1;
    static final String[] vehicleTypeColumns =
    { "vehicletype", };

    /**
     * The field is static, and onCreate creates it only when it is null. The captured URI, slot id
     * and output size that launchPhotoCapture sets on it therefore outlive this activity instance
     * and are read back in onActivityResult.
     */
    private static CameraIntentHelper cameraHelper;
    private final int minutesPerHour = 60;
    private final int millisPerMinute = 1000 * 60;
    private final int alarmOptionNone = 0;
    private final int alarmOptionOne = 1;
    private final int alarmOptionTwo = 2;
    private final int alarmOptionThree = 3;
    private final int alarmOptionFour = 4;
    private final int alarmOptionFive = 5;
    private final int alarmOptionSix = 6;
    private final int alarmOptionSeven = 7;
    private final int alarmOptionEight = 8;
    private final int alarmOptionNine = 9;
    private final int alarmOptionTen = 10;
    private final int alarmOptionEleven = 11;
    /**
     * Holds the meter time split into hours and minutes. formatMeterTime, formatElapsedTime,
     * updateDisplayData and the 23:59 cap in updateMeterDisplay write it. getAlarmOptionLabels and
     * setAlarm read it.
     */
    private int meterHour = 0;
    private int meterMinute = 0;
    /**
     * Gives the minutes before expiry for each alarm index, with index i matching entry i of
     * alarm_list and alarm_display_list. Index 0 means no alarm. For example, index 5 means an
     * alarm 30 minutes before the meter runs out. setAlarm handles index 1 on its own and
     * schedules it at the stored expiry itself.
     */
    private final int[] alarmOffsetMinutes =
    { 0, 1, 5, 10, 15, 30, 45, 60 };
    private final int maxMinutes = 60;
    /**
     * onQueryComplete acts only on results that carry this token. saveMemo updates pass it too,
     * and onDestroy passes it to cancelOperation.
     */
    private final int queryToken = 10;

    private CommonUITitleBar titleBar;

    private Handler meterHandler;
    private WRNumberPicker minutePicker = null;
    private WRNumberPicker hourPicker = null;
    /* Photo Uri */
    private String leftPhotoUri = null;
    private String leftPhotoCropUri = null;
    private String rightPhotoUri = null;
    private String rightPhotoCropUri = null;

    /**
     * Created when the activity is constructed, so runnables posted to it run on the main thread
     * after the current callback has returned.
     */
    private Handler uiHandler = new Handler();
    /** Last time used to check for duplication */
    private long lastPhotoClickTime = -1;

    /**
     * updateMeterDisplay stamps this time whenever it reposts the tick. meterTickRunnable ignores
     * ticks that arrive within two seconds of it.
     */
    private long lastMeterUpdateTime = -1;

    /**
     * Shared gate for user actions. Each click handler clears it before opening a dialog or
     * screen. onDismiss, the picker's cancel listener and onResume set it again.
     */
    private boolean inputEnabled = true;

    /**
     * Together with pickerHourMax and pickerMinuteMax this fixes the picker ranges to 0–23 hours
     * and 0–59 minutes, so the longest meter that can be chosen is 23:59.
     */
    private int pickerMinValue = 0;

    private int pickerHourMax = 23;

    /** Maximum minute selectable value */
    private int pickerMinuteMax = 59;
    /**
     * Slot id of the left photo. It is passed to CameraIntentHelper.createCaptureIntent and to
     * PhotoPreviewActivity, and it is compared with getRequestCode() when the camera result
     * arrives. The right slot uses 1.
     */
    private final int photoLeftId = 0;

    private final int photoRightId = 1;
    /**
     * onResume sets this to the current time and onPause sets it to zero. The title bar buttons
     * ignore taps while it is zero and for 500 ms after a resume.
     */
    private long resumeTime = 0;

    private final int defaultSlot = 0;

    /**
     * The column order fixes the indices that updateDisplayData reads: 0 _id, 3 alarm, 4
     * metertime, 5 memo, 6 meter_set_time, 7 meter_set_savetime, and 8 to 11 the left and right
     * original and crop photo URIs. The names must match the provider's columns exactly as
     * spelled.
     */
    final String[] parkingColumns =
    { "_id", "longitude", "latitude", "alarm", "metertime", "memo", "meter_set_time", "meter_set_savetime",
            "left_pohto_url", "left_pohto_crop_url", "right_photo_url", "right_pohto_crop_url", };

    /** Entry Mode for Activity */
    private int entryMode;
    /** Reference to the saved parking information row */
    private int parkingInfoId = -1;
    /**
     * System time in milliseconds when the parking meter was set.
     */
    private long meterSetTime = -1;
    /**
     * Time in milliseconds when the meter expires (set time plus meter
     * duration).
     */
    private long meterSaveTime = -1;
    /** Variable to store the leftover until an alarm occurs */
    private long meterDelayMillis = 0;
    /**
     * The moment at which meterDelayMillis was measured. setAlarm subtracts the time that has
     * passed since then.
     */
    private long meterStartMillis = 0;
    /** 0: No Alarm 1: 1 Minutes 2: 5 Minutes ....... */
    private int alarmIndex = -1;
    /** Variable to prevent alarm data from being updated on the screen */
    private boolean suppressAlarmUpdate = false;

    /** Temporary storage variable to preserve the previous alarm status. */
    private int savedAlarmIndex = 0;
    /**
     * setAlarm assigns the last scheduled PendingIntent here. cancelAlarm builds an equal one
     * rather than using this field: same target activity and request code, and AlarmManager
     * ignores extras when it matches.
     */
    PendingIntent alarmIntent = null;
    ParkMinderQueryHandler queryHandler;
    ContentResolver resolver;
    /**
     * Used for the storage-permission check, the network availability test and the app-settings
     * dialog.
     */
    SpeedFormatter permissionUtil;
    /**
     * openPhotoPreview records the slot here, so that onRequestPermissionsResult can start the
     * camera for the same slot once the permission is granted.
     */
    private int pendingResourceId;
    // Handler to update meter time every minute and refresh the time
    final Runnable meterTickRunnable = new Runnable()
    {

        // One tick reads the meter button text, takes one minute off it through
        // parseMeterTimeToMinutes, and writes the result with updateMeterDisplay(..., true), which
        // posts the next tick a full minute later. The chain ends when the text reaches 00:00.
        public void run()
        {
            // onPause and clearAllData remove pending ticks and set the handler to null, so a tick
            // that still runs afterwards does nothing.
            if (meterHandler == null)
            {
                // The activity or process could have exited
                return;
            }
            // The gap is measured from lastMeterUpdateTime, which updateMeterDisplay sets each
            // time it reposts this runnable.
            long elapsedTime = System.currentTimeMillis() - lastMeterUpdateTime;

            // Skip ticks that arrive within two seconds of the last update
            if (elapsedTime > 2000)
            {
                String meterTime = ((Button) findViewById(R.id.btnMeterTime)).getText().toString();

                AppLog.logDetail("ParkMinderActivity @@@@@ runnable meterTime = " + meterTime + " @@@@@");
                // For example, "01:05" is parsed to 64 minutes and shown as "01:04".
                if (!meterTime.equals("00:00"))
                {
                    ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(true);
                    // Calculate total number of minutes
                    int intMV = parseMeterTimeToMinutes(meterTime);
                    String result =
                            String.format("%02d:%02d", Integer.valueOf(intMV / minutesPerHour),
                                    Integer.valueOf(intMV % minutesPerHour));
                    // Refresh the current meter time for every one minute
                    updateMeterDisplay(result, true);
                    // Once the count reaches zero, any pending tick is removed and the countdown
                    // stops.
                    if (intMV == 0 || intMV < 0)
                    {
                        meterHandler.removeCallbacks(meterTickRunnable);
                    }
                }
                else if (meterTime.equals("00:00"))
                {
                    // The meter already reads 00:00, so the alarm label goes back to index 0, the
                    // alarm button is disabled and the chain stops.
                    setAlarmLabel(0);
                    ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);
                    meterHandler.removeCallbacks(meterTickRunnable);
                }
            }
        }

    };
    /**
     * Working bitmap of the last captured photo. loadPhotoFromUri fills it, rotateBitmap and
     * createCroppedPhoto read it, and createCroppedPhoto recycles it.
     */
    Bitmap photoBitmap = null;
    // Listen for taps on the photo views
    private View.OnTouchListener photoTouchListener = new View.OnTouchListener()
    {
        // Mirrors the pressed state on both the image and the text label of a slot, so they
        // highlight together. On ACTION_UP it calls onClick itself. Returning false also lets the
        // view's own click handling run, so one tap may reach onClick twice; inputEnabled and the
        // 500 ms photo check in onClick absorb the second call.
        @Override
        public boolean onTouch(View v, MotionEvent e)
        {
            switch (e.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    // The parent may not intercept while the selection state of the slot is being
                    // changed. Interception is allowed again at the end of the same event.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if (v.getId() == R.id.imgPhotoLeft || v.getId() == R.id.leftPhotoText)
                    {
                        findViewById(R.id.leftPhotoText).setSelected(true);
                        findViewById(R.id.imgPhotoLeft).setSelected(true);
                    }
                    else if (v.getId() == R.id.imgPhotoRight || v.getId() == R.id.rightPhotoText)
                    {
                        findViewById(R.id.rightPhotoText).setSelected(true);
                        findViewById(R.id.imgPhotoRight).setSelected(true);
                    }
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (v.getId() == R.id.imgPhotoLeft || v.getId() == R.id.leftPhotoText)
                    {
                        findViewById(R.id.leftPhotoText).setSelected(false);
                        findViewById(R.id.imgPhotoLeft).setSelected(false);
                    }
                    else if (v.getId() == R.id.imgPhotoRight || v.getId() == R.id.rightPhotoText)
                    {
                        findViewById(R.id.rightPhotoText).setSelected(false);
                        findViewById(R.id.imgPhotoRight).setSelected(false);
                    }
                    onClick(v);
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (v.getId() == R.id.imgPhotoLeft || v.getId() == R.id.leftPhotoText)
                    {
                        findViewById(R.id.leftPhotoText).setSelected(false);
                        findViewById(R.id.imgPhotoLeft).setSelected(false);
                    }
                    else if (v.getId() == R.id.imgPhotoRight || v.getId() == R.id.rightPhotoText)
                    {
                        findViewById(R.id.rightPhotoText).setSelected(false);
                        findViewById(R.id.imgPhotoRight).setSelected(false);
                    }
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                default:
                    break;
            }
            return false;
        }
    };
    // Listen for taps on the note pad
    private View.OnTouchListener noteTouchListener = new View.OnTouchListener()
    {
        // Clears the hint on any touch while the note is empty. For events on the note, it keeps
        // the parent from intercepting the gesture until ACTION_UP, so the note receives the whole
        // touch sequence.
        @Override
        public boolean onTouch(View v, MotionEvent e)
        {
            updateNoteHint(true);
            if (v.getId() == R.id.editNote)
            {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (e.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    default:
                        break;
                }
            }

            return false;
        }
    };

    /**
     * This AsyncQueryHandler returns database query result
     */
    class ParkMinderQueryHandler extends AsyncQueryHandler
    {
        /**
         * AsyncQueryHandler runs the provider work on a worker thread and delivers the callbacks
         * on the thread that created it. Here that is the main thread in onCreate, so
         * onQueryComplete may touch views.
         */
        public ParkMinderQueryHandler(ContentResolver cr)
        {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
            AppLog.logDetail("ParkMinderActivity onQueryComplete this = " + ParkMinderActivity.this);
            AppLog.logDetail("ParkMinderActivity onQueryComplete cookie = " + cookie);
            super.onQueryComplete(token, cookie, cursor);

            AppLog.logDetail("ParkMinderActivity !!! thread id = " + Thread.currentThread().getId());
            AppLog.logDetail("ParkMinderActivity @@@@@ TOKEN 9 = PHOTO, 10 = PARKING INFO, token = " + token
                    + " @@@@@");
            AppLog.logDetail("ParkMinderActivity @@@@@ onQueryComplete DB SIZE = "
                    + (cursor == null ? "null" : String.valueOf(cursor.getCount())) + " @@@@@");
            // startParkingQuery passes the activity itself as the cookie. A result with a
            // different non-null cookie is dropped and its cursor is closed.
            if ((cookie != null) && (!cookie.equals(ParkMinderActivity.this)))
            {
                AppLog.logDetail("ParkMinderActivity #### onQueryComplete cookie is not matched!!!#######");
                if (cursor != null)
                {
                    cursor.close();
                }
                return;
            }

            // No row for the VIN is treated as no parking data. clearAllData still runs its
            // deletes and resets the whole screen.
            if ((cursor == null) || (cursor.getCount() == 0))
            {
                /* Table Empty */
                AppLog.logDetail("ParkMinderActivity Nothing in DataBase");
                clearAllData();
                if (cursor != null)
                {
                    cursor.close();
                }
                return;
            }

            switch (token)
            {
                case queryToken:
                    AppLog.logDetail("ParkMinderActivity @@@@@ onQueryComplete PARKING_INFO DB size = "
                            + cursor.getCount() + " @@@@@");
                    // More than one row for the VIN is treated as inconsistent. clearAllData
                    // deletes all of the VIN's rows and the screen starts empty.
                    if (cursor.getCount() > 1)
                    {
                        AppLog.logDetail("ParkMinderActivity There are multiple parking minder data!!! the data is invalid!!!!!");
                        cursor.close();
                        clearAllData();
                        return;
                    }

                    // Exactly one row remains here. DetailCursor wraps it, and updateDisplayData
                    // copies it into the fields and views.
                    updateDisplayData(new DetailCursor(cursor));

                    AppLog.logDetail("\u001b[41m ParkMinderActivity ParkingInfoID : (" + parkingInfoId + ")\u001b[0m");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Works out the remaining time as meterSetTime plus meterHour and meterMinute minus now. It
     * keeps an alarm_list label when its offset fits within that time, and always keeps the
     * 1-minute entry. For example, a meter set 20 minutes ago at 00:40 leaves 20 minutes, so the
     * labels for 0, 1, 5, 10 and 15 minutes stay and those for 30, 45 and 60 are dropped.
     * showAlarmPicker uses a position in this list as the alarm index.
     */
    private ArrayList<String> getAlarmOptionLabels()
    {

        final int milliuntil_alarm_button_disable = 1000 * 60;

        AppLog.logDetail("ParkMinderActivity @@@@@ DatabaseInfo mMeterSetTime = " + meterSetTime + " @@@@@");
        final long meterSetTimeMilli =
                meterSetTime + (((long) meterHour * minutesPerHour * millisPerMinute))
                        + (((long) meterMinute * millisPerMinute));
        final long deltaTime = meterSetTimeMilli - System.currentTimeMillis();

        // Set alarms starting after the meter time remaining has passed.
        ArrayList<String> arrays = new ArrayList<String>();
        String[] duration = this.getResources().getStringArray(R.array.alarm_list);
        for (int i = 0; i < alarmOffsetMinutes.length; i++)
        {
            final int offsetMillis = alarmOffsetMinutes[i] * millisPerMinute;
            if (deltaTime >= offsetMillis || offsetMillis == milliuntil_alarm_button_disable)
            {
                arrays.add(duration[i]);
                AppLog.logDetail("ParkMinderActivity time is greater than " + alarmOffsetMinutes[i]);
            }
        }
        if (arrays.size() <= 0)
        {
            return null;
        }
        return arrays;
    }

    /**
     * Returns an empty string when the note, trimmed, equals the text_memo placeholder, so the
     * placeholder is never stored as a memo.
     */
    private String getMemoText()
    {
        String text = ((TextView) findViewById(R.id.editNote)).getText().toString();
        if (text.trim().equals(this.getApplicationContext().getString(R.string.text_memo)))
        {
            return "";
        }
        return text;
    }

    /**
     * Posted so that it runs after the current callback returns; loadPhotoIntoView sizes each
     * drawable from the view's current width and height. An exception, such as a crop file that
     * can no longer be read, is printed, and the slots after it in this runnable are not loaded.
     */
    private void refreshPhotoViewsDelayed()
    {
        uiHandler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (loadPhotoIntoView((ImageView) findViewById(R.id.imgPhotoLeft), leftPhotoCropUri))
                    {
                        hideTextView(R.id.leftPhotoText);
                    }

                    if (loadPhotoIntoView((ImageView) findViewById(R.id.imgPhotoRight), rightPhotoCropUri))
                    {
                        hideTextView(R.id.rightPhotoText);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns "HH:MM" into total minutes minus one. For example, "01:05" gives 60 + 5 − 1 = 64. A
     * part that fails to parse counts as 0, and a missing minutes part counts as 0. "00:00" would
     * give −1, so the result is clamped to 0 and any pending tick is removed.
     */
    private int parseMeterTimeToMinutes(String meterTime)
    {
        String[] meterTimeTokens = meterTime.split(":");

        int currentHours = 0;
        int currentMinutes = 0;
        int currentTime = 0;

        try
        {
            currentHours = Integer.valueOf(meterTimeTokens[0]) * minutesPerHour;
        }
        catch (NumberFormatException ne)
        {
            AppLog.logDetail("ParkMinderActivity @@@@@ NumberFormatException ne = " + ne.getMessage() + " @@@@@");
        }

        try
        {
            currentMinutes = meterTimeTokens.length != 2 ? 0 : Integer.valueOf(meterTimeTokens[1]);
        }
        catch (NumberFormatException ne)
        {
            AppLog.logDetail("ParkMinderActivity @@@@@ NumberFormatException ne = " + ne.getMessage() + " @@@@@");
        }

        currentTime = currentHours + currentMinutes;
        currentTime -= 1;
        AppLog.logDetail("ParkMinderActivity @@@@@ getElapsedTime currentTime = " + currentTime + " @@@@@");
        if (currentTime < 0)
        {
            if (meterHandler != null)
            {
                meterHandler.removeCallbacks(meterTickRunnable);
            }
            currentTime = 0;
        }
        return currentTime;
    }

    /**
     * Rounds the remaining time up to the next whole minute and stores the hours and minutes in
     * meterHour and meterMinute. For example, 3,725,000 ms (1 h 2 min 5 s) has a 5,000 ms
     * remainder, gets 55,000 ms added to reach 3,780,000, and becomes "01:03". An exact minute has
     * a remainder of 0 and stays unchanged.
     */
    private String formatElapsedTime(long delayMillis)
    {

        // See how many minutes it will be in, and use it as displayed meter
        // time
        int secsFrac = (int) delayMillis % millisPerMinute;
        int secsRemainingInMinute = millisPerMinute - secsFrac;
        if (secsRemainingInMinute < millisPerMinute)
        {
            // Round up to the next whole minute
            delayMillis += secsRemainingInMinute;
        }
        // delayMillis is cast to int before the division. Callers keep it within a day through
        // exceedsOneDay, far below the int range.
        int hours = (int) delayMillis / (minutesPerHour * millisPerMinute);
        int minutes = ((int) delayMillis - (hours * (minutesPerHour * millisPerMinute))) / millisPerMinute;

        meterHour = hours;
        meterMinute = minutes;
        // Hours of 24 or more are shown with 24 taken off, but meterHour keeps the full value set
        // above.
        if (hours >= 24)
        {
            hours -= 24;
        }

        // Update the view
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Encodes the crop as a JPEG at quality 85 in memory, writes it as crop_<current millis>.jpg
     * into the public Pictures directory and returns a file URI string. That string becomes the
     * crop URI of the slot. deletePhotoFiles later finds the file again by the name after the last
     * '/'. Write failures surface as IOException.
     */
    private String saveCropBitmap(Bitmap cropBmp) throws IOException
    {
        String fileName = "crop_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cropBmp.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);

        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        return Uri.fromFile(f).toString();
    }

    /**
     * Restores the look of an empty slot: any photo set as background is removed, the photo
     * selector background is applied and the view gets 50 px of top padding.
     */
    private void resetPhotoView(ImageView photo)
    {
        photo.setBackground(null);
        photo.setBackgroundResource(R.drawable.btn_photo_selector);
        Drawable photoRes = DeviceUtils.getDrawable(R.drawable.plus_normal, this);
        photoRes.setBounds(0, 0, photoRes.getIntrinsicWidth(), photoRes.getIntrinsicHeight());
        photo.setPadding(0, 50, 0, 0);
    }

    /**
     * Copies the first row into the fields and views. The alarm index is taken from column 3 only
     * while suppressAlarmUpdate is false. onPause sets it true, so after a pause the index held in
     * memory wins over the stored one until a picker callback or onDestroy clears the flag.
     */
    private void updateDisplayData(DetailCursor data)
    {
        if (data.moveToFirst())
        {
            parkingInfoId = data.getInt(0);
            AppLog.logDetail("ParkMinderActivity @@@@@ updateDisplayData mParkingInfoId = " + parkingInfoId
                    + " @@@@@");
            String currentText = data.getString(4);
            ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(currentText == null ? false : true);

            if (data.getString(3) != null)
            {
                try
                {
                    if (suppressAlarmUpdate == false)
                    {
                        alarmIndex = Integer.valueOf(data.getString(3));
                    }
                }
                catch (NumberFormatException ne)
                {
                    ne.printStackTrace();
                    AppLog.logDetail("ParkMinderActivity @@@@@ NumberFormatException ne = " + ne.getMessage()
                            + " @@@@@");
                }
                setAlarmLabel(alarmIndex);
            }

            if (data.getString(7) != null)
            {
                // The stored expiry must be loaded before updateMeterDisplay runs below. That call
                // recomputes the remaining time from meterSaveTime.
                this.meterSaveTime = Long.valueOf(data.getString(7));
            }

            if (data.getString(4) != null)
            {
                String meterTime = data.getString(4);

                String[] meterT = meterTime.split(":");

                try
                {
                    // "H:MM" and "HH:MM" both parse. Text without a colon means whole hours with 0
                    // minutes.
                    meterHour = Integer.parseInt(meterT[0]);

                    if (meterT.length == 1)
                        meterMinute = 0;
                    else
                        meterMinute = Integer.parseInt(meterT[1]);

                }
                catch (NumberFormatException ne)
                {
                    ne.printStackTrace();
                    AppLog.logDetail("ParkMinderActivity @@@@@ NumberFormatException ne = " + ne.getMessage() + " @@@@@");
                }

                // Passing false makes updateMeterDisplay replace the stored text with the time
                // left until meterSaveTime, as long as meterHandler exists. It also schedules the
                // first tick at the sub-minute remainder.
                updateMeterDisplay(formatMeterTime(meterHour, meterMinute), false);
            }
            ((Button) findViewById(R.id.btnMeterTime)).setEnabled(true);
            ((EditText) findViewById(R.id.editNote)).setHintTextColor(Color.parseColor("#515151"));

            if (data.getString(5) != null)
            {
                String memoText = data.getString(5);
                updateMemoDisplay(memoText == null ? "" : memoText);
            }

            if (data.getString(6) != null)
            {
                this.meterSetTime = Long.valueOf(data.getString(6));
            }

            // Load Photo's
            leftPhotoUri = data.getString(8);
            // An empty string is turned into null so that null alone means no photo for a slot
            // elsewhere in the class.
            if (leftPhotoUri != null && leftPhotoUri.length() <= 0)
                leftPhotoUri = null;
            leftPhotoCropUri = data.getString(9);
            if (leftPhotoCropUri != null && leftPhotoCropUri.length() <= 0)
                leftPhotoCropUri = null;
            rightPhotoUri = data.getString(10);
            if (rightPhotoUri != null && rightPhotoUri.length() <= 0)
                rightPhotoUri = null;
            rightPhotoCropUri = data.getString(11);
            if (rightPhotoCropUri != null && rightPhotoCropUri.length() <= 0)
                rightPhotoCropUri = null;
            // clears the photo views that don't contain a photo URI
            if (leftPhotoCropUri == null)
            {
                resetPhotoView((ImageView) findViewById(R.id.imgPhotoLeft));
            }
            if (rightPhotoCropUri == null)
            {
                resetPhotoView((ImageView) findViewById(R.id.imgPhotoRight));
            }

            refreshPhotoViewsDelayed();
        }
        // Runs even when the cursor has no first row, so the enabled state always follows
        // parkingInfoId.
        refreshViews();
    }

    /**
     * With no URI for the slot, the camera is started only when the storage check passes with
     * request code 255. Otherwise onRequestPermissionsResult starts it for pendingResourceId once
     * the permission is granted. With a URI, the working bitmap is recycled first and
     * PhotoPreviewActivity opens with the row id and slot id.
     */
    private void openPhotoPreview(String uri, int id)
    {
        pendingResourceId = id;
        if (uri == null)
        {
            if (permissionUtil.checkStoragePermission(this, 255))
            {
                launchPhotoCapture(id);
            }
        }
        else
        {
            if (photoBitmap != null)
            {
                photoBitmap.recycle();
                photoBitmap = null;
            }
            Intent photoCapture = new Intent(this, PhotoPreviewActivity.class);
            photoCapture.putExtra("ParkingInfoID", parkingInfoId);
            photoCapture.putExtra("ResourceID", id);

            new Intent(Intent.ACTION_PICK);
            startActivity(photoCapture);
        }
    }

    /**
     * Takes the text after the last '/' of each URI and deletes a file of that name in the public
     * Pictures directory, where CameraIntentHelper and saveCropBitmap write the photos.
     */
    private void deletePhotoFiles(String photo, String cropPhoto)
    {
        String[] splitPhoto = photo.split("/");
        String[] splitCropPhoto = cropPhoto.split("/");
        int totalPhotoPath = 0;
        int totalCropPhotoPath = 0;

        // Loop through characters on full path
        for (int i = 0; i < photo.length(); i++)
        {
            if (photo.charAt(i) == '/')
            {
                totalPhotoPath++;
            }
        }
        for (int i = 0; i < cropPhoto.length(); i++)
        {
            if (cropPhoto.charAt(i) == '/')
            {
                totalCropPhotoPath++;
            }
        }

        String fileName = "";
        String cropFileName = "";
        try
        {
            fileName = splitPhoto[totalPhotoPath];
            cropFileName = splitCropPhoto[totalCropPhotoPath];
        }
        catch (NumberFormatException ne)
        {
            ne.printStackTrace();
            AppLog.logDetail("\u001b[41m ParkMinderActivity deleteFile : (" + splitPhoto[totalPhotoPath] + ")\u001b[0m");
        }

        // Only the bare file names are used. Both files are looked up in the public Pictures
        // directory, whatever directory the URIs named.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        file.delete();
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cropFileName);
        file.delete();
    }

    /**
     * Decodes the full image at the URI through MediaStore and sets it as the view's background,
     * with bounds equal to the view's current size. It returns true when a photo was set. A null
     * or empty URI resets the slot and returns false, and read errors are thrown to the caller.
     */
    private boolean loadPhotoIntoView(ImageView image, String imageUri) throws IOException
    {
        boolean valid = false;

        if (imageUri != null && imageUri.length() > 0)
        {

            Uri imageFileUri = Uri.parse(imageUri);
            Bitmap image_bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageFileUri);
            Drawable image_drawable = new BitmapDrawable(getResources(), image_bitmap);

            image_drawable.setBounds(0, 0, image.getWidth(), image.getHeight());
            image.setBackground(image_drawable);

            valid = true;
        }
        else
        {
            // Photo doesn't exist.
            // Reset the photo display
            resetPhotoView(image);
        }

        return valid;
    }

    /**
     * Stores the values in meterHour and meterMinute while it builds the text, so the fields and
     * the shown string stay in step. For example, (1, 5) gives "01:05".
     */
    private String formatMeterTime(int hourOfDay, int minute)
    {
        meterHour = hourOfDay;
        meterMinute = minute;
        String result = String.format("%02d:%02d", hourOfDay, minute);
        return result;
    }

    /**
     * Passes type code 514 to the title bar as it stands. Button presses come back through
     * onTitleBarButtonClick.
     */
    private void setupTitleBar(String title)
    {
        int type = 514;
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        titleBar.setType(type);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * Counts whole hours by rounding down. A remaining time of 24 h 59 min gives 24 and is not
     * over a day; 25 h gives 25 and is.
     */
    private boolean exceedsOneDay(long delayMillis)
    {
        long minutesTimes = TimeUnit.MILLISECONDS.toMinutes(delayMillis);
        long hours = minutesTimes / 60;
        return hours > 24;
    }

    private void updateMemoDisplay(String note)
    {
        EditText editNote = (EditText) findViewById(R.id.editNote);
        if (editNote != null)
        {
            AppLog.logDetail("ParkMinderActivity updateMemoDisplay###" + note);
            // Moves the cursor to the end of the restored text.
            editNote.setText(note);
            editNote.setSelection(editNote.length());
        }
    }

    /**
     * onPause calls this with isFirst = true when a row exists. It writes metertime together with
     * meter_set_time = now, and meter_set_savetime is left untouched. When the button reads 00:00
     * or a meter was set, the value one minute lower is computed, but isFirst keeps the shown
     * text. For example, "00:42" is stored as "00:42". If neither condition holds, an empty
     * metertime is written.
     */
    private void updateMeterTime(boolean isFirst)
    {
        String meterTime = ((Button) findViewById(R.id.btnMeterTime)).getText().toString();
        final String ZERO_TIME = "00:00";
        String timeStamp = "";

        AppLog.logDetail("ParkMinderActivity @@@@@ updateMeterTime getText(meterTime) = " + meterTime + " @@@@@");

        if (meterTime.equals(ZERO_TIME) || meterSetTime != -1)
        {
            ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(true);
            // Calculate total number of minutes
            int intMV = parseMeterTimeToMinutes(meterTime);
            // Refresh the current meter time for every one minute
            timeStamp =
                    String.format("%02d:%02d", Integer.valueOf(intMV / minutesPerHour),
                            Integer.valueOf(intMV % minutesPerHour));
            if (isFirst)
            {
                timeStamp = meterTime;
            }
        }

        if (meterTime.equals(ZERO_TIME))
        {
            ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);
        }

        ContentValues values = new ContentValues();
        values.put("metertime", timeStamp);
        values.put("vin", getSelectedVin());

        meterSetTime = System.currentTimeMillis();

        values.put("meter_set_time", meterSetTime);

        // Updates the known row, or else inserts one and takes its id from the last path segment
        // of the returned URI.
        if (parkingInfoId != -1)
        {
            resolver.update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), values,
                    "_id=" + parkingInfoId, null);
        }
        else
        {
            Uri uri = resolver.insert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                    values);
            if (uri != null)
            {
                AppLog.logDetail("ParkMinderActivity insert URI : " + uri.toString());
                parkingInfoId = Integer.valueOf(uri.getLastPathSegment());
            }
        }

        AppLog.logDetail("\u001b[41m ParkMinderActivity updateMetertime 1 msg (" + timeStamp + ")\u001b[0m");
        // onPause sets meterHandler to null before calling this method, so here updateMeterDisplay
        // only sets the text and refreshes the views. No new tick is posted.
        updateMeterDisplay(timeStamp, isFirst);
    }

    private void showErrorPopup(int displayStringRes)
    {
        PopupDialog ppd = new PopupDialog(this);
        ppd.setIcon(R.drawable.popup_icon_exclamation);
        ppd.setMessageResource(displayStringRes);
        // Dismissing the popup reaches onDismiss, which re-enables input.
        ppd.setOnDismissListener(this);
        ppd.setNeutralButton(R.string.txt_ok, null);
        ppd.show();
    }

    /**
     * Recycles the bitmap behind the view's image drawable and clears the drawable's callback.
     * onDestroy calls it for both photo views.
     */
    private void recyclePhotoView(int id)
    {
        ImageView iv = (ImageView) findViewById(id);
        if (iv != null)
        {
            Drawable drawable = iv.getDrawable();

            // recycle bitmap
            if (drawable instanceof BitmapDrawable)
            {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmapDrawable.getBitmap().recycle();
            }

            if (drawable != null)
            {
                drawable.setCallback(null);
            }
        }
    }

    /**
     * The index must be within alarm_display_list. The button is enabled only while a row id is
     * known.
     */
    private void setAlarmLabel(int index)
    {
        String[] duration = this.getResources().getStringArray(R.array.alarm_display_list);
        ((Button) findViewById(R.id.btnAlarmTime)).setText(duration[index]);
        ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(parkingInfoId != -1);

    }

    /**
     * Returns true only when an alarm was scheduled. Index 0 cancels any alarm, then falls into
     * the default branch, but its result stays false. For the default indices, the remaining
     * seconds are the meter time minus the offset minus the seconds since meterSetTime; zero or
     * less means the alarm is refused. Index 1 fires at meterSaveTime. On failure, alarmIndex
     * becomes 0 and the invalid-alarm dialog is shown, except when index 0 was chosen while the
     * meter does not read 00:00.
     */
    @SuppressWarnings("deprecation")
    private boolean setAlarm(int time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        boolean ret = true;
        int cancelAlarm = 0;
        int additionalHr = meterHour;
        int addMin = meterMinute;
        int immediateAlarm = 0;

        switch (time)
        {
            case alarmOptionNone:
                // Cancel Alarm, then continue with the offset calculation below
                cancelAlarm();
                ret = false;
                cancelAlarm = 1;
            default:
                // Remaining meter time in seconds minus the selected offset
                if (additionalHr * 3600 + meterMinute * 60 - alarmOffsetMinutes[time] * 60
                        - (System.currentTimeMillis() - meterSetTime) / 1000 <= 0)
                {
                    ret = false;
                }
                else if ((alarmOffsetMinutes[time] > addMin) && (addMin > 0))
                {
                    if (additionalHr > 0)
                    {
                        additionalHr--;
                        addMin += 60;
                        addMin -= alarmOffsetMinutes[time];
                    }
                    else
                    {
                        ret = false;
                    }
                }
                else
                {
                    if ((alarmOffsetMinutes[time] == addMin) && (additionalHr == 0))
                    {
                        ret = false;
                    }
                    // addMin may go negative here. For example, 02:00 with a 15-minute offset
                    // gives 2 h and −15 min, and Calendar.add handles the negative value.
                    addMin -= alarmOffsetMinutes[time];
                }
                break;
            case alarmOptionOne:
                // Alarm fires right when the meter expires
                calendar.setTimeInMillis(meterSaveTime);
                if (meterSaveTime - System.currentTimeMillis() <= 0)
                {
                    immediateAlarm = 1;
                    ret = false;
                }
                else
                {
                    immediateAlarm = 1;
                    ret = true;
                }
                break;
            case maxMinutes:
                additionalHr--;
                ret = true;
                break;
        }

        String vinNum = EngineDataManager.getInstance().getVin();
        AppLog.logDetail(additionalHr + ":" + addMin);
        if (ret == false)
        {
            // Do not set alarm and show error popup
            alarmIndex = alarmOptionNone;

            if (cancelAlarm != 0)
            {
                String currentText = ((Button) findViewById(R.id.btnMeterTime)).getText().toString();
                if (currentText.equals("00:00"))
                {
                    showInvalidAlarmDialog();
                }
            }
            else
            {
                showInvalidAlarmDialog();
            }
        }
        else
        {
            // calendar is still now plus the hours and minutes from above. The meterDelayMillis ==
            // 0 branch below re-anchors it on meterSetTime.
            calendar.add(Calendar.HOUR, additionalHr);
            calendar.add(Calendar.MINUTE, addMin);
            // Sets the name of the alarm
            Intent intent = new Intent(this, AlarmReceiverActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("vinNum", vinNum);
            intent.putExtra("alarmDesc", getAlarmDescription());
            intent.putExtra("alarmID", parkingInfoId);

            AppLog.logDetail("\u001b[46mParkMinderActivity setAlarm vinNum : (" + vinNum + ")\u001b[0m");

            // The request code is the row id, and FLAG_UPDATE_CURRENT replaces the extras of an
            // earlier alarm with the same code. cancelAlarm uses the same key, so it can cancel
            // this alarm.
            alarmIntent = PendingIntent.getActivity(this, parkingInfoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // Works out to meterStartMillis + meterDelayMillis − offset. For example, when the
            // meter was restored with 40 minutes left and the offset is 10, the alarm fires 30
            // minutes after the restore. It uses alarmIndex, which the only caller also passes as
            // time.
            long fakeMill =
                    System.currentTimeMillis()
                            + meterDelayMillis
                            - ((long) alarmOffsetMinutes[alarmIndex] * millisPerMinute + (System
                                    .currentTimeMillis() - meterStartMillis));

            if (immediateAlarm != 0)
            {
                // Index 1 fires half a second after the stored expiry.
                alarmManager.set(AlarmManager.RTC_WAKEUP, meterSaveTime + 500, alarmIntent);
            }
            else
            {
                // Sets the alarm time
                if (meterDelayMillis == 0)
                {
                    // Works out to meterSetTime plus the computed hours and minutes plus 500 ms.
                    // For example, with a meter of 01:10 set at T and an offset of 15, the alarm
                    // fires at T + 55 min + 0.5 s, which is 15 minutes before the expiry at T + 70
                    // min.
                    long setTime = calendar.getTimeInMillis() - (System.currentTimeMillis() - meterSetTime - 500);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, setTime, alarmIntent);
                }
                else
                {
                    // The countdown was rebuilt from the stored expiry, so the trigger comes from
                    // the restore-time measurement.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, fakeMill, alarmIntent);
                }
            }
        }
        return ret;
    }

    /**
     * Returns a copy of photoBitmap turned about its centre for the EXIF 90, 180 and 270
     * orientations. createBitmap with the matrix swaps the width and height for 90 and 270. Any
     * other orientation yields an unrotated copy, and a null photoBitmap yields null.
     */
    private Bitmap rotateBitmap(int orientation)
    {
        Bitmap rotatedBitmap = null;
        Matrix matrix = null;

        if (photoBitmap != null)
        {
            matrix = new Matrix();

            if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                matrix.setRotate(180, (float) photoBitmap.getWidth() / 2,
                        (float) photoBitmap.getHeight() / 2);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {

                matrix.setRotate(90, (float) photoBitmap.getWidth() / 2,
                        (float) photoBitmap.getHeight() / 2);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                matrix.setRotate(-90, (float) photoBitmap.getWidth() / 2,
                        (float) photoBitmap.getHeight() / 2);
            }
            rotatedBitmap =
                    Bitmap.createBitmap(photoBitmap, 0, 0,
                            photoBitmap.getWidth(), photoBitmap.getHeight(), matrix,
                            true);
        }
        return rotatedBitmap;
    }

    /**
     * The lock icon is shown under the same condition that makes the email button show the
     * demo-limit error rather than proceed.
     */
    private void refreshEmailMode()
    {
        boolean isEnabled = EngineDataManager.getInstance().hasConnectedVin();
        ImageView lockEmail = (ImageView) findViewById(R.id.lock_email_mode);
        lockEmail.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The output size is the current size of the slot's image view, so the crop made later fills
     * that view. Request code 2232 is the one onActivityResult handles.
     */
    private void launchPhotoCapture(int id)
    {
        ImageView photo = null;
        Intent captureIntent = cameraHelper.createCaptureIntent(id);
        if (id == photoLeftId)
        {
            photo = (ImageView) findViewById(R.id.imgPhotoLeft);
        }
        else
        {
            photo = (ImageView) findViewById(R.id.imgPhotoRight);
        }
        int w = photo.getWidth();
        int h = photo.getHeight();
        cameraHelper.setOutputSize(w, h);
        captureIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(captureIntent, 2232);
        this.setCameraLaunched();
    }

    /**
     * Sets both the index and the label back to 0.
     */
    private void resetAlarm()
    {
        String[] listArray = getResources().getStringArray(R.array.alarm_list);
        alarmIndex = alarmOptionNone;
        setAlarmLabel(alarmOptionNone);
    }

    /**
     * Saves a non-empty memo first, so the detail screen reads the current note. The type is 1
     * from the email button and 4 from the change-location button, and the row id goes along as
     * the save mode.
     */
    private void startDetailLocation(int type)
    {
        int id = parkingInfoId;

        AppLog.logDetail("ParkMinderActivity @@@@@ startParkMinderQuery type = " + type + " editNote = " + getMemoText());
        AppLog.logDetail("ParkMinderActivity @@@@@ startParkMinderQuery type = " + type + " mParkingInfoID = " + id);
        if (getMemoText().length() > 0)
        {
            saveMemo();
        }
        Intent intent = new Intent(this, DetailLocationActivity.class);
        intent.putExtra("DetailLocationActivity", type);
        intent.putExtra("DetailLocationActivity_SAVE_MODE", id);
        startActivity(intent);
    }

    /**
     * Acts only when entryMode is 10, which onCreate sets when no extras came and clearAllData
     * sets after a wipe. It empties the memo and disables the alarm button.
     */
    private void resetAlarmIfNone()
    {
        if (entryMode == 10)
        {
            updateMemoDisplay("");
            ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);
        }
    }

    private void showInfoPopup(int displayRes)
    {
        PopupDialog ppd = new PopupDialog(this);

        ppd.setMessageResource(displayRes);
        ppd.setIcon(R.drawable.popup_icon_check);
        ppd.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

            }
        });
        ppd.show();
    }

    /**
     * Sets what can be used from whether a row id is known. Without one, every control is
     * disabled, the meter shows its default text and both placeholder labels appear. With one, the
     * alarm button is enabled unless the meter reads 00:00, in which case its label also returns
     * to index 0. Each slot's label shows only while that slot has no original photo URI.
     */
    private void refreshViews()
    {
        Button meterTime = (Button) findViewById(R.id.btnMeterTime);
        Button alarmTime = (Button) findViewById(R.id.btnAlarmTime);
        ImageView imgPhotoLeft = (ImageView) findViewById(R.id.imgPhotoLeft);
        ImageView imgPhotoRight = (ImageView) findViewById(R.id.imgPhotoRight);
        EditText note = (EditText) findViewById(R.id.editNote);
        WRButton buttonEmail = (WRButton) findViewById(R.id.btnEmail);
        WRButton buttonClear = (WRButton) findViewById(R.id.btnClear);
        TextView leftPhotoText = (TextView) findViewById(R.id.leftPhotoText);
        TextView rightPhotoText = (TextView) findViewById(R.id.rightPhotoText);
        // To enable or disable view depending on current parking data.
        if (parkingInfoId == -1)
        {
            // No parking data
            meterTime.setEnabled(false);
            alarmTime.setEnabled(false);

            imgPhotoLeft.setEnabled(false);
            resetPhotoView(imgPhotoLeft);

            imgPhotoRight.setEnabled(false);
            rightPhotoText.setEnabled(false);
            leftPhotoText.setEnabled(false);
            resetPhotoView(imgPhotoRight);
            note.setEnabled(false);
            buttonEmail.setEnabled(false);
            buttonClear.setEnabled(false);

            leftPhotoText.setVisibility(View.VISIBLE);
            rightPhotoText.setVisibility(View.VISIBLE);

            meterTime.setText(R.string.default_metertime);

            // reset note text to hint display (grey color)
            ((EditText) findViewById(R.id.editNote)).setHintTextColor(Color.parseColor("#BFBFBF"));
        }
        else
        {
            // Parking data exists for a specific vehicle
            meterTime.setEnabled(true);
            String currentText = ((Button) findViewById(R.id.btnMeterTime)).getText().toString();
            if (currentText.equals("00:00"))
            {
                // setAlarmLabel enables the button whenever a row exists, so the next line
                // disables it again.
                setAlarmLabel(0);
                alarmTime.setEnabled(false);
            }
            else
            {
                alarmTime.setEnabled(true);
            }
            imgPhotoLeft.setEnabled(true);
            imgPhotoRight.setEnabled(true);
            rightPhotoText.setEnabled(true);
            leftPhotoText.setEnabled(true);
            note.setEnabled(true);
            buttonEmail.setEnabled(true);
            buttonClear.setEnabled(true);

            leftPhotoText.setVisibility(leftPhotoUri == null ? View.VISIBLE : View.GONE);
            rightPhotoText.setVisibility(rightPhotoUri == null ? View.VISIBLE : View.GONE);
        }
    }

    private void hideTextView(int id)
    {
        TextView photoText = (TextView) findViewById(id);
        photoText.setVisibility(View.GONE);
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if ((getCurrentFocus() != null) && (imm != null))
        {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A new handler is made on every resume, and onPause removes its ticks and drops it. onResume
     * starts the query just before this call, but the result arrives in a later message, so the
     * handler exists by the time updateMeterDisplay uses it.
     */
    private void createMeterHandler()
    {
        meterHandler = new Handler();
    }

    /**
     * Rebuilds a PendingIntent equal to the one setAlarm scheduled, with the same target and
     * request code, so AlarmManager can match it. It must run while parkingInfoId still holds the
     * row id. It then resets the alarm index and label.
     */
    private void cancelAlarm()
    {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.cancel(PendingIntent.getActivity(this, parkingInfoId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        resetAlarm();
    }

    private void showInvalidAlarmDialog()
    {
        PopupDialog ppd = new PopupDialog(this);

        ppd.setTitle(R.string.alert_invalid_alarm_title);
        ppd.setMessageResource(R.string.alert_invalid_alarm_message);
        ppd.setIcon(R.drawable.popup_icon_exclamation);
        ppd.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Acknowledging the dialog resets the label to index 0 and refreshes the enabled
                // states.
                setAlarmLabel(0);
                dialog.dismiss();
                refreshViews();
            }
        });
        ppd.show();
    }

    private void showClearConfirm()
    {
        PopupDialog ppd = new PopupDialog(this);

        ppd.setTitle(R.string.alert_clear_title);
        ppd.setMessageResource(R.string.alert_clear_confirm_message);
        ppd.setIcon(R.drawable.popup_icon_question);
        ppd.setOnDismissListener(this);
        ppd.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                clearAllData();
                dialog.dismiss();
            }
        });
        ppd.setCancelButton(R.string.txt_no, null);
        ppd.show();
    }

    /**
     * Deletes the stored parking data and photos of the selected vehicle and
     * resets the screen.
     */
    private void clearAllData()
    {
        AppLog.logDetail("ParkMinderActivity @@@@@ clearAllData mParkingInfoID = " + parkingInfoId + " @@@@@");

        // to get selected vehicle id
        String vin = EngineDataManager.getInstance().getVin();
        /** to delete photo files */
        if (leftPhotoUri != null && leftPhotoCropUri != null)
        {
            deletePhotoFiles(leftPhotoUri, leftPhotoCropUri);
            leftPhotoCropUri = null;
            leftPhotoUri = null;
        }

        if (rightPhotoUri != null && rightPhotoCropUri != null)
        {
            deletePhotoFiles(rightPhotoUri, rightPhotoCropUri);
            rightPhotoCropUri = null;
            rightPhotoUri = null;
        }

        /** to clear all the data from DB by vin */
        resolver.delete(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), "vin=?",
                new String[]
                { vin });

        long timeRemaining = meterSaveTime - System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null)
        {
            Intent intent = new Intent(this, AlarmService.class);
            stopService(intent);
            manager.cancel(0);
        }

        /** Alarm Removal */
        if (timeRemaining > 0)
        {
            cancelAlarm();
        }

        if (meterHandler != null)
        {
            meterHandler.removeCallbacks(meterTickRunnable);
            meterHandler = null;
        }

        // Setting entry mode 10 makes resetAlarmIfNone, now and on later resumes, clear the memo
        // and keep the alarm button disabled.
        entryMode = 10;
        resetAlarmIfNone();
        /* Parkminder values cleaned from the UI */
        parkingInfoId = -1;
        resetPhotoView((ImageView) findViewById(R.id.imgPhotoLeft));
        resetPhotoView((ImageView) findViewById(R.id.imgPhotoRight));

        refreshViews();
        ((Button) findViewById(R.id.btnMeterTime)).setEnabled(false);
        ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);
        updateNoteHint(false);

    }

    private String getSelectedVin()
    {
        return EngineDataManager.getInstance().getVin();
    }

    /**
     * Runs a synchronous query on the calling thread and returns true when at least one row exists
     * for the VIN. It guards the updates in saveMemo, clearAlarmRecord and updateMeterDisplay.
     */
    private boolean hasParkingRecord()
    {
        boolean hasRecord = false;
        String id = Integer.toString(parkingInfoId);
        String vin = getSelectedVin();

        Cursor result =
                getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                        parkingColumns, "vin=?", new String[]
                        { vin }, null);
        DetailCursor data = new DetailCursor(result);
        if (data != null && data.getCount() > 0)
        {
            hasRecord = data.moveToFirst();
        }

        if (data != null)
        {
            data.close();
        }
        return hasRecord;
    }

    private void startParkingQuery()
    {
        AppLog.logDetail("ParkMinderActivity @@@@@ startParkMinderQuery @@@@@");

        String selectedVin = getSelectedVin();

        AppLog.logDetail("ParkMinderActivity @@@@@ startParkMinderQuery selectedVin = " + selectedVin + " @@@@@");

        // The activity is passed as the cookie, which onQueryComplete checks before using the
        // result.
        queryHandler.startQuery(queryToken, this,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), parkingColumns,
                "vin=?", new String[]
                { selectedVin }, null);
    }

    /**
     * Does nothing until a row exists for the VIN. Otherwise it stores the note asynchronously
     * against _id = parkingInfoId, and a placeholder-only note is stored as an empty string.
     */
    private void saveMemo()
    {
        if (!hasParkingRecord())
        {
            return;
        }
        ContentValues memo = new ContentValues();
        memo.put("memo", getMemoText());
        memo.put("vin", getSelectedVin());
        queryHandler.startUpdate(queryToken, null,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), memo,
                "_id=" + parkingInfoId, null);
    }

    /** A Meter Time Picker */
    private void showMeterTimePicker()
    {
        String currentText = ((Button) findViewById(R.id.btnMeterTime)).getText().toString();
        String[] tokens = currentText.split(":");

        AlertDialog.Builder ppd = new AlertDialog.Builder(this);

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.metertime_picker, null);
        ppd.setMessage(R.string.alert_select_metertime_title);
        ppd.setView(textEntryView);

        hourPicker = (WRNumberPicker) textEntryView.findViewById(R.id.hour);
        ((EditText) hourPicker.getChildAt(1)).setInputType(InputType.TYPE_NULL);
        ((EditText) hourPicker.getChildAt(1)).setFocusable(false);
        hourPicker.setRange(pickerMinValue, pickerHourMax);
        minutePicker = (WRNumberPicker) textEntryView.findViewById(R.id.minute);
        hourPicker.setFormatter(new DigitFormatter());
        minutePicker.setFormatter(new DigitFormatter());
        ((EditText) minutePicker.getChildAt(1)).setInputType(InputType.TYPE_NULL);
        ((EditText) minutePicker.getChildAt(1)).setFocusable(false);
        minutePicker.setRange(pickerMinValue, pickerMinuteMax);

        hourPicker.setCurrent(Integer.valueOf(tokens[0]));
        minutePicker.setCurrent(Integer.valueOf(tokens[1]));
        ppd.setPositiveButton(R.string.txt_ok, this);

        ppd.setNegativeButton(R.string.text_cancel_button, this);
        ppd.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Backing out of the dialog re-enables input. Dismissal through onDismiss does the
                // same.
                inputEnabled = true;

            }
        });
        AlertDialog dialog = ppd.create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Reads the stored alarm of the VIN's first row, for use as the preselected dialog item. It
     * returns −1 when there is no row or the value is not a number; −1 leaves no item checked.
     */
    private int getSavedAlarmIndex()
    {
        String vin = getSelectedVin();

        Cursor result =
                getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                        new String[]
                        { "_id", "alarm" }, "vin=?", new String[]
                        { vin }, null);

        DetailCursor data = new DetailCursor(result);

        int alarmIndex = -1;

        if (data != null && data.moveToFirst())
        {
            String alarm = data.getString(1);
            data.close();

            try
            {
                alarmIndex = Integer.parseInt(alarm);
            }
            catch (NumberFormatException ne)
            {
            }
        }

        return alarmIndex;
    }

    /**
     * The meter picker's OK handler calls this before it overwrites meterSaveTime, so the expiry
     * check below uses the previous meter. It stores alarm 0 in the row, resets the label, and
     * cancels the scheduled alarm while that expiry is still ahead.
     */
    private void clearAlarmRecord()
    {
        String vin = EngineDataManager.getInstance().getVin();

        Cursor result =
                getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                        new String[]
                        { "_id", "alarm" }, "vin=?", new String[]
                        { vin }, null);

        DetailCursor data = new DetailCursor(result);
        if (data != null && data.moveToFirst())
        {
            // get the current alarm value
            int id = data.getInt(0);
            String alarm = data.getString(1);

            // reset the stored alarm to none
            ContentValues values = new ContentValues();
            values.put("alarm", String.valueOf(0));

            if (hasParkingRecord())
            {
                resolver.update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), values,
                        "_id=" + id, null);
            }

            resetAlarm();
            // Alarm Removal
            if (meterSaveTime - System.currentTimeMillis() > 0)
            {
                cancelAlarm();
            }
            data.close();
        }
        ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(true);

    }

    /**
     * The current index is saved first so that Cancel can restore it. The OK button starts
     * disabled and is enabled only when a different item is tapped. On OK, setAlarm may reset
     * alarmIndex to 0, and that value is what gets stored; a row is inserted when none exists yet.
     * With no options, or with the meter at 00:00, no dialog opens.
     */
    private void showAlarmPicker()
    {
        ArrayList<String> alarmOptionsArray = getAlarmOptionLabels();
        savedAlarmIndex = alarmIndex;
        String meterTime = ((Button) findViewById(R.id.btnMeterTime)).getText().toString();

        if (alarmOptionsArray != null && !meterTime.equals("00:00"))
        {
            final CharSequence[] listArray = new CharSequence[alarmOptionsArray.size()];
            for (int i = 0; i < alarmOptionsArray.size(); i++)
            {
                listArray[i] = alarmOptionsArray.get(i);
                AppLog.logDetail(listArray[i].toString());
            }
            int selectedId = getSavedAlarmIndex();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_select_alarm_title)
                    .setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            suppressAlarmUpdate = false;

                            ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(true);

                            setAlarmLabel(alarmIndex);
                            boolean result = setAlarm(alarmIndex);

                            // show popup if an alarm is set
                            if (alarmIndex != alarmOptionNone && result)
                            {
                                showInfoPopup(R.string.alert_alarm_complete);
                            }

                            // update the record with the new alarm value
                            ContentValues values = new ContentValues();
                            values.put("alarm", String.valueOf(alarmIndex));
                            values.put("vin", getSelectedVin());

                            if (parkingInfoId != -1)
                            {
                                resolver.update(
                                        Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                                        values, "_id=" + parkingInfoId, null);
                            }
                            else
                            {

                                Uri uri = resolver.insert(
                                        Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                                        values);
                                if (uri != null)
                                {
                                    AppLog.logDetail("ParkMinderActivity insert URI : " + uri.toString());
                                    parkingInfoId = Integer.valueOf(uri.getLastPathSegment());

                                }
                            }
                        }
                    }).setNegativeButton(R.string.text_cancel_button, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            alarmIndex = savedAlarmIndex;
                            suppressAlarmUpdate = false;
                        }
                    }).setSingleChoiceItems(listArray, selectedId, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int item)
                        {
                            suppressAlarmUpdate = false;
                            // The item is a position in the label list from getAlarmOptionLabels
                            // and is stored directly as the alarm index. Tapping the item that is
                            // already current leaves OK disabled.
                            if (alarmIndex != item)
                            {
                                alarmIndex = item;
                                // Enable the OK button once the user has
                                // selected alarm
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(this);
            dialog.show();
            // the OK button is initially disabled because the user hasn't
            // selected the alarm yet.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        else
        {
            ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(true);
        }
    }

    /**
     * Scales by the larger of the two ratios, so the photo covers both target sides. It then draws
     * it left-aligned and vertically centred on a bitmap of width × height. For example, a
     * 1000×750 photo into 300×200 scales by 0.3 to 300×225 and is drawn at top −12. Note the
     * argument order of height, then width. Both the scaled copy and photoBitmap are recycled, so
     * photoBitmap must not be drawn again after this call.
     */
    public Bitmap createCroppedPhoto(int height, int width)
    {
        int bWidth = photoBitmap.getWidth();
        int bHeight = photoBitmap.getHeight();

        float xScale = (float) width / bWidth;
        float yScale = (float) height / bHeight;
        float scale = Math.max(xScale, yScale);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap scaledBitmap =
                Bitmap.createBitmap(photoBitmap, 0, 0, bWidth, bHeight, matrix, true);

        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, photoBitmap.getConfig());

        Canvas canvas = new Canvas(croppedBitmap);
        float middleHeight = height / 2;
        float leftMargin = 0;
        float topMargin = middleHeight - scaledBitmap.getHeight() / 2;
        canvas.drawBitmap(scaledBitmap, leftMargin, topMargin, null);
        if (scaledBitmap != null)
        {
            scaledBitmap.recycle();
        }
        if (photoBitmap != null)
        {
            photoBitmap.recycle();
        }
        return croppedBitmap;
    }

    /**
     * Decodes the image at 1/16 of its size in RGB_565 to limit memory. Only wider-than-tall
     * results are checked for EXIF rotation, which reads the file at uri.getPath() and so needs a
     * file-path URI. A null URI leaves photoBitmap as it is; the caller sets it to null first.
     */
    public void loadPhotoFromUri(Uri uri) throws IOException
    {
        BitmapFactory.Options options = null;
        if (uri != null)
        {
            options = new BitmapFactory.Options();
            options.inSampleSize = 16;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            InputStream is = this.getContentResolver().openInputStream(uri);
            photoBitmap = BitmapFactory.decodeStream(is, null, DeviceUtils.allowPurge(options));
            if (is != null)
            {
                is.close();
            }

            // rotate image if can.
            if (photoBitmap != null && (photoBitmap.getWidth() > photoBitmap.getHeight()))
            {
                ExifInterface exif = new ExifInterface(uri.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                photoBitmap = rotateBitmap(orientation);
            }
        }
        else
        {
            AppLog.logDetail("Uri from CameraHelper is null!!!!");
        }
    }

    /**
     * Sets the meter text and then takes one of two paths. When the new text is 00:00 and differs
     * from the old text, the countdown has just ended: the alarm is turned off, and the previous
     * text is stored with meter_set_time = now. Otherwise, while meterHandler exists, doNotSave
     * true schedules the next tick a full minute later. doNotSave false rebuilds the remaining
     * time from meterSaveTime. For example, 1,805,000 ms left shows "00:31", and the first tick
     * after 5,000 ms shows "00:30" just as 30 minutes remain.
     */
    protected void updateMeterDisplay(String meterTime, boolean doNotSave)
    {

        AppLog.logDetail("\u001b[41mParkMinderActivity updateMeterDisplay msg (" + meterTime + ")\u001b[0m");

        Button mBtnMeterTime = (Button) findViewById(R.id.btnMeterTime);
        String old = mBtnMeterTime.getText().toString();
        mBtnMeterTime.setText(meterTime);
        if (meterTime != null && meterTime.equals("00:00"))
        {
            String currentText = old;

            if (!currentText.equals(meterTime))
            {
                ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);
                setAlarmLabel(alarmOptionNone);
                ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);
                ContentValues values = new ContentValues();

                values.put("metertime", currentText);
                values.put("vin", getSelectedVin());

                meterSetTime = System.currentTimeMillis();

                values.put("meter_set_time", meterSetTime);

                if (hasParkingRecord())
                {
                    resolver.update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                            values, "_id=" + parkingInfoId, null);
                }
            }
        }
        else
        {
            if (alarmIndex != alarmOptionUnset)
            {
                // Show no alarm when the selected offset is not shorter than
                // the remaining meter time
                int alarmOffset = alarmOffsetMinutes[alarmIndex];
                if (meterTime != null)
                {
                    String[] meterTimeToken = meterTime.split(":");
                    try
                    {
                        int mTime = Integer.parseInt(meterTimeToken[0]) * 60;
                        mTime += Integer.parseInt(meterTimeToken[1]);
                        // For example, "00:10" with index 4 (15 minutes) shows the literal "None",
                        // because the offset no longer fits within the remaining time.
                        if (alarmOffset >= mTime && mTime > 1)
                        {
                            ((Button) findViewById(R.id.btnAlarmTime)).setText("None");
                        }
                    }
                    catch (NumberFormatException ne)
                    {
                        AppLog.logDetail("@@@@@ AlarmReceiverActivity NumberFormatException ne = "
                                + ne.getMessage() + " @@@@@");
                    }
                }
            }

            if (meterHandler != null)
            {
                // Remove the update callback last posted for tracking remaining
                // time.
                meterHandler.removeCallbacks(meterTickRunnable);
                lastMeterUpdateTime = System.currentTimeMillis();
                if (doNotSave)
                {
                    meterHandler.postDelayed(meterTickRunnable, millisPerMinute);
                }
                else
                {
                    meterDelayMillis = meterSaveTime - System.currentTimeMillis();
                    // There was a meter time set, a call back to update
                    // text.
                    if (meterDelayMillis < 0)
                    {
                        // The stored expiry has passed, so 00:00 is set directly on the button
                        // without going through the zero-time branch above.
                        String stamp = "00:00";

                        ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(false);

                        mBtnMeterTime.setText(stamp);
                    }
                    else
                    {
                        meterStartMillis = System.currentTimeMillis();
                        ((Button) findViewById(R.id.btnAlarmTime)).setEnabled(true);

                        String stamp = "00:00";
                        if (!exceedsOneDay(meterDelayMillis))
                        {
                            stamp = formatElapsedTime(meterDelayMillis);
                        }
                        else
                        // if exceed more than 24 hrs
                        {
                            stamp = "23:59";
                            meterHour = 23;
                            meterMinute = 59;
                        }
                        // Posting at the sub-minute remainder puts later ticks on the minute
                        // boundaries counted back from the expiry.
                        meterHandler.postDelayed(meterTickRunnable, meterDelayMillis % millisPerMinute);
                        mBtnMeterTime.setText(stamp);
                    }
                }

            }
        }

        refreshViews();
    }

    /**
     * Shows or hides the note hint while the note is empty.
     * 
     * @param focus true when the note is being touched
     */
    void updateNoteHint(boolean focus)
    {
        int testText = (((EditText) findViewById(R.id.editNote)).getText()).toString().length();
        if ((testText == 0) && (focus))
        {
            ((EditText) findViewById(R.id.editNote)).setHint("");
        }
        else if ((testText == 0) && (!focus))
        {
            ((EditText) findViewById(R.id.editNote)).setHint(R.string.txt_note);
        }
    }

    /**
     * Button codes 2 and 512 are used as they stand. Taps are ignored while paused, within 500 ms
     * of a resume, or once input has been disabled, so a second quick tap cannot start another
     * navigation.
     */
    @Override
    public void onTitleBarButtonClick(int buttonType)
    {
        switch (buttonType)
        {
            case 2:
                // Home button
                if (inputEnabled && resumeTime > 0 && (System.currentTimeMillis() - resumeTime) > 500)
                {
                    inputEnabled = false;
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case 512:
                // Back button
                if (inputEnabled && resumeTime > 0 && (System.currentTimeMillis() - resumeTime) > 500)
                {
                    inputEnabled = false;
                    finish();
                }
                break;
        }

    }

    /**
     * Adds the stored metertime to the stored meter_set_time to get the clock time of expiry. The
     * meter picker and updateMeterTime write both columns together, so their sum follows the
     * expiry. For example, a meter of 01:30 set at 14:00:00 gives 15:30:00. The time text comes
     * from DateFormatter.formatTimeOnly. Under a 12-hour device setting, its last three characters
     * are replaced by a space and the AM or PM marker taken from the end of the US-locale format.
     * Without a row, the result is an empty string.
     */
    public String getAlarmDescription()
    {
        String vin = EngineDataManager.getInstance().getVin();
        String mTitleAlarm = "";

        Cursor result =
                getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                        new String[]
                        { "_id", "metertime", "meter_set_time" }, "vin=?", new String[]
                        { vin }, null);

        DetailCursor detailCursor = new DetailCursor(result);

        if (detailCursor != null && detailCursor.moveToFirst())
        {
            String meterTime = detailCursor.getString(1);
            String[] meterTimeTokens = meterTime.split(":");

            int currentHours = 0;
            int currentMinutes = 0;

            try
            {
                currentHours = Integer.parseInt(meterTimeTokens[0]);
            }
            catch (NumberFormatException ne)
            {
                AppLog.logDetail("@@@@@ AlarmReceiverActivity NumberFormatException ne = "
                        + ne.getMessage() + " @@@@@");
            }

            try
            {
                currentMinutes = meterTimeTokens.length == 1 ? currentMinutes : Integer.parseInt(meterTimeTokens[1]);
            }
            catch (NumberFormatException ne)
            {
                AppLog.logDetail("@@@@@  AlarmReceiverActivity NumberFormatException ne = "
                        + ne.getMessage() + " @@@@@");
            }

            long alarmHMSTime = Long.valueOf(detailCursor.getString(2));

            // calculate the time to alarm in hours and minutes
            alarmHMSTime =
                    alarmHMSTime + ((long) currentHours * minutesPerHour * millisPerMinute)
                            + ((long) currentMinutes * millisPerMinute);

            // Create a date object from the time to alarm
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.US);
            String date = formatter.format(alarmHMSTime);
            String amOrPm = date.substring(date.length() - 2, date.length());

            String time = new DateFormatter().formatTimeOnly(date);

            // Cut am/pm string here only if 12 hours is set
            Context context = KMATelematicsApplication.getInstance().getApplicationContext();

            if (!DateFormat.is24HourFormat(context))
            {
                time = time.substring(0, time.length() - 3) + " " + amOrPm;
            }

            mTitleAlarm = getString(R.string.text_alarm_title) + " " + time;

            AppLog.logDetail("@@@@@ AlarmReceiverActivity showNotification() 1 mTitleAlarm = " + mTitleAlarm
                    + " @@@@@");
        }

        AppLog.logDetail("\u001b[46mParkMinderActivity getAlarmDescription mTitleAlarm : (" + mTitleAlarm
                + ")\u001b[0m");

        AppLog.logDetail("\u001b[46mParkMinderActivity getAlarmDescription dataCursor : (" + detailCursor
                + ")\u001b[0m");

        /** To Close the DB */
        if (detailCursor != null)
        {
            detailCursor.close();
        }
        return mTitleAlarm;
    }

    public void showNetworkErrorDialog()
    {
        PopupDialog ppd = new PopupDialog(this);
        ppd.setIcon(R.drawable.popup_icon_exclamation);
        ppd.setTitle(R.string.error_internal_network_title);
        ppd.setMessageResource(R.string.error_network_no_retry);
        ppd.setOnDismissListener(this);
        ppd.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        ppd.show();
    }

    /**
     * For request 2232, unless the capture was cancelled: the old bitmap is recycled, the capture
     * is decoded, and the slot comes from cameraHelper.getRequestCode(). The crop is sized as set
     * at launch, then shown, saved to a file and recorded in the fields and the row. Any exception
     * is printed, and steps done before it stay in effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppLog.logDetail("ParkMinderActivity OnActivityResult : " + requestCode + " result Code : " + resultCode
                + " data : " + data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 2232:
                if (resultCode != RESULT_CANCELED)
                {
                    try
                    {
                        if (photoBitmap != null)
                        {
                            photoBitmap.recycle();
                        }
                        photoBitmap = null;
                        loadPhotoFromUri(cameraHelper.getCapturedUri());

                        if (photoBitmap != null)
                        {
                            int id = cameraHelper.getRequestCode();
                            String photoUrl = null;
                            String cropUrl = null;
                            ImageView imageView = null;

                            AppLog.logDetail("\u001b[41m ParkMinderActivity onActivityResult id (" + id
                                    + ") parkingMinderId : " + parkingInfoId + "\u001b[0m");

                            int textId;
                            if (id == photoLeftId)
                            {
                                imageView = (ImageView) this.findViewById(R.id.imgPhotoLeft);
                                textId = R.id.leftPhotoText;
                            }
                            else
                            {
                                imageView = (ImageView) this.findViewById(R.id.imgPhotoRight);
                                textId = R.id.rightPhotoText;
                            }

                            Bitmap cropBitmap =
                                    createCroppedPhoto(cameraHelper.getOutputHeight(),
                                            cameraHelper.getOutputWidth());

                            Drawable image_drawable = new BitmapDrawable(getResources(), cropBitmap);
                            imageView.setBackground(image_drawable);

                            hideTextView(textId);

                            cropUrl = this.saveCropBitmap(cropBitmap);
                            photoUrl = cameraHelper.getCapturedUri().toString();

                            ContentValues values = new ContentValues();
                            if (id == photoLeftId)
                            {
                                leftPhotoUri = photoUrl;
                                leftPhotoCropUri = cropUrl;
                                values.put("left_pohto_url", photoUrl);
                                values.put("left_pohto_crop_url", cropUrl);
                            }
                            else
                            {
                                rightPhotoUri = photoUrl;
                                rightPhotoCropUri = cropUrl;
                                values.put("right_photo_url", photoUrl);
                                values.put("right_pohto_crop_url", cropUrl);
                            }
                            AppLog.logDetail("ParkMinderActivity onActivityResult mParkingInfoID : "
                                    + parkingInfoId);
                            // No row id yet, so a row is inserted with the VIN. The insert is
                            // asynchronous and parkingInfoId is not set here; the query started in
                            // the following onResume picks the new row up.
                            if (parkingInfoId == -1)
                            {
                                values.put("vin", getSelectedVin());
                                queryHandler.startInsert(0, null,
                                        Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                                        values);

                            }
                            else
                            {
                                queryHandler.startUpdate(0, null,
                                        Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                                        values, "vin=?", new String[]
                                        { getSelectedVin() });

                            }
                            AppLog.logDetail("ParkMinderActivity onActivityResult Finished");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handles the meter picker buttons. Cancel drops the picker references. OK first clears the
     * old alarm, then stores the new meter with meter_set_time = now and meter_set_savetime = now
     * plus the duration. For example, 01:30 picked at T expires at T + 5,400,000 ms.
     * meterDelayMillis returns to 0 so setAlarm anchors on meterSetTime. updateMeterDisplay(...,
     * true) then starts a new minute chain, or takes the zero-time path when 00:00 is chosen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_NEGATIVE:
                minutePicker = null;
                hourPicker = null;

                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (hourPicker == null || minutePicker == null)
                    break;

                int hourOfDay = hourPicker.getCurrent();
                int minute = minutePicker.getCurrent();
                if (hourOfDay >= 0 || minute >= 0)
                {
                    clearAlarmRecord();
                    String meterTime = formatMeterTime(hourOfDay, minute);

                    ContentValues values = new ContentValues();
                    values.put("metertime", meterTime);

                    meterSetTime = System.currentTimeMillis();
                    meterSaveTime =
                            System.currentTimeMillis() + ((long) hourOfDay * minutesPerHour * millisPerMinute)
                                    + ((long) minute * millisPerMinute);
                    meterDelayMillis = 0;

                    AppLog.logDetail("ParkMinderActivity @@@@@ 2 DatabaseInfo hourOfDay = " + hourOfDay + " @@@@@");
                    AppLog.logDetail("ParkMinderActivity @@@@@ 2 DatabaseInfo minute = " + minute + " @@@@@");
                    AppLog.logDetail("ParkMinderActivity @@@@@ 2 DatabaseInfo mMeterSetTime = " + meterSetTime + " @@@@@");
                    AppLog.logDetail("ParkMinderActivity @@@@@ 2 DatabaseInfo mParkingInfoID = " + parkingInfoId + " @@@@@");
                    AppLog.logDetail("ParkMinderActivity @@@@@ 2 DatabaseInfo mMeterSetSaveTime = " + meterSaveTime + " @@@@@");

                    values.put("meter_set_time", meterSetTime);
                    values.put("meter_set_savetime", meterSaveTime);
                    values.put("vin", getSelectedVin());
                    if (parkingInfoId != -1)
                    {
                        resolver.update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                                values, "_id=" + parkingInfoId, null);
                    }
                    else
                    {
                        Uri uri = resolver.insert(
                                Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), values);
                        if (uri != null)
                        {
                            AppLog.logDetail("ParkMinderActivity insert URI : " + uri.toString());
                            parkingInfoId = Integer.valueOf(uri.getLastPathSegment());
                        }
                    }
                    updateMeterDisplay(meterTime, true);
                }
                dialog.dismiss();
                break;
        }

    }

    /**
     * Every branch clears inputEnabled before opening anything. Dialogs restore it through
     * onDismiss, and other screens through onResume.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnMeterTime:
                if (inputEnabled)
                {
                    inputEnabled = false;
                    showMeterTimePicker();
                    updateNoteHint(false);
                }
                break;
            case R.id.btnAlarmTime:
                if (inputEnabled)
                {
                    inputEnabled = false;
                    showAlarmPicker();
                    updateNoteHint(false);
                }
                break;

            case R.id.imgPhotoLeft:
            case R.id.leftPhotoText:
                if (!inputEnabled)
                    break;
                inputEnabled = false;

                long endTime = System.currentTimeMillis();
                // A second photo tap within 500 ms of the last one re-enables input without
                // acting. This absorbs the extra call that can come from photoTouchListener as
                // well as the view's own click.
                if ((endTime - lastPhotoClickTime) > 500)
                {
                    lastPhotoClickTime = endTime;
                    openPhotoPreview(leftPhotoUri, photoLeftId);
                }
                else
                    inputEnabled = true;
                break;
            case R.id.imgPhotoRight:
            case R.id.rightPhotoText:
                if (!inputEnabled)
                    break;
                inputEnabled = false;
                endTime = System.currentTimeMillis();

                if ((endTime - lastPhotoClickTime) > 500)
                {
                    lastPhotoClickTime = endTime;
                    openPhotoPreview(rightPhotoUri, photoRightId);
                }
                else
                    inputEnabled = true;
                updateNoteHint(false);
                break;
            case R.id.btnEmail:
                if (inputEnabled)
                {
                    inputEnabled = false;
                    // A true result here means the demo-limit error. Otherwise the network is
                    // checked before the detail screen opens with type 1.
                    boolean isEmailDisabled = EngineDataManager.getInstance().hasConnectedVin();
                    if (isEmailDisabled)
                    {
                        this.showErrorPopup(R.string.error_demo_limit_msg);
                    }
                    else if (!permissionUtil.isNetworkAvailable())
                    {
                        showNetworkErrorDialog();
                    }
                    else
                    {
                        startDetailLocation(1);
                        updateNoteHint(false);
                    }
                }
                break;
            case R.id.btnClear:
                if (inputEnabled)
                {
                    inputEnabled = false;
                    showClearConfirm();
                    updateNoteHint(false);
                }
                break;
            case R.id.btnChangeLocation:
                if (inputEnabled)
                {
                    inputEnabled = false;
                    startDetailLocation(4);
                    updateNoteHint(false);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (KMATelematicsApplication.getInstance().isLockScreenOn())
        {
            finish();
        }
        else
        {
            KMATelematicsApplication.getInstance().addActivity(this);
            AppLog.logDetail("!!! ParkMinderActivity onCreate thread id = "
                    + Thread.currentThread().getId());

            Bundle b = getIntent().getExtras();
            AppLog.logDetail("ParkMinderActivity onCreate this = " + this);
            if (b == null)
            {
                entryMode = 10;
            }
            else
            {
                entryMode = ((Integer) b.get("ParkMinderActivity"));
            }

            setContentView(R.layout.park_minder_activity);
            setupTitleBar(getString(R.string.txt_btn_information));
            refreshEmailMode();
            findViewById(R.id.rightPhotoText).setOnClickListener(this);
            findViewById(R.id.leftPhotoText).setOnClickListener(this);
            findViewById(R.id.btnMeterTime).setOnClickListener(this);
            findViewById(R.id.btnAlarmTime).setOnClickListener(this);
            findViewById(R.id.imgPhotoLeft).setOnClickListener(this);
            findViewById(R.id.imgPhotoRight).setOnClickListener(this);
            findViewById(R.id.editNote).setOnClickListener(this);
            findViewById(R.id.btnEmail).setOnClickListener(this);
            findViewById(R.id.btnClear).setOnClickListener(this);
            findViewById(R.id.btnChangeLocation).setOnClickListener(this);

            findViewById(R.id.editNote).setOnTouchListener(noteTouchListener);
            findViewById(R.id.imgPhotoLeft).setOnTouchListener(photoTouchListener);
            findViewById(R.id.leftPhotoText).setOnTouchListener(photoTouchListener);
            findViewById(R.id.rightPhotoText).setOnTouchListener(photoTouchListener);
            findViewById(R.id.imgPhotoRight).setOnTouchListener(photoTouchListener);

            if (cameraHelper == null)
            {
                cameraHelper = new CameraIntentHelper();
            }

            resolver = this.getContentResolver();
            queryHandler = new ParkMinderQueryHandler(resolver);
            permissionUtil = new SpeedFormatter();
        }
    }

    @Override
    protected void onDestroy()
    {
        AppLog.logDetail("ParkMinderActivity onDestroy this = " + this);

        if (queryHandler != null)
        {
            queryHandler.cancelOperation(queryToken);
            queryHandler.removeCallbacksAndMessages(null);
        }

        suppressAlarmUpdate = false;

        recyclePhotoView(R.id.imgPhotoLeft);
        recyclePhotoView(R.id.imgPhotoRight);

        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        inputEnabled = true;

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumeTime = 0;
        // Preventing Alarm Index Changes
        suppressAlarmUpdate = true;

        if (meterHandler != null)
        {
            meterHandler.removeCallbacks(meterTickRunnable);
            meterHandler = null;
        }

        saveMemo();

        if (parkingInfoId != -1)
        {
            updateMeterTime(true);
        }

        hideKeyboard();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Permission is granted
            // Continue the action or workflow in your app
            Log.v(ParkMinderActivity.class.getSimpleName(), "Permission: " + permissions[0]
                    + "was " + grantResults[0]);
            launchPhotoCapture(pendingResourceId);
        }
        else
        {
            // Explain to the user that the feature is unavailable because
            // the features requires a permission that the user has
            // denied.
            permissionUtil.showAppSettingsDialog((Context) this, R.string.storage_permission_required);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restore UI State here
        AppLog.logDetail("ParkMinderActivity onRestoreInstanceState");
        parkingInfoId = savedInstanceState.getInt("ParkingMinderDataID");
        leftPhotoUri = savedInstanceState.getString("LeftPhotoUri");
        rightPhotoUri = savedInstanceState.getString("RightPhotoUri");

        if (leftPhotoUri != null)
        {
            this.hideTextView(R.id.leftPhotoText);
        }
        if (rightPhotoUri != null)
        {
            this.hideTextView(R.id.rightPhotoText);
        }
        refreshPhotoViewsDelayed();

        // Call super last to restore any other views.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppLog.logDetail("ParkMinderActivity onResume this = " + this);

        ((KMATelematicsApplication) (getApplication())).checkLoginStatusValidity();

        resetAlarmIfNone();
        inputEnabled = true;
        resumeTime = System.currentTimeMillis();

        refreshViews();

        if (queryHandler != null)
        {
            startParkingQuery();
            createMeterHandler();
        }

        // sets the note view with 3 lines on small screens
        if (DeviceUtils.getScreenHeight(this) < 1200)
        {
            EditText editNote = (EditText) findViewById(R.id.editNote);
            editNote.setLines(3);
            editNote.setMaxLines(3);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Save Values
        AppLog.logDetail("ParkMinderActivity onSaveInstanceState");
        outState.putInt("ParkingMinderDataID", parkingInfoId);
        outState.putString("LeftPhotoUri", leftPhotoUri);
        outState.putString("RightPhotoUri", rightPhotoUri);

        // Call parent to save remainder of values
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

}
