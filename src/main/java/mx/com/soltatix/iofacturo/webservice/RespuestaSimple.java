package mx.com.soltatix.iofacturo.webservice;

/**
 * Respuesta de una operación con el WebService: el código (1 éxito, 0 error) y el mensaje para el
 * usuario.
 */
public class RespuestaSimple {

	private int codigo;
	private String mensaje;

	public RespuestaSimple() {
	}

	public RespuestaSimple(int codigo, String mensaje) {
		this.codigo = codigo;
		this.mensaje = mensaje;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getMensaje() {
		return mensaje;
	}
}
