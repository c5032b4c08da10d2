package mx.com.soltatix.iofacturo.stubs.ws;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * "Timbrado" de muestra de ServidorWS: NO sella ni timbra ante el SAT. Revisa que el XML sea un CFDI
 * bien formado de la empresa y le agrega un tfd:TimbreFiscalDigital (UUID nuevo, hora actual) dentro
 * de su cfdi:Complemento. Se usa StAX y texto (no DOM) para no depender de las clases org.w3c de
 * android-all bajo Robolectric.
 */
final class Timbrado {

	static final String CFDI = "http://www.sat.gob.mx/cfd/3";
	static final String TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";

	final String xml, uuid, rfcReceptor;
	final double total;

	private Timbrado(String xml, String uuid, String rfcReceptor, double total) {
		this.xml = xml;
		this.uuid = uuid;
		this.rfcReceptor = rfcReceptor;
		this.total = total;
	}

	static Timbrado timbra(String xml, String rfcEmpresa, String noCertificadoSAT) {
		String prefijo = null, sello = "", total = "0", emisor = null, receptor = null;
		boolean complemento = false, addenda = false;
		try {
			XMLStreamReader lector = lector(xml);
			int nivel = 0;
			while (lector.hasNext()) {
				int evento = lector.next();
				if (evento == XMLStreamConstants.END_ELEMENT) nivel--;
				if (evento != XMLStreamConstants.START_ELEMENT) continue;
				nivel++;
				String nombre = lector.getLocalName();
				if (nombre.equals("TimbreFiscalDigital")) throw new ServidorWS.Falla("El comprobante ya está timbrado");
				if (nivel == 1) {
					if (!nombre.equals("Comprobante") || !CFDI.equals(lector.getNamespaceURI()))
						throw new ServidorWS.Falla("El XML no es un cfdi:Comprobante");
					if (!"3.2".equals(atributo(lector, "version", "3.2")))
						throw new ServidorWS.Falla("Sólo se timbran comprobantes versión 3.2");
					prefijo = lector.getPrefix() == null ? "" : lector.getPrefix();
					sello = atributo(lector, "sello", "");
					total = atributo(lector, "total", "0");
				} else if (nivel == 2 && CFDI.equals(lector.getNamespaceURI())) {
					if (nombre.equals("Emisor")) emisor = atributo(lector, "rfc", "");
					if (nombre.equals("Receptor")) receptor = atributo(lector, "rfc", "");
					complemento |= nombre.equals("Complemento");
					addenda |= nombre.equals("Addenda");
				}
			}
		} catch (ServidorWS.Falla f) {
			throw f;
		} catch (Exception e) {
			throw new ServidorWS.Falla("El comprobante no es un XML válido: " + e.getMessage());
		}
		if (prefijo == null) throw new ServidorWS.Falla("El comprobante está vacío");
		if (emisor == null || receptor == null) throw new ServidorWS.Falla("Faltan el Emisor o el Receptor");
		if (!emisor.equalsIgnoreCase(rfcEmpresa))
			throw new ServidorWS.Falla("El RFC del emisor (" + emisor + ") no es el de la empresa (" + rfcEmpresa + ")");

		String uuid = UUID.randomUUID().toString().toUpperCase();
		String timbre = "<tfd:TimbreFiscalDigital xmlns:tfd=\"" + TFD + "\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:schemaLocation=\"" + TFD + " http://www.sat.gob.mx/sitio_internet/TimbreFiscalDigital/TimbreFiscalDigital.xsd\""
				+ " version=\"1.0\" UUID=\"" + uuid + "\""
				+ " FechaTimbrado=\"" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + "\""
				+ " selloCFD=\"" + escapa(sello) + "\" noCertificadoSAT=\"" + escapa(noCertificadoSAT) + "\" selloSAT=\"\"/>";
		String p = prefijo.isEmpty() ? "" : prefijo + ":";
		String timbrado;
		if (complemento) {
			int cierre = xml.lastIndexOf("</" + p + "Complemento>");
			Matcher vacio = Pattern.compile("<" + Pattern.quote(p) + "Complemento\\s*/>").matcher(xml);
			if (cierre >= 0) timbrado = xml.substring(0, cierre) + timbre + xml.substring(cierre);
			else if (vacio.find()) timbrado = xml.substring(0, vacio.start()) + "<" + p + "Complemento>" + timbre
					+ "</" + p + "Complemento>" + xml.substring(vacio.end());
			else throw new ServidorWS.Falla("No se encontró el cierre de " + p + "Complemento");
		} else {
			int lugar = addenda ? xml.indexOf("<" + p + "Addenda") : xml.lastIndexOf("</" + p + "Comprobante>");
			if (lugar < 0) throw new ServidorWS.Falla("No se encontró dónde poner el Complemento");
			timbrado = xml.substring(0, lugar) + "<" + p + "Complemento>" + timbre + "</" + p + "Complemento>"
					+ xml.substring(lugar);
		}
		try {
			// El resultado tiene que seguir bien formado
			XMLStreamReader lector = lector(timbrado);
			while (lector.hasNext()) lector.next();
			return new Timbrado(timbrado, uuid, receptor, Double.parseDouble(total));
		} catch (Exception e) {
			throw new ServidorWS.Falla("No se pudo agregar el timbre: " + e.getMessage());
		}
	}

	private static XMLStreamReader lector(String xml) throws Exception {
		XMLInputFactory fabrica = XMLInputFactory.newFactory();
		fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		return fabrica.createXMLStreamReader(new StringReader(xml));
	}

	private static String atributo(XMLStreamReader lector, String nombre, String omision) {
		String valor = lector.getAttributeValue(null, nombre);
		return valor == null ? omision : valor;
	}

	private static String escapa(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** Lee el .cer (DER o PEM). */
	static X509Certificate leeCertificado(byte[] cer) {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(cer));
		} catch (Exception e) {
			throw new ServidorWS.Falla("El archivo .cer no es un certificado válido");
		}
	}

	/**
	 * Número del certificado como lo da el SAT: el número de serie son los códigos ASCII de 20
	 * dígitos; si no lo es (p. ej. uno hecho con keytool) se usa el número de serie en decimal.
	 */
	static String numeroCertificado(X509Certificate certificado) {
		BigInteger serie = certificado.getSerialNumber();
		String ascii = new String(serie.toByteArray(), StandardCharsets.ISO_8859_1).replaceFirst("^\u0000", "");
		return ascii.matches("[0-9]+") ? ascii : serie.toString();
	}
}
