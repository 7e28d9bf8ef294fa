/*
 * Lists the integer identifiers of events reported through
 * ServiceEngineNative.ServiceEngineListener, and wraps one of them in an object with a final id.
 * That object is the first argument of each notification overload. Values are grouped by feature:
 * 0 to 3 for general login, 10s for head-unit status, 100s for send-to-car, points of interest and
 * dealer actions, 200s, 300s and 400 for head-unit requests, 500s for login status, 600s for
 * places, 700s for vehicle information and 800s for zone logs. Activation and connection control
 * use 900, 1000 and 10000 upward.
 */
package com.belretec.kmatelematicsapp.engine;

public class NotificationType {

	public static final int GeneralShowFrontPage = 0;
	public static final int GeneralLoginRequestToCenter = 1;
	public static final int GeneralLoginSucceed = 2;
	public static final int GeneralLoginFailed = 3;
	public static final int ConnRequestedStatusFromHU = 10;    	
	public static final int UpdateMileageFromHU = 11;
	public static final int Send2CarRequestedFromHU = 100;
	public static final int Send2CarRequestToCenter = 101;
	public static final int Send2CarDataRetrievedFromCenter = 102;
	public static final int MyPOIAddResult = 103;
	public static final int MyPOIDeleteResult = 104;
	public static final int CCASResult = 105;
	public static final int Registration = 112;
	/**
	 * Declaration order does not follow value order (110 to 113 are declared after this one), so
	 * find a code by its value, not by its position in the list.
	 */
	public static final int ForceCloseBTConnection = 10002;
	public static final int SavePreferredDealer = 110;
	public static final int SendForgotPassword = 111;
	public static final int PlacesSearch = 600;
	public static final int PlacesDetail = 601;
	public static final int PlacesAutocomplete = 603;
	public static final int VehicleInfoOverviewResult = 700;
	public static final int VehicleInfoHealthReportResult = 701;
	public static final int VehicleInfoMaintenanceResult = 702;
	public static final int VehicleInfoLatestSafetyScore = 703;
	public static final int VehicleInfoMonthlySafetyScore = 704;
	public static final int VehicleInfoLifetimeSafetyScore = 705;
	public static final int DealerReservation = 113;
	public static final int MyCarZoneCurfewLog = 800;
	public static final int MyCarZoneGeoFenceLog = 801;
	public static final int MyCarZoneSpeedLimitLog = 802;
	public static final int MyCarZoneCurfewLogGP = 803;
	public static final int MyCarZoneGeoFenceLogGP = 804;
	public static final int MyCarZoneSpeedLimitLogGP = 805;
	public static final int DrivingInformationRequestedFromHU = 200;
	public static final int DrivingInformationSendToCenter = 201;
	public static final int DrivingInformationSendToCenterComplete = 202;
	public static final int ManualDiagnosticRequestedFromHU = 300;
	public static final int ManualDiagnosticSendToCenter = 301;
	public static final int ManualDiagnosticSendToCenterComplete = 302;
	public static final int ParkingLocationRequestedFromHU = 400;
	public static final int LoginStatus = 500;
	public static final int PhoneCompatibility = 501;
	public static final int StartSimpleActivation = 10000;
	public static final int FailedSimpleActivation = 10001;
	public static final int ChangedActivationStatus = 1000;
	public static final int G1ScheduledDTCSendToHUComplete = 900;

	private final int id;

	/**
	 * The id is not checked against the constants; any int is accepted and returned unchanged by
	 * getValue.
	 */
	public NotificationType(int id) {
		this.id = id;
	}

	public int getValue() {
		return id;
	}
}
