/*
 * Exercises the side menu's client and product lists end to end against the test web service. A
 * row is first created on the server, the list is opened by its drawer position (8 for clients, 9
 * for products) and reloaded until that row shows. Adding and editing go through edita, which
 * drives the one editor activity started for result. Search, (in)activation and deletion use
 * SeccionesTest helpers that read its static drawer, so seccion must run before them. Each check
 * reads the server catalog back through consulta.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.accion;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.drawer;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.refresca;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.renglon;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.seccion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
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
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SearchView;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.NuevoCliente;
import mx.com.soltatix.iofacturo.actividades.NuevoProducto;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.webservice.CoreWS;

/**
 * J15, J16: las listas de clientes y productos del menú lateral: lo dado de alta en el servidor llega
 * al recargar; agregar y editar (un solo editor por toque), buscar, (in)activar y borrar llegan al
 * servidor.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesProductosTest {

	/**
	 * The application of the current test, used for the session, the preferences and the token.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void clientes() throws Exception {
		// The returned RFC identifies the company whose catalogs consulta reads.
		String rfc = PruebaWS.sesion(app);
		// Web method 5 takes a client row, so the list only shows it after the reload below.
		altaEnServidor(5, new JSONObject().put("RFCReceptor", "BBB010101AB1").put("NombreRazonSocial", "Beta")
				.put("IdEstadoCliente", 1).put("IdMetodoPago", 1).put("Pais", "México"));
		BaseListFragment lista = seccion(8);
		refresca(lista);
		renglon(lista, "BBB010101AB1");

		int[] campos = {R.id.rfc, R.id.razonSocial, R.id.pais};
		shadowOf(drawer).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
		edita(lista, NuevoCliente.class, campos, "AAA010101AAA", "Alfa", "México");
		// Polls until the server holds Beta plus the new Alfa, since saving finishes off the main
		// thread.
		PruebaWS.espera(() -> consulta(rfc, "Clientes").size() == 2);
		// Tapping an existing row opens the same editor, so edita works for both adding and
		// editing.
		renglon(lista, "AAA010101AAA").performClick();
		edita(lista, NuevoCliente.class, campos, "AAA010101AAA", "Alfa Dos", "México");
		PruebaWS.espera(() -> consulta(rfc, "Clientes").toString().contains("Alfa Dos"));

		// Two rows remain for "beta", headers included, so the filter ignores case.
		busca(lista, "beta", 2);
		accion(lista, "BBB010101AB1", R.id.action_inactivar);
		// The server catalog is serialized as JSON without spaces, which is what makes this text
		// match.
		assertTrue(consulta(rfc, "Clientes").toString().contains("\"IdEstadoCliente\":0"));
		accion(lista, "AAA010101AAA", R.id.action_borrar);
		assertEquals(1, consulta(rfc, "Clientes").size());
		assertEquals("Beta", consulta(rfc, "Clientes").get(0).getAsJsonObject().get("NombreRazonSocial").getAsString());
	}

	@Test
	public void productos() throws Exception {
		String rfc = PruebaWS.sesion(app);
		altaEnServidor(9, new JSONObject().put("IdProducto", "L1").put("DescProducto", "Lápiz").put("IdEstadoProducto", 1)
				.put("PrecioProducto", 5).put("UnidadMedida", "Pieza").put("IdValorImpuesto", 3));
		BaseListFragment lista = seccion(9);
		refresca(lista);
		renglon(lista, "Lápiz");

		int[] campos = {R.id.clave, R.id.descripcion, R.id.precio};
		shadowOf(drawer).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
		edita(lista, NuevoProducto.class, campos, "G1", "Goma", "3.5");
		PruebaWS.espera(() -> consulta(rfc, "Productos").size() == 2);
		renglon(lista, "Goma").performClick();
		edita(lista, NuevoProducto.class, campos, "G1", "Goma", "4");
		// The new price reaches the server catalog as 4.0.
		PruebaWS.espera(() -> consulta(rfc, "Productos").toString().contains("4.0"));

		busca(lista, "L1", 2);
		accion(lista, "Lápiz", R.id.action_inactivar);
		assertTrue(consulta(rfc, "Productos").toString().contains("\"IdEstadoProducto\":0"));
		accion(lista, "Lápiz", R.id.action_activar);
		// Goma keeps its state, so no product is left with state 0 once Lápiz is reactivated.
		assertFalse(consulta(rfc, "Productos").toString().contains("\"IdEstadoProducto\":0"));
		accion(lista, "Goma", R.id.action_borrar);
		assertEquals(1, consulta(rfc, "Productos").size());
	}

	@Test
	public void sinPermisosNoSeAgregaNiSeBorra() throws Exception {
		String rfc = PruebaWS.sesion(app);
		// Both permissions are off, so add and delete should show a permissions notice instead of
		// acting.
		app.getSharedPreferences("preferencias", 0).edit().putBoolean("pref_p_agregar", false).putBoolean("pref_p_borrar", false).commit();
		// Only key and description are sent, which is enough for the row to be listed by its
		// description.
		altaEnServidor(9, new JSONObject().put("IdProducto", "L1").put("DescProducto", "Lápiz"));
		BaseListFragment lista = seccion(9);
		refresca(lista);
		shadowOf(drawer).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
		// No editor is queued for result.
		assertNull(shadowOf(drawer).getNextStartedActivityForResult());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("permisos"));
		renglon(lista, "Lápiz").performLongClick();
		lista.mActionMode.getMenu().performIdentifierAction(R.id.action_borrar, 0);
		// The delete is confirmed so the permission check runs on the action itself, not on the
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("permisos"));
		assertEquals(1, consulta(rfc, "Productos").size());
		// Waits for the row again, which fails if the list dropped it.
		renglon(lista, "Lápiz");
	}

	/** Alta hecha en el servidor por otro medio (método web 5 o 9), con el token de la sesión. */
	private void altaEnServidor(int metodo, JSONObject fila) throws Exception {
		// Entidad carries the row inside a JSON array sent as a string, together with the session
		// token.
		CoreWS.CallWebService(metodo, CoreWS.POST_TYPE, new JSONObject().put("Entidad", new JSONArray().put(fila).toString())
				.put("Token", new Usuario(app).getTOKEN()).toString(), null);
	}

	private static com.google.gson.JsonArray consulta(String rfc, String catalogo) throws Exception {
		// Reads the server's Obtener<catalog> answer and takes the array stored under the catalog
		// name.
		return PruebaWS.servidor().consulta(rfc, "Obtener" + catalogo).getAsJsonArray(catalogo);
	}

	/** El editor que abrió la lista (solo uno): llena los campos, guarda y regresa a la lista recargada. */
	private static void edita(BaseListFragment lista, Class<? extends Activity> clase, int[] campos, String... valores)
			throws Exception {
		// The adapter is kept so that its replacement by the reload can be detected by identity.
		Object antes = lista.lista.getAdapter();
		Intent intent = shadowOf(drawer).getNextStartedActivityForResult().intent;
		// Reading the queue consumes it, so a null here means one tap launched exactly one editor.
		assertNull(shadowOf(drawer).getNextStartedActivityForResult());
		Activity editor = Robolectric.buildActivity(clase, intent).setup().get();
		// Fields are filled in the order of campos, so valores needs at least as many entries.
		for (int i = 0; i < campos.length; i++)
			((EditText) editor.findViewById(campos[i])).setText(valores[i]);
		editor.findViewById(R.id.button1).performClick();
		// Returns RESULT_OK to the drawer as if the editor had finished, which triggers the list
		// reload.
		shadowOf(drawer).receiveResult(intent, Activity.RESULT_OK, null);
		PruebaWS.espera(() -> lista.lista.getAdapter() != antes);
	}

	/** Escribe en el buscador: quedan "renglones" (encabezados incluidos); al cerrarlo vuelve todo. */
	static void busca(BaseListFragment lista, String texto, int renglones) {
		// The full count is taken first so the collapsed search can be checked against it.
		int todos = lista.lista.getAdapter().getCount();
		MenuItem buscar = shadowOf(drawer).getOptionsMenu().findItem(R.id.action_search);
		buscar.expandActionView();
		((SearchView) buscar.getActionView()).setQuery(texto, false);
		assertEquals(renglones, lista.lista.getAdapter().getCount());
		buscar.collapseActionView();
		assertEquals(todos, lista.lista.getAdapter().getCount());
	}
}
