/*
 * Holds the vehicle-sale complement of a line item: version, ClaveVehicular and Niv strings, plus
 * lists of customs entries and parts. Values are only stored and returned, with no checks.
 */
package mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Parte;

public class VentaVehiculos {

    private List<InformacionAduanera> InformacionAduanera;
    private List<Parte> Parte;
    private String version;
    private String ClaveVehicular;
    private String Niv;

    public VentaVehiculos() {
    }

    /**
     * Stores every argument as given. XMLCFDI only checks that the list holding these objects is
     * non-null, so it declares the ventavehiculos namespace even when that list is empty or these
     * fields are null.
     */
    public VentaVehiculos(List<InformacionAduanera> informacionAduanera, List<Parte> parte, String version, String claveVehicular, String niv) {
        this.InformacionAduanera = informacionAduanera;
        this.Parte = parte;
        this.version = version;
        ClaveVehicular = claveVehicular;
        Niv = niv;
    }

    public List<InformacionAduanera> getInformacionAduanera() {
        return InformacionAduanera;
    }

    public void setInformacionAduanera(List<InformacionAduanera> informacionAduanera) {
        InformacionAduanera = informacionAduanera;
    }

    public List<Parte> getParte() {
        return Parte;
    }

    public void setParte(List<Parte> parte) {
        Parte = parte;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClaveVehicular() {
        return ClaveVehicular;
    }

    public void setClaveVehicular(String claveVehicular) {
        ClaveVehicular = claveVehicular;
    }

    public String getNiv() {
        return Niv;
    }

    public void setNiv(String niv) {
        Niv = niv;
    }
}
