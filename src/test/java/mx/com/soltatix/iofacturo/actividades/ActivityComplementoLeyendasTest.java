/*
 * Drives the fiscal legend editor twice with Robolectric. Opened with no extras, it saves the
 * typed legend, which DB_Handler then reads back as record 1. Opened again with the "NUEVO" extra,
 * it prefills new rows from that saved legend, refuses to add a row with empty text, and returns
 * the collected list as Gson JSON under "LEYENDAS". The second half depends on the first, because
 * both the prefilled "CFF" and the first returned entry come from record 1.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.LeyendaF;
import mx.com.soltatix.iofacturo.database.types.LeyendasFisc;

/**
 * Leyendas fiscales: desde el perfil (sin extras) guarda la leyenda por omisión (registro 1); con
 * "NUEVO" (como la abre MP_Complementos) arma una lista y la regresa como "LEYENDAS".
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityComplementoLeyendasTest {


	@Test
	public void perfilGuardaLaLeyendaYNuevoRegresaDos() {
		// Built without an intent, so the activity runs in its profile mode and saves instead of
		// returning a result.
		ActivityComplementoLeyendas perfil = Robolectric.buildActivity(ActivityComplementoLeyendas.class).setup().get();
		escribe(perfil, R.id.disposicion, "CFF");
		escribe(perfil, R.id.norma, "Art. 29");
		escribe(perfil, R.id.texto, "Leyenda por omisión");
		perfil.findViewById(R.id.button1).performClick();
		LeyendaF guardada = new LeyendaF();
		// The record id is fixed at 1, so this read only passes if the save click wrote to that
		// row.
		new DB_Handler(perfil).read(1, guardada);
		assertEquals("Art. 29", guardada.getNorma());
		assertEquals("Leyenda por omisión", guardada.getTextoLeyenda());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityComplementoLeyendas.class).putExtra("NUEVO", "");
		ActivityComplementoLeyendas a = Robolectric.buildActivity(ActivityComplementoLeyendas.class, intent).setup().get();
		// The "CFF" check proves the new row form is prefilled from record 1, so the next add
		// appends the default legend unchanged.
		a.findViewById(R.id.agregarLeyenda).performClick();
		assertEquals("CFF", ((EditText) a.findViewById(R.id.disposicion)).getText().toString());
		a.findViewById(R.id.btnAgregarLeyenda).performClick();
		a.findViewById(R.id.agregarLeyenda).performClick();
		// With the text cleared, the add click must fail: the field gets an error and the list
		// keeps its single row.
		escribe(a, R.id.texto, "");
		a.findViewById(R.id.btnAgregarLeyenda).performClick();
		assertNotNull(((EditText) a.findViewById(R.id.texto)).getError());
		assertEquals(1, ((ListView) a.findViewById(R.id.listaLeyendas)).getAdapter().getCount());
		escribe(a, R.id.texto, "Segunda leyenda");
		a.findViewById(R.id.btnAgregarLeyenda).performClick();
		// In list mode button1 sets RESULT_OK and puts the JSON result on the intent instead of
		// writing to the database.
		a.findViewById(R.id.button1).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		LeyendasFisc leyendas = new Gson().fromJson(shadowOf(a).getResultIntent().getStringExtra("LEYENDAS"), LeyendasFisc.class);
		assertEquals(2, leyendas.getLeyenda().size());
		assertEquals("Leyenda por omisión", leyendas.getLeyenda().get(0).getTextoLeyenda());
		assertEquals("Segunda leyenda", leyendas.getLeyenda().get(1).getTextoLeyenda());
		// The second entry still carries "Art. 29", because only the text was retyped over the
		// prefilled values.
		assertEquals("Art. 29", leyendas.getLeyenda().get(1).getNorma());
	}
}
