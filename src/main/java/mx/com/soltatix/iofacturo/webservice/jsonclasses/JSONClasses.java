package mx.com.soltatix.iofacturo.webservice.jsonclasses;

/*
*
*
* Descripción JSON para LoginUsuario:
*
*			Usuario(String)
*			Contrasena(String)
*			RFC(String)
*			Dispositivo(String)
*			TipoDispositivo(String)
*
* Descripción JSON para Registro:
*
*			Email(String)
*			RFC(String)
*			Nombre(String)
*			TipoDispositivo (String)
*
*
 */

public class JSONClasses {

}
