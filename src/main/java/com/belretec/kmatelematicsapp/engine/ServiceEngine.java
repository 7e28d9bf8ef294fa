/*
 * Wraps an engine reached through the handle from newServiceEngine, and each public method passes
 * that handle plus its arguments to an inherited engine call. Methods that start a request or
 * report an event then call scheduleUpdate, which posts updateThread to a Handler. Its run calls
 * update, and the returned count decides whether to run again after that many milliseconds, at
 * once, or not at all. Getters, session start and end, and plain setters such as setAutoLogin
 * forward without scheduling. Update passes run on the thread whose Looper the Handler was bound
 * to when the ServiceEngine was built.
 */
package com.belretec.kmatelematicsapp.engine;

import android.os.Handler;

import com.belretec.kmatelematicsapp.engine.generated.EntityConnHeadUnitConnect;
import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarsGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGPArray;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ServiceEngine extends ServiceEngineNative {
    /**
     * Set once in the constructor and passed as the first argument to every engine call below.
     */
    private long nativeHandle;
    
    static {
        // Runs once at class initialization, so the library is loaded before the constructor's
        // first engine call; a missing library makes class loading fail with UnsatisfiedLinkError.
        System.loadLibrary("hkmc-engine-jni");
    }
    
    private final int delayMs = 1000;
    /**
     * Built without a Looper argument, so it posts to the Looper of the thread constructing the
     * ServiceEngine; that thread must have one or construction throws.
     */
    private Handler handler = new Handler();
    /**
     * Passed to the handler as a Runnable, so each post runs one update pass on the handler's
     * thread.
     */
    private Thread updateThread = new Thread() {
        @Override
        public void run() {
            // Stays -1 when update throws, so neither branch below posts and the loop stops until
            // the next scheduleUpdate.
            int count = -1;
            
            try {
                count = update(nativeHandle);
            } catch (Exception e) {
                String msg = "ServiceEngine::updateError : " + String.format("%s: %s", e.toString(), e.getMessage()) + "\n";
                AppLog.logDetail(msg);
            }
            
            // Drops pending posts of this runnable, for example from several scheduleUpdate calls
            // in a row, so they collapse into the single repost below.
            handler.removeCallbacks(this);
            
            // A count of 250 reruns update 250 ms later, and 0 reruns it as soon as the queue
            // allows. A negative count posts nothing.
            if (count > 0) {
                handler.postDelayed(this, count);
            } else if (count == 0) {
                handler.post(this);
            }
        }
    };
    
    public ServiceEngine(ServiceEngineListener listener) {
        // Keeps the engine's handle; no update pass is scheduled until a request or event method
        // runs.
        nativeHandle = newServiceEngine(listener);
    }
    
    private void scheduleUpdate() {
        handler.post(updateThread);
    }
    public  int  getNetworkErrorType(int cmd) {
    	return  getNetworkErrorType(nativeHandle,cmd);
    }
    
    public  void logout() {
    	logout(nativeHandle);
    	scheduleUpdate();
    }
    public  String  getHeadUnitProtocol(int index) {
    	return  getHUProtocol(nativeHandle,index);
    }
    
    
    public  void  setScheduledDtc(boolean flag) {
    	setScheduledDtc(nativeHandle,flag);
     
    	
    }
    public  void  requestPasswordReset(String username) {
    	requestForgotPassword(nativeHandle,username);
    	scheduleUpdate();    	
    }
    
    public  void  onHeadUnitConnected(int protocol)
    {
    	onHUConnected(nativeHandle,protocol);
    	scheduleUpdate(); 
    }
    public void performPois() {
    	performPOIsFromTelemeticsCenter(nativeHandle);
    	scheduleUpdate(); 
    }
    public boolean handleHeadUnitData(byte[] data , int size) {
    	// A direct buffer of exactly size bytes. Only the first size bytes of data are copied, so
    	// data may be longer than size.
    	ByteBuffer buf = ByteBuffer.allocateDirect(size);
    	boolean ret = false ;
    	buf.order(ByteOrder.nativeOrder());
    	// Math.min stops a short data array from throwing. With 4 bytes of data and size 8, 4
    	// bytes are copied, the last 4 stay zero from allocateDirect, and fromHeadUnit is still
    	// told 8.
    	buf.put(data, 0, Math.min(data.length, size));
    	ret = fromHeadUnit(nativeHandle,buf,size);
    	// A false result from fromHeadUnit schedules nothing, leaving the update loop as it was.
    	if (ret == true) {
    		scheduleUpdate(); 
    	}
    	return ret;
    }

    /**
     * Only forwards the listeners and address; this call does not start the update loop.
     */
    public boolean startSession(HeadUnitConnectivityListner listener, HTTPConnectivityListner httpListener,String ip, int port) {
    	boolean ret = startServiceSession(nativeHandle, listener, httpListener, ip, port);
    	return ret;
    }
    public boolean hasHeadUnitProtocol(int protocol) {
    	boolean ret = hasHUProtocol(nativeHandle,protocol);
    	return ret;
    } 
    
    public boolean endSession() {
    	boolean ret = endServiceSession(nativeHandle);
    	return ret;
    }
    public void autocompletePlaces(boolean isLong, float latitude, float longitude, int uRadius, String placeString, boolean bRestrictCCAS) {
    	requestPlacesAutocomplete(nativeHandle, isLong, latitude, longitude, uRadius, placeString, bRestrictCCAS);
    	scheduleUpdate();
    }
    
    public void setAutoLogin(boolean value) {
    	setAutoLoginStatus(nativeHandle,value); 
    	// don't need a schedule
    }
    public void searchPlaceDetail(String placeId, boolean requestNavi) {
    	requestPlacesDetail(nativeHandle, placeId, requestNavi);
    	scheduleUpdate();
    }
    
    public void sendPhoneInfo(String OS, String model, String duid, String os_version, String appver ) {
        setPhoneInfo(nativeHandle, OS, model, duid, os_version, appver);
        // we don't schedule
    }
    public void login(String userId, String password) {
    	requestLogin(nativeHandle, userId,password);
    	scheduleUpdate();
    }
    public void requestCcas(String myAddress, EntityCoordF coord, String locationName, String countryCode2) {
    	requestCCAS(nativeHandle, myAddress, coord, locationName, countryCode2);
    	scheduleUpdate();
    }
    public void searchPlacesByText(String str) {
    	requestPlacesTextSearch(nativeHandle,str);
    	scheduleUpdate();
    }
    
    public void setSend2CarsInfo(EntitySend2CarsGP entitySend2CarsGP) {
        setSend2CarInfo(nativeHandle, entitySend2CarsGP);
        scheduleUpdate();
    }

    public void deletePois(EntitySend2CarIDGPArray entitySend2CarIDGPArray) {
        requestDeletePOI(nativeHandle, entitySend2CarIDGPArray);
        scheduleUpdate();
    }
    public void addPoi(EntitySend2CarGP entitySend2CarGP) {
        requestAddPOI(nativeHandle, entitySend2CarGP);
        scheduleUpdate();
    }
    
    public void setVehicleInfo(EntityConnHeadUnitConnect connect) {
        setSelectedVehicleInfo(nativeHandle, connect);
        scheduleUpdate();
    }
    
    public void handleTelemeticsResponse(HTTPResponse msgProtoVersionResponse) {
        fromTelemeticsCenter(nativeHandle, msgProtoVersionResponse);
        scheduleUpdate();
    }
    public void searchPlaces(float latitude, float longitude, int radius, String name, boolean shouldIncludeAttribs) {
        requestPlacesSearch(nativeHandle, latitude, longitude, radius, name, shouldIncludeAttribs);
        scheduleUpdate();
    }
    
    public void requestPlacesTextAutocomplete(String userInput) {
        // The extra handle argument selects the inherited overload, so this is not a call to
        // itself. The same holds for requestPreferredDealer, requestAppointment and
        // requestRegistration below.
        requestPlacesTextAutocomplete(nativeHandle, userInput);
        scheduleUpdate();
    }
    
    public void requestDealerSearch(String locAddress) {
        requestSearchDealer(nativeHandle, locAddress);
        scheduleUpdate();
    }
    
    public void fetchAwardsList() {
        requestAwardsList(nativeHandle);
        scheduleUpdate();
    }
    
    public void  notifyWaitingTermsAgreement() {
    	notifyWaitingTermsAgree(nativeHandle);
    	scheduleUpdate();
    }
    
    public void notifyWaitingVehicleSelection() {
    	notifyWaitingSelectVehicle(nativeHandle);
    	scheduleUpdate();
    }
    
    public void  requestPreferredDealer(String dealerCode) {
    	 requestPreferredDealer(nativeHandle, dealerCode);
    	 scheduleUpdate();
    }
    
    public void  requestAppointment(String jsonString) {
    	requestAppointment(nativeHandle,jsonString);
    	scheduleUpdate();	
    }
    
    public  void  requestRegistration(String newPassword ) {
    	 requestRegistration(nativeHandle,newPassword);
    	 scheduleUpdate();
    }
    
    public  void  fetchMaintenanceInfo() {
    	requestMaintenanceInfo(nativeHandle);
    	scheduleUpdate();
    }
    public   EntityVehicleGPArray   getVehicleList() 
    {
    	return  getEngineVehicleList(nativeHandle);
    }
    
    public   String    getConnectedVin() {
    	String  vin = getConnectedVIN(nativeHandle);
    	AppLog.logError("ServiceEngine --- getConnectedVIN --- "+vin);	
    	return  vin;
    }
    public   String    getHeadUnitVin() {
    	String  vin = getHeadUnitVIN(nativeHandle);
    	AppLog.logError("ServiceEngine --- getHeadUnitVIN --- "+vin);	
    	return  vin;
    }
    
    public void onHeadUnitDisconnected() {
    	onHUDisconnected(nativeHandle);
    	scheduleUpdate();
    }
     
    public void  fetchVehicleInfo() {
    	requestVehicleInfo(nativeHandle);	
    	scheduleUpdate();
    }
    public void fetchVehicleHealth() {
    	requestVehicleHealth(nativeHandle);
    	scheduleUpdate();
    }
    
    public  void  fetchSafetyScore() {
    	requestSafetyScore(nativeHandle);
    	scheduleUpdate();
    }
    
    public String getGenerationType() {
    	return getGenType(nativeHandle);
    }
    public String getTmsProtocolVersion() {
    	return getTMSProtocolVersion(nativeHandle);
    }
    
    public String getAesKey() {
    	return getAESKey(nativeHandle);
    }
   
}
