package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.Date;

/**
 * El timbre fiscal digital (tfd:TimbreFiscalDigital) que el PAC agrega al comprobante: folio fiscal
 * (UUID), fecha de timbrado, sellos y número de certificado del SAT.
 */
public class TimbreFiscalDigital {

	private String version;
	private String UUID;
	private Date FechaTimbrado;
	private String selloCFD;
	private String noCertificadoSAT;
	private String selloSAT;

	public TimbreFiscalDigital(String version, String UUID, Date fechaTimbrado, String selloCFD, String noCertificadoSAT, String selloSAT) {
		this.version = version;
		this.UUID = UUID;
		FechaTimbrado = fechaTimbrado;
		this.selloCFD = selloCFD;
		this.noCertificadoSAT = noCertificadoSAT;
		this.selloSAT = selloSAT;
	}

	public String getVersion() {
		return version;
	}

	public String getUUID() {
		return UUID;
	}

	public Date getFechaTimbrado() {
		return FechaTimbrado;
	}

	public String getSelloCFD() {
		return selloCFD;
	}

	public String getNoCertificadoSAT() {
		return noCertificadoSAT;
	}

	public String getSelloSAT() {
		return selloSAT;
	}
}
