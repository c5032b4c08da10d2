/*
 * Keeps the local table of series and their current folio in step with a remote web service.
 * obtenerSeries downloads series into the local database without queuing them for upload.
 * eliminarSeries, insertarSeries and actualizarSeries each read rows queued for delete, post or
 * put, send them, and then clear the queue flag or remove the row according to the reply.
 * sincronizarSeries and sincronizarSeriesG run the four in a fixed order: download, delete,
 * insert, update. The shared Sincronizacion flag selects tipo 0 until a download with tipo 0
 * returns code 1, and tipo 1 after that.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Sincronizacion;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; each method opens its own DB_Handler, and all state lives in the database
 * and the Sincronizacion flag.
 */
public class Series_SYNC {

	/**
	 * Sends the token and tipo as query parameters. When Resultado is 1, each SeriesFolios element
	 * becomes an active Serie that is not queued. The returned code and message are then read
	 * again from the same reply.
	 */
	public static RespuestaSimple obtenerSeries(Context contexto, int tipo){
		int index = 17;
		JSONObject respuesta = new JSONObject();
		RespuestaSimple res;
		JSONArray series;
		try {
			// If the call throws, one of the catches below returns code 0, so the reading after
			// the first try block only ever sees a reply that parsed.
			respuesta = CoreWS.CallWebService(index, 2, "Token="+ new Usuario(contexto).getTOKEN() + "&TipoOperacion=" + tipo, null);
			if(respuesta.getInt("Resultado") == 1){
				DB_Handler db = new DB_Handler(contexto);
				series = respuesta.getJSONArray("SeriesFolios");
				for (int i = 0; i < series.length(); i++) {
					JSONObject serieJSON = (JSONObject) series.get(i);
					Serie serie = new Serie();
					serie.setIdRemoto(serieJSON.getInt("IdSerieFolio"));
					// A downloaded Serie is built with the flag cleared and operacion -1, so a
					// later insert or update pass does not send it back.
					serie.setSincronizar(false);
					serie.setOperacion(-1);
					serie.setSerie(serieJSON.getString("Serie"));
					serie.setFolio(serieJSON.getString("FolioActual"));
					serie.setActivo(true);
					if(db.existeRemoto(serie)){
						// A series with changes still to upload keeps them.
						Serie local = new Serie();
						local.setIdRemoto(serie.getIdRemoto());
						// readRemoto is given only the remote id, and the local copy's
						// getSincronizar is then read from it to decide whether the download may
						// overwrite it.
						db.readRemoto(local);
						if(!local.getSincronizar())
							db.upDateRemoto(serie);
					}else{
						// A remote id not yet known locally is stored with saveNOSYNC, so it is
						// not queued for upload.
						db.saveNOSYNC(serie);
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
			// A JSON error ends as code 0, so a partly read download is never reported as done.
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error");
		}
		int resultado;
		String mensaje;
		try {
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
			// Only the text between the first and second '|' is kept; for example "A|B|C" becomes
			// "B".
			if(mensaje.contains("|")){
				mensaje = mensaje.split("\\|")[1];
			}
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		// A message of exactly "No existen clientes" is turned into code 1, whatever Resultado
		// held.
		if(mensaje.equals("No existen clientes")){
			resultado = 1;
		}
		res = new RespuestaSimple(resultado, mensaje);
		return res;
	}

	/**
	 * The list is seeded with one blank Serie before readSync, and afterwards its contents are
	 * treated as the rows queued for POST.
	 */
	public static RespuestaSimple insertarSeries(Context contexto){
		DB_Handler db=new DB_Handler(contexto);
		List<DB_Object> series=new ArrayList<DB_Object>();
		series.add(new Serie());
		db.readSync(series, DB_MetaData.POST);
		JSONArray Entidad = new JSONArray();
		JSONObject respuesta = new JSONObject();
		int resultado;
		String mensaje;

		// With nothing queued, the method returns code 1 and an empty message without calling the
		// service.
		resultado =1;
		mensaje = "";

		if(series.size()>0){
			for(DB_Object db_Object:series){
				JSONObject objeto= new JSONObject();
				try {
					objeto.put("Serie", ((Serie)db_Object).getSerie());
					objeto.put("FolioActual", ((Serie)db_Object).getFolio());
					Entidad.put(objeto);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Entidad is stored as a string inside peticion, not as a nested array. For example,
			// [{"Serie":"A","FolioActual":""}] is sent as [{"Serie":"A","FolioActual":null}].
			JSONObject peticion = new JSONObject();
			try {
				// Empty strings are sent as null
				peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			int index = 18;
			respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(index, 0, peticion.toString(), null);
				if(respuesta.has("Resultado")){
					// Replies are matched to rows by position in respuestaPost. Each matched row
					// takes its server id from IdEntidad, which is parsed from a string, and is
					// saved with upDateNOSYNC so that it leaves the queue.
					if(respuesta.getInt("Resultado")==1){
						JSONArray resultados=respuesta.getJSONArray("respuestaPost");
						for(int i=0;i<series.size();i++){
							series.get(i).setSincronizar(false);
							series.get(i).setOperacion(-1);
							series.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(series.get(i));
						}
					}else{
						// On a partial result, only entries whose own Resultado is 1 are cleared.
						// The other rows keep their flag and are sent again on the next run.
						JSONArray resultados=respuesta.getJSONArray("respuestaPost");
						for(int i=0;i<series.size();i++){
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado"))==1){
								series.get(i).setSincronizar(false);
								series.get(i).setOperacion(-1);
								series.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
								db.upDateNOSYNC(series.get(i));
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
					mensaje = mensaje.split("\\|")[1];
				}
			} catch (JSONException e) {
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}

		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Works like insertarSeries for rows queued as PUT, but each entry also carries IdSerieFolio
	 * so the server can find the record to change.
	 */
	public static RespuestaSimple actualizarSeries(Context contexto){

		DB_Handler db=new DB_Handler(contexto);
		List<DB_Object> series=new ArrayList<DB_Object>();
		series.add(new Serie());
		db.readSync(series, DB_MetaData.PUT);
		JSONArray Entidad = new JSONArray();
		JSONObject respuesta = new JSONObject();
		int resultado;
		String mensaje;

		resultado =1;
		mensaje = "";

		if(series.size()>0){
			for(DB_Object db_Object:series){
				JSONObject objeto= new JSONObject();
				try {
					objeto.put("IdSerieFolio", ((Serie)db_Object).getIdRemoto());
					objeto.put("Serie", ((Serie)db_Object).getSerie());
					objeto.put("FolioActual", ((Serie)db_Object).getFolio());
					Entidad.put(objeto);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			JSONObject peticion = new JSONObject();
			try {
				// Empty strings are sent as null
				peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			int index = 19;
			respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(index, 1, peticion.toString(), null);
				if(respuesta.has("Resultado")){
					// As with inserts, rows are paired with respuestaPost by position, and a row
					// leaves the queue only when the whole reply or its own entry has Resultado 1.
					if(respuesta.getInt("Resultado")==1){
						JSONArray resultados=respuesta.getJSONArray("respuestaPost");
						for(int i=0;i<series.size();i++){
							series.get(i).setSincronizar(false);
							series.get(i).setOperacion(-1);
							series.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(series.get(i));
						}
					}else{
						JSONArray resultados=respuesta.getJSONArray("respuestaPost");
						for(int i=0;i<series.size();i++){
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado"))==1){
								series.get(i).setSincronizar(false);
								series.get(i).setOperacion(-1);
								series.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
								db.upDateNOSYNC(series.get(i));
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
					mensaje = mensaje.split("\\|")[1];
				}
			} catch (JSONException e) {
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}

		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Sends the remote ids of rows queued for DELETE. On success, the local rows are removed
	 * instead of having their flag cleared.
	 */
	public static RespuestaSimple eliminarSeries(Context contexto){
		int index = 20;
		JSONObject respuesta = new JSONObject();

		DB_Handler db=new DB_Handler(contexto);
		List<DB_Object> series_obj=new ArrayList<DB_Object>();
		series_obj.add(new Serie());
		db.readSync(series_obj, DB_MetaData.DELETE);
		int resultado = 1;
		String mensaje = "";

		if(series_obj.size()>0){

			// The ids are joined into a bracketed list; for example, ids 4 and 9 give "[4, 9]",
			// which is then URL-encoded into the Ids parameter.
			String IDS="[";
			for(int i=0;i<series_obj.size();i++){
				IDS+=series_obj.get(i).getIdRemoto();
				if(i!=series_obj.size()-1){
					IDS+= ", ";
				}
			}
			IDS+="]";

			try {
				respuesta = CoreWS.CallWebService(index, 3, "Token="+ new Usuario(contexto).getTOKEN() + "&Ids=" + URLEncoder.encode(IDS, "UTF-8"), null);
				if(respuesta.has("Resultado")){
					if(respuesta.getInt("Resultado")==1){
						for(int i = 0;i<series_obj.size();i++){
							series_obj.get(i).setIdRemoto(-1);
							db.delete(series_obj.get(i));
						}
					}else{
						// When the overall Resultado is not 1, only rows whose paired entry
						// reports Resultado 1 are deleted locally; the rest stay queued.
						JSONArray resultados=respuesta.getJSONArray("respuestaPost");
						for(int i = 0;i<series_obj.size();i++){
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado"))==1){
								series_obj.get(i).setIdRemoto(-1);
								db.delete(series_obj.get(i));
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
					mensaje = mensaje.split("\\|")[1];
				}
			} catch (JSONException e) {
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}

		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Every step runs even when an earlier one fails, and mensaje keeps the message of the last
	 * step that returned 0. The context is cast to Activity, so any other Context type throws
	 * ClassCastException when a step fails.
	 */
	public static void sincronizarSeries(final Context context){
		int tipo;
		boolean exito = true;
		RespuestaSimple respuesta;
		String mensaje = "";
		if(new Sincronizacion(context).isSeriesSincronizados()){
			tipo = 1;
		}else{
			tipo = 0;
		}

		respuesta = obtenerSeries(context, tipo);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}else{
				// The flag is set only after a tipo 0 download returns code 1, so later runs ask
				// with tipo 1.
				if(tipo==0 && respuesta.getCodigo() == 1)
					new Sincronizacion(context).setSeriesSincronizados(true);
		}
		respuesta = eliminarSeries(context);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}
		respuesta = insertarSeries(context);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}

		respuesta = actualizarSeries(context);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}

		if(!exito){
			final String msj = mensaje;
			((Activity) context).runOnUiThread(new Runnable(){

				@Override
				public void run() {
					// The button's listener is empty, so pressing it only closes the dialog.
					new AlertDialog.Builder(context)
					.setTitle("Error")
					.setMessage(msj)
					.setPositiveButton("Aceptar", 
							new DialogInterface.OnClickListener() {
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
	 * Runs the same sequence but ignores the delete, insert and update results. It shows no dialog
	 * and never casts the context.
	 */
	public static void sincronizarSeriesG(final Context context){
		int tipo;
		RespuestaSimple respuesta;
		if(new Sincronizacion(context).isSeriesSincronizados()){
			tipo = 1;
		}else{
			tipo = 0;
		}

		respuesta = obtenerSeries(context, tipo);
		if(respuesta.getCodigo() == 1){
			if(tipo == 0){
				new Sincronizacion(context).setSeriesSincronizados(true);
			}
		}

		eliminarSeries(context);
		insertarSeries(context);
		actualizarSeries(context);

	}
}
