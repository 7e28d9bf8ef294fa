/*
 * Holds one point-of-interest record with public string fields, filled from a generated
 * send-to-car entity. It is carried as a Parcelable and turned into one insert for the send2car
 * provider table. The parcel carries twelve values in one fixed order. email is neither written
 * nor read, so an item rebuilt from a Parcel has a null email until setEmail or a direct field
 * write. addInsertOperation encrypts every value, email included.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;

import java.util.ArrayList;

public class POIItem implements Parcelable{

	/**
	 * The fields are public, so callers may change them directly between construction, parceling
	 * and insert.
	 */
	public String cityName;
	public String date;
	public String latitude;
	public String longitude;
	public String phoneNumber;
	public String poiId;
	public String poiName;
	public String stateName;
	public String streetName;
	public String userNote;
	public String zipCode;
	public String attribution;
	
	/**
	 * Set only through setEmail or a direct write; it is not part of the parcel.
	 */
	public String email;

	/**
	 * Reads the twelve values in writeToParcel's order. The constructor is private, so only
	 * CREATOR builds items from a Parcel.
	 */
	private POIItem(Parcel in) {
		this.cityName = in.readString();
		this.date = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		this.phoneNumber = in.readString();
		this.poiId = in.readString();
		this.poiName = in.readString();
		this.stateName = in.readString();
		this.streetName = in.readString();
		this.userNote = in.readString();
		this.zipCode = in.readString();
		this.attribution = in.readString();
	}
	
	public POIItem(EntitySend2CarGP poiItem) {
		this.cityName = poiItem.getCityName();
		this.date = poiItem.getDate();
		// Coordinates are stored as text via String.valueOf; a double 37.5, for example, becomes
		// "37.5", and that text is what gets encrypted on insert.
		this.latitude = String.valueOf(poiItem.getLatitude());
		this.longitude = String.valueOf(poiItem.getLongitude());
		this.phoneNumber = poiItem.getPhoneNumber();
		this.poiId = poiItem.getPoiID();
		this.poiName = poiItem.getPoiName();
		this.stateName = poiItem.getStateName();
		this.streetName = poiItem.getStreetName();
		this.userNote = poiItem.getUserNote();
		this.zipCode = poiItem.getZipCode();
		this.attribution = poiItem.getAttribution();
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Every value, including the latitude and longitude text, goes through AesCrypto.encrypt. If
	 * one throws, the rest are skipped and no row is added.
	 */
	public void addInsertOperation(ArrayList<ContentProviderOperation> preList) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"));
		try {
			builder.withValue("cityname", AesCrypto.encrypt(this.cityName));
			builder.withValue("date", AesCrypto.encrypt(this.date));
			builder.withValue("latitude", AesCrypto.encrypt(this.latitude));
			builder.withValue("longitude", AesCrypto.encrypt(this.longitude));
			builder.withValue("phonenumber", AesCrypto.encrypt(this.phoneNumber));
			builder.withValue("poiid", AesCrypto.encrypt(this.poiId));
			builder.withValue("poiname", AesCrypto.encrypt(this.poiName));
			builder.withValue("statename", AesCrypto.encrypt(this.stateName));
			builder.withValue("streetname", AesCrypto.encrypt(this.streetName));
			builder.withValue("usernote", AesCrypto.encrypt(this.userNote));
			builder.withValue("zipcode", AesCrypto.encrypt(this.zipCode));
			builder.withValue("email", AesCrypto.encrypt(this.email));
			builder.withValue("attribution", AesCrypto.encrypt(this.attribution));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Reached only when every value was encrypted, so a partial row is never appended; the
		// caller applies the batch.
		preList.add(builder.build());
	}

	/**
	 * Android looks up this static field by name to recreate items and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<POIItem> CREATOR = new Parcelable.Creator<POIItem>() {
		public POIItem createFromParcel(Parcel in) {
			return new POIItem(in);
		}

		public POIItem[] newArray(int size) {
			return new POIItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cityName);
		dest.writeString(this.date);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.poiId);
		dest.writeString(this.poiName);
		dest.writeString(this.stateName);
		dest.writeString(this.streetName);
		dest.writeString(this.userNote);
		dest.writeString(this.zipCode);
		dest.writeString(this.attribution);
	}
}
