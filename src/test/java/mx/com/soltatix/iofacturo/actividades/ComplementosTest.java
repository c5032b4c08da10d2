/*
 * Covers the editors for local taxes, notaries and donees. abre passes extras as alternating
 * key/value strings. With no extras an editor saves record 1 through DB_Handler; with "NUEVO" or
 * "EDITAR" it instead returns Gson JSON in the result intent under "IMPUESTO", "NOTARIOS" or
 * "DONATARIA". Each test fills fields with PruebaWS.escribe, presses button1, and checks the field
 * errors, the stored record or the parsed result.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.ComplementoDonatarias;
import mx.com.soltatix.iofacturo.database.types.ComplementoNotarios;
import mx.com.soltatix.iofacturo.database.types.ImpuestoLocal;
import mx.com.soltatix.iofacturo.database.types.RetLocal;

/**
 * Los editores de complementos del comprobante: desde el perfil (sin extras) guardan el registro 1;
 * desde MP_Complementos ("NUEVO") o la lista del comprobante ("EDITAR") regresan el JSON que
 * NuevoComprobante lee.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplementosTest {

	/**
	 * One Gson instance both builds the "EDITAR" extras and parses each result.
	 */
	private final Gson gson = new Gson();

	/**
	 * Extras are read in pairs, key at i and value at i+1: ("EDITAR", "", "IMPUESTO", json) gives
	 * two extras, and an odd count throws when it reads i+1.
	 */
	private <T extends Activity> T abre(Class<T> clase, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(clase, intent).setup().get();
	}


	/**
	 * Opens the retention row form, fills its three fields and adds the row to the list.
	 */
	private static void agregaRetencion(Activity a, String impuesto, String tasa, String importe) {
		a.findViewById(R.id.agregarRetencion).performClick();
		escribe(a, R.id.impRetenido, impuesto);
		escribe(a, R.id.tasaRetencion, tasa);
		escribe(a, R.id.importeRetencion, importe);
		a.findViewById(R.id.btnAgregarRetencion).performClick();
	}

	@Test
	public void impuestosNuevosRegresanDosRetencionesConSuTotal() {
		ActivityComplementoImpuestos a = abre(ActivityComplementoImpuestos.class, "NUEVO", "");
		agregaRetencion(a, "ISN", "2", "20");
		agregaRetencion(a, "Cedular", "1.5", "15");
		a.findViewById(R.id.button1).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		ImpuestoLocal impuesto = gson.fromJson(shadowOf(a).getResultIntent().getStringExtra("IMPUESTO"), ImpuestoLocal.class);
		assertEquals(2, impuesto.getRetencionesLocales().size());
		assertEquals("Cedular", impuesto.getRetencionesLocales().get(1).getImpLocRetenido());
		// The total is the sum of the row amounts: 20 + 15 = 35.
		assertEquals(35.0, impuesto.getTotaldeRetenciones(), 0.001);
		assertEquals(0, impuesto.getTrasladosLocales().size());
		// The result carries version "1.0" even though the test never typed one.
		assertEquals("1.0", impuesto.getVersion());
	}

	@Test
	public void impuestoEditadoConservaSuIndice() {
		ImpuestoLocal previo = gson.fromJson("{\"version\":\"1.0\",\"RetencionesLocales\":[{\"ImpLocRetenido\":\"ISN\","
				+ "\"TasadeRetencion\":2.0,\"Importe\":20.0}],\"TrasladosLocales\":[]}", ImpuestoLocal.class);
		// Id 3 is set after parsing so the test can check that the editor keeps it.
		previo.setId(3);
		ActivityComplementoImpuestos a = abre(ActivityComplementoImpuestos.class, "EDITAR", "", "IMPUESTO", gson.toJson(previo));
		a.findViewById(R.id.agregarTraslado).performClick();
		escribe(a, R.id.impTrasladado, "Hospedaje");
		escribe(a, R.id.tasaTraslado, "3");
		escribe(a, R.id.importeTraslado, "30");
		a.findViewById(R.id.btnAgregarTraslado).performClick();
		a.findViewById(R.id.button1).performClick();

		ImpuestoLocal impuesto = gson.fromJson(shadowOf(a).getResultIntent().getStringExtra("IMPUESTO"), ImpuestoLocal.class);
		// The id survives the edit, so the caller can replace the matching entry.
		assertEquals(3, impuesto.getId());
		assertEquals(1, impuesto.getRetencionesLocales().size());
		// The existing retention is kept, and the transfer total comes from the single new row:
		// 30.
		assertEquals(30.0, impuesto.getTotaldeTraslados(), 0.001);
	}

	@Test
	public void impuestosDelPerfilSinTasaNoSeGuardan() {
		// Opened without extras, the editor saves to the database instead of returning JSON.
		ActivityComplementoImpuestos a = abre(ActivityComplementoImpuestos.class);
		escribe(a, R.id.impRetenido, "ISN");
		escribe(a, R.id.importeRetencion, "20");
		escribe(a, R.id.impTrasladado, "Hospedaje");
		escribe(a, R.id.tasaTraslado, "3");
		escribe(a, R.id.importeTraslado, "30");
		a.findViewById(R.id.button1).performClick();

		// The missing retention rate blocks the save and keeps the editor open.
		assertNotNull(((EditText) a.findViewById(R.id.tasaRetencion)).getError());
		assertFalse(a.isFinishing());
		escribe(a, R.id.tasaRetencion, "2");
		a.findViewById(R.id.button1).performClick();
		assertTrue(a.isFinishing());
		DB_Handler db = new DB_Handler(a);
		RetLocal guardada = new RetLocal();
		// Both the retention row and the tax summary are stored as record 1; the totals come from
		// the one retention (20) and the one transfer (30).
		db.read(1, guardada);
		assertEquals("ISN", guardada.getImpLocRetenido());
		assertEquals(2.0, guardada.getTasadeRetencion(), 0.001);
		ImpuestoLocal impuesto = new ImpuestoLocal();
		db.read(1, impuesto);
		assertEquals(20.0, impuesto.getTotaldeRetenciones(), 0.001);
		assertEquals(30.0, impuesto.getTotaldeTraslados(), 0.001);
	}

	@Test
	public void notariosDelPerfilSeGuardanEnElRegistroUno() {
		ActivityComplementoNotarios a = abre(ActivityComplementoNotarios.class);
		escribe(a, R.id.numero, "1234");
		escribe(a, R.id.fecha, "05/03/2024");
		escribe(a, R.id.monto, "1500000");
		escribe(a, R.id.subtotal, "1293103.45");
		escribe(a, R.id.iva, "206896.55");
		escribe(a, R.id.notaria, "17");
		escribe(a, R.id.entidad, "09");
		a.findViewById(R.id.button1).performClick();
		// Only the CURP is flagged; an empty adscripción passes validation.
		assertNotNull(((EditText) a.findViewById(R.id.curp)).getError());
		assertNull(((EditText) a.findViewById(R.id.adscripcion)).getError());

		escribe(a, R.id.curp, "PEPJ800101HDFRRN09");
		a.findViewById(R.id.button1).performClick();
		ComplementoNotarios guardado = new ComplementoNotarios();
		new DB_Handler(a).read(1, guardado);
		// The instrument number is stored as the int 1234 and the amount as a double.
		assertEquals(1234, guardado.getDatosOperacion().getNumInstrumentoNotarial());
		assertEquals(1500000.0, guardado.getDatosOperacion().getMontoOperacion(), 0.001);
		assertEquals("PEPJ800101HDFRRN09", guardado.getDatosNotario().getCURP());
		assertEquals(17, guardado.getDatosNotario().getNumNotaria());
	}

	@Test
	public void notarioEditadoRegresaComoNotarios() {
		// Opened with "NUEVO", this editor returns its JSON instead of saving it, despite the
		// variable's name.
		ActivityComplementoNotarios perfil = abre(ActivityComplementoNotarios.class, "NUEVO", "");
		escribe(perfil, R.id.numero, "99");
		for (int id : new int[] { R.id.monto, R.id.subtotal, R.id.iva, R.id.notaria })
			escribe(perfil, id, "1");
		escribe(perfil, R.id.curp, "PEPJ800101HDFRRN09");
		escribe(perfil, R.id.entidad, "09");
		perfil.findViewById(R.id.button1).performClick();
		ComplementoNotarios notario = gson.fromJson(shadowOf(perfil).getResultIntent().getStringExtra("NOTARIOS"), ComplementoNotarios.class);
		// Id 0 is set before editing so the check below can show that the edit keeps it.
		notario.setId(0);

		// The notary goes in under "NOTARIO", but the edited result comes back under "NOTARIOS".
		ActivityComplementoNotarios a = abre(ActivityComplementoNotarios.class, "EDITAR", "", "NOTARIO", gson.toJson(notario));
		assertEquals("99", ((EditText) a.findViewById(R.id.numero)).getText().toString());
		escribe(a, R.id.notaria, "21");
		a.findViewById(R.id.button1).performClick();
		ComplementoNotarios editado = gson.fromJson(shadowOf(a).getResultIntent().getStringExtra("NOTARIOS"), ComplementoNotarios.class);
		assertEquals(0, editado.getId());
		assertEquals(21, editado.getDatosNotario().getNumNotaria());
		assertEquals(99, editado.getDatosOperacion().getNumInstrumentoNotarial());
	}

	@Test
	public void donatariaNuevaRegresaSuAutorizacion() {
		ActivityComplementoDonatarias a = abre(ActivityComplementoDonatarias.class, "NUEVO", "");
		escribe(a, R.id.aut, "600-12345");
		a.findViewById(R.id.button1).performClick();
		// The legend is required: with only the authorization number filled, the save stops on
		// that field.
		assertNotNull(((EditText) a.findViewById(R.id.leyenda)).getError());

		escribe(a, R.id.leyenda, "Donativo deducible");
		// An unpadded date such as "5/3/2024" is still accepted and yields a non-null
		// authorization date.
		escribe(a, R.id.fecha, "5/3/2024");
		a.findViewById(R.id.button1).performClick();
		ComplementoDonatarias donataria = gson.fromJson(shadowOf(a).getResultIntent().getStringExtra("DONATARIA"), ComplementoDonatarias.class);
		assertEquals("600-12345", donataria.getNoAutorizacion());
		assertEquals("Donativo deducible", donataria.getLeyenda());
		assertNotNull(donataria.getFechaAutorizacion());
	}
}
