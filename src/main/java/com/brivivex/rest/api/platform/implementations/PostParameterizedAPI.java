/*
 * Sends POST requests whose form parameters come either from a ready map or from the fields of a
 * Detail, and maps the JSON reply onto Details. Every prepareAPIString overload stores a map in
 * the delegate's postParameters, and fireAPI sends it with the URL and headers. prepareOutput
 * checks the reply with isJSONValid before handing it to GSONReflection. It returns an empty list
 * when the text is null or invalid, or when mapping throws.
 */
package com.brivivex.rest.api.platform.implementations;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivivex.rest.api.platform.GSONReflection;
import com.brivivex.rest.api.platform.PostAPI;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class PostParameterizedAPI extends PostAPI {

	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate sd, HashMap<String, String> parameters) {
    
    // The converted map replaces the delegate's postParameters, and the same delegate is returned.
    sd.setPostParameters(this.convertParameters(parameters)) ;
    
        return sd ;
    }


	@Override
	public ArrayList<? extends Detail> prepareOutput(String jsonObject, Detail detail) {
		ArrayList<? extends Detail> responseList = new ArrayList<Detail>()  ;

		try {

			Logger.log("========== ["+TAG+"] =====>   "+jsonObject) ;

			if(jsonObject != null && isJSONValid(jsonObject)) {

				GSONReflection reflector = new GSONReflection() ;

				// Only the template's class is used; mapping exceptions are printed and leave the
				// list empty.
				responseList = (ArrayList<? extends Detail>) reflector.getList(detail.getClass(), jsonObject) ;
			}

		}catch(Exception e) {
			e.printStackTrace() ;
		}

		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(responseList.size()>0?responseList.get(0):"") ) ;
		return responseList ;
	}
	
    @Override
    public ServiceDelegate prepareAPIString(ServiceDelegate sd, Detail detail, HashMap<String, String> parameters) {
      
    	
	  	// The detail is ignored; only the supplied map is converted.
	  	sd.setPostParameters(this.convertParameters(parameters)) ;
        
        return sd ;
    }

    @Override
    public ServiceDelegate prepareAPIString(ServiceDelegate sd, Detail detail) {
    	
		try {
       
			// A new map is filled by detailToParams and stored only after that succeeds. If it
			// throws, the error is printed and the delegate is returned with its postParameters
			// unchanged.
			HashMap<String, String> parameters = new HashMap<String, String>() ;

			this.detailToParams(detail, parameters) ;
			
	        sd.setPostParameters(parameters) ;
	        
		}catch(Exception e) {
			e.printStackTrace() ;
		}
        
        return sd ;
    }
    

	@Override
	public IcubeResponse fireAPI(ServiceDelegate sd) throws URISyntaxException, APIException {
		// Sends postParameters, so one of the prepareAPIString overloads must run first.
		return 	new IcubeResponse(hTTPRequestPoster.sendPOSTRequest(sd.getServiceURL(), sd.getPostParameters(), sd.getHeaders())) ;

	}

	/**
	 * Tests syntax by parsing into Object and discarding the result; only a JsonSyntaxException
	 * gives false.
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
