/*
 * Checks the printed-representation screen for a branch. The first test stores a branch "Norte"
 * and a logo locally and selects the branch. It picks the logo through MP_Logotipos opened for a
 * result, selects digit position 3 and saves. It then reads the branch's IdRep back from the
 * database and checks the stored logo id and digit count. Reopening the screen must show the logo
 * name and the same spinner position. The second test saves with the head office selected and no
 * logo, and checks that no logo row appears locally or on the server.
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

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.database.types.Sucursal;

/**
 * J12: la representación impresa de una sucursal (logotipo elegido en MP_Logotipos y decimales)
 * se guarda y se vuelve a leer al abrir la pantalla otra vez.
 */
@RunWith(RobolectricTestRunner.class)
public class MP_RepresentacionTest {

	/**
	 * Application context used for the session, the database and component names.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void guardaYLeeLaDeUnaSucursal() throws Exception {
		PruebaWS.sesion(app);
		DB_Handler db = new DB_Handler(app);
		Sucursal norte = new Sucursal();
		norte.setNombre("Norte");
		db.save(norte);
		Logotipo logo = new Logotipo();
		logo.setNombre("Marca");
		// The path points to a file this test never writes; only the logo's name and id are
		// checked.
		logo.setUri(app.getFilesDir() + "/1.png");
		db.save(logo);

		// sucursal() selects spinner row 1, "Norte", since row 0 is the head office.
		MP_Representacion pantalla = sucursal(Robolectric.buildActivity(MP_Representacion.class).setup().get());
		// El logotipo se elige en la lista de logotipos, abierta para elegir
		pantalla.findViewById(R.id.logotipo).performClick();
		// The logo picker is the activity the screen starts for a result from the logo field.
		Intent intent = shadowOf(pantalla).getNextStartedActivityForResult().intent;
		ActivityController<MP_Logotipos> c = Robolectric.buildActivity(MP_Logotipos.class, intent);
		// The caller is set before setup, so the list runs as a picker for MP_Representacion and
		// the row click is expected to produce a result instead of opening the editor.
		shadowOf(c.get()).setCallingActivity(new ComponentName(app, MP_Representacion.class));
		final MP_Logotipos logos = c.setup().get();
		// Row 1 is the first logo, after the list's header row.
		PruebaListas.renglon(logos, 1).performClick();
		// Passes the list's result code and intent back on the screen's own request intent.
		shadowOf(pantalla).receiveResult(intent, shadowOf(logos).getResultCode(), shadowOf(logos).getResultIntent());
		((Spinner) pantalla.findViewById(R.id.digitos)).setSelection(3);
		// Idling the main looper lets the spinner selection reach its listener before the save
		// button reads it.
		shadowOf(Looper.getMainLooper()).idle();
		pantalla.findViewById(R.id.button1).performClick();

		// norte is re-read because the screen stored the new representation's id on the branch
		// row, not on this object.
		db.read(norte.getId(), norte);
		RepImpresa rep = new RepImpresa();
		db.read(norte.getIdRep(), rep);
		assertEquals(logo.getId(), rep.getIdLogo());
		// Spinner position 3 is stored as digit count 3.
		assertEquals(3, rep.getDigRi());

		// Abierta de nuevo, la sucursal muestra lo guardado
		MP_Representacion otra = sucursal(Robolectric.buildActivity(MP_Representacion.class).setup().get());
		// The saved logo is shown by name, resolved from the id stored in the representation.
		assertEquals("Marca", ((TextView) otra.findViewById(R.id.logotipo)).getText().toString());
		assertEquals(3, ((Spinner) otra.findViewById(R.id.digitos)).getSelectedItemPosition());
	}

	@Test
	public void laMatrizSinLogotipoNoGuardaUnLogotipoEnBlanco() throws Exception {
		String rfc = PruebaWS.sesion(app);
		MP_Representacion pantalla = Robolectric.buildActivity(MP_Representacion.class).setup().get();
		// Idle so the branch spinner is loaded with the head office at position 0 before saving.
		shadowOf(Looper.getMainLooper()).idle();
		// La Matriz (posición 0) queda elegida, sin logotipo asignado
		pantalla.findViewById(R.id.button1).performClick();
		// Neither the local table nor the server's ObtenerLogotipos list may gain a logo from this
		// save.
		assertEquals(0, CatalogosTest.locales(app, new Logotipo()).size());
		assertEquals(0, PruebaWS.servidor().consulta(rfc, "ObtenerLogotipos").getAsJsonArray("Logotipos").size());
	}

	/** Elige la sucursal "Norte" (la posición 0 es la Matriz). */
	private MP_Representacion sucursal(MP_Representacion pantalla) {
		// Idle before selecting so the spinner's items are loaded, and again after so the
		// selection is delivered.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) pantalla.findViewById(R.id.sucursal)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		return pantalla;
	}
}
