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
 * protected helpers for parameter maps, JSON and XML.
 */
public class PostAPI extends API {

	/* Abstract Method Not Used */
	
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
	 * @return Map<String, String> posted parameter
	 */
	protected Map<String, String> convertParameters(Map<String, String> parameter) {
		Logger.log("========== [" + TAG + "] ========== POST PARAMS ==========================\n"
				+ StringUtil.getParamUrl(parameter) + "\n");
		return parameter;
	}
	
	/**
	 * PARAMETER HELPER
	 * @param Map<String, String> posted parameter
	 * @return String posted parameter JSON format
	 */
	protected String convertParametersToJson(Map<String, String> parameter) {
		Gson gson = new Gson();
		// Logs the map before serializing it. A map holding id=7 yields {"id":"7"}.
		return gson.toJson(convertParameters(parameter));
	}
	
	/*
	 * ADDITIONAL METHODS
	 */    
	public String convertDetailtoJSON(Detail detail){
		Gson gson = new Gson();
		
		Logger.log("========== [" + TAG + "] ==========  POST DETAIL ==========================\n"
				+ gson.toJson(detail) + "\n");
		return gson.toJson(detail);
	}
	
	/**
	 * Walks only the fields declared by the detail's own class, so inherited fields are skipped.
	 * The check Modifier.PRIVATE == getModifiers() matches plain private fields only: private final (18) and
	 * private static (10) fields are left out.
	 */
	protected void convertDetailtoXml(Detail detail, Element doc) throws Exception {
		String fieldName = "";
       	try {
	       	for (Field field : detail.getClass().getDeclaredFields()) {
	       		if (Modifier.PRIVATE == field.getModifiers()) {
	               	fieldName = field.getName();
	               	
	               	field.setAccessible(true);
	               	// Each list item becomes a child element named by its public detailName, and
	               	// the item is converted recursively. A null list or nested detail falls through
	               	// to the plain branch, which leaves null values out.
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
	               		// Plain values become text elements named after the field. Null values,
	               		// empty values and detailName itself are left out.
	               		String obj = ClassUtil.getFieldValue( field, detail );
	               		if (obj != null && !"".equals(obj)
	                   			&& (!"detailName".equals(field.getName()))) {           			
	               			XMLUtil.createElement(field.getName(), obj, doc);
	       				}
	               	}
	       		}
	       	} 
	    } catch (IllegalAccessException iae) {
	       	// Both catches stop the walk at the failing field and only print it. The caller gets a
	       	// partly built element and no exception.
	       	System.out.println("++++++++++++++Illegal access exception+++++++++++++++" 
	       			+ iae.getMessage() + " - " + fieldName);
	    } catch (NullPointerException npe) {
	       	System.out.println("++++++++++++++Null pointer exception+++++++++++++++" 
	       			+ npe.getMessage() + " - " + fieldName);
	    }
	}
	
	public String convertDetailtoJSON(ArrayList<? extends Detail> detailList){
		Gson gson = new Gson();
		
		Logger.log("========== [" + TAG + "] ==========  POST DETAIL ==========================\n"
				+ gson.toJson(detailList) + "\n");
		return gson.toJson(detailList);
	}

	/**
	 * Uses the same field filter as convertDetailtoXml, but only for plain values. Each value is
	 * put under the field name and replaces any existing entry with that key.
	 */
	protected void detailToParams(Detail detail, Map<String, String> params) {
		try {
	       	for (Field field : detail.getClass().getDeclaredFields()) {
	       		if (Modifier.PRIVATE == field.getModifiers()) {
	       			field.setAccessible(true);
	       			// Only plain fields become parameters; lists and nested details are skipped
	       			if (!field.getType().equals(ArrayList.class)
	       					&& !Detail.class.equals(field.getType().getSuperclass())) {
	               		String obj = ClassUtil.getFieldValue( field, detail );
	               		if (obj != null && !"".equals(obj)
	                   			&& (!"detailName".equals(field.getName()))) {           			
	               			params.put(field.getName(), obj);
	       				}
	               	}
	       		}
	       	} 
	    } catch (IllegalAccessException iae) {
	       	// A failure stops filling at that field. Entries already added stay in params.
	       	System.out.println("++++++++++++++Illegal access exception+++++++++++++++" 
	       			+ iae.getMessage());
	    } catch (NullPointerException npe) {
	       	System.out.println("++++++++++++++Null pointer exception+++++++++++++++" 
	       			+ npe.getMessage());
	    }
	}
}
