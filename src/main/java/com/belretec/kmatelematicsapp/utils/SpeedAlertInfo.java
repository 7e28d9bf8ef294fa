/*
 * Carries one speed-violation record across Android Parcels and into a content-provider insert.
 * The record is copied from either of two engine entity types that share the same getters, plus a
 * vin and an email. writeToParcel and readFromParcel must keep the same field order and types. The
 * speed field is set only by setSpeed or a parcel, never by the entity constructors.
 * addInsertOperation encrypts most text columns with AesCrypto, converts the time strings through
 * TimestampCodec, and appends at most one insert operation to the caller's list.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedViolation;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedViolationGP;

import java.util.ArrayList;

public class SpeedAlertInfo implements Parcelable {

    private String btId;
    private String btName;
    private String endDate;
    private String firstTime;
    private String gpsEngineOff;
    private String gpsEngineOn;
    private String gpsViolation;
    private String lastTime;
    private int maxSpeed;
    private int number;
    private String startDate;
    private int totalTime;
    /**
     * Stays 0 after either entity constructor until setSpeed is called; a parcel carries whatever
     * value was set.
     */
    private int speed;
    private String maxSpeedGps;
    private String maxSpeedTime;
    private String lastEndGps;
    private String lastEndTime;
    private String vin;
    private String emailId;

    public SpeedAlertInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Copies every entity field except speed, and takes the vin and email from the caller because
     * the entity getters shown here do not supply them.
     */
    public SpeedAlertInfo(EntitySpeedViolation info, String vin, String email) {
        this.btId = info.getBtID();
        this.btName = info.getBtName();
        this.endDate = info.getEndDate();
        this.firstTime = info.getFirstTime();
        this.gpsEngineOff = info.getGpsEngineOff();
        this.gpsEngineOn = info.getGpsEngineOn();
        this.gpsViolation = info.getGpsViolation();
        this.lastTime = info.getLastTime();
        this.maxSpeed = info.getMaxSpeed();
        this.number = info.getNumber();
        this.startDate = info.getStartDate();
        this.totalTime = info.getTotalTime();
        this.maxSpeedGps = info.getMaxSpeedGps();
        this.maxSpeedTime = info.getMaxSpeedTime();
        this.lastEndGps = info.getLastEndGps();
        this.lastEndTime = info.getLastEndTime();
        this.vin = vin;
        this.emailId = email;
    }

    /**
     * Mirrors the EntitySpeedViolation constructor field for field; a field added to only one
     * constructor stays null or 0 when built from the other type.
     */
    public SpeedAlertInfo(EntitySpeedViolationGP info, String vin, String email) {
        this.btId = info.getBtID();
        this.btName = info.getBtName();
        this.endDate = info.getEndDate();
        this.firstTime = info.getFirstTime();
        this.gpsEngineOff = info.getGpsEngineOff();
        this.gpsEngineOn = info.getGpsEngineOn();
        this.gpsViolation = info.getGpsViolation();
        this.lastTime = info.getLastTime();
        this.maxSpeed = info.getMaxSpeed();
        this.number = info.getNumber();
        this.startDate = info.getStartDate();
        this.totalTime = info.getTotalTime();
        this.maxSpeedGps = info.getMaxSpeedGps();
        this.maxSpeedTime = info.getMaxSpeedTime();
        this.lastEndGps = info.getLastEndGps();
        this.lastEndTime = info.getLastEndTime();
        this.vin = vin;
        this.emailId = email;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reading one field out of place shifts every
     * later field, e.g. an int read where a string was written.
     */
    public void readFromParcel(Parcel in) {
        this.btId = in.readString();
        this.btName = in.readString();
        this.endDate = in.readString();
        this.firstTime = in.readString();
        this.gpsEngineOff = in.readString();
        this.gpsEngineOn = in.readString();
        this.gpsViolation = in.readString();
        this.lastTime = in.readString();
        this.maxSpeed = in.readInt();
        this.number = in.readInt();
        this.startDate = in.readString();
        this.totalTime = in.readInt();
        // speed sits between totalTime and maxSpeedGps in both this method and writeToParcel.
        this.speed = in.readInt();
        this.maxSpeedGps = in.readString();
        this.maxSpeedTime = in.readString();
        this.lastEndGps = in.readString();
        this.lastEndTime = in.readString();
        this.vin = in.readString();
        this.emailId = in.readString();
    }

    public void addInsertOperation(ArrayList<ContentProviderOperation> arrContentProviderOperation) {
        // Each call builds an insert aimed at the speed table under this provider authority.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed"));

        TimestampCodec timestampCodec = new TimestampCodec();

        // If any encrypt or decode call throws, the insert is not queued.
        try {
            builder.withValue("bt_id", AesCrypto.encrypt(btId));
            builder.withValue("bt_name", AesCrypto.encrypt(btName));
            // end_date is decoded and then encrypted. start_time, end_time, start_date and
            // last_end_time store the decoded value without encryption, while max_speed_time is
            // decoded and encrypted.
            builder.withValue("end_date", AesCrypto.encrypt(timestampCodec.decodeTimestamp(endDate)));
            builder.withValue("start_time", timestampCodec.decodeTimestamp(firstTime));
            builder.withValue("gps_off", AesCrypto.encrypt(gpsEngineOff));
            builder.withValue("gps_on", AesCrypto.encrypt(gpsEngineOn));
            builder.withValue("gps_violation", AesCrypto.encrypt(gpsViolation));
            builder.withValue("end_time", timestampCodec.decodeTimestamp(lastTime));
            // The int columns max_speed, number, total_time and speed are stored as plain numbers.
            builder.withValue("max_speed", maxSpeed);
            builder.withValue("number", number);
            builder.withValue("start_date", timestampCodec.decodeTimestamp(startDate));
            builder.withValue("total_time", totalTime);
            builder.withValue("speed", speed);
            builder.withValue("vin", AesCrypto.encrypt(vin));
            builder.withValue("max_speed_gps", AesCrypto.encrypt(maxSpeedGps));
            builder.withValue("max_speed_time", AesCrypto.encrypt(timestampCodec.decodeTimestamp(maxSpeedTime)));
            builder.withValue("last_end_gps", AesCrypto.encrypt(lastEndGps));
            builder.withValue("last_end_time", timestampCodec.decodeTimestamp(lastEndTime));
            builder.withValue("email_id", AesCrypto.encrypt(emailId));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Reached only when every value above succeeded, so the caller's list grows by one
        // operation or not at all.
        arrContentProviderOperation.add(builder.build());
    }

    /**
     * Parcelable reads go through this creator, which defers to the Parcel constructor and so to
     * readFromParcel.
     */
    public static final Parcelable.Creator<SpeedAlertInfo> CREATOR
            = new Parcelable.Creator<SpeedAlertInfo>() {
        public SpeedAlertInfo createFromParcel(Parcel in) {
            return new SpeedAlertInfo(in);
        }

        public SpeedAlertInfo[] newArray(int size) {
            return new SpeedAlertInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in readFromParcel: eight strings, two ints, a
        // string, two ints, then six strings.
        dest.writeString(btId);
        dest.writeString(btName);
        dest.writeString(endDate);
        dest.writeString(firstTime);
        dest.writeString(gpsEngineOff);
        dest.writeString(gpsEngineOn);
        dest.writeString(gpsViolation);
        dest.writeString(lastTime);
        dest.writeInt(maxSpeed);
        dest.writeInt(number);
        dest.writeString(startDate);
        dest.writeInt(totalTime);
        dest.writeInt(speed);
        dest.writeString(maxSpeedGps);
        dest.writeString(maxSpeedTime);
        dest.writeString(lastEndGps);
        dest.writeString(lastEndTime);
        dest.writeString(vin);
        dest.writeString(emailId);
    }

}
