package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Serie;

/**
 * J8: series agregadas con NuevaSerie desde la lista, una inactivada y otra borrada con la barra
 * contextual, y la lista recargada desde el servidor de reemplazo.
 */
@RunWith(RobolectricTestRunner.class)
public class MP_SeriesTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void agregaInactivaBorraYRecarga() throws Exception {
		final String rfc = PruebaWS.sesion(app);
		final MP_Series lista = Robolectric.buildActivity(MP_Series.class).setup().get();
		agrega(lista, "A", rfc, 1);
		agrega(lista, "B", rfc, 2);
		final ListView vista = (ListView) lista.findViewById(R.id.BaseList);
		PruebaWS.espera(() -> vista.getAdapter() != null && vista.getAdapter().getCount() == 4);

		// Borra la serie B recién agregada (renglón 3) y confirma el diálogo
		PruebaListas.contextual(lista, 3, R.id.action_borrar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PruebaWS.espera(() -> series(rfc).size() == 1);

		// Inactiva la serie A (renglón 1, tras su encabezado)
		PruebaWS.espera(() -> lista.mActionMode == null && vista.getAdapter().getCount() == 2);
		PruebaListas.contextual(lista, 1, R.id.action_inactivar);
		assertFalse(((Serie) locales().get(0)).getActivo());

		// Desliza para recargar: la lista queda con la serie A del servidor
		PruebaListas.refresca(lista);
		assertEquals(2, vista.getAdapter().getCount());
		assertEquals("A", series(rfc).get(0).getAsJsonObject().get("Serie").getAsString());
		assertEquals("A", ((Serie) vista.getAdapter().getItem(1)).getSerie());
		assertEquals(1, locales().size());
	}

	/** El botón + abre NuevaSerie; su resultado vuelve a la lista, que espera al servidor. */
	private void agrega(MP_Series lista, String nombre, final String rfc, final int total) throws Exception {
		shadowOf(lista).clickMenuItem(R.id.action_add);
		Intent intent = shadowOf(lista).getNextStartedActivityForResult().intent;
		NuevaSerie editor = Robolectric.buildActivity(NuevaSerie.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.serie)).setText(nombre);
		((EditText) editor.findViewById(R.id.folio)).setText("1");
		editor.findViewById(R.id.button1).performClick();
		shadowOf(lista).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		PruebaWS.espera(() -> series(rfc).size() == total && ((Serie) locales().get(total - 1)).getIdRemoto() != -1);
	}

	private JsonArray series(String rfc) throws Exception {
		return PruebaWS.servidor().consulta(rfc, "ObtenerSeriesFolios").getAsJsonArray("SeriesFolios");
	}

	private List<DB_Object> locales() {
		List<DB_Object> series = new ArrayList<DB_Object>();
		series.add(new Serie());
		new DB_Handler(app).readAll(series);
		return series;
	}
}
