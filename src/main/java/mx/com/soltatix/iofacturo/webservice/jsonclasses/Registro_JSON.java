/*
 * Public-field holder for a registration payload whose four fields (Email, RFC, Nombre,
 * TipoDispositivo) are all strings.
 */
package mx.com.soltatix.iofacturo.webservice.jsonclasses;

public class Registro_JSON {

	public String Email;
	public String RFC;
	public String Nombre;
	public String TipoDispositivo;
}
