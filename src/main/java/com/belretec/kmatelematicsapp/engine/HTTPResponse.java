/*
 * Carries the result of one HTTP exchange: the HTTPRequest it answers, the status code, content
 * type, body text and response headers. It also holds a transport error code taken from the ERR_
 * constants and an API error code read from the body. The API code is parsed on demand:
 * getApiError and getContents both try to read an integer "errorCode" field from the body as JSON
 * and store it. Either call therefore refreshes the value a later getApiError returns.
 */
package com.belretec.kmatelematicsapp.engine;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPResponse {

	private HTTPRequest mRequest;
	private int mStatusCode, mErrorCode, mApiErrorCode;
	private String mContentType, mContents;
	private HashMap<String, String> mHeader;
	private ArrayList<String> mKeys;
	
	/**
	 * The ERR_ values fall into groups: 0 for none, 1 to 7 for connection failures, 101 to 105 for
	 * proxy failures, negative values from -1003 to -1020 and -2000, and 99 for unknown.
	 */
	public final static int ERR_NONE = 0;
	public final static int ERR_CONNECTION_REFUSED = 1;
	public final static int ERR_REMOTE_HOST_CLOSED = 2;
	public final static int ERR_HOST_NOT_FOUND = 3;
	public final static int ERR_TIMEOUT = 4;
	public final static int ERR_OPERATION_CANCELED = 5;
	public final static int ERR_SSL_HAND_SHAKE_FAILED = 6;
	public final static int ERR_TEMPORARY_NETWORK_FAILED = 7;
	public final static int ERR_PROXY_CONNECTION_REFUSED  = 101;
	public final static int ERR_PROXY_CONNECTION_CLOSED  = 102;
	public final static int ERR_PROXY_NOT_FOUND  = 103;
	public final static int ERR_PROXY_TIMEOUT  = 104;
	public final static int ERR_PROXY_AUTHENTICATION_REQUIRED = 105;
	public final static int ERR_CANNOT_LOAD_FROM_NETWORK = -2000;
	public final static int ERR_CANNOT_CONNECT_HOST = -1004;
	public final static int ERR_CANNOT_FIND_HOST = -1003;
	public final static int ERR_NETWORK_CONNECTION_LOST = -1005;
	public final static int ERR_DNS_LOOKUP_FAILED = -1006;
	public final static int ERR_HTTP_TOO_MANY_REDIRECTIONS = -1007;
	public final static int ERR_RESOURCE_UNAVAILABLE = -1008;
	public final static int ERR_NOT_CONNECTED_TO_INTERNET = -1009;
	public final static int ERR_REDIRECT_TO_NON_EXIST_LOCATION = -1010;
	public final static int ERR_CALL_IS_ACTIVE = -1019;
	public final static int ERR_SECURE_CONNECTION_FAILED = -1020;
	public final static int ERR_DATA_NOT_ALLOWED = -1020;
	public final static int ERR_INTERNAL_ROAMING_OFF = -1018;

	public final static int ERR_UNKNOWN = 99;

	public final static String ERROR_CODE = "errorCode";
	

	/**
	 * The error and API error codes are not set here and start at 0 (ERR_NONE), the default for
	 * int fields.
	 */
	public HTTPResponse(HTTPRequest mRequest, int mStatusCode, String mContentType, String mContents) {
		
		this.mRequest = mRequest;
		this.mStatusCode = mStatusCode;
		this.mContentType = mContentType;
		this.mContents = mContents;
		mHeader = new HashMap<String, String>();
		mKeys = new ArrayList<String>();
	}

	public HTTPResponse() {
		
		mRequest = null;
		mStatusCode = ERR_NONE;
		mErrorCode = ERR_NONE;
		mApiErrorCode = ERR_NONE;
		mContentType = null;
		mContents = null;
		mHeader = new HashMap<String, String>();
		mKeys = new ArrayList<String>();
	}
	
	/**
	 * With null contents the code is reset to ERR_NONE. A body such as {"errorCode":1001} yields
	 * 1001. A body that is not a JSON object, or that lacks the field, throws JSONException, which
	 * is printed and swallowed, so the code stored earlier by setApiErrorCode or a previous parse
	 * is returned unchanged.
	 */
	public int getApiError() {
		
		if (mContents == null)
			mApiErrorCode = ERR_NONE;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mContents);
				mApiErrorCode = jsonObject.getInt(ERROR_CODE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mApiErrorCode;
	}

	public String getContentType() {
		
		return mContentType;
	}
	
	/**
	 * Before returning the body, this reparses it the same way getApiError does and overwrites the
	 * stored API error code on success, so reading the contents also updates that code.
	 */
	public String getContents() {
	
		if (mContents != null) {
			try {
				JSONObject jsonObject = new JSONObject(mContents);
				mApiErrorCode = jsonObject.getInt(ERROR_CODE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		return mContents;
	}
	
	public int getErrorCode() {
		
		return mErrorCode;
	}
	
	public String getHeaderKey(int index) {
		
		return mKeys.get(index);
	}
	
	public int getHeaderSize() {
				
		return mHeader.size();
	}
	
	public String getHeaderValue(String KEY) {
				
		return mHeader.get(KEY);
	}
	
	public HTTPRequest getRequest() {
		
		return mRequest;
	}
	
	public int getStatusCode() {
		
		return mStatusCode;
	}
	
	public void setApiErrorCode(int mApiErrorCode) {
		
		this.mApiErrorCode = mApiErrorCode;
	}
	
	public void setContentType(String mContentType) {
	
		this.mContentType = mContentType;
	}
	
	public void setContents(String mContents) {
		
		this.mContents = mContents;
	}
	
	public void setErrorCode(int ERR_CODE) {
		
		this.mErrorCode = ERR_CODE;
	}
	
	/**
	 * Same dual bookkeeping as HTTPRequest.setHeaders: a repeated key replaces the map value but
	 * adds a second list entry.
	 */
	public void setHeader(String KEY, String VALUE) {
		
		mHeader.put(KEY, VALUE);
		mKeys.add(KEY);
	}
	
	public void setRequest(HTTPRequest mRequest) {
		
		this.mRequest = mRequest;
	}

	public void setStatusCode(int mStatusCode) {
		
		this.mStatusCode = mStatusCode;
	}
	
	@Override
	public String toString() {
		
		return "request : " + String.valueOf(mRequest) + "\n <contentType:" + mContentType + ", contents" + mContents;
	}
}
