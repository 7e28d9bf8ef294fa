/*
 * Integer outcome codes passed with entities in the listener overloads that take a ResultType: 0
 * for no error, 1 to 7 for transport failures, and 8 to 49 for session, account, vehicle, HTTP and
 * server errors. 1001 and 1004 lie outside that run. Instances wrap one code the same way
 * NotificationType does and expose it through getValue.
 */
package com.belretec.kmatelematicsapp.engine;

public class ResultType {
	public static final int NoError = 0;
	/**
	 * These numbers do not line up with HTTPResponse's ERR_ constants. Host not found is 2 here
	 * and 3 there, and timeout is 3 here and 4 there, so a transport error has to be mapped, not
	 * copied, from one set to the other.
	 */
	public static final int ErrorConnectionRefused = 1;
	public static final int ErrorHostNotFound = 2;
	public static final int ErrorHTTPTimeout = 3;
	public static final int ErrorOperationCancel = 4;
	public static final int ErrorSSLError = 5;
	public static final int ErrorNetworkNotAvailable = 6;
	public static final int ErrorProxy = 7;
	public static final int ErrorTMSSessionExpired = 8;
	public static final int ErrorHTTPInvalidUserID = 9;
	public static final int ErrorHTTPInvalidUserPW = 10;
	public static final int ErrorHTTPeServiceExpired = 11;
	public static final int ErrorHTTPInactivatedUser = 12;
	public static final int ErrorHTTPAlreadyActivated = 13;
	public static final int ErrorHTTPUnopenedVin = 14;
	public static final int ErrorHTTPInvalidVin = 15;
	public static final int ErrorHTTPBadRequest = 16;
	public static final int ErrorHTTPBadGateWay = 17;
	public static final int ErrorStorageError = 18;
	public static final int ErrorHTTPInvalidPhone = 19;
	public static final int ErrorHTTPUnauthorizedService = 20;
	public static final int ErrorHTTPExceedAuthenticationCount = 21;
	public static final int ErrorHTTPUnauthorize = 22;
	public static final int ErrorHTTPForbidden = 23;
	public static final int ErrorHTTPNotFound = 24;
	public static final int ErrorHTTPMethodNotAllowed = 25;
	public static final int ErrorHTTPInvalidScenario = 26;
	public static final int ErrorHTTPRequestTimeout = 27;
	public static final int ErrorHTTPLengthRequired = 28;
	public static final int ErrorHTTPUnsupportedMediaType = 29;
	public static final int ErrorHTTPUnprocessableEntity = 30;
	public static final int ErrorHTTPUnprocessableEntityByIss = 31;
	public static final int ErrorHTTPRequestUriTooLong = 32;
	public static final int ErrorHTTPRequestEntityTooLarge = 33;
	public static final int ErrorHTTPPreconditionFailed = 34;
	public static final int ErrorHTTPInvalidHeader = 35;
	public static final int ErrorHTTPInvalidTid = 36;
	public static final int ErrorHTTPInternalServerError = 37;
	public static final int ErrorHTTPSqlFailed = 38;
	public static final int ErrorHTTPCreateJsonFail = 39;
	public static final int ErrorHTTPDataNotFound = 40;
	public static final int ErrorHTTPInvalidSchemaJsonData = 41;
	public static final int ErrorHTTPInvalidSchemaByIss = 42;
	public static final int ErrorHTTPInvalidJson = 43;
	public static final int ErrorHTTPNotImplemented = 44;
	public static final int ErrorHTTPInvalidDateFormat = 45;
	public static final int ErrorHTTPInvalidEcoFormat = 46;
	public static final int ErrorHTTPInvalidActivationInfo = 47;
	public static final int ErrorHTTPServiceUnavailable = 48;
	public static final int ErrorHTTPVersionNotSupported = 49;
	/**
	 * Successful (1004) and NoError (0) are different values, so an equality test against one
	 * never matches the other.
	 */
	public static final int Successful = 1004;
	public static final int GeneralApiError = 1001;

	private final int id;

	/**
	 * As in NotificationType, any int is accepted without a check.
	 */
	public ResultType(int id) {
		this.id = id;
	}

	public int getValue() {
		return id;
	}
}
