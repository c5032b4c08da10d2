package mx.com.soltatix.iofacturo.actividades.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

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
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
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

	Application app = RuntimeEnvironment.getApplication();
	static DrawerActivity drawer;

	@Test
	public void clientes() throws Exception {
		String rfc = PruebaWS.sesion(app);
		altaEnServidor(5, new JSONObject().put("RFCReceptor", "BBB010101AB1").put("NombreRazonSocial", "Beta")
				.put("IdEstadoCliente", 1).put("IdMetodoPago", 1).put("Pais", "México"));
		BaseListFragment lista = seccion(8);
		refresca(lista);
		renglon(lista, "BBB010101AB1");

		int[] campos = {R.id.rfc, R.id.razonSocial, R.id.pais};
		shadowOf(drawer).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
		edita(lista, NuevoCliente.class, campos, "AAA010101AAA", "Alfa", "México");
		PruebaWS.espera(() -> consulta(rfc, "Clientes").size() == 2);
		renglon(lista, "AAA010101AAA").performClick();
		edita(lista, NuevoCliente.class, campos, "AAA010101AAA", "Alfa Dos", "México");
		PruebaWS.espera(() -> consulta(rfc, "Clientes").toString().contains("Alfa Dos"));

		busca(lista, "beta", 2);
		accion(lista, "BBB010101AB1", R.id.action_inactivar);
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
		PruebaWS.espera(() -> consulta(rfc, "Productos").toString().contains("4.0"));

		busca(lista, "L1", 2);
		accion(lista, "Lápiz", R.id.action_inactivar);
		assertTrue(consulta(rfc, "Productos").toString().contains("\"IdEstadoProducto\":0"));
		accion(lista, "Lápiz", R.id.action_activar);
		assertFalse(consulta(rfc, "Productos").toString().contains("\"IdEstadoProducto\":0"));
		accion(lista, "Goma", R.id.action_borrar);
		assertEquals(1, consulta(rfc, "Productos").size());
	}

	/** Alta hecha en el servidor por otro medio (método web 5 o 9), con el token de la sesión. */
	private void altaEnServidor(int metodo, JSONObject fila) throws Exception {
		CoreWS.CallWebService(metodo, CoreWS.POST_TYPE, new JSONObject().put("Entidad", new JSONArray().put(fila).toString())
				.put("Token", new Usuario(app).getTOKEN()).toString(), null);
	}

	private static com.google.gson.JsonArray consulta(String rfc, String catalogo) throws Exception {
		return PruebaWS.servidor().consulta(rfc, "Obtener" + catalogo).getAsJsonArray(catalogo);
	}

	/** El editor que abrió la lista (solo uno): llena los campos, guarda y regresa a la lista recargada. */
	private static void edita(BaseListFragment lista, Class<? extends Activity> clase, int[] campos, String... valores)
			throws Exception {
		Object antes = lista.lista.getAdapter();
		Intent intent = shadowOf(drawer).getNextStartedActivityForResult().intent;
		assertNull(shadowOf(drawer).getNextStartedActivityForResult());
		Activity editor = Robolectric.buildActivity(clase, intent).setup().get();
		for (int i = 0; i < campos.length; i++)
			((EditText) editor.findViewById(campos[i])).setText(valores[i]);
		editor.findViewById(R.id.button1).performClick();
		shadowOf(drawer).receiveResult(intent, Activity.RESULT_OK, null);
		PruebaWS.espera(() -> lista.lista.getAdapter() != antes);
	}

	/** Escribe en el buscador: quedan "renglones" (encabezados incluidos); al cerrarlo vuelve todo. */
	private static void busca(BaseListFragment lista, String texto, int renglones) {
		int todos = lista.lista.getAdapter().getCount();
		MenuItem buscar = shadowOf(drawer).getOptionsMenu().findItem(R.id.action_search);
		buscar.expandActionView();
		((SearchView) buscar.getActionView()).setQuery(texto, false);
		assertEquals(renglones, lista.lista.getAdapter().getCount());
		buscar.collapseActionView();
		assertEquals(todos, lista.lista.getAdapter().getCount());
	}

	/** Inicia el menú lateral, toca la posición dada y regresa la lista que queda en el contenedor. */
	static BaseListFragment seccion(int posicion) throws Exception {
		drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
		menu.performItemClick(menu.getChildAt(posicion), posicion, posicion);
		PruebaWS.espera(() -> drawer.findViewById(R.id.BaseList) != null
				&& ((ListView) drawer.findViewById(R.id.BaseList)).getAdapter() != null);
		return (BaseListFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Desliza la lista hacia abajo (su OnRefreshListener) y espera la recarga. */
	static void refresca(BaseListFragment lista) throws Exception {
		Field escucha = SwipeRefreshLayout.class.getDeclaredField("mListener");
		escucha.setAccessible(true);
		lista.lista.setAdapter(null);
		((SwipeRefreshLayout.OnRefreshListener) escucha.get(lista.getView().findViewById(R.id.swipe_container))).onRefresh();
		PruebaWS.espera(() -> lista.lista.getAdapter() != null);
	}

	/** El renglón cuyo título (o estado) es el texto dado (espera a que aparezca). */
	static View renglon(BaseListFragment lista, String texto) throws Exception {
		View[] hallado = new View[1];
		PruebaWS.espera(() -> {
			for (int i = 0; i < lista.lista.getChildCount(); i++)
				for (int id : new int[] {R.id.textView1, R.id.Emisor_Dir1}) {
					TextView t = (TextView) lista.lista.getChildAt(i).findViewById(id);
					if (t != null && t.getText().toString().equals(texto))
						hallado[0] = lista.lista.getChildAt(i);
				}
			return hallado[0] != null;
		});
		return hallado[0];
	}

	/**
	 * Mantiene oprimido el renglón, elige la acción de la barra contextual (y confirma si es borrar)
	 * y espera a que la lista se recargue tras la llamada al servidor.
	 */
	static void accion(BaseListFragment lista, String titulo, int accion) throws Exception {
		Object antes = lista.lista.getAdapter();
		renglon(lista, titulo).performLongClick();
		lista.mActionMode.getMenu().performIdentifierAction(accion, 0);
		shadowOf(Looper.getMainLooper()).idle();
		if (accion == R.id.action_borrar)
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PruebaWS.espera(() -> lista.lista.getAdapter() != antes);
	}
}
