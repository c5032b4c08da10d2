package mx.com.soltatix.iofacturo.util;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Genera la imagen de un código (el QR del comprobante) a partir de un texto, con zxing.
 */
public class QRCodeEncoder {

	private static final int NEGRO = 0xFF000000;
	private static final int BLANCO = 0xFFFFFFFF;

	private String contenido;
	private BarcodeFormat formato;
	private int dimension;

	/**
	 * @param data el texto a codificar
	 * @param bundle datos de contacto; no se usan, sólo se codifica texto
	 * @param type el tipo de contenido ("TEXT_TYPE"); sólo se codifica texto
	 * @param format el nombre del formato de zxing, p. ej. BarcodeFormat.QR_CODE.toString()
	 * @param dimension ancho y alto de la imagen en pixeles
	 */
	public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
		this.contenido = data;
		this.formato = BarcodeFormat.valueOf(format);
		this.dimension = dimension;
	}

	/**
	 * @return la imagen cuadrada del código, en negro sobre blanco
	 * @throws WriterException si el texto no cabe en el formato
	 */
	public Bitmap encodeAsBitmap() throws WriterException {
		Map<EncodeHintType, Object> pistas = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		pistas.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matriz = new MultiFormatWriter().encode(contenido, formato, dimension, dimension, pistas);

		int ancho = matriz.getWidth();
		int alto = matriz.getHeight();
		int[] pixeles = new int[ancho * alto];
		for (int y = 0; y < alto; y++) {
			int renglon = y * ancho;
			for (int x = 0; x < ancho; x++) {
				pixeles[renglon + x] = matriz.get(x, y) ? NEGRO : BLANCO;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
		return bitmap;
	}
}
