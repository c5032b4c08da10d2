/*
 * Round-trips sample comprobante 1 through XMLCFDI.generaXML and a namespace-aware DOM parser. It
 * then checks the root, the issuer, the receiver, the concepts, the taxes and the complement
 * against the sample's values. The single test stores the parsed document in doc, and the helpers
 * cuenta and unico query that field. They only work after the parse line has run. Both helpers
 * search the whole document by namespace and local name, not the children of a given element.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import mx.com.soltatix.cfdi_3_2_lib.Prueba;

/**
 * El comprobante de muestra escrito por XMLCFDI se vuelve a leer como XML y lleva los datos de la
 * muestra en cada nodo.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLCFDITest {

	/**
	 * Namespace of every core CFDI element; the complement nodes are looked up in their own
	 * namespaces below.
	 */
	private static final String CFDI = "http://www.sat.gob.mx/cfd/3";

	private Document doc;

	@Test
	public void elComprobanteDePruebaSeEscribeComoCfdi32() throws Exception {
		String xml = XMLCFDI.generaXML(Prueba.getComprobantePrueba(1));
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getNamespaceURI, getLocalName and getElementsByTagNameNS
		// would not match, and every lookup below would fail.
		fabrica.setNamespaceAware(true);
		// Falla si el XML no está bien formado o algún prefijo no está declarado
		doc = fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

		Element raiz = doc.getDocumentElement();
		assertEquals(CFDI, raiz.getNamespaceURI());
		assertEquals("Comprobante", raiz.getLocalName());
		assertEquals("3.2", raiz.getAttribute("version"));
		// Amounts in the core nodes are written with six decimals.
		assertEquals("6172.500000", raiz.getAttribute("subTotal"));
		assertEquals("1160.000000", raiz.getAttribute("total"));

		Element emisor = unico(CFDI, "Emisor");
		assertEquals("XAXA010101XAX", emisor.getAttribute("rfc"));
		assertEquals("Roberto Gomez Bolaños", emisor.getAttribute("nombre"));
		assertEquals("Calle Verde", unico(CFDI, "DomicilioFiscal").getAttribute("calle"));
		assertEquals("64610", unico(CFDI, "ExpedidoEn").getAttribute("codigoPostal"));
		assertEquals(2, cuenta(CFDI, "RegimenFiscal"));

		Element receptor = unico(CFDI, "Receptor");
		assertEquals("AAAA010101AAA", receptor.getAttribute("rfc"));
		// The parser unescapes entities, so this equality proves that &, <, > and the quotes were
		// escaped on writing and that the trailing space survived.
		assertEquals("Juan & Jose > 'Niño' < Niña ", receptor.getAttribute("nombre"));
		assertEquals("01234", unico(CFDI, "Domicilio").getAttribute("codigoPostal"));

		assertEquals(4, cuenta(CFDI, "Concepto"));
		// The first Concepto in document order: 10 × 123.45 gives the importe 1234.5.
		Element concepto = (Element) doc.getElementsByTagNameNS(CFDI, "Concepto").item(0);
		assertEquals("10.000000", concepto.getAttribute("cantidad"));
		assertEquals("123.450000", concepto.getAttribute("valorUnitario"));
		assertEquals("1234.500000", concepto.getAttribute("importe"));
		// 2 en el segundo concepto y 2 en cada una de las 2 partes del cuarto
		assertEquals(6, cuenta(CFDI, "InformacionAduanera"));
		assertEquals("123456789", unico(CFDI, "CuentaPredial").getAttribute("numero"));
		assertEquals(2, cuenta(CFDI, "Parte"));

		Element impuestos = unico(CFDI, "Impuestos");
		assertEquals("123.500000", impuestos.getAttribute("totalImpuestosRetenidos"));
		assertEquals("45.300000", impuestos.getAttribute("totalImpuestosTrasladados"));
		assertEquals(2, cuenta(CFDI, "Retencion"));
		// unico also asserts that the document holds exactly one Traslado.
		Element traslado = unico(CFDI, "Traslado");
		assertEquals("IVA", traslado.getAttribute("impuesto"));
		assertEquals("16.000000", traslado.getAttribute("tasa"));
		assertEquals("23.500000", traslado.getAttribute("importe"));

		// Only the exactly-once assertion inside unico matters here; the element itself is not
		// used.
		unico(CFDI, "Complemento");
		Element timbre = unico("http://www.sat.gob.mx/TimbreFiscalDigital", "TimbreFiscalDigital");
		assertEquals("461b5d88-4c97-4798-8ec0-9af3f7bb92ef", timbre.getAttribute("UUID"));
		assertEquals("20001000000100005761", timbre.getAttribute("noCertificadoSAT"));
		// Unlike the core amounts, this complement value has two decimals.
		assertEquals("13.80", unico("http://www.sat.gob.mx/implocal", "ImpuestosLocales").getAttribute("TotaldeRetenciones"));
		assertEquals(2, cuenta("http://www.sat.gob.mx/leyendasFiscales", "Leyenda"));
		assertEquals("000012", unico("http://www.sat.gob.mx/nomina", "Nomina").getAttribute("NumEmpleado"));
		assertEquals("321", unico("http://www.sat.gob.mx/notariospublicos", "DatosNotario").getAttribute("NumNotaria"));
	}

	private int cuenta(String ns, String nombre) {
		// Counts matches at any depth, so nested occurrences such as those inside Parte are
		// included.
		return doc.getElementsByTagNameNS(ns, nombre).getLength();
	}

	private Element unico(String ns, String nombre) {
		// The element name is the failure message, so a failing count says which node was wrong.
		assertEquals(nombre, 1, cuenta(ns, nombre));
		return (Element) doc.getElementsByTagNameNS(ns, nombre).item(0);
	}
}
