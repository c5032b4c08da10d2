/*
 * Synchronizes the additional data held by DatosAdicionales (header, footer and an on/off
 * preference) with the server. sincronizarDatos and sincronizarDatosG ask
 * DatosAdicionales.sincronzar() which way to go: when it is true they upload with actualizarDatos,
 * which falls back to insertarDatos if the update is refused; otherwise they download with
 * obtenerDatos type 0 and save the result locally. Each network method returns a RespuestaSimple
 * whose code 0 marks a failure, with a connection message for HTTP and I/O errors.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Datos_SYNC {

	/**
	 * Only Resultado 1 changes local data; a Preferencia of 1 turns the option on and any other
	 * number turns it off. A missing key throws JSONException, which returns code 0 before
	 * saveDatos runs.
	 */
	public static RespuestaSimple obtenerDatos(Context contexto, int tipo) {
		int index = 14;
		JSONObject respuesta = new JSONObject();
		try {
			respuesta = CoreWS.CallWebService(index,
					2,
					"Token=" + new Usuario(contexto).getTOKEN()
							+ "&TipoOperacion=" + tipo, null);

			if (respuesta.getInt("Resultado") == 1) {
				DatosAdicionales datos = new DatosAdicionales(contexto);
				JSONObject datosAdicionales = respuesta
						.getJSONObject("DatosAdicionales");
				datos.setEncabezado(datosAdicionales.getString("Encabezado"));
				datos.setPie(datosAdicionales.getString("PiePagina"));
				datos.setActivado(datosAdicionales.getInt("Preferencia") == 1);
				datos.saveDatos();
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
		// A message such as "1|Texto" keeps only "Texto", and "No existen clientes" is reported as
		// success.
		int resultado;
		String mensaje;
		try {
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
			if (mensaje.contains("|"))
				mensaje = mensaje.split("\\|")[1];
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		if (mensaje.equals("No existen clientes"))
			resultado = 1;
		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Sends the local data with Preferencia as a boolean; Entidad holds the object serialized to a
	 * string inside the request JSON. Only Resultado 1 calls unSync; a JSON error during the
	 * exchange is only logged, and a response without Resultado then ends as code 0 with the
	 * generic message.
	 */
	public static RespuestaSimple insertarDatos(Context contexto) {

		DatosAdicionales datos = new DatosAdicionales(contexto);
		JSONArray Entidad = new JSONArray();
		JSONObject objeto = new JSONObject();
		try {
			objeto.put("Encabezado", datos.getEncabezado());
			objeto.put("PiePagina", datos.getPie());
			objeto.put("Preferencia", datos.isActivado());
			Entidad.put(objeto);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject peticion = new JSONObject();
		try {

			peticion.put("Entidad", objeto.toString());
			peticion.put("Token", new Usuario(contexto).getTOKEN());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		int index = 15;
		JSONObject respuesta = new JSONObject();
		try {
			respuesta = CoreWS.CallWebService(index,
					0, peticion.toString(), null);

			if (respuesta.has("Resultado")) {
				if (respuesta.getInt("Resultado") == 1) {
					datos.unSync();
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
			if (mensaje.contains("|"))
				mensaje = mensaje.split("\\|")[1];
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Sends the local data as an update; if the server answers with any result other than 1, falls
	 * back to an insert, whose result is returned.
	 */
	public static RespuestaSimple actualizarDatos(Context contexto) {
		DatosAdicionales datos = new DatosAdicionales(contexto);
		JSONArray Entidad = new JSONArray();
		JSONObject objeto = new JSONObject();
		try {
			objeto.put("Encabezado", datos.getEncabezado());
			objeto.put("PiePagina", datos.getPie());
			// Here Preferencia is sent as 1 or 0 rather than as a boolean.
			objeto.put("Preferencia", datos.isActivado() ? 1 : 0);
			Entidad.put(objeto);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject peticion = new JSONObject();
		try {
			peticion.put("Entidad", objeto.toString());
			peticion.put("Token", new Usuario(contexto).getTOKEN());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int index = 16;
		JSONObject respuesta = new JSONObject();
		try {
			respuesta = CoreWS.CallWebService(index,
					1, peticion.toString(), null);
			// A response without a Resultado key neither calls unSync nor falls back to insert; it
			// ends as code 0 in the parsing below.
			if (respuesta.has("Resultado")) {
				if (respuesta.getInt("Resultado") == 1) {
					datos.unSync();
				} else {
					// The result of this insert is returned in place of the failed update.
					return insertarDatos(contexto);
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
			if (mensaje.contains("|"))
				mensaje = mensaje.split("\\|")[1];
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Runs exactly one of upload or download per call. The context must be an Activity, because a
	 * failure posts an error dialog through runOnUiThread.
	 */
	public static void sincronizarDatos(final Context context) {
		
		boolean exito = true;
		String mensaje = "";
		if (new DatosAdicionales(context).sincronzar()) {
			RespuestaSimple respuesta = actualizarDatos(context);
			if (respuesta.getCodigo() == 0) {
				exito = false;
				mensaje = respuesta.getMensaje();
			}
		} else {
			RespuestaSimple respuesta = obtenerDatos(context, 0);
			if (respuesta.getCodigo() == 0) {
				exito = false;
				mensaje = respuesta.getMensaje();
			}
		}

		if (!exito) {
			final String msj = mensaje;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(context)
							.setTitle("Error")
							.setMessage(msj)
							.setPositiveButton("Aceptar",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
										}
									})
							.setIcon(R.drawable.ic_launcher_2).show();
				}
			});
		}
	}

	/**
	 * Makes the same choice as sincronizarDatos but ignores the result and shows no dialog, so any
	 * Context works.
	 */
	public static void sincronizarDatosG(Context context) {
		if (new DatosAdicionales(context).sincronzar()) {
			actualizarDatos(context);
		} else {
	
			obtenerDatos(context, 0);
		}
	}

}
