package mx.com.soltatix.cfdi_3_2_lib.conceptos;

/**
 * Número de la cuenta predial de un concepto de arrendamiento.
 */
public class CuentaPredial {

	private String numero;

	public CuentaPredial(String numero) {
		this.numero = numero;
	}

	public String getNumero() {
		return numero;
	}
}
