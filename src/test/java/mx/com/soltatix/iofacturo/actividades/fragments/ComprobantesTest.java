package mx.com.soltatix.iofacturo.actividades.fragments;

import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.accion;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.refresca;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.renglon;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.seccion;
import static mx.com.soltatix.iofacturo.actividades.fragments.TemporalesTest.guarda;
import static mx.com.soltatix.iofacturo.actividades.fragments.TemporalesTest.nuevo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.NuevoComprobante;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;
import mx.com.soltatix.iofacturo.webservice.CoreWS;

/**
 * J19, J23, J24: cotizaciones guardadas desde la pantalla del comprobante, abiertas, borradas,
 * enviadas en zip y timbradas desde su lista; después están entre los comprobantes timbrados con
 * su estado, su vista previa lleva el QR del CFDI y se recargan y envían desde esa lista.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComprobantesTest {

	// Una aplicación nueva en cada prueba
	static Application app;
	static String rfc;

	@Before
	public void aplicacion() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void cotizacionesAbiertasBorradasEnviadasYTimbradas() throws Exception {
		TemporalesTest.preparaEmpresa();
		guarda(nuevo(2), R.id.action_cotizacion, "Papelería");
		guarda(nuevo(0), R.id.action_cotizacion, "Renta");
		BaseListFragment lista = seccion(4);

		NuevoComprobante abierta = Robolectric.buildActivity(NuevoComprobante.class, toca(renglon(lista, "Papelería - 1"))).setup().get();
		assertEquals("Factura comercial", abierta.getTitle());
		assertEquals(1, ((ListView) abierta.findViewById(R.id.ListaConceptos)).getAdapter().getCount());

		shadowOf(app).clearNextStartedActivities();
		accion(lista, "Papelería - 1", R.id.action_enviarcomprobantes);
		Uri zip = siguiente().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
		assertTrue(new ZipFile(new File(zip.getPath())).entries().nextElement().getName().startsWith("XAXX010101000_"));

		accion(lista, "Renta - 2", R.id.action_borrar);
		assertEquals(2, lista.lista.getAdapter().getCount());
		accion(lista, "Papelería - 1", R.id.action_timbrarcomprobantes);
		assertEquals(0, lista.lista.getAdapter().getCount());
		JsonObject cfdi = enviaAhora();

		// Entre los comprobantes timbrados, con su estado y el QR de su folio fiscal en la vista previa
		lista = seccion(3);
		View timbrado = renglon(lista, "XAXX010101000");
		assertEquals("Emitida", estado(timbrado));
		assertEquals("?re=" + rfc + "&rr=XAXX010101000&tt=0000000010.000000&id=" + cfdi.get("UUID").getAsString(),
				qr(toca(timbrado).getStringExtra("HTML")));
	}

	@Test
	public void timbradosSeRecarganConSuEstadoYSeEnvianPorCorreo() throws Exception {
		rfc = PruebaWS.sesion(app);
		// Un comprobante timbrado fuera del dispositivo (en el portal)
		String xml = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\" version=\"3.2\" total=\"116.00\" Moneda=\"MXN\">"
				+ "<cfdi:Emisor rfc=\"" + rfc + "\"/><cfdi:Receptor rfc=\"BBB010101AB1\"/></cfdi:Comprobante>";
		String uuid = CoreWS.CallWebService(34, CoreWS.POST_TYPE, new JSONObject().put("Comprobante", URLEncoder.encode(xml, "UTF-8"))
				.put("TipoDocumento", 3).put("Token", new Usuario(app).getTOKEN()).toString(), null).getString("UUID");
		BaseListFragment lista = seccion(3);
		refresca(lista);
		assertEquals("Emitida", estado(renglon(lista, "BBB010101AB1")));
		// El correo del cliente, que el servidor no envía, se guarda al timbrar en el dispositivo
		IOComprobantes guardado = new IOComprobantes();
		guardado.setIdRemoto(uuid);
		DB_Handler db = new DB_Handler(app);
		db.readRemoto2(guardado);
		guardado.setCorreo("beta@cliente.mx");
		db.upDateNOSYNC(guardado);

		// Se cancela en el portal: la recarga trae el nuevo estado
		Field empresas = ServidorWS.class.getDeclaredField("empresas");
		empresas.setAccessible(true);
		Object empresa = ((Map<?, ?>) empresas.get(PruebaWS.servidor())).get(rfc);
		Field comprobantes = empresa.getClass().getDeclaredField("comprobantes");
		comprobantes.setAccessible(true);
		((JsonObject) ((Map<?, ?>) comprobantes.get(empresa)).get(uuid)).addProperty("IdEstadoFactura", 4);
		refresca(lista);
		assertEquals(2, lista.lista.getAdapter().getCount());
		assertEquals("Cancelada", estado(renglon(lista, "BBB010101AB1")));

		shadowOf(app).clearNextStartedActivities();
		accion(lista, "BBB010101AB1", R.id.action_enviarcomprobantes);
		Intent correo = siguiente().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("/mobile/CFDI/" + uuid + ".xml"));
		assertEquals("beta@cliente.mx", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	private static String estado(View renglon) {
		return ((TextView) renglon.findViewById(R.id.Emisor_Dir1)).getText().toString();
	}

	/**
	 * "Enviar ahora" en el aviso de timbrado exitoso abre el correo con la dirección de descarga del
	 * comprobante; regresa el comprobante timbrado (el único en el servidor).
	 */
	static JsonObject enviaAhora() throws Exception {
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("El comprobante se ha timbrado con éxito", shadowOf(aviso).getMessage());
		shadowOf(app).clearNextStartedActivities();
		aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent correo = siguiente().getParcelableExtra(Intent.EXTRA_INTENT);
		JsonArray timbrados = PruebaWS.servidor().consulta(rfc, "ObtenerComprobantes").getAsJsonArray("Comprobante");
		assertEquals(1, timbrados.size());
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains(timbrados.get(0).getAsJsonObject().get("DetalleFactura").getAsString()));
		return timbrados.get(0).getAsJsonObject();
	}

	/** Toca el renglón y regresa la pantalla que abre (tras su tarea, si la hay). */
	static Intent toca(View renglon) throws Exception {
		shadowOf(app).clearNextStartedActivities();
		renglon.performClick();
		PruebaWS.espera(() -> shadowOf(app).peekNextStartedActivity() != null);
		return siguiente();
	}

	/** La siguiente pantalla que se abrió. */
	static Intent siguiente() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Lee el código QR que la vista previa trae como imagen JPEG en base64. */
	static String qr(String html) throws Exception {
		byte[] jpg = Base64.decode(html.replaceAll("(?s).*data:image/jpg;base64,([^\"]*)\".*", "$1"), Base64.DEFAULT);
		Bitmap imagen = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
		int ancho = imagen.getWidth(), alto = imagen.getHeight();
		int[] pixeles = new int[ancho * alto];
		imagen.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(ancho, alto, pixeles)))).getText();
	}
}
