/*
 * Two integer categories, internal and external, for classifying network errors.
 */
package com.belretec.kmatelematicsapp.engine;

public class NetworkErrorType {
	public static final int InternalNetworkError = 0;
	public static final int ExternalNetworkError = 1;
}
