/*
 * Sends HTTP DELETE requests whose parameters come from a plain string map. The caller first fills
 * the ServiceDelegate with one of the map-taking prepareAPIString overloads, which log the map and
 * store it as the delegate's post parameters. The caller then calls fireAPI, which passes the URL,
 * those parameters and the headers to the poster. The overloads without a map and both
 * prepareOutput methods return null, and the detail-to-JSON helpers only log and serialize.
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

public class DeleteAPI extends API {
				
	/**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail) {
		return null;
	}
	
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail, HashMap<String, String> detailNameMap) {
		
		// The detail argument is ignored and only the map reaches the delegate, so this acts like
		// the two-argument map overload.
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
		return null;
	}
	
	/**
	 * PARAMETER HELPER
	 * @param Map<String, String> posted parameter
	 * @return Map<String, String> posted parameter
	 */
	protected Map<String, String> convertParameters(Map<String, String> parameter) {
		// Logs the map in URL-parameter form under TAG and returns the very map it was given, not
		// a copy, so later changes by the caller still show in the delegate.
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
		// The delegate is read only at this point, so prepareAPIString must run first for its
		// parameters to be sent.
		return new IcubeResponse( hTTPRequestPoster.sendDELETERequestParam(
				serviceDelegate.getServiceURL(), serviceDelegate.getPostParameters(),serviceDelegate.getHeaders()));
	}
	
	/*
	 * ADDITIONAL METHODS
	 */    
	public String convertDetailtoJSON(Detail detail){
		Gson gson = new Gson();
		
		Logger.log("========== [" + TAG + "] ========== POST DETAIL ==========================\n"
				+ gson.toJson(detail) + "\n");
		
		return gson.toJson(detail);
	}
	
	public String convertDetailtoJSON(ArrayList<? extends Detail> detailList){
		Gson gson = new Gson();
		
		Logger.log("========== [" + TAG + "] ========== POST DETAIL ==========================\n"
				+ gson.toJson(detailList) + "\n");
		
		return gson.toJson(detailList);
	}
}
