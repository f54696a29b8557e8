/*
 * Runs one remote call described by a ServiceDelegate. It loads the API class named by the
 * delegate's class path through reflection and tags it with the service name. The API builds the
 * request delegate, custom headers are attached, the request is fired, and the response message is
 * turned into a list of Detail objects. The overloads differ in what feeds the request, which
 * detail shapes the output, and whether failures come back as null or are thrown.
 */
package com.brivivex.rest.api.platform.factory;

import com.brivivex.rest.api.platform.API;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class APIFactory {

	/**
	 * Builds the request from clientDetail and parses the reply against it too. Any exception,
	 * from loading the class through parsing, is printed and ends in a null return, so null covers
	 * both a missing class path and a failed call.
	 */
	public ArrayList<? extends Detail> runAPI(ServiceDelegate service, Detail clientDetail, HashMap<String, String> customHeaders)
	{
		try {
			if(service==null || service.getServiceClassPath()==null
					|| "".equals(service.getServiceClassPath()))
				return null;
			// The named class must implement API and have an accessible no-argument constructor,
			// otherwise the reflective call or the cast throws and the catch returns null.
			API api = (API)Class.forName(service.getServiceClassPath()).newInstance();
			api.setTAG(service.getServiceName());
			// Headers go on the delegate returned by prepareAPIString, because that object, not
			// the one passed in, is what fireAPI receives.
			ServiceDelegate serviceDelegate = api.prepareAPIString(service, clientDetail);
			serviceDelegate.setHeadersMap(customHeaders);
			IcubeResponse response = api.fireAPI(serviceDelegate);
			ArrayList<? extends Detail> apiDetailList = api.prepareOutput(response.getResponseMsg(),clientDetail);
			// Only the first element carries the status code; a null or empty list is returned
			// without it.
			if(apiDetailList!=null && apiDetailList.size()>0)
				apiDetailList.get(0).setStatusCode(response.getStatusCode());
			return apiDetailList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same flow, but the reply is parsed against returnDetail, so input and output can be
	 * different Detail types.
	 */
	public ArrayList<? extends Detail> runAPI(ServiceDelegate service, Detail clientDetail, Detail returnDetail, HashMap<String, String> customHeaders)
	{
		try {
			if(service==null || service.getServiceClassPath()==null
					|| "".equals(service.getServiceClassPath()))
				return null;
			API api = (API)Class.forName(service.getServiceClassPath()).newInstance();
			api.setTAG(service.getServiceName());
			ServiceDelegate serviceDelegate = api.prepareAPIString(service, clientDetail);
			serviceDelegate.setHeadersMap(customHeaders);
			IcubeResponse response = api.fireAPI(serviceDelegate);
			ArrayList<? extends Detail> apiDetailList = api.prepareOutput(response.getResponseMsg(),returnDetail);
			if(apiDetailList!=null && apiDetailList.size()>0)
				apiDetailList.get(0).setStatusCode(response.getStatusCode());
			return apiDetailList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only class loading is guarded: reflection failures return null, while errors from building,
	 * firing or parsing reach the caller.
	 */
	public ArrayList<? extends Detail> runAPI(ServiceDelegate service, Detail clientDetail, HashMap<String, String> paramOn,
			HashMap<String, String> customHeaders) throws APIException, URISyntaxException
	{
		API api = null;
		try {
			if(service!=null && service.getServiceClassPath()!=null
					&& !"".equals(service.getServiceClassPath()))
				api = (API)Class.forName(service.getServiceClassPath()).newInstance();
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		api.setTAG(service.getServiceName());
		ServiceDelegate serviceDelegate = api.prepareAPIString(service, clientDetail,paramOn);
		serviceDelegate.setHeadersMap(customHeaders);
		IcubeResponse response = api.fireAPI(serviceDelegate);
		ArrayList<? extends Detail> apiDetailList = api.prepareOutput(response.getResponseMsg(),clientDetail);
		if(apiDetailList!=null && apiDetailList.size()>0)
			apiDetailList.get(0).setStatusCode(response.getStatusCode());
		return apiDetailList;
	}

	/**
	 * Builds the request from paramOn alone and returns the raw IcubeResponse without parsing.
	 */
	public IcubeResponse runAPI(ServiceDelegate service, HashMap<String, String> paramOn,
			HashMap<String, String> customHeaders) throws APIException, URISyntaxException
	{
		API api = null;
		try {
			if(service!=null && service.getServiceClassPath()!=null
					&& !"".equals(service.getServiceClassPath()))
				api = (API)Class.forName(service.getServiceClassPath()).newInstance();
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		api.setTAG(service.getServiceName());
		ServiceDelegate serviceDelegate = api.prepareAPIString(service, paramOn);
		serviceDelegate.setHeadersMap(customHeaders);
		return api.fireAPI(serviceDelegate);
	}

	/**
	 * Builds one request from a whole list of details and parses the reply against returnDetail;
	 * errors become null.
	 */
	public ArrayList<? extends Detail> runAPI(ServiceDelegate service, ArrayList<? extends Detail> clientDetailList, Detail returnDetail, HashMap<String, String> customHeaders)
	{
		try {
			if(service==null || service.getServiceClassPath()==null
					|| "".equals(service.getServiceClassPath()))
				return null;
			API api = (API)Class.forName(service.getServiceClassPath()).newInstance();
			api.setTAG(service.getServiceName());
			ServiceDelegate serviceDelegate = api.prepareAPIString(service, clientDetailList);
			serviceDelegate.setHeadersMap(customHeaders);
			IcubeResponse response = api.fireAPI(serviceDelegate);
			ArrayList<? extends Detail> apiDetailList = api.prepareOutput(response.getResponseMsg(),returnDetail);
			if(apiDetailList!=null && apiDetailList.size()>0)
				apiDetailList.get(0).setStatusCode(response.getStatusCode());
			return apiDetailList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * No setHeadersMap call is made, so the delegate goes to fireAPI with only the headers it
	 * already holds.
	 */
	public ArrayList<? extends Detail> runAPI(ServiceDelegate service, Detail clientDetail) throws APIException, URISyntaxException
	{
		API api = null;
		try {
			if(service!=null && service.getServiceClassPath()!=null
					&& !"".equals(service.getServiceClassPath()))
				api = (API)Class.forName(service.getServiceClassPath()).newInstance();
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		api.setTAG(service.getServiceName());
		IcubeResponse response = api.fireAPI(api.prepareAPIString(service, clientDetail));
		ArrayList<? extends Detail> apiDetailList = api.prepareOutput(response.getResponseMsg(),clientDetail);
		if(apiDetailList!=null && apiDetailList.size()>0)
			apiDetailList.get(0).setStatusCode(response.getStatusCode());
		return apiDetailList;
	}

}
