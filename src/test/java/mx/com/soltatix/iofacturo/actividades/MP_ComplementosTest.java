/*
 * Checks the complements menu in its two launch modes under Robolectric. When the menu has
 * NuevoComprobante set as its caller, each of the four rows starts its editor for a result with a
 * "NUEVO" extra. The test runs that editor, clicks its save button and feeds the editor's result
 * back to the menu. It then reads the menu's own result the way the invoice screen does. When the
 * menu has no caller, each row starts its editor plainly with no extras. Row i is paired with
 * EDITORES[i] and, in the first test, with tipos[i], so both arrays must follow the menu's row
 * order.
 */
package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.ComplementoDonatarias;
import mx.com.soltatix.iofacturo.database.types.ComplementoNotarios;
import mx.com.soltatix.iofacturo.database.types.ImpuestoLocal;
import mx.com.soltatix.iofacturo.database.types.LeyendasFisc;

/**
 * MP_Complementos: pedido por NuevoComprobante (código 4) abre cada editor con "NUEVO" y pasa su
 * resultado como "EXTRA" + "COMPLEMENTO"; desde el perfil abre el editor sin extras.
 */
@RunWith(RobolectricTestRunner.class)
public class MP_ComplementosTest {

	/**
	 * Editor classes in the menu's row order: 0 donatarias, 1 local taxes, 2 legends, 3 notaries.
	 * Both tests compare the component that row i starts against entry i.
	 */
	private static final Class<?>[] EDITORES = { ActivityComplementoDonatarias.class, ActivityComplementoImpuestos.class,
			ActivityComplementoLeyendas.class, ActivityComplementoNotarios.class };

	/**
	 * The calling activity is set on the shadow before setup() runs the lifecycle, so it is
	 * already in place when the menu is created. With false no caller is set, which the second
	 * test treats as the launch from the profile.
	 */
	private static MP_Complementos abre(boolean desdeComprobante) {
		ActivityController<MP_Complementos> c = Robolectric.buildActivity(MP_Complementos.class);
		if (desdeComprobante)
			shadowOf(c.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), NuevoComprobante.class));
		return c.setup().get();
	}

	/**
	 * Clicks row i of the BaseList view, passing i as both position and id and a null view.
	 */
	private static void renglon(Activity a, int i) {
		((ListView) a.findViewById(R.id.BaseList)).performItemClick(null, i, i);
	}

	/**
	 * Sets each EditText in ids to the text at the same index; textos needs at least ids.length
	 * entries or the loop throws.
	 */
	private static void escribe(Activity a, int[] ids, String... textos) {
		for (int i = 0; i < ids.length; i++)
			((EditText) a.findViewById(ids[i])).setText(textos[i]);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void cadaEditorRegresaSuComplementoAlComprobante() {
		// Opened as NuevoComprobante opens it, so each row is expected to start its editor for a
		// result.
		MP_Complementos menu = abre(true);
		// Expected "EXTRA" values, index for index with the rows and EDITORES.
		String[] tipos = { "DONATARIAS", "IMPUESTO", "LEYENDAS", "NOTARIOS" };
		String[] json = new String[4];
		for (int i = 0; i < 4; i++) {
			renglon(menu, i);
			IntentForResult pedido = shadowOf(menu).getNextStartedActivityForResult();
			assertEquals(EDITORES[i].getName(), pedido.intent.getComponent().getClassName());
			assertTrue(pedido.intent.hasExtra("NUEVO"));
			// The editor is built from the exact intent the menu started, so the "NUEVO" extra
			// reaches it.
			Activity editor = Robolectric.buildActivity((Class<Activity>) EDITORES[i], pedido.intent).setup().get();
			// Only the donatarias and notaries editors get typed input; the local-taxes and
			// legends editors save their default state, which the checks on json[1] and json[2]
			// rely on.
			if (i == 0)
				escribe(editor, new int[] { R.id.aut, R.id.leyenda }, "600-1", "Donativo");
			if (i == 3)
				escribe(editor, new int[] { R.id.numero, R.id.monto, R.id.subtotal, R.id.iva, R.id.notaria, R.id.curp,
						R.id.entidad }, "7", "116", "100", "16", "3", "PEPJ800101HDFRRN09", "09");
			editor.findViewById(R.id.button1).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
			// Delivering the editor's result on the same intent is what makes the menu set its own
			// result. Each pass overwrites that result, so it is read inside the loop.
			shadowOf(menu).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

			// Como lo lee NuevoComprobante.onActivityResult (INTENT_COMPLEMENTO)
			Intent data = shadowOf(menu).getResultIntent();
			assertEquals(tipos[i], data.getExtras().getString("EXTRA"));
			json[i] = data.getExtras().getString("COMPLEMENTO");
		}
		Gson gson = new Gson();
		// Each JSON string is parsed back into its complement class: the authorization typed in
		// row 0, version "1.0" and an empty legend list from the untouched editors, and notary
		// number 3 from R.id.notaria.
		assertEquals("600-1", gson.fromJson(json[0], ComplementoDonatarias.class).getNoAutorizacion());
		assertEquals("1.0", gson.fromJson(json[1], ImpuestoLocal.class).getVersion());
		assertEquals(0, gson.fromJson(json[2], LeyendasFisc.class).getLeyenda().size());
		assertEquals(3, gson.fromJson(json[3], ComplementoNotarios.class).getDatosNotario().getNumNotaria());
	}

	@Test
	public void desdeElPerfilAbreElEditorSinExtras() {
		// No caller is set, which is the profile launch.
		MP_Complementos menu = abre(false);
		for (int i = 0; i < 4; i++) {
			renglon(menu, i);
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(EDITORES[i].getName(), intent.getComponent().getClassName());
			// The editor intent carries no extras at all, not even "NUEVO".
			assertNull(intent.getExtras());
		}
	}
}
