/*
 * Sends GET requests with parameters and maps the JSON reply onto Detail objects. fireAPI reads
 * the URL, postParameters and headers from a ServiceDelegate prepared earlier. prepareOutput
 * checks the reply with isJSONValid before handing it to GSONReflection. It returns an empty list
 * when the text is null or invalid, or when mapping throws.
 */
package com.brivivex.rest.api.platform.implementations;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivivex.rest.api.platform.GSONReflection;
import com.brivivex.rest.api.platform.GetAPI;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class GetJsonAPI extends GetAPI {

	@Override
	public ArrayList<? extends Detail> prepareOutput(String jsonObject, Detail detail) {
		ArrayList<? extends Detail> responseList = new ArrayList<Detail>()  ;

		try {

			Logger.log("========== ["+TAG+"] =====>   "+jsonObject) ;

			if(jsonObject != null && isJSONValid(jsonObject)) {

				GSONReflection reflector = new GSONReflection() ;

				// Only the template's class is used; its field values are not read.
				responseList = (ArrayList<? extends Detail>) reflector.getList(detail.getClass(), jsonObject) ;
			}

		}catch(Exception e) {
			e.printStackTrace() ;
		}

		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(responseList.size()>0?responseList.get(0):"") ) ;
		return responseList ;
	}

	@Override
	public IcubeResponse fireAPI(ServiceDelegate sd) throws URISyntaxException, APIException {
		return 	new IcubeResponse(hTTPRequestPoster.sendGETParametrizedRequest(sd.getServiceURL(), sd.getPostParameters(), sd.getHeaders())) ;
	}


	/**
	 * Parses into a generic Object only to test syntax and discards the result; only a
	 * JsonSyntaxException yields false, and other exceptions reach the caller.
	 */
	public static boolean isJSONValid(String test) {
		try {
			new Gson().fromJson(test, Object.class);
			return true;
		} catch(JsonSyntaxException ex) { 
			return false;
		}
	}

}
