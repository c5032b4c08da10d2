/*
 * Robolectric test for ListaClientes when picking an invoice's receiver: two clients are saved
 * locally, one active and one inactive, the list is opened as if NuevoComprobante had called it,
 * and a row is clicked. The result must be RESULT_OK with the active client as JSON under
 * "CLIENTE".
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
import android.widget.ListView;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Cliente;

/**
 * El receptor de un comprobante se elige en ListaClientes: solo muestra clientes activos y regresa
 * el elegido como JSON en "CLIENTE".
 */
@RunWith(RobolectricTestRunner.class)
public class ListaClientesTest {

	/**
	 * Created with the test instance; RuntimeEnvironment already provides the application by then.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void regresaElClienteActivoElegido() throws Exception {
		PruebaWS.sesion(app);
		DB_Handler db = new DB_Handler(app);
		cliente(db, "XAXX010101000", true);
		cliente(db, "BBB010101AB1", false);

		ActivityController<ListaClientes> c = Robolectric.buildActivity(ListaClientes.class);
		// Set on the unbuilt controller so the calling activity is in place before setup runs
		// onCreate.
		shadowOf(c.get()).setCallingActivity(new ComponentName(app, "mx.com.soltatix.iofacturo.actividades.NuevoComprobante"));
		ListaClientes lista = c.setup().get();
		PruebaListas.renglon(lista, 1).performClick();
		// Two adapter rows with one active client; row 1 is the one clicked above.
		assertEquals(2, ((ListView) lista.findViewById(R.id.BaseList)).getAdapter().getCount());

		assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
		String json = shadowOf(lista).getResultIntent().getStringExtra("CLIENTE");
		assertEquals("XAXX010101000", new Gson().fromJson(json, Cliente.class).getRfc());
	}

	/**
	 * Saves the client, then saves it again after setActivo, so the second save writes the activo
	 * flag onto the stored client.
	 */
	private void cliente(DB_Handler db, String rfc, boolean activo) {
		Cliente cliente = new Cliente();
		cliente.setRfc(rfc);
		cliente.setNombre("Cliente " + rfc);
		db.save(cliente);
		cliente.setActivo(activo);
		db.save(cliente);
	}
}
