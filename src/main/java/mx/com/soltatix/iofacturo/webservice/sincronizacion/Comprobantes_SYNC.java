/*
 * Keeps the local invoice table in step with the server: obtenerEstados sends the UUIDs of local
 * invoices in state EMITIDA or RECIBIDA_SAT and writes back the states returned, while
 * obtenerComprobantes downloads invoices and inserts or updates them by remote UUID. Both call
 * CoreWS.CallWebService and wrap the outcome in a RespuestaSimple whose code 0 marks a failure.
 * sincronizarComprobantes and sincronizarComprobantesG run the two steps in opposite orders and
 * use the Sincronizacion flag to pick the download type. The XML helpers pull the
 * TimbreFiscalDigital fields and the Moneda attribute out of each downloaded CFDI.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Sincronizacion;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Comprobantes_SYNC {

	/**
	 * Strips the "/Date(" and ")/" wrapper and then the last five characters, which hold the zone
	 * offset: "/Date(1400000000000-0600)/" keeps "1400000000000". The offset is dropped, not
	 * applied. Text without that shape throws StringIndexOutOfBoundsException or
	 * NumberFormatException, which obtenerComprobantes catches.
	 */
	private static Date extractDate(String fecha) {
		String milisConZona = fecha.replace("/Date(", "").replace(")/", "");
		Long timeInMillis = Long.valueOf(milisConZona.substring(0,
				milisConZona.length() - 5));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return calendar.getTime();

	}

	/**
	 * Downloads invoices of the given operation type and inserts or updates each one locally
	 * without marking it for upload. Connection errors and JSON errors return code 0.
	 */
	public static RespuestaSimple obtenerComprobantes(Context contexto,
			int tipo) {
		int index = 33;
		JSONObject respuesta = new JSONObject();
		try {
			respuesta = CoreWS.CallWebService(index,
					2,
					"Token=" + new Usuario(contexto).getTOKEN()
							+ "&TipoOperacion=" + tipo, null);

			// Only a Resultado of 1 touches the database; any other value goes straight to the
			// message handling below and returns the server's own code.
			if (respuesta.getInt("Resultado") == 1) {
				DB_Handler db = new DB_Handler(contexto);
				JSONArray comps = respuesta.getJSONArray("Comprobante");
				for (int i = 0; i < comps.length(); i++) {
					JSONObject comprobanteJSON = (JSONObject) comps.get(i);
					IOComprobantes comprobante = new IOComprobantes();
					// The UUID fills both the remote id used for matching below and the uuid field
					// that obtenerEstados later sends back.
					comprobante.setIdRemoto(comprobanteJSON.getString("UUID"));
					comprobante.setSincronizar(false);
					comprobante
							.setOperacion(-1);
					comprobante.setRFC(comprobanteJSON.getString("RFCReceptor"));
					comprobante.setComprobanteXML(comprobanteJSON
							.getString("DirBlobCFDI"));
					comprobante.setFecha(extractDate(comprobanteJSON
							.getString("FechaDeTimbrado")));
					comprobante.setTotal((float) comprobanteJSON
							.getDouble("ImporteTotal"));
					comprobante.setUuid(comprobanteJSON.getString("UUID"));
					comprobante.setUrl(comprobanteJSON
							.getString("DetalleFactura"));
					comprobante.setIoEstado(comprobanteJSON
							.getInt("IdEstadoFactura"));
					comprobante.setIoComprobante(getTipoComprobanteBajda(comprobanteJSON
							.getInt("idTipoDocumento")));
					// Each XML parse has its own catch, so a parse error leaves only that field
					// unset and the invoice is still saved; an IOException from parsing reaches
					// the outer handler and ends the whole download.
					try {
						comprobante.setCadena(extraeRespuesta(comprobanteJSON
								.getString("DirBlobCFDI")));
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
					try {
						int moneda = extraeMoneda(comprobanteJSON
								.getString("DirBlobCFDI"));
						comprobante.setMoneda(moneda);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
					// Matches on the remote UUID; on a match the local id and the client's e-mail
					// (the server does not send it) are copied so the update hits the existing row,
					// keeps its recipient and no duplicate is created.
					if (db.existeRemotoString(comprobante)) {
						IOComprobantes comp = new IOComprobantes();
						comp.setIdRemoto(comprobante.getIdRemoto(1));
						db.readRemoto2(comp);
						comprobante.setId(comp.getId());
						comprobante.setCorreo(comp.getCorreo());
						db.upDateNOSYNC(comprobante);
					} else {
						db.saveNOSYNC(comprobante);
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
		} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
			// A date that is not "/Date(...)/", such as null, ends the same way.
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error");
		}
		// Reached on success or when Resultado is not 1. A message such as "1|Texto" keeps only
		// the piece after the first pipe, "Texto"; "No existen clientes" is turned into success so
		// an empty result is not reported as an error.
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
	 * Sends the UUIDs of invoices in state EMITIDA or RECIBIDA_SAT as a JSON array string and
	 * stores the state returned for each. When no invoice qualifies no request is made and the
	 * result is code 1 with message "vacío".
	 */
	public static RespuestaSimple obtenerEstados(Context contexto) {
		DB_Handler db = new DB_Handler(contexto);
		List<DB_Object> comprobantes = new ArrayList<DB_Object>();
		List<IOComprobantes> comprobantesIOComps = new ArrayList<IOComprobantes>();
		comprobantes.add(new IOComprobantes());
		db.readAll(comprobantes);
		JSONArray objeto = new JSONArray();
		for (DB_Object db_Object : comprobantes) {
			if (((IOComprobantes) db_Object).getIoEstado() == IOComprobantes.EMITIDA || ((IOComprobantes) db_Object).getIoEstado() == IOComprobantes.RECIBIDA_SAT) {
				objeto.put(((IOComprobantes) db_Object).getUuid());
				comprobantesIOComps.add(((IOComprobantes) db_Object));
			}
		}
		JSONObject peticion = new JSONObject();
		// Errors while building the request are only logged; the request is still sent with
		// whatever was added.
		try {

			peticion.put("Token", new Usuario(contexto).getTOKEN());
			peticion.put("UUIDs", objeto.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int index = 35;
		JSONObject respuesta = new JSONObject();
		if (comprobantesIOComps.size() > 0) {
			try {
				respuesta = CoreWS.CallWebService(index,
						0, peticion.toString(),
						null);
				if (respuesta.has("Resultado")) {
					// With Resultado 1 every entry applies: the i-th element of Estados is taken
					// as the state of the i-th filtered invoice, so the server must answer in the
					// order the UUIDs were sent.
					if (respuesta.getInt("Resultado") == 1) {
						JSONArray resultados = respuesta.getJSONArray("Estados");
						for (int i = 0; i < comprobantesIOComps.size(); i++) {
							JSONObject objetoResp = (JSONObject) resultados
									.get(i);
							comprobantesIOComps.get(i).setIoEstado(
									objetoResp.getInt("Estado"));
							db.upDateNOSYNC(comprobantesIOComps.get(i));
						}
					} else {
						JSONArray resultados = respuesta.getJSONArray("Estados");
						// This loop runs over the filtered list, which matches the response by
						// position.
						for (int i = 0; i < comprobantesIOComps.size(); i++) {
							// Each entry carries its own Resultado as a string; only entries equal
							// to 1 update the local row, the others leave it unchanged.
							if (Integer.parseInt(((JSONObject) resultados.get(i)).getString("Resultado")) == 1) {
								JSONObject objetoResp = (JSONObject) resultados
										.get(i);
								comprobantesIOComps.get(i)
										.setIoEstado(
												objetoResp.getInt("Estado"));
								db.upDateNOSYNC(comprobantesIOComps.get(i));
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
				// A JSON error inside the exchange is only logged; the block below reads Resultado
				// again and reports 0 if it is missing.
				e.printStackTrace();
			}
		}

		int resultado;
		// The returned message is "vacío" unless the server sends one.
		String mensaje = "vacío";
		if (comprobantesIOComps.size() > 0) {

			try {
				resultado = respuesta.getInt("Resultado");
				String mensajeRespuesta = respuesta.getString("Mensaje");
				mensaje = mensajeRespuesta;
				if (mensajeRespuesta.contains("|"))
					mensaje = mensajeRespuesta.split("\\|")[1];
			} catch (JSONException e) {
				resultado = 0;
				e.printStackTrace();
			}
		} else {
			resultado = 1;
		}

		return new RespuestaSimple(resultado, mensaje);
	}

	/**
	 * Refreshes states before downloading; either failure marks the run as failed, and when both
	 * fail the download's message is the one shown. The context must be an Activity, since the
	 * error dialog is posted with runOnUiThread.
	 */
	public static void sincronizarComprobantes(final Context context) {
		int tipo;
		boolean exito = true;
		String mensaje = "";

		// Type 0 is requested until a type-0 download returns code 1 and sets the flag; from then
		// on type 1 is requested.
		if (new Sincronizacion(context).isComprobantesSincronizados()) {
			tipo = 1;
		} else {
			tipo = 0;
		}

		RespuestaSimple respuesta = obtenerEstados(context);

		if (respuesta.getCodigo() == 0) {
			exito = false;
			mensaje = respuesta.getMensaje();
		}

		respuesta = obtenerComprobantes(context, tipo);

		if (respuesta.getCodigo() == 0) {
			exito = false;
			mensaje = respuesta.getMensaje();
		} else {
			if (tipo == 0 && respuesta.getCodigo() == 1) {
				new Sincronizacion(context).setComprobantesSincronizados(true);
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
	 * Downloads before refreshing states, ignores both results and shows no dialog, so any Context
	 * works here.
	 */
	public static void sincronizarComprobantesG(Context context) {
		int tipo;
		if (new Sincronizacion(context).isComprobantesSincronizados()) {
			tipo = 1;
		} else {
			tipo = 0;
		}

		RespuestaSimple respuesta = obtenerComprobantes(context, tipo);

		if (respuesta.getCodigo() == 1) {
			if (tipo == 0) {
				new Sincronizacion(context).setComprobantesSincronizados(true);
			}
		}

		obtenerEstados(context);
	}

	/**
	 * Builds "||1.0|UUID|FechaTimbrado|selloCFD|noCertificadoSAT||" from the attributes of the
	 * TimbreFiscalDigital element, matched by local name because the parser is namespace aware. A
	 * missing attribute leaves its field empty; if the element appears more than once, the last
	 * one's values win.
	 */
	public static String extraeRespuesta(String xml)
			throws XmlPullParserException, IOException {
		int eventType;
		String cadena = "||1.0|";
		String uuid = "";
		String fecha = "";
		String sello = "";
		String certificado = "";

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(xml));
		eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equals("TimbreFiscalDigital")) {

					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						if (xpp.getAttributeName(i).equals("UUID")) {
							uuid = xpp.getAttributeValue(i);
						}
						if (xpp.getAttributeName(i).equals("FechaTimbrado")) {
							fecha = xpp.getAttributeValue(i);
						}
						if (xpp.getAttributeName(i).equals("selloCFD")) {
							sello = xpp.getAttributeValue(i);
						}
						if (xpp.getAttributeName(i).equals("noCertificadoSAT")) {
							certificado = xpp.getAttributeValue(i);
						}
					}
				}
			}
			eventType = xpp.next();
		}

		return cadena + uuid + "|" + fecha + "|" + sello + "|" + certificado
				+ "||";
	}

	/**
	 * Maps the first letter of the Comprobante element's Moneda attribute, in either case, to a
	 * code: D gives 0, E 1, L 2, P 3. A missing attribute or any other letter gives -1, so the
	 * starting value 2 is always replaced.
	 */
	public static int extraeMoneda(String xml) throws XmlPullParserException,
			IOException {
		int eventType;
		int moneda = 2;
		String cadena = "";

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(xml));
		eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equals("Comprobante")) {

					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						if (xpp.getAttributeName(i).equals("Moneda")) {
							cadena = xpp.getAttributeValue(i);
						}
					}
				}
			}
			eventType = xpp.next();
		}
		if (cadena.startsWith("D") || cadena.startsWith("d"))
			moneda = 0;
		else if (cadena.startsWith("E") || cadena.startsWith("e"))
			moneda = 1;
		else if (cadena.startsWith("L") || cadena.startsWith("l"))
			moneda = 2;
		else if (cadena.startsWith("P") || cadena.startsWith("p"))
			moneda = 3;
		else
			moneda = -1;
		return moneda;
	}

	/**
	 * Ids below 6 drop by one and the rest by two, so 3 gives 2 and 8 gives 6.
	 */
	private static int getTipoComprobanteBajda(int index) {
		if (index < 6) {
			index = index - 1;
		} else {
			index = index - 2;
		}
		return index;
	}

}
