/*
 * Moves signing certificates between the local database and the remote web service, and also
 * pushes pending client records. Each method builds a request around the user's token and calls
 * CoreWS.CallWebService with a numeric service and operation. It applies the reply to DB_Handler
 * rows and returns a RespuestaSimple built from the reply's Resultado and Mensaje. Downloaded
 * certificates are upserted by certificate number, and rows marked for delete are sent up and
 * removed once the server confirms them. sincronizarCertificados runs the download and then the
 * deletes, showing an error dialog if either fails; sincronizarCertificadosG runs the same two
 * steps silently.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Certificados_SYNC {

	

	//funciones de certificados
		private static Date extractDate(String fecha){

	    	// Turns a server date of the form /Date(millis-offset)/ into a Date. The wrapper is
	    	// stripped, the last five characters are cut off, and the rest is parsed as epoch
	    	// milliseconds. Example: "/Date(1400000000000-0600)/" becomes "1400000000000-0600",
	    	// then "1400000000000".
	    	String renovContra = fecha.replace("/Date(", "");
	    	renovContra = renovContra.replace(")/", "");
			// A non-numeric value makes Long.valueOf throw NumberFormatException, which is
			// unchecked and not among the exceptions the callers catch, so it propagates out of
			// them.
			Long timeInMillis = Long.valueOf(renovContra.substring(0, renovContra.length() - 5));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeInMillis);
			
			return calendar.getTime();
			
		}	
		
		/**
		 * Downloads the user's certificates from service 21, operation 2, sending tipo as
		 * TipoOperacion, and saves or updates each one locally. It returns code 0 on a connection
		 * or parse error; otherwise it returns the server's Resultado and Mensaje.
		 */
		public static RespuestaSimple obtenerCertificados(Context contexto,int tipo){
			JSONObject respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(21, 2,"Token="+new Usuario(contexto).getTOKEN()+"&TipoOperacion="+tipo, null);
				if(respuesta.getInt("Resultado")==1)
				{
					// Validity dates are stored as text in this pattern (year/month/day -
					// hours:minutes:seconds), formatted with the device's default locale.
					SimpleDateFormat dateFormat = new  SimpleDateFormat("yyyy/MM/dd - HH:mm:ss", Locale.getDefault());
					DB_Handler db = new DB_Handler(contexto);
					JSONArray certificadosJSON = respuesta.getJSONArray("Certificado");
					for(int i = 0; i<certificadosJSON.length();i++)
					{
						JSONObject certificadoJSON = (JSONObject)certificadosJSON.get(i);
						Certificado certificado = new Certificado();
						// The certificate number serves both as the remote id and as the displayed
						// number, and the existence check below receives the object with this
						// remote id set.
						certificado.setIdRemoto(certificadoJSON.getString("NumeroCertificado"));
						certificado.setMatriz(certificadoJSON.getBoolean("IndicadorMatriz"));
						certificado.setNum(certificadoJSON.getString("NumeroCertificado"));
						certificado.setFinVig(dateFormat.format(extractDate(certificadoJSON.getString("FinVigencia"))));
						certificado.setIniVig(dateFormat.format(extractDate(certificadoJSON.getString("InicioVigencia"))));
						certificado.setSincronizar(false);
						certificado.setOperacion(-1);
						// Activo is true only while FinVigencia is strictly later than the device
						// clock at sync time, so a certificate ending exactly now counts as
						// inactive.
						if(extractDate(certificadoJSON.getString("FinVigencia")).after(new Date()))
							certificado.setActivo(true);
						else
							certificado.setActivo(false);
						
						
						// An existing row keeps its local id so the update replaces it instead of
						// adding a duplicate, and keeps what it still has to send (a pending delete).
						if(db.existeRemotoString(certificado))
						{
							Certificado cert = new Certificado();
							cert.setIdRemoto(certificado.getIdRemoto(1));
							db.readRemoto2(cert);
							certificado.setId(cert.getId());
							certificado.setSincronizar(cert.getSincronizar());
							certificado.setOperacion(cert.getOperacion());
							db.upDateNOSYNC(certificado);
						}
						else
						{
							db.saveNOSYNC(certificado);
						}
						
					}	
				}
	
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (IOException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (JSONException e) {
				// A parse failure ends as code 0, so a partly read download is never reported as
				// done.
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error");
			}
	
			int resultado;
			String mensaje;
	
			try {
				// This block runs for success and for a non-1 Resultado alike, so the server's own
				// code and message are what the caller gets back.
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				// A message of the form code|text keeps only the piece after the first bar; for
				// example, "E12|Sin datos" gives "Sin datos", and with more bars only the second
				// piece survives.
				if(mensaje.contains("|"))
				{
					mensaje = mensaje.split("\\|")[1];
				}
			} 
			catch (JSONException e) 
			{
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
	
			// This exact message, compared after the bar split, is turned into code 1, so
			// sincronizarCertificados does not report it as a failure.
			if((mensaje.equals("No existen clientes")))
			{
				resultado = 1;
			}
			
			
			return new RespuestaSimple(resultado,mensaje);
		}
		
		/**
		 * Widens a signed byte to the range 0..255. Here & binds tighter than |, and the shifted
		 * zero adds nothing, so -1 (0xFF) becomes 255 and 127 stays 127.
		 */
		public static int byteToUnsignedInt(byte b) {
	        return 0x00 << 24 | b & 0xff;
	    }
		
		/**
		 * Uploads a .cer/.key pair with its password and matriz flag to service 22, operation 0.
		 * On success, the returned number and validity dates go to upDateNOSYNC with the number as
		 * remote id and the sync flag cleared.
		 */
		public static RespuestaSimple insertarCertificados(Context contexto, byte[] cer,byte[] key,String pass,Boolean matriz){
			
			DB_Handler db = new DB_Handler(contexto);
			JSONArray Entidad = new JSONArray();
			JSONObject objeto = new JSONObject();
			try {
				
				objeto.put("Contrasena", pass);
				// The flag is sent as the string "1" or "0"; a null matriz throws
				// NullPointerException when unboxed.
				objeto.put("IndicadorMatriz", (matriz ? "1" : "0"));
				
				//byte[] -> int[]
				JSONArray jsonArrayCer = new JSONArray();
				for (int i = 0; i < cer.length; i++)
				{
					jsonArrayCer.put(byteToUnsignedInt(cer[i]));
				}
				
				JSONArray jsonArrayKey = new JSONArray();
				for (int i = 0; i < key.length; i++)
				{
					jsonArrayKey.put(byteToUnsignedInt(key[i]));
				}
				
				objeto.put("ArchivoCer", jsonArrayCer);
				objeto.put("ArchivoKey", jsonArrayKey);				
				
				
				Entidad.put(objeto);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject peticion = new JSONObject();
			
			try {
				// Entidad is sent as a JSON string rather than a nested object. Every empty-string
				// value becomes null first: {"Contrasena":""} is sent as {"Contrasena":null}.
				peticion.put("Entidad", objeto.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// respuesta starts empty, so if the call throws JSONException the reads below fail and
			// the method returns code 0 with the generic message.
			JSONObject respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(22, 0, peticion.toString(), null);
	
				if(respuesta.has("Resultado"))
				{
					if(respuesta.getInt("Resultado") == 1)
					{
						SimpleDateFormat dateFormat = new  SimpleDateFormat("yyyy/MM/dd - HH:mm:ss", Locale.getDefault());
						Certificado certificado = new Certificado();
						certificado.setNum(respuesta.getString("NumeroCertificado"));
						certificado.setFinVig(dateFormat.format(extractDate(respuesta.getString("FinVigencia"))));
						certificado.setIniVig(dateFormat.format(extractDate(respuesta.getString("InicioVigencia"))));
						certificado.setSincronizar(false);
						certificado.setOperacion(-1);
						if(extractDate(respuesta.getString("FinVigencia")).after(new Date()))
							certificado.setActivo(true);
						else
							certificado.setActivo(false);
						certificado.setIdRemoto(respuesta.getString("NumeroCertificado"));	
						db.upDateNOSYNC(certificado);
					}
				}
	
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (IOException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (JSONException e) {
				// A parse error here does not end the method; the result still comes from whatever
				// Resultado and Mensaje the reply holds.
				e.printStackTrace();
			}
	
			int resultado;
			String mensaje;
	
			try {
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|"))
				{
					mensaje = mensaje.split("\\|")[1];
				}
			} 
			catch (JSONException e) 
			{
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
	
			return new RespuestaSimple(resultado,mensaje);
		}
		
		/**
		 * Sends every Cliente row pending a PUT to service 6, operation 1, as one batch, with each
		 * client merged with its Domicilio. It then marks the accepted rows as synced.
		 */
		public static RespuestaSimple actualizarCertificados(Context contexto){
			
			DB_Handler db = new DB_Handler(contexto);
			List<DB_Object> clientes = new ArrayList<DB_Object>();
			// readSync receives a list seeded with one empty Cliente and the filter
			// DB_MetaData.PUT; the loop below treats every element afterwards as a pending client.
			clientes.add(new Cliente());
			db.readSync(clientes,DB_MetaData.PUT);
			JSONArray Entidad = new JSONArray();
			
			for(DB_Object db_Object : clientes )
			{
				Domicilio domicilio = new Domicilio();
				// Each client's address is read by its domicile id, so each request entry is one
				// flat record of client and address fields.
				db.read(((Cliente)db_Object).getIdDomicilio(), domicilio);
				
				JSONObject objeto = new JSONObject();
				try {
					
					objeto.put("IdCliente", ((Cliente)db_Object).getIdRemoto());
					objeto.put("RFCReceptor", ((Cliente)db_Object).getRfc());
					objeto.put("NombreRazonSocial", ((Cliente)db_Object).getNombre());
					objeto.put("NombreContacto", ((Cliente)db_Object).getNombreCont());
					objeto.put("TelFijoClaveInternacional", ((Cliente)db_Object).getTelFijoClave());
					objeto.put("TelFijoReceptor", ((Cliente)db_Object).getTelFijo());
					objeto.put("TelFijoExt", ((Cliente)db_Object).getTelFijoExt());
					objeto.put("TelMovilClaveInternacional", ((Cliente)db_Object).getTelMovilClave());
					objeto.put("TelMoviReceptor", ((Cliente)db_Object).getTelMovil());
					objeto.put("CorreoElectronicoReceptor", ((Cliente)db_Object).getCorreo());
					objeto.put("NumCuenta", ((Cliente)db_Object).getNumCuenta());
					objeto.put("IdMetodoPago", ((Cliente)db_Object).getMetodoPago());
					// The active flag is sent as the number 1 or 0.
					objeto.put("IdEstadoCliente", ((Cliente)db_Object).getActivo() ? 1 : 0);					
					objeto.put("Pais", domicilio.getPais());
					objeto.put("Estado", domicilio.getEstado());
					objeto.put("DelegacionMunicipio", domicilio.getMunicipio());
					objeto.put("Colonia", domicilio.getColonia());
					objeto.put("Localidad", domicilio.getLocalidad());
					objeto.put("Calle", domicilio.getCalle());
					objeto.put("NumExterior", domicilio.getNoExterior());
					objeto.put("NumInterior", domicilio.getNoInterior());
					objeto.put("CodigoPostal", domicilio.getCodigoPostal());
					objeto.put("Referencia", domicilio.getReferencia());
					
					Entidad.put(objeto);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
			JSONObject peticion = new JSONObject();
			
			try {
				// This applies the same empty-to-null rewrite as insertarCertificados, here to the
				// whole array text.
				peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(6, 1, peticion.toString(), null);
	
				if(respuesta.has("Resultado"))
				{
					if(respuesta.getInt("Resultado") == 1)
					{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						
						// Replies are matched to clients by position: respuestaPost[i] must answer
						// clientes[i]. For example, {"IdEntidad":"57"} at index 0 gives the first
						// client remote id 57.
						for(int i = 0; i<clientes.size(); i++)
						{
							clientes.get(i).setSincronizar(false);
							clientes.get(i).setOperacion(-1);
							clientes.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(clientes.get(i));
						}
					}
					else
					{
						// On a non-1 overall result, only entries whose own Resultado is 1 are
						// marked synced; the others are not updated and keep their pending state
						// for the next run.
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i = 0; i<clientes.size(); i++)
						{
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1)
							{
								clientes.get(i).setSincronizar(false);
								clientes.get(i).setOperacion(-1);
								clientes.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
								db.upDateNOSYNC(clientes.get(i));
							}
						}
					}
				}
	
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (IOException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			int resultado;
			String mensaje;
	
			try {
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|"))
				{
					mensaje = mensaje.split("\\|")[1];
				}
			} 
			catch (JSONException e) 
			{
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
	
			return new RespuestaSimple(resultado,mensaje);
		}
		
		/**
		 * Sends the remote ids of every certificate pending a DELETE to service 24, operation 3.
		 * It then deletes locally the rows the server confirms.
		 */
		public static RespuestaSimple eliminarCertificados(Context contexto)
		{
			JSONObject respuesta = new JSONObject();
			DB_Handler db = new DB_Handler(contexto);
			List<DB_Object> certificados = new ArrayList<DB_Object>();
			certificados.add(new Certificado());
			db.readSync(certificados,DB_MetaData.DELETE);
			// Ids is built by hand as a JSON array of quoted strings: rows A1 and B2 give ["A1",
			// "B2"]. With nothing pending it is [] and the call is still made.
			String IDS = "[";
			
			for(int i = 0;i<certificados.size();i++)
			{
				IDS+="\""+certificados.get(i).getIdRemoto(1)+"\"";
				if(i != certificados.size()-1)
					IDS+=", ";
			}
			
			IDS += "]";
			

			try 
			{
				
				// The array text is URL-encoded as UTF-8 because it travels in the query string
				// next to the token.
				respuesta = CoreWS.CallWebService(24, 3, "Token="+new Usuario(contexto).getTOKEN()+"&Ids="+URLEncoder.encode(IDS, "UTF-8"), null);
				if(respuesta.has("Resultado"))
				{
					if(respuesta.getInt("Resultado") == 1)
					{
						for(int i = 0;i<certificados.size();i++)
						{
							certificados.get(i).setIdRemoto(-1);//Ya eliminado en el servidor
							db.delete(certificados.get(i));
						}
					}
					else
					{
						// As in actualizarCertificados, per-item results are matched to rows by
						// index.
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i = 0; i<certificados.size(); i++)
						{
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1)
							{
								certificados.get(i).setIdRemoto(-1);
								db.delete(certificados.get(i));
							}
						}
					}
				}
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (IOException e) {
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			int resultado;
			String mensaje;
	
			try {
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|"))
				{
					mensaje = mensaje.split("\\|")[1];
				}
			} 
			catch (JSONException e) 
			{
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
	
			return new RespuestaSimple(resultado,mensaje);
		}
		
		/**
		 * Runs the download first and the deletes second. The download keeps a row's pending
		 * operation, so certificates marked for deletion are still sent afterwards. Both steps run
		 * even if the first fails, and a failing delete's message replaces the download's.
		 */
		public static void sincronizarCertificados(final Context context){
			String mensaje = "";
			boolean exito = true;

			RespuestaSimple respuesta = obtenerCertificados(context,0);

			if(respuesta.getCodigo() == 0)
			{
				mensaje = respuesta.getMensaje();
				exito = false;
			}
			
			respuesta = eliminarCertificados(context);
			if(respuesta.getCodigo() == 0)
			{
				mensaje = respuesta.getMensaje();
				exito = false;
			}
			
			if(!exito)
			{
				final String msj = mensaje;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
				       new AlertDialog.Builder(context)
				        .setTitle("Error").setMessage(msj) 
							.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.setIcon(R.drawable.ic_launcher_2).show();
					}
				});
				
			}
		}
		
		/**
		 * Runs the same two steps in the same order but ignores both results and shows no dialog,
		 * so any Context can be passed.
		 */
		public static void sincronizarCertificadosG(Context context){

			obtenerCertificados(context,0);

			eliminarCertificados(context);
		}
}
