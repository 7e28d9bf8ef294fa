/*
 * Lets the user switch a monthly scheduled-diagnostics alarm on or off for the current VIN and
 * choose its day of the month from 1 to 31. onCreate loads the stored row through
 * setScheduledData. A checkbox toggle or an OK in the picker dialog recomputes nextDate, midnight
 * of the next matching day in epoch milliseconds, with dateForDay, shows it through formatNextDate
 * and persists everything with saveScheduledData. The idle flag blocks a second dialog or toggle
 * while one is in progress.
 */
package com.belretec.kmatelematicsapp.ui.settings;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.CommonUIActivity;
import com.belretec.kmatelematicsapp.ui.widget.WRNumberPicker;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.utils.DateFormatter;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class scheduledDtcActivity extends CommonUIActivity implements
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener,
        View.OnTouchListener {

    /**
     * Sentinel for "no stored row". rowId starts at it and changes on load or after a successful
     * insert, which decides insert versus update.
     */
    private final int noRowId = -1;

    private TextView dayText = null;
    private TextView nextDateText = null;
    private ImageView alarmCheck = null;
    /**
     * Non-null only while the picker dialog is open; both dialog buttons reset it.
     */
    private WRNumberPicker dayPicker = null;
    private boolean pickerPending = false;

    /**
     * The chosen day as a decimal string; dayLabel also writes it whenever it labels an in-range
     * day.
     */
    private String scheduledDay = null;
    /**
     * Epoch milliseconds as a decimal string, as produced by dateForDay and stored in the
     * next_date column.
     */
    private String nextDate = null;
    /**
     * Bounds checked by dayLabel and given to the picker's setRange.
     */
    private int maxDay = 31;
    private int minDay = 1;
    private int defaultDay = 1;
    private int rowId = -1;

    /**
     * False while the checkbox is being handled or the day dialog is open; onDismiss sets it back.
     */
    private boolean idle = true;
    private boolean alarmOn = false;

    /**
     * Column order here must match idColumn through nextDateColumn below (0 to 3).
     */
    private String[] projection = {
            "_id",
            "scheduled_day",
            "alarm",
            "next_date"
    };

    private int idColumn = 0;
    private int dayColumn = 1;
    private int alarmColumn = 2;
    private int nextDateColumn = 3;

    /**
     * Turns the millisecond string into a US-locale "yyyy-MM-dd hh:mm:ss" string and passes it to
     * DateFormatter.formatDateOnly. Null input returns null, and a non-numeric string throws
     * NumberFormatException from Long.parseLong.
     */
    private String formatNextDate(String date) {
        String result = null;
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd hh:mm:ss", Locale.US);
            String scheduled = formatter.format(new Date(Long.parseLong(date)));
            DateFormatter dateFmt = new DateFormatter();
            result = dateFmt.formatDateOnly(scheduled);
        }
        return result;
    }

    /**
     * Switches the checkbox, day row and arrow between their checked and disabled drawables, and
     * enables the day row, day text and next-date text only when the alarm is on.
     */
    private void applyAlarmState(boolean isOn) {

        if (isOn) {
            findViewById(R.id.check_alarm).setBackgroundResource(
                    R.drawable.policy_check_selected);
            findViewById(R.id.layout_day).setBackgroundResource(
                    R.drawable.btn_day_of_the_month_normal);
            findViewById(R.id.drop_arrow).setBackgroundResource(
                    R.drawable.btn_day_of_the_month_arrow_normal);
        } else {
            findViewById(R.id.check_alarm).setBackgroundResource(
                    R.drawable.policy_check_normal);
            findViewById(R.id.layout_day).setBackgroundResource(
                    R.drawable.btn_day_of_the_month_disable);
            findViewById(R.id.drop_arrow).setBackgroundResource(
                    R.drawable.btn_day_of_the_month_arrow_disable);
        }
        findViewById(R.id.layout_day).setEnabled(isOn);
        findViewById(R.id.data_day).setEnabled(isOn);
        this.nextDateText.setEnabled(isOn);
    }

    /**
     * The alarm is stored as 1 or 0. With no known row it inserts and takes the new id from the
     * returned URI's last path segment; if parsing fails, rowId stays -1 and the next save inserts
     * again. Otherwise it updates the rows matching the VIN. It then tells EngineDataManager
     * whether the alarm is on and now is after nextDate: with a next date at midnight on the 5th,
     * 10:00 on the 5th gives true, and false whenever the alarm is off.
     */
    private void saveScheduledData() {

        ContentValues values = new ContentValues();
        values.clear();
        values.put("alarm", this.alarmOn ? 1 : 0);
        values.put("scheduled_day",
                this.scheduledDay);
        values.put("next_date", this.nextDate);
        values.put("vin",
                EngineDataManager.getInstance().getVin());

        if (this.rowId == noRowId) {
            Uri temp = this.getContentResolver().insert(
                    Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"), values);
            try {
                this.rowId = Integer.parseInt(temp.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.getContentResolver().update(
                    Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"), values,
                    "vin=?",
                    new String[] {
                        EngineDataManager.getInstance().getVin()
                    });
        }

        Calendar cal2 = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        if (this.nextDate != null) {
            cal2.setTimeInMillis(Long.parseLong(this.nextDate));
            boolean notifyDue = this.alarmOn && cal.after(cal2);
            EngineDataManager.getInstance().setScheduledDtc(notifyDue);
        }
    }

    /**
     * Returns the ordinal label and records the day as scheduledDay. For example 1 gives "1st", 22
     * gives "22nd", 23 gives "23rd", and 11, 12 and 13 give "th". A day outside 1 to 31 returns
     * null and leaves scheduledDay unchanged.
     */
    private String dayLabel(int day) {
        String result = null;
        if (day <= this.maxDay && day >= this.minDay) {
            switch (day) {
                case 1:
                case 21:
                case 31:
                    result = day + "st";
                    break;
                case 2:
                case 22:
                    result = day + "nd";
                    break;
                case 3:
                case 23:
                    result = day + "rd";
                    break;
                default:
                    result = day + "th";
                    break;
            }
            this.scheduledDay = String.valueOf(day);
        }
        return result;
    }

    /**
     * Does nothing when there is no VIN. Otherwise it reads the first row for the VIN into rowId,
     * alarmOn, scheduledDay and nextDate and updates the views. When there is no row, the controls
     * are shown disabled and rowId stays at the sentinel, so the first save inserts.
     */
    public void setScheduledData() {

        String vin = EngineDataManager.getInstance().getVin();

        AppLog.logDetail("scheduledDtcActivity::setScheduledData##connectedVin : " + vin);

        if (vin != null) {

            DetailCursor cursor = new DetailCursor(getContentResolver()
                    .query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"),
                            this.projection, "vin=?",
                            new String[] {
                                vin
                            }, null));

            if (cursor.moveToFirst()) {
                this.rowId = cursor.getInt(this.idColumn);
                this.alarmOn = cursor.getInt(this.alarmColumn) == 1 ? true
                        : false;
                applyAlarmState(this.alarmOn);
                this.scheduledDay = String.valueOf(cursor
                        .getInt(this.dayColumn));

                if (this.scheduledDay != null) {
                    this.dayText.setText(dayLabel(Integer
                            .parseInt(this.scheduledDay)));
                }
                this.nextDate = cursor.getString(this.nextDateColumn);
                if (this.nextDate != null) {
                    this.nextDateText.setText(formatNextDate(this.nextDate));
                }
            } else {
                applyAlarmState(false);
            }
            cursor.close();
        }
    }

    /**
     * Keeps this month when today's day is not past the chosen one; otherwise it moves to next
     * month. It then clamps to the month's last day and sets the time to midnight. Example: on Jan
     * 31 with day 30 it goes to Feb 1 and then clamps to Feb 28 (29 in leap years). On Jan 30 with
     * day 31 it stays Jan 31. In December, MONTH becomes 12, which the lenient Calendar turns into
     * January of the next year.
     */
    public String dateForDay(int day) {
        Calendar today = Calendar.getInstance();
        Calendar nextCal = Calendar.getInstance();
        if (today.get(Calendar.DAY_OF_MONTH) > day) {
            // start from the 1st so a long month does not roll over two months
            nextCal.set(Calendar.DAY_OF_MONTH, 1);
            nextCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
        }
        if (nextCal.getActualMaximum(Calendar.DAY_OF_MONTH) < day) {
            nextCal.set(Calendar.DAY_OF_MONTH,
                    nextCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            nextCal.set(Calendar.DAY_OF_MONTH, day);
        }

        nextCal.set(Calendar.HOUR_OF_DAY, 0);
        nextCal.set(Calendar.MINUTE, 0);
        nextCal.set(Calendar.SECOND, 0);

        return String.valueOf(nextCal.getTimeInMillis());
    }

    /**
     * OK applies the picker value: it sets the label, recomputes and shows the next date, and
     * saves. Cancel discards the choice. Both clear dayPicker and dismiss, and the dismiss
     * listener then restores idle.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (this.dayPicker != null) {
                    this.dayText.setText(dayLabel(this.dayPicker.getCurrent()));
                    this.nextDate = dateForDay(this.dayPicker.getCurrent());
                    this.nextDateText.setText(formatNextDate(this.nextDate));
                    saveScheduledData();
                }
                this.dayPicker = null;
                dialog.dismiss();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                this.dayPicker = null;
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_alarm:
                // Turning the alarm on reuses the stored day, or today's day when none is stored,
                // and recomputes the next date. Turning it off keeps scheduledDay and nextDate but
                // saves alarm 0. Both directions save.
                if (this.idle) {
                    this.idle = false;
                    int newDay;
                    this.alarmOn = !this.alarmOn;
                    applyAlarmState(this.alarmOn);
                    if (this.alarmOn) {
                        if (this.scheduledDay == null) {
                            newDay = Calendar.getInstance().get(
                                    Calendar.DAY_OF_MONTH);
                        } else {
                            newDay = Integer.parseInt(this.scheduledDay);
                        }
                        this.dayText.setText(dayLabel(newDay));
                        this.nextDate = dateForDay(newDay);
                        this.nextDateText.setText(formatNextDate(this.nextDate));
                    }
                    saveScheduledData();
                    findViewById(R.id.layout_day).setEnabled(this.alarmOn);
                    this.idle = true;
                }
                break;
            // The picker opens only when the alarm is on and nothing else is in progress. The cast
            // needs the picker's child at index 1 to be an EditText, which is made non-editable
            // and non-focusable so the value changes only through the picker's controls.
            case R.id.layout_day:
                if (this.alarmOn) {
                    if (this.idle) {
                        this.idle = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                this);

                        LayoutInflater inflater = (LayoutInflater) this
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dataView = inflater.inflate(
                                R.layout.scheduled_dtc_picker, null);
                        builder.setMessage(R.string.text_day_of_the_month);
                        builder.setView(dataView);

                        this.dayPicker = (WRNumberPicker) dataView
                                .findViewById(R.id.plus);
                        ((EditText) this.dayPicker.getChildAt(1))
                                .setInputType(InputType.TYPE_NULL);
                        ((EditText) this.dayPicker.getChildAt(1))
                                .setFocusable(false);
                        this.dayPicker.setRange(this.minDay, this.maxDay);
                        if (this.scheduledDay == null) {
                            this.dayPicker.setCurrent(Calendar.getInstance()
                                    .get(Calendar.DAY_OF_MONTH));
                        } else {
                            this.dayPicker.setCurrent(Integer
                                    .parseInt(this.scheduledDay));
                        }
                        builder.setPositiveButton(R.string.txt_ok, this);
                        builder.setNegativeButton(R.string.text_cancel_button,
                                this);
                        AlertDialog alert = builder.create();
                        alert.show();
                        // The dismiss listener is attached after show; closing the dialog by any
                        // route sets idle back to true.
                        alert.setOnDismissListener(this);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.scheduled_dtc_activity);

        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
            return;
        }

        KMATelematicsApplication.getInstance().addActivity(this);

        this.setTitle(getString(R.string.title_scheduled_dtc));
        // back (512) and home (2) buttons
        this.setTitleType(514);

        this.alarmCheck = (ImageView) this.findViewById(R.id.check_alarm);
        this.alarmCheck.setOnClickListener(this);
        this.dayText = (TextView) this.findViewById(R.id.data_day);
        this.findViewById(R.id.layout_day).setOnClickListener(this);
        // The day row has both listeners. onTouch calls onClick on ACTION_UP and returns false, so
        // the normal click also fires; because the first call already set idle to false, the
        // second call opens no dialog.
        this.findViewById(R.id.layout_day).setOnTouchListener(this);

        this.nextDateText = (TextView) this.findViewById(R.id.data_next_date);
        // alarmOn is still false here, so the day row starts disabled until setScheduledData reads
        // the stored state.
        this.findViewById(R.id.layout_day).setEnabled(this.alarmOn);

        this.setScheduledData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.idle = true;
    }

    /**
     * Re-checks login validity and syncs the day text's enabled state with alarmOn.
     */
    protected void onResume() {
        super.onResume();
        KMATelematicsApplication.getInstance().checkLoginStatusValidity();
        this.dayText.setEnabled(this.alarmOn);
    }

    /**
     * Shows the pressed drawables on ACTION_DOWN and restores the normal ones on ACTION_CANCEL and
     * ACTION_UP, and ACTION_UP also routes to onClick. Each case turns the parent's
     * disallow-intercept on and back off within the same event, and returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                findViewById(R.id.layout_day).setBackgroundResource(
                        R.drawable.btn_day_of_the_month_pressed);
                findViewById(R.id.drop_arrow).setBackgroundResource(
                        R.drawable.btn_day_of_the_month_arrow_pressed);
                this.dayText.setSelected(true);
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                findViewById(R.id.layout_day).setBackgroundResource(
                        R.drawable.btn_day_of_the_month_normal);
                findViewById(R.id.drop_arrow).setBackgroundResource(
                        R.drawable.btn_day_of_the_month_arrow_normal);
                this.dayText.setSelected(false);
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                findViewById(R.id.layout_day).setBackgroundResource(
                        R.drawable.btn_day_of_the_month_normal);
                findViewById(R.id.drop_arrow).setBackgroundResource(
                        R.drawable.btn_day_of_the_month_arrow_normal);
                this.dayText.setSelected(false);
                this.onClick(view);
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }
}
