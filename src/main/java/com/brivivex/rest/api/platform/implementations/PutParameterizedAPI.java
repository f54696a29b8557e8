/*
 * Sends PUT requests whose payload is a string map converted by the inherited convertParameters
 * and stored as post parameters on the ServiceDelegate. Replies are read as JSON into Detail
 * lists. fireAPI sends the delegate's post parameters, not its params, so it relies on a
 * prepareAPIString overload having set them.
 */
package com.brivivex.rest.api.platform.implementations;

import com.brivivex.rest.api.platform.GSONReflection;
import com.brivivex.rest.api.platform.PutAPI;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class PutParameterizedAPI extends PutAPI {


	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
			HashMap<String, String> params) {
		java.util.Map<String, String> postParameters = convertParameters(params);
		serviceDelegate.setPostParameters(postParameters);
		return serviceDelegate;
	}

	@Override
	public ArrayList<? extends Detail> prepareOutput(String response,
			Detail typeRef) {

		// The list starts empty, so the size check in the log below works even when getList fails.
		ArrayList<? extends Detail> genericDetailList = new ArrayList<Detail>();
		try {
			Logger.log("========== ["+TAG+"] =====>   "+response);
			GSONReflection<Detail>  gsonReflection=new GSONReflection<Detail>();
			// No JSON validity check comes first; any failure in getList is printed and the empty
			// list is returned.
			genericDetailList =  (ArrayList<Detail>) gsonReflection.getList(typeRef.getClass(), response);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(genericDetailList.size()>0?genericDetailList.get(0):""));
		return genericDetailList;

	}

	@Override
	public ServiceDelegate prepareAPIString(
			ServiceDelegate serviceDelegate, Detail detail,
			HashMap<String, String> params) {
		// The detail is not used; only params become the payload.
		java.util.Map<String, String> postParameters = convertParameters(params);
		serviceDelegate.setPostParameters(postParameters);
		return serviceDelegate;
	}

	@Override
	public IcubeResponse fireAPI(ServiceDelegate serviceDelegate)
			throws URISyntaxException, APIException {
		okhttp3.Response response = null;

		try {
			// URI and API errors are rethrown unchanged.
			response = hTTPRequestPoster.sendPUTRequest(serviceDelegate.getServiceURL(),serviceDelegate.getPostParameters(),serviceDelegate.getHeaders());
		} catch (URISyntaxException e1) {
			throw e1;
		} catch (APIException e2) {
			throw e2;
		}

		return new IcubeResponse(response);
	}

}
