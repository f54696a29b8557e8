/*
 * Sends Detail objects or string maps as a JSON body in an HTTP PUT and parses JSON replies into
 * Detail lists with GSONReflection. Each prepareAPIString stores the JSON on the ServiceDelegate
 * with setParams, and fireAPI later sends it with the delegate's URL and headers.
 */
package com.brivivex.rest.api.platform.implementations;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

public class PutJsonAPI extends PutAPI {

  @Override
  public ServiceDelegate prepareAPIString(
      ServiceDelegate serviceDelegate, Detail detail) {
    String json = convertDetailtoJSON(detail);
    serviceDelegate.setParams(json);
    return serviceDelegate;
  }

  @Override
  public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
                                          ArrayList<? extends Detail> detail) {
    String json = convertDetailtoJSON(detail);
    serviceDelegate.setParams(json);
    return serviceDelegate;
  }

  @Override
  public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
                                          HashMap<String, String> parameters) {
    String json = convertParametersIntoJson(parameters);
    serviceDelegate.setParams(json);
    return serviceDelegate;
  }

  /**
   * A null reply or one Gson cannot parse yields an empty list. Otherwise the reply is read as a
   * list of typeRef's runtime class, and a failure there is printed and also leaves the list
   * empty.
   */
  @SuppressWarnings("unchecked")
  @Override
  public ArrayList<? extends Detail> prepareOutput(String response,
                                                   Detail typeRef) {
    ArrayList<? extends Detail> genericDetailList = new ArrayList<Detail>();
    try {
      Logger.log("========== [" + TAG + "] =====>   " + response);
      if (response != null) {

        if (isJSONValid(response)) {
          GSONReflection<Detail> gsonReflection = new GSONReflection<Detail>();
          genericDetailList = (ArrayList<Detail>) gsonReflection.getList(
              typeRef.getClass(), response);
        }

      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    Logger.log("========== [" + TAG + "] =====>>>>>>>>>>>" + (genericDetailList.size() > 0 ? genericDetailList.get(0) : ""));
    return genericDetailList;

  }

  /**
   * A string is valid when Gson can parse it into a plain Object. Only JsonSyntaxException counts
   * as invalid; other exceptions reach the caller.
   */
  public static boolean isJSONValid(String jsonInString) {

    try {
      Gson gson = new Gson();
      gson.fromJson(jsonInString, Object.class);
      return true;

    } catch (JsonSyntaxException ex) {
      return false;
    }
  }

  /**
   * This overload returns null rather than a list, so its callers must handle null.
   */
  @Override
  public ArrayList<? extends Detail> prepareOutput(String response,
                                                   ArrayList<? extends Detail> alist) {
    return null;
  }

  /**
   * Only the detail is serialized; the parameters map does not reach the body.
   */
  @Override
  public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
                                          Detail detail, HashMap<String, String> parametaers) {
    String json = convertDetailtoJSON(detail);
    serviceDelegate.setParams(json);
    return serviceDelegate;
  }

  /**
   * URI and API errors are rethrown unchanged, and the okhttp3 response is wrapped as it is.
   */
  @Override
  public IcubeResponse fireAPI(ServiceDelegate serviceDelegate)
      throws URISyntaxException, APIException {
    okhttp3.Response response = null;
    try {
      response = hTTPRequestPoster.sendPUTRequest(serviceDelegate.getServiceURL(),
          serviceDelegate.getParams(), serviceDelegate.getHeaders());
    } catch (URISyntaxException e1) {
      throw e1;
    } catch (APIException e2) {
      throw e2;
    }

    return new IcubeResponse(response);
  }

}
