/*
 * Robolectric tests for the CSD certificate list, MP_Certificados, against the stub server. The
 * add button must start NuevoCertificado, but the upload itself is done directly through
 * ManejadorWS with a test certificate from the classpath, and the new row shows only after
 * PruebaListas.refresca reloads the list. borra long-presses the row, picks Borrar and confirms;
 * deletion is checked on screen and on the server, and with pref_cer_borrar false a dialog
 * mentioning permisos appears and the row stays.
 */
package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonArray;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * J10: el CSD subido desde el botón + aparece al recargar la lista y se borra también del
 * servidor; sin permiso no se borra.
 */
@RunWith(RobolectricTestRunner.class)
public class MP_CertificadosTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each test from PruebaWS.sesion and used by certificados() to query the server.
	 */
	String rfc;

	@Test
	public void subeRecargaYBorraUnCertificado() throws Exception {
		rfc = PruebaWS.sesion(app);
		MP_Certificados lista = Robolectric.buildActivity(MP_Certificados.class).setup().get();
		shadowOf(lista).clickMenuItem(R.id.action_add);
		Intent intent = shadowOf(lista).getNextStartedActivityForResult().intent;
		assertEquals(NuevoCertificado.class.getName(), intent.getComponent().getClassName());
		// Lo que envía NuevoCertificado (su prueba está en CertificadosTest); el renglón llega al recargar
		assertEquals(1, ManejadorWS.insertarCertificados(app, cer(), new byte[] {1}, "clave", true).getCodigo());
		// Cancelled with no data, so the new row can only come from reloading the list.
		shadowOf(lista).receiveResult(intent, Activity.RESULT_CANCELED, null);

		PruebaListas.refresca(lista);
		ListView vista = (ListView) lista.findViewById(R.id.BaseList);
		// Two adapter rows after uploading one certificate.
		assertEquals(2, vista.getAdapter().getCount());

		borra(lista);
		// Deletion runs in the background; the test polls until the adapter is empty, then reloads
		// to confirm against the server.
		PruebaWS.espera(() -> vista.getAdapter().getCount() == 0);
		PruebaListas.refresca(lista);
		assertEquals(0, vista.getAdapter().getCount());
		assertEquals(0, certificados().size());
	}

	@Test
	public void sinPermisoNoSeBorra() throws Exception {
		rfc = PruebaWS.sesion(app);
		ManejadorWS.insertarCertificados(app, cer(), new byte[] {1}, "clave", true);
		// commit writes synchronously, so the permission is off before the activity is built.
		app.getSharedPreferences("preferencias", 0).edit().putBoolean("pref_cer_borrar", false).commit();
		MP_Certificados lista = Robolectric.buildActivity(MP_Certificados.class).setup().get();
		PruebaListas.refresca(lista);
		borra(lista);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("permisos"));
		// Row count unchanged: nothing was removed.
		assertEquals(2, ((ListView) lista.findViewById(R.id.BaseList)).getAdapter().getCount());
	}

	/** Pulsación larga en el certificado, Borrar en la barra contextual y confirmación. */
	private void borra(MP_Certificados lista) throws Exception {
		// Row 1 gets the long press, the same row counted above.
		PruebaListas.contextual(lista, 1, R.id.action_borrar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private byte[] cer() throws Exception {
		// readAllBytes needs Java 9 or later; the .cer file is loaded from the test classpath.
		return getClass().getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer").readAllBytes();
	}

	private JsonArray certificados() throws Exception {
		// Fetches the stub server again rather than using a field, since this class keeps none.
		return PruebaWS.servidor().consulta(rfc, "ObtenerCertificados").getAsJsonArray("Certificado");
	}
}
