package com.brivivex.rest.api.platform;

import com.google.gson.Gson;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.ClassUtil;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.api.util.StringUtil;
import com.brivivex.rest.api.util.XMLUtil;
import com.brivivex.rest.exception.APIException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Every inherited overload, including fireAPI, returns null here. The work is done by the
 * protected helpers below.
 */
public class PutAPI extends API {
	
	/**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
			HashMap<String, String> detailNameMap) {
		return null;
	}
	
	@Override
 	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
 			ArrayList<? extends Detail> detailList) {
 		return null;
 	}
	
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail) {
		return null;
	}

	 /**
	 * DO NOT USE THIS METHOD
	 */
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate, Detail detail, HashMap<String, String> detailNameMap) {
		return null;
	}
	
	@Override
	public IcubeResponse fireAPI(ServiceDelegate serviceDelegate) throws URISyntaxException, APIException {
		return null;
	}
	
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

	/**
	 * PARAMETER HELPER
	 * @param Map<String, String> posted parameter
	 * @return String posted parameter JSON format
	 */
	protected String convertParametersIntoJson(Map<String, String> detailNameMap) {
		// Unlike convertParameters, this does not log the map. A map holding k=v yields {"k":"v"}.
		Gson gson = new Gson();
		return gson.toJson(detailNameMap);
	}
	
	/**
	 * PARAMETER HELPER
	 * @param Map<String, String> posted parameter
	 * @return Map<String, String> posted parameter
	 */
	protected Map<String, String> convertParameters(Map<String, String> parameter) {
		// Only logs the map under TAG and returns the same instance unchanged.
		Logger.log("========== [" + TAG + "] ========== POST PARAMS ==========================\n"
				+ StringUtil.getParamUrl(parameter) + "\n");
		return parameter;
	}
	
	/*
	 * ADDITIONAL METHODS
	 */    
	public String convertDetailtoJSON(Detail detail){
		Gson gson = new Gson();
		
		// The detail is serialized twice, once for the log and once for the return value.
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
	
	/**
	 * Walks only the fields declared by the detail's own class whose modifiers equal exactly
	 * Modifier.PRIVATE, meaning private without static or final. Lists and nested details become
	 * child elements named by detailName, and plain non-empty values become text elements.
	 */
	protected void convertDetailtoXml(Detail detail, Element doc) throws Exception {
		String fieldName = "";
       	try {
	       	for (Field field : detail.getClass().getDeclaredFields()) {
	       		if (Modifier.PRIVATE == field.getModifiers()) {
	               	fieldName = field.getName();
	               	
	               	field.setAccessible(true);
	               	// A null list or nested detail falls through to the last branch, which leaves
	               	// null values out.
	               	if (field.getType().equals(ArrayList.class) && field.get(detail) != null) {
	               		ArrayList<? extends Detail> list = (ArrayList<? extends Detail>) field.get(detail);
	           			for (Detail newDetail : list) {
	           				Element element = XMLUtil.createElement(
	           						(String) ClassUtil.getPublicFieldValueByObject("detailName",newDetail), doc);
	       					convertDetailtoXml(newDetail, element);
	       				}
	               	} else if (Detail.class.equals(field.getType().getSuperclass()) && field.get(detail) != null) {
	               		Detail newDetail = (Detail) field.get(detail);
	               		Element element = XMLUtil.createElement(
	           					(String) ClassUtil.getPublicFieldValueByObject("detailName",newDetail), doc);
	               		convertDetailtoXml(newDetail, element);
	               	} else {
	               		// Values that are null or empty are skipped, and so is the detailName
	               		// field, since it names the element rather than filling it.
	               		String obj = ClassUtil.getFieldValue( field, detail );
	               		if (obj != null && !"".equals(obj)
	                   			&& (!"detailName".equals(field.getName()))) {           			
	               			XMLUtil.createElement(field.getName(), obj, doc);
	       				}
	               	}
	       		}
	       	} 
	    } catch (IllegalAccessException iae) {
	       	// Both catches stop at the failing field and only print its name. The caller gets a
	       	// partly built element and no exception.
	       	System.out.println("++++++++++++++Illegal access exception+++++++++++++++" 
	       			+ iae.getMessage() + " - " + fieldName);
	    } catch (NullPointerException npe) {
	       	System.out.println("++++++++++++++Null pointer exception+++++++++++++++" 
	       			+ npe.getMessage() + " - " + fieldName);
	    }
	}
}
