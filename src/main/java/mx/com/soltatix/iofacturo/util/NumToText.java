package mx.com.soltatix.iofacturo.util;

import java.util.Locale;

/**
 * Escribe con letra un importe en pesos, como lo piden los comprobantes: la parte entera en
 * palabras, la palabra PESO(S), los centavos sobre 100 y "M.N.". Por ejemplo "1234.56" da
 * "MIL DOSCIENTOS TREINTA Y CUATRO PESOS 56/100 M.N.".
 */
public class NumToText {

	private static final String[] UNIDADES = { "", "UN", "DOS", "TRES", "CUATRO", "CINCO", "SEIS", "SIETE",
			"OCHO", "NUEVE", "DIEZ", "ONCE", "DOCE", "TRECE", "CATORCE", "QUINCE", "DIECISÉIS", "DIECISIETE",
			"DIECIOCHO", "DIECINUEVE", "VEINTE", "VEINTIÚN", "VEINTIDÓS", "VEINTITRÉS", "VEINTICUATRO",
			"VEINTICINCO", "VEINTISÉIS", "VEINTISIETE", "VEINTIOCHO", "VEINTINUEVE" };

	private static final String[] DECENAS = { "", "", "", "TREINTA", "CUARENTA", "CINCUENTA", "SESENTA",
			"SETENTA", "OCHENTA", "NOVENTA" };

	private static final String[] CENTENAS = { "", "CIENTO", "DOSCIENTOS", "TRESCIENTOS", "CUATROCIENTOS",
			"QUINIENTOS", "SEISCIENTOS", "SETECIENTOS", "OCHOCIENTOS", "NOVECIENTOS" };

	/**
	 * @param numero el importe con punto decimal y dos decimales, p. ej. "1234.56" (formato "##0.00")
	 * @param mayusculas true para todo en mayúsculas; false lo da en minúsculas (salvo "M.N.")
	 * @return el importe con letra
	 */
	public String Convertir(String numero, boolean mayusculas) {
		String[] partes = numero.trim().split("\\.");
		long enteros = Long.parseLong(partes[0]);
		String centavos = partes.length > 1 ? (partes[1] + "00").substring(0, 2) : "00";

		String letras;
		if (enteros == 0) {
			letras = "CERO PESOS";
		} else if (enteros == 1) {
			letras = "UN PESO";
		} else {
			letras = enLetras(enteros);
			// "UN MILLÓN DE PESOS", "DOS MILLONES DE PESOS"
			if (enteros % 1000000 == 0) {
				letras += " DE";
			}
			letras += " PESOS";
		}
		if (!mayusculas) {
			letras = letras.toLowerCase(new Locale("es", "MX"));
		}
		return letras + " " + centavos + "/100 M.N.";
	}

	/**
	 * La cantidad (mayor que cero) en palabras, en grupos de millones y millares.
	 */
	private String enLetras(long numero) {
		long millones = numero / 1000000;
		long millares = (numero / 1000) % 1000;
		int resto = (int) (numero % 1000);

		StringBuilder texto = new StringBuilder();
		if (millones > 0) {
			if (millones == 1) {
				texto.append("UN MILLÓN");
			} else {
				texto.append(enLetras(millones)).append(" MILLONES");
			}
		}
		if (millares > 0) {
			if (texto.length() > 0) {
				texto.append(' ');
			}
			if (millares != 1) {
				texto.append(centenas((int) millares)).append(' ');
			}
			texto.append("MIL");
		}
		if (resto > 0) {
			if (texto.length() > 0) {
				texto.append(' ');
			}
			texto.append(centenas(resto));
		}
		return texto.toString();
	}

	/**
	 * Un número de 1 a 999 en palabras.
	 */
	private String centenas(int numero) {
		if (numero == 100) {
			return "CIEN";
		}
		int centena = numero / 100;
		int decenas = numero % 100;
		StringBuilder texto = new StringBuilder(CENTENAS[centena]);
		if (decenas > 0) {
			if (texto.length() > 0) {
				texto.append(' ');
			}
			if (decenas < 30) {
				texto.append(UNIDADES[decenas]);
			} else {
				texto.append(DECENAS[decenas / 10]);
				if (decenas % 10 > 0) {
					texto.append(" Y ").append(UNIDADES[decenas % 10]);
				}
			}
		}
		return texto.toString();
	}
}
