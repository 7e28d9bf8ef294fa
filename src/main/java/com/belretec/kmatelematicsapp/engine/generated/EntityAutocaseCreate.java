/*
 * Holds a flat automatic case-creation record of caller details, a dealer code, five numbered DTC
 * entries with their system and subsystem names, mileage, a reservation request date and a user
 * response, and converts it to and from a JSONObject. Each field maps to a JSON key spelled like
 * the field without its m prefix. setJson copies only the keys present, and getJson calls
 * checkMandatory and then writes only non-null fields. Every field except mileage is a string and
 * is copied as is, with no parsing or validation. The class never groups the numbered fields, so
 * keeping them consistent is left to whoever sets them.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 자동 접수
 *
 */
public class EntityAutocaseCreate {

  /**
   * Caller contact fields are independent strings; none is required, and any may be null.
   */
  private String mCallerAddress;
  private String mCallerCity;
  private String mCallerEmail;
  private String mCallerFname;
  private String mCallerLname;
  private String mCallerPhone;
  private String mCallerST;
  private String mCallerZip;
  private String mDealerCode;
  /**
   * Five numbered DTC slots. Nothing here requires lower slots to be filled first or ties dtc n to
   * dtcSystemName n or dtcSubSystemName n; each is stored and serialized on its own.
   */
  private String mDtc1;
  private String mDtc2;
  private String mDtc3;
  private String mDtc4;
  private String mDtc5;
  /**
   * Subsystem names use the same numbering, 1 to 5, as the DTC slots and are kept as separate
   * fields, not as an array.
   */
  private String mDtcSubSystemName1;
  private String mDtcSubSystemName2;
  private String mDtcSubSystemName3;
  private String mDtcSubSystemName4;
  private String mDtcSubSystemName5;
  /**
   * System names are numbered 1 to 5 like the DTC slots, and each is read and written without
   * reference to the others.
   */
  private String mDtcSystemName1;
  private String mDtcSystemName2;
  private String mDtcSystemName3;
  private String mDtcSystemName4;
  private String mDtcSystemName5;
  /**
   * The only numeric field; it is boxed so that null can mean "absent" and keep the key out of
   * getJson's output.
   */
  private Double mMileage;
  /**
   * Stored and sent as an unparsed string, so its format is whatever the caller or the JSON
   * supplies.
   */
  private String mRsvRequestDate;
  /**
   * Copied through as a string like the other fields; no value is checked here.
   */
  private String mUserResponse;

  public EntityAutocaseCreate() {
  }

  public EntityAutocaseCreate(final JSONObject obj) throws JSONException {
    setJson(obj);
  }

  /**
   * Returns null, so getJson always continues to build the object; a returned key name would make
   * getJson throw IllegalStateException with that name.
   */
  public String checkMandatory() {
    return null;
  }

  public String getCallerAddress() {
    return mCallerAddress;
  }

  public String getCallerCity() {
    return mCallerCity;
  }

  public String getCallerEmail() {
    return mCallerEmail;
  }

  public String getCallerFname() {
    return mCallerFname;
  }

  public String getCallerLname() {
    return mCallerLname;
  }

  public String getCallerPhone() {
    return mCallerPhone;
  }

  public String getCallerST() {
    return mCallerST;
  }

  public String getCallerZip() {
    return mCallerZip;
  }

  public String getDealerCode() {
    return mDealerCode;
  }

  public String getDtc1() {
    return mDtc1;
  }

  public String getDtc2() {
    return mDtc2;
  }

  public String getDtc3() {
    return mDtc3;
  }

  public String getDtc4() {
    return mDtc4;
  }

  public String getDtc5() {
    return mDtc5;
  }

  public String getDtcSubSystemName1() {
    return mDtcSubSystemName1;
  }

  public String getDtcSubSystemName2() {
    return mDtcSubSystemName2;
  }

  public String getDtcSubSystemName3() {
    return mDtcSubSystemName3;
  }

  public String getDtcSubSystemName4() {
    return mDtcSubSystemName4;
  }

  public String getDtcSubSystemName5() {
    return mDtcSubSystemName5;
  }

  public String getDtcSystemName1() {
    return mDtcSystemName1;
  }

  public String getDtcSystemName2() {
    return mDtcSystemName2;
  }

  public String getDtcSystemName3() {
    return mDtcSystemName3;
  }

  public String getDtcSystemName4() {
    return mDtcSystemName4;
  }

  public String getDtcSystemName5() {
    return mDtcSystemName5;
  }

  public JSONObject getJson() throws JSONException {
    final String mandatoryKey = checkMandatory();
    if (mandatoryKey != null) {
      throw new IllegalStateException(
          "has not mandatory value key = " + mandatoryKey);
    }

    // Each field is checked on its own, and a null field adds no key, so the result carries only
    // the values that were set; with nothing set it is {}.
    final JSONObject obj = new JSONObject();
    if (this.mCallerAddress != null) {
      obj.put("callerAddress", this.mCallerAddress);
    }
    if (this.mCallerCity != null) {
      obj.put("callerCity", this.mCallerCity);
    }
    if (this.mCallerEmail != null) {
      obj.put("callerEmail", this.mCallerEmail);
    }
    if (this.mCallerFname != null) {
      obj.put("callerFname", this.mCallerFname);
    }
    if (this.mCallerLname != null) {
      obj.put("callerLname", this.mCallerLname);
    }
    if (this.mCallerPhone != null) {
      obj.put("callerPhone", this.mCallerPhone);
    }
    if (this.mCallerST != null) {
      obj.put("callerST", this.mCallerST);
    }
    if (this.mCallerZip != null) {
      obj.put("callerZip", this.mCallerZip);
    }
    if (this.mDealerCode != null) {
      obj.put("dealerCode", this.mDealerCode);
    }
    // Numbered slots are not compacted; e.g. with dtc1 "P0301" and dtc3 "P0420" set and dtc2 null,
    // the output has dtc1 and dtc3 only, with no dtc2 key and nothing renumbered.
    if (this.mDtc1 != null) {
      obj.put("dtc1", this.mDtc1);
    }
    if (this.mDtc2 != null) {
      obj.put("dtc2", this.mDtc2);
    }
    if (this.mDtc3 != null) {
      obj.put("dtc3", this.mDtc3);
    }
    if (this.mDtc4 != null) {
      obj.put("dtc4", this.mDtc4);
    }
    if (this.mDtc5 != null) {
      obj.put("dtc5", this.mDtc5);
    }
    if (this.mDtcSubSystemName1 != null) {
      obj.put("dtcSubSystemName1", this.mDtcSubSystemName1);
    }
    if (this.mDtcSubSystemName2 != null) {
      obj.put("dtcSubSystemName2", this.mDtcSubSystemName2);
    }
    if (this.mDtcSubSystemName3 != null) {
      obj.put("dtcSubSystemName3", this.mDtcSubSystemName3);
    }
    if (this.mDtcSubSystemName4 != null) {
      obj.put("dtcSubSystemName4", this.mDtcSubSystemName4);
    }
    if (this.mDtcSubSystemName5 != null) {
      obj.put("dtcSubSystemName5", this.mDtcSubSystemName5);
    }
    if (this.mDtcSystemName1 != null) {
      obj.put("dtcSystemName1", this.mDtcSystemName1);
    }
    if (this.mDtcSystemName2 != null) {
      obj.put("dtcSystemName2", this.mDtcSystemName2);
    }
    if (this.mDtcSystemName3 != null) {
      obj.put("dtcSystemName3", this.mDtcSystemName3);
    }
    if (this.mDtcSystemName4 != null) {
      obj.put("dtcSystemName4", this.mDtcSystemName4);
    }
    if (this.mDtcSystemName5 != null) {
      obj.put("dtcSystemName5", this.mDtcSystemName5);
    }
    // put with a boxed Double stores a JSON number, not a string, unlike every other field here.
    if (this.mMileage != null) {
      obj.put("mileage", this.mMileage);
    }
    if (this.mRsvRequestDate != null) {
      obj.put("rsvRequestDate", this.mRsvRequestDate);
    }
    if (this.mUserResponse != null) {
      obj.put("userResponse", this.mUserResponse);
    }
    return obj;
  }

  public Double getMileage() {
    return mMileage;
  }

  public String getRsvRequestDate() {
    return mRsvRequestDate;
  }

  public String getUserResponse() {
    return mUserResponse;
  }

  public void setCallerAddress(final String callerAddress) {
    this.mCallerAddress = callerAddress;
  }

  public void setCallerCity(final String callerCity) {
    this.mCallerCity = callerCity;
  }

  public void setCallerEmail(final String callerEmail) {
    this.mCallerEmail = callerEmail;
  }

  public void setCallerFname(final String callerFname) {
    this.mCallerFname = callerFname;
  }

  public void setCallerLname(final String callerLname) {
    this.mCallerLname = callerLname;
  }

  public void setCallerPhone(final String callerPhone) {
    this.mCallerPhone = callerPhone;
  }

  public void setCallerST(final String callerST) {
    this.mCallerST = callerST;
  }

  public void setCallerZip(final String callerZip) {
    this.mCallerZip = callerZip;
  }

  public void setDealerCode(final String dealerCode) {
    this.mDealerCode = dealerCode;
  }

  public void setDtc1(final String dtc1) {
    this.mDtc1 = dtc1;
  }

  public void setDtc2(final String dtc2) {
    this.mDtc2 = dtc2;
  }

  public void setDtc3(final String dtc3) {
    this.mDtc3 = dtc3;
  }

  public void setDtc4(final String dtc4) {
    this.mDtc4 = dtc4;
  }

  public void setDtc5(final String dtc5) {
    this.mDtc5 = dtc5;
  }

  public void setDtcSubSystemName1(final String dtcSubSystemName1) {
    this.mDtcSubSystemName1 = dtcSubSystemName1;
  }

  public void setDtcSubSystemName2(final String dtcSubSystemName2) {
    this.mDtcSubSystemName2 = dtcSubSystemName2;
  }

  public void setDtcSubSystemName3(final String dtcSubSystemName3) {
    this.mDtcSubSystemName3 = dtcSubSystemName3;
  }

  public void setDtcSubSystemName4(final String dtcSubSystemName4) {
    this.mDtcSubSystemName4 = dtcSubSystemName4;
  }

  public void setDtcSubSystemName5(final String dtcSubSystemName5) {
    this.mDtcSubSystemName5 = dtcSubSystemName5;
  }

  public void setDtcSystemName1(final String dtcSystemName1) {
    this.mDtcSystemName1 = dtcSystemName1;
  }

  public void setDtcSystemName2(final String dtcSystemName2) {
    this.mDtcSystemName2 = dtcSystemName2;
  }

  public void setDtcSystemName3(final String dtcSystemName3) {
    this.mDtcSystemName3 = dtcSystemName3;
  }

  public void setDtcSystemName4(final String dtcSystemName4) {
    this.mDtcSystemName4 = dtcSystemName4;
  }

  public void setDtcSystemName5(final String dtcSystemName5) {
    this.mDtcSystemName5 = dtcSystemName5;
  }

  /**
   * Reads the keys in a fixed order, and each present key overwrites its field, so calling this
   * twice merges the two objects, with the second winning on shared keys. A value that getString
   * or getDouble cannot convert throws JSONException and leaves the fields already read in place.
   */
  public void setJson(final JSONObject obj) throws JSONException {
    if (obj.has("callerAddress")) {
      this.mCallerAddress = obj.getString("callerAddress");
    }
    if (obj.has("callerCity")) {
      this.mCallerCity = obj.getString("callerCity");
    }
    if (obj.has("callerEmail")) {
      this.mCallerEmail = obj.getString("callerEmail");
    }
    if (obj.has("callerFname")) {
      this.mCallerFname = obj.getString("callerFname");
    }
    if (obj.has("callerLname")) {
      this.mCallerLname = obj.getString("callerLname");
    }
    if (obj.has("callerPhone")) {
      this.mCallerPhone = obj.getString("callerPhone");
    }
    if (obj.has("callerST")) {
      this.mCallerST = obj.getString("callerST");
    }
    if (obj.has("callerZip")) {
      this.mCallerZip = obj.getString("callerZip");
    }
    if (obj.has("dealerCode")) {
      this.mDealerCode = obj.getString("dealerCode");
    }
    // The DTC slots are read separately, so a payload with only dtc2 fills mDtc2 and leaves the
    // other slots as they were.
    if (obj.has("dtc1")) {
      this.mDtc1 = obj.getString("dtc1");
    }
    if (obj.has("dtc2")) {
      this.mDtc2 = obj.getString("dtc2");
    }
    if (obj.has("dtc3")) {
      this.mDtc3 = obj.getString("dtc3");
    }
    if (obj.has("dtc4")) {
      this.mDtc4 = obj.getString("dtc4");
    }
    if (obj.has("dtc5")) {
      this.mDtc5 = obj.getString("dtc5");
    }
    if (obj.has("dtcSubSystemName1")) {
      this.mDtcSubSystemName1 = obj.getString("dtcSubSystemName1");
    }
    if (obj.has("dtcSubSystemName2")) {
      this.mDtcSubSystemName2 = obj.getString("dtcSubSystemName2");
    }
    if (obj.has("dtcSubSystemName3")) {
      this.mDtcSubSystemName3 = obj.getString("dtcSubSystemName3");
    }
    if (obj.has("dtcSubSystemName4")) {
      this.mDtcSubSystemName4 = obj.getString("dtcSubSystemName4");
    }
    if (obj.has("dtcSubSystemName5")) {
      this.mDtcSubSystemName5 = obj.getString("dtcSubSystemName5");
    }
    if (obj.has("dtcSystemName1")) {
      this.mDtcSystemName1 = obj.getString("dtcSystemName1");
    }
    if (obj.has("dtcSystemName2")) {
      this.mDtcSystemName2 = obj.getString("dtcSystemName2");
    }
    if (obj.has("dtcSystemName3")) {
      this.mDtcSystemName3 = obj.getString("dtcSystemName3");
    }
    if (obj.has("dtcSystemName4")) {
      this.mDtcSystemName4 = obj.getString("dtcSystemName4");
    }
    if (obj.has("dtcSystemName5")) {
      this.mDtcSystemName5 = obj.getString("dtcSystemName5");
    }
    // getDouble throws JSONException when the value is not numeric; an integer such as 42000
    // becomes 42000.0.
    if (obj.has("mileage")) {
      this.mMileage = obj.getDouble("mileage");
    }
    if (obj.has("rsvRequestDate")) {
      this.mRsvRequestDate = obj.getString("rsvRequestDate");
    }
    if (obj.has("userResponse")) {
      this.mUserResponse = obj.getString("userResponse");
    }
  }

  /**
   * Passing null clears mileage, and the next getJson then leaves the key out.
   */
  public void setMileage(final Double mileage) {
    this.mMileage = mileage;
  }

  public void setRsvRequestDate(final String rsvRequestDate) {
    this.mRsvRequestDate = rsvRequestDate;
  }

  public void setUserResponse(final String userResponse) {
    this.mUserResponse = userResponse;
  }
}
