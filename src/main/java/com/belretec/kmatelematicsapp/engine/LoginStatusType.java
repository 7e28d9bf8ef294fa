/*
 * Integer codes for the stages of login, from NONE through the waiting states to COMPLETED and
 * LOGIN_FAILED.
 */
package com.belretec.kmatelematicsapp.engine;

public class LoginStatusType {
	public static final int NONE = 0;
	public static final int CONNECTING = 1;
	public static final int WAITING_COMPATIBILITY = 2;
	public static final int WAITING_TERMS_AGREE = 3;
	public static final int WAITING_VEHICLE_LIST = 4;
	public static final int SIMPLE_ACT_EMPTY_VEHICLE = 5;
	public static final int SIMPLE_ACT_NOT_ACTIVATED_VEHICLE = 6;
	public static final int COMPLETED = 8;
	public static final int LOGIN_FAILED = 9;
	
	/**
	 * These two share the value 9 with LOGIN_FAILED, so a comparison against any of the three
	 * tests the same number.
	 */
	public static final int NOT_REGISTED_VEHICLE = 9;
	public static final int NETWORKERROR = 9;
}
