/*
 * Robolectric tests for the path into the app: logging in through Login, renewing a temporary
 * password in Bienvenido, the DrawerActivity panel and profile list, syncing and logging out. A
 * stub server from PruebaWS registers accounts and hands out temporary passwords; prepara also
 * runs PruebaWS.dispositivo on the context before every test. entra drives Login and returns the
 * Intent it started, and mensaje waits for a result dialog, because login and password change
 * finish asynchronously. Results are read from the session store Usuario, the "control"
 * preferences, the local database through DB_Handler and the server's stored data.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.fragments.PanelPrincipal;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Entrada: iniciar sesión, cambiar la contraseña temporal en Bienvenido, el panel, el perfil,
 * sincronizar y cerrar sesión desde el menú lateral.
 */
@RunWith(RobolectricTestRunner.class)
public class EntradaTest {

	/**
	 * Stub server set in prepara; supplies temporary passwords and answers queries by RFC.
	 */
	private ServidorWS servidor;
	private Context app;

	@Before
	public void prepara() throws Exception {
		servidor = PruebaWS.servidor();
		app = RuntimeEnvironment.getApplication();
		PruebaWS.dispositivo(app);
	}


	/** Llena el inicio de sesión, pulsa Entrar y espera a que la pantalla siguiente se abra. */
	private static Intent entra(String usuario, String rfc, String contra) throws Exception {
		final Login login = Robolectric.setupActivity(Login.class);
		escribe(login, R.id.Usuario, usuario);
		escribe(login, R.id.RFC, rfc);
		escribe(login, R.id.Contra, contra);
		login.findViewById(R.id.btn_empieza).performClick();
		// Login finishes only after the asynchronous login completes; only then is its next
		// started activity available to return.
		PruebaWS.espera(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	private static String mensaje() throws Exception {
		// ProgressDialog extends AlertDialog, so without the second check the progress dialog
		// shown during a request would be taken as the result dialog.
		PruebaWS.espera(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void entraCambiaLaContrasenaYVuelveAEntrar() throws Exception {
		String rfc = PruebaWS.rfcNuevo();
		// Registers a fresh RFC through the web-service client; code 1 is the success code.
		assertEquals(1, ManejadorWS.registro("Gerente", rfc, "gerente@empresa.mx").getCodigo());
		String temporal = servidor.contrasenaTemporal(rfc);

		// La contraseña temporal debe renovarse: se abre Bienvenido con la sesión guardada
		Intent siguiente = entra("Gerente", rfc, temporal);
		assertEquals(Bienvenido.class.getName(), siguiente.getComponent().getClassName());
		assertEquals("Gerente", new Usuario(app).getNOMREUSUARIO());
		// Login saves both folder paths under rutatmp and rutalogos in the "control" preferences;
		// a missing key gives new File(""), which is not a directory, so the assertion fails.
		File tmp = new File(app.getSharedPreferences("control", Context.MODE_PRIVATE).getString("rutatmp", ""));
		File logos = new File(app.getSharedPreferences("control", Context.MODE_PRIVATE).getString("rutalogos", ""));
		assertTrue(tmp.isDirectory() && logos.isDirectory());

		Bienvenido bienvenido = Robolectric.buildActivity(Bienvenido.class, siguiente).setup().get();
		escribe(bienvenido, R.id.Contra, temporal);
		escribe(bienvenido, R.id.NuevaContra, "Nueva#2026a");
		// Repeat differs from the new password, so the click only sets an error on the repeat
		// field.
		escribe(bienvenido, R.id.RepiteNuevaContra, "Nueva#2026b");
		bienvenido.findViewById(R.id.btn_empieza).performClick();
		assertEquals("La contraseña no coincide", ((EditText) bienvenido.findViewById(R.id.RepiteNuevaContra)).getError().toString());
		escribe(bienvenido, R.id.RepiteNuevaContra, "Nueva#2026a");
		bienvenido.findViewById(R.id.btn_empieza).performClick();
		// Waits for the change's result dialog; its text is not checked, only that one appears
		// before the buttons are used.
		mensaje();
		bienvenido.findViewById(R.id.B_btn_configuracion).performClick();
		assertEquals(Asistente.class.getName(), shadowOf(bienvenido).getNextStartedActivity().getComponent().getClassName());
		bienvenido.findViewById(R.id.B_btn_panel).performClick();
		assertEquals(DrawerActivity.class.getName(), shadowOf(bienvenido).getNextStartedActivity().getComponent().getClassName());

		// Con la contraseña nueva, la renovación queda adelante: se abre el panel
		siguiente = entra("Gerente", rfc, "Nueva#2026a");
		assertEquals(DrawerActivity.class.getName(), siguiente.getComponent().getClassName());
		// After the change the stored renewal date lies in the future, which is why this login
		// goes straight to DrawerActivity.
		assertTrue(new Usuario(app).getFECHA_RENOV_CONTRA().after(new Date()));
	}

	@Test
	public void elTourConservaSusImagenesAlGirarLaPantalla() throws Exception {
		// Al girar la pantalla Login se recrea y las páginas del tour vuelven con su imagen
		Login login = Robolectric.buildActivity(Login.class).setup().recreate().get();
		// Runs the posted main-looper work so the tour fragments exist and have views after
		// recreate.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager tour = (ViewPager) login.findViewById(R.id.pager);
		assertEquals(0, tour.getCurrentItem());
		View pagina = login.getSupportFragmentManager().getFragments().get(0).getView();
		ImageView imagen = (ImageView) ((ViewGroup) pagina).getChildAt(0);
		// The first tour page's first child must still show tour_1 after the activity was
		// recreated.
		assertEquals(R.drawable.tour_1, shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unaContrasenaEquivocadaNoEntra() throws Exception {
		String rfc = PruebaWS.sesion(app);
		// Clears dialogs recorded by earlier activity so mensaje only picks up one raised by this
		// login attempt.
		ShadowAlertDialog.reset();
		Login login = Robolectric.setupActivity(Login.class);
		escribe(login, R.id.Usuario, "Admin");
		escribe(login, R.id.RFC, rfc);
		escribe(login, R.id.Contra, "Otra#12345");
		login.findViewById(R.id.btn_empieza).performClick();
		mensaje();
		// Wrong password: a dialog is shown and Login stays open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void elPanelElPerfilSincronizarYCerrarSesion() throws Exception {
		String rfc = PruebaWS.sesion(app);
		// Al girar la pantalla la actividad se recrea con la sección que tenía
		DrawerActivity panel = Robolectric.buildActivity(DrawerActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PanelPrincipal);
		assertEquals("Inicio", panel.getTitle().toString());
		panel.findViewById(R.id.PanelPrincipal_Plan).performClick();
		assertEquals(Planes.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		// Faltan datos: el enlace del asistente abre Asistente
		panel.findViewById(R.id.Emisor_Dir1).performClick();
		assertEquals(Asistente.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());

		// Mi perfil: cada fila abre su pantalla
		panel.cambiaSeccion(DrawerActivity.SECCION_PERFIL);
		shadowOf(Looper.getMainLooper()).idle();
		ListView perfil = (ListView) panel.findViewById(R.id.BaseList);
		// Order must match the profile list rows: clicking row i must start pantallas[i];
		// EmpresaTest relies on row 0 being Domicilio and row 6 MP_DatosAdicionales.
		Class<?>[] pantallas = { Domicilio.class, MP_Certificados.class, MP_Sucursales.class, MP_Logotipos.class,
				MP_Representacion.class, MP_Series.class, MP_DatosAdicionales.class, MP_Complementos.class };
		for (int i = 0; i < pantallas.length; i++) {
			// The null view is accepted because only the position and id are passed to the list's
			// click listener.
			perfil.performItemClick(null, i, i);
			assertEquals(pantallas[i].getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		}

		// Sincronizar sube lo pendiente de la base local
		Serie serie = new Serie();
		serie.setSerie("SYNC");
		serie.setFolio("7");
		// The series is saved only in the local database; the sync item in the drawer must upload
		// it, and the server's series list is polled until SYNC appears.
		new DB_Handler(app).save(serie);
		((ListView) panel.findViewById(R.id.left_drawer)).performItemClick(null, DrawerActivity.SECCION_SINCRONIZAR, 0);
		PruebaWS.espera(() -> servidor.consulta(rfc, "ObtenerSeriesFolios").toString().contains("SYNC"));

		// Cerrar sesión borra la sesión y la base, y vuelve al inicio
		((ListView) panel.findViewById(R.id.left_drawer)).performItemClick(null, DrawerActivity.SECCION_SALIR, 0);
		assertEquals(Login.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", new Usuario(app).getNOMREUSUARIO());
		// Seeded with one empty Serie that only tells readAll which table to read; an expected
		// size of 0 means logout left the series table empty.
		ArrayList<DB_Object> series = new ArrayList<DB_Object>();
		series.add(new Serie());
		new DB_Handler(app).readAll(series);
		assertEquals(0, series.size());
	}
}
