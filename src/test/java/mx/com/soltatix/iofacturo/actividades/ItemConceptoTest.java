/*
 * Robolectric tests for ItemConcepto, the screen that turns a Producto into an invoice line.
 * abreConcepto opens it with a product priced at 500; hijo clicks a button and builds the child
 * screen started for result, and regresa saves the child and hands its result back with
 * receiveResult, the order the real screens follow. concepto saves the line and parses the
 * Producto JSON returned under "PRODUCTO". Taxes come from Traslado and Retencion, and line
 * complements from ActivityComplementoVentaVehiculos (with nested InformacionAduanera screens) and
 * ActivityComplementoIEDU.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.VentaVehiculos;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.Producto;

/**
 * ItemConcepto tal como lo abre ListaProductos ("PRODUCTO", código 0), con los impuestos de Traslado
 * y Retencion y los complementos de concepto; el resultado se lee como lo hace NuevoComprobante.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemConceptoTest {

	/**
	 * Shared Gson that writes the product into the opening Intent and reads the line back from the
	 * result.
	 */
	private final Gson gson = new Gson();

	/**
	 * Product with id 5 and unit price 500; it reaches ItemConcepto only as JSON in the PRODUCTO
	 * extra.
	 */
	private ItemConcepto abreConcepto() {
		Producto producto = new Producto();
		producto.setId(5);
		producto.setNoIdentificacion("SRV-1");
		producto.setDescripcion("Colegiatura");
		producto.setUnidad("servicio");
		producto.setValorUnitario(500);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemConcepto.class);
		intent.putExtra("PRODUCTO", gson.toJson(producto));
		return Robolectric.buildActivity(ItemConcepto.class, intent).setup().get();
	}

	/** Abre la pantalla que el padre pidió con el botón dado y la regresa ya dibujada. */
	private static <T extends Activity> T hijo(Activity padre, int boton, Class<T> clase, IntentForResult[] pedido) {
		padre.findViewById(boton).performClick();
		pedido[0] = shadowOf(padre).getNextStartedActivityForResult();
		assertEquals(clase.getName(), pedido[0].intent.getComponent().getClassName());
		T hijo = Robolectric.buildActivity(clase, pedido[0].intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return hijo;
	}

	/** Pulsa el botón de guardar del hijo y entrega su resultado al padre. */
	private static void regresa(Activity padre, Activity hijo, IntentForResult[] pedido) {
		hijo.findViewById(R.id.button1).performClick();
		shadowOf(padre).receiveResult(pedido[0].intent, shadowOf(hijo).getResultCode(), shadowOf(hijo).getResultIntent());
	}


	/**
	 * Fails unless the save ends with RESULT_OK, so screens that reject input must be tested
	 * directly, as the last test does.
	 */
	private Producto concepto(ItemConcepto item) {
		item.findViewById(R.id.button1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
		return gson.fromJson(shadowOf(item).getResultIntent().getStringExtra("PRODUCTO"), Producto.class);
	}

	@Test
	public void conceptoConDescuentoTrasladoYRetencion() {
		ItemConcepto item = abreConcepto();
		IntentForResult[] pedido = new IntentForResult[1];
		escribe(item, R.id.cantidad, "2");
		escribe(item, R.id.descuento, "100");

		Traslado traslado = hijo(item, R.id.btnTraslado, Traslado.class, pedido);
		// Amount passed to Traslado is quantity times price minus discount: 2 × 500 − 100 = 900.
		assertEquals(900f, pedido[0].intent.getFloatExtra("IMPORTE", 0), 0.001);
		// Traslado fills its amount as 16% of the 900 received, 144.0; Retencion below defaults to
		// ISR and 10%, 90.0.
		assertEquals("144.0", ((EditText) traslado.findViewById(R.id.importe)).getText().toString());
		regresa(item, traslado, pedido);

		Retencion retencion = hijo(item, R.id.btnRetencion, Retencion.class, pedido);
		assertEquals("ISR", ((EditText) retencion.findViewById(R.id.impuesto)).getText().toString());
		assertEquals("90.0", ((EditText) retencion.findViewById(R.id.importe)).getText().toString());
		regresa(item, retencion, pedido);

		Producto producto = concepto(item);
		assertEquals(2.0, producto.getCantidad(), 0.001);
		// Importe is the gross 2 × 500 = 1000; the discount is kept apart as 100 rather than
		// subtracted.
		assertEquals(1000.0, producto.getImporte(), 0.001);
		assertEquals(100.0, producto.getDescuento(), 0.001);
		assertEquals("IVA", producto.getTraslados().get(0).getImpuesto());
		assertEquals(144f, producto.getTraslados().get(0).getImporte(), 0.01);
		assertEquals(90f, producto.getRetenciones().get(0).getImporte(), 0.01);
		assertNull(producto.getComplementoConcepto());
	}

	@Test
	public void conceptoDeVehiculoConDosRegistrosAduanales() {
		ItemConcepto item = abreConcepto();
		IntentForResult[] pedido = new IntentForResult[1];
		// A separate array for the customs screens, so their requests do not overwrite pedido,
		// which still has to return the vehicle screen to item.
		IntentForResult[] aduana = new IntentForResult[1];
		ActivityComplementoVentaVehiculos venta = hijo(item, R.id.btnVehiculos, ActivityComplementoVentaVehiculos.class, pedido);
		String[][] registros = { { "05/03/2024", "Veracruz", "24 43 3245 4000123" }, { "12/04/2024", "Manzanillo", "24 16 1712 4000456" } };
		for (String[] registro : registros) {
			InformacionAduanera info = hijo(venta, R.id.HeaderInformacionAduanera, InformacionAduanera.class, aduana);
			// InformacionAduanera is requested with code 0.
			assertEquals(0, aduana[0].requestCode);
			escribe(info, R.id.fecha, registro[0]);
			escribe(info, R.id.aduana, registro[1]);
			escribe(info, R.id.numero, registro[2]);
			regresa(venta, info, aduana);
		}
		escribe(venta, R.id.clave, "0101001");
		escribe(venta, R.id.numero, "3VWFE21C04M000001");
		regresa(item, venta, pedido);

		VentaVehiculos vehiculo = concepto(item).getComplementoConcepto().getVentaVehiculos().get(0);
		assertEquals("3VWFE21C04M000001", vehiculo.getNiv());
		// Both customs records come back, in the order they were entered.
		assertEquals(2, vehiculo.getInformacionAduanera().size());
		assertEquals("Manzanillo", vehiculo.getInformacionAduanera().get(1).getAduana());
		assertEquals("24 43 3245 4000123", vehiculo.getInformacionAduanera().get(0).getNumero());
	}

	@Test
	public void conceptoEducativoConSuAlumno() {
		ItemConcepto item = abreConcepto();
		IntentForResult[] pedido = new IntentForResult[1];
		ActivityComplementoIEDU iedu = hijo(item, R.id.btnIEDU, ActivityComplementoIEDU.class, pedido);
		escribe(iedu, R.id.nombre, "Ana López");
		escribe(iedu, R.id.curp, "LOPA100101MDFPNN01");
		escribe(iedu, R.id.reconocimiento, "RVOE-2010");
		iedu.findViewById(R.id.button1).performClick();
		// Student RFC left empty: the save sets an error on that field and the screen stays open.
		assertNotNull(((EditText) iedu.findViewById(R.id.rfc)).getError());
		assertFalse(iedu.isFinishing());
		escribe(iedu, R.id.rfc, "LOPJ700101AB1");
		regresa(item, iedu, pedido);

		Producto producto = concepto(item);
		assertEquals("Ana López", producto.getComplementoConcepto().getInstEducativas().get(0).getNombreAlumno());
		assertEquals("RVOE-2010", producto.getComplementoConcepto().getInstEducativas().get(0).getAutRVOE());
		// No tax screen was opened, and the lists come back empty rather than null.
		assertEquals(0, producto.getTraslados().size());
		assertEquals(0, producto.getRetenciones().size());
	}

	@Test
	public void precioConSoloElPuntoCuentaComoCero() {
		ItemConcepto item = abreConcepto();
		escribe(item, R.id.cantidad, "2");
		// A price of only "." is read as 0, so the amount is 2 × 0 = 0.
		escribe(item, R.id.precio, ".");
		Producto producto = concepto(item);
		assertEquals(0.0, producto.getValorUnitario(), 0.001);
		assertEquals(0.0, producto.getImporte(), 0.001);
	}

	@Test
	public void sinCantidadOSinDatosAduanalesNoSeAcepta() {
		ItemConcepto item = abreConcepto();
		escribe(item, R.id.cantidad, "");
		item.findViewById(R.id.button1).performClick();
		assertNotNull(((EditText) item.findViewById(R.id.cantidad)).getError());
		assertFalse(item.isFinishing());

		// Built without an Intent; with an aduana but no numero, the save sets an error on numero
		// and does not finish.
		InformacionAduanera info = Robolectric.buildActivity(InformacionAduanera.class).setup().get();
		escribe(info, R.id.aduana, "Veracruz");
		info.findViewById(R.id.button1).performClick();
		assertNotNull(((EditText) info.findViewById(R.id.numero)).getError());
		assertFalse(info.isFinishing());
	}
}
