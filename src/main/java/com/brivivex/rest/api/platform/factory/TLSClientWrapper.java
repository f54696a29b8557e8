package com.brivivex.rest.api.platform.factory;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Restricts TLS connections to TLS 1.2 and newer; plain HTTP stays allowed.
 */
public class TLSClientWrapper {

	public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
		ConnectionSpec tls = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
				.tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2).build();
		return builder.connectionSpecs(Arrays.asList(tls, ConnectionSpec.CLEARTEXT));
	}
}
