/*
 * Java side of a native service engine reached through JNI. It declares the callback interfaces
 * the engine reports through and the native methods that drive it. newServiceEngine takes a
 * ServiceEngineListener and returns a long handle, which each other native method receives as its
 * first argument. startServiceSession hands the engine a head-unit listener, an HTTP listener and
 * a target host and port. Data goes out through toHeadUnit, post and get, and comes back in
 * through fromHeadUnit and fromTelemeticsCenter.
 */
package com.belretec.kmatelematicsapp.engine;

import com.belretec.kmatelematicsapp.engine.generated.EntityAwardsArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityCityList;
import com.belretec.kmatelematicsapp.engine.generated.EntityConnHeadUnitConnect;
import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewLog;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfoList;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceLog;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityMntInfoGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityPhoneCompatibilityResultGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompletePredictionArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchDetailResult;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResultArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityScoresGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarsGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitLog;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleHealthGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleOverviewGP;

import java.nio.ByteBuffer;

public class ServiceEngineNative {

	/**
	 * Callbacks from the engine: three log levels that take plain strings, then notification
	 * overloads told apart only by their parameter types. The overloads with a ResultType carry an
	 * outcome code next to the entity; the others carry an optional code, message, URL pair or
	 * entity. An implementation has to provide every overload, since the interface declares no
	 * default methods.
	 */
	public interface ServiceEngineListener {
		void debug(String msg);
		void warning(String msg);
		void critical(String msg);

		/**
		 * Each overload takes the event id as a NotificationType first; read it with getValue()
		 * and compare it with the NotificationType constants.
		 */
		void notification(NotificationType msgId, int code);
		void notification(NotificationType msgId);
		void notification(NotificationType msgId, String msg);
		void notification(NotificationType msgId, String url, String request);

		void notification(NotificationType msgId, EntityConnHeadUnitConnect entity);
		void notification(NotificationType msgId, EntityCoordF entity);
		void notification(NotificationType msgId, EntityCurfewLog entity);
		void notification(NotificationType msgId, EntityCurfewLogGP entity);
		void notification(NotificationType msgId, EntityGeoFenceLog entity);
		void notification(NotificationType msgId, EntityGeoFenceLogGP entity);
		void notification(NotificationType msgId, EntitySpeedLimitLog entity);
		void notification(NotificationType msgId, EntitySpeedLimitLogGP entity);
		
		void notification(NotificationType msgId, ResultType errorCode, EntityPlacesSearchResultArray entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityPlacesSearchDetailResult entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityPlacesAutocompletePredictionArray entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityVehicleOverviewGP entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityVehicleHealthGP entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityMntInfoGP entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityScoresGP entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityVehicleGPArray entity);
		void notification(NotificationType msgId, ResultType errorCode, EntitySend2CarsGP entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityPhoneCompatibilityResultGP entity);
		void notification(NotificationType msgId, ResultType errorCode, EntityCityList entity, String keyword);
		void notification(NotificationType msgId, ResultType errorCode, EntityDealerInfoList entity, String keyword);
		void notification(NotificationType msgId, ResultType errorCode, EntityAwardsArray entity, String keyword);
		void notification(NotificationType msgId, ResultType errorCode, EntityDealerInfo entity, String keyword);
		
		void notification(NotificationType msgId, ResultType errorCode, String keyword);
	};
	
	/**
	 * Outbound HTTP path: post receives an HTTPRequest together with a body string, get receives
	 * the request alone. The request carries host, port, path, timeout and ordered headers.
	 */
	public interface HTTPConnectivityListner {
		public void post(HTTPRequest request, String body);
		public void get(HTTPRequest request);
	}
	
	/**
	 * Head-unit path: toHeadUnit receives a ByteBuffer plus an int capacity, the same pair of
	 * arguments fromHeadUnit takes in the other direction.
	 */
	public interface HeadUnitConnectivityListner {
		public boolean toHeadUnit(ByteBuffer buffer, int capacity);
	}
	
	static {
		// Runs once when the class is initialised. System.loadLibrary maps the name to the
		// platform file (lib...so on Android). If that file cannot be found, UnsatisfiedLinkError
		// is thrown and the class cannot be used.
		System.loadLibrary("hkmc-engine-jni");
	}
	
	/**
	 * Keep the returned long; it identifies the engine instance and is the first argument of every
	 * other native call here.
	 */
	protected native long newServiceEngine(ServiceEngineListener listener);

	/**
	 * Both listeners and the target host and port are passed in this one call, so they have to
	 * exist before the session starts.
	 */
	protected native boolean startServiceSession(long engine, HeadUnitConnectivityListner huListener, HTTPConnectivityListner httpListener, String targetHost, int targetPort);
	protected native int update(long engine);
	protected native boolean endServiceSession(long engine);

	protected native void onHUConnected(long engine, int headUnitType);
	protected native void onHUDisconnected(long engine);
	protected native boolean fromHeadUnit(long engine, ByteBuffer buffer, int capacity);
	
	/**
	 * Takes an HTTPResponse, which holds the HTTPRequest it answers via getRequest, so tag and
	 * requestId travel back with the status, contents and error codes.
	 */
	protected native void fromTelemeticsCenter(long engine, HTTPResponse result);
	protected native void performPOIsFromTelemeticsCenter(long engine);

	protected native void logout(long engine);
	/**
	 * The first parameter is again the long engine handle, here under the name engineMTTP.
	 */
	protected native void setPhoneInfo(long engineMTTP, String devicetype, String devremark, String pphonetime, String pmaker, String pphonemodel);
	protected native void requestAwardsList(long engine);
	protected native void requestLogin(long engine, String username, String password);
	protected native void requestPreferredDealer(long engine, String poidata_xml);
	protected native void requestSearchDealer(long engine, String poidata_xml);
	protected native void requestForgotPassword(long engine, String poidata_xml);
	/**
	 * Coordinates are single-precision floats, which keep about seven significant digits, and the
	 * radius is an int.
	 */
	protected native void requestPlacesSearch(long engine, float latitude, float longitude, int radius, String keyword, boolean sensor);
	protected native void requestPlacesDetail(long engine, String reference, boolean sensor);
	protected native void requestPlacesAutocomplete(long engine, boolean hasLocation, float latitude, float longitude, int radius, String input, boolean sensor);
	protected native void requestPlacesTextSearch(long engine, String keyword);
	protected native void requestPlacesTextAutocomplete(long engine, String keyword);
	protected native void setAutoLoginStatus(long engine, boolean enabled);
	protected native void setScheduledDtc(long engine, boolean value);
	protected native void requestVehicleInfo(long engine);
	protected native void requestVehicleHealth(long engine);
	protected native void requestMaintenanceInfo(long engine);
	protected native void requestSafetyScore(long engine);
	/**
	 * Returns the vehicle list directly as an entity, unlike the request methods around it, which
	 * all return void.
	 */
	protected native EntityVehicleGPArray getEngineVehicleList(long engine);
	protected native void setSend2CarInfo(long engine, EntitySend2CarsGP entity);
	protected native void requestAddPOI(long engine, EntitySend2CarGP entity);
	protected native void requestDeletePOI(long engine, EntitySend2CarIDGPArray entity);
	protected native void setSelectedVehicleInfo(long engine, EntityConnHeadUnitConnect entity);
	protected native void requestRegistration(long engine, String registrationData);
	protected native void requestAppointment(long engine, String registrationData);
	protected native void requestCCAS(long engine, String poidata_xml, EntityCoordF coordinate, String name, String model);
	protected native void notifyWaitingTermsAgree(long engine);
	protected native void notifyWaitingSelectVehicle(long engine);

	
	/**
	 * These queries return their answer from the call itself rather than through a listener
	 * notification.
	 */
	protected native int getNetworkErrorType(long engine, int errorCode);
	protected native String getTMSProtocolVersion(long engine);
	protected native String getAESKey(long engine);
	protected native String getGenType(long engine);
	protected native String getConnectedVIN(long engine);
	protected native String getHUProtocol(long engine, int huType);
	protected native boolean hasHUProtocol(long engine, int huType);
	protected native String getHeadUnitVIN(long engine);
	
	// Listener that ignores every callback.
	static ServiceEngineListener noOpListener = new ServiceEngineListener() {
		public void debug(String msg) { }
		public void warning(String msg) { }
		public void critical(String msg) { }
		public void notification(NotificationType msgId, int code) { }
		public void notification(NotificationType msgId) { }
		public void notification(NotificationType msgId, String msg) { }
		public void notification(NotificationType msgId, String url, String request) { }
		// Every method body is empty. The semicolons after this and the following bodies are empty
		// declarations and have no effect.
		public void notification(NotificationType msgId, EntityConnHeadUnitConnect entity) { };
		public void notification(NotificationType msgId, EntityCoordF entity) { };
		public void notification(NotificationType msgId, EntityCurfewLog entity) { };
		public void notification(NotificationType msgId, EntityCurfewLogGP entity) { };
		public void notification(NotificationType msgId, EntityGeoFenceLog entity) { };
		public void notification(NotificationType msgId, EntityGeoFenceLogGP entity) { };
		public void notification(NotificationType msgId, EntitySpeedLimitLog entity) { };
		public void notification(NotificationType msgId, EntitySpeedLimitLogGP entity) { };

		public void notification(NotificationType msgId, ResultType errorCode, EntityPlacesSearchResultArray entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityPlacesSearchDetailResult entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityPlacesAutocompletePredictionArray entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityVehicleOverviewGP entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityVehicleHealthGP entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityMntInfoGP entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityScoresGP entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityVehicleGPArray entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntitySend2CarsGP entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityPhoneCompatibilityResultGP entity) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityCityList entity, String keyword) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityDealerInfoList entity, String keyword) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityAwardsArray entity, String keyword) { };
		public void notification(NotificationType msgId, ResultType errorCode, EntityDealerInfo entity, String keyword) { };
		
		public void notification(NotificationType msgId, ResultType errorCode, String keyword) { };
	};
}
