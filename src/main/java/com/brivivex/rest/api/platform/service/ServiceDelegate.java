/*
 * Holds the settings for one service call: host, service name, class path, type, parameters and
 * headers. The endpoint URL is rebuilt from host and service name on every getServiceURL call, so
 * a value passed to setServiceURL is overwritten on the next read. getHeaders always returns a
 * map, never null.
 */
package com.brivivex.rest.api.platform.service;

import com.brivivex.rest.api.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ServiceDelegate {

	private String host;
	private String ServiceName;
	private String ServiceType;
	private String serviceURL;
	private String ServiceClassPath;
	private String params;
	private Map<String, String> postParameters;
    private HashMap<String, String> headersMap;
    private String paramType;

    public void setHeadersMap(HashMap<String, String> headersMap) {
        this.headersMap = headersMap;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public Map<String, String> getPostParameters() {
        return postParameters;
    }

    public void setPostParameters(Map<String, String> postParameters) {
        this.postParameters = postParameters;
    }

    /**
     * The host has no setter, so it stays fixed after construction.
     */
    public ServiceDelegate(String host, String serviceName,final String ServiceClassPath,final String serviceType) {
		this.host = host;
		this.ServiceName = serviceName;
		this.ServiceClassPath = ServiceClassPath;
		this.ServiceType = serviceType;
	}
	
	public String getServiceName() {
		return ServiceName;
	}
	
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getServiceClassPath() {
		return ServiceClassPath;
	}
	public void setServiceClassPath(String serviceClassPath) {
		ServiceClassPath = serviceClassPath;
	}
	public String getServiceType() {
		return ServiceType;
	}
	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}
	public String getServiceURL() {
		serviceURL =  getHost()+getServiceName() ;
		// Logger prints only in DEBUG mode.
		Logger.log(serviceURL);
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	
	public String getHost() {
		return host;
	}
	
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}

    public HashMap<String, String> getHeaders() {
        // A null or empty map yields a fresh empty map, so callers can iterate without a null
        // check, but entries put into that fresh map are not kept.
        if(headersMap!=null && headersMap.size()>0){
            return headersMap;
        }
        return new HashMap<String, String>();
    }
	
}
