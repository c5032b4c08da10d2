package mx.com.soltatix.filemanager_lib;

import java.io.File;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Aplica hojas XSLT a archivos XML (la representación impresa del CFDI).
 */
public class XsltFiles {

	/**
	 * Transforma el XML con la hoja XSLT, pasándole los parámetros del mapa (los valores nulos se
	 * omiten).
	 *
	 * @param xml archivo XML de entrada
	 * @param xslt hoja de estilos
	 * @param parametros parámetros de la hoja, por nombre
	 * @return el resultado de la transformación, o una cadena vacía si falló
	 */
	public static String transformaArchivoXSLT(File xml, File xslt, Map<String, Object> parametros) {
		try {
			Transformer transformador = TransformerFactory.newInstance().newTransformer(new StreamSource(xslt));
			if (parametros != null) {
				for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
					if (parametro.getValue() != null) {
						transformador.setParameter(parametro.getKey(), parametro.getValue());
					}
				}
			}
			StringWriter resultado = new StringWriter();
			transformador.transform(new StreamSource(xml), new StreamResult(resultado));
			return resultado.toString();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return "";
	}
}
