/*
 * Wraps the account calls of a web service in four static methods: registration, login,
 * password-recovery request and password change. Each method builds a request body, sends it with
 * CoreWS.CallWebService and turns the reply's Resultado and Mensaje fields into a RespuestaSimple.
 * Connection failures, a null reply and missing JSON fields are reported as result 0 with a fixed
 * Spanish message instead of being thrown. Only logIn passes reply data on to other objects:
 * Usuario, the token, packages, a 52-flag Preferencias and Empresa. cambioContra reads the RFC and
 * token back through Empresa and Usuario.
 */
package mx.com.soltatix.iofacturo.webservice.acceso;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.control.Preferencias;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;
import mx.com.soltatix.iofacturo.webservice.jsonclasses.LogIn_JSON;
import mx.com.soltatix.iofacturo.webservice.jsonclasses.Registro_JSON;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para controlar las conexiones de acceso
 */
public class Acceso {
	
	/**
	 * Regresa una fecha a partir de una cadena con formato /Date(milis-zone)/
	 * @param fecha cadena con el formato /Date(milis-zone)/
	 * @return Objeto Date con la fecha en milisegundos, la zona es ignorada
	 */
	private static Date extractDate(String fecha){
		// Strips the /Date( prefix and )/ suffix; for example "/Date(86400000-0600)/" becomes
		// "86400000-0600".
		String renovContra = fecha.replace("/Date(", "").replace(")/", "");
		// Drops the last five characters, the zone such as -0600, leaving "86400000". Shorter text
		// throws StringIndexOutOfBoundsException and a non-numeric rest throws
		// NumberFormatException, and neither of these is a JSONException.
		Long timeInMillis = Long.valueOf(renovContra.substring(0, renovContra.length()-5));
		// Only the milliseconds are carried over, so the zone that was cut off never affects the
		// returned Date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return calendar.getTime();
	}
	
	/**
	 * Regresa el resultado al intentar registrar un contacto, por si cualquier motivo (de correo
	 * o rfc repetido) no se puede registro con exito
	 * @param nombre nombre del usuario
	 * @param rfc rfc de la empresa
	 * @param correo correo electrónico de la empresa
	 */
	public static RespuestaSimple registro(
			String nombre,
			String rfc,
			String correo){
		// Each method here passes its own value, 0 to 3, as the first argument of CallWebService.
		int indexRegistro = 0;
		JSONObject respuesta;
		try {
			Registro_JSON json = new Registro_JSON();
			Gson gson = new Gson();
			json.RFC = rfc;
			json.Email = correo;
			// Only the name is URL-encoded before serialization; RFC and Email go into the JSON as
			// given. With UTF-8 a space becomes + and accented letters become %XX sequences, e.g.
			// "año nuevo" becomes "a%C3%B1o+nuevo".
			json.Nombre = URLEncoder.encode(nombre, "UTF-8");
			// The same fixed device type "A" is sent by registro and logIn.
			json.TipoDispositivo = "A";
			// Registration passes a null Context, while logIn passes the caller's context through.
			respuesta = CoreWS.CallWebService(indexRegistro, 0, gson.toJson(json).toString(), null);
		} catch (ConnectTimeoutException e) {
			// Java requires this subclass clause ahead of the generic Exception one, which is how
			// a connect timeout gets its own message.
			e.printStackTrace();
			return new RespuestaSimple(0, "Tiempo de espera agotado");
		} catch (Exception e) {
			// Any other failure, including an UnsupportedEncodingException from URLEncoder, is
			// reported as a connection error.
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		}
		// A null reply from CallWebService gets a different message from a thrown exception.
		if(respuesta == null){
			return new RespuestaSimple(0, "Ocurrió un error con la respuesta");
		}
		int resultado = 0;
		String mensaje = "Ocurrió un error";
		// Resultado is read first, so if only Mensaje is missing the catch resets both and the
		// server's result code is discarded.
		try {
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Regresa el resultado al intentar hacer login
	 * @param usuario Nombre de usuario (no necesariamente registro)
	 * @param rfc rfc de la empresa
	 * @param contra contraseña tal y como fue registrada el acceso
	 */
	public static RespuestaSimple logIn(
			String usuario, 
			String rfc, 
			String contra, 
			Context contexto){
		int indexRegistro = 1;
		String android_id = Settings.Secure.getString(contexto.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		// The device's ANDROID_ID is upper-cased with the configuration locale and sent as the
		// Dispositivo field.
		android_id = android_id.toUpperCase(contexto.getResources().getConfiguration().locale);
		JSONObject respuesta;
		try {   
			LogIn_JSON json = new LogIn_JSON();
			Gson gson = new Gson();
			// User and password are URL-encoded and RFC is not; a password such as "a b&c" is sent
			// as "a+b%26c".
			json.Usuario = URLEncoder.encode(usuario, "UTF-8");
			json.RFC = rfc;
			json.Contrasena = URLEncoder.encode(contra, "UTF-8");
			json.Dispositivo = android_id;
			json.TipoDispositivo = "A";
			// Unlike registro, the context is passed through to CallWebService.
			respuesta = CoreWS.CallWebService(indexRegistro, 0, gson.toJson(json).toString(), contexto);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return new RespuestaSimple(0, "Tiempo de espera agotado");
		} catch (Exception e) {
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		}
		if(respuesta == null){
			return new RespuestaSimple(0, "Ocurrió un error con la respuesta");
		}
		int resultado = 0;
		// Starts as null so the catch can tell whether the server's Mensaje was already read.
		String mensaje = null;
		try {
			// Mensaje is read before Resultado so that a reply which fails later still returns the
			// server's text. Example: a rejected login whose reply has Resultado and Mensaje but
			// no Usuario object throws at getJSONObject below. The catch then returns result 0
			// with the server's message.
			mensaje = respuesta.getString("Mensaje");
			resultado = respuesta.getInt("Resultado");

			// From here on, each getX call throws JSONException on a missing key, which skips
			// every step that follows. Steps that have already run are not undone.
			JSONObject usuarioJSON = respuesta.getJSONObject("Usuario");
			Usuario usuarioPreferencias = new Usuario(contexto);
			// Arguments are positional and must match crearUsuario's parameter order. The leading
			// empty string, the null and the trailing 0 are constants, not values read from the
			// reply.
			usuarioPreferencias.crearUsuario(
					"",
					usuarioJSON.getInt("IdUsuario"),
					usuarioJSON.getInt("IdEmpresa"),
					usuarioJSON.getString("NombreUsuario"),
					usuarioJSON.getInt("IdEstadoUsuario"),
					usuarioJSON.getInt("IdPerfil"),
					usuarioJSON.getString("TelMovilClaveInternacional"),
					usuarioJSON.getString("TelFijoUsuario"),
					usuarioJSON.getString("TelFijoExt"),
					usuarioJSON.getString("TelMovilClaveInternacional"),
					usuarioJSON.getString("TelMovilUsuario"),
					usuarioJSON.getString("CorreoElectronico"),
					usuarioJSON.getString("Comentarios"),
					null, //No encontrado en Json
					extractDate(usuarioJSON.getString("FechaRenovacionContrasena")),
					extractDate(usuarioJSON.getString("FechaUltimoAcceso")),
					usuarioJSON.getString("NombreCompletoUsuario"),
					0,
					contexto);
			// The token is set after the user data; cambioContra later reads it through a new
			// Usuario with getTOKEN.
			usuarioPreferencias.setTOKEN(respuesta.getString("Token"));
			// Any exception here, not only JSONException, is swallowed. A reply without Paquetes
			// therefore still completes the login, and setPAQUETES is simply not called.
			try{
				// The package array is handed over as its JSON text, not parsed.
				usuarioPreferencias.setPAQUETES(respuesta.getJSONArray("Paquetes").toString());
			}catch(Exception e){
				// Sin paquetes en la respuesta
			}

			// Unlike Paquetes, Permisos is required: if it is absent, parsing ends in the outer
			// catch before Preferencias and Empresa are built.
			JSONArray permisosJSON = respuesta.getJSONArray("Permisos");
			// Each slot defaults to false, so any permission the server does not list stays
			// denied. Adding a permission means enlarging this array, adding a branch below and
			// adding a matching Preferencias argument.
			boolean[] permisosBoolean = new boolean[52]; //Cantidad de permisos poosibles
			// Each entry is compared against every name. Unknown names are ignored, and if a name
			// appears twice the later entry wins. Example:
			// {"NombrePerfil":"IoFacturo.Usuarios.Lista","Permitido":"1"} sets slot 51 to true,
			// while "0" or any value other than "1" sets it false.
			for(int i=0;i<permisosJSON.length();i++){
				JSONObject objeto = permisosJSON.getJSONObject(i);
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Config.Index")){
					permisosBoolean[0]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Cliente.Nuevo")){
					permisosBoolean[1]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Cliente.Borrar")){
					permisosBoolean[2]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Cliente.Editar")){
					permisosBoolean[3]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Cliente.Activar")){
					permisosBoolean[4]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Cliente.Busqueda")){
					permisosBoolean[5]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Cliente.CargaMasiva")){
					permisosBoolean[6]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Producto.Nuevo")){
					permisosBoolean[7]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Producto.Borrar")){
					permisosBoolean[8]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Producto.Editar")){
					permisosBoolean[9]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Producto.Activar")){
					permisosBoolean[10]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Producto.Busqueda")){
					permisosBoolean[11]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Catalogos.Producto.Carga")){
					permisosBoolean[12]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Certificados.Nuevo")){
					permisosBoolean[13]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Certificados.Borrar")){
					permisosBoolean[14]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Certificados.Lista")){
					permisosBoolean[15]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Complementos.Admin.Editar")){
					permisosBoolean[16]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Complementos.Admin.Nuevo")){
					permisosBoolean[17]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.CompraCredito.Comprar")){
					permisosBoolean[18]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.CompraCredito.Lista")){
					permisosBoolean[19]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.CancelarCFDI")){
					permisosBoolean[20]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.Consulta")){
					permisosBoolean[21]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.Consulta.EstatusPagado")){
					permisosBoolean[22]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.DescargaCFDI")){
					permisosBoolean[23]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.EnviarCorreo")){
					permisosBoolean[24]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.DatosAdicionales.Editar")){
					permisosBoolean[25]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Domicilio.Editar")){
					permisosBoolean[26]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.EdoCuenta.Busqueda")){
					permisosBoolean[27]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.EmitirFactura")){
					permisosBoolean[28]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Facturacion.Masiva")){
					permisosBoolean[29]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Perfiles.Nuevo")){
					permisosBoolean[30]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Perfiles.Borrar")){
					permisosBoolean[31]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Perfiles.Editar")){
					permisosBoolean[32]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Perfiles.Listado")){
					permisosBoolean[33]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.PreciosTarifas.Lista")){
					permisosBoolean[34]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Representacion.Impresa")){
					permisosBoolean[35]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.SeriesFolios.Nuevo")){
					permisosBoolean[36]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.SeriesFolios.Borrar")){
					permisosBoolean[37]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.SeriesFolios.Editar")){
					permisosBoolean[38]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.SeriesFolios.Lista")){
					permisosBoolean[39]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Sucursales.Nuevo")){
					permisosBoolean[40]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Sucursales.Borrar")){
					permisosBoolean[41]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Sucursales.Editar")){
					permisosBoolean[42]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Sucursales.Activar")){
					permisosBoolean[43]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Sucursales.Lista")){
					permisosBoolean[44]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.Nuevo")){
					permisosBoolean[45]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.Editar")){
					permisosBoolean[46]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.Borrar")){
					permisosBoolean[47]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.CambioPassword")){
					permisosBoolean[48]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.Bloquear")){
					permisosBoolean[49]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.Activar")){
					permisosBoolean[50]=objeto.getString("Permitido").equals("1");
				}
				if(objeto.getString("NombrePerfil").equals("IoFacturo.Usuarios.Lista")){
					permisosBoolean[51]=objeto.getString("Permitido").equals("1");
				}
			}	
			// Flags are passed positionally, slot n as argument n+1 after the context. The index
			// given to each name above must therefore match the Preferencias parameter order.
			Preferencias preferencias = new Preferencias(
					contexto, 
					permisosBoolean[0],
					permisosBoolean[1],
					permisosBoolean[2],
					permisosBoolean[3],
					permisosBoolean[4],
					permisosBoolean[5],
					permisosBoolean[6],
					permisosBoolean[7],
					permisosBoolean[8],
					permisosBoolean[9],
					permisosBoolean[10],
					permisosBoolean[11],
					permisosBoolean[12],
					permisosBoolean[13],
					permisosBoolean[14],
					permisosBoolean[15],
					permisosBoolean[16],
					permisosBoolean[17],
					permisosBoolean[18],
					permisosBoolean[19],
					permisosBoolean[20],
					permisosBoolean[21],
					permisosBoolean[22],
					permisosBoolean[23],
					permisosBoolean[24],
					permisosBoolean[25],
					permisosBoolean[26],
					permisosBoolean[27],
					permisosBoolean[28],
					permisosBoolean[29],
					permisosBoolean[30],
					permisosBoolean[31],
					permisosBoolean[32],
					permisosBoolean[33],
					permisosBoolean[34],
					permisosBoolean[35],
					permisosBoolean[36],
					permisosBoolean[37],
					permisosBoolean[38],
					permisosBoolean[39],
					permisosBoolean[40],
					permisosBoolean[41],
					permisosBoolean[42],
					permisosBoolean[43],
					permisosBoolean[44],
					permisosBoolean[45],
					permisosBoolean[46],
					permisosBoolean[47],
					permisosBoolean[48],
					permisosBoolean[49],
					permisosBoolean[50],
					permisosBoolean[51]);

			// Company data is parsed last, so a missing field here comes after the user, token and
			// permissions have already been handed over.
			JSONObject empresaJSON = respuesta.getJSONObject("Empresa");
			Empresa empresa = new Empresa(contexto);
			// The constant 0 in the eighth position is not taken from the reply, and both dates go
			// through extractDate. Every other argument maps to the reply key of the same name.
			empresa.crearEmpresa(
					empresaJSON.getInt("ComplementoRi"),
					empresaJSON.getString("CorreoElectronicoContacto"),
					empresaJSON.getInt("EmpresaIntegradora"),
					empresaJSON.getInt("EmpresaPreferente"),
					empresaJSON.getInt("FacturacionAutomatica"),
					extractDate(empresaJSON.getString("FechaRegistro")),
					extractDate(empresaJSON.getString("FechaUltimaModificacion")),
					0,
					empresaJSON.getInt("IdEmpresa"),
					empresaJSON.getInt("IdEstadoEmpresa"),
					empresaJSON.getInt("IdGiroEmpresa"),
					empresaJSON.getInt("IdPromotor"),
					empresaJSON.getInt("IdRegimenFiscal"),
					empresaJSON.getString("NombreComercial"),
					empresaJSON.getString("NombreContacto"),
					empresaJSON.getString("NombreRazonSocial"),
					empresaJSON.getInt("OfreceFCF"),
					empresaJSON.getString("RFCEmpresa"),
					empresaJSON.getString("TelFijoClaveInternacional"),
					empresaJSON.getString("TelFijoContacto"),
					empresaJSON.getString("TelFijoExt"),
					empresaJSON.getString("TelMovilClaveInternacional"),
					empresaJSON.getString("TelMovilContacto"),
					empresaJSON.getInt("TerminosCondiciones"),
					empresaJSON.getString("Calle"),
					empresaJSON.getString("CodigoPostal"),
					empresaJSON.getString("Colonia"),
					empresaJSON.getString("DelegacionMunicipio"),
					empresaJSON.getInt("IdEstadoRepublica"),
					empresaJSON.getString("Localidad"),
					empresaJSON.getString("NumExterior"),
					empresaJSON.getString("NumInterior"),
					empresaJSON.getString("Pais"),
					empresaJSON.getString("Referencia"),
					contexto);
		} catch (JSONException e) {
			// Any JSON failure sets the result to 0 even if the server had reported success, so
			// the caller sees a failed login.
			resultado = 0;
			e.printStackTrace();
			// Keeps the server message if it was read before the failure, and falls back to the
			// generic one otherwise.
			if(mensaje == null){
				mensaje = "Ocurrió un error";
			}
		}
		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Regresa el resultado etorruna confirmación de que se ha recibido con éxito la solicitud
	 * @param nombre nombre de usuario
	 * @param rfc rfc de empresa
	 */
	public static RespuestaSimple repoContra(
			String nombre, 
			String rfc, 
			Context contexto){
		int indexRepo = 2;
		// Obtained the same way as in logIn and appended to the form body as IdDispositivo.
		String android_id = Settings.Secure.getString(contexto.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		android_id = android_id.toUpperCase(contexto.getResources().getConfiguration().locale);
		JSONObject respuesta;
		try {
			// This endpoint takes form-style parameters and mode 2 instead of a JSON body. The
			// user name and RFC are encoded, so an id containing '&' or '=' would change the
			// query.
			respuesta = CoreWS.CallWebService(indexRepo, 2,
					"Usuario="+URLEncoder.encode(nombre, "UTF-8")+"&RFC="+URLEncoder.encode(rfc, "UTF-8")+"&IdDispositivo="+android_id, null);
		} catch (Exception e) {
			// Only the generic Exception is caught here, so a connect timeout gets the
			// connection-error message instead of the timeout message used by registro and logIn.
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		}
		if(respuesta == null){
			return new RespuestaSimple(0, "Ocurrió un error con la respuesta");
		}
		int resultado = 0;
		String mensaje = "Ocurrió un error";
		try {
			// Reply handling matches registro: a missing field yields result 0 with the generic
			// message.
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Regresa el resultado de un intento de cambio de contraseña
	 * @param nombre nombre de usuario
	 * @param oldPass contraseña original
	 * @param newPass contraseña nueva
	 */
	public static RespuestaSimple cambioContra(
			String nombre,
			String oldPass,
			String newPass,
			Context contexto){
		int indexRepo = 3;
		// Built with org.json directly instead of a Gson class. None of the values is URL-encoded,
		// unlike in logIn.
		JSONObject request = new JSONObject();
		try{
			request.put("Usuario", nombre);
			// RFC and token are not parameters. They come from Empresa and Usuario objects created
			// on the context, the same types that logIn fills through crearEmpresa and setTOKEN.
			request.put("RFC", new Empresa(contexto).getRfcEmpresa());
			request.put("ContraAnterior", oldPass);
			request.put("ContraNueva", newPass);
			request.put("Token", new Usuario(contexto).getTOKEN());
		} catch(JSONException e1){
			// A put failure is only logged; the request is still sent with whatever keys were
			// added before it.
			e1.printStackTrace();
		}
		JSONObject respuesta;
		try {
			// Mode 1 and a null context are passed, and as in repoContra, a timeout falls under
			// the generic connection-error message.
			respuesta = CoreWS.CallWebService(indexRepo, 1, request.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurrió un error con la conexión");
		}
		if(respuesta == null){
			return new RespuestaSimple(0, "Ocurrió un error con la respuesta");
		}
		int resultado = 0;
		String mensaje = "Ocurrió un error";
		try {
			resultado = respuesta.getInt("Resultado");
			mensaje = respuesta.getString("Mensaje");
		} catch (JSONException e) {
			resultado = 0;
			mensaje = "Ocurrió un error";
			e.printStackTrace();
		}
		return new RespuestaSimple(resultado, mensaje);
	}
}
