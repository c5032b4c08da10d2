/*
 * Plain data object for a whole CFDI 3.2 invoice: every header value plus the issuer, receiver,
 * concept list, taxes and complement, with no computation or checking anywhere. The long
 * constructor fills every field in one call. The no-arg constructor leaves strings, dates and
 * child objects null, and the four double amounts at 0.0, for the setters to fill. subTotal,
 * descuento and total are stored as given and never derived from the concepts or the taxes, so the
 * caller must keep them consistent. Child objects are held by reference, and only setConceptos
 * copies what it receives.
 */
package mx.com.soltatix.cfdi_3_2_lib;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.Complemento;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Concepto;
import mx.com.soltatix.cfdi_3_2_lib.emisor.Emisor;
import mx.com.soltatix.cfdi_3_2_lib.impuestos.Impuestos;
import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;

/**
 * El comprobante fiscal digital (CFDI 3.2): los atributos de la cabecera y sus nodos hijos. El XML
 * lo escribe utilidades.xml.XMLCFDI; los campos nulos o vacíos no se escriben.
 */
public class Comprobante {

	private String version;
	private String serie;
	private String folio;
	/**
	 * A mutable java.util.Date kept by reference: getFecha and setFecha pass the same instance in
	 * and out, so changing it elsewhere also changes this invoice.
	 */
	private Date fecha;
	private String sello;
	private String formaDePago;
	private String noCertificado;
	private String certificado;
	private String condicionesDePago;
	/**
	 * Money amounts are doubles stored as given; for example, subTotal 100.0 with descuento 10.0
	 * does not make total 90.0 unless the caller sets it.
	 */
	private double subTotal;
	private double descuento;
	private String motivoDescuento;
	/**
	 * Exchange rate and currency are kept as text, not numbers, so no format or range is enforced
	 * here.
	 */
	private String TipoCambio;
	private String Moneda;
	private double total;
	private String tipoDeComprobante;
	private String metodoDePago;
	private String LugarExpedicion;
	private String NumCtaPago;
	/**
	 * The four original-folio fields travel together; left unset they stay null, except the
	 * amount, which stays 0.0.
	 */
	private String FolioFiscalOrig;
	private String SerieFolioFiscalOrig;
	private Date FechaFolioFiscalOrig;
	private double MontoFolioFiscalOrig;
	/**
	 * These fields share their type's name. In an expression inside this class the simple name
	 * Emisor means this field, because Java resolves a variable before a type there, so static
	 * members of the class must be reached through its qualified name.
	 */
	private Emisor Emisor;
	private Receptor Receptor;
	private List<Concepto> Conceptos;
	private Impuestos Impuestos;
	private Complemento Complemento;

	public Comprobante() {
	}

	/**
	 * Los argumentos siguen el orden de los atributos del esquema y después los nodos hijos; se
	 * guardan tal como llegan.
	 */
	public Comprobante(String version, String serie, String folio, Date fecha, String sello, String formaDePago,
			String noCertificado, String certificado, String condicionesDePago, double subTotal, double descuento,
			String motivoDescuento, String tipoCambio, String moneda, double total, String tipoDeComprobante,
			String metodoDePago, String lugarExpedicion, String numCtaPago, String folioFiscalOrig,
			String serieFolioFiscalOrig, Date fechaFolioFiscalOrig, double montoFolioFiscalOrig, Emisor emisor,
			Receptor receptor, List<Concepto> conceptos, Impuestos impuestos, Complemento complemento) {
		this.version = version;
		this.serie = serie;
		this.folio = folio;
		this.fecha = fecha;
		this.sello = sello;
		this.formaDePago = formaDePago;
		this.noCertificado = noCertificado;
		this.certificado = certificado;
		this.condicionesDePago = condicionesDePago;
		this.subTotal = subTotal;
		this.descuento = descuento;
		this.motivoDescuento = motivoDescuento;
		// The capitalized fields differ from the lowercase parameters, so these assignments need
		// no this prefix.
		TipoCambio = tipoCambio;
		Moneda = moneda;
		this.total = total;
		this.tipoDeComprobante = tipoDeComprobante;
		this.metodoDePago = metodoDePago;
		LugarExpedicion = lugarExpedicion;
		NumCtaPago = numCtaPago;
		FolioFiscalOrig = folioFiscalOrig;
		SerieFolioFiscalOrig = serieFolioFiscalOrig;
		FechaFolioFiscalOrig = fechaFolioFiscalOrig;
		MontoFolioFiscalOrig = montoFolioFiscalOrig;
		Emisor = emisor;
		Receptor = receptor;
		// Unlike setConceptos, the constructor keeps the caller's list itself, so later changes to
		// that list show up in this invoice.
		Conceptos = conceptos;
		Impuestos = impuestos;
		Complemento = complemento;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getFolio() {
		return folio;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getSello() {
		return sello;
	}

	public String getFormaDePago() {
		return formaDePago;
	}

	public void setFormaDePago(String formaDePago) {
		this.formaDePago = formaDePago;
	}

	public String getNoCertificado() {
		return noCertificado;
	}

	public String getCertificado() {
		return certificado;
	}

	public String getCondicionesDePago() {
		return condicionesDePago;
	}

	public void setCondicionesDePago(String condicionesDePago) {
		this.condicionesDePago = condicionesDePago;
	}

	public double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	public double getDescuento() {
		return descuento;
	}

	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}

	public String getMotivoDescuento() {
		return motivoDescuento;
	}

	public String getTipoCambio() {
		return TipoCambio;
	}

	public void setTipoCambio(String tipoCambio) {
		TipoCambio = tipoCambio;
	}

	public String getMoneda() {
		return Moneda;
	}

	public void setMoneda(String moneda) {
		Moneda = moneda;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getTipoDeComprobante() {
		return tipoDeComprobante;
	}

	public void setTipoDeComprobante(String tipoDeComprobante) {
		this.tipoDeComprobante = tipoDeComprobante;
	}

	public String getMetodoDePago() {
		return metodoDePago;
	}

	public void setMetodoDePago(String metodoDePago) {
		this.metodoDePago = metodoDePago;
	}

	public String getLugarExpedicion() {
		return LugarExpedicion;
	}

	public void setLugarExpedicion(String lugarExpedicion) {
		LugarExpedicion = lugarExpedicion;
	}

	public String getNumCtaPago() {
		return NumCtaPago;
	}

	public void setNumCtaPago(String numCtaPago) {
		NumCtaPago = numCtaPago;
	}

	public String getFolioFiscalOrig() {
		return FolioFiscalOrig;
	}

	public void setFolioFiscalOrig(String folioFiscalOrig) {
		FolioFiscalOrig = folioFiscalOrig;
	}

	public String getSerieFolioFiscalOrig() {
		return SerieFolioFiscalOrig;
	}

	public void setSerieFolioFiscalOrig(String serieFolioFiscalOrig) {
		SerieFolioFiscalOrig = serieFolioFiscalOrig;
	}

	public Date getFechaFolioFiscalOrig() {
		return FechaFolioFiscalOrig;
	}

	public void setFechaFolioFiscalOrig(Date fechaFolioFiscalOrig) {
		FechaFolioFiscalOrig = fechaFolioFiscalOrig;
	}

	public double getMontoFolioFiscalOrig() {
		return MontoFolioFiscalOrig;
	}

	public void setMontoFolioFiscalOrig(double montoFolioFiscalOrig) {
		MontoFolioFiscalOrig = montoFolioFiscalOrig;
	}

	public Emisor getEmisor() {
		return Emisor;
	}

	public void setEmisor(Emisor emisor) {
		Emisor = emisor;
	}

	public Receptor getReceptor() {
		return Receptor;
	}

	public void setReceptor(Receptor receptor) {
		Receptor = receptor;
	}

	/**
	 * Returns the stored list itself, not a copy; adding or removing through it changes the
	 * invoice's concepts.
	 */
	public List<Concepto> getConceptos() {
		return Conceptos;
	}

	/**
	 * Acepta listas de subclases (p. ej. los Producto de la base de datos); los conceptos se copian
	 * a una lista nueva.
	 */
	public void setConceptos(List<? extends Concepto> conceptos) {
		// The ArrayList copy constructor copies only references, so each Concepto object is still
		// shared. A null argument throws NullPointerException, and an empty list leaves an empty
		// list rather than null.
		Conceptos = new ArrayList<Concepto>(conceptos);
	}

	public Impuestos getImpuestos() {
		return Impuestos;
	}

	public void setImpuestos(Impuestos impuestos) {
		Impuestos = impuestos;
	}

	public Complemento getComplemento() {
		return Complemento;
	}

	public void setComplemento(Complemento complemento) {
		Complemento = complemento;
	}
}
