/*
 * Turns JSON reply text into lists of objects of a requested class. getList picks MessageDetail or
 * the requested class from substrings of the reply. getObjectListFromJson wraps a single JSON
 * object in a one-element list and sends arrays to fromJsonList. fromJsonList asks the shared
 * Gson, which reads dates as yyyy-MM-dd'T'HH:mm:ss, for a typed List. Parse failures are printed
 * and returned as null.
 */
package com.brivivex.rest.api.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;

import java.util.ArrayList;
import java.util.List;

public class GSONReflection<className> {

	Gson gson;

	public GSONReflection() {
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();
	}

	public List<?> getList(Class<?> className, String response)
			throws InstantiationException, IllegalAccessException {
		// A colon before the first quote also lands in the catch: for {a:"b"} the colon is at 2
		// and the quote at 3, so substring(4, 1) throws.
		try {
			// Throws for responses without a quote or colon, treated as an empty data set
			response.substring(response.indexOf('"') + 1,
					response.indexOf(":") - 1);
			if (response.contains("errorMessage"))
				return getObjectListFromJson(MessageDetail.class, response);
			else if (response.contains("successMessage")
					&& (!response.contains("username")))
				return getObjectListFromJson(MessageDetail.class, response);
			else
				return getObjectListFromJson(className, response);
		} catch (StringIndexOutOfBoundsException e) {
			// Builds a one-element list holding a MessageDetail with status 420, serializes it and
			// parses it back, so callers get the same list shape as for a real error reply.
			List<Object> gsonResponseDetails = new ArrayList<Object>();
			MessageDetail messageDetail;
			messageDetail = new MessageDetail();
			messageDetail.setStatusCode("420");
			messageDetail.setErrorMessage("Empty data set");
			gsonResponseDetails.add(messageDetail);
			Gson gson = new Gson();
			response = gson.toJson(gsonResponseDetails);

			return getObjectListFromJson(MessageDetail.class, response);
		}
	}

	public List<?> getObjectListFromJson(Class className, String responseFrmServ)
			throws InstantiationException, IllegalAccessException {
		try {
			JsonElement jelement = new JsonParser().parse(responseFrmServ);
			if (jelement.isJsonArray()) {
				return fromJsonList(responseFrmServ, className);
			} else {
				List<Object> gsonResponseDetails = new ArrayList<Object>();

				// newInstance needs an accessible no-argument constructor; otherwise the exception
				// is caught below and null is returned.
				gsonResponseDetails.add(gson.fromJson(responseFrmServ,
						className.newInstance().getClass()));
				return gsonResponseDetails;
			}
		} catch (Exception exe) {
			System.out.println("Error ===>>>" + exe.getMessage());
			StackTraceElement[] stackTraceElements = exe.getStackTrace();
			for (StackTraceElement stackTraceElement : stackTraceElements) {
				System.out.println("===>>>" + stackTraceElement);
			}
			return null;
		}
	}

	public <T> List<T> fromJsonList(String json, Class<T> clazz) {
		TypeToken<?> modifiedTypeToken = TypeToken.getParameterized(
				List.class, clazz);
		List<T> objects = null;
		try {
			objects = gson.fromJson(json, modifiedTypeToken.getType());
		} catch (JsonSyntaxException jse) {
			System.out.println("===>>>"+ clazz.toString());
			jse.printStackTrace();
		}
		return objects;
	}
}
