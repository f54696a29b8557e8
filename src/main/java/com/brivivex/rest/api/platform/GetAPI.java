/*
 * Sends HTTP GET requests for a ServiceDelegate. The map-taking prepareAPIString overloads log the
 * map under TAG and store it on the delegate, while the others hand the delegate back unchanged.
 * fireAPI sends the delegate's URL and headers through the poster, and both prepareOutput methods
 * return null.
 */
package com.brivivex.rest.api.platform;

import com.google.gson.Gson;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.api.util.StringUtil;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetAPI extends API {
				
	/**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail) {
		return serviceDelegate;
	}
	
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail, HashMap<String, String> detailNameMap) {
		
		// The detail is ignored. fireAPI reads only the URL and headers, so the map stored here is
		// logged but not passed to the GET call.
		serviceDelegate.setPostParameters( convertParameters( detailNameMap ) );
		return serviceDelegate;
	}

	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,  HashMap<String, String> parameter) {
		serviceDelegate.setPostParameters(convertParameters(parameter));
		return serviceDelegate;
	}

	/**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, ArrayList<? extends Detail> detailList) {
		return serviceDelegate;
	}
	
	/**
	 * Static and stateless: a map of a to 1 becomes {"a":"1"}, and entries with null values are
	 * left out under Gson's default settings.
	 */
	public static String convert(Map<String, String> map) {
	    Gson gson = new Gson();
	    return gson.toJson(map);
	}
	
	/**
	 * PARAMETER HELPER
	 * @param Map<String, String> posted parameter
	 * @return Map<String, String> posted parameter
	 */
	protected Map<String, String> convertParameters(Map<String, String> parameter) {
		// Returns the same map object it was given, after logging it.
		Logger.log("========== [" + TAG + "] ========== POST PARAMS ==========================\n"
				+ StringUtil.getParamUrl(parameter) + "\n");
		return parameter;
	}

	/**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ArrayList<? extends Detail> prepareOutput(String output, Detail detail) {
		return null;
	}
	
	/**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ArrayList<? extends Detail> prepareOutput(String output, ArrayList<? extends Detail> detail) {
		return null;
	}

	
	@Override
	public IcubeResponse fireAPI(ServiceDelegate serviceDelegate) throws URISyntaxException, APIException {
		return new IcubeResponse( hTTPRequestPoster.sendGETRequest(
				serviceDelegate.getServiceURL(),serviceDelegate.getHeaders()));
	}
}
