package es.braratra.ws;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.braratra.base.SerializableBase;
import es.braratra.util.JsonHelper;
import es.braratra.util.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends a JSON POST to urlServer + serviceName + "/param" parts and turns the reply into a
 * Respuesta. It can reuse raw reply strings cached under the full URL when cacheActiva is true.
 */
public class CallServicePost {
	
	/**
	 * Builds the Basic Authorization header from "user:pass". A null user becomes the text "null",
	 * and getBytes() uses the platform default charset.
	 */
	static void addSpringSecurity(HttpURLConnection conn, String user, String pass){
		StringBuilder sb = new StringBuilder(String.valueOf(user));
        final String sepPass = ":";
        sb.append(sepPass).append(pass);

        String basicAuth = "Basic " + Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
		conn.setRequestProperty ("Authorization", basicAuth);
	}
	
	/**
	 * 
	 * @param context
	 * @param user: nick del usuario
	 * @param passUser: Indica el pass del usuario
	 * @param urlServer: la url del servidor donde se encuentra la ruta a la cual se llama para que retorne el recurso.
	 * @param serviceName: el método en el servidor al cual se llama.
	 * @param params: una lista de parámetros para agregar al path.
	 * @param objectForJson: el objeto java que se desea convertir a json y enviar por post
	 * @return Respuesta
	 */
	public static Respuesta callService(Context context, String user, String passUser, String urlServer, String serviceName, List<String> params, Object objectForJson, Boolean cacheActiva, int typeSend, Class clazz){
		// typeSend 0 sends the post without credentials, 1 adds Basic auth from user/passUser, and
		// 2 goes through the session api. Any other value sends nothing and returns null.
		Respuesta respuesta = null;
		switch (typeSend) {
		case 0:
			respuesta = callServiceNormal(context, urlServer, serviceName, params, objectForJson, cacheActiva, clazz);
			break;
		case 1:
			respuesta = callServiceSpringSecurity(context, user, passUser, urlServer, serviceName, params, objectForJson, cacheActiva, clazz);
			break;
			
		case 2:
			respuesta = callServiceOauth(context, urlServer, serviceName, params, objectForJson, cacheActiva, clazz);
			break;
			
		default: break;
		}
		return respuesta;
	}
	
	/**
	 * 
	 * @param context
	 * @param urlServer: la url del servidor donde se encuentra la ruta a la cual se llama para que retorne el recurso.
	 * @param serviceName: el método en el servidor al cual se llama.
	 * @param params: una lista de parámetros para agregar al path.
	 * @param objectForJson: el objeto java que se desea convertir a json y enviar por post
	 * @return Respuesta
	 */
	private static Respuesta callServiceNormal(Context context, String urlServer, String serviceName, List<String> params, Object objectForJson, Boolean cacheActiva, Class clazz){
		Respuesta respuesta = null;
		

		// Each variant reads replies through its own adapter class built from clazz. The request
		// body is always produced separately by JsonHelper.
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(SerializableBase.class, new ClassTypeAdapter(clazz));
		Gson gson = builder.create();
		
		String json = "";
		// A null objectForJson sends an empty body.
		if(objectForJson != null){
			JsonHelper<Object> jh = new JsonHelper<Object>();
			json = jh.getGson().create().toJson(objectForJson);
		}
		//Get Response
        StringBuffer response = new StringBuffer();
        
        HttpURLConnection conn = null;
        InputStream is = null;
        
        String urlString = urlServer + serviceName;//call the ws
        if(params != null){
	        int sizeParams = params.size();
	        for(int i = 0; i < sizeParams; i++){
	        	String fragment = "/" + params.get(i);
	        	urlString += fragment;
	        }
        }
        
        String resp = null;
        // cacheActiva is unboxed here, so it must not be null, and this happens outside the try.
        if(cacheActiva){
        	resp = (String) WebServiceCacheController.getInstance().getObject(urlString);
        }
        try{
	        // A cache hit skips the network entirely and goes straight to parsing.
	        if(resp == null){
	        	URL url = new URL(MyHttpClient.resolve(urlString));
        		BasicHttpParams httpParameters = new BasicHttpParams();
			 	// Set the timeout in milliseconds until a connection is established.
			 	// The default value is zero, that means the timeout is not used.
			 	int timeoutConnection = 15000;
			 	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			 	// Set the default socket timeout (SO_TIMEOUT)
			 	// in milliseconds which is the timeout for waiting for data.
			 	int timeoutSocket = 15000;
			 	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	            String protocol = url.getProtocol();
	            if(protocol.toLowerCase().equals("https")){
	                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
	                conn = httpsConn;
	            }else{
	                conn = (HttpURLConnection) url.openConnection();
	            }
	            conn.setConnectTimeout(timeoutConnection);
	            conn.setReadTimeout(timeoutSocket);
	            	conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					
					OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					wr.write(json);
					wr.flush();
					
					is = conn.getInputStream();
					
					// Lines are appended without their line breaks, so the cached and parsed text
					// has no newlines.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line;
		            while ((line = reader.readLine()) != null){
		            	response.append(line);
		            }
		            wr.close();
		            reader.close();
		            resp = response.toString();
	        }
        } 
    	catch (IOException ioe) {
    		// getInputStream throws for error statuses, so resp stays null and nothing is parsed.
    		// A 401 maps to the login error, a second failure maps to the default error, and any
    		// other status returns null.
    		ioe.printStackTrace();
    		try {
	    		if(HttpURLConnection.HTTP_UNAUTHORIZED == conn.getResponseCode()){
	    			respuesta = Respuesta.getErrorLoginResp();
	            }
    		} catch (IOException e) {
				e.printStackTrace();
				respuesta = Respuesta.getErrorDefaultResp();
			}
    	} 


		return readReply(gson, resp, respuesta, urlString, cacheActiva);
	}
	
	/**
	 * 
	 * @param context
	 * @param urlServer: la url del servidor donde se encuentra la ruta a la cual se llama para que retorne el recurso.
	 * @param serviceName: el método en el servidor al cual se llama.
	 * @param params: una lista de parámetros para agregar al path.
	 * @param objectForJson: el objeto java que se desea convertir a json y enviar por post
	 * @return Respuesta
	 */
	private static Respuesta callServiceOauth(Context context, String urlServer, String serviceName, List<String> params, Object objectForJson, Boolean cacheActiva, Class clazz){
		Respuesta respuesta = null;
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(SerializableBase.class, new ClassTypeAdapter(clazz));
		Gson gson = builder.create();
		
		String json = "";
		if(objectForJson != null){
			JsonHelper<Object> jh = new JsonHelper<Object>();
			json = jh.getGson().create().toJson(objectForJson);
		}
		//Get Response
        StringBuffer response = new StringBuffer();
        
        String urlString = urlServer + serviceName;//call the ws
        if(params != null){
	        int sizeParams = params.size();
	        for(int i = 0; i < sizeParams; i++){
	        	String fragment = "/" + params.get(i);
	        	urlString += fragment;
	        }
        }
        
        String resp = null;
        if(cacheActiva){
        	resp = (String) WebServiceCacheController.getInstance().getObject(urlString);
        }
        try{
	        if(resp == null){
		        	// Create an HTTP client
		        	HttpClient httpClient = new MyHttpClient(context);
		            HttpPost reqPost = new HttpPost(urlString);
		            OAuthConsumer api = SessionManager.getInstance().getApi();
		            // When SessionManager returns no api object, the post is sent without that
		            // step.
		            if(api != null){
		            	api.sign(reqPost);
		            }
					
					// The body is encoded with the charset named "UTF8".
					reqPost.setEntity(new StringEntity(json, "UTF8"));
					
					HttpResponse reqResponse = httpClient.execute(reqPost);
	                
	                StringBuilder sb = new StringBuilder();
	                
	                int status = reqResponse.getStatusLine().getStatusCode();
	                InputStream ips = null;
	                
	                // Only SC_OK is read. A 401 sets resp to "" so the login error is not
	                // overwritten by parsing, and other statuses leave resp null and return null.
	                if(status == HttpStatus.SC_OK){
	                    ips = reqResponse.getEntity().getContent();
	                    BufferedReader b = new BufferedReader(new InputStreamReader(ips));
	                    String line = null;
						while((line = b.readLine()) != null){
	                        sb.append(line);
	                    }
	                    
	                    resp = sb.toString();
	                    
	                } else if (HttpStatus.SC_UNAUTHORIZED == status) {
	                	respuesta = Respuesta.getErrorLoginResp();
	                	resp = "";
	                }
        	}
        } 
    	catch (IOException ioe) {
    		ioe.printStackTrace();
    	} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


		return readReply(gson, resp, respuesta, urlString, cacheActiva);
	}
	
	/**
	 * 
	 * @param context
	 * @param urlServer: la url del servidor donde se encuentra la ruta a la cual se llama para que retorne el recurso.
	 * @param serviceName: el método en el servidor al cual se llama.
	 * @param params: una lista de parámetros para agregar al path.
	 * @param objectForJson: el objeto java que se desea convertir a json y enviar por post
	 * @return Respuesta
	 */
	private static Respuesta callServiceSpringSecurity(Context context, String user, String passUser, String urlServer, String serviceName, List<String> params, Object objectForJson, Boolean cacheActiva, Class clazz){
		Respuesta respuesta = null;
		
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(SerializableBase.class, new ClassTypeAdapter(clazz));
		Gson gson = builder.create();
		
		String json = "";
		if(objectForJson != null){
			JsonHelper<Object> jh = new JsonHelper<Object>();
			json = jh.getGson().create().toJson(objectForJson);
		}
		
		//Get Response
        StringBuffer response = new StringBuffer();
        
        HttpURLConnection conn = null;
        InputStream is = null;
        
        String urlString = urlServer + serviceName;//call the ws
        if(params != null){
	        int sizeParams = params.size();
	        for(int i = 0; i < sizeParams; i++){
	        	String fragment = "/" + params.get(i);
	        	urlString += fragment;
	        }
        }
        
        String resp = null;
        if(cacheActiva){
        	resp = (String) WebServiceCacheController.getInstance().getObject(urlString);
        }
        try{
	        if(resp == null){
	        	URL url = new URL(MyHttpClient.resolve(urlString));
	        	BasicHttpParams httpParameters = new BasicHttpParams();
			 	// Set the timeout in milliseconds until a connection is established.
			 	// The default value is zero, that means the timeout is not used.
			 	int timeoutConnection = 15000;
			 	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			 	// Set the default socket timeout (SO_TIMEOUT)
			 	// in milliseconds which is the timeout for waiting for data.
			 	int timeoutSocket = 15000;
			 	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

	            String protocol = url.getProtocol();
	            if(protocol.toLowerCase().equals("https")){
	                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
	                conn = httpsConn;
	            }else{
	                conn = (HttpURLConnection) url.openConnection();
	            }
	            conn.setConnectTimeout(timeoutConnection);
	            conn.setReadTimeout(timeoutSocket);

	            	conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json");
					// Headers must be set before getOutputStream() connects, because
					// HttpURLConnection refuses request properties once connected.
					addSpringSecurity(conn, user, passUser);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					
					OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					wr.write(json);
					wr.flush();
					
					is = conn.getInputStream();
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line;
		            while ((line = reader.readLine()) != null){
		            	response.append(line);
		            }
		            wr.close();
		            reader.close();
		            resp = response.toString();
		            conn.getResponseCode();
	        }
        }
    	catch (IOException ioe) {
    		ioe.printStackTrace();
    		try {
	    		if(HttpURLConnection.HTTP_UNAUTHORIZED == conn.getResponseCode()){
	    			respuesta = Respuesta.getErrorLoginResp();
	            }
    		} catch (IOException e) {
				e.printStackTrace();
				respuesta = Respuesta.getErrorDefaultResp();
			}
    	} 


		return readReply(gson, resp, respuesta, urlString, cacheActiva);
	}
	
	
	/**
	 * Turns a reply into a Respuesta. A null or empty reply skips parsing and returns respuesta,
	 * whatever the caller set: null, the login error or the default error. Only replies with code
	 * "0" are cached. "401" is kept as it is, and every other code is collapsed to "1".
	 */
	static Respuesta readReply(Gson gson, String resp, Respuesta respuesta, String urlString, Boolean cacheActiva){
        if(resp != null && !resp.equalsIgnoreCase("")){
	        try{
	            respuesta = gson.fromJson(resp, Respuesta.class);
	            if("0".equals(respuesta.getCodError())){
	            	if(cacheActiva){
	                	WebServiceCacheController.getInstance().putObject(urlString, resp);
	            	}
	                respuesta.getError().setCodError("0");
	            }else if(!"401".equals(respuesta.getCodError())){
	            	respuesta.getError().setCodError("1");
	            }
	        }catch(Exception e){
	        	respuesta = Respuesta.getErrorDefaultResp();
	        }
        }
		return respuesta;
	}
}
