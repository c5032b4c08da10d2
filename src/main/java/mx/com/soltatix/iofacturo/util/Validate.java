package mx.com.soltatix.iofacturo.util;

import java.util.regex.Pattern;

/**
 * Validaciones de los campos de texto de los formularios (registro, recuperación de contraseña).
 * Los textos se revisan tal como los escribe el usuario, así que las letras pueden venir en
 * minúsculas.
 */
public class Validate {

	/**
	 * RFC del SAT: 3 letras para persona moral (se permiten & y Ñ) o 4 para persona física, la
	 * fecha aaMMdd y la homoclave de 3 caracteres. Ej.: "ABC010203XY1" o "ABCD010203XY1".
	 */
	private static final Pattern RFC = Pattern.compile(
			"([A-ZÑ&]{3}|[A-ZÑ]{4})[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[A-Z0-9]{3}",
			Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

	/**
	 * Correo: usuario, una sola @ y un dominio con al menos un punto. Ej.: "nombre.apellido@empresa.com.mx".
	 */
	private static final Pattern CORREO = Pattern.compile(
			"[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	public static boolean isRfc(String rfc) {
		return rfc != null && RFC.matcher(rfc.trim()).matches();
	}

	public static boolean isMail(String correo) {
		return correo != null && CORREO.matcher(correo.trim()).matches();
	}
}
