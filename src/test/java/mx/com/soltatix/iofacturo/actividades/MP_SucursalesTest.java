/*
 * Drives the branch list end to end. agregaSucursal opens the list with no caller and shows that
 * the add action is refused while there is no local certificate. It then uploads a test
 * certificate, refreshes the list, adds "Norte" through NuevaSucursal and waits until the branch
 * no longer needs syncing. From there the tests pick the branch with NuevoComprobante as caller,
 * or delete its certificate and check that picking it is refused with a dialog. Others inactivate
 * it on the server and check a refresh leaves one copy, or check that a refresh keeps the branch's
 * printed-representation id. The rfc field is set only in agregaSucursal and sucursales() reads
 * it, so each test calls agregaSucursal first.
 */
package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * J9: una sucursal agregada con su certificado y elegida desde un comprobante; sin certificado no
 * se elige.
 */
@RunWith(RobolectricTestRunner.class)
public class MP_SucursalesTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by agregaSucursal from the session; used by sucursales() to query the server.
	 */
	String rfc;

	@Test
	public void agregaConCertificadoYSeEligeDesdeUnComprobante() throws Exception {
		agregaSucursal();
		// The server lists exactly one branch after the add.
		assertEquals(1, sucursales().size());

		// Opened as the invoice screen opens it to pick a branch.
		MP_Sucursales selector = abre("NuevoComprobante");
		// Row 1 is the first branch, after the list's header row.
		PruebaListas.renglon(selector, 1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		// The picked branch comes back as a Serializable under "SUCURSAL".
		assertEquals("Norte", ((Sucursal) shadowOf(selector).getResultIntent().getSerializableExtra("SUCURSAL")).getNombre());
	}

	@Test
	public void unaSucursalSinCertificadoNoSeElige() throws Exception {
		MP_Sucursales lista = agregaSucursal();
		// Se borra el certificado en su lista y la recarga de sucursales deja la sucursal sin él
		MP_Certificados certificados = Robolectric.buildActivity(MP_Certificados.class).setup().get();
		// Row 1 is the only certificate; deleting it needs the confirmation dialog's positive
		// button.
		PruebaListas.contextual(certificados, 1, R.id.action_borrar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the certificate is gone locally, then refreshes the branches so they reload
		// from the server.
		PruebaWS.espera(() -> locales(new Certificado()).size() == 0);
		PruebaListas.refresca(lista);
		// -1 on IdCert marks a branch with no certificate, which the picker must refuse.
		PruebaWS.espera(() -> ((Sucursal) locales(new Sucursal()).get(0)).getIdCert() == -1);

		MP_Sucursales selector = abre("NuevoComprobante");
		PruebaListas.renglon(selector, 1).performClick();
		// The refusal shows a dialog mentioning the missing certificate, and the picker stays open
		// instead of finishing with a result.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("no tiene un certificado"));
		assertFalse(selector.isFinishing());
	}

	@Test
	public void unaSucursalRecienAgregadaSeInactivaEnElServidorYLaRecargaDejaUna() throws Exception {
		MP_Sucursales lista = agregaSucursal();
		PruebaListas.contextual(lista, 1, R.id.action_inactivar);
		// Waits until the server reports state 0 for the branch before refreshing.
		PruebaWS.espera(() -> sucursales().get(0).getAsJsonObject().get("IdEstadoSucursal").getAsInt() == 0);
		PruebaListas.refresca(lista);
		// One local row and one server row after the refresh: the inactivated branch is not
		// duplicated.
		assertEquals(1, locales(new Sucursal()).size());
		assertEquals(1, sucursales().size());
	}

	@Test
	public void laRecargaConservaLaRepresentacionImpresaDeLaSucursal() throws Exception {
		MP_Sucursales lista = agregaSucursal();
		// Se guarda la representación impresa de "Norte" (la posición 0 es la Matriz)
		MP_Representacion representacion = Robolectric.buildActivity(MP_Representacion.class).setup().get();
		((Spinner) representacion.findViewById(R.id.sucursal)).setSelection(1);
		// Idle so the "Norte" selection reaches the screen before the save button reads it.
		shadowOf(Looper.getMainLooper()).idle();
		representacion.findViewById(R.id.button1).performClick();
		// -1 would mean no representation; the save must have stored a real id on the branch.
		int idRep = ((Sucursal) locales(new Sucursal()).get(0)).getIdRep();
		assertNotEquals(-1, idRep);

		PruebaListas.refresca(lista);
		// The refresh from the server must keep the locally assigned IdRep.
		assertEquals(idRep, ((Sucursal) locales(new Sucursal()).get(0)).getIdRep());
	}

	/**
	 * Sesión, certificado en el servidor y la sucursal "Norte" agregada desde la lista; la lista se
	 * recarga con el resultado del editor antes de que el alta llegue al servidor.
	 */
	private MP_Sucursales agregaSucursal() throws Exception {
		rfc = PruebaWS.sesion(app);
		MP_Sucursales lista = abre(null);
		// Sin certificados locales no se puede agregar
		shadowOf(lista).clickMenuItem(R.id.action_add);
		// With no local certificate the add action starts no activity and only shows a dialog
		// mentioning certificates.
		assertNull(shadowOf(lista).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("certificados"));

		// Uploads the classpath certificate with a two-byte key and the password "clave"; result
		// code 1 is asserted before continuing.
		byte[] cer = getClass().getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer").readAllBytes();
		assertEquals(1, ManejadorWS.insertarCertificados(app, cer, new byte[] {1, 2}, "clave", true).getCodigo());
		PruebaListas.refresca(lista);
		// After the refresh, waits until the certificate has been downloaded into the local
		// database.
		PruebaWS.espera(() -> locales(new Certificado()).size() == 1);

		shadowOf(lista).clickMenuItem(R.id.action_add);
		Intent intent = shadowOf(lista).getNextStartedActivityForResult().intent;
		NuevaSucursal editor = Robolectric.buildActivity(NuevaSucursal.class, intent).setup().get();
		// Field ids and values are paired by index, so both arrays must keep the same order and
		// length.
		int[] campos = {R.id.clave, R.id.nombre, R.id.pais, R.id.municipio, R.id.colonia, R.id.calle, R.id.codigoPostal};
		String[] valores = {"N1", "Norte", "México", "Monterrey", "Centro", "Juárez", "64000"};
		for (int i = 0; i < campos.length; i++)
			((EditText) editor.findViewById(campos[i])).setText(valores[i]);
		// While this thread holds the lock on PruebaWS.servidor(), server work that synchronizes
		// on it waits. The list therefore receives the editor's result and reloads before the new
		// branch reaches the server.
		synchronized (PruebaWS.servidor()) {
			editor.findViewById(R.id.button1).performClick();
			// The editor finishes as soon as save is clicked, so its result is ready to hand back.
			assertTrue(editor.isFinishing());
			shadowOf(lista).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
			PruebaWS.esperaTareas();
		}
		// The branch counts as added once its sync flag is cleared, after the held server work has
		// gone through.
		PruebaWS.espera(() -> !((Sucursal) locales(new Sucursal()).get(0)).getSincronizar());
		return lista;
	}

	/** La lista de sucursales; con llamador, como la abre esa pantalla para elegir. */
	private MP_Sucursales abre(String llamador) {
		ActivityController<MP_Sucursales> c = Robolectric.buildActivity(MP_Sucursales.class);
		if (llamador != null)
			shadowOf(c.get()).setCallingActivity(new ComponentName(app, "mx.com.soltatix.iofacturo.actividades." + llamador));
		return c.setup().get();
	}

	private JsonArray sucursales() throws Exception {
		// The server's response keeps the branch array under the key "Sucursal".
		return PruebaWS.servidor().consulta(rfc, "ObtenerSucursales").getAsJsonArray("Sucursal");
	}

	/**
	 * readAll uses the first element as the row type and leaves the list holding only the stored
	 * rows, as the size() == 0 checks show for an empty table.
	 */
	private List<DB_Object> locales(DB_Object tipo) {
		List<DB_Object> lista = new ArrayList<DB_Object>();
		lista.add(tipo);
		new DB_Handler(app).readAll(lista);
		return lista;
	}
}
