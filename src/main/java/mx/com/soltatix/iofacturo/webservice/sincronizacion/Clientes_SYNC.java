/*
 * Keeps the local client table and the server's client list in step through a web service reached
 * with CoreWS.CallWebService and the user's token. obtenerClientes downloads clients and merges
 * them by remote id. eliminarClientes, insertarClientes and actualizarClientes upload local
 * changes that DB_Handler.readSync reports as pending DELETE, POST or PUT, and then clear or
 * update those rows. sincronizarClientes and sincronizarClientesG run the four steps in the order
 * download, delete, insert, update. The Sincronizacion flag isClientesSincronizados picks the
 * download's TipoOperacion and is set after the first successful download. Only
 * sincronizarClientes reports failures, in a dialog.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Sincronizacion;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state between calls, and each method opens its own DB_Handler. Every step returns a
 * RespuestaSimple whose code 0 means failure.
 */
public class Clientes_SYNC{

	/**
	 * Downloads clients from the server and merges them into the local database, matching on
	 * IdCliente. tipo is forwarded as TipoOperacion; sincronizarClientes passes 0 until the first
	 * download succeeds and 1 after that. Connection and memory errors return code 0 at once. A
	 * JSONException stops the loop midway, keeping the rows already saved, and returns code 0.
	 */
	public static RespuestaSimple obtenerClientes(Context contexto, int tipo) {
		
		// Each step sends its own service number to CoreWS.CallWebService (4 download, 5 insert, 6
		// update, 7 delete) with a second argument of 2, 0, 1 or 3. Neither number is interpreted
		// in this class.
		int WebService = 4;
		JSONObject respuesta = new JSONObject();
		try {
			
			respuesta = CoreWS.CallWebService(WebService, 2, "Token=" + new Usuario(contexto).getTOKEN() + "&TipoOperacion=" + tipo, null);
			
			// The merge runs only when Resultado is 1. Any other value skips straight to the code
			// and message extraction below, so the server's own code and message are returned.
			if(respuesta.getInt("Resultado") == 1){
				
				DB_Handler db = new DB_Handler(contexto);
				
				JSONArray clientesJSON = respuesta.getJSONArray("Clientes");

				// Pending local updates and deletions are read before any download is applied.
				// Downloaded rows that clash with them are then skipped, so unsent local work is
				// not overwritten. For example, a client with IdRemoto 17 edited offline keeps its
				// local version here, and actualizarClientes uploads it later in the same sync.
				List<DB_Object> actualizados = new ArrayList<DB_Object>();
				actualizados.add(new Cliente());
				db.readSync(actualizados, DB_MetaData.PUT);
				List<DB_Object> eliminados = new ArrayList<DB_Object>();
				eliminados.add(new Cliente());
				db.readSync(eliminados, DB_MetaData.DELETE);

				Log.i("WebService", "obtenerClientes: " + clientesJSON.length() + " clientes");
				
				for(int i=0; i<clientesJSON.length(); i++){
					
					// Logs progress once per 100 rows, at i = 0, 100, 200 and so on.
					if(i % 100 == 0){
						Log.i("WebService", "obtenerClientes: i=" + i);
					}
					
					JSONObject clienteJSON = (JSONObject)clientesJSON.get(i);
					
					Cliente cliente = new Cliente();
					
					cliente.setIdRemoto(clienteJSON.getInt("IdCliente"));

					// estaPendiente scans both lists for every downloaded row, so the cost grows
					// with rows times pending changes.
					if(estaPendiente(actualizados, cliente.getIdRemoto()) || estaPendiente(eliminados, cliente.getIdRemoto())) continue;
					
					Domicilio domicilio = new Domicilio();
					
					// org.json returns the text "null" for a JSON null, and that text is stored as
					// an empty string. A field whose real value is the word null is blanked the
					// same way.
					domicilio.setCalle(clienteJSON.getString("Calle").equals("null") ? "" : clienteJSON.getString("Calle"));
					domicilio.setCodigoPostal(clienteJSON.getString("CodigoPostal").equals("null") ? "" : clienteJSON.getString("CodigoPostal"));
					domicilio.setColonia(clienteJSON.getString("Colonia").equals("null") ? "" : clienteJSON.getString("Colonia"));
					domicilio.setMunicipio(clienteJSON.getString("DelegacionMunicipio").equals("null") ? "" : clienteJSON.getString("DelegacionMunicipio"));
					domicilio.setEstado(clienteJSON.getString("Estado").equals("null") ? "" : clienteJSON.getString("Estado"));
					domicilio.setNoExterior(clienteJSON.getString("NumExterior").equals("null") ? "" : clienteJSON.getString("NumExterior"));
					domicilio.setNoInterior(clienteJSON.getString("NumInterior").equals("null") ? "" : clienteJSON.getString("NumInterior"));
					domicilio.setPais(clienteJSON.getString("Pais").equals("null") ? "" : clienteJSON.getString("Pais"));
					domicilio.setLocalidad(clienteJSON.getString("Localidad").equals("null") ? "" : clienteJSON.getString("Localidad"));
					domicilio.setReferencia(clienteJSON.getString("Referencia").equals("null") ? "" : clienteJSON.getString("Referencia"));
					
					// For a client already stored locally, readRemoto loads it so that the address
					// id already linked to it can be given to the new Domicilio before save.
					if(db.existeRemoto(cliente)){
						db.readRemoto(cliente);
						domicilio.setId(cliente.getIdDomicilio());
					}
					
					db.save(domicilio);
					
					// These marks, and the NOSYNC save calls below, record the row as matching the
					// server rather than as a change to upload.
					cliente.setSincronizar(false);
					cliente.setOperacion(-1);
					cliente.setIdDomicilio(domicilio.getId());
					cliente.setNombre(clienteJSON.getString("NombreRazonSocial").equals("null") ? "" : clienteJSON.getString("NombreRazonSocial"));
					cliente.setNombreCont(clienteJSON.getString("NombreContacto").equals("null") ? "" : clienteJSON.getString("NombreContacto"));
					cliente.setRfc(clienteJSON.getString("RFCReceptor").equals("null") ? "" : clienteJSON.getString("RFCReceptor"));
					// Only IdEstadoCliente 1 makes the client active. Any other value stores it as
					// inactive, and the upload methods send it back as 1 or 0.
					cliente.setActivo(clienteJSON.getInt("IdEstadoCliente") == 1);
					cliente.setTelFijoClave(clienteJSON.getString("TelFijoClaveInternacional").equals("null") ? "" : clienteJSON.getString("TelFijoClaveInternacional"));
					cliente.setTelFijoExt(clienteJSON.getString("TelFijoExt").equals("null") ? "" : clienteJSON.getString("TelFijoExt"));
					cliente.setTelFijo(clienteJSON.getString("TelFijoReceptor").equals("null") ? "" : clienteJSON.getString("TelFijoReceptor"));
					cliente.setTelMovil(clienteJSON.getString("TelMoviReceptor").equals("null") ? "" : clienteJSON.getString("TelMoviReceptor"));
					cliente.setTelMovilClave(clienteJSON.getString("TelMovilClaveInternacional").equals("null") ? "" : clienteJSON.getString("TelMovilClaveInternacional"));
					cliente.setCorreo(clienteJSON.getString("CorreoElectronicoReceptor").equals("null") ? "" : clienteJSON.getString("CorreoElectronicoReceptor"));
					cliente.setNumCuenta(clienteJSON.getString("NumCuenta").equals("null") ? "" : clienteJSON.getString("NumCuenta"));
					cliente.setMetodoPago(clienteJSON.getInt("IdMetodoPago"));
					
					// Performs an upsert keyed on the remote id: an existing row is updated, and
					// an unknown id becomes a new local row.
					if(db.existeRemoto(cliente)) db.upDateRemoto(cliente);
					else db.saveNOSYNC(cliente);
				}
			}

			Log.i("WebService", "obtenerClientes: Finalizado");
		} catch (ClientProtocolException e){
			Log.e("WebService", "obtenerClientes: ClientProtocolException");
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		} catch (IOException e) {
			Log.e("WebService", "obtenerClientes: IOException");
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		} catch (JSONException e1) {
			Log.e("WebService", "obtenerClientes: JSONException");
			e1.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error");
		} catch (OutOfMemoryError oome){
			Log.e("WebService", "obtenerClientes: OutOfMemoryError");
			oome.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error por falta de memoria en el dispositivo, cierre algunas aplicaciones que no esté usando y vuelva a intentarlo");
		}
		
		int codigo;
		String mensaje;
		try {
			codigo = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
			// Keeps only the text between the first and second '|'. For example, "3|No existen
			// clientes" becomes "No existen clientes".
			if(mensaje.contains("|")) mensaje = mensaje.split("\\|")[1];
		} catch (JSONException e) {
			codigo = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}

		// An empty client list on the server counts as success, so the first-download flag is
		// still set and no error dialog appears.
		if(mensaje.equals("No existen clientes")){
			codigo = 1;
		}
		
		return new RespuestaSimple(codigo, mensaje);
	}

	/**
	 * Returns true when any record in the list has the given remote id. It returns false for an
	 * empty list.
	 */
	private static boolean estaPendiente(List<DB_Object> lista, long idRemoto){
		for(DB_Object obj : lista){
			if(obj.getIdRemoto() == idRemoto) return true;
		}
		return false;
	}
	
	/**
	 * Uploads clients created locally and still pending as POST, all in one request. Each row's
	 * result is then mapped back by position: element i of respuestaPost is taken to answer
	 * clientes.get(i). Returns code 1 with an empty message when nothing is pending, without
	 * calling the service.
	 */
	public static RespuestaSimple insertarClientes(Context contexto){
		
		int WebService = 5;
		
		DB_Handler db = new DB_Handler(contexto);
		List<DB_Object> clientes = new ArrayList<DB_Object>();
		// readSync fills this list. The seed Cliente is passed in with it, and the operation argument
		// is what differs between the insert, update and delete methods.
		clientes.add(new Cliente());
		db.readSync(clientes, DB_MetaData.POST);
	
		JSONArray Entidad = new JSONArray();
		JSONObject peticion;
		int codigo = 1;
		String mensaje = "";
		
		if(clientes.size() > 0){
			
			Iterator<DB_Object> iterator = clientes.iterator();
			
			while(iterator.hasNext()){
				
				DB_Object obj = iterator.next();
				
				Domicilio domicilio = new Domicilio();
				// The address is stored apart from the client, so it is loaded by the client's
				// local address id and merged into the same JSON object.
				db.read(((Cliente)obj).getIdDomicilio(), domicilio);
				
				JSONObject objeto = new JSONObject();
				try {
					objeto.put("RFCReceptor", ((Cliente)obj).getRfc());
					objeto.put("NombreRazonSocial", ((Cliente)obj).getNombre());
					objeto.put("NombreContacto", ((Cliente)obj).getNombreCont());
					objeto.put("TelFijoClaveInternacional", ((Cliente)obj).getTelFijoClave());
					objeto.put("TelFijoReceptor", ((Cliente)obj).getTelFijo());
					objeto.put("TelFijoExt", ((Cliente)obj).getTelFijoExt());
					objeto.put("TelMovilClaveInternacional", ((Cliente)obj).getTelMovilClave());
					objeto.put("TelMoviReceptor", ((Cliente)obj).getTelMovil());
					objeto.put("CorreoElectronicoReceptor", ((Cliente)obj).getCorreo());
					objeto.put("NumCuenta", ((Cliente)obj).getNumCuenta());
					objeto.put("IdMetodoPago", ((Cliente)obj).getMetodoPago());
					objeto.put("IdEstadoCliente", ((Cliente)obj).getActivo() ? 1 : 0);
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
			
			peticion = new JSONObject();
			try {
				// Entidad is sent as a string, not as a nested array. Every empty string is turned
				// into JSON null in that text, so [{"Calle":""}] is sent as [{"Calle":null}]. This
				// mirrors the "null"-to-"" mapping on download. Quotes inside a value are left as
				// they are.
				peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
				// The token travels inside the JSON body here, while the download and delete steps
				// send it as a form parameter.
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject respuesta = new JSONObject();
			try {
				respuesta = CoreWS.CallWebService(WebService, 0, peticion.toString(), null);
				// A reply without Resultado skips all row updates. The getInt below then throws,
				// and the step returns code 0 with "Ocurrió un error".
				if(respuesta.has("Resultado")){
					// On overall success every row is marked as synced and receives the server's
					// id. The server sends IdEntidad as a string, which is parsed to an int here.
					if(respuesta.getInt("Resultado") == 1){
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i=0; i<clientes.size(); i++){
							clientes.get(i).setSincronizar(false);
							clientes.get(i).setOperacion(-1);
							// If respuestaPost has fewer elements than clientes, resultados.get(i)
							// throws a JSONException that is caught below. Rows updated before
							// that point stay updated.
							clientes.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(clientes.get(i));
						}
					}else{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i=0; i<clientes.size(); i++){
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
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
			} catch (JSONException e1) {
				// A JSON error while applying results does not return. The step still reports the
				// server's Resultado and Mensaje if those can be read.
				e1.printStackTrace();
			}

			try {
				codigo = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|")) mensaje = mensaje.split("\\|")[1];
			} catch (JSONException e) {
				codigo = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}
		
		return new RespuestaSimple(codigo, mensaje);
	}
	
	/**
	 * Does the same as insertarClientes for rows pending as PUT, through service 6. Each object
	 * also carries IdCliente so the server can find the record. The IdEntidad in the reply is
	 * written back into the row as well.
	 */
	public static RespuestaSimple actualizarClientes(Context contexto){
		
		int WebService = 6;
		
		DB_Handler db = new DB_Handler(contexto);
		List<DB_Object> clientes = new ArrayList<DB_Object>();
		clientes.add(new Cliente());
		db.readSync(clientes, DB_MetaData.PUT);
	
		JSONArray Entidad = new JSONArray();
		JSONObject peticion;
		int codigo = 1;
		String mensaje = "";
		
		if(clientes.size() > 0){
			
			Iterator<DB_Object> iterator = clientes.iterator();
			
			while(iterator.hasNext()){
				
				DB_Object obj = iterator.next();
				
				Domicilio domicilio = new Domicilio();
				db.read(((Cliente)obj).getIdDomicilio(), domicilio);
				
				JSONObject objeto = new JSONObject(); 
				try {
					// getIdRemoto is the id the server gave when the client was inserted or
					// downloaded.
					objeto.put("IdCliente", ((Cliente)obj).getIdRemoto());
					objeto.put("RFCReceptor", ((Cliente)obj).getRfc());
					objeto.put("NombreRazonSocial", ((Cliente)obj).getNombre());
					objeto.put("NombreContacto", ((Cliente)obj).getNombreCont());
					objeto.put("TelFijoClaveInternacional", ((Cliente)obj).getTelFijoClave());
					objeto.put("TelFijoReceptor", ((Cliente)obj).getTelFijo());
					objeto.put("TelFijoExt", ((Cliente)obj).getTelFijoExt());
					objeto.put("TelMovilClaveInternacional", ((Cliente)obj).getTelMovilClave());
					objeto.put("TelMoviReceptor", ((Cliente)obj).getTelMovil());
					objeto.put("CorreoElectronicoReceptor", ((Cliente)obj).getCorreo());
					objeto.put("NumCuenta", ((Cliente)obj).getNumCuenta());
					objeto.put("IdMetodoPago", ((Cliente)obj).getMetodoPago());
					objeto.put("IdEstadoCliente", ((Cliente)obj).getActivo() ? 1 : 0);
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
			
			peticion = new JSONObject();
			try {
				peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject respuesta = new JSONObject();
			try {
				// The second argument is 1 here, where the insert call uses 0.
				respuesta = CoreWS.CallWebService(WebService, 1, peticion.toString(), null);
				if(respuesta.has("Resultado")){
					if(respuesta.getInt("Resultado") == 1){
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i=0; i<clientes.size(); i++){
							clientes.get(i).setSincronizar(false);
							clientes.get(i).setOperacion(-1);
							clientes.get(i).setIdRemoto(Integer.parseInt(((JSONObject)resultados.get(i)).getString("IdEntidad")));
							db.upDateNOSYNC(clientes.get(i));
						}
					}else{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i=0; i<clientes.size(); i++){
							// Per-row Resultado is parsed from a string, the same way as in the
							// insert step. Rows that fail keep their PUT mark.
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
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
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				codigo = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|")) mensaje = mensaje.split("\\|")[1];
			} catch (JSONException e) {
				codigo = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}
		
		return new RespuestaSimple(codigo, mensaje);
	}
	
	/**
	 * Sends the remote ids of clients pending as DELETE in a single request. Rows the server
	 * confirms are then deleted locally. Returns code 1 with an empty message when nothing is
	 * pending.
	 */
	public static RespuestaSimple eliminarClientes(Context contexto){
		
		int WebService = 7;
		JSONObject respuesta = new JSONObject();
		
		DB_Handler db = new DB_Handler(contexto);
		List<DB_Object> clientes = new ArrayList<DB_Object>();
		clientes.add(new Cliente());
		db.readSync(clientes, DB_MetaData.DELETE);
		
		int codigo = 1;
		String mensaje = "";
		
		if(clientes.size() > 0){
			
			// Builds a bracketed list. For example, ids 12, 15 and 20 give "[12, 15, 20]", and a
			// single id 12 gives "[12]".
			String IDS = "[";
			
			for(int i=0; i<clientes.size(); i++){
				IDS += clientes.get(i).getIdRemoto();
				if(i != clientes.size() - 1) IDS += ", ";
			}
			
			IDS += "]";

			try {
				
				// URL-encoding makes the list safe as a query value. For example, "[12, 15]" is
				// sent as "%5B12%2C+15%5D".
				respuesta = CoreWS.CallWebService(WebService, 3, "Token=" + new Usuario(contexto).getTOKEN() + "&Ids=" + URLEncoder.encode(IDS, "UTF-8"), null);
				if(respuesta.has("Resultado")){
					// On overall success every listed row has its remote id cleared to -1 and is
					// then deleted locally.
					if(respuesta.getInt("Resultado") == 1){
						for(int i=0; i<clientes.size(); i++){
							clientes.get(i).setIdRemoto(-1);
							db.delete(clientes.get(i));
						}
					}else{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						for(int i=0; i<clientes.size(); i++){
							// On partial failure only rows whose per-item Resultado is "1" are
							// deleted. The others keep their DELETE mark for the next sync.
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
								clientes.get(i).setIdRemoto(-1);
								db.delete(clientes.get(i));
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
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				codigo = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
				if(mensaje.contains("|")) mensaje = mensaje.split("\\|")[1];
			} catch (JSONException e) {
				codigo = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}
		
		return new RespuestaSimple(codigo, mensaje);
	}

	/**
	 * Runs all four steps even when an earlier one fails. If several fail, the dialog shows only
	 * the last failing step's message. The context must be an Activity, because of the cast below.
	 */
	public static void sincronizarClientes(final Context context){

		RespuestaSimple respuesta;
		boolean exito = true;
		String mensaje = "";

		int tipo;

		// Once the flag is set, downloads use TipoOperacion 1; before that, they use 0.
		boolean sincronizando = new Sincronizacion(context).isClientesSincronizados();
		if(sincronizando) tipo = 1;
		else tipo = 0;

		//Descarga
		respuesta = Clientes_SYNC.obtenerClientes(context, tipo);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}else{
			// The flag is set only after a first download with code 1. A code other than 0 or 1
			// neither counts as a failure nor sets the flag.
			if(tipo == 0 && respuesta.getCodigo() == 1){
				//Marcar los clientes como sincronizados
				new Sincronizacion(context).setClientesSincronizados(true);
			}
		}

		//Eliminacion
		respuesta = Clientes_SYNC.eliminarClientes(context);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}

		//Alta
		respuesta = Clientes_SYNC.insertarClientes(context);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}

		//Actualizacion
		respuesta = Clientes_SYNC.actualizarClientes(context);
		if(respuesta.getCodigo() == 0){
			exito = false;
			mensaje = respuesta.getMensaje();
		}

		// Shows one dialog with a single Aceptar button, and only if some step returned code 0.
		if(!exito){

			// Copied into a final local so the anonymous Runnable can read it.
			final String msj = mensaje;

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(context)
							.setTitle("Error")
							.setMessage(msj)
							.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
								// The empty handler leaves the dialog's default behavior of
								// closing when the button is pressed.
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							})
							.setIcon(R.drawable.ic_launcher_2).show();
				}
			});
		}
	}

	/**
	 * Runs the same four steps in the same order, but ignores every failure and shows nothing, so
	 * it does not need an Activity. The first-download flag follows the same rule: it is set only
	 * when the download returns code 1 while the type is 0.
	 */
	public static void sincronizarClientesG(final Context context){

		RespuestaSimple respuesta;
		int tipo;

		boolean sincronizando = new Sincronizacion(context).isClientesSincronizados();
		if(sincronizando) tipo = 1;
		else tipo = 0;

		//Descarga
		respuesta = Clientes_SYNC.obtenerClientes(context, tipo);
		if(respuesta.getCodigo() == 1){
			if(tipo == 0){
				//Marcar los clientes como sincronizados
				new Sincronizacion(context).setClientesSincronizados(true);
			}
		}

		//Eliminacion
		Clientes_SYNC.eliminarClientes(context);

		//Alta
		Clientes_SYNC.insertarClientes(context);

		//Actualizacion
		Clientes_SYNC.actualizarClientes(context);
	}
}
