/*
 * Carries one geofence violation record as a Parcelable and turns it into one insert for the
 * geofence content provider table. The record is copied from either of two generated entity types,
 * with a vin and email id. Area name, gps, inout and length come only from setters, so after
 * construction they stay null or 0 until set. The parcel holds fourteen values in one fixed order
 * shared by writeToParcel and readFromParcel. Text is encrypted with AesCrypto and timestamps go
 * through TimestampCodec.decodeTimestamp; end_time is also encrypted.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceViolation;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceViolationGP;

import java.util.ArrayList;

public class GeofenceAlertInfo implements Parcelable {

	private String btId;
	private String btName;
	private String endTime;
	private String gpsViolationOff;
	private String gpsViolationOn;
	private String startTime;
	private String startDate;
	/**
	 * Boxed Integer. writeToParcel unboxes it with writeInt, so a null value throws
	 * NullPointerException there. readFromParcel always restores a non-null value.
	 */
	private Integer totalTime;
	private String areaName;
	private String gps;
	/**
	 * Both ints default to 0 and are set only by setInout and setLength. They are stored in the
	 * provider as plain ints.
	 */
	private int inout;
	private int length;
	private String vin;
	private String emailId;
	
	public void setInout(int inout) {
		this.inout = inout;
	}

	/**
	 * Copies eight record fields by getter; the GP constructor below does the same from its own
	 * entity type.
	 */
	public GeofenceAlertInfo(EntityGeoFenceViolation geofenceAlertInfo, String vin, String emailId) {
		this.btId = geofenceAlertInfo.getBtID();
		this.btName = geofenceAlertInfo.getBtName();
		this.endTime = geofenceAlertInfo.getEndTime();
		this.gpsViolationOff = geofenceAlertInfo.getGpsViolationOff();
		this.gpsViolationOn = geofenceAlertInfo.getGpsViolationOn();
		this.startTime = geofenceAlertInfo.getStartTime();
		this.startDate = geofenceAlertInfo.getStartDate();
		this.totalTime = geofenceAlertInfo.getTotalTime();
		this.vin = vin;
		this.emailId = emailId;
	}
	
	public GeofenceAlertInfo(EntityGeoFenceViolationGP geofenceAlertInfo, String vin, String emailId) {
		this.btId = geofenceAlertInfo.getBtID();
		this.btName = geofenceAlertInfo.getBtName();
		this.endTime = geofenceAlertInfo.getEndTime();
		this.gpsViolationOff = geofenceAlertInfo.getGpsViolationOff();
		this.gpsViolationOn = geofenceAlertInfo.getGpsViolationOn();
		this.startTime = geofenceAlertInfo.getStartTime();
		this.startDate = geofenceAlertInfo.getStartDate();
		this.totalTime = geofenceAlertInfo.getTotalTime();
		this.vin = vin;
		this.emailId = emailId;
	}

	public GeofenceAlertInfo(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<GeofenceAlertInfo> CREATOR = new Parcelable.Creator<GeofenceAlertInfo>() {
		public GeofenceAlertInfo createFromParcel(Parcel in) {
			return new GeofenceAlertInfo(in);
		}

		public GeofenceAlertInfo[] newArray(int size) {
			return new GeofenceAlertInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fourteen values, with the ints at positions 8, 11 and 12. readFromParcel must read
	 * the same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.btId);
		dest.writeString(this.btName);
		dest.writeString(this.endTime);
		dest.writeString(this.gpsViolationOff);
		dest.writeString(this.gpsViolationOn);
		dest.writeString(this.startTime);
		dest.writeString(this.startDate);
		dest.writeInt(this.totalTime);
		dest.writeString(this.areaName);
		dest.writeString(this.gps);
		dest.writeInt(this.inout);
		dest.writeInt(this.length);
		dest.writeString(this.vin);
		dest.writeString(this.emailId);
	}

	/**
	 * Overwrites every field in writeToParcel's order; any change must be made in both methods.
	 */
	public void readFromParcel(Parcel in) {
		this.btId = in.readString();
		this.btName = in.readString();
		this.endTime = in.readString();
		this.gpsViolationOff = in.readString();
		this.gpsViolationOn = in.readString();
		this.startTime = in.readString();
		this.startDate = in.readString();
		this.totalTime = in.readInt();
		this.areaName = in.readString();
		this.gps = in.readString();
		this.inout = in.readInt();
		this.length = in.readInt();
		this.vin = in.readString();
		this.emailId = in.readString();
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Appends at most one insert to preList without applying it; the caller runs the batch.
	 */
	public void addInsertOperation(ArrayList<ContentProviderOperation> preList) {

		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence"));
		final TimestampCodec timestampCodec = new TimestampCodec();
		
		try {
			builder.withValue("bt_id", AesCrypto.encrypt(this.btId));
			builder.withValue("bt_name", AesCrypto.encrypt(this.btName));

			// end_time is decoded and then encrypted, while start_time and start_date below are
			// stored decoded but not encrypted. Readers of this table therefore treat end_time
			// like the text columns.
			builder.withValue("end_time", AesCrypto.encrypt(timestampCodec.decodeTimestamp(this.endTime)));
			builder.withValue("gps_off", AesCrypto.encrypt(this.gpsViolationOff));
			builder.withValue("gps_on", AesCrypto.encrypt(this.gpsViolationOn));
			builder.withValue("start_time", timestampCodec.decodeTimestamp(this.startTime));
			builder.withValue("start_date", timestampCodec.decodeTimestamp(this.startDate));
			builder.withValue("total_time", this.totalTime);
				
			builder.withValue("area_name", AesCrypto.encrypt(this.areaName));
			builder.withValue("gps", AesCrypto.encrypt(this.gps));
			builder.withValue("inout", this.inout);
			builder.withValue("length", this.length);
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

	public void setLength(int length) {
		this.length = length;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}
}
