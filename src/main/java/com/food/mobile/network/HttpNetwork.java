/*
 * Routes a Request by its type: only "POST" is sent, through GenericHttpClient.PostMethod, and
 * other types return null.
 */
package com.food.mobile.network;

import com.food.mobile.model.Request;

public class HttpNetwork {

	public static String HttpConnection(Request request) {
		String result = null;
		if (request.getType().equals("POST")) {
			result = GenericHttpClient.PostMethod(request);
		}
		return result;
	}
}
