package mx.com.soltatix.cfdi_3_2_lib.conceptos;

import java.util.Date;

/**
 * Datos del pedimento aduanal de una mercancía importada: número, fecha y aduana. La fecha se
 * escribe en el XML sólo como día (yyyy-MM-dd).
 */
public class InformacionAduanera {

	private String numero;
	private Date fecha;
	private String aduana;

	public InformacionAduanera() {
	}

	public InformacionAduanera(String numero, Date fecha, String aduana) {
		this.numero = numero;
		this.fecha = fecha;
		this.aduana = aduana;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getAduana() {
		return aduana;
	}

	public void setAduana(String aduana) {
		this.aduana = aduana;
	}
}
