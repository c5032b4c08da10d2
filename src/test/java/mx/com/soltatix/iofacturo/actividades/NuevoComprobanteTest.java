package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * J17–J23: un comprobante armado en NuevoComprobante con los resultados que regresan sus selectores,
 * timbrado por el servidor de reemplazo, guardado como cotización, temporal o plantilla y visto.
 */
@RunWith(RobolectricTestRunner.class)
public class NuevoComprobanteTest {

	Application app = RuntimeEnvironment.getApplication();
	Gson gson = new Gson();
	DB_Handler db;
	String rfc;
	Sucursal sucursal;
	Cliente cliente;

	@Test
	public void timbraYEnviaAhora() throws Exception {
		NuevoComprobante nc = llena(abre(catalogos(true)));
		assertEquals("$1,300.00", texto(nc, R.id.SubTotal));
		assertEquals("$1,430.00", texto(nc, R.id.Total));

		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		PruebaWS.espera(() -> locales(new IOComprobantes()).size() == 1);
		PruebaWS.espera(() -> mensaje().contains("timbrado con éxito"));
		IOComprobantes factura = (IOComprobantes) locales(new IOComprobantes()).get(0);
		JsonObject remota = PruebaWS.servidor().consulta(rfc, "ObtenerComprobantes").getAsJsonArray("Comprobante").get(0).getAsJsonObject();
		assertEquals(remota.get("UUID").getAsString(), factura.getUuid());
		String xml = factura.getComprobanteXML();
		assertTrue(xml.contains("UUID=\"" + factura.getUuid() + "\""));
		assertTrue(xml.contains("folio=\"7\" serie=\"A\""));
		assertTrue(xml.contains("total=\"1430.000000\""));
		// El perfil (Domicilio) muestra el régimen 1 como el primero de la lista
		assertTrue(xml.contains("Regimen=\"General de Ley Personas Morales\""));
		assertTrue(xml.contains("ExpedidoEn calle=\"Juárez\" noExterior=\"10\" colonia=\"Centro\" municipio=\"Monterrey\" estado=\"Nuevo León\""));
		assertTrue(xml.contains("noAutorizacion=\"600-12345\""));
		assertEquals("8", ((Serie) locales(new Serie()).get(0)).getFolio());
		assertEquals("8", PruebaWS.servidor().consulta(rfc, "ObtenerSeriesFolios").getAsJsonArray("SeriesFolios").get(0).getAsJsonObject().get("FolioActual").getAsString());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PruebaWS.espera(() -> true);
		IntentForResult correo = shadowOf(nc).getNextStartedActivityForResult();
		assertEquals(123, correo.requestCode);
		Intent envio = correo.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains(factura.getUrl()));
		assertEquals("ana@cliente.mx", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	/** Sesión, serie A con folio 7, una sucursal y un cliente con domicilio; con o sin certificado. */
	private NuevoComprobanteTest catalogos(boolean certificado) throws Exception {
		rfc = PruebaWS.sesion(app);
		db = new DB_Handler(app);
		Certificado cert = new Certificado();
		if (certificado) {
			byte[] cer = getClass().getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer").readAllBytes();
			assertEquals(1, ManejadorWS.insertarCertificados(app, cer, new byte[] {1, 2}, "clave", true).getCodigo());
			ManejadorWS.obtenerCertificados(app, 0);
			db.readMatriz(cert);
		}
		db.save(new Serie("A", "7"));
		ManejadorWS.insertarSeries(app);
		Domicilio domicilio = new Domicilio("Juárez", "10", "", "Centro", "", "", "Monterrey", "19", "México", "64000");
		db.save(domicilio);
		sucursal = new Sucursal("N1", "Norte", cert.getId(), domicilio.getId(), 1, false);
		db.save(sucursal);
		cliente = new Cliente();
		cliente.setRfc("LOPA800101AB1");
		cliente.setNombre("Ana López");
		cliente.setCorreo("ana@cliente.mx");
		cliente.setMetodoPago(1);
		domicilio = new Domicilio("Hidalgo", "5", "", "Centro", "", "", "Monterrey", "Nuevo León", "México", "64000");
		db.save(domicilio);
		cliente.setIdDomicilio(domicilio.getId());
		db.save(cliente);
		return this;
	}

	private NuevoComprobante abre(NuevoComprobanteTest t) throws Exception {
		Intent intent = new Intent(app, NuevoComprobante.class).putExtra(NuevoComprobante.INTENT_TIPO, 2);
		NuevoComprobante nc = Robolectric.buildActivity(NuevoComprobante.class, intent).setup().get();
		PruebaWS.espera(() -> nc.findViewById(R.id.HeaderSucursal).hasOnClickListeners());
		return nc;
	}

	/** Sucursal, cliente, dos conceptos (con IVA y con retención de ISR) y una donataria. */
	private NuevoComprobante llena(NuevoComprobante nc) throws Exception {
		elige(nc, R.id.HeaderSucursal, new Intent().putExtra("SUCURSAL", sucursal));
		elige(nc, R.id.HeaderReceptor, new Intent().putExtra("CLIENTE", gson.toJson(cliente)));
		concepto(nc, R.id.HeaderConceptos, "Colegiatura", 500, "2", R.id.btnTraslado);
		concepto(nc, R.id.AgregarConcepto, "Asesoría", 100, "3", R.id.btnRetencion);

		ActivityComplementoDonatarias donataria = Robolectric.buildActivity(ActivityComplementoDonatarias.class,
				new Intent(app, ActivityComplementoDonatarias.class).putExtra("NUEVO", "")).setup().get();
		escribe(donataria, R.id.aut, "600-12345");
		escribe(donataria, R.id.leyenda, "Donativo deducible");
		escribe(donataria, R.id.fecha, "5/3/2024");
		donataria.findViewById(R.id.button1).performClick();
		elige(nc, R.id.HeaderComplementos, new Intent().putExtra("EXTRA", "DONATARIAS")
				.putExtra("COMPLEMENTO", shadowOf(donataria).getResultIntent().getStringExtra("DONATARIA")));
		return nc;
	}

	/** Pulsa el encabezado que abre un selector y le entrega el resultado que ese selector arma. */
	private void elige(NuevoComprobante nc, int encabezado, Intent resultado) {
		nc.findViewById(encabezado).performClick();
		shadowOf(nc).receiveResult(shadowOf(nc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, resultado);
	}

	/** Un producto elegido en ListaProductos y detallado en ItemConcepto, con un impuesto por omisión. */
	private void concepto(NuevoComprobante nc, int boton, String descripcion, double precio, String cantidad, int impuesto) {
		Producto producto = new Producto();
		producto.setDescripcion(descripcion);
		producto.setUnidad("servicio");
		producto.setValorUnitario(precio);
		ItemConcepto item = Robolectric.buildActivity(ItemConcepto.class,
				new Intent(app, ItemConcepto.class).putExtra("PRODUCTO", gson.toJson(producto))).setup().get();
		escribe(item, R.id.cantidad, cantidad);
		item.findViewById(impuesto).performClick();
		Intent pedido = shadowOf(item).getNextStartedActivityForResult().intent;
		Class<? extends Activity> clase = impuesto == R.id.btnTraslado ? Traslado.class : Retencion.class;
		Activity hijo = Robolectric.buildActivity(clase, pedido).setup().get();
		hijo.findViewById(R.id.button1).performClick();
		shadowOf(item).receiveResult(pedido, Activity.RESULT_OK, shadowOf(hijo).getResultIntent());
		item.findViewById(R.id.button1).performClick();
		elige(nc, boton, new Intent().putExtra("CONCEPTO", shadowOf(item).getResultIntent().getStringExtra("PRODUCTO")));
	}

	private static void escribe(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String mensaje() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		return dialogo == null ? "" : shadowOf(dialogo).getMessage().toString();
	}

	private List<DB_Object> locales(DB_Object tipo) {
		List<DB_Object> lista = new ArrayList<DB_Object>();
		lista.add(tipo);
		db.readAll(lista);
		return lista;
	}
}
