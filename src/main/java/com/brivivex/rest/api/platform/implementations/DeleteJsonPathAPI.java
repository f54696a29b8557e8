/*
 * Maps the JSON reply of a DELETE call onto Detail objects of the template detail's class; request
 * preparation and sending come from DeleteAPI.
 */
package com.brivivex.rest.api.platform.implementations;

import com.brivivex.rest.api.platform.DeleteAPI;
import com.brivivex.rest.api.platform.GSONReflection;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.util.Logger;

import java.util.ArrayList;

public class DeleteJsonPathAPI extends DeleteAPI {


	@Override
	public ArrayList<? extends Detail> prepareOutput(String jsonObject, Detail detail) {
		ArrayList<? extends Detail> responseList = new ArrayList<Detail>()  ;

		try {

			Logger.log("========== ["+TAG+"] =====>   "+jsonObject) ;

			GSONReflection reflector = new GSONReflection() ;

			// Null or malformed text reaches the reflector unchecked; any exception is printed and
			// the empty list from above is returned.
			responseList = (ArrayList<? extends Detail>) reflector.getList(detail.getClass(), jsonObject) ;


		}catch(Exception e) {
			e.printStackTrace() ;
		}

		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(responseList.size()>0?responseList.get(0):"") ) ;
		return responseList ;
	}



}
