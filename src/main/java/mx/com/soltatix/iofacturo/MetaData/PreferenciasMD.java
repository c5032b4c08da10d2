package mx.com.soltatix.iofacturo.MetaData;

/**
 * Base de las clases de control que guardan los datos de preferencias en SharedPreferences. No declara
 * nada: cada subclase usa sus propias llaves.
 */
public class PreferenciasMD {
}
