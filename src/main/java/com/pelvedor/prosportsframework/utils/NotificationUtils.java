/*
 * Registers and manages a device's push-notification token with a server by sending small JSON
 * bodies over HTTP on a background thread. postNotificationToken picks a user agent by token kind,
 * stores it and the token in static fields, and POSTs the token. getNotifcationStatus and
 * setNotifcationStatus send the token, and for set an on/off switch, with a body-carrying GET or a
 * PUT, reusing the stored user agent. Each request runs in a new AsynchHttpClient that takes URL,
 * user agent and JSON as its three parameters and passes the response to an optional
 * ResponseHandler. entityToString and entityToJSON turn a response body into text or a JSONObject.
 */
package com.pelvedor.prosportsframework.utils;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtils
{
  /**
   * Written only by postNotificationToken; the get and set calls read savedUserAgentStr, which
   * stays null until a post has been made.
   */
  public static String savedUserAgentStr = null;
  public static String savedNotifyToken = null;

  // A POST request that reports itself as GET, so a GET can carry a body
  public static class HttpGetWithEntity extends HttpPost
  {
      public static final String METHOD_NAME = "GET";
      
      public HttpGetWithEntity(final URI uri) { super(uri); }
      /**
       * getMethod makes the request line say GET, while the HttpPost base still allows a body to
       * be attached.
       */
      public String getMethod() { return METHOD_NAME; }
      public HttpGetWithEntity(final String uri) {
          super(uri);
      }
      
  }

  /**
   * Reads the body line by line and appends "\n" after each line, so a non-empty result always
   * ends with a newline and "\r\n" endings become "\n". Returns "" if getContent throws; an
   * IOException while reading is rethrown unchecked, and the stream is closed in both cases.
   */
  public static String entityToString(HttpEntity inEntity) 
  {
  	InputStream in = null;
  	String result = "";
  	
  	try {
      in = inEntity.getContent();
    } catch (Exception e) {
      return result;
    }
  	
  	BufferedReader reader = new BufferedReader(new 	InputStreamReader(in));

		StringBuilder str = new StringBuilder();
		String nextLine = "";
		try {
			while ((nextLine = reader.readLine()) != null) {
				str.append(nextLine + "\n");
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		result = str.toString();

    return result;
  }

  /**
   * Returns null rather than throwing when the text is not valid JSON, including an empty body.
   */
  public static JSONObject entityToJSON(HttpEntity inEntity) 
  {
    JSONObject result = null;

		try {
			result = new JSONObject(entityToString(inEntity));
		} catch (JSONException je) {
		}
    return result;
  }

	public static class AsynchHttpClient extends AsyncTask<String, Void, String> 
	{
	  /**
	   * This default is always overwritten by the constructor.
	   */
	  HttpClientRequestType savedRequestType = HttpClientRequestType.GET_REQUESTTYPE;
  	ResponseHandler<Void> 	savedRespHandler = null;
  	
  	protected AsynchHttpClient(HttpClientRequestType inReqType, ResponseHandler<Void> inResponseHndlr) { 
  	  super();
  	  savedRequestType = inReqType;
  	  savedRespHandler = inResponseHndlr;
  	}
  	
  	
	  /**
	   * Any type other than POST or PUT maps to HttpGetWithEntity, so a GET can still carry the
	   * JSON body.
	   */
	  protected HttpEntityEnclosingRequestBase getRequestByType(HttpClientRequestType inReqType, String inReqURL) {
	  	HttpEntityEnclosingRequestBase  result;

	  	switch( inReqType ) {
	  	case POST_REQUESTTYPE : 
	  	  result = new HttpPost(inReqURL);
		  	break;
	  	case PUT_REQUESTTYPE : 
	  	  result = new HttpPut(inReqURL);
		  	break;
		  default:
				result = new HttpGetWithEntity(inReqURL); 
			  break;
	  	}
	  	return result;
	  }
	  
	  
    @Override
    protected String doInBackground(String... params) 
    {
      // params must hold URL, user agent and JSON body in this order; fewer than three throws
      // before the request is built.
      String 	requestURLStr = params[0];
			String 	userAgentStr = params[1];
			String    jsonStr = params[2];
			
      AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgentStr);
      
      try {
      	HttpEntityEnclosingRequestBase request = getRequestByType(savedRequestType, requestURLStr);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");

        // The JSON body is attached for every request type, GET included
        request.setEntity(new StringEntity(jsonStr));
        // With a handler, the handler consumes the response; without one, the returned response is
        // ignored.
        if ( savedRespHandler != null )
           httpClient.execute(request, savedRespHandler);
        else
           httpClient.execute(request);
      }
      catch (Exception e) {
        // Any failure, such as a network error, is only printed, and the task still returns null.
        e.printStackTrace();
      }
      finally {
        // Each task makes its own client, so it is closed after every request, whether it
        // succeeded or failed.
        httpClient.close();
      }
      return null;
    }

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public enum HttpClientRequestType { POST_REQUESTTYPE, PUT_REQUESTTYPE, GET_REQUESTTYPE }

	}

	public static void postNotificationToken(String notifyTokenStr, Boolean isADMToken)
	{
		// Both statics are overwritten on every call, even when the checks below skip the request;
		// a null isADMToken throws NullPointerException on unboxing.
		savedUserAgentStr = isADMToken? Const.NOTIFICATION_ADM_USER_AGENT : Const.NOTIFICATION_GCM_USER_AGENT;
		savedNotifyToken = notifyTokenStr;
		if ((Const.NOTIFICATION_POSTTOKEN_URL != null ) && (savedUserAgentStr != null) && (savedNotifyToken != null)) 
		{
		  JSONObject tokenJSONObject = new JSONObject( );
			try {
			  tokenJSONObject.put("deviceToken", savedNotifyToken);
			  // topic and userData are always sent as empty strings.
			  tokenJSONObject.put("topic", "");
			  tokenJSONObject.put("userData", "");
			} catch (JSONException e) {
		    e.printStackTrace();
			}
	
			// No handler is given, so the server's reply to the registration is ignored.
			AsynchHttpClient notifyClient = new AsynchHttpClient(AsynchHttpClient.HttpClientRequestType.POST_REQUESTTYPE, null);
			notifyClient.execute( Const.NOTIFICATION_POSTTOKEN_URL, savedUserAgentStr, tokenJSONObject.toString());
		}
	}
  
  public static void getNotifcationStatus(String notifyTokenStr, ResponseHandler<Void> inRespHandler)
  {
    JSONObject tokenJSONObject = new JSONObject( );
    // Nothing is sent if the URL or token is null; the user agent is not checked, so it is null
    // unless postNotificationToken ran earlier.
    if (Const.NOTIFICATION_GETTOKENSTATUS_URL != null && notifyTokenStr != null) 
    {
      try {
        tokenJSONObject.put("deviceToken", notifyTokenStr);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Sent as a GET with the JSON body attached, and the caller's handler receives the response.
      AsynchHttpClient notifyClient = new AsynchHttpClient(AsynchHttpClient.HttpClientRequestType.GET_REQUESTTYPE, inRespHandler);
      notifyClient.execute( Const.NOTIFICATION_GETTOKENSTATUS_URL, savedUserAgentStr, tokenJSONObject.toString());
    }

  }
  
  public static void setNotifcationStatus(String notifyTokenStr, boolean isTokenEnabled, ResponseHandler<Void> inRespHandler)
  {
    JSONObject tokenJSONObject = new JSONObject( );
    if (Const.NOTIFICATION_SETTOKENSTATUS_URL != null && notifyTokenStr != null) 
    {
      try {
        tokenJSONObject.put("deviceToken", notifyTokenStr);
        // deviceSwitch is sent as a JSON boolean.
        tokenJSONObject.put("deviceSwitch", isTokenEnabled);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Sent as a PUT, with the caller's handler receiving the response.
      AsynchHttpClient notifyClient = new AsynchHttpClient(AsynchHttpClient.HttpClientRequestType.PUT_REQUESTTYPE, inRespHandler);
      notifyClient.execute( Const.NOTIFICATION_SETTOKENSTATUS_URL, savedUserAgentStr, tokenJSONObject.toString());
    }

  }
  
  
}
