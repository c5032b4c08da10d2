/*
 * Writes the cfdi:Receptor element: optional rfc and nombre attributes, then an optional
 * cfdi:Domicilio child. That child's attributes come from the same ten address fields the issuer
 * addresses use. Null or empty values are left out rather than written empty.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import java.io.IOException;

import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;
import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;

import org.xmlpull.v1.XmlSerializer;

public class XMLReceptor {

    public static void generaXMLReceptor(XmlSerializer xmlSerializer, Receptor receptor) throws IllegalArgumentException, IllegalStateException, IOException {
        // rfc and nombre go before the Domicilio child because the serializer accepts attributes
        // only until content starts.
        xmlSerializer.startTag("", "cfdi:Receptor");

        if (compruebaCampo(receptor.getRfc()))
            xmlSerializer.attribute("", "rfc", receptor.getRfc());

        if (compruebaCampo(receptor.getNombre()))
            xmlSerializer.attribute("", "nombre", receptor.getNombre());

        llenaDomicilio(xmlSerializer, receptor.getDomicilio());

        xmlSerializer.endTag("", "cfdi:Receptor");
    }

    /**
     * Rejects null and the empty String; any other non-null value passes, including numeric zero.
     */
    private static boolean compruebaCampo(Object campo) {
        return campo != null && !campo.equals("");
    }

    // Usa el Namespace cfdi
    private static void llenaDomicilio(XmlSerializer xmlSerializer, Domicilio domicilio) throws IllegalArgumentException, IllegalStateException, IOException {
        // A null Domicilio writes no element at all rather than an empty one.
        if (domicilio != null) {
            xmlSerializer.startTag("", "cfdi:Domicilio");

            llenaAtribsDomicilio(xmlSerializer, domicilio);

            xmlSerializer.endTag("", "cfdi:Domicilio");
        }
    }

    /**
     * Must run directly after the address element's startTag; writes each non-empty field as an
     * attribute in a fixed order, from calle through codigoPostal.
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
}
