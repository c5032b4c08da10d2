/*
 * Turns a Comprobante into the text of a CFDI 3.2 XML document using the Android platform's
 * XmlPull serializer. generaXML opens the document and the cfdi:Comprobante root.
 * generaSchemaLocation then scans the concepts and document complements to declare optional
 * namespaces and build the schema list, and llenaCabecera adds the header attributes. Finally the
 * same serializer goes to the emisor, receptor, conceptos, impuestos and complemento writers
 * before the root is closed. The serializer and its StringWriter are the only shared state, and
 * XmlSerializer accepts attributes only before content follows a start tag, so every root
 * attribute is written before the first section writer runs.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mx.com.soltatix.cfdi_3_2_lib.Comprobante;

import org.xmlpull.v1.XmlSerializer;

public class XMLCFDI {

    /**
     * Builds the whole document in a StringWriter and returns its text after endDocument. Fails
     * with a NullPointerException if comprobante or its concept list is null, because
     * generaSchemaLocation iterates that list.
     */
    public static String generaXML(Comprobante comprobante) throws IllegalArgumentException, IllegalStateException, IOException {

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        serializer.setOutput(writer);
        // Turns on the XmlPull indent-output feature, which puts line breaks and indentation
        // between elements.
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        // Writes the XML declaration with UTF-8 as the encoding label and standalone set to no;
        // the output goes to a character writer, so the encoding only labels the text.
        serializer.startDocument("UTF-8", false);

        serializer.startTag("", "cfdi:Comprobante");
        serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.attribute("", "xmlns:cfdi", "http://www.sat.gob.mx/cfd/3");

        // Must run right after the root start tag, because it adds xmlns attributes to that
        // still-open tag.
        String schemaLocation = generaSchemaLocation(comprobante, serializer);

        // The value pairs each namespace with its XSD, all separated by single spaces, as
        // xsi:schemaLocation expects.
        serializer.attribute("", "xsi:schemaLocation", schemaLocation);

        // Header attributes also belong to the root tag, so this call must come before the section
        // writers below.
        llenaCabecera(serializer, comprobante);

        // Each writer gets the same serializer and appends to the shared StringWriter; the order
        // of these calls is the order of the sections in the output.
        XMLEmisor.generaXMLEmisor(serializer, comprobante.getEmisor());

        XMLReceptor.generaXMLReceptor(serializer, comprobante.getReceptor());

        XMLConceptos.generaXMLConceptos(serializer, comprobante.getConceptos());

        XMLImpuestos.generaXMLImpuestos(serializer, comprobante.getImpuestos());

        XMLComplemento.generaXMLComplemento(serializer, comprobante.getComplemento());

        serializer.endTag("", "cfdi:Comprobante");
        serializer.endDocument();

        return writer.toString();
    }

    /**
     * Decides which optional namespaces the document needs and returns the xsi:schemaLocation
     * value. It first scans every concept and records only whether any of them has each item
     * complement, so each namespace is declared once however many items use it. It then starts
     * from the base cfd/3 pair and appends one pair per present complement in a fixed order,
     * writing the matching xmlns attribute at the same time. Example: VentaVehiculos on the first
     * concept and PorCuentadeTerceros on the second give the base pair, then the ventavehiculos
     * pair, then the terceros pair.
     */
    private static String generaSchemaLocation(Comprobante comprobante, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        boolean ventaVehiculos = false;
        boolean instEducativas = false;
        boolean porCuentadeTerceros = false;

        // Realizamos la comprobación para saber si los complementos del concepto existen
        for (int i = 0; i < comprobante.getConceptos().size(); i++) {
            // A null complement skips the item; a non-null one sets only the flags whose getters
            // return non-null, and an empty list is enough.
            if (comprobante.getConceptos().get(i).getComplementoConcepto() != null) {
                // Comprobamos el complemento concepto de la venta del vehículo
                if (comprobante.getConceptos().get(i).getComplementoConcepto().getVentaVehiculos() != null) {
                    ventaVehiculos = true;
                }

                // Comprobamos el complemento concepto de la institución educativa
                if (comprobante.getConceptos().get(i).getComplementoConcepto().getInstEducativas() != null) {
                    instEducativas = true;
                }

                // Comprobamos el complemento concepto por cuenta de terceros
                if (comprobante.getConceptos().get(i).getComplementoConcepto().getPorCuentadeTerceros() != null) {
                    porCuentadeTerceros = true;
                }
            }
        }

        // Generamos la lista de locaciones para los esquemas
        String schemaLocation = "http://www.sat.gob.mx/cfd/3 http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv32.xsd";

        // Comprobamos si es un complemento concepto de la venta del vehículo
        if (ventaVehiculos) {
            // The leading space separates this pair from the previous one; the xmlns attribute is
            // written now, while the root tag is still open.
            schemaLocation += " " + "http://www.sat.gob.mx/ventavehiculos http://www.sat.gob.mx/sitio_internet/cfd/ventavehiculos/ventavehiculos11.xsd";
            serializer.attribute("", "xmlns:ventavehiculos", "http://www.sat.gob.mx/ventavehiculos");
        }

        // Comprobamos si es un complemento concepto de la institución educativa
        if (instEducativas) {
            schemaLocation += " " + "http://www.sat.gob.mx/iedu http://www.sat.gob.mx/sitio_internet/cfd/iedu/iedu.xsd";
            serializer.attribute("", "xmlns:iedu", "http://www.sat.gob.mx/iedu");
        }

        // Comprobamos si es un complemento concepto por cuenta de terceros
        if (porCuentadeTerceros) {
            schemaLocation += " " + "http://www.sat.gob.mx/terceros http://www.sat.gob.mx/sitio_internet/cfd/terceros/terceros11.xsd";
            serializer.attribute("", "xmlns:terceros", "http://www.sat.gob.mx/terceros");
        }

        // Realizamos la comprobación para saber si los complementos del comprobante existen
        if (comprobante.getComplemento() != null) {
            // Document-level complements are checked on getComplemento directly; when it is null
            // none of these six namespaces is declared, otherwise each non-null getter adds its
            // pair in the order below.
            if (comprobante.getComplemento().getTimbreFiscalDigital() != null) {
                schemaLocation += " " + "http://www.sat.gob.mx/TimbreFiscalDigital http://www.sat.gob.mx/sitio_internet/TimbreFiscalDigital/TimbreFiscalDigital.xsd";
                serializer.attribute("", "xmlns:tfd", "http://www.sat.gob.mx/TimbreFiscalDigital");
            }
            if (comprobante.getComplemento().getDonatarias() != null) {
                schemaLocation += " " + "http://www.sat.gob.mx/donat http://www.sat.gob.mx/sitio_internet/cfd/donat/donat11.xsd";
                serializer.attribute("", "xmlns:donat", "http://www.sat.gob.mx/donat");
            }
            if (comprobante.getComplemento().getImpuestosLocales() != null) {
                schemaLocation += " " + "http://www.sat.gob.mx/implocal http://www.sat.gob.mx/sitio_internet/cfd/implocal/implocal.xsd";
                serializer.attribute("", "xmlns:implocal", "http://www.sat.gob.mx/implocal");
            }
            if (comprobante.getComplemento().getLeyendasFiscales() != null) {
                schemaLocation += " " + "http://www.sat.gob.mx/leyendasFiscales http://www.sat.gob.mx/sitio_internet/cfd/leyendasFiscales/leyendasFisc.xsd";
                serializer.attribute("", "xmlns:leyendasFisc", "http://www.sat.gob.mx/leyendasFiscales");
            }
            if (comprobante.getComplemento().getNomina() != null) {
                schemaLocation += " " + "http://www.sat.gob.mx/nomina http://www.sat.gob.mx/sitio_internet/cfd/nomina/nomina11.xsd";
                serializer.attribute("", "xmlns:nomina", "http://www.sat.gob.mx/nomina");
            }
            if (comprobante.getComplemento().getNotariosPublicos() != null) {
                schemaLocation += " " + "http://www.sat.gob.mx/notariospublicos http://www.sat.gob.mx/sitio_internet/cfd/notariospublicos/notariospublicos.xsd";
                serializer.attribute("", "xmlns:notariospublicos", "http://www.sat.gob.mx/notariospublicos");
            }
        }

        return schemaLocation;
    }

    /**
     * Comprueba si existe el campo con valores válidos
     *
     * @param objeto Objeto que queremos comprobar
     * @return true Si el objeto que se envía contiene algún valor, en der caso contrario retorna false
     */
    private static boolean compruebaCampo(Object objeto) {
        boolean res = false;
        // The empty-string comparison only matters for String values: a Date or boxed number never
        // equals "", so for those only null leaves the attribute out, and a zero amount is still
        // written.
        if (objeto != null && !objeto.equals("")) {
            return true;
        }
        return res;
    }

    /**
     * Función para generar los datos de la cabecera del CFDI
     *
     * @param serializer Serializador que contiene el archivo XML
     * @param comprobante Objeto con los datos del comprobante
     * @throws java.lang.IllegalArgumentException IllegalArgumentException
     * @throws java.lang.IllegalStateException IllegalStateException
     * @throws java.io.IOException IOException
     */
    public static void llenaCabecera(XmlSerializer serializer, Comprobante comprobante) throws IllegalArgumentException, IllegalStateException, IOException {

        // Dates are written as year-month-day, a literal T, then 24-hour time with no zone suffix,
        // in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());


        // Starts from the default locale's symbols and forces '.' as the decimal separator, so
        // amounts use a dot even where the locale uses a comma.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(' ');

        // Always writes six decimals and at least one integer digit, with no grouping: 1234.5
        // becomes 1234.500000 and 0.1 becomes 0.100000, and extra decimals are rounded by
        // DecimalFormat's default half-even mode.
        DecimalFormat df = new DecimalFormat("########0.000000", otherSymbols);

        // Agregamos la versioón
        serializer.attribute("", "version", "3.2");

        // Validamos los datos del comprobante fiscal
        if (compruebaCampo(comprobante.getSerie())) {
            serializer.attribute("", "serie", comprobante.getSerie());
        }
        if (compruebaCampo(comprobante.getFolio())) {
            serializer.attribute("", "folio", comprobante.getFolio());
        }
        if (compruebaCampo(comprobante.getFecha())) {
            // Date values go through sdf and amounts through df; the other values are written as
            // the getters return them.
            serializer.attribute("", "fecha", sdf.format(comprobante.getFecha()));
        }
        if (compruebaCampo(comprobante.getSello())) {
            serializer.attribute("", "sello", comprobante.getSello());
        }
        if (compruebaCampo(comprobante.getFormaDePago())) {
            serializer.attribute("", "formaDePago", comprobante.getFormaDePago());
        }
        if (compruebaCampo(comprobante.getNoCertificado())) {
            serializer.attribute("", "noCertificado", comprobante.getNoCertificado());
        }
        if (compruebaCampo(comprobante.getCertificado())) {
            serializer.attribute("", "certificado", comprobante.getCertificado());
        }
        if (compruebaCampo(comprobante.getCondicionesDePago())) {
            serializer.attribute("", "condicionesDePago", comprobante.getCondicionesDePago());
        }
        if (compruebaCampo(comprobante.getSubTotal())) {
            serializer.attribute("", "subTotal", df.format(comprobante.getSubTotal()));
        }
        if (compruebaCampo(comprobante.getDescuento())) {
            serializer.attribute("", "descuento", df.format(comprobante.getDescuento()));
        }
        if (compruebaCampo(comprobante.getMotivoDescuento())) {
            serializer.attribute("", "motivoDescuento", comprobante.getMotivoDescuento());
        }
        if (compruebaCampo(comprobante.getTipoCambio())) {
            // getTipoCambio is passed straight to attribute, so it supplies a String, and its text
            // is not normalised by df the way the amounts are.
            serializer.attribute("", "TipoCambio", comprobante.getTipoCambio());
        }
        if (compruebaCampo(comprobante.getMoneda())) {
            serializer.attribute("", "Moneda", comprobante.getMoneda());
        }
        if (compruebaCampo(comprobante.getTotal())) {
            serializer.attribute("", "total", df.format(comprobante.getTotal()));
        }
        if (compruebaCampo(comprobante.getTipoDeComprobante())) {
            serializer.attribute("", "tipoDeComprobante", comprobante.getTipoDeComprobante());
        }
        if (compruebaCampo(comprobante.getMetodoDePago())) {
            serializer.attribute("", "metodoDePago", comprobante.getMetodoDePago());
        }
        if (compruebaCampo(comprobante.getLugarExpedicion())) {
            serializer.attribute("", "LugarExpedicion", comprobante.getLugarExpedicion());
        }
        if (compruebaCampo(comprobante.getNumCtaPago())) {
            serializer.attribute("", "NumCtaPago", comprobante.getNumCtaPago());
        }
        if (compruebaCampo(comprobante.getFolioFiscalOrig())) {
            serializer.attribute("", "FolioFiscalOrig", comprobante.getFolioFiscalOrig());
        }
        if (compruebaCampo(comprobante.getSerieFolioFiscalOrig())) {
            serializer.attribute("", "SerieFolioFiscalOrig", comprobante.getSerieFolioFiscalOrig());
        }
        if (compruebaCampo(comprobante.getFechaFolioFiscalOrig())) {
            serializer.attribute("", "FechaFolioFiscalOrig", sdf.format(comprobante.getFechaFolioFiscalOrig()));
        }
        if (compruebaCampo(comprobante.getMontoFolioFiscalOrig())) {
            serializer.attribute("", "MontoFolioFiscalOrig", df.format(comprobante.getMontoFolioFiscalOrig()));
        }
    }
}
