/*
 * Holds one invoice line item: the six base values passed up to AtributosConcepto, plus optional
 * customs entries, a property-account record, per-item complements and a list of parts. XMLCFDI
 * reads getComplementoConcepto on each item to decide which complement namespaces the document
 * declares.
 */
package mx.com.soltatix.cfdi_3_2_lib.conceptos;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.ComplementoConcepto;

public class Concepto extends AtributosConcepto {

    private List<InformacionAduanera> InformacionAduanera;
    private CuentaPredial CuentaPredial;
    /**
     * Left null when the item has no complement; XMLCFDI treats any non-null value as present,
     * even if all of its own members are null.
     */
    private ComplementoConcepto ComplementoConcepto;
    private List<Parte> Parte;

    public Concepto() {
    }

    /**
     * Passes the six scalar values to the superclass and stores the four references as given,
     * without copying the lists or rejecting null.
     */
    public Concepto(double cantidad, String unidad, String noIdentificacion, String descripcion, double valorUnitario, double importe, List<mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera> informacionAduanera, mx.com.soltatix.cfdi_3_2_lib.conceptos.CuentaPredial cuentaPredial, mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.ComplementoConcepto complementoConcepto, List<Parte> parte) {
        super(cantidad, unidad, noIdentificacion, descripcion, valorUnitario, importe);
        this.InformacionAduanera = informacionAduanera;
        this.CuentaPredial = cuentaPredial;
        this.ComplementoConcepto = complementoConcepto;
        this.Parte = parte;
    }

    public List<InformacionAduanera> getInformacionAduanera() {
        return InformacionAduanera;
    }

    public void setInformacionAduanera(List<InformacionAduanera> informacionAduanera) {
        InformacionAduanera = informacionAduanera;
    }

    public CuentaPredial getCuentaPredial() {
        return CuentaPredial;
    }

    public void setCuentaPredial(CuentaPredial cuentaPredial) {
        CuentaPredial = cuentaPredial;
    }

    public ComplementoConcepto getComplementoConcepto() {
        return ComplementoConcepto;
    }

    public void setComplementoConcepto(ComplementoConcepto complementoConcepto) {
        ComplementoConcepto = complementoConcepto;
    }

    public List<Parte> getParte() {
        return Parte;
    }

    public void setParte(List<Parte> parte) {
        Parte = parte;
    }
}
