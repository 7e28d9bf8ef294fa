/*
 * Carries one curfew violation record between Android components as a Parcelable and turns it into
 * one content provider insert. The record is copied from either of two generated entity types,
 * together with a vin and email id. Start and end time come only from their setters, since neither
 * entity constructor fills them. writeToParcel and readFromParcel must keep the same
 * thirteen-value order. addInsertOperation encrypts text values with AesCrypto and passes date and
 * time values through TimestampCodec.decodeTimestamp.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewViolation;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewViolationGP;

import java.util.ArrayList;

public class CurfewAlertInfo implements Parcelable {

	private String	btId;
	private String	btName;
	private String	endDate;
	private String	firstTime;
	private String	gpsEngineOff;
	private String	gpsEngineOn;
	private String	gpsViolation;
	private String	startDate;
	/**
	 * The only numeric field; it is parceled with writeInt, between the start date and the vin.
	 */
	private int		totalTime;
	private String	startTime;
	private String	endTime;
	private String	vin;
	private String emailId;
	
	/**
	 * Neither entity constructor sets startTime or endTime, so they stay null until these setters
	 * are called. A null is then carried through the parcel and passed to decodeTimestamp.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Copies the nine record fields by getter; the two constructors differ only in the entity type
	 * they accept.
	 */
	public CurfewAlertInfo(EntityCurfewViolation curfewAlertInfo, String vin, String emailId) {
		this.btId = curfewAlertInfo.getBtID();
		this.btName = curfewAlertInfo.getBtName();
		this.endDate = curfewAlertInfo.getEndDate();
		this.firstTime = curfewAlertInfo.getFirstTime();
		this.gpsEngineOff = curfewAlertInfo.getGpsEngineOff();
		this.gpsEngineOn = curfewAlertInfo.getGpsEngineOn();
		this.gpsViolation = curfewAlertInfo.getGpsViolation();
		this.startDate = curfewAlertInfo.getStartDate();
		this.totalTime = curfewAlertInfo.getTotalTime();
		this.vin = vin;
		this.emailId = emailId;
	}
	
	public CurfewAlertInfo(EntityCurfewViolationGP curfewAlertInfo, String vin, String emailId) {
		this.btId = curfewAlertInfo.getBtID();
		this.btName = curfewAlertInfo.getBtName();
		this.endDate = curfewAlertInfo.getEndDate();
		this.firstTime = curfewAlertInfo.getFirstTime();
		this.gpsEngineOff = curfewAlertInfo.getGpsEngineOff();
		this.gpsEngineOn = curfewAlertInfo.getGpsEngineOn();
		this.gpsViolation = curfewAlertInfo.getGpsViolation();
		this.startDate = curfewAlertInfo.getStartDate();
		this.totalTime = curfewAlertInfo.getTotalTime();
		this.vin = vin;
		this.emailId = emailId;
	}

	/**
	 * Used by CREATOR to rebuild an object in the order writeToParcel wrote it.
	 */
	public CurfewAlertInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android looks up this static field by name to recreate objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<CurfewAlertInfo> CREATOR = new Parcelable.Creator<CurfewAlertInfo>() {
		public CurfewAlertInfo createFromParcel(Parcel in) {
			return new CurfewAlertInfo(in);
		}

		public CurfewAlertInfo[] newArray(int size) {
			return new CurfewAlertInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.btId);
		dest.writeString(this.btName);
		dest.writeString(this.endDate);
		dest.writeString(this.firstTime);
		dest.writeString(this.gpsEngineOff);
		dest.writeString(this.gpsEngineOn);
		dest.writeString(this.gpsViolation);
		dest.writeString(this.startDate);
		dest.writeInt(this.totalTime);
		dest.writeString(this.vin);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(emailId);
	}

	/**
	 * Overwrites every field from the parcel's current position. Reading in a different order
	 * would shift values into the wrong fields.
	 */
	public void readFromParcel(Parcel parcel) {
		this.btId = parcel.readString();
		this.btName = parcel.readString();
		this.endDate = parcel.readString();
		this.firstTime = parcel.readString();
		this.gpsEngineOff = parcel.readString();
		this.gpsEngineOn = parcel.readString();
		this.gpsViolation = parcel.readString();
		this.startDate = parcel.readString();
		this.totalTime = parcel.readInt();
		this.vin = parcel.readString();
		this.startTime = parcel.readString();
		this.endTime = parcel.readString();
		this.emailId = parcel.readString();
	}

	/**
	 * Appends at most one insert to preList without applying it; the caller runs the batch. Text
	 * values are encrypted, date and time values are decoded but not encrypted, and total_time is
	 * stored as a plain int.
	 */
	public void addInsertOperation(ArrayList<ContentProviderOperation> preList) {

		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew"));
		// A new codec is created on each call and used for all five timestamp columns.
		final TimestampCodec timestampCodec = new TimestampCodec();
		
		try {
			builder.withValue("bt_id", AesCrypto.encrypt(this.btId));
			builder.withValue("bt_name", AesCrypto.encrypt(this.btName));

			// The date and time columns hold the decoded value in plain form, unlike the encrypted
			// text columns.
			builder.withValue("end_date", timestampCodec.decodeTimestamp(this.endDate));
			builder.withValue("first_time", timestampCodec.decodeTimestamp(this.firstTime));
			builder.withValue("gps_off", AesCrypto.encrypt(this.gpsEngineOff));
			builder.withValue("gps_on", AesCrypto.encrypt(this.gpsEngineOn));
			builder.withValue("gps_violation", AesCrypto.encrypt(this.gpsViolation));
			builder.withValue("start_date", timestampCodec.decodeTimestamp(this.startDate));
			builder.withValue("total_time", this.totalTime);
				
			builder.withValue("start_time", timestampCodec.decodeTimestamp(this.startTime));
			builder.withValue("end_time", timestampCodec.decodeTimestamp(this.endTime));
			builder.withValue("vin", AesCrypto.encrypt(this.vin));
			builder.withValue("email_id", AesCrypto.encrypt(this.emailId));
		} catch (Exception e) {
			// If any step throws, the row is not added.
			e.printStackTrace();
			return;
		}

		// Reached only when every value was added, so a partial row is never appended.
		preList.add(builder.build());
	}
}
