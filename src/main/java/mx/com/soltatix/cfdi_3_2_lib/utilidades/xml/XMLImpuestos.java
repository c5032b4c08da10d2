/*
 * Writes the cfdi:Impuestos element: both totals as six-decimal attributes, then an optional
 * Retenciones block and an optional Traslados block, each with one element per list entry.
 * generaXMLImpuestos builds the shared decimalFormat before calling the two private writers, which
 * read it, so those writers work only after that setup.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.impuestos.Impuestos;

import org.xmlpull.v1.XmlSerializer;

public class XMLImpuestos {

    /**
     * Rebuilt on every generaXMLImpuestos call and null before the first one.
     */
    static DecimalFormat decimalFormat;

    public static void generaXMLImpuestos(XmlSerializer xmlSerializer, Impuestos impuestos) throws IllegalArgumentException, IllegalStateException, IOException {
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setDecimalSeparator('.');
        simbolos.setGroupingSeparator(' ');
        // Forces '.' as the decimal separator and exactly six fraction digits, e.g. 16 is written
        // "16.000000" and 0.5 as "0.500000".
        decimalFormat = new DecimalFormat("########0.000000", simbolos);

        xmlSerializer.startTag("", "cfdi:Impuestos");
        // Both totals are always written, with no empty check, even when zero.
        xmlSerializer.attribute("", "totalImpuestosRetenidos", decimalFormat.format(impuestos.getTotalImpuestosRetenidos()));
        xmlSerializer.attribute("", "totalImpuestosTrasladados", decimalFormat.format(impuestos.getTotalImpuestosTrasladados()));
        llenaRetenciones(xmlSerializer, impuestos.getRetenciones());
        llenaTraslados(xmlSerializer, impuestos.getTraslados());
        xmlSerializer.endTag("", "cfdi:Impuestos");
    }

    private static void llenaRetenciones(XmlSerializer xmlSerializer, List<Impuestos.Retencion> retencionList) throws IllegalArgumentException, IllegalStateException, IOException {
        // Each wrapper is omitted when its list is empty; a null list throws NullPointerException
        // at size(). Retenciones always precede Traslados.
        if (retencionList.size() > 0) {
            xmlSerializer.startTag("", "cfdi:Retenciones");
            for (int indexRetencion = 0; indexRetencion < retencionList.size(); indexRetencion++) {
                xmlSerializer.startTag("", "cfdi:Retencion");

                // impuesto is written without a compruebaCampo check, unlike the optional
                // attributes in the other writers.
                xmlSerializer.attribute("", "impuesto", retencionList.get(indexRetencion).getImpuesto());
                xmlSerializer.attribute("", "importe", decimalFormat.format(retencionList.get(indexRetencion).getImporte()));

                xmlSerializer.endTag("", "cfdi:Retencion");
            }
            xmlSerializer.endTag("", "cfdi:Retenciones");
        }
    }

    private static void llenaTraslados(XmlSerializer xmlSerializer, List<Impuestos.Traslado> trasladoList) throws IllegalArgumentException, IllegalStateException, IOException {
        if (trasladoList.size() > 0) {
            xmlSerializer.startTag("", "cfdi:Traslados");
            for (int indexTraslado = 0; indexTraslado < trasladoList.size(); indexTraslado++) {
                xmlSerializer.startTag("", "cfdi:Traslado");

                xmlSerializer.attribute("", "impuesto", trasladoList.get(indexTraslado).getImpuesto());
                // tasa uses the same six-decimal format as the amounts.
                xmlSerializer.attribute("", "tasa", "" + decimalFormat.format(trasladoList.get(indexTraslado).getTasa()));
                xmlSerializer.attribute("", "importe", decimalFormat.format(trasladoList.get(indexTraslado).getImporte()));

                xmlSerializer.endTag("", "cfdi:Traslado");
            }
            xmlSerializer.endTag("", "cfdi:Traslados");
        }
    }

}
