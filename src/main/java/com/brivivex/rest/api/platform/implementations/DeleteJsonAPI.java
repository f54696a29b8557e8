/*
 * Sends DELETE requests whose parameters come from a map, and maps the JSON reply onto Detail
 * objects. Both prepareAPIString overloads store the converted map as the delegate's
 * postParameters. fireAPI then sends those parameters with the delegate's URL and headers.
 * prepareOutput turns the reply text into a list of objects of the template detail's class.
 */
package com.brivivex.rest.api.platform.implementations;

import com.brivivex.rest.api.platform.DeleteAPI;
import com.brivivex.rest.api.platform.GSONReflection;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class DeleteJsonAPI extends DeleteAPI {

	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate sd, HashMap<String, String> parameters) {
		// The ServiceDelegate is changed in place and the same instance is returned.
		sd.setPostParameters(this.convertParameters(parameters)) ;
		return sd ;
	}

	@Override
	public ArrayList<? extends Detail> prepareOutput(String jsonObject, Detail detail) {
		ArrayList<? extends Detail> responseList = new ArrayList<Detail>()  ;

		try {

			Logger.log("========== ["+TAG+"] =====>   "+jsonObject) ;

			GSONReflection reflector = new GSONReflection() ;

			// Only the template's runtime class is used. No validity check runs first, so any
			// exception from null or malformed text is printed and the empty list is returned.
			responseList = (ArrayList<? extends Detail>) reflector.getList(detail.getClass(), jsonObject) ;


		}catch(Exception e) {
			e.printStackTrace() ;
		}

		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(responseList.size()>0?responseList.get(0):"") ) ;
		return responseList ;
	}
	
    @Override
    public ServiceDelegate prepareAPIString(ServiceDelegate sd, Detail detail, HashMap<String, String> parameters) {
    	
	  	// The detail argument is ignored here; only the supplied map is converted.
	  	sd.setPostParameters(this.convertParameters(parameters)) ;
        
        return sd ;
    }

	
	@Override
	public IcubeResponse fireAPI(ServiceDelegate sd) throws URISyntaxException, APIException {
		// Reads postParameters, so a prepareAPIString call must come before this.
		return 	new IcubeResponse(hTTPRequestPoster.sendDELETERequest(sd.getServiceURL(), sd.getPostParameters(), sd.getHeaders())) ;
	}

	

	
}
