/*
 * Carries the data for an item billed on behalf of a third party. It holds a version, an RFC and a
 * name, the third party's fiscal address as a Domicilio, and single customs, part and
 * property-account records. It also holds lists of withheld and transferred taxes built from the
 * nested Impuestos types. Values are only stored and returned, with no validation. When
 * getPorCuentadeTerceros on a concept's ComplementoConcepto returns a non-null instance, XMLCFDI
 * adds the terceros namespace and schema to the root element.
 */
package mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.CuentaPredial;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Parte;
import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;
import mx.com.soltatix.cfdi_3_2_lib.impuestos.Impuestos;

public class PorCuentadeTerceros {

    private String version;
    private String rfc;
    private String nombre;
    /**
     * Typed as Domicilio, so the third party's fiscal data has the same address shape as the
     * issuer's addresses.
     */
    private Domicilio InformacionFiscalTercero;
    /**
     * Concepto and VentaVehiculos hold lists of customs entries and parts, but this complement
     * holds exactly one of each.
     */
    private InformacionAduanera InformacionAduanera;
    private Parte Parte;
    private CuentaPredial CuentaPredial;
    private List<Impuestos.Retencion> Retenciones;
    private List<Impuestos.Traslado> Traslados;

    public PorCuentadeTerceros() {
    }

    /**
     * Assigns every argument directly; the tax lists are kept by reference, so later changes the
     * caller makes to them show through this object.
     */
    public PorCuentadeTerceros(String version, String rfc, String nombre, Domicilio informacionFiscalTercero, InformacionAduanera informacionAduanera, Parte parte, CuentaPredial cuentaPredial, List<Impuestos.Retencion> retenciones, List<Impuestos.Traslado> traslados) {
        this.version = version;
        this.rfc = rfc;
        this.nombre = nombre;
        InformacionFiscalTercero = informacionFiscalTercero;
        this.InformacionAduanera = informacionAduanera;
        this.Parte = parte;
        this.CuentaPredial = cuentaPredial;
        Retenciones = retenciones;
        Traslados = traslados;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public Domicilio getInformacionFiscalTercero() {
        return InformacionFiscalTercero;
    }

    public void setInformacionFiscalTercero(Domicilio informacionFiscalTercero) {
        InformacionFiscalTercero = informacionFiscalTercero;
    }

    public InformacionAduanera getInformacionAduanera() {
        return InformacionAduanera;
    }

    public void setInformacionAduanera(InformacionAduanera informacionAduanera) {
        InformacionAduanera = informacionAduanera;
    }

    public Parte getParte() {
        return Parte;
    }

    public void setParte(Parte parte) {
        Parte = parte;
    }

    public CuentaPredial getCuentaPredial() {
        return CuentaPredial;
    }

    public void setCuentaPredial(CuentaPredial cuentaPredial) {
        CuentaPredial = cuentaPredial;
    }

    public List<Impuestos.Retencion> getRetenciones() {
        return Retenciones;
    }

    public void setRetenciones(List<Impuestos.Retencion> retenciones) {
        Retenciones = retenciones;
    }

    public List<Impuestos.Traslado> getTraslados() {
        return Traslados;
    }

    public void setTraslados(List<Impuestos.Traslado> traslados) {
        Traslados = traslados;
    }
}
