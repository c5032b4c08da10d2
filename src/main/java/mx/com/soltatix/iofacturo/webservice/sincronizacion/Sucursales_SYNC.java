/*
 * Keeps the local branch table in step with a remote web service in four passes: a download that
 * upserts branches by remote id, then a delete, a batch insert and a batch update of local changes
 * flagged for sync. Each pass calls CoreWS with its own service index (29 to 32) and second
 * argument, reads Resultado and Mensaje from the JSON reply and wraps them in a RespuestaSimple,
 * where code 0 means failure. sincronizarSucursales runs the passes in that order and shows the
 * last failure's message in a dialog on the UI thread. sincronizarSucursalesG runs the same passes
 * and ignores their outcome. A Sincronizacion flag records whether a first full download has
 * succeeded, which makes later downloads incremental.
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
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sucursales_SYNC {

	/**
	 * Downloads branches and upserts them locally by remote id. A tipo of 0 means a first full
	 * sync and 1 means an incremental one, as chosen by sincronizarSucursales. A JSONException
	 * mid-loop keeps the rows already saved, ends the loop and yields code 0 with a generic
	 * message.
	 */
	public static RespuestaSimple obtenerSucursales(Context contexto, int tipo)
	{
		// Unlike the three upload passes, which send JSON text, the download sends its parameters
		// as a form-style query string with the token and TipoOperacion.
		int index = 29;
		
		JSONObject respuesta = new JSONObject();
		
		try 
		{
			// When the call itself throws a JSONException, respuesta keeps the empty object. The
			// catch below then yields code 0 with a generic message.
			respuesta = CoreWS.CallWebService(index, 2, "Token=" + new Usuario(contexto).getTOKEN() + "&" + "TipoOperacion=" + tipo, null);
			
			// Only a reply with Resultado 1 is applied locally. Any other value skips the loop and
			// goes straight to building the response, and a missing Resultado key throws into the
			// JSONException catch.
			if(respuesta.getInt("Resultado") == 1)
			{
				DB_Handler db = new DB_Handler(contexto);
				
				JSONArray sucursalesJSON = respuesta.getJSONArray("Sucursal");
				
				JSONObject sucursalJSON;
				
				Sucursal sucursal;
				Domicilio domicilio;
				
				for(int i = 0; i < sucursalesJSON.length(); i++) 
				{
					sucursalJSON = (JSONObject)sucursalesJSON.get(i);
					
					sucursal = new Sucursal();
					
					sucursal.setIdRemoto(sucursalJSON.getString("IdSucursal"));
					
					domicilio = new Domicilio();
					
					// getString returns the text "null" for a JSON null, so each address field
					// turns that into an empty string. A missing key throws JSONException and ends
					// the download with the rows saved so far.
					domicilio.setCalle(sucursalJSON.getString("Calle").equals("null") ? "" : sucursalJSON.getString("Calle"));
					domicilio.setCodigoPostal(sucursalJSON.getString("CodigoPostal").equals("null") ? "" : sucursalJSON.getString("CodigoPostal"));
					domicilio.setColonia(sucursalJSON.getString("Colonia").equals("null") ? "" : sucursalJSON.getString("Colonia"));
					domicilio.setMunicipio(sucursalJSON.getString("DelegacionMunicipio").equals("null") ? "" : sucursalJSON.getString("DelegacionMunicipio"));
					// The state id is kept as text here. The insert pass later parses it back with
					// Integer.parseInt, and the update pass does the same unless it is empty.
					domicilio.setEstado(sucursalJSON.getString("IdEstadoRepublica").equals("null") ? "" : sucursalJSON.getString("IdEstadoRepublica"));
					domicilio.setNoExterior(sucursalJSON.getString("NumExterior").equals("null") ? "" : sucursalJSON.getString("NumExterior"));
					domicilio.setNoInterior(sucursalJSON.getString("NumInterior").equals("null") ? "" : sucursalJSON.getString("NumInterior"));
					domicilio.setPais(sucursalJSON.getString("Pais").equals("null") ? "" : sucursalJSON.getString("Pais"));
					domicilio.setLocalidad(sucursalJSON.getString("Localidad").equals("null") ? "" : sucursalJSON.getString("Localidad"));
					domicilio.setReferencia(sucursalJSON.getString("Referencia").equals("null") ? "" : sucursalJSON.getString("Referencia"));
					// Downloaded branches get the same not-pending flag and operation -1 that each
					// upload pass sets after a successful send.
					sucursal.setSincronizar(false);
					sucursal.setOperacion(-1);
					// The clave takes the same IdSucursal value as the remote id.
					sucursal.setClave(sucursalJSON.getString("IdSucursal"));
					sucursal.setNombre(sucursalJSON.getString("NombreSucursal"));
					// A branch is active only when IdEstadoSucursal is exactly 1. Any other
					// number, such as 0 or 2, stores it as inactive.
					sucursal.setActivo(sucursalJSON.getInt("IdEstadoSucursal") == 1);
					sucursal.setInd(sucursalJSON.getBoolean("IndicadorFronterizo"));
					
					// The list is seeded with one empty Certificado before readAll, and the whole
					// certificate table is read again for every branch in the reply.
					List<DB_Object> certificados = new ArrayList<DB_Object>();
					certificados.add(new Certificado());

					db.readAll(certificados);
					
					// idCert stays -1 when no stored certificate number equals NoCertificado. With
					// several matches the last one wins, because the loop does not break.
					int idCert = -1;
					for(int j = 0; j < certificados.size(); j++)
					{
						if(((Certificado)certificados.get(j)).getNum().equals(sucursalJSON.getString("NoCertificado")))
						{
							idCert = certificados.get(j).getId();
						}
					}
					
					sucursal.setIdCert(idCert);
					
					// For an existing branch, the current address row id is reused so that db.save
					// overwrites the address instead of creating a new one. The local id and the
					// printed representation are copied over too, so the update hits the same row
					// and keeps its link.
					if(db.existeRemotoString(sucursal))
					{
						Sucursal suc = new Sucursal();
						suc.setIdRemoto(sucursal.getIdRemoto(1));
						db.readRemoto2(suc);
						// A branch with changes still to upload keeps them.
						if(suc.getSincronizar()) continue;
						domicilio.setId(suc.getIdDom());
						db.save(domicilio);
						sucursal.setIdDom(domicilio.getId());
						sucursal.setId(suc.getId());
						sucursal.setIdRep(suc.getIdRep());
						db.upDateNOSYNC(sucursal);
					}
					else
					{
						// A new branch gets a fresh address row first, because the branch row
						// stores that address's id, read back after save.
						db.save(domicilio);
						sucursal.setIdDom(domicilio.getId());
						db.saveNOSYNC(sucursal);
					}
				}
				
			}
			
			
		} 
		catch (ClientProtocolException e) 
		{
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error");
		}
		
		// The reply is read again here so that both a success and a non-1 result pass the server's
		// own message through.
		int resultado;
		String mensaje;
		
		try 
		{
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
			// Only the second bar-separated part is kept. For "1|Sin cambios|x" the message
			// becomes "Sin cambios".
			if(mensaje.contains("|"))
				mensaje = mensaje.split("\\|")[1];
			
		} 
		catch (JSONException e) 
		{
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		
		// This exact message forces a success code, so sincronizarSucursales does not count it as
		// a failure and still sets the first-sync flag. The test runs on the text after any bar.
		if(mensaje.equals("No existen clientes"))
			resultado = 1;
		
		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Sends locally created branches, the ones readSync selects with POST, as one batch. Those
	 * the server accepts are marked synced and get their remote id. With nothing pending it
	 * returns code 1 with an empty message and makes no call.
	 */
	public static RespuestaSimple insertarSucursales(Context contexto)
	{
		
		DB_Handler db = new DB_Handler(contexto);
		
		// The list is seeded with one empty Sucursal before readSync, the same pattern the update
		// and delete passes use.
		List<DB_Object> sucursales = new ArrayList<DB_Object>();
		sucursales.add(new Sucursal());
		db.readSync(sucursales, DB_MetaData.POST);
		
		JSONArray Entidad = new JSONArray();
		
		int resultado = 1;
		String mensaje = "";

		if(sucursales.size() > 0)
		{

			for(DB_Object db_Object : sucursales)
			{
				Domicilio domicilio = new Domicilio();
				db.read(((Sucursal) db_Object).getIdDom(), domicilio);
				JSONObject objeto = new JSONObject();
				try 
				{
					// IdUsuario and IdEmpresa always go as 0. The two booleans go as 1 or 0, and
					// the certificate is read by its local id so that its number is what is sent.
					objeto.put("IdSucursal", ((Sucursal) db_Object).getClave());
					objeto.put("IdUsuario", 0);
					objeto.put("IdEmpresa", 0);
					objeto.put("NombreSucursal", ((Sucursal) db_Object).getNombre());
					objeto.put("IdEstadoSucursal", (((Sucursal) db_Object).getActivo() ? 1 : 0));
					objeto.put("IndicadorFronterizo", (((Sucursal) db_Object).getInd() ? 1 : 0));
					Certificado cert = new Certificado();
					db.read(((Sucursal) db_Object).getIdCert(), cert);
					objeto.put("NoCertificado", cert.getNum());
					objeto.put("Pais", domicilio.getPais());
					// The state is stored locally 1-based, as it is sent. A non-numeric or empty
					// state throws NumberFormatException, which this catch does not handle.
					objeto.put("IdEstadoRepublica", Integer.parseInt(domicilio.getEstado()));
					objeto.put("DelegacionMunicipio", domicilio.getMunicipio());
					objeto.put("Colonia", domicilio.getColonia());
					objeto.put("Localidad", domicilio.getLocalidad());
					objeto.put("Calle", domicilio.getCalle());
					objeto.put("NumExterior", domicilio.getNoExterior());
					objeto.put("NumInterior", domicilio.getNoInterior());
					objeto.put("CodigoPostal", domicilio.getCodigoPostal());
					objeto.put("Referencia", domicilio.getReferencia());
					
					Entidad.put(objeto);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
	
			}
			
			JSONObject peticion = new JSONObject();
			try 
			{
				peticion.put("Token", new Usuario(contexto).getTOKEN());
				// Entidad is put as a JSON string nested inside the request object, not as a JSON
				// array.
				peticion.put("Entidad", Entidad.toString());
			} 
			catch (JSONException e1) 
			{
				e1.printStackTrace();
			}
			
			int index = 30;
			
			JSONObject respuesta = new JSONObject();
			
			try 
			{
				respuesta = CoreWS.CallWebService(index, 0, peticion.toString(), null);
				
				// A reply without Resultado leaves every branch pending. The read below then
				// throws and yields code 0 with a generic message.
				if(respuesta.has("Resultado"))
				{
					if(respuesta.getInt("Resultado") == 1)
					{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						
						// The response array is read by position, so resultados.get(i) must answer
						// sucursales.get(i).
						for(int i = 0; i < sucursales.size(); i++)
						{
							sucursales.get(i).setSincronizar(false);
							sucursales.get(i).setOperacion(-1);
							sucursales.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
							db.upDateNOSYNC(sucursales.get(i));
						}
					}
					else
					{
						// On any other Resultado the server reports each branch in respuestaPost.
						// Only entries whose Resultado string parses to 1 are marked synced; the
						// rest stay pending for the next run.
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						
						for(int i = 0; i < sucursales.size(); i++)
						{
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1)
							{
								sucursales.get(i).setSincronizar(false);
								sucursales.get(i).setOperacion(-1);
								sucursales.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
								db.upDateNOSYNC(sucursales.get(i));
							}						
						}
					}
				}
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			}
			catch (JSONException e) 
			{
				// A JSON error here stops the marking loop partway, yet the code still goes on to
				// read Resultado and Mensaje from whatever reply arrived.
				e.printStackTrace();
			}
			
			try 
			{
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
	
				if(mensaje.contains("|"))
					mensaje = mensaje.split("\\|")[1];
			} 
			catch (JSONException e) 
			{
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}

		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Sends the branches readSync selects with PUT as one batch to service 31 and marks those
	 * accepted as synced, storing the IdEntidad returned. It follows the same steps as
	 * insertarSucursales except for how empty values are sent. With nothing pending it returns
	 * code 1 with an empty message and makes no call.
	 */
	public static RespuestaSimple actualizarSucursales(Context contexto)
	{
		
		DB_Handler db = new DB_Handler(contexto);
		
		List<DB_Object> sucursales = new ArrayList<DB_Object>();
		sucursales.add(new Sucursal());
		db.readSync(sucursales, DB_MetaData.PUT);
		
		JSONArray Entidad = new JSONArray();
		
		int resultado = 1;
		String mensaje = "";

		if(sucursales.size() > 0)
		{
			for(DB_Object db_Object : sucursales)
			{
				Domicilio domicilio = new Domicilio();
				db.read(((Sucursal) db_Object).getIdDom(), domicilio);
				JSONObject objeto = new JSONObject();
				try 
				{
					objeto.put("IdSucursal", ((Sucursal) db_Object).getClave());
					objeto.put("IdUsuario", 0);
					objeto.put("IdEmpresa", 0);
					objeto.put("NombreSucursal", ((Sucursal) db_Object).getNombre());
					objeto.put("IdEstadoSucursal", (((Sucursal) db_Object).getActivo() ? 1 : 0));
					objeto.put("IndicadorFronterizo", (((Sucursal) db_Object).getInd() ? 1 : 0));
					Certificado cert = new Certificado();
					db.read(((Sucursal) db_Object).getIdCert(), cert);
					objeto.put("NoCertificado", cert.getNum());
					objeto.put("Pais", domicilio.getPais());
					// An empty state is sent as JSON null instead of being parsed, so a branch
					// downloaded without a state can still be sent back.
					objeto.put("IdEstadoRepublica", domicilio.getEstado().isEmpty() ? JSONObject.NULL : Integer.parseInt(domicilio.getEstado()));
					objeto.put("DelegacionMunicipio", domicilio.getMunicipio());
					objeto.put("Colonia", domicilio.getColonia());
					objeto.put("Localidad", domicilio.getLocalidad());
					objeto.put("Calle", domicilio.getCalle());
					objeto.put("NumExterior", domicilio.getNoExterior());
					objeto.put("NumInterior", domicilio.getNoInterior());
					objeto.put("CodigoPostal", domicilio.getCodigoPostal());
					objeto.put("Referencia", domicilio.getReferencia());
					Entidad.put(objeto);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
	
			}
		
			JSONObject peticion = new JSONObject();
			try 
			{
				// Every empty string value in the serialized array becomes null as text, so
				// {"Colonia":""} is sent as {"Colonia":null}. Insert does not do this.
				peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
				peticion.put("Token", new Usuario(contexto).getTOKEN());
			} 
			catch (JSONException e1) 
			{
				e1.printStackTrace();
			}			
			
			int index = 31;
			
			JSONObject respuesta = new JSONObject();
			
			try 
			{
				respuesta = CoreWS.CallWebService(index, 1, peticion.toString(), null);
				
				if(respuesta.has("Resultado"))
				{
					if(respuesta.getInt("Resultado") == 1)
					{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						
						for(int i = 0; i < sucursales.size(); i++)
						{
							sucursales.get(i).setSincronizar(false);
							sucursales.get(i).setOperacion(-1);
							sucursales.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
							db.upDateNOSYNC(sucursales.get(i));
						}
					}
					else
					{
						JSONArray resultados = respuesta.getJSONArray("respuestaPost");
						
						for(int i = 0; i < sucursales.size(); i++)
						{
	
							// The same positional rule as in the insert pass applies: entry i of
							// respuestaPost answers branch i.
							if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1)
							{
								sucursales.get(i).setSincronizar(false);
								sucursales.get(i).setOperacion(-1);
								sucursales.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
								db.upDateNOSYNC(sucursales.get(i));
							}
								
							
						}
					}
				}
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				return new RespuestaSimple(0, "Ocurrió un error con la conexión");
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				resultado = respuesta.getInt("Resultado");
				mensaje = respuesta.getString("Mensaje");
	
				if(mensaje.contains("|"))
					mensaje = mensaje.split("\\|")[1];
			} 
			catch (JSONException e) 
			{
				resultado = 0;
				mensaje = "Ocurrió un error";
				e.printStackTrace();
			}
		}
		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Sends the remote ids of the branches readSync selects with DELETE to service 32 and removes
	 * the local rows the server confirms. With nothing pending it returns code 1 with an empty
	 * message and makes no call.
	 */
	public static RespuestaSimple eliminarSucursales(Context contexto)
	{
		
			int index = 32;
			JSONObject respuesta = new JSONObject();
	
			DB_Handler db = new DB_Handler(contexto);
			
			List<DB_Object> sucursales = new ArrayList<DB_Object>();
			sucursales.add(new Sucursal());
			db.readSync(sucursales, DB_MetaData.DELETE);
	
			int resultado = 1;
			String mensaje = "";
			
			if(sucursales.size() > 0)
			{
				
				// The ids are built by hand as a quoted array and then URL-encoded into the query
				// string. For remote ids 5 and 9 the text is ["5", "9"]; for a single id there is
				// no comma.
				String IDS = "[";
				for(int i = 0; i < sucursales.size(); i++)
				{
					IDS += "\"" + sucursales.get(i).getIdRemoto(1) + "\"";
					if(i != (sucursales.size() - 1))
					{
						IDS += ", ";
					}
				}
				IDS += "]";
				
				try 
				{
					respuesta = CoreWS.CallWebService(index, 3, "Token=" + new Usuario(contexto).getTOKEN() + "&Ids=" + URLEncoder.encode(IDS,"UTF-8"), null);

					if(respuesta.has("Resultado"))
					{
						// Resultado 1 deletes every selected row. Otherwise only the positions
						// whose respuestaPost entry has Resultado 1 are deleted, and the others
						// stay queued for a later run.
						if(respuesta.getInt("Resultado") == 1)
						{
							for(int i = 0; i < sucursales.size(); i++)
							{
								sucursales.get(i).setIdRemoto(-1);
								db.delete(sucursales.get(i));
							}
						}
						else
						{
							JSONArray resultados = respuesta.getJSONArray("respuestaPost");
							
							for(int i = 0; i < sucursales.size(); i++)
							{
	
								if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1)
								{
									sucursales.get(i).setIdRemoto(-1);
									db.delete(sucursales.get(i));
								}
		
							}
						}
					}
				} 
				catch (ClientProtocolException e) 
				{
					e.printStackTrace();
					return new RespuestaSimple(0, "Ocurrió un error con la conexión");
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					return new RespuestaSimple(0, "Ocurrió un error con la conexión");
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				try 
				{
					resultado = respuesta.getInt("Resultado");
					mensaje = respuesta.getString("Mensaje");
		
					if(mensaje.contains("|"))
						mensaje = mensaje.split("\\|")[1];
				} 
				catch (JSONException e) 
				{
					resultado = 0;
					mensaje = "Ocurrió un error";
					e.printStackTrace();
				}
			}
			
			return new RespuestaSimple(resultado, mensaje);
		}
	
	/**
	 * Each later pass runs even when an earlier one fails. Because mensaje is overwritten, only
	 * the message of the last failing pass is shown.
	 */
	public static void sincronizarSucursales(final Context context)
	{
		String mensaje = "";
		boolean exito = true;
		final Context ctx = context;
		
		int tipo = 0;
		RespuestaSimple respuesta;
		
		// Until a first full download has succeeded the flag is false, so tipo stays 0 and the
		// whole branch list is requested.
		if(new Sincronizacion(context).isSucursalesSincronizados())
		{
			tipo = 1;
		}
		
		respuesta = obtenerSucursales(context, tipo);
			
		if(respuesta.getCodigo() == 0)
		{
			exito = false;
			mensaje = respuesta.getMensaje();
		}
		else if(tipo == 0 && respuesta.getCodigo() == 1)
		{
			// The flag is set only after a full download returns code 1, so a failed first sync is
			// retried as a full one next time.
			new Sincronizacion(context).setSucursalesSincronizados(true);
		}
			
		respuesta = eliminarSucursales(context);
			
		if(respuesta.getCodigo() == 0)
		{
			exito = false;
			mensaje = respuesta.getMensaje();
		}
			
		respuesta = insertarSucursales(context);
			
		if(respuesta.getCodigo() == 0)
		{
			exito = false;
			mensaje = respuesta.getMensaje();
		}
			
		respuesta = actualizarSucursales(context);
			
		if(respuesta.getCodigo() == 0)
		{
			exito = false;
			mensaje = respuesta.getMensaje();
		}
			
		if(!exito)
		{
			// runOnUiThread builds the dialog on the UI thread. The cast needs context to be an
			// Activity; any other Context throws ClassCastException here.
			final String msj = mensaje;
			((Activity) context).runOnUiThread(new Runnable() 
			{
			  public void run() 
			  {
					new AlertDialog.Builder( ctx )
				    .setTitle( "Error" )
				    .setMessage( msj )
				    .setPositiveButton( "Aceptar", new DialogInterface.OnClickListener()
				    {
				        // The button has no action of its own and only closes the dialog.
				        public void onClick( DialogInterface dlg, int sumthin ) 
				        {
				            
				        }
				    })
				    .setIcon( R.drawable.ic_launcher_2 )
				    .show();
			  }
			});
		}
	}
	
	/**
	 * Uses the same passes and first-sync flag handling as sincronizarSucursales but stays silent.
	 * Only the download's code is checked, and no dialog is shown, so any Context can be passed.
	 */
	public static void sincronizarSucursalesG(final Context context)
	{
		int tipo = 0;
		RespuestaSimple respuesta;
		
		if(new Sincronizacion(context).isSucursalesSincronizados())
		{
			tipo = 1;
		}
		
		respuesta = obtenerSucursales(context, tipo);

		if(respuesta.getCodigo() == 1 && tipo == 0)
		{
			new Sincronizacion(context).setSucursalesSincronizados(true);
		}

		eliminarSucursales(context);
		insertarSucursales(context);
		actualizarSucursales(context);
	}
	
}
