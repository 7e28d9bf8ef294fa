package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/*
* DO NOT EDIT THIS GENERATED FILE.
*/
@SuppressWarnings("serial")
public class EntityDrivingGP
{
   //------------------------------------------------------------
   // Items
   //------------------------------------------------------------
   private Double mAPressureIgnOn;
   private EntityAdditionalGP mAddi;
   private Integer mAspCount;
   private Integer mAverageMPG;
   private Integer mAverageSpeed;
   private Integer mAvgRPM;
   private Integer mDrivingTime;
   private Double mEngCltIgnOn;
   private Integer mEngOverrunDrvTime;
   private Double mExteriorTemp;
   private Integer mFifthTime;
   private Integer mFirstTime;
   private Integer mFourthTime;
   private String mGpsEngineOff;
   private String mGpsEngineOn;
   private Integer mHighAltitudeDrvTime;
   private Integer mIdleTime;
   private Integer mIsgCount;
   private Integer mMaxMPG;
   private Integer mMaxSpeed;
   private Long mMileage;
   private Integer mOverSpeed;
   private Integer mOverloadDrvTime;
   private Integer mRapidNum1;
   private Integer mRapidNum2;
   private Integer mRapidNum3;
   private Integer mRapidNum4;
   private Integer mRapidNum5;
   private Integer mRapidNum6;
   private Integer mRapidNum7;
   private Integer mRapidNum8;
   private Integer mRapidNum9;
   private Integer mSecondTime;
   private String mStartTime;
   private String mStartTimeSrn;
   private Integer mThirdTime;
   private Integer mTotalDrivingTime;
   private Integer mWarmupTime;

   //------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------
   public EntityDrivingGP() {
   }

   public EntityDrivingGP(JSONObject jo) throws JSONException {
      this.setJson(jo);
   }

   //------------------------------------------------------------
   // Getter/Setter of Items
   //------------------------------------------------------------
   public Double getAPressureIgnOn() {
       return mAPressureIgnOn;
   }

   public EntityAdditionalGP getAddi() {
       return mAddi;
   }

   public Integer getAspCount() {
       return mAspCount;
   }

   public Integer getAverageMPG() {
       return mAverageMPG;
   }

   public Integer getAverageSpeed() {
       return mAverageSpeed;
   }

   public Integer getAvgRPM() {
       return mAvgRPM;
   }

   public Integer getDrivingTime() {
       return mDrivingTime;
   }

   public Double getEngCltIgnOn() {
       return mEngCltIgnOn;
   }

   public Integer getEngOverrunDrvTime() {
       return mEngOverrunDrvTime;
   }

   public Double getExteriorTemp() {
       return mExteriorTemp;
   }

   public Integer getFifthTime() {
       return mFifthTime;
   }

   public Integer getFirstTime() {
       return mFirstTime;
   }

   public Integer getFourthTime() {
       return mFourthTime;
   }

   public String getGpsEngineOff() {
       return mGpsEngineOff;
   }

   public String getGpsEngineOn() {
       return mGpsEngineOn;
   }

   public Integer getHighAltitudeDrvTime() {
       return mHighAltitudeDrvTime;
   }

   public Integer getIdleTime() {
       return mIdleTime;
   }

   public Integer getIsgCount() {
       return mIsgCount;
   }

   public Integer getMaxMPG() {
       return mMaxMPG;
   }

   public Integer getMaxSpeed() {
       return mMaxSpeed;
   }

   public Long getMileage() {
       return mMileage;
   }

   public Integer getOverSpeed() {
       return mOverSpeed;
   }

   public Integer getOverloadDrvTime() {
       return mOverloadDrvTime;
   }

   public Integer getRapidNum1() {
       return mRapidNum1;
   }

   public Integer getRapidNum2() {
       return mRapidNum2;
   }

   public Integer getRapidNum3() {
       return mRapidNum3;
   }

   public Integer getRapidNum4() {
       return mRapidNum4;
   }

   public Integer getRapidNum5() {
       return mRapidNum5;
   }

   public Integer getRapidNum6() {
       return mRapidNum6;
   }

   public Integer getRapidNum7() {
       return mRapidNum7;
   }

   public Integer getRapidNum8() {
       return mRapidNum8;
   }

   public Integer getRapidNum9() {
       return mRapidNum9;
   }

   public Integer getSecondTime() {
       return mSecondTime;
   }

   public String getStartTime() {
       return mStartTime;
   }

   public String getStartTimeSrn() {
       return mStartTimeSrn;
   }

   public Integer getThirdTime() {
       return mThirdTime;
   }

   public Integer getTotalDrivingTime() {
       return mTotalDrivingTime;
   }

   public Integer getWarmupTime() {
       return mWarmupTime;
   }

   public void setAPressureIgnOn(Double aPressureIgnOn) {
       mAPressureIgnOn = aPressureIgnOn;
   }

   public void setAddi(EntityAdditionalGP addi) {
       mAddi = addi;
   }

   public void setAspCount(Integer aspCount) {
       mAspCount = aspCount;
   }

   public void setAverageMPG(Integer averageMPG) {
       mAverageMPG = averageMPG;
   }

   public void setAverageSpeed(Integer averageSpeed) {
       mAverageSpeed = averageSpeed;
   }

   public void setAvgRPM(Integer avgRPM) {
       mAvgRPM = avgRPM;
   }

   public void setDrivingTime(Integer drivingTime) {
       mDrivingTime = drivingTime;
   }

   public void setEngCltIgnOn(Double engCltIgnOn) {
       mEngCltIgnOn = engCltIgnOn;
   }

   public void setEngOverrunDrvTime(Integer engOverrunDrvTime) {
       mEngOverrunDrvTime = engOverrunDrvTime;
   }

   public void setExteriorTemp(Double exteriorTemp) {
       mExteriorTemp = exteriorTemp;
   }

   public void setFifthTime(Integer fifthTime) {
       mFifthTime = fifthTime;
   }

   public void setFirstTime(Integer firstTime) {
       mFirstTime = firstTime;
   }

   public void setFourthTime(Integer fourthTime) {
       mFourthTime = fourthTime;
   }

   public void setGpsEngineOff(String gpsEngineOff) {
       mGpsEngineOff = gpsEngineOff;
   }

   public void setGpsEngineOn(String gpsEngineOn) {
       mGpsEngineOn = gpsEngineOn;
   }

   public void setHighAltitudeDrvTime(Integer highAltitudeDrvTime) {
       mHighAltitudeDrvTime = highAltitudeDrvTime;
   }

   public void setIdleTime(Integer idleTime) {
       mIdleTime = idleTime;
   }

   public void setIsgCount(Integer isgCount) {
       mIsgCount = isgCount;
   }

   public void setMaxMPG(Integer maxMPG) {
       this.mMaxMPG = maxMPG;
   }

   public void setMaxSpeed(Integer maxSpeed) {
       mMaxSpeed = maxSpeed;
   }

   public void setMileage(Long mileage) {
       mMileage = mileage;
   }

   public void setOverSpeed(Integer overSpeed) {
       mOverSpeed = overSpeed;
   }

   public void setOverloadDrvTime(Integer overloadDrvTime) {
       mOverloadDrvTime = overloadDrvTime;
   }

   public void setRapidNum1(Integer rapidNum1) {
       mRapidNum1 = rapidNum1;
   }

   public void setRapidNum2(Integer rapidNum2) {
       mRapidNum2 = rapidNum2;
   }

   public void setRapidNum3(Integer rapidNum3) {
       mRapidNum3 = rapidNum3;
   }

   public void setRapidNum4(Integer rapidNum4) {
       mRapidNum4 = rapidNum4;
   }

   public void setRapidNum5(Integer rapidNum5) {
       mRapidNum5 = rapidNum5;
   }

   public void setRapidNum6(Integer rapidNum6) {
       mRapidNum6 = rapidNum6;
   }

   public void setRapidNum7(Integer rapidNum7) {
       mRapidNum7 = rapidNum7;
   }

   public void setRapidNum8(Integer rapidNum8) {
       mRapidNum8 = rapidNum8;
   }

   public void setRapidNum9(Integer rapidNum9) {
       mRapidNum9 = rapidNum9;
   }

   public void setSecondTime(Integer secondTime) {
       mSecondTime = secondTime;
   }

   public void setStartTime(String startTime) {
       mStartTime = startTime;
   }

   public void setStartTimeSrn(String startTimeSrn) {
       mStartTimeSrn = startTimeSrn;
   }

   public void setThirdTime(Integer thirdTime) {
       mThirdTime = thirdTime;
   }

   public void setTotalDrivingTime(Integer totalDrivingTime) {
       mTotalDrivingTime = totalDrivingTime;
   }

   public void setWarmupTime(Integer warmupTime) {
       mWarmupTime = warmupTime;
   }


   //------------------------------------------------------------
   // JSON
   //------------------------------------------------------------
   public JSONObject getJson() throws JSONException {
      String mandatory = checkMandatory();
      if (mandatory != null)
          throw new IllegalStateException("has not mandatory value key = " + mandatory);
      JSONObject jo = new JSONObject();
       if (mAPressureIgnOn != null) {
           jo.put("aPressureIgnOn", mAPressureIgnOn);
       }
       if (mAddi != null) {
           jo.put("addi", mAddi.getJson());
       }
       if (mAspCount != null) {
           jo.put("aspCount", mAspCount);
       }
       if (mAverageMPG != null) {
           jo.put("averageMPG", mAverageMPG);
       }
       if (mAverageSpeed != null) {
           jo.put("averageSpeed", mAverageSpeed);
       }
       if (mAvgRPM != null) {
           jo.put("avgRPM", mAvgRPM);
       }
       if (mDrivingTime != null) {
           jo.put("drivingTime", mDrivingTime);
       }
       if (mEngCltIgnOn != null) {
           jo.put("engCltIgnOn", mEngCltIgnOn);
       }
       if (mEngOverrunDrvTime != null) {
           jo.put("engOverrunDrvTime", mEngOverrunDrvTime);
       }
       if (mExteriorTemp != null) {
           jo.put("exteriorTemp", mExteriorTemp);
       }
       if (mFifthTime != null) {
           jo.put("fifthTime", mFifthTime);
       }
       if (mFirstTime != null) {
           jo.put("firstTime", mFirstTime);
       }
       if (mFourthTime != null) {
           jo.put("fourthTime", mFourthTime);
       }
       if (mGpsEngineOff != null) {
           jo.put("gpsEngineOff", mGpsEngineOff);
       }
       if (mGpsEngineOn != null) {
           jo.put("gpsEngineOn", mGpsEngineOn);
       }
       if (mHighAltitudeDrvTime != null) {
           jo.put("highAltitudeDrvTime", mHighAltitudeDrvTime);
       }
       if (mIdleTime != null) {
           jo.put("idleTime", mIdleTime);
       }
       if (mIsgCount != null) {
           jo.put("isgCount", mIsgCount);
       }
       if (mMaxMPG != null) {
           jo.put("maxMPG", mMaxMPG);
       }
       if (mMaxSpeed != null) {
           jo.put("maxSpeed", mMaxSpeed);
       }
       if (mMileage != null) {
           jo.put("mileage", mMileage);
       }
       if (mOverSpeed != null) {
           jo.put("overSpeed", mOverSpeed);
       }
       if (mOverloadDrvTime != null) {
           jo.put("overloadDrvTime", mOverloadDrvTime);
       }
       if (mRapidNum1 != null) {
           jo.put("rapidNum1", mRapidNum1);
       }
       if (mRapidNum2 != null) {
           jo.put("rapidNum2", mRapidNum2);
       }
       if (mRapidNum3 != null) {
           jo.put("rapidNum3", mRapidNum3);
       }
       if (mRapidNum4 != null) {
           jo.put("rapidNum4", mRapidNum4);
       }
       if (mRapidNum5 != null) {
           jo.put("rapidNum5", mRapidNum5);
       }
       if (mRapidNum6 != null) {
           jo.put("rapidNum6", mRapidNum6);
       }
       if (mRapidNum7 != null) {
           jo.put("rapidNum7", mRapidNum7);
       }
       if (mRapidNum8 != null) {
           jo.put("rapidNum8", mRapidNum8);
       }
       if (mRapidNum9 != null) {
           jo.put("rapidNum9", mRapidNum9);
       }
       if (mSecondTime != null) {
           jo.put("secondTime", mSecondTime);
       }
       if (mStartTime != null) {
           jo.put("startTime", mStartTime);
       }
       if (mStartTimeSrn != null) {
           jo.put("startTimeSrn", mStartTimeSrn);
       }
       if (mThirdTime != null) {
           jo.put("thirdTime", mThirdTime);
       }
       if (mTotalDrivingTime != null) {
           jo.put("totalDrivingTime", mTotalDrivingTime);
       }
       if (mWarmupTime != null) {
           jo.put("warmupTime", mWarmupTime);
       }

      return jo;
   }

   public String checkMandatory() {

      return null;
   }

   public void setJson(JSONObject jo) throws JSONException {
       if (jo.has("aPressureIgnOn")) {
           mAPressureIgnOn = jo.getDouble("aPressureIgnOn");
       }

       if (jo.has("addi")) {
           if (mAddi == null)
               mAddi = new EntityAdditionalGP();
            mAddi.setJson(jo.getJSONObject("addi"));
       }

       if (jo.has("aspCount")) {
           mAspCount = jo.getInt("aspCount");
       }

       if (jo.has("averageMPG")) {
           mAverageMPG = jo.getInt("averageMPG");
       }

       if (jo.has("averageSpeed")) {
           mAverageSpeed = jo.getInt("averageSpeed");
       }

       if (jo.has("avgRPM")) {
           mAvgRPM = jo.getInt("avgRPM");
       }

       if (jo.has("drivingTime")) {
           mDrivingTime = jo.getInt("drivingTime");
       }

       if (jo.has("engCltIgnOn")) {
           mEngCltIgnOn = jo.getDouble("engCltIgnOn");
       }

       if (jo.has("engOverrunDrvTime")) {
           mEngOverrunDrvTime = jo.getInt("engOverrunDrvTime");
       }

       if (jo.has("exteriorTemp")) {
           mExteriorTemp = jo.getDouble("exteriorTemp");
       }

       if (jo.has("fifthTime")) {
           mFifthTime = jo.getInt("fifthTime");
       }

       if (jo.has("firstTime")) {
           mFirstTime = jo.getInt("firstTime");
       }

       if (jo.has("fourthTime")) {
           mFourthTime = jo.getInt("fourthTime");
       }

       if (jo.has("gpsEngineOff")) {
           mGpsEngineOff = jo.getString("gpsEngineOff");
       }

       if (jo.has("gpsEngineOn")) {
           mGpsEngineOn = jo.getString("gpsEngineOn");
       }

       if (jo.has("highAltitudeDrvTime")) {
           mHighAltitudeDrvTime = jo.getInt("highAltitudeDrvTime");
       }

       if (jo.has("idleTime")) {
           mIdleTime = jo.getInt("idleTime");
       }

       if (jo.has("isgCount")) {
           mIsgCount = jo.getInt("isgCount");
       }

       if (jo.has("maxMPG")) {
           mMaxMPG = jo.getInt("maxMPG");
       }

       if (jo.has("maxSpeed")) {
           mMaxSpeed = jo.getInt("maxSpeed");
       }

       if (jo.has("mileage")) {
           mMileage = jo.getLong("mileage");
       }

       if (jo.has("overSpeed")) {
           mOverSpeed = jo.getInt("overSpeed");
       }

       if (jo.has("overloadDrvTime")) {
           mOverloadDrvTime = jo.getInt("overloadDrvTime");
       }

       if (jo.has("rapidNum1")) {
           mRapidNum1 = jo.getInt("rapidNum1");
       }

       if (jo.has("rapidNum2")) {
           mRapidNum2 = jo.getInt("rapidNum2");
       }

       if (jo.has("rapidNum3")) {
           mRapidNum3 = jo.getInt("rapidNum3");
       }

       if (jo.has("rapidNum4")) {
           mRapidNum4 = jo.getInt("rapidNum4");
       }

       if (jo.has("rapidNum5")) {
           mRapidNum5 = jo.getInt("rapidNum5");
       }

       if (jo.has("rapidNum6")) {
           mRapidNum6 = jo.getInt("rapidNum6");
       }

       if (jo.has("rapidNum7")) {
           mRapidNum7 = jo.getInt("rapidNum7");
       }

       if (jo.has("rapidNum8")) {
           mRapidNum8 = jo.getInt("rapidNum8");
       }

       if (jo.has("rapidNum9")) {
           mRapidNum9 = jo.getInt("rapidNum9");
       }

       if (jo.has("secondTime")) {
           mSecondTime = jo.getInt("secondTime");
       }

       if (jo.has("startTime")) {
           mStartTime = jo.getString("startTime");
       }

       if (jo.has("startTimeSrn")) {
           mStartTimeSrn = jo.getString("startTimeSrn");
       }

       if (jo.has("thirdTime")) {
           mThirdTime = jo.getInt("thirdTime");
       }

       if (jo.has("totalDrivingTime")) {
           mTotalDrivingTime = jo.getInt("totalDrivingTime");
       }

       if (jo.has("warmupTime")) {
           mWarmupTime = jo.getInt("warmupTime");
       }

   }
}
