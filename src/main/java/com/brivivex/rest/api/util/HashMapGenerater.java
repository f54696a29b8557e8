package com.brivivex.rest.api.util;

import java.util.HashMap;

public class HashMapGenerater {

	/**
	 * Returns a new mutable HashMap holding exactly one entry, the given key and value.
	 */
	public static HashMap<String,String> generat(String key,String value){
		
		HashMap<String,String> generateMap = new HashMap<String, String>();
		generateMap.put(key, value);
		return generateMap;
	}
}
