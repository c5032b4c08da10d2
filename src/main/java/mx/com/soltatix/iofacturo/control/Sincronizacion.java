/*
 * Keeps six flags, for clientes, productos, sucursales, logotipos, series and comprobantes, that
 * record whether each category has been synchronized, mirrored in a private SharedPreferences file
 * named "sincro". The constructor loads every flag once. Each setter updates its field and commits
 * the matching key at once, so a later instance sees the new value. Getters read only the cached
 * fields, never the file.
 */
package mx.com.soltatix.iofacturo.control;

import android.content.Context;
import android.content.SharedPreferences;

import mx.com.soltatix.iofacturo.MetaData.SincronizacionMD;

public class Sincronizacion extends SincronizacionMD{
	private boolean clientesSincronizados;
	private boolean productosSincronizados;
	private boolean sucursalesSincronizados;
	private boolean logotiposSincronizados;
	private boolean seriesSincronizados;
	private boolean comprobantesSincronizados;
	
	private Context _context;
	private SharedPreferences preferencias;
	/**
	 * Created once in the constructor and reused by every setter; each setter puts and commits
	 * only its own key.
	 */
	SharedPreferences.Editor editor; 
	
	public Sincronizacion(Context contexto){
		_context = contexto;
		preferencias = contexto.getSharedPreferences("sincro", Context.MODE_PRIVATE);
		editor = preferencias.edit();
		
		// Loading here means a missing key, as on a first run, reads as false, so every category
		// starts as not synchronized.
		getDatos();
	}
	
	/**
	 * Clears all keys with a synchronous commit but leaves this instance's cached flags unchanged;
	 * only an instance built afterwards reads all six as false.
	 */
	public void removerSyncronizacion(){
		preferencias = _context.getSharedPreferences("sincro", Context.MODE_PRIVATE);
		preferencias.edit().clear().commit();
	}
	
	private void getDatos(){
		clientesSincronizados = preferencias.getBoolean("clientes", false);
		productosSincronizados = preferencias.getBoolean("productos", false);
		sucursalesSincronizados = preferencias.getBoolean("sucursales", false);
		logotiposSincronizados = preferencias.getBoolean("logotipos", false);
		seriesSincronizados = preferencias.getBoolean("series", false);
		comprobantesSincronizados = preferencias.getBoolean("comprobantes", false);
		
	}
	
	
	
	
	
	public boolean isClientesSincronizados() {
		return clientesSincronizados;
	}

	public void setClientesSincronizados(boolean clientesSincronizados) {
		this.clientesSincronizados = clientesSincronizados;
		editor.putBoolean("clientes", clientesSincronizados);
		// commit writes synchronously and returns once the value is stored, so the flag is not
		// lost if the process ends right after the call.
		editor.commit();
	}

	public boolean isProductosSincronizados() {
		return productosSincronizados;
	}

	public void setProductosSincronizados(boolean productosSincronizados) {
		this.productosSincronizados = productosSincronizados;
		editor.putBoolean("productos", productosSincronizados);
		editor.commit();
	}

	public boolean isSucursalesSincronizados() {
		return sucursalesSincronizados;
	}

	public void setSucursalesSincronizados(boolean sucursalesSincronizados) {
		this.sucursalesSincronizados = sucursalesSincronizados;
		editor.putBoolean("sucursales", sucursalesSincronizados);
		editor.commit();
	}

	public boolean isLogotiposSincronizados() {
		return logotiposSincronizados;
	}

	public void setLogotiposSincronizados(boolean logotiposSincronizados) {
		this.logotiposSincronizados = logotiposSincronizados;
		editor.putBoolean("logotipos", logotiposSincronizados);
		editor.commit();
	}

	public boolean isSeriesSincronizados() {
		return seriesSincronizados;
	}

	public void setSeriesSincronizados(boolean seriesSincronizados) {
		this.seriesSincronizados = seriesSincronizados;
		editor.putBoolean("series", seriesSincronizados);
		editor.commit();
	}

	public boolean isComprobantesSincronizados() {
		return comprobantesSincronizados;
	}

	public void setComprobantesSincronizados(boolean comprobantesSincronizados) {
		this.comprobantesSincronizados = comprobantesSincronizados;
		editor.putBoolean("comprobantes", comprobantesSincronizados);
		editor.commit();
	}

	
}
