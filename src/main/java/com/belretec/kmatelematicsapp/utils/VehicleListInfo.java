/*
 * Holds one vehicle's list entry, copied from an EntityVehicleGP, passes it through Parcels, and
 * turns it into a ContentValues row for the vehicle list. writeToParcel and readFromParcel share
 * one field order, which includes the float fuelEfficiency and the long mileage. addToValuesList
 * stores values as plain text and numbers, with no encryption, unlike the speed records. It
 * appends one row to the caller's list rather than queuing an insert operation.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGP;

import java.util.ArrayList;

public class VehicleListInfo implements Parcelable {

    private String actStatus;
    private String carYear;
    private String devicePassword;
    private String fuel;
    private float fuelEfficiency;
    private String nickName;
    private String outColor;
    private String transmission;
    private String vehicleNumber;
    private String vehicleType;
    private String vehicleImgUrl;
    private String genType;
    private String launchType;
    private long mileage;
    /**
     * These three fields are public, so code outside the class can read or change them directly,
     * and the new values travel in later parcels and rows.
     */
    public String vin;
    public String deviceType;
    public String deviceDesc;

    public VehicleListInfo(Parcel in) {
        readFromParcel(in);
    }

    public VehicleListInfo(EntityVehicleGP vehicleinfo){
        this.actStatus = vehicleinfo.getActStatus();
        this.carYear = vehicleinfo.getCarYear();
        this.devicePassword = vehicleinfo.getDevicePassword();
        this.fuel = vehicleinfo.getFuel();
        this.fuelEfficiency = vehicleinfo.getFuelEfficiency();
        this.nickName = vehicleinfo.getNickName();
        this.outColor = vehicleinfo.getOutColor();
        // The transmission value comes from the entity's getTmission getter.
        this.transmission = vehicleinfo.getTmission();
        this.vehicleNumber = vehicleinfo.getVehicleNumber();
        this.vehicleType = vehicleinfo.getVehicleType();
        this.vehicleImgUrl = vehicleinfo.getVehicleImgUrl();
        this.genType = vehicleinfo.getGenType();
        this.launchType = vehicleinfo.getLaunchType();
        this.mileage = vehicleinfo.getMileage();
        this.vin = vehicleinfo.getVin();
        this.deviceType = vehicleinfo.getDeviceType();
        this.deviceDesc = vehicleinfo.getDeviceDesc();
    }

    /**
     * Each read must match writeToParcel in position and type; the float at fifth place and the
     * long at fourteenth place need readFloat and readLong there.
     */
    public void readFromParcel(Parcel in) {
        this.actStatus = in.readString();
        this.carYear = in.readString();
        this.devicePassword = in.readString();
        this.fuel = in.readString();
        this.fuelEfficiency = in.readFloat();
        this.nickName = in.readString();
        this.outColor = in.readString();
        this.transmission = in.readString();
        this.vehicleNumber = in.readString();
        this.vehicleType = in.readString();
        this.vehicleImgUrl = in.readString();
        this.genType = in.readString();
        this.launchType = in.readString();
        this.mileage = in.readLong();
        this.vin = in.readString();
        this.deviceType = in.readString();
        this.deviceDesc = in.readString();
    }

    public void addToValuesList(ArrayList<ContentValues> arrContentValues) {
        ContentProviderOperation.newInsert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"));
        ContentValues values = new ContentValues();

        // Column keys are the lowercase names used by the vehicle list table, e.g. "actstatus" and
        // "devicepass".
        values.put("actstatus", actStatus);
        values.put("caryear", carYear);
        values.put("devicepass", devicePassword);
        values.put("fuel", fuel);
        // The float and long overloads of put keep fuelEfficiency and mileage numeric instead of
        // turning them into text.
        values.put("fuelefficiency", fuelEfficiency);
        values.put("nickname", nickName);
        values.put("outcolor", outColor);
        values.put("vehiclenumber", vehicleNumber);
        values.put("vehicletype", vehicleType);
        // The VIN is logged at error level once for each row built.
        AppLog.logError("getVehicleListToRow --- VIN --- " + vin);
        values.put("vin", vin);
        values.put("vehicleimgUrl", vehicleImgUrl);
        values.put("gentype", genType);
        values.put("launchtype", launchType);
        values.put("mileage", mileage);
        values.put("device_type", deviceType);
        values.put("device_desc", deviceDesc);
        // No check for duplicates is made: calling this twice for the same vehicle adds two rows
        // with the same vin.
        arrContentValues.add(values);
    }

    /**
     * Parcel reads rebuild instances through the Parcel constructor, which delegates to
     * readFromParcel.
     */
    public static final Creator<VehicleListInfo> CREATOR
            = new Creator<VehicleListInfo>() {
        public VehicleListInfo createFromParcel(Parcel in) {
            return new VehicleListInfo(in);
        }

        public VehicleListInfo[] newArray(int size) {
            return new VehicleListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout that readFromParcel reads back.
        dest.writeString(actStatus);
        dest.writeString(carYear);
        dest.writeString(devicePassword);
        dest.writeString(fuel);
        dest.writeFloat(fuelEfficiency);
        dest.writeString(nickName);
        dest.writeString(outColor);
        dest.writeString(transmission);
        dest.writeString(vehicleNumber);
        dest.writeString(vehicleType);
        dest.writeString(vehicleImgUrl);
        dest.writeString(genType);
        dest.writeString(launchType);
        dest.writeLong(mileage);
        dest.writeString(vin);
        dest.writeString(deviceType);
        dest.writeString(deviceDesc);
    }

}
