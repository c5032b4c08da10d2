/*
 * Robolectric test for picking a product as an invoice line: a product priced at 250 is saved
 * locally and ListaProductos is opened as if NuevoComprobante called it. Clicking its row starts
 * ItemConcepto for result; the test sets quantity 3, saves, and hands that result back to the
 * list. The list must then finish with RESULT_OK and the line as JSON under "CONCEPTO".
 */
package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Producto;

/**
 * Un concepto del comprobante: el producto elegido en ListaProductos pasa por ItemConcepto y la
 * lista lo regresa como "CONCEPTO".
 */
@RunWith(RobolectricTestRunner.class)
public class ListaProductosTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void regresaElProductoElegidoComoConcepto() throws Exception {
		PruebaWS.sesion(app);
		Producto producto = new Producto();
		producto.setDescripcion("Asesoría");
		producto.setNoIdentificacion("AS-1");
		producto.setUnidad("hora");
		producto.setValorUnitario(250);
		new DB_Handler(app).save(producto);

		ActivityController<ListaProductos> c = Robolectric.buildActivity(ListaProductos.class);
		// Set before setup so ListaProductos is already marked as started for result when onCreate
		// runs.
		shadowOf(c.get()).setCallingActivity(new ComponentName(app, "mx.com.soltatix.iofacturo.actividades.NuevoComprobante"));
		ListaProductos lista = c.setup().get();
		// Clicking the product row starts ItemConcepto for result; its Intent is taken next.
		PruebaListas.renglon(lista, 1).performClick();

		Intent intent = shadowOf(lista).getNextStartedActivityForResult().intent;
		ItemConcepto item = Robolectric.buildActivity(ItemConcepto.class, intent).setup().get();
		((EditText) item.findViewById(R.id.cantidad)).setText("3");
		item.findViewById(R.id.button1).performClick();
		// Passing the same Intent lets the list match the result to its request before returning
		// the line.
		shadowOf(lista).receiveResult(intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());

		assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
		Producto concepto = new Gson().fromJson(shadowOf(lista).getResultIntent().getStringExtra("CONCEPTO"), Producto.class);
		assertEquals("Asesoría", concepto.getDescripcion());
		// Importe is quantity times unit price: 3 × 250 = 750.
		assertEquals(750.0, concepto.getImporte(), 0.001);
	}
}
