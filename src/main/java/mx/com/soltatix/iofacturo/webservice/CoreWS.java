/*
 * Sends one HTTP request to a JSON web service and parses the reply body as a JSON object. The
 * caller picks the endpoint by index into a fixed table of method names, and the HTTP verb by one
 * of four type constants. POST and PUT send the parameter string as a UTF-8 JSON body, while GET
 * and DELETE append it to the URL as a query string. Each call creates its own client and shuts it
 * down in a finally block, so calls share no connection state. The base URL is read once, from a
 * system property with a built-in default.
 */
package mx.com.soltatix.iofacturo.webservice;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreWS {

	// Url del WebService
	private final static String url = System.getProperty("iofacturo.ws.url", "https://api.example/mobile/Mobile.svc");

	// Tipos de consultas
	public final static int POST_TYPE = 0;
	public final static int PUT_TYPE = 1;
	public final static int GET_TYPE = 2;
	public final static int DELETE_TYPE = 3;	
	
	/**
	 * Arreglo de metodos posibles a solicitar.
	 */
	private final static String[] metodos = {
		    "Registro",														// 0
		    "Login", 														// 1
		    "OlvidoContrasena", 											// 2
		    "CambioContrasena", 											// 3
		    "ObtenerClientes",												// 4
		    "InsertarClientes", 											// 5
		    "ActualizaClientes",											// 6
		    "EliminaClientes",												// 7
		    "ObtenerProductos",												// 8
		    "InsertarProductos",											// 9
		    "ActualizaProductos",											// 10
		    "EliminaProductos",												// 11
		    "ObtenerDomicilio",												// 12
		    "ActualizaDomicilio",											// 13
		    "ObtenerDatosAdicionales",										// 14
		    "InsertarDatosAdicionales",										// 15
		    "ActualizaDatosAdicionales",									// 16
		    "ObtenerSeriesFolios",											// 17
		    "InsertarSeriesFolios",											// 18
		    "ActualizaSeriesFolios",										// 19
		    "EliminaSeriesFolios",											// 20
		    "ObtenerCertificados",											// 21
		    "InsertarCertificados",											// 22
		    "ActualizaCertificados",										// 23
		    "EliminaCertificados",											// 24
		    "ObtenerLogotipos",												// 25
		    "InsertarLogotipos",											// 26
		    "ActualizaLogotipos",											// 27
		    "EliminaLogotipos",												// 28
		    "ObtenerSucursales",											// 29
		    "InsertarSucursales",											// 30
		    "ActualizaSucursales",											// 31
		    "EliminaSucursales",											// 32
		    "ObtenerComprobantes",											// 33
		    "TimbrarComprobante",											// 34
		    "ObtenerEstados",												// 35
		};

	/**
	 * Método encargado de la interacción con el WS
	 * 
	 * @param int metodo, tipo de metodo a realizar.
	 * @param int tipoRequest, tipo de consulta a ejecutar.
	 * @param String paramsRequest, parámetros a ingresar a la url.
	 * @param Context context, contexto de la aplicación.
	 * @return Objeto JSON con la respuesta del WS, o null si no hubo respuesta.
	 * 
	 * @see metodos
	 */
	public static JSONObject CallWebService(int metodo, int tipoRequest, String paramsRequest, Context context) throws ClientProtocolException, IOException, JSONException {
		// Configuración de conexión
		HttpClient httpClient = new DefaultHttpClient();
		// The try begins right after the client is created, so every exit reaches the shutdown in
		// finally, including exceptions from execute or from JSON parsing.
		try {
		HttpParams params = httpClient.getParams();
		// The connect timeout is 10,000 ms (10 s); the socket read timeout is 100,000 ms (100 s),
		// the longest wait for response data.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 100000);
		// Enables the Expect: 100-continue handshake, so a request with a body waits for the
		// server's go-ahead before sending it.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		// Stays null when tipoRequest matches no case, which leads to a null return.
		HttpResponse httpResponse = null;
		
		// Objeto a retornar
		JSONObject respuesta = null;
				
		// Ejecución de método
		switch (tipoRequest) {
			// The endpoint is the base URL, a slash, and metodos[metodo]; for example, metodo 1
			// with POST_TYPE posts to the base URL plus /Login. An index outside 0..35 throws
			// ArrayIndexOutOfBoundsException before any request is sent.
			case POST_TYPE: 
				Log.v("WebService", "=========================== INICIA POST ===========================");
				
				// Crea consulta
				HttpPost requestPost = new HttpPost(url + "/" + CoreWS.metodos[metodo]);
				requestPost.setHeader("Content-Type", "application/json; charset=utf-8");
	
				// Crea entidad de parámetros
			    HttpEntity entity = new StringEntity(paramsRequest, "UTF-8");
				// paramsRequest becomes the body verbatim, encoded as UTF-8, to match the JSON
				// content type set above.
				requestPost.setEntity(entity);
				Log.v("WebService", "" + requestPost.getURI().toString() );
				
				// Solicitud de consulta
				httpResponse = httpClient.execute(requestPost);
				Log.v("WebService", "" + httpResponse );
				
				break;			
			// PUT differs from POST only in the verb; the URL, header and body are built the same
			// way.
			case PUT_TYPE: 
				Log.v("WebService", "=========================== INICIA PUT ===========================");
				
				// Crea consulta
				HttpPut requestPut = new HttpPut(url + "/" + CoreWS.metodos[metodo]);
				requestPut.setHeader("Content-Type", "application/json; charset=utf-8");
		
				// Crea entidad de parámetros
				HttpEntity entityPut = new StringEntity(paramsRequest, "UTF-8");
				requestPut.setEntity(entityPut);
				Log.v("WebService", "" + requestPut.getURI().toString() );
			    
				// Solicitud de consulta
			    httpResponse = httpClient.execute(requestPut);
				Log.v("WebService", "" + httpResponse );
				
			    break;
		    case GET_TYPE: 
		    	// paramsRequest is appended after '?' without encoding, so it has to be an already
		    	// URL-encoded query such as a=1&b=2. Illegal URI characters make the HttpGet
		    	// constructor throw IllegalArgumentException. An empty string still leaves a
		    	// trailing '?'.
		    	Log.v("WebService", "=========================== INICIA GET ===========================");
		    	
		    	// Crea consulta
				HttpGet requestGet = new HttpGet(url + "/" + CoreWS.metodos[metodo] + "?" + paramsRequest);
				// A GET carries no body here, so this header only labels the request.
				requestGet.setHeader("Content-Type", "text/xml; charset=utf-8");
				Log.v("WebService", "" + requestGet.getURI().toString() );
				
				// Solicitud de consulta
				httpResponse = httpClient.execute(requestGet);
				Log.v("WebService", "" + httpResponse );
				
				break;
		    case DELETE_TYPE: 
		    	// DELETE builds its URL the same way as GET, with the parameters in the query
		    	// string.
		    	Log.v("WebService", "=========================== INICIA DELETE ===========================");
		    	
		    	// Crea consulta
				HttpDelete requestDelete = new HttpDelete(url + "/" + CoreWS.metodos[metodo] + "?" + paramsRequest);
				requestDelete.setHeader("Content-Type", "text/xml; charset=utf-8");
				Log.v("WebService", "" + requestDelete.getURI().toString() );
				
				// Solicitud de consulta
				httpResponse = httpClient.execute(requestDelete);
				Log.v("WebService", "" + httpResponse );
				
				break;
		    // An unknown tipoRequest sends nothing, so httpResponse stays null and the method
		    // returns null.
		    default:
		    	break;
		}
		// Recepción de datos
		if (httpResponse != null) {
	   	    // The body is read and parsed whatever the status code, including error statuses. It
	   	    // must be a JSON object, or new JSONObject throws JSONException to the caller.
	   	    HttpEntity resEntity = httpResponse.getEntity();

	   	    // Genera cadena String desde el objeto respuesta
	   	    String retSrc = EntityUtils.toString(resEntity); 
	   	    Log.v("WebService", "" + retSrc );
	   	    
	   	    // Convert String to JSON object
	   	    respuesta = new JSONObject(retSrc);
		}
		
		// The result is null only when no request was made; a failed request surfaces as an
		// exception instead.
		return respuesta;
		} finally {
			// Shutting down the manager closes this call's connections. The client is never
			// reused, so the next call starts with a new one.
			httpClient.getConnectionManager().shutdown();
		}
		
	}
}
