/*
 * ServidorWS: pequeño sustituto EN MEMORIA del servicio web de la aplicación (Mobile.svc), porque el
 * servicio real no se puede obtener. Sirve para correr la aplicación y sus pruebas en esta máquina,
 * escuchando sólo en 127.0.0.1. No sella ni timbra nada ante el SAT: TimbrarComprobante sólo agrega un
 * tfd:TimbreFiscalDigital de muestra (UUID nuevo, hora actual, sin sello SAT) al XML recibido.
 *
 * Implementa los 36 métodos de CoreWS.metodos con el protocolo de docs/WS.md; cada respuesta se
 * calcula con lo que el propio servidor guardó (por empresa, a partir del Token). La contraseña
 * temporal de Registro / OlvidoContrasena se imprime en la consola (hace las veces del correo).
 *
 * Uso: ServidorWS.iniciar(0) (0 = puerto libre), getUrl(), detener(); o por consola:
 *   java -cp gson.jar:. mx.com.soltatix.iofacturo.stubs.ws.ServidorWS [puerto]
 */
package mx.com.soltatix.iofacturo.stubs.ws;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorWS {

	public static final String RUTA = "/mobile/Mobile.svc";
	static final String RUTA_CFDI = "/mobile/CFDI/";
	static final long DIA = 24L * 60 * 60 * 1000;

	// Los 36 métodos de CoreWS.metodos
	static final Set<String> METODOS = new HashSet<>(Arrays.asList(
			"Registro", "Login", "OlvidoContrasena", "CambioContrasena",
			"ObtenerClientes", "InsertarClientes", "ActualizaClientes", "EliminaClientes",
			"ObtenerProductos", "InsertarProductos", "ActualizaProductos", "EliminaProductos",
			"ObtenerDomicilio", "ActualizaDomicilio",
			"ObtenerDatosAdicionales", "InsertarDatosAdicionales", "ActualizaDatosAdicionales",
			"ObtenerSeriesFolios", "InsertarSeriesFolios", "ActualizaSeriesFolios", "EliminaSeriesFolios",
			"ObtenerCertificados", "InsertarCertificados", "ActualizaCertificados", "EliminaCertificados",
			"ObtenerLogotipos", "InsertarLogotipos", "ActualizaLogotipos", "EliminaLogotipos",
			"ObtenerSucursales", "InsertarSucursales", "ActualizaSucursales", "EliminaSucursales",
			"ObtenerComprobantes", "TimbrarComprobante", "ObtenerEstados"));

	// Los 52 permisos que lee Acceso.logIn; el administrador registrado los tiene todos
	static final String[] PERMISOS = {"Config.Index",
			"Catalogos.Cliente.Nuevo", "Catalogos.Cliente.Borrar", "Catalogos.Cliente.Editar",
			"Catalogos.Cliente.Activar", "Catalogos.Cliente.Busqueda", "Catalogos.Cliente.CargaMasiva",
			"Catalogos.Producto.Nuevo", "Catalogos.Producto.Borrar", "Catalogos.Producto.Editar",
			"Catalogos.Producto.Activar", "Catalogos.Producto.Busqueda", "Catalogos.Producto.Carga",
			"Certificados.Nuevo", "Certificados.Borrar", "Certificados.Lista",
			"Complementos.Admin.Editar", "Complementos.Admin.Nuevo", "CompraCredito.Comprar", "CompraCredito.Lista",
			"Facturacion.CancelarCFDI", "Facturacion.Consulta", "Facturacion.Consulta.EstatusPagado",
			"Facturacion.DescargaCFDI", "Facturacion.EnviarCorreo", "DatosAdicionales.Editar", "Domicilio.Editar",
			"EdoCuenta.Busqueda", "Facturacion.EmitirFactura", "Facturacion.Masiva",
			"Perfiles.Nuevo", "Perfiles.Borrar", "Perfiles.Editar", "Perfiles.Listado",
			"PreciosTarifas.Lista", "Representacion.Impresa",
			"SeriesFolios.Nuevo", "SeriesFolios.Borrar", "SeriesFolios.Editar", "SeriesFolios.Lista",
			"Sucursales.Nuevo", "Sucursales.Borrar", "Sucursales.Editar", "Sucursales.Activar", "Sucursales.Lista",
			"Usuarios.Nuevo", "Usuarios.Editar", "Usuarios.Borrar", "Usuarios.CambioPassword",
			"Usuarios.Bloquear", "Usuarios.Activar", "Usuarios.Lista"};

	/*
	 * Formas de las respuestas: "Campo[:tipo][=omisión]" separados por espacios; tipo s texto (por
	 * omisión), i entero, n número, b booleano, a arreglo, f fecha (milisegundos guardados → /Date(…)/).
	 */
	static final String EMPRESA = "ComplementoRi:i=0 CorreoElectronicoContacto EmpresaIntegradora:i=0 "
			+ "EmpresaPreferente:i=0 FacturacionAutomatica:i=0 FechaRegistro:f FechaUltimaModificacion:f IdEmpresa:i "
			+ "IdEstadoEmpresa:i=1 IdGiroEmpresa:i=1 IdPromotor:i=0 IdRegimenFiscal:i=1 NombreComercial NombreContacto "
			+ "NombreRazonSocial OfreceFCF:i=0 RFCEmpresa TelFijoClaveInternacional TelFijoContacto TelFijoExt "
			+ "TelMovilClaveInternacional TelMovilContacto TerminosCondiciones:i=1 Calle CodigoPostal Colonia "
			+ "DelegacionMunicipio IdEstadoRepublica:i=9 Localidad NumExterior NumInterior Pais=M\u00e9xico Referencia";
	static final String USUARIO = "IdUsuario:i IdEmpresa:i NombreUsuario IdEstadoUsuario:i=1 IdPerfil:i=1 "
			+ "TelMovilClaveInternacional TelFijoClaveInternacional TelFijoUsuario TelFijoExt TelMovilUsuario "
			+ "CorreoElectronico Comentarios FechaRenovacionContrasena:f FechaUltimoAcceso:f NombreCompletoUsuario";
	static final String DOMICILIO_EDITABLE = " CorreoElectronicoContacto IdRegimenFiscal NombreComercial NombreContacto "
			+ "NombreRazonSocial TelFijoClaveInternacional TelFijoContacto TelFijoExt TelMovilClaveInternacional "
			+ "TelMovilContacto Calle CodigoPostal Colonia DelegacionMunicipio IdEstadoRepublica Localidad NumExterior "
			+ "NumInterior Pais Referencia ";
	static final String DATOS = "Encabezado PiePagina Preferencia:i=0";
	static final String COMPROBANTE = "UUID RFCReceptor DirBlobCFDI FechaDeTimbrado:f ImporteTotal:n DetalleFactura "
			+ "IdEstadoFactura:i=1 idTipoDocumento:i=1";

	/** Catálogo: llave de la lista, campo id, id entero del servidor (o clave de la app), campo único, forma. */
	static final class Catalogo {
		final String lista, id, unico, forma;
		final boolean numerico;

		Catalogo(String lista, String id, boolean numerico, String unico, String forma) {
			this.lista = lista;
			this.id = id;
			this.numerico = numerico;
			this.unico = unico;
			this.forma = forma;
		}
	}

	static final Map<String, Catalogo> CATALOGOS = new HashMap<>();
	static {
		CATALOGOS.put("Clientes", new Catalogo("Clientes", "IdCliente", true, null,
				"IdCliente:i RFCReceptor NombreRazonSocial NombreContacto IdEstadoCliente:i=1 TelFijoClaveInternacional "
						+ "TelFijoExt TelFijoReceptor TelMoviReceptor TelMovilClaveInternacional CorreoElectronicoReceptor "
						+ "NumCuenta IdMetodoPago:i=1 Calle CodigoPostal Colonia DelegacionMunicipio Estado NumExterior "
						+ "NumInterior Pais Localidad Referencia"));
		CATALOGOS.put("Productos", new Catalogo("Productos", "IdProducto", false, null,
				"IdProducto DescProducto IdEstadoProducto:i=1 PrecioProducto:n UnidadMedida IdValorImpuesto:i=3"));
		CATALOGOS.put("SeriesFolios", new Catalogo("SeriesFolios", "IdSerieFolio", true, "Serie",
				"IdSerieFolio:i Serie FolioActual=1"));
		CATALOGOS.put("Certificados", new Catalogo("Certificado", "NumeroCertificado", false, null,
				"NumeroCertificado IndicadorMatriz:b InicioVigencia:f FinVigencia:f"));
		CATALOGOS.put("Logotipos", new Catalogo("Logotipos", "IdEntidad", true, null,
				"IdEntidad:i Extension Nombre EsDefault:b Uri Archivo:a"));
		CATALOGOS.put("Sucursales", new Catalogo("Sucursal", "IdSucursal", false, null,
				"IdSucursal NombreSucursal IdEstadoSucursal:i=1 IndicadorFronterizo:b NoCertificado Calle CodigoPostal "
						+ "Colonia DelegacionMunicipio IdEstadoRepublica:i=9 NumExterior NumInterior Pais Localidad Referencia"));
	}

	/** Estado de una empresa registrada (con su único usuario, el administrador). */
	static final class Empresa {
		final JsonObject datos = new JsonObject();
		final JsonObject usuario = new JsonObject();
		final JsonObject datosAdicionales = new JsonObject();
		final JsonArray paquetes = new JsonArray();
		final Map<String, Map<String, JsonObject>> catalogos = new HashMap<>();
		final Map<String, JsonObject> comprobantes = new LinkedHashMap<>();
		String contrasena, temporal;
		int siguienteId = 1;

		Map<String, JsonObject> catalogo(String nombre) {
			return catalogos.computeIfAbsent(nombre, k -> new LinkedHashMap<>());
		}

		String rfc() {
			return datos.get("RFCEmpresa").getAsString();
		}
	}

	/** Falla esperada: se contesta {"Resultado":0,"Mensaje":…}. */
	static final class Falla extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Falla(String mensaje) {
			super(mensaje);
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final SecureRandom AZAR = new SecureRandom();

	private final Map<String, Empresa> empresas = new HashMap<>();	// por RFC
	private final Map<String, Empresa> sesiones = new HashMap<>();	// por Token
	private int siguienteEmpresa = 1;
	private HttpServer servidor;
	private ExecutorService hilos;

	// ------------------------------------------------------------------ arranque

	/** Arranca el servidor en 127.0.0.1:puerto (0 = un puerto libre). */
	public static ServidorWS iniciar(int puerto) throws IOException {
		ServidorWS ws = new ServidorWS();
		ws.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		ws.servidor.createContext(RUTA, ws::atiende);
		ws.servidor.createContext(RUTA_CFDI, ws::descarga);
		ws.hilos = Executors.newCachedThreadPool(r -> {
			Thread hilo = new Thread(r, "ServidorWS");
			hilo.setDaemon(true);
			return hilo;
		});
		ws.servidor.setExecutor(ws.hilos);
		ws.servidor.start();
		return ws;
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** Url base para CoreWS (propiedad iofacturo.ws.url): http://127.0.0.1:puerto/mobile/Mobile.svc */
	public String getUrl() {
		return "http://127.0.0.1:" + getPuerto() + RUTA;
	}

	public void detener() {
		servidor.stop(0);
		hilos.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		ServidorWS ws = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(ws.getUrl());
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ ayudas para pruebas

	/** Guarda un plan (Paquetes del Login) para la empresa; false si el RFC no está registrado. */
	public synchronized boolean agregarPaquete(String rfc, String nombre, String inicio, String fin) {
		Empresa e = empresas.get(rfc.trim().toUpperCase());
		if (e == null) return false;
		JsonObject paquete = new JsonObject();
		paquete.addProperty("NombrePaquete", nombre);
		paquete.addProperty("InicioVigencia", inicio);
		paquete.addProperty("FinVigencia", fin);
		e.paquetes.add(paquete);
		return true;
	}

	/** La última contraseña temporal "enviada por correo" a la empresa (null si ninguna). */
	public synchronized String contrasenaTemporal(String rfc) {
		Empresa e = empresas.get(rfc.trim().toUpperCase());
		return e == null ? null : e.temporal;
	}

	/**
	 * Lo que contestaría un método "Obtener…" de consulta (p. ej. "ObtenerClientes", "ObtenerDomicilio",
	 * "ObtenerComprobantes") a la empresa del RFC; null si el RFC no está registrado.
	 */
	public synchronized JsonObject consulta(String rfc, String metodo) {
		Empresa e = empresas.get(rfc.trim().toUpperCase());
		if (e == null) return null;
		if (!metodo.startsWith("Obtener") || !METODOS.contains(metodo) || metodo.equals("ObtenerEstados"))
			throw new IllegalArgumentException("No es un método de consulta: " + metodo);
		return opera(e, metodo, new JsonObject()).deepCopy();
	}

	// ------------------------------------------------------------------ HTTP

	private void atiende(HttpExchange ex) throws IOException {
		JsonObject respuesta;
		int estado = 200;
		try {
			String metodo = ex.getRequestURI().getPath().substring(RUTA.length()).replaceAll("^/+|/+$", "");
			String verbo = ex.getRequestMethod().toUpperCase();
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			if (!METODOS.contains(metodo)) {
				estado = 404;
				respuesta = respuesta(0, "No existe el método " + metodo);
			} else if (!verbo.equals(verbo(metodo))) {
				estado = 405;
				respuesta = respuesta(0, metodo + " se llama con " + verbo(metodo));
			} else {
				JsonObject peticion;
				if (verbo.equals("POST") || verbo.equals("PUT")) {
					JsonElement json = JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8));
					if (!json.isJsonObject()) throw new Falla("La petición no es un objeto JSON");
					peticion = json.getAsJsonObject();
				} else {
					peticion = parametros(ex.getRequestURI().getRawQuery());
				}
				respuesta = ejecuta(metodo, peticion);
			}
		} catch (Falla f) {
			respuesta = respuesta(0, f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			respuesta = respuesta(0, "Petición no válida: " + e);
		}
		enviar(ex, estado, "application/json; charset=utf-8", GSON.toJson(respuesta));
	}

	/** Descarga del XML timbrado (la Url / DetalleFactura que se da al timbrar). */
	private void descarga(HttpExchange ex) throws IOException {
		String uuid = ex.getRequestURI().getPath().substring(RUTA_CFDI.length()).replace(".xml", "");
		JsonObject cfdi = null;
		synchronized (this) {
			for (Empresa e : empresas.values())
				if (cfdi == null) cfdi = e.comprobantes.get(uuid);
		}
		if (cfdi == null) enviar(ex, 404, "text/plain; charset=utf-8", "No existe el comprobante " + uuid);
		else enviar(ex, 200, "application/xml; charset=utf-8", cfdi.get("DirBlobCFDI").getAsString());
	}

	private static void enviar(HttpExchange ex, int estado, String tipo, String texto) throws IOException {
		byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		// El cliente crea un DefaultHttpClient por llamada y nunca reusa la conexión
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(estado, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** Parámetros de GET / DELETE (los valores se decodifican: Usuario e Ids van codificados). */
	private static JsonObject parametros(String consulta) {
		JsonObject peticion = new JsonObject();
		if (consulta == null) return peticion;
		for (String par : consulta.split("&")) {
			if (par.isEmpty()) continue;
			int igual = par.indexOf('=');
			String llave = igual < 0 ? par : par.substring(0, igual);
			String valor = igual < 0 ? "" : par.substring(igual + 1);
			try {
				valor = URLDecoder.decode(valor, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// se queda tal cual
			}
			peticion.addProperty(llave, valor);
		}
		return peticion;
	}

	static String verbo(String metodo) {
		if (metodo.equals("ObtenerEstados") || metodo.equals("Registro") || metodo.equals("Login")
				|| metodo.equals("TimbrarComprobante") || metodo.startsWith("Insertar")) return "POST";
		if (metodo.equals("CambioContrasena") || metodo.startsWith("Actualiza")) return "PUT";
		if (metodo.startsWith("Elimina")) return "DELETE";
		return "GET";
	}

	// ------------------------------------------------------------------ métodos

	synchronized JsonObject ejecuta(String metodo, JsonObject peticion) {
		switch (metodo) {
			case "Registro":
				return registro(peticion);
			case "Login":
				return login(peticion);
			case "OlvidoContrasena":
				return olvidoContrasena(peticion);
			case "CambioContrasena":
				return cambioContrasena(peticion);
			default:
				Empresa e = sesiones.get(texto(peticion, "Token"));
				if (e == null) throw new Falla("La sesión no es válida, vuelva a iniciar sesión");
				return opera(e, metodo, peticion);
		}
	}

	/** Métodos de una sesión: catálogos, domicilio, datos adicionales y comprobantes. */
	private JsonObject opera(Empresa e, String metodo, JsonObject peticion) {
		JsonObject r = respuesta(1, "Operación exitosa");
		switch (metodo) {
			case "ObtenerDomicilio":
				r.add("Empresa", forma(e.datos, EMPRESA));
				return r;
			case "ActualizaDomicilio":
				JsonObject domicilio = objeto(entidad(peticion));
				for (Map.Entry<String, JsonElement> campo : domicilio.entrySet())
					if (DOMICILIO_EDITABLE.contains(" " + campo.getKey() + " ")) e.datos.add(campo.getKey(), campo.getValue());
				e.datos.addProperty("FechaUltimaModificacion", ahora());
				return r;
			case "ObtenerDatosAdicionales":
				r.add("DatosAdicionales", forma(e.datosAdicionales, DATOS));
				return r;
			case "InsertarDatosAdicionales":
			case "ActualizaDatosAdicionales":
				for (Map.Entry<String, JsonElement> campo : objeto(entidad(peticion)).entrySet())
					e.datosAdicionales.add(campo.getKey(), campo.getValue());
				return r;
			case "InsertarCertificados":
				return insertarCertificado(e, objeto(entidad(peticion)));
			case "ActualizaCertificados":
				// Ningún camino de la app llega aquí (docs/WS.md §23)
				return r;
			case "ObtenerComprobantes":
				JsonArray lista = new JsonArray();
				for (JsonObject cfdi : e.comprobantes.values()) lista.add(forma(cfdi, COMPROBANTE));
				r.add("Comprobante", lista);
				return r;
			case "TimbrarComprobante":
				return timbrar(e, peticion);
			case "ObtenerEstados":
				return estados(e, peticion);
			default:
				return catalogo(e, metodo, peticion);
		}
	}

	private JsonObject registro(JsonObject peticion) {
		String rfc = texto(peticion, "RFC").trim().toUpperCase();
		String nombre = decodifica(texto(peticion, "Nombre")).trim();
		String correo = texto(peticion, "Email").trim();
		if (!rfc.matches("[A-Z\u00d1&]{3,4}[0-9]{6}[A-Z0-9]{3}")) throw new Falla("El RFC no es válido");
		if (nombre.isEmpty()) throw new Falla("El nombre es obligatorio");
		if (!correo.matches("[^@\\s]+@[^@\\s]+")) throw new Falla("El correo electrónico no es válido");
		if (empresas.containsKey(rfc)) throw new Falla("El RFC " + rfc + " ya está registrado");
		Empresa e = new Empresa();
		int id = siguienteEmpresa++;
		long ahora = ahora();
		e.datos.addProperty("IdEmpresa", id);
		e.datos.addProperty("RFCEmpresa", rfc);
		e.datos.addProperty("NombreContacto", nombre);
		e.datos.addProperty("CorreoElectronicoContacto", correo);
		e.datos.addProperty("FechaRegistro", ahora);
		e.datos.addProperty("FechaUltimaModificacion", ahora);
		e.usuario.addProperty("IdUsuario", id);
		e.usuario.addProperty("IdEmpresa", id);
		e.usuario.addProperty("NombreUsuario", nombre);
		e.usuario.addProperty("NombreCompletoUsuario", nombre);
		e.usuario.addProperty("CorreoElectronico", correo);
		e.usuario.addProperty("FechaUltimoAcceso", ahora);
		empresas.put(rfc, e);
		enviaTemporal(e);
		return respuesta(1, "Registro exitoso. Enviamos tu contraseña temporal a " + correo);
	}

	private JsonObject login(JsonObject peticion) {
		Empresa e = empresas.get(texto(peticion, "RFC").trim().toUpperCase());
		if (e == null || !usuarioEs(e, decodifica(texto(peticion, "Usuario")))
				|| !e.contrasena.equals(decodifica(texto(peticion, "Contrasena"))))
			throw new Falla("Usuario, RFC o contraseña incorrectos");
		String token = UUID.randomUUID().toString().replace("-", "");
		sesiones.put(token, e);
		e.usuario.addProperty("FechaUltimoAcceso", ahora());
		JsonObject r = respuesta(1, "Bienvenido");
		r.add("Usuario", forma(e.usuario, USUARIO));
		r.addProperty("Token", token);
		r.add("Paquetes", e.paquetes.deepCopy());
		JsonArray permisos = new JsonArray();
		for (String permiso : PERMISOS) {
			JsonObject p = new JsonObject();
			p.addProperty("NombrePerfil", "IoFacturo." + permiso);
			p.addProperty("Permitido", "1");
			permisos.add(p);
		}
		r.add("Permisos", permisos);
		r.add("Empresa", forma(e.datos, EMPRESA));
		return r;
	}

	private JsonObject olvidoContrasena(JsonObject peticion) {
		Empresa e = empresas.get(texto(peticion, "RFC").trim().toUpperCase());
		if (e == null || !usuarioEs(e, texto(peticion, "Usuario")))
			throw new Falla("No existe el usuario con ese RFC");
		enviaTemporal(e);
		return respuesta(1, "Enviamos una contraseña temporal a " + e.usuario.get("CorreoElectronico").getAsString());
	}

	private JsonObject cambioContrasena(JsonObject peticion) {
		Empresa e = sesiones.get(texto(peticion, "Token"));
		if (e == null) throw new Falla("La sesión no es válida, vuelva a iniciar sesión");
		if (!e.rfc().equalsIgnoreCase(texto(peticion, "RFC").trim()) || !usuarioEs(e, texto(peticion, "Usuario")))
			throw new Falla("El usuario o el RFC no coinciden con la sesión");
		if (!e.contrasena.equals(texto(peticion, "ContraAnterior")))
			throw new Falla("La contraseña anterior no es correcta");
		String nueva = texto(peticion, "ContraNueva");
		if (!contrasenaValida(nueva))
			throw new Falla("La contraseña debe tener 8 caracteres o más, mayúsculas, minúsculas, números y uno de !@#$%&*() sin espacios");
		e.contrasena = nueva;
		e.usuario.addProperty("FechaRenovacionContrasena", ahora() + 90 * DIA);
		return respuesta(1, "La contraseña se cambió con éxito");
	}

	/** Nueva contraseña temporal (vencida: la app pide cambiarla); se "envía" por la consola. */
	private void enviaTemporal(Empresa e) {
		String clases = "ABCDEFGHJKLMNPQRSTUVWXYZ|abcdefghijkmnpqrstuvwxyz|23456789|!@#$%&*()";
		List<Character> letras = new ArrayList<>();
		for (String clase : clases.split("\\|"))
			for (int i = 0; i < (clase.length() > 10 ? 3 : 2); i++) letras.add(clase.charAt(AZAR.nextInt(clase.length())));
		Collections.shuffle(letras, AZAR);
		StringBuilder temporal = new StringBuilder();
		for (char c : letras) temporal.append(c);
		e.contrasena = e.temporal = temporal.toString();
		e.usuario.addProperty("FechaRenovacionContrasena", ahora() - DIA);
		System.out.println("[ServidorWS] Contrasena temporal para " + e.usuario.get("NombreUsuario").getAsString()
				+ " (RFC " + e.rfc() + ", correo " + e.usuario.get("CorreoElectronico").getAsString() + "): " + e.temporal);
		System.out.flush();
	}

	/** La misma regla que Bienvenido.validaContra. */
	static boolean contrasenaValida(String c) {
		return c.matches(".*[A-Z].*") && c.matches(".*[a-z].*") && c.matches(".*[0-9].*")
				&& c.matches(".*[!@#$%&*()].*") && !c.contains(" ") && c.length() >= 8;
	}

	private static boolean usuarioEs(Empresa e, String usuario) {
		return e.usuario.get("NombreUsuario").getAsString().equals(usuario.trim());
	}

	// ------------------------------------------------------------------ catálogos

	/** Obtener/Insertar/Actualiza/Elimina de Clientes, Productos, SeriesFolios, Certificados, Logotipos, Sucursales. */
	private JsonObject catalogo(Empresa e, String metodo, JsonObject peticion) {
		String operacion = metodo.replaceAll("^(Obtener|Insertar|Actualiza|Elimina).*", "$1");
		Catalogo c = CATALOGOS.get(metodo.substring(operacion.length()));
		Map<String, JsonObject> filas = e.catalogo(metodo.substring(operacion.length()));
		JsonObject r = respuesta(1, "Operación exitosa");
		JsonArray respuestas = new JsonArray();
		String error = null;
		if (operacion.equals("Obtener")) {
			JsonArray lista = new JsonArray();
			for (JsonObject fila : filas.values()) lista.add(forma(fila, c.forma));
			r.add(c.lista, lista);
			return r;
		}
		if (operacion.equals("Elimina")) {
			// Borrar un id que ya no existe también cuenta como hecho
			JsonElement ids = JsonParser.parseString(texto(peticion, "Ids").isEmpty() ? "[]" : texto(peticion, "Ids"));
			for (JsonElement id : ids.getAsJsonArray()) {
				filas.remove(id.getAsString());
				JsonObject fila = new JsonObject();
				fila.addProperty("Resultado", "1");
				respuestas.add(fila);
			}
			r.add("respuestaPost", respuestas);
			return r;
		}
		for (JsonElement elemento : arreglo(entidad(peticion))) {
			JsonObject fila = objeto(elemento);
			String id = texto(fila, c.id);
			String falla = null;
			if (operacion.equals("Insertar")) {
				if (c.numerico) id = String.valueOf(e.siguienteId++);
				if (id.isEmpty()) falla = "Falta " + c.id;
				else if (filas.containsKey(id)) falla = "Ya existe " + c.id + " " + id;
			} else if (!filas.containsKey(id)) {
				falla = "No existe " + c.id + " " + id;
			}
			if (falla == null && c.unico != null) {
				for (JsonObject otra : filas.values())
					if (!texto(otra, c.id).equals(id) && texto(otra, c.unico).equals(texto(fila, c.unico)))
						falla = "Ya existe " + c.unico + " " + texto(fila, c.unico);
			}
			JsonObject contestacion = new JsonObject();
			if (falla == null) {
				JsonObject guardada = filas.computeIfAbsent(id, k -> new JsonObject());
				for (Map.Entry<String, JsonElement> campo : fila.entrySet()) guardada.add(campo.getKey(), campo.getValue());
				if (c.numerico) guardada.addProperty(c.id, Integer.parseInt(id));
				else guardada.addProperty(c.id, id);
				if (c.lista.equals("Logotipos")) {
					guardada.addProperty("Extension", texto(guardada, "Extension").replace(".", "").toUpperCase());
					unico(filas, guardada, "EsDefault");
				}
				contestacion.add("IdEntidad", c.numerico ? new JsonPrimitive(Integer.parseInt(id)) : new JsonPrimitive(id));
				contestacion.addProperty("Resultado", "1");
			} else {
				error = error == null ? falla : error;
				contestacion.add("IdEntidad", c.numerico ? new JsonPrimitive(0) : new JsonPrimitive(id));
				contestacion.addProperty("Resultado", "0");
			}
			respuestas.add(contestacion);
		}
		if (error != null) r = respuesta(0, error);
		r.add("respuestaPost", respuestas);
		return r;
	}

	/** Si la fila trae el indicador encendido, lo apaga en las demás (un solo logo default / una matriz). */
	private static void unico(Map<String, JsonObject> filas, JsonObject fila, String indicador) {
		if (!booleano(fila.get(indicador))) return;
		for (JsonObject otra : filas.values())
			if (otra != fila) otra.addProperty(indicador, false);
	}

	private JsonObject insertarCertificado(Empresa e, JsonObject entidad) {
		byte[] cer = bytes(entidad.get("ArchivoCer"));
		byte[] llave = bytes(entidad.get("ArchivoKey"));
		String contrasena = texto(entidad, "Contrasena");
		if (cer.length == 0 || llave.length == 0 || contrasena.isEmpty())
			throw new Falla("Faltan el archivo .cer, el archivo .key o la contraseña");
		X509Certificate certificado = Timbrado.leeCertificado(cer);
		if (certificado.getNotAfter().getTime() < ahora()) throw new Falla("El certificado ya venció");
		String numero = Timbrado.numeroCertificado(certificado);
		Map<String, JsonObject> filas = e.catalogo("Certificados");
		filas.remove(numero);
		boolean hayMatriz = false;
		for (JsonObject otra : filas.values()) hayMatriz |= booleano(otra.get("IndicadorMatriz"));
		JsonObject fila = new JsonObject();
		fila.addProperty("NumeroCertificado", numero);
		fila.addProperty("IndicadorMatriz", booleano(entidad.get("IndicadorMatriz")) || !hayMatriz);
		fila.addProperty("InicioVigencia", certificado.getNotBefore().getTime());
		fila.addProperty("FinVigencia", certificado.getNotAfter().getTime());
		fila.add("ArchivoCer", entidad.get("ArchivoCer"));
		fila.add("ArchivoKey", entidad.get("ArchivoKey"));
		fila.addProperty("Contrasena", contrasena);
		filas.put(numero, fila);
		unico(filas, fila, "IndicadorMatriz");
		JsonObject r = respuesta(1, "Certificado guardado");
		r.addProperty("NumeroCertificado", numero);
		r.addProperty("InicioVigencia", fecha(certificado.getNotBefore().getTime()));
		r.addProperty("FinVigencia", fecha(certificado.getNotAfter().getTime()));
		return r;
	}

	// ------------------------------------------------------------------ comprobantes

	private JsonObject timbrar(Empresa e, JsonObject peticion) {
		String xml = decodifica(texto(peticion, "Comprobante"));
		String certificado = texto(peticion, "NumeroCertificado");
		Timbrado t = Timbrado.timbra(xml, e.rfc(), certificado.isEmpty() ? "00000000000000000000" : certificado);
		JsonObject cfdi = new JsonObject();
		cfdi.addProperty("UUID", t.uuid);
		cfdi.addProperty("RFCReceptor", t.rfcReceptor);
		cfdi.addProperty("DirBlobCFDI", t.xml);
		cfdi.addProperty("FechaDeTimbrado", ahora());
		cfdi.addProperty("ImporteTotal", t.total);
		cfdi.addProperty("DetalleFactura", "http://127.0.0.1:" + getPuerto() + RUTA_CFDI + t.uuid + ".xml");
		cfdi.addProperty("IdEstadoFactura", 1);
		cfdi.addProperty("idTipoDocumento", entero(peticion.get("TipoDocumento"), 1));
		e.comprobantes.put(t.uuid, cfdi);
		JsonObject r = respuesta(1, "Comprobante timbrado");
		r.addProperty("UUID", t.uuid);
		r.addProperty("Estatus", 1);
		r.addProperty("Url", texto(cfdi, "DetalleFactura"));
		r.addProperty("XML", t.xml);
		return r;
	}

	/** Estados por posición; los UUID nulos o ajenos van con Resultado "0" y el total con 2 (parcial). */
	private JsonObject estados(Empresa e, JsonObject peticion) {
		JsonElement uuids = peticion.get("UUIDs");
		if (uuids != null && uuids.isJsonPrimitive()) uuids = JsonParser.parseString(uuids.getAsString());
		JsonArray estados = new JsonArray();
		boolean todos = true;
		for (JsonElement uuid : uuids == null || !uuids.isJsonArray() ? new JsonArray() : uuids.getAsJsonArray()) {
			JsonObject cfdi = uuid.isJsonNull() ? null : e.comprobantes.get(uuid.getAsString());
			JsonObject estado = new JsonObject();
			if (cfdi != null) estado.add("Estado", cfdi.get("IdEstadoFactura"));
			estado.addProperty("Resultado", cfdi != null ? "1" : "0");
			todos &= cfdi != null;
			estados.add(estado);
		}
		JsonObject r = todos ? respuesta(1, "Consulta exitosa") : respuesta(2, "Algunos comprobantes no existen en el servidor");
		r.add("Estados", estados);
		return r;
	}

	// ------------------------------------------------------------------ utilerías JSON

	static JsonObject respuesta(int resultado, String mensaje) {
		JsonObject r = new JsonObject();
		r.addProperty("Resultado", resultado);
		// Un "|" haría que la app corte el mensaje (y uno al final la tumba)
		r.addProperty("Mensaje", mensaje.replace('|', '/'));
		return r;
	}

	/** Arma la respuesta con la forma dada a partir de lo guardado. */
	static JsonObject forma(JsonObject fila, String forma) {
		JsonObject r = new JsonObject();
		for (String campo : forma.trim().split("\\s+")) {
			String omision = campo.contains("=") ? campo.substring(campo.indexOf('=') + 1) : null;
			campo = campo.replaceAll("=.*", "");
			String tipo = campo.contains(":") ? campo.substring(campo.indexOf(':') + 1) : "s";
			String nombre = campo.replaceAll(":.*", "");
			JsonElement valor = fila.get(nombre);
			boolean vacio = valor == null || valor.isJsonNull();
			switch (tipo) {
				case "i":
					r.addProperty(nombre, entero(valor, omision == null ? 0 : Integer.parseInt(omision)));
					break;
				case "n":
					r.addProperty(nombre, vacio ? 0 : valor.getAsDouble());
					break;
				case "b":
					r.addProperty(nombre, booleano(valor));
					break;
				case "a":
					r.add(nombre, vacio || !valor.isJsonArray() ? new JsonArray() : valor);
					break;
				case "f":
					r.addProperty(nombre, fecha(vacio ? 0 : valor.getAsLong()));
					break;
				default:
					r.addProperty(nombre, vacio || valor.getAsString().isEmpty() && omision != null
							? (omision == null ? "" : omision) : valor.getAsString());
			}
		}
		return r;
	}

	/** Fecha como la lee la app: /Date(milisegundos-0600)/ (la app descarta los últimos 5 caracteres). */
	static String fecha(long milisegundos) {
		return "/Date(" + milisegundos + "-0600)/";
	}

	/*
	 * Hora actual por java.util.Date, como la app: bajo Robolectric las llamadas directas a
	 * System.currentTimeMillis() de clases instrumentadas pueden dar la hora del reloj simulado.
	 */
	static long ahora() {
		return new Date().getTime();
	}

	static String texto(JsonObject objeto, String campo) {
		JsonElement valor = objeto.get(campo);
		return valor == null || valor.isJsonNull() ? "" : valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
	}

	static int entero(JsonElement valor, int omision) {
		try {
			if (valor.getAsJsonPrimitive().isBoolean()) return valor.getAsBoolean() ? 1 : 0;
			return (int) Double.parseDouble(valor.getAsString());
		} catch (RuntimeException e) {
			return omision;
		}
	}

	static boolean booleano(JsonElement valor) {
		if (valor == null || !valor.isJsonPrimitive()) return false;
		String texto = valor.getAsString();
		return texto.equalsIgnoreCase("true") || texto.equals("1");
	}

	/** Decodifica lo que la app manda con URLEncoder (Nombre, Usuario, Contrasena, Comprobante). */
	static String decodifica(String texto) {
		try {
			return URLDecoder.decode(texto, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return texto;
		}
	}

	/** La Entidad llega como texto JSON dentro del JSON; se acepta también ya como arreglo u objeto. */
	static JsonElement entidad(JsonObject peticion) {
		JsonElement entidad = peticion.get("Entidad");
		if (entidad == null || entidad.isJsonNull()) throw new Falla("Falta la Entidad");
		return entidad.isJsonPrimitive() ? JsonParser.parseString(entidad.getAsString()) : entidad;
	}

	static JsonArray arreglo(JsonElement elemento) {
		if (elemento.isJsonArray()) return elemento.getAsJsonArray();
		JsonArray arreglo = new JsonArray();
		arreglo.add(elemento);
		return arreglo;
	}

	static JsonObject objeto(JsonElement elemento) {
		if (elemento.isJsonArray() && elemento.getAsJsonArray().size() == 1) elemento = elemento.getAsJsonArray().get(0);
		if (!elemento.isJsonObject()) throw new Falla("La Entidad no es un objeto JSON");
		return elemento.getAsJsonObject();
	}

	static byte[] bytes(JsonElement valor) {
		if (valor == null || !valor.isJsonArray()) return new byte[0];
		JsonArray arreglo = valor.getAsJsonArray();
		byte[] bytes = new byte[arreglo.size()];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) arreglo.get(i).getAsInt();
		return bytes;
	}
}
