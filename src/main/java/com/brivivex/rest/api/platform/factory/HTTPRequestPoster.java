/*
 * Sends HTTP GET, POST, PUT and DELETE requests with OkHttp and returns the raw Response, or null
 * when the call fails with an IOException. Most public methods first append an optional "url"
 * entry from the headers map to the URL. Parameters then become a query string, a form body or a
 * JSON body, and every header entry is added to the request. executeRequest runs the request on a
 * freshly built client, and no state is kept between calls apart from the two media types.
 */
package com.brivivex.rest.api.platform.factory;

import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.exception.APIException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HTTPRequestPoster {

	/**
	 * Media type for the POST and PUT overloads that take a json String.
	 */
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Media type for the PUT overload whose body is the getParamUrl string.
	 */
	MediaType PARAM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	/**
	 * Uses requestUrl as given; a "url" header entry is not appended here but is still sent as a
	 * header.
	 */
	public Response sendGETRequest(String requestUrl, Map<String, String> headers)
			throws URISyntaxException, APIException {

		Logger.log("final url : "+ requestUrl);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(requestUrl);
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	public Response sendGETParametrizedRequest(String requestUrl, Map<String, String> params, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		String url = requestUrl + getParamUrl(params);

		Logger.log("final url : "+ url);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	/**
	 * Builds the same URL and GET request as sendGETParametrizedRequest, with params in the query
	 * string.
	 */
	public Response sendGETPathRequestJSON(String requestUrl, Map<String, String> params, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		String url = requestUrl + getParamUrl(params);

		Logger.log("final url : "+ url);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}


	/**
	 * Params travel as a form body from getRequestBody, so only the "url" header entry reaches the
	 * URL.
	 */
	public Response sendPOSTRequest(String requestUrl, Map<String, String> params, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		Logger.log("final url : "+ requestUrl);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(requestUrl);
		requestBuilder.post(getRequestBody(params));
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	/**
	 * Sends json unchanged as the body with the JSON media type, after the same "url" handling.
	 */
	public Response sendPOSTRequest(String requestUrl, String json, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		Logger.log("final url : "+ requestUrl);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(requestUrl);
		requestBuilder.post(RequestBody.create(JSON, json));
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	public Response sendPUTRequest(String requestUrl, String json, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		Logger.log("final url : "+ requestUrl);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(requestUrl);
		requestBuilder.put(RequestBody.create(JSON, json));
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	public Response sendPUTRequest(String requestUrl, Map<String, String> params, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		Logger.log("final url : "+ requestUrl);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(requestUrl);
		// The body is the getParamUrl string, so it starts with "&", for example &a=1&b=2.
		requestBuilder.put(RequestBody.create(PARAM,getParamUrl(params)));
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	public Response sendDELETERequest(String requestUrl, Map<String, String> params, Map<String, String> headers)
			throws URISyntaxException, APIException {

		return sendDELETERequestParam(requestUrl, params, headers);
	}

	/**
	 * Sends a DELETE with no body, headers or parameters.
	 */
	public Response sendDELETERequest(String requestUrl)
			throws URISyntaxException, APIException {

		Logger.log("final url : "+ requestUrl);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(requestUrl);
		requestBuilder.delete();
		return executeRequest(requestBuilder.build());
	}

	public Response sendDELETERequestParam(String requestUrl, Map<String, String> params, Map<String, String> headers)
			throws URISyntaxException, APIException {

		for(Map.Entry<String, String> entry : headers.entrySet()){
			Logger.log(entry.getKey());
			if("url".equals(entry.getKey())){
				requestUrl = requestUrl + (requestUrl!=null && requestUrl.contains("?") && requestUrl.substring(requestUrl.length()-1,requestUrl.length()).equals("?") ? "" : requestUrl!=null && requestUrl.contains("?") ? "&" : "?") +entry.getValue();
			}
		}

		Request.Builder requestBuilder = new Request.Builder();
		// The joined URL must be http or https for HttpUrl.parse to accept it. Here
		// addQueryParameter encodes each key and value itself, unlike getParamUrl.
		HttpUrl.Builder urlBuilder = HttpUrl.parse(requestUrl).newBuilder();
		if(params!=null && !params.isEmpty())
			for(Map.Entry<String, String> entry : params.entrySet()){
				urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		urlBuilder.build();
		Logger.log("final url : "+ urlBuilder.toString());

		requestBuilder.url(urlBuilder.build());
		requestBuilder.delete();
		addHeaders(requestBuilder, headers);
		return executeRequest(requestBuilder.build());
	}

	/**
	 * Values are form-encoded as UTF-8 and keys are left as they are, in map iteration order. For
	 * {a: "x y", b: "1"}, paramString starts as "&" with length 1, so the first pair goes in
	 * without a separator to give "&a=x+y", then "&b=1" follows. Null or empty params give an
	 * empty string.
	 */
	private String getParamUrl(Map<String, String> params){
		String paramString = "";
		if(params != null && !params.isEmpty()){
			paramString += "&";
			String encodedURL = "";
			// Entries with a null value are left out, as in the form body. If encoding throws, the
			// loop stops and the pairs added so far are returned.
			try{
				for (Map.Entry<String, String> entry : params.entrySet()) {
					final String name = entry.getKey();
					final String value = entry.getValue();
					if(value == null)
						continue;
					encodedURL = name+"="+URLEncoder.encode(value,"UTF-8");
					if(paramString.length() > 1){
						paramString += "&"+encodedURL;
					}else{
						paramString += encodedURL;
					}
				}
			}catch (Exception e){

			}
		}
		return paramString;
	}

	/**
	 * Skips entries whose key or value is null; FormBody encodes both, and a null map gives an
	 * empty form.
	 */
	private RequestBody getRequestBody(Map<String, String> params){
		FormBody.Builder formBuilder = new FormBody.Builder();
		if(params!=null){
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if(entry.getKey()!=null && entry.getValue()!=null)
					formBuilder.add(entry.getKey(), entry.getValue());
			}
		}
		return formBuilder.build();
	}

	/**
	 * addHeader appends, so a name already present gets a second value instead of being replaced;
	 * a null map adds nothing.
	 */
	private void addHeaders(Request.Builder requestBuilder, Map<String, String> headers) {
		if(headers != null && requestBuilder != null){
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Non-2xx replies come back as normal responses, while an IOException is printed and gives
	 * null, which callers must check for. Nothing in this body throws APIException.
	 */
	public Response executeRequest(Request request)
			throws APIException {
		// starting to connect the server
		OkHttpClient client = getNewHttpClient();
		Response response = null;
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * A new client per request means no connection pool is shared between calls. Redirects are
	 * followed, failed connections are retried, and connect, write and read each time out after 30
	 * seconds.
	 */
	private OkHttpClient getNewHttpClient() {
		OkHttpClient.Builder newClient = new OkHttpClient.Builder()
				.followRedirects(true)
				.followSslRedirects(true)
				.retryOnConnectionFailure(true)
				.cache(null)
				.connectTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS);

		// The builder returned by TLSClientWrapper.enableTls12OnPreLollipop replaces the local
		// one, so its settings are part of the built client.
		newClient = TLSClientWrapper.enableTls12OnPreLollipop(newClient);
		return newClient.build();
	}
}
