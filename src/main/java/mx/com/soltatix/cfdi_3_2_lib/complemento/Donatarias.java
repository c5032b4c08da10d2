/*
 * Plain holder for the four donee-complement values; both constructors and every setter store what
 * they get without checks, and the no-arg constructor leaves all four fields null.
 */
package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.Date;

/**
 * Complemento de donatarias (donat:Donatarias): número y fecha de la autorización del SAT y la
 * leyenda que debe llevar el comprobante.
 */
public class Donatarias {

	private String version;
	private String noAutorizacion;
	/**
	 * A mutable Date kept by reference: getFechaAutorizacion returns this same instance, so
	 * changing it elsewhere changes the complement.
	 */
	private Date fechaAutorizacion;
	private String leyenda;

	public Donatarias() {
	}

	public Donatarias(String version, String noAutorizacion, Date fechaAutorizacion, String leyenda) {
		this.version = version;
		this.noAutorizacion = noAutorizacion;
		this.fechaAutorizacion = fechaAutorizacion;
		this.leyenda = leyenda;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNoAutorizacion() {
		return noAutorizacion;
	}

	public void setNoAutorizacion(String noAutorizacion) {
		this.noAutorizacion = noAutorizacion;
	}

	public Date getFechaAutorizacion() {
		return fechaAutorizacion;
	}

	public void setFechaAutorizacion(Date fechaAutorizacion) {
		this.fechaAutorizacion = fechaAutorizacion;
	}

	public String getLeyenda() {
		return leyenda;
	}

	public void setLeyenda(String leyenda) {
		this.leyenda = leyenda;
	}
}
