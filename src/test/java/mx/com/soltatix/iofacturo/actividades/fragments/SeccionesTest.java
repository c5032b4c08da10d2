package mx.com.soltatix.iofacturo.actividades.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Cliente;

/**
 * Los atajos del panel de inicio llevan a las secciones del menú lateral. J27: Validar CFDI pide el
 * texto del QR a la aplicación lectora y lo muestra en ResultValidador; un texto de otra forma se
 * rechaza y "Validar otro código" regresa al lector. Aquí están también las ayudas de las pruebas de
 * las listas del menú lateral.
 */
@RunWith(RobolectricTestRunner.class)
public class SeccionesTest {

	static DrawerActivity drawer;

	@Test
	public void elPanelDeInicioLlevaALasSecciones() throws Exception {
		PruebaWS.sesion(RuntimeEnvironment.getApplication());
		drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		int[] botones = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
		Class<?>[] secciones = {Comprobantes.class, Cotizaciones.class, Temporales.class, Plantillas.class};
		for (int i = 0; i < botones.length; i++) {
			drawer.cambiaSeccion(DrawerActivity.SECCION_INICIO);
			shadowOf(Looper.getMainLooper()).idle();
			drawer.findViewById(botones[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// La lista termina de cargarse (dos veces: onActivityCreated y onStart) antes de volver al inicio
			PruebaWS.esperaTareas();
			assertEquals(secciones[i], drawer.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
			assertEquals(secciones[i].getSimpleName(), drawer.getTitle());
		}
		drawer.cambiaSeccion(DrawerActivity.SECCION_INICIO);
		shadowOf(Looper.getMainLooper()).idle();
		drawer.findViewById(R.id.ImageButton1).performClick();
		assertEquals("Nota de crédito", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(3));
	}

	@Test
	public void muestraElQrDeUnCfdiYRechazaOtraForma() throws Exception {
		PruebaWS.sesion(RuntimeEnvironment.getApplication());
		drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
		menu.performItemClick(menu.getChildAt(2), 2, 2);

		View resultado = lee("?re=EMP810101AB1&rr=XAXX010101000&tt=0000000116.000000&id=6F1A2B3C-0D4E-4F50-A617-28394A5B6C7D");
		assertEquals("EMP810101AB1", texto(resultado, R.id.rfcemisor));
		assertEquals("XAXX010101000", texto(resultado, R.id.rfcreceptor));
		assertEquals("0000000116.000000", texto(resultado, R.id.total));
		assertEquals("6F1A2B3C-0D4E-4F50-A617-28394A5B6C7D", texto(resultado, R.id.foliofiscal));
		assertEquals(View.GONE, resultado.findViewById(R.id.warning).getVisibility());

		resultado.findViewById(R.id.button1).performClick();
		resultado = lee("https://ejemplo.mx/factura?id=1");
		assertEquals(View.VISIBLE, resultado.findViewById(R.id.warning).getVisibility());
		assertEquals(View.GONE, resultado.findViewById(R.id.datos).getVisibility());
		assertTrue(texto(resultado, R.id.textView4).contains("QR no compatible"));
	}

	@Test
	public void cambiarDeSeccionMientrasCarganLasListasNoCierraLaAplicacion() throws Exception {
		PruebaWS.sesion(RuntimeEnvironment.getApplication());
		for (String nombre : new String[] {"Alfa", "Beta"}) {
			Cliente cliente = new Cliente();
			cliente.setRfc(nombre.toUpperCase() + "010101AB1");
			cliente.setNombre(nombre);
			cliente.setNombreCont("");
			new DB_Handler(RuntimeEnvironment.getApplication()).save(cliente);
		}
		drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		// Las cargas de las listas esperan hasta después de los cambios de sección
		CountDownLatch carga = PruebaWS.detenTareas();
		drawer.cambiaSeccion(DrawerActivity.SECCION_TEMPORALES);
		shadowOf(Looper.getMainLooper()).idle();
		drawer.cambiaSeccion(DrawerActivity.SECCION_PLANTILLAS);
		shadowOf(Looper.getMainLooper()).idle();
		// El buscador de la sección nueva se usa antes de que su lista cargue
		MenuItem buscar = shadowOf(drawer).getOptionsMenu().findItem(R.id.action_search);
		buscar.expandActionView();
		((SearchView) buscar.getActionView()).setQuery("Mensual", false);
		buscar.collapseActionView();

		// Las plantillas terminan de cargar, pero la sección cambia antes de que se muestren
		carga.countDown();
		CountDownLatch cargadas = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(cargadas::countDown);
		assertTrue(cargadas.await(15, TimeUnit.SECONDS));
		drawer.cambiaSeccion(DrawerActivity.SECCION_CLIENTES);
		drawer.getSupportFragmentManager().executePendingTransactions();
		PruebaWS.esperaTareas();
		BaseListFragment clientes = (BaseListFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(clientes instanceof Clientes);
		renglon(clientes, "BETA010101AB1");
		ClientesProductosTest.busca(clientes, "beta", 2);
	}

	/** Toca "Escanear" en Validador, contesta como la aplicación lectora y da la vista del resultado. */
	private View lee(String qr) {
		shadowOf(Looper.getMainLooper()).idle();
		Fragment validador = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(validador instanceof Validador);
		validador.getView().findViewById(R.id.button1).performClick();
		IntentForResult lector = shadowOf(drawer).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", lector.intent.getAction());
		shadowOf(drawer).receiveResult(lector.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment resultado = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(resultado instanceof ResultValidador);
		return resultado.getView();
	}

	private static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	/** Inicia el menú lateral, toca la posición dada y regresa la lista que queda en el contenedor. */
	static BaseListFragment seccion(int posicion) throws Exception {
		drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
		menu.performItemClick(menu.getChildAt(posicion), posicion, posicion);
		PruebaWS.espera(() -> drawer.findViewById(R.id.BaseList) != null
				&& ((ListView) drawer.findViewById(R.id.BaseList)).getAdapter() != null);
		PruebaWS.esperaTareas();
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
