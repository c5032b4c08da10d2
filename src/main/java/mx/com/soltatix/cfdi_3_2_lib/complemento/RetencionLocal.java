package mx.com.soltatix.cfdi_3_2_lib.complemento;

/**
 * La información relacionada con los
 * impuestos locales retenidos.
 * 
 *
 */
public class RetencionLocal {
	/**
	 * Name of the local tax withheld, stored as free text.
	 */
	private String ImpLocRetenido;
	/**
	 * The rate and the amount are set independently. The amount is not computed from the rate, so
	 * a caller can make them disagree. For example, a rate of 2 on a base of 1000 should match an
	 * amount of 20.
	 */
	private double TasadeRetencion;
	private double Importe;
	public RetencionLocal()
	{
		
	}
	public RetencionLocal(String impLocRetenido, double tasadeRetencion,
			double importe) {
		ImpLocRetenido = impLocRetenido;
		TasadeRetencion = tasadeRetencion;
		Importe = importe;
	}
	/**
	 * @return the impLocRetenido
	 */
	public String getImpLocRetenido() {
		return ImpLocRetenido;
	}
	/**
	 * @param impLocRetenido the impLocRetenido to set
	 */
	public void setImpLocRetenido(String impLocRetenido) {
		ImpLocRetenido = impLocRetenido;
	}
	/**
	 * @return the tasadeRetencion
	 */
	public double getTasadeRetencion() {
		return TasadeRetencion;
	}
	/**
	 * @param tasadeRetencion the tasadeRetencion to set
	 */
	public void setTasadeRetencion(double tasadeRetencion) {
		TasadeRetencion = tasadeRetencion;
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
