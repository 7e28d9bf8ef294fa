/*
 * Holds the target host, port, path, timeout and two integer identifiers of one outgoing HTTP
 * request. Headers are kept twice: in a map for lookup by name, and in a list that keeps insertion
 * order for lookup by index.
 */
package com.belretec.kmatelematicsapp.engine;

import java.util.ArrayList;
import java.util.HashMap;

public class HTTPRequest {
	
	private String host;
	private int port, tag, requestId, timeout;
	private String path;
	private HashMap<String, String> mHeader;
	private ArrayList<String> mKeys;
	
	public HTTPRequest(String host, int port, int tag, String path, int requestId, int timeout) {
		
		this.host = host;
		this.port = port;
		this.tag = tag;
		this.path = path;
		this.requestId = requestId;
		this.timeout = timeout;
		mHeader = new HashMap<String, String>();
		mKeys = new ArrayList<String>();
	}
	
	/**
	 * The index runs over the insertion-order list. setHeaders appends on every call, so a
	 * repeated key appears twice here while getHeaderSize counts it once.
	 */
	public String getHeaderKey(int index) {
		
		return mKeys.get(index);
	}
	
	public int getHeaderSize() {
				
		return mHeader.size();
	}
	
	public String getHeaderValue(String KEY) {
				
		return mHeader.get(KEY);
	}
	
	public HashMap<String, String> getHeaders() {
				
		// Returns the live map itself, so entries put through it are not added to the key list
		// used by getHeaderKey.
		return mHeader;
	}

	public String getHost() {
		
		return host;
	}
	
	public String getPath() {
		
		return path;
	}

	public int getPort() {
		
		return port;
	}
	
	public int getRequestId() {
		
		return requestId;
	}

	public int getTag() {
		
		return tag;
	}
	
	public int getTimeout() {
		
		return timeout;
	}
	
	public void setHeaders(String KEY, String VALUE) {

		mHeader.put(KEY, VALUE);
		mKeys.add(KEY);
	}
	
	@Override
	public String toString() {
	
		return "tag : " + tag + " host : " + host + "<port:" + port + "> : " + path;
	}

}
