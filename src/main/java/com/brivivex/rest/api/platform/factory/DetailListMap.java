/*
 * Exposes one shared static map from names to classes; each getMap call maps messageDetail to
 * Detail and returns that same map.
 */
package com.brivivex.rest.api.platform.factory;

import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.HashMap;

public abstract class DetailListMap {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap<String,Class> map = new HashMap();

	public static HashMap<String, Class> getMap() {
		map.put("messageDetail", Detail.class);
		return map;
	}
}
