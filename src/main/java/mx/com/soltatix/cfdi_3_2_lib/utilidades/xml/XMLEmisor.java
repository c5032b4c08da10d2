/*
 * Writes the cfdi:Emisor element through an XmlPull serializer. The rfc and nombre attributes come
 * first. Next come the optional DomicilioFiscal and ExpedidoEn elements, which share one
 * address-attribute writer. Last comes one RegimenFiscal element per regime string. Null or empty
 * scalar values are left out instead of written as empty attributes.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import java.io.IOException;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.emisor.Emisor;
import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;

import org.xmlpull.v1.XmlSerializer;

public class XMLEmisor {

    public static void generaXMLEmisor(XmlSerializer xmlSerializer, Emisor emisor) throws IllegalArgumentException, IllegalStateException, IOException {
        // rfc and nombre must be set before any child element, because the serializer accepts
        // attributes only until content starts.
        xmlSerializer.startTag("", "cfdi:Emisor");

        if (compruebaCampo(emisor.getRfc()))
            xmlSerializer.attribute("", "rfc", emisor.getRfc());

        if (compruebaCampo(emisor.getNombre()))
            xmlSerializer.attribute("", "nombre", emisor.getNombre());

        // Child order is fixed: DomicilioFiscal, ExpedidoEn, then RegimenFiscal. The two addresses
        // are skipped when null, but the regime list must not be null, since its size is read
        // directly.
        llenaDomicilioFiscal(xmlSerializer, emisor.getDomicilioFiscal());
        llenaExpedidoEn(xmlSerializer, emisor.getExpedidoEn());
        llenaRegimenFiscal(xmlSerializer, emisor.getRegimenFiscal());

        xmlSerializer.endTag("", "cfdi:Emisor");
    }

    /**
     * Rejects null and the empty String and lets any other non-null value through.
     */
    private static boolean compruebaCampo(Object campo) {
        return campo != null && !campo.equals("");
    }

    // Usa el Namespace cfdi
    private static void llenaDomicilioFiscal(XmlSerializer xmlSerializer, Domicilio domicilio) throws IllegalArgumentException, IllegalStateException, IOException {
        if (domicilio != null) {
            xmlSerializer.startTag("", "cfdi:DomicilioFiscal");

            llenaAtribsDomicilio(xmlSerializer, domicilio);

            xmlSerializer.endTag("", "cfdi:DomicilioFiscal");
        }
    }

    // Usa el namespace Cfdi
    private static void llenaExpedidoEn(XmlSerializer xmlSerializer, Domicilio expedido_en) throws IllegalArgumentException, IllegalStateException, IOException {
        if (expedido_en != null) {
            xmlSerializer.startTag("", "cfdi:ExpedidoEn");

            llenaAtribsDomicilio(xmlSerializer, expedido_en);

            xmlSerializer.endTag("", "cfdi:ExpedidoEn");
        }
    }

    /**
     * Writes up to ten address attributes in a fixed order onto whichever element was just opened,
     * so it must run right after that startTag; each null or empty field is omitted. Used for both
     * DomicilioFiscal and ExpedidoEn.
     */
    private static void llenaAtribsDomicilio(XmlSerializer xmlSerializer, Domicilio domicilio) throws IllegalArgumentException, IllegalStateException, IOException {
        if (compruebaCampo(domicilio.getCalle()))
            xmlSerializer.attribute("", "calle", domicilio.getCalle());

        if (compruebaCampo(domicilio.getNoExterior()))
            xmlSerializer.attribute("", "noExterior", domicilio.getNoExterior());

        if (compruebaCampo(domicilio.getNoInterior()))
            xmlSerializer.attribute("", "noInterior", domicilio.getNoInterior());

        if (compruebaCampo(domicilio.getColonia()))
            xmlSerializer.attribute("", "colonia", domicilio.getColonia());

        if (compruebaCampo(domicilio.getLocalidad()))
            xmlSerializer.attribute("", "localidad", domicilio.getLocalidad());

        if (compruebaCampo(domicilio.getReferencia()))
            xmlSerializer.attribute("", "referencia", domicilio.getReferencia());

        if (compruebaCampo(domicilio.getMunicipio()))
            xmlSerializer.attribute("", "municipio", domicilio.getMunicipio());

        if (compruebaCampo(domicilio.getEstado()))
            xmlSerializer.attribute("", "estado", domicilio.getEstado());

        if (compruebaCampo(domicilio.getPais()))
            xmlSerializer.attribute("", "pais", domicilio.getPais());

        if (compruebaCampo(domicilio.getCodigoPostal()))
            xmlSerializer.attribute("", "codigoPostal", domicilio.getCodigoPostal());

    }

    // Usa el Namespace cfdi
    private static void llenaRegimenFiscal(XmlSerializer xmlSerializer, List<String> regimenFiscalList) throws IllegalArgumentException, IllegalStateException, IOException {

        // Un elemento RegimenFiscal por cada régimen de la lista
        for (int indexRegimenFiscal = 0; indexRegimenFiscal < regimenFiscalList.size(); indexRegimenFiscal++) {
            // A null or empty entry still yields a RegimenFiscal element, only without the Regimen
            // attribute; an empty list yields none. E.g. two entries, the second empty, give two
            // elements, the second bare.
            xmlSerializer.startTag("", "cfdi:RegimenFiscal");

            if (compruebaCampo(regimenFiscalList.get(indexRegimenFiscal)))
                xmlSerializer.attribute("", "Regimen",
                        regimenFiscalList.get(indexRegimenFiscal));

            xmlSerializer.endTag("", "cfdi:RegimenFiscal");

        }
    }
}
