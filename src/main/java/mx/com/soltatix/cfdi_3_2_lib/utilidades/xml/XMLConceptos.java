/*
 * Writes the cfdi:Conceptos section of an XML document through an XmlPull serializer that the
 * caller has already positioned where the section belongs. generaXMLConceptos walks the Concepto
 * list. For each entry it writes the optional attributes, then hands nested customs, property
 * account, part and complement elements to the other methods. The vehicle complement reuses the
 * customs and part writers under its own prefix. The static decimalFormat is built in
 * generaXMLConceptos and read in generaXMLParte, so part amounts depend on that earlier setup.
 * Every element is started with an empty namespace argument, so the prefix is written as literal
 * text in the name rather than resolved from a URI.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.Concepto;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.CuentaPredial;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Parte;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.ComplementoConcepto;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.InstEducativas;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.VentaVehiculos;

import org.xmlpull.v1.XmlSerializer;

public class XMLConceptos {

    /**
     * Prefix text joined to element names with a colon, e.g. "cfdi" + ":Concepto" gives the name
     * "cfdi:Concepto".
     */
    private static final String CFDINAMESPACE = "cfdi";
    private static final String IEDUNAMESPACE = "iedu";
    private static final String VEHICULOSNAMESPACE = "ventavehiculos";

    /**
     * Current entry of the loop in generaXMLConceptos; shared static state that is replaced on
     * every iteration and still holds the last Concepto after the call returns.
     */
    private static Concepto concepto;
    /**
     * Six-decimal formatter shared by generaXMLConceptos and generaXMLParte; it stays null until
     * generaXMLConceptos runs with a non-empty list, and is rebuilt on each such call.
     */
    private static DecimalFormat decimalFormat;

    /**
     * True when the value is non-null and, if it is a String, non-empty; for numbers, dates and
     * other non-String values equals("") is false, so only null is rejected. E.g. "" gives false,
     * "kg" gives true, and a numeric zero gives true.
     */
    private static boolean compruebaCampo(Object campo) {
        return campo != null && !campo.equals("");
    }

    /**
     * Writes nothing when the list is empty, not even the wrapper; a null list throws
     * NullPointerException at size(). Otherwise it emits one cfdi:Conceptos wrapper holding one
     * cfdi:Concepto per entry, in list order.
     */
    public static void generaXMLConceptos(XmlSerializer xmlSerializer, List<Concepto> conceptoList) throws IllegalArgumentException, IllegalStateException, IOException {

        if (conceptoList.size() > 0) {
            // Symbols start from the default locale, then the decimal separator is forced to '.',
            // so a locale that uses ',' still produces "2.500000".
            DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
            simbolos.setDecimalSeparator('.');
            simbolos.setGroupingSeparator(' ');
            // The pattern gives at least one integer digit and exactly six fraction digits with no
            // grouping, so the space grouping separator never appears. For example, 2.5 becomes
            // "2.500000", 0.125 becomes "0.125000", and 3.1234567 is rounded to "3.123457".
            decimalFormat = new DecimalFormat("########0.000000", simbolos);

            xmlSerializer.startTag("", CFDINAMESPACE + ":Conceptos");
            for (int indexConceptos = 0; indexConceptos < conceptoList.size(); indexConceptos++) {
                concepto = conceptoList.get(indexConceptos);
                // Attributes must be written right after startTag and before any child element,
                // because XmlSerializer refuses attribute() once content has begun; that is why
                // the nested elements below come last.
                xmlSerializer.startTag("", CFDINAMESPACE + ":Concepto");

                // Each attribute is omitted when compruebaCampo rejects its value, so an absent
                // field yields no attribute rather than an empty one.
                if (compruebaCampo(concepto.getCantidad()))
                    xmlSerializer.attribute("", "cantidad", decimalFormat.format(concepto.getCantidad()));

                // The "" + prefix turns the value into its string form whatever its type, since
                // attribute() takes a String.
                if (compruebaCampo(concepto.getUnidad()))
                    xmlSerializer.attribute("", "unidad", "" + concepto.getUnidad());

                if (compruebaCampo(concepto.getNoIdentificacion()))
                    xmlSerializer.attribute("", "noIdentificacion", "" + concepto.getNoIdentificacion());

                if (compruebaCampo(concepto.getDescripcion()))
                    xmlSerializer.attribute("", "descripcion", "" + concepto.getDescripcion());

                if (compruebaCampo(concepto.getValorUnitario()))
                    xmlSerializer.attribute("", "valorUnitario", decimalFormat.format(concepto.getValorUnitario()));

                if (compruebaCampo(concepto.getImporte()))
                    xmlSerializer.attribute("", "importe", decimalFormat.format(concepto.getImporte()));

                // Child elements follow in a fixed order: customs entries, property account,
                // parts, then the complement; each is skipped when its getter returns null.
                if (concepto.getInformacionAduanera() != null)
                    generaXMLInformacionAduanera(CFDINAMESPACE, xmlSerializer, concepto.getInformacionAduanera());

                if (concepto.getCuentaPredial() != null)
                    generaXMLCuentaPredial(xmlSerializer, concepto.getCuentaPredial());

                if (concepto.getParte() != null)
                    generaXMLParte(CFDINAMESPACE, xmlSerializer, concepto.getParte());

                if (concepto.getComplementoConcepto() != null)
                    generaXMLComplementoConcepto(xmlSerializer, concepto.getComplementoConcepto());

                xmlSerializer.endTag("", CFDINAMESPACE + ":Concepto");
            }

            xmlSerializer.endTag("", CFDINAMESPACE + ":Conceptos");
        }
    }

    /**
     * Emits one <prefix>:InformacionAduanera element per entry, with no wrapping element.
     * NameSpace chooses the prefix, so the same code serves cfdi under a Concepto or cfdi Parte
     * and ventavehiculos under a vehicle sale. An empty list writes nothing.
     */
    public static void generaXMLInformacionAduanera(String NameSpace, XmlSerializer xmlSerializer, List<InformacionAduanera> informacionAduanera) throws IllegalArgumentException, IllegalStateException, IOException {

        if (informacionAduanera.size() > 0) {
            // Created once per call and reused for every entry; fecha is written as a four-digit
            // year, two-digit month and two-digit day joined by hyphens, with no time part.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (int indexInfAduanera = 0; indexInfAduanera < informacionAduanera.size(); indexInfAduanera++) {
                xmlSerializer.startTag("", NameSpace + ":InformacionAduanera");
                if (compruebaCampo(informacionAduanera.get(indexInfAduanera).getNumero()))
                    xmlSerializer.attribute("", "numero",
                            informacionAduanera.get(indexInfAduanera).getNumero());

                if (compruebaCampo(informacionAduanera.get(indexInfAduanera).getFecha()))
                    xmlSerializer.attribute("", "fecha", dateFormat.format(informacionAduanera.get(indexInfAduanera).getFecha()));

                if (compruebaCampo(informacionAduanera.get(indexInfAduanera).getAduana()))
                    xmlSerializer.attribute("", "aduana",
                            informacionAduanera.get(indexInfAduanera).getAduana());
                xmlSerializer.endTag("", NameSpace + ":InformacionAduanera");

            }
        }
    }

    /**
     * Always writes a cfdi:CuentaPredial element, even when numero is null or empty; in that case
     * the element has no attributes. Callers skip this method when the CuentaPredial itself is
     * null.
     */
    public static void generaXMLCuentaPredial(XmlSerializer xmlSerializer,
                                              CuentaPredial cuentaPredial) throws IllegalArgumentException, IllegalStateException, IOException {
        xmlSerializer.startTag("", CFDINAMESPACE + ":CuentaPredial");
        if (compruebaCampo(cuentaPredial.getNumero()))
            xmlSerializer.attribute("", "numero", cuentaPredial.getNumero());
        xmlSerializer.endTag("", CFDINAMESPACE + ":CuentaPredial");
    }

    /**
     * Writes the same attribute set with the same formatting as a Concepto, under the given
     * prefix. It needs decimalFormat from an earlier generaXMLConceptos call, which holds whenever
     * it is reached through that method's loop. An empty list writes nothing.
     */
    public static void generaXMLParte(final String NameSpace, XmlSerializer xmlSerializer, List<Parte> parte) throws IllegalArgumentException, IllegalStateException, IOException {

        if (parte.size() > 0) {

            for (int indexParte = 0; indexParte < parte.size(); indexParte++) {
                Parte parteBCD = parte.get(indexParte);

                xmlSerializer.startTag("", NameSpace + ":Parte");

                if (compruebaCampo(parteBCD.getCantidad()))
                    xmlSerializer.attribute("", "cantidad", decimalFormat.format(parteBCD.getCantidad()));

                if (compruebaCampo(parteBCD.getUnidad()))
                    xmlSerializer.attribute("", "unidad", "" + parteBCD.getUnidad());

                if (compruebaCampo(parteBCD.getNoIdentificacion()))
                    xmlSerializer.attribute("", "noIdentificacion", "" + parteBCD.getNoIdentificacion());

                if (compruebaCampo(parteBCD.getDescripcion()))
                    xmlSerializer.attribute("", "descripcion", "" + parteBCD.getDescripcion());

                if (compruebaCampo(parteBCD.getValorUnitario()))
                    xmlSerializer.attribute("", "valorUnitario", decimalFormat.format(parteBCD.getValorUnitario()));

                if (compruebaCampo(parteBCD.getImporte()))
                    xmlSerializer.attribute("", "importe", decimalFormat.format(parteBCD.getImporte()));

                // A part's customs entries are nested inside the part and inherit its prefix.
                if (parteBCD.getInformacionAduanera() != null)
                    generaXMLInformacionAduanera(NameSpace, xmlSerializer, parteBCD.getInformacionAduanera());

                xmlSerializer.endTag("", NameSpace + ":Parte");
            }
        }
    }

    /**
     * Always writes the cfdi:ComplementoConcepto wrapper, leaving it empty when both lists are
     * null or empty. All vehicle sale entries are written before all educational institution
     * entries.
     */
    public static void generaXMLComplementoConcepto(XmlSerializer xmlSerializer, ComplementoConcepto complementoConcepto) throws IllegalArgumentException, IllegalStateException, IOException {
        xmlSerializer.startTag("", CFDINAMESPACE + ":ComplementoConcepto");
        if (complementoConcepto.getVentaVehiculos() != null) {
            List<VentaVehiculos> vehiculos = complementoConcepto.getVentaVehiculos();

            if (vehiculos.size() > 0) {

                for (int indexVehiculo = 0; indexVehiculo < vehiculos.size(); indexVehiculo++) {

                    // Vehicle elements and everything nested in them use the ventavehiculos prefix
                    // instead of cfdi.
                    xmlSerializer.startTag("", VEHICULOSNAMESPACE + ":VentaVehiculos");
                    // version is passed as is, so its getter returns a String; ClaveVehicular and
                    // Niv are converted with "" +.
                    if (compruebaCampo(vehiculos.get(indexVehiculo).getVersion()))
                        xmlSerializer.attribute("", "version", vehiculos.get(indexVehiculo).getVersion());

                    if (compruebaCampo(vehiculos.get(indexVehiculo).getClaveVehicular()))
                        xmlSerializer.attribute("", "ClaveVehicular", "" + vehiculos.get(indexVehiculo).getClaveVehicular());

                    if (compruebaCampo(vehiculos.get(indexVehiculo).getNiv()))
                        xmlSerializer.attribute("", "Niv", "" + vehiculos.get(indexVehiculo).getNiv());


                    // Same ordering rule as for a Concepto: attributes first, then customs
                    // entries, then parts.
                    if (vehiculos.get(indexVehiculo).getInformacionAduanera() != null)
                        generaXMLInformacionAduanera(VEHICULOSNAMESPACE, xmlSerializer, vehiculos.get(indexVehiculo).getInformacionAduanera());

                    if (vehiculos.get(indexVehiculo).getParte() != null)
                        generaXMLParte(VEHICULOSNAMESPACE, xmlSerializer, vehiculos.get(indexVehiculo).getParte());

                    xmlSerializer.endTag("", VEHICULOSNAMESPACE + ":VentaVehiculos");

                }
            }
        }

        if (complementoConcepto.getInstEducativas() != null) {
            List<InstEducativas> educativasList = complementoConcepto.getInstEducativas();

            if (educativasList.size() > 0) {
                for (int indexEduc = 0; indexEduc < educativasList.size(); indexEduc++) {
                    // Written under the iedu prefix with a lowercase element name; the attributes
                    // follow the same skip-if-empty rule, and no child elements are written.
                    xmlSerializer.startTag("", IEDUNAMESPACE + ":instEducativas");
                    if (compruebaCampo(educativasList.get(indexEduc).getVersion()))
                        xmlSerializer.attribute("", "version", educativasList.get(indexEduc).getVersion());

                    if (compruebaCampo(educativasList.get(indexEduc).getNombreAlumno()))
                        xmlSerializer.attribute("", "nombreAlumno", educativasList.get(indexEduc).getNombreAlumno());

                    if (compruebaCampo(educativasList.get(indexEduc).getCURP()))
                        xmlSerializer.attribute("", "CURP", educativasList.get(indexEduc).getCURP());

                    if (compruebaCampo(educativasList.get(indexEduc).getNivelEducativo()))
                        xmlSerializer.attribute("", "nivelEducativo", educativasList.get(indexEduc).getNivelEducativo());

                    if (compruebaCampo(educativasList.get(indexEduc).getAutRVOE()))
                        xmlSerializer.attribute("", "autRVOE", educativasList.get(indexEduc).getAutRVOE());

                    if (compruebaCampo(educativasList.get(indexEduc).getRfcPago()))
                        xmlSerializer.attribute("", "rfcPago", educativasList.get(indexEduc).getRfcPago());

                    xmlSerializer.endTag("", IEDUNAMESPACE + ":instEducativas");
                }
            }

        }

        xmlSerializer.endTag("", CFDINAMESPACE + ":ComplementoConcepto");
    }
}
