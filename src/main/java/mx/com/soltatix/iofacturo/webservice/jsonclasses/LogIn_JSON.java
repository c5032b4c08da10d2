/*
 * Public-field holder for a login payload whose five fields (Usuario, Contrasena, RFC,
 * Dispositivo, TipoDispositivo) are all strings.
 */
package mx.com.soltatix.iofacturo.webservice.jsonclasses;

public class LogIn_JSON {

	public String Usuario;
	public String Contrasena;
	public String RFC;
	public String Dispositivo;
	public String TipoDispositivo;
	
}
