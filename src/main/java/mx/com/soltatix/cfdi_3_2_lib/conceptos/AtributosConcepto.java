/*
 * Plain holder for six line-item values, with a getter and a setter per field, none of which
 * checks or converts its value.
 */
package mx.com.soltatix.cfdi_3_2_lib.conceptos;

/**
 * Los atributos que comparten un Concepto y una Parte: cantidad, unidad, noIdentificacion,
 * descripcion, valorUnitario e importe. El importe no se calcula; se guarda tal como llega.
 */
public class AtributosConcepto {

	/**
	 * Quantity is a double, so fractional amounts such as 2.5 units are allowed.
	 */
	private double cantidad;
	private String unidad;
	private String noIdentificacion;
	private String descripcion;
	private double valorUnitario;
	/**
	 * Not derived from the other two amounts: cantidad 3 with valorUnitario 10.5 leaves importe at
	 * whatever the caller set, not 31.5.
	 */
	private double importe;

	/**
	 * Leaves the three amounts at 0.0 and the three strings null.
	 */
	public AtributosConcepto() {
	}

	public AtributosConcepto(double cantidad, String unidad, String noIdentificacion, String descripcion, double valorUnitario, double importe) {
		this.cantidad = cantidad;
		this.unidad = unidad;
		this.noIdentificacion = noIdentificacion;
		this.descripcion = descripcion;
		this.valorUnitario = valorUnitario;
		this.importe = importe;
	}

	public double getCantidad() {
		return cantidad;
	}

	public void setCantidad(double cantidad) {
		this.cantidad = cantidad;
	}

	public String getUnidad() {
		return unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}

	public String getNoIdentificacion() {
		return noIdentificacion;
	}

	public void setNoIdentificacion(String noIdentificacion) {
		this.noIdentificacion = noIdentificacion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public double getImporte() {
		return importe;
	}

	public void setImporte(double importe) {
		this.importe = importe;
	}
}
