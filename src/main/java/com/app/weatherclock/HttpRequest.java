/*
 * Wraps a single HTTP call made with the Apache HttpClient API. The caller passes the URL to the
 * constructor, adds name/value parameters with chainable addParam calls, then calls execute with
 * GET or POST. execute turns the parameters into a query string or a UTF-8 form body, copies the
 * headers list onto the request and hands it to send. send runs the request on a new
 * DefaultHttpClient and stores the status code, reason phrase and response text in public fields
 * for the caller to read afterwards. Failures are only printed, so those fields keep their earlier
 * values, null or 0 at first.
 */
package com.app.weatherclock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpRequest {

   public String url;
   public int statusCode;
   public String reasonPhrase;
   /**
    * Response text as returned by readStream; stays null if no response so far had an entity.
    */
   public String body;

   public ArrayList<NameValuePair> params;
   public ArrayList<NameValuePair> headers;

   //Allowable HTTP methods
   public enum HttpMethod {
      GET,
      POST
   }

   /**
    * @param url
    *            String URL of serverside API...
    */
   public HttpRequest(String url) {
      this.url = url;

      // instantiates parameter holding objects
      params = new ArrayList<NameValuePair>();
      headers = new ArrayList<NameValuePair>();
   }
   
   /**
    * Reads the whole stream line by line with the platform default charset and appends a newline
    * after every line, so 'a\r\nb' comes back as 'a\nb\n'. An IOException while reading is printed
    * and the text read so far is returned; the stream is closed in every case.
    */
   public static String readStream(InputStream is) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      String line = null;


      try {
         while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            is.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      return sb.toString();
   }

   /**
    * adds a new HTTP parameter 
    * i.e."?paramName=paramValue" to current HTTPRequest object.
    * 
    * @param paramName
    *            String parameter name
    * @param paramValue
    *            String parameter value
    */
   public HttpRequest addParam(String paramName, String paramValue) {
      this.params.add(new BasicNameValuePair(paramName, paramValue));
      return this;
   }


   /**
    * Executes the current HttpRequest object
    * 
    * @param method
    *            HttpMethod {GET,POST}
    */
   public void execute(HttpMethod method) throws UnsupportedEncodingException {

      HttpRequestBase request;
      String paramstring = "";
      switch (method) {
         case GET:
            // add parameters
            if (!this.params.isEmpty()) {
               paramstring += "?";
               
               for(NameValuePair pp : this.params)
               {
                  String paramString = pp.getName() + "=" + URLEncoder.encode(pp.getValue(),"UTF-8");
                  if(paramstring.length() > 1)
                  {
                     paramstring  +=  "&" + paramString;
                  }
                  else
                  {
                     paramstring += paramString;
                  }  
               }
            }
            
            request = new HttpGet(this.url+paramstring);

            //add headers
            for (NameValuePair h : this.headers) {
               request.addHeader(h.getName(), h.getValue());           
            }
            
            break;
         case POST:
            HttpPost postRequest = new HttpPost(this.url);
            request = postRequest;

            //add headers
            for (NameValuePair h : this.headers) {
               request.addHeader(h.getName(), h.getValue());
            }

            if (!this.params.isEmpty()) {
               // The form body is set only when there are parameters, so a POST with none sends no
               // entity.
               postRequest.setEntity(new UrlEncodedFormEntity(this.params,
                     HTTP.UTF_8));
            }

            break;
         default:
            return;
      }

      send(request,this.url);

   }

   /**
    * Internal method to perform actual network IO
    * 
    * @param request
    *            HttpUriRequest HTTP request to serverside API
    */
   public final void send(HttpUriRequest request, String url) {
      // instantiate new HttpClient object
      HttpClient client = new DefaultHttpClient();

      try {

         // execute current HTTPRequest object
         HttpResponse response = client.execute(request);

         // save status info for reference
         this.statusCode = response.getStatusLine().getStatusCode();
         this.reasonPhrase = response.getStatusLine().getReasonPhrase();

         // save useful info from response here 
         HttpEntity entity = response.getEntity();
         // Status fields are already set at this point, so if getContent throws they describe the
         // new response while body keeps its old value.
         if (entity != null) {
            InputStream instream = entity.getContent();
            this.body = readStream(instream);
            // closes inputStream/resource
            instream.close();
         }

         //releases network resources
         client.getConnectionManager().shutdown();

      } catch (ClientProtocolException e) {

         //releases network resources
         client.getConnectionManager().shutdown();

         e.printStackTrace();
      } catch (IOException e) {

         //releases network resources
         client.getConnectionManager().shutdown();

         e.printStackTrace();
      }
   }

   /**
    * @return String HTTPRequest body, i.e. server response
    */
   public String getBody() {
      return this.body;
   }
}
