/*
 * Keeps logos in step between the local database and a remote web service. obtenerLogotipos
 * downloads logos, turns each logo's byte list into a Bitmap, writes it as an image file in the
 * folder stored under "rutalogos", and saves or updates the local row. insertarLogotipos,
 * eliminarLogotipos and actualizarLogotipos push local rows pending POST, DELETE or PUT. For each
 * row the server accepts, they clear the pending state or delete the row, matching server results
 * by list position. sincronizarLogotipos and sincronizarLogotiposG run these steps in the order
 * download, delete, insert, update; the first shows an error dialog on failure, the second ignores
 * the results.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Sincronizacion;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logotipos_SYNC {
	/**
	 * Returns the server's Resultado and Mensaje as a RespuestaSimple. Callers pass tipo 0 until a
	 * first download succeeds and 1 after that, and it goes to the server as TipoOperacion. Logos
	 * are only processed when Resultado is 1. Connection failures return code 0 with a connection
	 * message, and JSON failures return code 0 with a generic message.
	 */
	public static RespuestaSimple obtenerLogotipos(Context contexto, int tipo) {
		String Link = null;
		String URLparams = null;
		int requestCode = 25;
		JSONObject respuesta = new JSONObject();
		try {
			URLparams = "Token=" + new Usuario(contexto).getTOKEN()
					+ "&TipoOperacion=" + tipo;
			// Unlike the insert and update calls, which send a JSON body, this request sends its
			// parameters as a URL query string.
			respuesta = CoreWS.CallWebService(requestCode, 2, URLparams, null);
			if (respuesta.getInt("Resultado") == 1) {
				DB_Handler db = new DB_Handler(contexto);
				JSONArray logotipos = respuesta.getJSONArray("Logotipos");

				File root = contexto.getFilesDir();
				File log = new File(root.getAbsolutePath(), "log.txt");

				// Writes the whole downloaded response, image bytes included, to log.txt in the
				// app's private files directory.
				FileManager.crearArchivo(respuesta.toString(), log);

				for (int i = 0; i < logotipos.length(); i++) {

					JSONObject logotipoJSON = (JSONObject) logotipos.get(i);

					Logotipo logotipo = new Logotipo();
					logotipo.setIdRemoto(logotipoJSON.getInt("IdEntidad"));
					String extension;
					// A remote id with no local row gets a new row and a new file. A known remote
					// id is overwritten by the else branch, unless that row has local changes
					// still pending.
					if (!db.existeRemoto(logotipo)) {

						logotipo.setExtension(logotipoJSON
								.getString("Extension"));
						logotipo.setNombre(logotipoJSON.getString("Nombre"));
						logotipo.setMatriz(logotipoJSON.getBoolean("EsDefault"));
						logotipo.setUri2(logotipoJSON.getString("Uri"));


						extension = logotipo.getExtension();
						SharedPreferences prefsCTRL = contexto
								.getSharedPreferences("control",
										Context.MODE_PRIVATE);
						String folder = prefsCTRL.getString(
								"rutalogos", "");

						JSONArray archivo = logotipoJSON.getJSONArray("Archivo");
						byte[] archivoBytes = new byte[archivo.length()];

						// Pasar int a bytes
						for(int j = 0; j < archivo.length(); j++){
							// The server sends each byte as an int, and the cast keeps the low 8
							// bits, so 255 becomes the byte -1 and 10 stays 10. This undoes
							// byteToUnsignedInt.
							archivoBytes[j] = (byte) archivo.getInt(j);
						}

						// decodeByteArray gives null for bytes it cannot decode, and that logo is
						// skipped.
						Bitmap bmp = BitmapFactory.decodeByteArray(archivoBytes, 0, archivoBytes.length);
						if (bmp == null) {
							continue;
						}
						FileOutputStream fileTo;
						String rutaLogo;
						try {

							// The file is named after the last stored local id plus one, so if the
							// last id is 4 the file becomes folder/5.png or folder/5.jpg.
							int _id = db.readLastID(logotipo) + 1;
							String file = folder + "/" + _id;

							// Uppercasing makes "png" and "Png" match too. Any other extension,
							// such as "jpg", "jpeg" or "gif", is written as JPEG at quality 100.
							if (extension
									.toUpperCase(
											contexto.getResources()
													.getConfiguration().locale)
											.equals("PNG")) {
								fileTo = new FileOutputStream(file + ".png");
								rutaLogo = file + ".png";
								bmp.compress(Bitmap.CompressFormat.PNG, 100, fileTo);

							} else {
								fileTo = new FileOutputStream(file + ".jpg");
								rutaLogo = file + ".jpg";
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileTo);
							}
							// The stream is flushed and closed before the path is recorded, so the
							// saved row only points at a file that has been fully written.
							fileTo.flush();
							fileTo.close();

							// setUri holds the local file path, while setUri2 keeps the server's
							// Uri. The update upload later sends Uri2 back, and the uploads decode
							// the image from Uri.
							logotipo.setUri(rutaLogo);
							db.saveNOSYNC(logotipo);

							// When the server marks this logo as default (EsDefault), the
							// RepImpresa row with id 1 is pointed at it, using the id the logo
							// holds after saveNOSYNC.
							if (logotipo.isMatriz()) {
								RepImpresa rep = new RepImpresa();
								rep.setId(1);
								rep.setIdLogo(logotipo.getId());
								db.upDateNOSYNC(rep);
							}

						} catch (FileNotFoundException e) {
							// A failed write only skips this logo, and the loop goes on with the
							// next one. The same holds for OutOfMemoryError, which catches a
							// bitmap too large to encode.
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}catch (java.lang.OutOfMemoryError oome) {
							oome.printStackTrace();
						}

					} else {
						logotipo.setExtension(logotipoJSON
								.getString("Extension"));
						logotipo.setNombre(logotipoJSON.getString("Nombre"));
						logotipo.setMatriz(logotipoJSON.getBoolean("EsDefault"));
						logotipo.setUri2(logotipoJSON.getString("Uri"));


						// The row is read into a separate Logotipo by remote id, to learn its
						// local id and whether it has pending local changes.
						Logotipo tmp = new Logotipo();
						tmp.setIdRemoto(logotipo.getIdRemoto());
						db.readRemoto(tmp);
						// A logo with changes still to upload keeps them.
						if (tmp.getSincronizar()) continue;
						logotipo.setId(tmp.getId());


						extension = logotipo.getExtension();
						SharedPreferences prefsCTRL = contexto
								.getSharedPreferences("control",
										Context.MODE_PRIVATE);
						String folder = prefsCTRL.getString(
								"rutalogos", "");

						JSONArray archivo = logotipoJSON.getJSONArray("Archivo");
						byte[] archivoBytes = new byte[archivo.length()];

						// Pasar int a bytes
						for(int j = 0; j < archivo.length(); j++){
							archivoBytes[j] = (byte) archivo.getInt(j);
						}

						Bitmap bmp = BitmapFactory.decodeByteArray(archivoBytes, 0, archivoBytes.length);
						if (bmp == null) {
							continue;
						}
						FileOutputStream fileTo;
						String rutaLogo;
						try {

							// An existing row reuses its own local id as the file name, so id 3
							// writes folder/3.png again rather than creating a new file name.
							int _id = tmp.getId();
							String file = folder + "/" + _id;

							if (extension
									.toUpperCase(
											contexto.getResources()
													.getConfiguration().locale)
											.equals("PNG")) {
								fileTo = new FileOutputStream(file + ".png");
								rutaLogo = file + ".png";
								bmp.compress(Bitmap.CompressFormat.PNG, 100, fileTo);

							} else {
								fileTo = new FileOutputStream(file + ".jpg");
								rutaLogo = file + ".jpg";
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileTo);
							}
							fileTo.flush();
							fileTo.close();

							logotipo.setUri(rutaLogo);
							// The downloaded fields and the new local path are stored on the
							// existing row, found by its remote id.
							db.upDateRemoto(logotipo);

							if (logotipo.isMatriz()) {
								RepImpresa rep = new RepImpresa();
								rep.setId(1);
								rep.setIdLogo(logotipo.getId());
								db.upDateNOSYNC(rep);
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}catch (java.lang.OutOfMemoryError oome) {
							oome.printStackTrace();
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
			return new RespuestaSimple(0, "Ocurrió un error");
		}

		// Resultado and Mensaje are read again here, so a non-1 server result is passed on
		// unchanged to the caller. A message holding "|" keeps its second segment, so "E1|Sin
		// datos" becomes "Sin datos".
		int resultado;
		String mensaje;
		try {
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
			if(mensaje.contains("|")){
				String[] m = mensaje.split("\\|");
				mensaje = m[1];
			}
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}

		// The server reply "No existen clientes" is treated as success (code 1), so the callers
		// don't report it as an error.
		if(mensaje.equals("No existen clientes")){
			resultado = 1;
		}

		return new RespuestaSimple(resultado, mensaje);
	}
	/**
	 * Shifting 0x00 left adds nothing, so the result is just x & 0xff. This maps a signed byte to
	 * 0..255: -1 becomes 255, and 127 stays 127.
	 */
	public static int byteToUnsignedInt(byte x) {
		return 0x00 << 24 | x & 0xff;
	}

	/********************************************METODO INSERTAR LOGOTIPOS************************************************/
	public static RespuestaSimple insertarLogotipos(Context contexto){
		// Uploads logos pending insertion in a single request and stores the server's IdEntidad on
		// each one it accepts. When nothing is pending it returns code 1 with an empty message.
		DB_Handler db = new DB_Handler(contexto);
		// The list is seeded with one empty Logotipo before readSync with POST fills it. The loop
		// below casts every element to Logotipo.
		List<DB_Object> logotipos = new ArrayList<>();
		logotipos.add(new Logotipo());
		db.readSync(logotipos, DB_MetaData.POST);
		List<DB_Object> sinArchivo = new ArrayList<>();
		JSONArray Entidad = new JSONArray();
		int resultado;
		int requestCode = 26;
		String mensaje;
		String Link = null;

		if(logotipos.size() > 0){
			for (DB_Object db_Object : logotipos) {
				JSONObject objeto = new JSONObject();
				try {
					objeto.put("Extension", ((Logotipo) db_Object).getExtension());
					objeto.put("Nombre", ((Logotipo) db_Object).getNombre());


					// A row whose file is missing or can't be decoded is left out of the request.
					// It is collected in sinArchivo so it can be dropped from the list afterwards.
					Bitmap bmp = BitmapFactory.decodeFile(((Logotipo) db_Object).getUri());
					if (bmp == null) {
						sinArchivo.add(db_Object);
						continue;
					}
					JSONArray logotipoBytes = new JSONArray();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The image is always sent as PNG, whatever the stored Extension. The quality
					// value 100 is ignored by Android for PNG.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					for(int i = 0; i < byteArray.length;i++){
						logotipoBytes.put(byteToUnsignedInt(byteArray[i]));
					}

					objeto.put("Archivo", logotipoBytes);
					// New logos are always sent with EsDefault false.
					objeto.put("EsDefault", false);
					Entidad.put(objeto);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Dropping the skipped rows keeps index i of logotipos in line with index i of the
			// server's respuestaPost array, which the loops below depend on.
			logotipos.removeAll(sinArchivo);

			JSONObject peticion = new JSONObject();
			try {
				// Entidad is sent as a string inside the JSON body, with every empty-string value
				// turned into null, so {"Nombre":""} becomes {"Nombre":null}.
				peticion.put("Entidad",Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject respuesta = new JSONObject();
			try {
				// Only the response is written to archivo.txt, because the request carries the
				// token.
				respuesta = CoreWS.CallWebService(requestCode, 0, peticion.toString(), null);

				File root = contexto.getFilesDir();
				File log = new File(root.getAbsolutePath(), "archivo.txt");
				// La peticion lleva el token, por eso solo se guarda la respuesta
				FileManager.crearArchivo(respuesta.toString(), log);


				// When the overall Resultado is 1, every row is taken as accepted. Otherwise each
				// item's own Resultado decides. An accepted row is marked not pending (sincronizar
				// false, operacion -1) and gets the server's IdEntidad, while a rejected row stays
				// pending for the next run.
				if(respuesta.has("Resultado")){
					if(respuesta.getInt("Resultado") == 1){
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for (int i = 0; i < logotipos.size(); i++) {
							logotipos.get(i).setSincronizar(false);
							logotipos.get(i).setOperacion(-1);
							logotipos.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(logotipos.get(i));
						}
					} else {
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for (int i = 0; i < logotipos.size(); i++) {
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
								logotipos.get(i).setSincronizar(false);
								logotipos.get(i).setOperacion(-1);
								logotipos.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
								db.upDateNOSYNC(logotipos.get(i));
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

			// If the call threw a JSONException before returning, respuesta is still the empty
			// JSONObject. getInt then throws, and the result becomes code 0 with "Ocurrió un
			// error".
			try {
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|")){
					String[] m = mensaje.split("\\|");
					mensaje = m[1];
				}
			} catch (JSONException e) {
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		} else {
			resultado = 1;
			mensaje = "";
		}
		return new RespuestaSimple(resultado, mensaje);
	}

	/********************************************METODO ACTUALIZAR LOGOTIPOS************************************************/
	public static RespuestaSimple actualizarLogotipos(Context contexto){
		// Works like insertarLogotipos, but reads rows pending PUT and sends 1 instead of 0 as
		// CallWebService's second argument. Each entity also carries its remote IdEntidad, its
		// default flag and the server Uri.
		DB_Handler db = new DB_Handler(contexto);
		List<DB_Object> logotipos = new ArrayList<>();
		logotipos.add(new Logotipo());
		db.readSync(logotipos, DB_MetaData.PUT);
		List<DB_Object> sinArchivo = new ArrayList<>();
		JSONArray Entidad = new JSONArray();
		int resultado;
		int requestCode = 27;
		String mensaje;
		String Link = null;

		if(logotipos.size() > 0){
			for (DB_Object db_Object : logotipos) {
				JSONObject objeto = new JSONObject();
				try {
					objeto.put("IdEntidad", ((Logotipo) db_Object).getIdRemoto());
					objeto.put("Extension", ((Logotipo) db_Object).getExtension());
					objeto.put("Nombre", ((Logotipo) db_Object).getNombre());
					// Unlike insertion, the local default flag is sent, so a logo's default status
					// can reach the server through this step.
					objeto.put("EsDefault", ((Logotipo) db_Object).isMatriz());
					objeto.put("Uri", ((Logotipo) db_Object).getUri2());
					

					Bitmap bmp = BitmapFactory.decodeFile(((Logotipo) db_Object).getUri());
					if (bmp == null) {
						sinArchivo.add(db_Object);
						continue;
					}
					JSONArray logotipoBytes = new JSONArray();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					for(int i = 0; i < byteArray.length;i++){
						logotipoBytes.put(byteToUnsignedInt(byteArray[i]));
					}

					objeto.put("Archivo", logotipoBytes);
					Entidad.put(objeto);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			logotipos.removeAll(sinArchivo);

			JSONObject peticion = new JSONObject();
			try {
				// The empty-string to null rewrite here works the same way as in
				// insertarLogotipos.
				peticion.put("Entidad",Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(requestCode, 1, peticion.toString(), null);

				File root = contexto.getFilesDir();
				File log = new File(root.getAbsolutePath(), "archivo.txt");
				// La peticion lleva el token, por eso solo se guarda la respuesta
				FileManager.crearArchivo(respuesta.toString(), log);


				// Accepted rows are handled as in insertarLogotipos. Because results are matched
				// by position, the index alignment after removeAll matters here too.
				if(respuesta.has("Resultado")){
					if(respuesta.getInt("Resultado") == 1){
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for (int i = 0; i < logotipos.size(); i++) {
							logotipos.get(i).setSincronizar(false);
							logotipos.get(i).setOperacion(-1);
							logotipos.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(logotipos.get(i));
						}
					} else {
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for (int i = 0; i < logotipos.size(); i++) {
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
								logotipos.get(i).setSincronizar(false);
								logotipos.get(i).setOperacion(-1);
								logotipos.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
								db.upDateNOSYNC(logotipos.get(i));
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

			try {
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|")){
					String[] m = mensaje.split("\\|");
					mensaje = m[1];
				}
			} catch (JSONException e) {
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		} else {
			resultado = 1;
			mensaje = "";
		}
		return new RespuestaSimple(resultado, mensaje);
	}

	
/********************************************METODO ELIMINAR LOGOTIPOS************************************************/
	
	public static RespuestaSimple eliminarLogotipos(Context contexto){
		// Sends the remote ids of rows pending DELETE in one request and deletes locally each row
		// the server accepts. Rejected rows stay pending. When nothing is pending it returns code
		// 1 with an empty message.
		int resultado;
		int requestCode = 28;
		String mensaje;
		String Link = null;
		JSONObject respuesta = new JSONObject();
		DB_Handler db = new DB_Handler(contexto);
		List<DB_Object> logotipos = new ArrayList<DB_Object>();
		logotipos.add(new Logotipo());
		db.readSync(logotipos, DB_MetaData.DELETE);

		if(logotipos.size() > 0){
			// Builds a JSON array of quoted remote ids, so ids 7 and 9 become ["7", "9"]. It is
			// then URL-encoded as the Ids query parameter.
			String IDS = "[";
			int i;
			for (i = 0; i < logotipos.size(); i++) {
				IDS = IDS + "\"" +logotipos.get(i).getIdRemoto() + "\"";
				if(i != logotipos.size()-1){
					IDS = IDS + ", ";
				}
			}
			IDS = IDS + "]";

			try {
				respuesta = CoreWS.CallWebService(requestCode, 3, "Token=" + new Usuario(contexto).getTOKEN()+ "&Ids="+ URLEncoder.encode(IDS, "UTF-8"), null);
				if(respuesta.has("Resultado")){
					// When the overall Resultado is 1, all rows are deleted locally. Otherwise
					// each row's own Resultado in respuestaPost, matched by position, decides.
					if(respuesta.getInt("Resultado") == 1){
						for (i = 0; i < logotipos.size(); i++) {
							logotipos.get(i).setIdRemoto(-1);
							db.delete(logotipos.get(i));
						}
					} else {
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for (i = 0; i < logotipos.size(); i++) {
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
								logotipos.get(i).setIdRemoto(-1);
								db.delete(logotipos.get(i));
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

			// The message handling matches the other methods: a message holding "|" keeps its
			// second segment.
			try {
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|")){
					String[] m = mensaje.split("\\|");
					mensaje = m[1];
				}
			} catch (JSONException e) {
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		} else {
			resultado = 1;
			mensaje = "";
		}
		return new RespuestaSimple(resultado, mensaje);
	}
	
	
	

	/**
	 * context must be an Activity, because the error dialog is posted through runOnUiThread. Each
	 * step runs even when an earlier one failed, and mensaje ends up holding the message of the
	 * last step that failed.
	 */
	public static void sincronizarLogotipos(final Context context){
		final String msj;
		boolean operacionExitosa = true;
		String mensaje = "";
		
		int logotipostipo;
		// Once Sincronizacion records a successful first download, later runs ask the server with
		// tipo 1 instead of 0.
		if(new Sincronizacion(context).isLogotiposSincronizados()){
			logotipostipo = 1;
		} else {
			logotipostipo = 0;
		}
		
		RespuestaSimple respuesta = obtenerLogotipos(context,logotipostipo);
		if(respuesta.getCodigo() == 0){
			operacionExitosa = false;
			mensaje = respuesta.getMensaje();
		} else {
			//SI SE OBTIENEN LOS LOGOTIPOS CORRECTAMENTE SE MARCAN COMO SINCRONIZADOS, SI NO, SE MANTIENE EL VALOR QUE YA TENIA SINCRONIZACION
			if(logotipostipo == 0 && respuesta.getCodigo() == 1){
				new Sincronizacion(context).setLogotiposSincronizados(true);
			}
		}
		//SE ELIMINAN LOS LOGOTIPOS
		respuesta = eliminarLogotipos(context);
		if(respuesta.getCodigo() == 0){
			operacionExitosa = false;
			mensaje = respuesta.getMensaje();
		}
		//INSERTAR LOS LOGOTIPOS EN EL CONTROL REMOTO
		respuesta = insertarLogotipos(context);
		if(respuesta.getCodigo() == 0){
			operacionExitosa = false;
			mensaje = respuesta.getMensaje();
		}
		//ACTUALIZACION DE LOS LOGOTIPOS EN EL CONTROL REMOTO
		respuesta = actualizarLogotipos(context);
		if(respuesta.getCodigo() == 0){
			operacionExitosa = false;
			mensaje = respuesta.getMensaje();
		}

		if(!operacionExitosa){
			//SI OCURRE ALGUN ERROR AL OBTENER, INSERTAR, ACTUALIZAR O ELIMINAR LOGOTIPOS SE MUESTRA UN DIALOGO CON EL MENSAJE DE ERROR
			msj = mensaje;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(context)
							.setTitle("Error")
							.setMessage(msj)
							.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							})
							.setIcon(R.drawable.ic_launcher_2)
							.show();
				}
			});
		}
	}

	/**
	 * Runs the same four steps in the same order, but without reporting. The results of delete,
	 * insert and update are ignored, and no Activity cast is needed, so any Context will do.
	 */
	public static void sincronizarLogotiposG(final Context context){
		int logotipostipo;
		if(new Sincronizacion(context).isLogotiposSincronizados()){
			logotipostipo = 1;
		} else {
			logotipostipo = 0;
		}

		RespuestaSimple respuesta = obtenerLogotipos(context,logotipostipo);
		// As in sincronizarLogotipos, the download flag is set only after a successful tipo 0
		// download.
		if(respuesta.getCodigo() == 1){
			//SI SE OBTIENEN LOS LOGOTIPOS CORRECTAMENTE SE MARCAN COMO SINCRONIZADOS, SI NO, SE MANTIENE EL VALOR QUE YA TENIA SINCRONIZACION
			if(logotipostipo == 0){
				new Sincronizacion(context).setLogotiposSincronizados(true);
			}
		}

		eliminarLogotipos(context);

		insertarLogotipos(context);
		actualizarLogotipos(context);

	}
}
