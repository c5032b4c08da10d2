package mx.com.soltatix.cfdi_3_2_lib.complemento;

/**
 * La información relacionada con los
 * impuestos locales pagados o 
 * trasladados se expresa por medio de
 * un conjunto de nodos a través de entidades
 * dependientes de Impuestos.
 * 
 *
 */
public class TrasladoLocal {
	/**
	 * Name of the local tax transferred, stored as free text and not checked.
	 */
	private String ImpLocTrasladado;
	/**
	 * The amount is not derived from this rate and the two can drift apart. For example, a rate of
	 * 3 on 500 should go with 15. Both are doubles, so round them before output.
	 */
	private double TasadeTraslado;
	private double Importe;
	public TrasladoLocal()
	{
		
	}
	public TrasladoLocal(String impLocTrasladado, double tasadeTraslado,
			double importe) {
		ImpLocTrasladado = impLocTrasladado;
		TasadeTraslado = tasadeTraslado;
		Importe = importe;
	}
	/**
	 * @return the impLocTrasladado
	 */
	public String getImpLocTrasladado() {
		return ImpLocTrasladado;
	}
	/**
	 * @param impLocTrasladado the impLocTrasladado to set
	 */
	public void setImpLocTrasladado(String impLocTrasladado) {
		ImpLocTrasladado = impLocTrasladado;
	}
	/**
	 * @return the tasadeTraslado
	 */
	public double getTasadeTraslado() {
		return TasadeTraslado;
	}
	/**
	 * @param tasadeTraslado the tasadeTraslado to set
	 */
	public void setTasadeTraslado(double tasadeTraslado) {
		TasadeTraslado = tasadeTraslado;
	}
	/**
	 * @return the importe
	 */
	public double getImporte() {
		return Importe;
	}
	/**
	 * @param importe the importe to set
	 */
	public void setImporte(double importe) {
		Importe = importe;
	}
	

}
