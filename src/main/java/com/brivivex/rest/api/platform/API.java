/*
 * Defines the contract for the HTTP-verb handlers. prepareAPIString loads a ServiceDelegate with
 * parameters or details. fireAPI sends that delegate through the hTTPRequestPoster and wraps the
 * reply in an IcubeResponse. prepareOutput turns reply text into a list of details. Each instance
 * creates its own poster along with the object, and TAG is a per-instance label that handlers put
 * into their log lines.
 */
package com.brivivex.rest.api.platform;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.HTTPRequestPoster;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.exception.APIException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class API {
	
	//HTTP request poster
	protected HTTPRequestPoster hTTPRequestPoster = new HTTPRequestPoster();
	
	/**
	 * Starts empty, so log lines show "[]" until setTAG is called.
	 */
	public String TAG = "";
	
	public void setTAG(String TAG) {
		this.TAG = TAG;
	}
	
	abstract public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail);
	
	abstract public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail, HashMap<String, String> parameter);
	
	abstract public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, HashMap<String, String> parameter);
	
	abstract public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, ArrayList<? extends Detail> detailList);
	
	abstract public IcubeResponse fireAPI(ServiceDelegate serviceDelegate) throws URISyntaxException, APIException;
	
	abstract public ArrayList<? extends Detail> prepareOutput(String output, Detail detail);
	
	abstract public ArrayList<? extends Detail> prepareOutput(String output, ArrayList<? extends Detail> detail);
}
