/*
 * Gives one lazily built HttpClient shared by every caller.
 */
package com.demo.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The shared Apache HttpClient; it takes the JVM's proxy settings (http.proxyHost, http.proxyPort).
 */
public class HttpClientHelper {
	private static HttpClient client;

	public static synchronized HttpClient getHttpClient() {
		// Built once under the class lock, so concurrent first calls share one client.
		if (client == null) client = HttpClientBuilder.create().useSystemProperties().build();
		return client;
	}
}
