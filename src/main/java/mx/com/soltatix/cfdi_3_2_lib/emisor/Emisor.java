/*
 * Holds the issuer of a receipt: an RFC, a name, a fiscal address, an issuing address and a list
 * of tax regime strings. Both addresses use Domicilio. XMLCFDI passes the object returned by
 * getEmisor whole to XMLEmisor.
 */
package mx.com.soltatix.cfdi_3_2_lib.emisor;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;

public class Emisor {

    private String rfc;
    private String nombre;
    private Domicilio DomicilioFiscal;
    private Domicilio ExpedidoEn;
    private List<String> RegimenFiscal;

    public Emisor() {
    }

    /**
     * Stores the arguments as given; null is accepted for any field, and the regime list is kept
     * by reference, not copied.
     */
    public Emisor(String rfc, String nombre, Domicilio domicilioFiscal, Domicilio expedidoEn, List<String> regimenFiscal) {
        this.rfc = rfc;
        this.nombre = nombre;
        DomicilioFiscal = domicilioFiscal;
        ExpedidoEn = expedidoEn;
        RegimenFiscal = regimenFiscal;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Domicilio getDomicilioFiscal() {
        return DomicilioFiscal;
    }

    public void setDomicilioFiscal(Domicilio domicilioFiscal) {
        DomicilioFiscal = domicilioFiscal;
    }

    public Domicilio getExpedidoEn() {
        return ExpedidoEn;
    }

    public void setExpedidoEn(Domicilio expedidoEn) {
        ExpedidoEn = expedidoEn;
    }

    public List<String> getRegimenFiscal() {
        return RegimenFiscal;
    }

    public void setRegimenFiscal(List<String> regimenFiscal) {
        RegimenFiscal = regimenFiscal;
    }
}
