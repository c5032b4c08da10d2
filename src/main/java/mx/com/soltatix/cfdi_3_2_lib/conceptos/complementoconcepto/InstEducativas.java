package mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto;

/**
 * Complemento concepto de instituciones educativas privadas (iedu:instEducativas): datos del alumno
 * y de la autorización de estudios.
 */
public class InstEducativas {

	private String version;
	private String nombreAlumno;
	private String CURP;
	private String nivelEducativo;
	private String autRVOE;
	private String rfcPago;

	public InstEducativas() {
	}

	/**
	 * Nadie asigna la versión; mientras sea nula el XML no lleva el atributo.
	 */
	public String getVersion() {
		return version;
	}

	public String getNombreAlumno() {
		return nombreAlumno;
	}

	public void setNombreAlumno(String nombreAlumno) {
		this.nombreAlumno = nombreAlumno;
	}

	public String getCURP() {
		return CURP;
	}

	public void setCURP(String cURP) {
		CURP = cURP;
	}

	public String getNivelEducativo() {
		return nivelEducativo;
	}

	public void setNivelEducativo(String nivelEducativo) {
		this.nivelEducativo = nivelEducativo;
	}

	public String getAutRVOE() {
		return autRVOE;
	}

	public void setAutRVOE(String autRVOE) {
		this.autRVOE = autRVOE;
	}

	public String getRfcPago() {
		return rfcPago;
	}

	public void setRfcPago(String rfcPago) {
		this.rfcPago = rfcPago;
	}
}
