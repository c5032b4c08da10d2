package mx.com.soltatix.iofacturo.webservice;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.webservice.acceso.Acceso;
import mx.com.soltatix.iofacturo.webservice.facturacion.Facturacion;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Certificados_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Clientes_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Comprobantes_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Datos_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Domicilio_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Logotipos_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Productos_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Series_SYNC;
import mx.com.soltatix.iofacturo.webservice.sincronizacion.Sucursales_SYNC;

/**
 * Manejador de WebServices.
 * <p>
 * Punto de acceso unificado a los métodos de WebService de cada módulo.
 *
 */
public class ManejadorWS {

	// Sin constructor

	// -------------------------------------------- ACCESO A APP
	// ------------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * Registro.
	 *  
	 * @return Respuesta del WebService.
	 * @see Acceso
	 */
	public static RespuestaSimple registro(String nombre, String rfc, String correo) {

		// Each method below only delegates; results and errors are whatever the delegated module
		// returns.
		return Acceso.registro(nombre, rfc, correo);
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * LogIn.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Acceso
	 */
	public static RespuestaSimple logIn(String usuario, String rfc, String contra, Context context) {

		return Acceso.logIn(usuario, rfc, contra, context);
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * OlvidoContrasena.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Acceso
	 */
	public static RespuestaSimple repoContra(String nombre, String rfc, Context context){

		return Acceso.repoContra(nombre, rfc, context);
	}


	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * CambioContrasena.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Acceso
	 */
	public static RespuestaSimple cambioContra(String usuario, String oldPass, String newPass, Context context){

		return Acceso.cambioContra( usuario, oldPass, newPass, context);
	}

	// ------------------------------------- SINCRONIZACION GLOBAL
	// ---------------------------------

	public static void sincronizacionGlobal( Context c) {

		// Obtiene servicio de notificaciones
		final NotificationManager mNotifyManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// All stages share notification id 1, so each notify replaces the previous text instead of
		// adding a notification.
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c);

		// Inicia notificación
		mBuilder.setContentTitle("Sincronizacion Global").setContentText("Descargando catálogos").setSmallIcon(R.drawable.ic_launcher_2);
		// An indeterminate bar is used because the total amount of work is not known.
		mBuilder.setProgress(0, 0, true);
		// Runs every download synchronously, so it must not be called on the UI thread.
		mNotifyManager.notify(1, mBuilder.build());

		// Descarga de catalogos
		mBuilder.setContentText("Descargando clientes");
		mNotifyManager.notify(1, mBuilder.build());	
		// Catalogues download in this fixed order; a failing stage does not stop the later ones
		// unless it throws.
		sincronizarClientesG(c);

		mBuilder.setContentText("Descargando productos");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarProductosG(c);

		mBuilder.setContentText("Descargando datos de domicilio");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarDomicilioG(c);

		mBuilder.setContentText("Descargando certificados");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarCertificadosG(c);

		mBuilder.setContentText("Descargando sucursales");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarSucursalesG(c);

		mBuilder.setContentText("Descargando logotipos");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarLogotiposG(c);

		mBuilder.setContentText("Descargando series");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarSeriesG(c);
		
		mBuilder.setContentText("Descargando datos adicionales");
		mNotifyManager.notify(1, mBuilder.build());	
		sincronizarDatosG(c);

		// Finaliza
		mBuilder.setContentText( "Sincronizaci" + (char) 243 + "n completa").setProgress(0, 0, false).setSmallIcon(R.drawable.ic_action_accept_verde);
		mNotifyManager.notify(1, mBuilder.build());	

	}
	
	// -------------------------------------------- FACTURACION
	// ---------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * TimbrarComprobante.
	 * 
	 * 
	 * @param xml
	 *            XML del comprobante a timbrar.
	 * @param comp
	 *            Comprobante a timbrar.
	 * @param mProgressDialog
	 *            Diálogo de progreso.
	 * @param context
	 *            Actividad que solicita el timbrado.
	 * @see Facturacion
	 */
	public static RespuestaSimple timbrarComprobante(String xml, IOComprobantes comp, final ProgressDialog mProgressDialog, Activity context){

		// Delegates to Facturacion, which gets the dialog and activity so it can update the UI.
		RespuestaSimple resp = Facturacion.timbrarComprobante( xml, comp, mProgressDialog, context);		
		return resp;
	}

	/**
	 * Método auxiliar unificador del timbrado de una lista de comprobantes.
	 * 
	 * 
	 * @param comprobantes
	 *            Lista de comprobantes a timbrar.
	 * @param mProgressDialog
	 *            Diálogo de progreso.
	 * @param context
	 *            Actividad que solicita el timbrado.
	 * @see Facturacion
	 */
	public static RespuestaSimple timbrarComprobantesLista(List<DB_Object> comprobantes, final ProgressDialog mProgressDialog, Activity context){

		return Facturacion.timbrarComprobantesLista( comprobantes, mProgressDialog, context);
	}
	
	/**
	 * Método auxiliar unificador del timbrado de una lista de cotizaciones.
	 * 
	 * 
	 * @param comprobantes
	 *            Lista de cotizaciones a timbrar.
	 * @param mProgressDialog
	 *            Diálogo de progreso.
	 * @param context
	 *            Actividad que solicita el timbrado.
	 * @see Facturacion
	 */
	public static RespuestaSimple timbrarCotizacionesLista(List<DB_Object> comprobantes, final ProgressDialog mProgressDialog, Activity context){

		return Facturacion.timbrarCotizacionesLista( comprobantes, mProgressDialog, context);
	}
	
	// ----------------------------------------- CLIENTES
	// ---------------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerClientes.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Clientes_SYNC
	 */
	public static RespuestaSimple obtenerClientes(Context context, int tipo ) {

		// tipo is passed through unchanged; its meaning is defined in Clientes_SYNC.
		return Clientes_SYNC.obtenerClientes(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarClientes.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Clientes_SYNC
	 */
	public static RespuestaSimple insertarClientes( Context context) {

		return Clientes_SYNC.insertarClientes(context );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaClientes.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Clientes_SYNC
	 */
	public static RespuestaSimple actualizarClientes( Context context) {

		return Clientes_SYNC.actualizarClientes( context  );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * EliminaClientes.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * 
	 * @see Clientes_SYNC
	 */
	public static RespuestaSimple eliminarClientes( Context context ) {

		return Clientes_SYNC.eliminarClientes( context );
	}

	/**
	 * Sincronización de los clientes de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Clientes_SYNC
	 */
	public static void sincronizarClientes( Context c) {

		Clientes_SYNC.sincronizarClientes( c );
	}

	/**
	 * Sincronización de los clientes de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Clientes_SYNC
	 */
	public static void sincronizarClientesG( Context c) {

		// The "G" variants are those used by sincronizacionGlobal.
		Clientes_SYNC.sincronizarClientesG( c );
	}

	// --------------------------------------------- PRODUCTOS
	// -----------------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerProductos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Productos_SYNC
	 */
	public static RespuestaSimple obtenerProductos(Context context, int tipo ) {

		return Productos_SYNC.obtenerProductos(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarProductos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Productos_SYNC
	 */
	public static RespuestaSimple insertarProductos( Context context) {

		return Productos_SYNC.insertarProductos(context );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaProductos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Productos_SYNC
	 */
	public static RespuestaSimple actualizarProductos( Context context) {

		return Productos_SYNC.actualizarProductos( context  );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * EliminaProductos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Productos_SYNC
	 */
	public static RespuestaSimple eliminarProductos( Context context) {

		return Productos_SYNC.eliminarProductos( context );
	}

	/**
	 * Sincronización de los productos de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Productos_SYNC
	 */
	public static void sincronizarProductos( Context c) {

		Productos_SYNC.sincronizarProductos( c );
	}

	/**
	 * Sincronización de los productos de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Productos_SYNC
	 */
	public static void sincronizarProductosG( Context c) {

		Productos_SYNC.sincronizarProductosG( c );
	}

	// ----------------------------------- DOMICILO
	// ----------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerDomicilio.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Domicilio_SYNC
	 */
	public static RespuestaSimple obtenerDomicilio(Context context, int tipo ) {

		return Domicilio_SYNC.obtenerDomicilio(context, tipo);
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaDomicilio.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Domicilio_SYNC
	 */
	public static RespuestaSimple actualizarDomicilio( Context context) {

		return Domicilio_SYNC.actualizarDomicilio( context  );
	}

	/**
	 * Sincronización del domicilio de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Domicilio_SYNC
	 */
	public static void sincronizarDomicilio( Context c) {

		Domicilio_SYNC.sincronizarDomicilio( c );
	}

	/**
	 * Sincronización del domicilio de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Domicilio_SYNC
	 */
	public static void sincronizarDomicilioG( Context c) {

		Domicilio_SYNC.sincronizarDomicilioG( c );
	}

	
	// -------------------------------------- SERIES
	// -------------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerSeriesFolios.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Series_SYNC
	 */
	public static RespuestaSimple obtenerSeries(Context context, int tipo ) {

		return Series_SYNC.obtenerSeries(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarSeriesFolios.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Series_SYNC
	 */
	public static RespuestaSimple insertarSeries( Context context) {

		return Series_SYNC.insertarSeries(context );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaSeriesFolios.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Series_SYNC
	 */
	public static RespuestaSimple actualizarSeries( Context context) {

		return Series_SYNC.actualizarSeries( context  );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * EliminaSeriesFolios.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Series_SYNC
	 */
	public static RespuestaSimple eliminarSeries( Context context) {

		return Series_SYNC.eliminarSeries( context );
	}

	/**
	 * Sincronización de las series de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Series_SYNC
	 */
	public static void sincronizarSeries( Context c) {

		Series_SYNC.sincronizarSeries( c );
	}

	/**
	 * Sincronización de las series de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Series_SYNC
	 */
	public static void sincronizarSeriesG( Context c) {

		Series_SYNC.sincronizarSeriesG( c );
	}
	
	// -------------------------------------- DATOS ADICIONALES
	// -------------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerDatosAdicionales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Datos_SYNC
	 */
	public static RespuestaSimple obtenerDatos(Context context, int tipo ) {

		return Datos_SYNC.obtenerDatos(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarDatosAdicionales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Datos_SYNC
	 */
	public static RespuestaSimple insertarDatos( Context context) {

		return Datos_SYNC.insertarDatos(context );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaDatosAdicionales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Datos_SYNC
	 */
	public static RespuestaSimple actualizarDatos( Context context) {

		return Datos_SYNC.actualizarDatos( context  );
	}

	/**
	 * Sincronización de los datos adicionales de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Datos_SYNC
	 */
	public static void sincronizarDatos( Context c) {

		Datos_SYNC.sincronizarDatos( c );
	}

	/**
	 * Sincronización de los datos adicionales de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Datos_SYNC
	 */
	public static void sincronizarDatosG( Context c) {

		Datos_SYNC.sincronizarDatosG( c );
	}
	
	// -------------------------------- CERTIFICADOS
	// ---------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerCertificados.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * 
	 * @see Certificados_SYNC
	 */
	public static RespuestaSimple obtenerCertificados(Context context, int tipo ) {

		return Certificados_SYNC.obtenerCertificados(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarCertificados.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param cer
	 *            Bytes del Certificado.
	 * @param key
	 *            Bytes del Key.
	 * @param password
	 *            Contraseña del Key.
	 * @param matriz
	 *            Tipo de Certificado.
	 * @return Respuesta del WebService.
	 * @see Certificados_SYNC
	 */
	public static RespuestaSimple insertarCertificados(Context context, byte[] cer, byte[] key, String password, Boolean matriz ) {

		// The certificate and key bytes and the key password go to Certificados_SYNC unchanged.
		return Certificados_SYNC.insertarCertificados( context, cer, key, password, matriz );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaCertificados.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Certificados_SYNC
	 */
	public static RespuestaSimple actualizarCertificados( Context context) {

		return Certificados_SYNC.actualizarCertificados( context  );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * EliminaCertificados.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Certificados_SYNC
	 */
	public static RespuestaSimple eliminarCertificadoses( Context context) {

		// Keeps its spelling because callers refer to this name.
		return Certificados_SYNC.eliminarCertificados( context );
	}

	/**
	 * Sincronización de los certificados de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Certificados_SYNC
	 */
	public static void sincronizarCertificados( Context c) {

		Certificados_SYNC.sincronizarCertificados( c );
	}

	/**
	 * Sincronización de los certificados de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Certificados_SYNC
	 */
	public static void sincronizarCertificadosG( Context c) {

		Certificados_SYNC.sincronizarCertificadosG( c );
	}

	
	// ------------------------------------ LOGOTIPOS
	// ---------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerLogotipos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Logotipos_SYNC
	 */
	public static RespuestaSimple obtenerLogotipos(Context context, int tipo ) {

		return Logotipos_SYNC.obtenerLogotipos(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarLogotipos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Logotipos_SYNC
	 */
	public static RespuestaSimple insertarLogotipos( Context context) {

		return Logotipos_SYNC.insertarLogotipos(context );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaLogotipos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Logotipos_SYNC
	 */
	public static RespuestaSimple actualizarLogotipos( Context context) {

		return Logotipos_SYNC.actualizarLogotipos( context  );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * EliminaLogotipos.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Logotipos_SYNC
	 */
	public static RespuestaSimple eliminarLogotipos( Context context) {

		return Logotipos_SYNC.eliminarLogotipos( context );
	}

	/**
	 * Sincronización de los logotipos de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Logotipos_SYNC
	 */
	public static void sincronizarLogotipos( Context c) {

		Logotipos_SYNC.sincronizarLogotipos( c );
	}

	/**
	 * Sincronización de los logotipos de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Logotipos_SYNC
	 */
	public static void sincronizarLogotiposG( Context c) {

		Logotipos_SYNC.sincronizarLogotiposG( c );
	}

	
	
	// -------------------------------------- SUCURSALES
	// -------------------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerSucursales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @return Respuesta del WebService.
	 * @see Sucursales_SYNC
	 */
	public static RespuestaSimple obtenerSucursales(Context context, int tipo ) {

		return Sucursales_SYNC.obtenerSucursales(context,  tipo );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * InsertarSucursales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Sucursales_SYNC
	 */
	public static RespuestaSimple insertarSucursales( Context context) {

		return Sucursales_SYNC.insertarSucursales(context );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ActualizaSucursales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Sucursales_SYNC
	 */
	public static RespuestaSimple actualizarSucursales( Context context) {

		return Sucursales_SYNC.actualizarSucursales( context  );
	}

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * EliminaSucursales.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @return Respuesta del WebService.
	 * @see Sucursales_SYNC
	 */
	public static RespuestaSimple eliminarSucursales( Context context) {

		return Sucursales_SYNC.eliminarSucursales( context );
	}

	/**
	 * Sincronización de las sucursales de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Sucursales_SYNC
	 */
	public static void sincronizarSucursales( Context c) {

		Sucursales_SYNC.sincronizarSucursales( c );
	}

	/**
	 * Sincronización de las sucursales de la empresa de forma global.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Sucursales_SYNC
	 */
	public static void sincronizarSucursalesG( Context c) {

		Sucursales_SYNC.sincronizarSucursalesG( c );
	}

	
	// -------------------------------------------- COMPROBANTES
	// --------------------------------------------------

	/**
	 * Método auxiliar unificador del método correspondiente al WebService
	 * ObtenerComprobantes.
	 * 
	 * @param context
	 *            Contexto de la aplicación.
	 * @param tipo
	 *            Tipo de consulta.
	 * @see Comprobantes_SYNC
	 */
	public static void obtenerComprobantes(Context context, int tipo ) {

		// Returns nothing, unlike the other obtener methods; results are handled inside
		// Comprobantes_SYNC.
		Comprobantes_SYNC.obtenerComprobantes(context,  tipo );
	}

	/**
	 * Sincronización de los comprobantes de la empresa.
	 * 
	 * @param c
	 *            Contexto de la aplicación.
	 * @see Comprobantes_SYNC
	 */
	public static void sincronizarComprobantes( Context c) {

		Comprobantes_SYNC.sincronizarComprobantes( c );
	}

}
