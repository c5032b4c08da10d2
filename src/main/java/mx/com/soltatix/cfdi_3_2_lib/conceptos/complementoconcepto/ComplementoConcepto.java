/*
 * Groups the per-item complements of a concept: education-institution entries, one third-party
 * record and vehicle-sale entries. XMLCFDI checks each getter for null on every concept. A
 * non-null result on any concept makes it declare that complement's namespace and schema on the
 * root element, so an empty list still counts as present.
 */
package mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto;

import java.util.List;

public class ComplementoConcepto {

    private List<InstEducativas> InstEducativas;
    private PorCuentadeTerceros PorCuentadeTerceros;
    private List<VentaVehiculos> VentaVehiculos;

    public ComplementoConcepto() {
    }

    /**
     * Stores the three references as given; any of them may be null to omit that complement.
     */
    public ComplementoConcepto(List<mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.InstEducativas> instEducativas, mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.PorCuentadeTerceros porCuentadeTerceros, List<mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.VentaVehiculos> ventaVehiculos) {
        InstEducativas = instEducativas;
        PorCuentadeTerceros = porCuentadeTerceros;
        VentaVehiculos = ventaVehiculos;
    }

    public List<InstEducativas> getInstEducativas() {
        return InstEducativas;
    }

    public void setInstEducativas(List<InstEducativas> instEducativas) {
        InstEducativas = instEducativas;
    }

    public PorCuentadeTerceros getPorCuentadeTerceros() {
        return PorCuentadeTerceros;
    }

    public void setPorCuentadeTerceros(PorCuentadeTerceros porCuentadeTerceros) {
        PorCuentadeTerceros = porCuentadeTerceros;
    }

    public List<VentaVehiculos> getVentaVehiculos() {
        return VentaVehiculos;
    }

    public void setVentaVehiculos(List<VentaVehiculos> ventaVehiculos) {
        VentaVehiculos = ventaVehiculos;
    }
}
