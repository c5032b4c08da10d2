package mx.com.soltatix.cfdi_3_2_lib.receptor;

import java.io.Serializable;

import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;

/**
 * El receptor del comprobante. Es serializable porque sus subclases de la base de datos (Cliente)
 * lo son, y sin esto sus campos se perderían al serializarlas. El domicilio es opcional.
 */
public class Receptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rfc;
	private String nombre;
	private Domicilio Domicilio;

	public Receptor() {
	}

	/**
	 * Guarda los valores tal como llegan; no se valida el RFC.
	 */
	public Receptor(String rfc, String nombre, Domicilio domicilio) {
		this.rfc = rfc;
		this.nombre = nombre;
		Domicilio = domicilio;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Domicilio getDomicilio() {
		return Domicilio;
	}

	public void setDomicilio(Domicilio domicilio) {
		Domicilio = domicilio;
	}
}
