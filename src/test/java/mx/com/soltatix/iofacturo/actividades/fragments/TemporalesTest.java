/*
 * Each test signs in and prepares the company (preparaEmpresa), builds two invoice screens with
 * one concept each (nuevo), and saves them from the menu (guarda). It then opens a list section
 * through the SeccionesTest helpers, reopens one row (abre) and acts on the other rows.
 * preparaEmpresa sets ComprobantesTest.app, which nuevo and the other helpers read, so it must run
 * first in every test.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.accion;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.renglon;
import static mx.com.soltatix.iofacturo.actividades.fragments.SeccionesTest.seccion;
import static mx.com.soltatix.iofacturo.actividades.fragments.ComprobantesTest.app;
import static mx.com.soltatix.iofacturo.actividades.fragments.ComprobantesTest.siguiente;
import static mx.com.soltatix.iofacturo.actividades.fragments.ComprobantesTest.toca;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;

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
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.ItemConcepto;
import mx.com.soltatix.iofacturo.actividades.NuevoComprobante;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * J21, J22: avances (temporales) y plantillas guardados desde la pantalla del comprobante, abiertos
 * de nuevo en ella, borrados, y los temporales timbrados desde su lista.
 */
@RunWith(RobolectricTestRunner.class)
public class TemporalesTest {

	@Test
	public void temporalesAbiertosBorradosYTimbrados() throws Exception {
		preparaEmpresa();
		// Two drafts, with no name asked. They show up as the rows "Factura comercial" and "Nota
		// de crédito" used below.
		guarda(nuevo(2), R.id.action_avance, null);
		guarda(nuevo(3), R.id.action_avance, null);
		// Section 5 lists the saved drafts. The templates test uses section 6.
		BaseListFragment lista = seccion(5);
		// Drafts reopen with edition 0. Templates reopen with 1.
		abre(lista, "Factura comercial", 0);

		// One draft is deleted and the other is stamped from the list. Both leave the list, so the
		// adapter ends with 0 entries.
		accion(lista, "Nota de crédito", R.id.action_borrar);
		accion(lista, "Factura comercial", R.id.action_timbrarcomprobantes);
		assertEquals(0, lista.lista.getAdapter().getCount());
		ComprobantesTest.enviaAhora();
	}

	@Test
	public void plantillasAbiertasYBorradas() throws Exception {
		preparaEmpresa();
		guarda(nuevo(2), R.id.action_plantilla, "Mensual");
		// A named template of type 0, deleted further down, so that only "Mensual" is reopened.
		guarda(nuevo(0), R.id.action_plantilla, "Anual");
		BaseListFragment lista = seccion(6);
		abre(lista, "Mensual", 1);

		accion(lista, "Anual", R.id.action_borrar);
		// The test expects two adapter entries after the delete, and renglon then fails unless
		// "Mensual" is still one of them.
		assertEquals(2, lista.lista.getAdapter().getCount());
		renglon(lista, "Mensual");
	}

	/** Toca el renglón: se abre la pantalla del comprobante en la edición dada, con su concepto. */
	private static void abre(BaseListFragment lista, String texto, int edicion) throws Exception {
		// toca taps the row and returns the intent it started. That intent is then used to build
		// the screen by hand.
		Intent intent = toca(renglon(lista, texto));
		// The default of -1 makes a missing extra fail the assertion instead of passing as 0.
		assertEquals(edicion, intent.getIntExtra(NuevoComprobante.INTENT_EDICION, -1));
		// Lo guardado se carga aunque las tareas de la pantalla aún no hayan corrido
		CountDownLatch tareas = PruebaWS.detenTareas();
		// setup() runs before countDown, so the saved data is loaded while the screen's tasks are
		// still held. esperaTareas then waits for the tasks before the title and concept checks.
		NuevoComprobante abierto = Robolectric.buildActivity(NuevoComprobante.class, intent).setup().get();
		tareas.countDown();
		PruebaWS.esperaTareas();
		assertEquals("Factura comercial", abierto.getTitle());
		// Exactly one row, the single concept that nuevo added.
		assertEquals(1, ((ListView) abierto.findViewById(R.id.ListaConceptos)).getAdapter().getCount());
	}

	/** Sesión con su certificado y la serie A en el servidor y en el dispositivo. */
	static void preparaEmpresa() throws Exception {
		// Stored in the static field that nuevo and the ComprobantesTest helpers use.
		app = RuntimeEnvironment.getApplication();
		ComprobantesTest.rfc = PruebaWS.sesion(app);
		// The certificate comes from the test classpath. The key is a two-byte placeholder with
		// password "clave". A code of 1 is taken as success.
		byte[] cer = TemporalesTest.class.getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer").readAllBytes();
		assertEquals(1, ManejadorWS.insertarCertificados(app, cer, new byte[] {1, 2}, "clave", true).getCodigo());
		// The series is saved in the local database before insertarSeries and the global sync run.
		new DB_Handler(app).save(new Serie("A", "1"));
		ManejadorWS.insertarSeries(app);
		ManejadorWS.sincronizacionGlobal(app);
	}

	/**
	 * "Nuevo comprobante" del menú lateral con el tipo elegido en su diálogo, a venta al público y
	 * con un concepto (dos lápices de $5) como lo regresan ListaProductos e ItemConcepto.
	 */
	static NuevoComprobante nuevo(int tipo) throws Exception {
		DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		ListView menu = (ListView) drawer.findViewById(R.id.left_drawer);
		// The drawer's "new" entry opens a dialog for choosing the document type.
		menu.performItemClick(menu.getChildAt(DrawerActivity.SECCION_NUEVO), DrawerActivity.SECCION_NUEVO, 0);
		// Cleared so that siguiente() picks up the activity started by the type choice, not an
		// earlier one.
		shadowOf(app).clearNextStartedActivities();
		// The position and the id both equal tipo.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, tipo, tipo);
		Intent intent = siguiente();
		assertEquals(tipo, intent.getIntExtra(NuevoComprobante.INTENT_TIPO, -1));
		NuevoComprobante nc = Robolectric.buildActivity(NuevoComprobante.class, intent).setup().get();
		((CheckBox) nc.findViewById(R.id.VentaPublico)).setChecked(true);
		((EditText) nc.findViewById(R.id.lugarExpedicion)).setText("Nuevo León, México");
		// This starts the concept picker for a result. The test skips the product list and builds
		// ItemConcepto with a product as JSON.
		nc.findViewById(R.id.AgregarConcepto).performClick();
		IntentForResult pedido = shadowOf(nc).getNextStartedActivityForResult();
		Producto producto = new Producto();
		producto.setNoIdentificacion("L1");
		producto.setDescripcion("Lápiz");
		producto.setUnidad("Pieza");
		producto.setValorUnitario(5);
		ItemConcepto item = Robolectric.buildActivity(ItemConcepto.class, new Intent(app, ItemConcepto.class)
				.putExtra("PRODUCTO", new Gson().toJson(producto))).setup().get();
		((EditText) item.findViewById(R.id.cantidad)).setText("2");
		item.findViewById(R.id.button1).performClick();
		String concepto = shadowOf(item).getResultIntent().getStringExtra("PRODUCTO");
		// The concept JSON is returned as the result of the original request, under the CONCEPTO
		// key.
		shadowOf(nc).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("CONCEPTO", concepto));
		return nc;
	}

	/** Elige la opción de guardar del menú (cotización, avance o plantilla) y da el nombre, si lo pide. */
	static void guarda(NuevoComprobante nc, int opcion, String nombre) {
		shadowOf(nc).clickMenuItem(opcion);
		// A null name is for options that open no naming dialog, such as drafts.
		if (nombre != null) {
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) ((ViewGroup) shadowOf(dialogo).getView()).getChildAt(1)).setText(nombre);
			dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Idles the main looper so that the save and finish posted by the click run before
		// isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nc.isFinishing());
	}
}
