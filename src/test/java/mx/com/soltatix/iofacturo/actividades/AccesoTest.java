/*
 * Drives registration, password recovery and the keyboard Enter path through the real activities
 * against the shared stub server. Each test takes a fresh RFC from rfcNuevo because the server and
 * its registered companies persist across tests. envia clicks the submit button and waits on the
 * main looper until the server's answer dialog appears. acepta presses its positive button and
 * runs the resulting work. The tests then inspect whether the activity is finishing, and what
 * temporary password the server has recorded.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Acceso: registrarse, recuperar la contraseña y entrar, contra el servidor de reemplazo.
 */
@RunWith(RobolectricTestRunner.class)
public class AccesoTest {

	private ServidorWS servidor;
	private Context app;

	@Before
	public void prepara() throws Exception {
		// Starts the stub server only on the first call and publishes its URL before any web
		// service code reads it.
		servidor = PruebaWS.servidor();
		app = RuntimeEnvironment.getApplication();
		// Fixes the device ANDROID_ID that the requests depend on.
		PruebaWS.dispositivo(app);
	}


	/** Pulsa el botón y espera el diálogo con la respuesta del servidor. */
	private static AlertDialog envia(Activity actividad) throws Exception {
		actividad.findViewById(R.id.btn_empieza).performClick();
		// ProgressDialog is a subclass of AlertDialog, so without the second check the progress
		// shown during the request would end the wait early.
		PruebaWS.espera(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void acepta(AlertDialog dialogo) {
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click handler's posted work, such as finishing the activity, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registraLaEmpresaYRecuperaLaContrasena() throws Exception {
		// Un RFC de persona moral puede llevar '&' (E&P...): la recuperación lo envía codificado
		String rfc = PruebaWS.rfcNuevo().replace('M', '&');
		// The '&' variant is still three letters plus date and homoclave, so it matches the RFC
		// pattern.
		Registrate registro = Robolectric.setupActivity(Registrate.class);
		escribe(registro, R.id.Nombre, "Contador");
		escribe(registro, R.id.RFC, rfc);
		escribe(registro, R.id.Correo, "conta@empresa.mx");
		escribe(registro, R.id.ConfCorreo, "conta@empresa.mx");
		acepta(envia(registro));
		// Only an accepted registration closes the screen after the dialog is dismissed.
		assertTrue(registro.isFinishing());
		String temporal = servidor.contrasenaTemporal(rfc);
		assertNotNull(temporal);

		// El mismo RFC no se registra dos veces: la pantalla sigue abierta con el mensaje
		ShadowAlertDialog.reset();
		registro = Robolectric.setupActivity(Registrate.class);
		escribe(registro, R.id.Nombre, "Otro");
		escribe(registro, R.id.RFC, rfc);
		escribe(registro, R.id.Correo, "otro@empresa.mx");
		escribe(registro, R.id.ConfCorreo, "otro@empresa.mx");
		acepta(envia(registro));
		// A duplicate RFC gets an error dialog, and accepting it keeps the form open.
		assertTrue(!registro.isFinishing());

		// Clears the earlier dialogs so that envia cannot return a dialog left over from the
		// registration.
		ShadowAlertDialog.reset();
		OlvidoContra olvido = Robolectric.setupActivity(OlvidoContra.class);
		escribe(olvido, R.id.Nombre, "Contador");
		escribe(olvido, R.id.RFC, rfc);
		acepta(envia(olvido));
		assertTrue(olvido.isFinishing());
		// Recovery replaces the temporary password, so the one stored by registration no longer
		// matches.
		assertNotEquals(temporal, servidor.contrasenaTemporal(rfc));
	}

	@Test
	public void unEnterDelTecladoPideUnaSolaContrasena() throws Exception {
		String rfc = PruebaWS.rfcNuevo();
		// Registers directly through ManejadorWS; only the recovery screen is under test here.
		assertEquals(1, ManejadorWS.registro("Cajero", rfc, "cajero@empresa.mx").getCodigo());
		OlvidoContra olvido = Robolectric.setupActivity(OlvidoContra.class);
		escribe(olvido, R.id.Nombre, "Cajero");
		escribe(olvido, R.id.RFC, rfc);
		// Enter de un teclado físico en el RFC: la tecla baja y sube
		olvido.findViewById(R.id.RFC).requestFocus();
		// Sends both the down and the up event, so a handler that reacts to either one, or to
		// both, is exercised.
		olvido.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		olvido.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Waits for the serial AsyncTask queue to drain and then runs the posted results, so a
		// second request would also have shown its dialog by now.
		PruebaWS.esperaTareas();
		// Una sola petición: un solo aviso del servidor (otra invalidaría la contraseña enviada)
		int avisos = 0;
		// Every non-progress dialog counts as one server answer; a double submission would give 2.
		for (Dialog dialogo : ShadowDialog.getShownDialogs())
			if (!(dialogo instanceof ProgressDialog))
				avisos++;
		assertEquals(1, avisos);
		acepta(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(olvido.isFinishing());
	}
}
