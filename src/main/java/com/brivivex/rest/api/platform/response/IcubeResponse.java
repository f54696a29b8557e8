/*
 * Wraps an OkHttp response as a status code string plus a body string, swapping the server body
 * for a JSON error list when StatusCode has a message for that code. The constructor does all the
 * work and reads the body once, so responseString ends up holding either the raw body or the
 * custom JSON. getResponseString and getResponseMsg return that same field. A null response
 * produces status "420" and a connection message instead. getResponseCode reads the wrapped
 * response directly, so it needs a non-null one.
 */
package com.brivivex.rest.api.platform.response;

import com.google.gson.Gson;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.Response;

public class IcubeResponse {
	private Response response = null;  
    private String statusCode;
    private String responseString;
   
    public IcubeResponse(Response response){        
    	
    	if(response!=null){
    	 	setResponse(response) ;
           	String apiResposeString="";
            // Kept as text because StatusCode keys are strings such as "500".
            setStatusCode(""+response.code());
            // A non-null lookup means a mapped error code; the server body is then read only for
            // the console dump and replaced by the mapped message.
            if(StatusCode.getInstance().exist(statusCode)!=null){
              try {
            	  // An OkHttp body can be consumed only once, so it is read once per branch and
            	  // never again.
            	  apiResposeString = response.body().string();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
              // For example, code 503 becomes a JSON array with one MessageDetail carrying the 503
              // text.
              responseString=createCustomMessage(StatusCode.getInstance().exist(statusCode));
            	System.out.println("=========== Server side errors =============>>>>>>\n"+"" +                        		
               			"apiResposeString = "+ apiResposeString + "\nstatusCode="+statusCode+" message="+StatusCode.getInstance().exist(statusCode)+"  response=== "+ responseString);
            }else{
            	try {
					// Unmapped codes, including 2xx and 401, keep the raw body; if reading fails,
					// responseString stays null.
					responseString = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}            	
            }   
            
    	}else{
    		// No HTTP exchange happened, so this code comes from here, not from the server.
    		setStatusCode("420");
    		responseString=createCustomMessage("Unable to connect with the server. Please check your internet connection and try again.");
    	}    	
    }
      
    public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}
	
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public int getResponseCode() {
        return response.code();
    }
 
    public String getResponseMsg() {
        return responseString;
    }
 
    /**
     * Lines are joined with no separator, so "a\nb" becomes "ab".
     */
    public String convertStreamToString(InputStream inputStream) {
 
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } 
            return sb.toString();
    }
   
    /**
     * Builds the same shape for every error: a JSON array holding one serialized MessageDetail
     * with the given text.
     */
    private String createCustomMessage(String errorMessage){      
    	 ArrayList<MessageDetail> errorList=new ArrayList<MessageDetail>() ;  	 
    	 MessageDetail mDetail=new MessageDetail();
    	 mDetail.setErrorMessage(errorMessage);
    	 errorList.add(mDetail);
    	Gson gson = new Gson();
    	return gson.toJson(errorList);
    }
}
