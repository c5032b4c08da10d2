/*
 * Describes one part of a line item with the same six base values as a concept, inherited from
 * AtributosConcepto, plus only a list of customs entries that is stored by reference and may be
 * null.
 */
package mx.com.soltatix.cfdi_3_2_lib.conceptos;

import java.util.List;

public class Parte extends AtributosConcepto {

    private List<InformacionAduanera> InformacionAduanera;

    public Parte() {
    }

    public Parte(double cantidad, String unidad, String noIdentificacion, String descripcion, double valorUnitario, double importe, List<mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera> informacionAduanera) {
        super(cantidad, unidad, noIdentificacion, descripcion, valorUnitario, importe);
        this.InformacionAduanera = informacionAduanera;
    }

    public List<InformacionAduanera> getInformacionAduanera() {
        return InformacionAduanera;
    }

    public void setInformacionAduanera(List<InformacionAduanera> informacionAduanera) {
        InformacionAduanera = informacionAduanera;
    }
}
