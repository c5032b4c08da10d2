package mx.com.soltatix.cfdi_3_2_lib.impuestos;

import java.util.List;

/**
 * Los impuestos del comprobante: los dos totales y las listas de retenciones y traslados. Los
 * totales se guardan tal como llegan; no se calculan de las listas.
 */
public class Impuestos {

	private double totalImpuestosRetenidos;
	private double totalImpuestosTrasladados;
	private List<Retencion> Retenciones;
	private List<Traslado> Traslados;

	/**
	 * Retención de un impuesto federal. Es clase interna (no estática): se crea con
	 * impuestos.new Retencion(...).
	 */
	public class Retencion {

		private String impuesto;
		private double importe;

		public Retencion(String impuesto, double importe) {
			this.impuesto = impuesto;
			this.importe = importe;
		}

		public String getImpuesto() {
			return impuesto;
		}

		public double getImporte() {
			return importe;
		}
	}

	/**
	 * Traslado de un impuesto federal. Es clase interna (no estática): se crea con
	 * impuestos.new Traslado(...).
	 */
	public class Traslado {

		private String impuesto;
		private double tasa;
		private double importe;

		public Traslado(String impuesto, double tasa, double importe) {
			this.impuesto = impuesto;
			this.tasa = tasa;
			this.importe = importe;
		}

		public String getImpuesto() {
			return impuesto;
		}

		public double getTasa() {
			return tasa;
		}

		public double getImporte() {
			return importe;
		}
	}

	public Impuestos() {
	}

	/**
	 * Las listas se guardan sin copiarlas.
	 */
	public Impuestos(double totalImpuestosRetenidos, double totalImpuestosTrasladados, List<Retencion> retenciones, List<Traslado> traslados) {
		this.totalImpuestosRetenidos = totalImpuestosRetenidos;
		this.totalImpuestosTrasladados = totalImpuestosTrasladados;
		Retenciones = retenciones;
		Traslados = traslados;
	}

	public double getTotalImpuestosRetenidos() {
		return totalImpuestosRetenidos;
	}

	public double getTotalImpuestosTrasladados() {
		return totalImpuestosTrasladados;
	}

	public List<Retencion> getRetenciones() {
		return Retenciones;
	}

	public List<Traslado> getTraslados() {
		return Traslados;
	}
}
