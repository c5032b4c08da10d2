/*
 * Holds fixed email text: a support recipient, plus subject and body pairs for sending quotes,
 * receipt download addresses and fault reports.
 */
package mx.com.soltatix.iofacturo.util;

public class Configuracion {
    public static final String correoSoporte = "soporte@correo.example";

    public static final String asuntoCorreoCotizaciones = "Envío de cotizaciones";
    public static final String mensajeCorreoCotizaciones = "Envío las cotizaciones";

    public static final String asuntoCorreoComprobantes = "Comprobantes fiscales";
    public static final String mensajeCorreoComprobantes = "Envío la dirección para la descarga de comprobantes fiscales";

    public static final String asuntoCorreoReporte = "Reporte de fallo";
    public static final String mensajeCorreoReporte = "Envío mi reporte de fallo";
}
