/*
 * Exercises the client, product and series editors, opening each one with the same intent its list
 * screen uses. Results are checked both on the replacement server, through remotos, and in the
 * local database, through locales. prepara runs before every test and fetches the server, the
 * application context and the RFC of a new session. Saves reach the server asynchronously, so each
 * check polls with PruebaWS.espera before it reads. The rejection tests check the field errors,
 * that the activity stays open and that no local row was written.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;

/**
 * Catálogos: cliente (alta, edición y rechazo), producto y serie, guardados en la base local y en el
 * servidor de reemplazo; cada editor se abre como lo abren sus listas.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogosTest {

	/**
	 * Replacement server queried by remotos; prepara takes it from PruebaWS.
	 */
	private ServidorWS servidor;
	private Context app;
	/**
	 * RFC of the session company, which keys every server query.
	 */
	private String rfc;

	@Before
	public void prepara() throws Exception {
		servidor = PruebaWS.servidor();
		app = RuntimeEnvironment.getApplication();
		rfc = PruebaWS.sesion(app);
	}


	/** La lista que contesta el servidor para la empresa, p. ej. ("ObtenerClientes", "Clientes"). */
	private JsonArray remotos(String metodo, String lista) {
		return servidor.consulta(rfc, metodo).getAsJsonArray(lista);
	}

	/**
	 * The list is seeded with one instance so DB_Handler.readAll knows which type to read. Callers
	 * use the returned list, and the tests expect size 0 when nothing was stored. The method is
	 * package-private and static because AsistenteTest and CertificadosTest reuse it.
	 */
	static List<DB_Object> locales(Context contexto, DB_Object tipo) {
		List<DB_Object> lista = new ArrayList<DB_Object>();
		lista.add(tipo);
		new DB_Handler(contexto).readAll(lista);
		return lista;
	}

	@Test
	public void creaYEditaUnCliente() throws Exception {
		// Alta: Clientes.accionAgregar abre el editor sin extras
		NuevoCliente alta = Robolectric.buildActivity(NuevoCliente.class, new Intent(app, NuevoCliente.class)).setup().get();
		escribe(alta, R.id.rfc, "LOAA800101AB1");
		escribe(alta, R.id.razonSocial, "Ana López Arriaga");
		escribe(alta, R.id.correo, "ana@cliente.mx");
		escribe(alta, R.id.pais, "México");
		escribe(alta, R.id.codigoPostal, "64000");
		alta.findViewById(R.id.button1).performClick();
		// Finishing right after the click means validation passed and the save started.
		assertTrue(alta.isFinishing());
		PruebaWS.espera(() -> remotos("ObtenerClientes", "Clientes").size() == 1);
		JsonObject remoto = remotos("ObtenerClientes", "Clientes").get(0).getAsJsonObject();
		assertEquals("LOAA800101AB1", remoto.get("RFCReceptor").getAsString());
		assertEquals("64000", remoto.get("CodigoPostal").getAsString());
		// The local row's getSincronizar flag turns false once the server has answered; only then
		// is the remote id compared below filled in.
		PruebaWS.espera(() -> !locales(app, new Cliente()).get(0).getSincronizar());
		Cliente cliente = (Cliente) locales(app, new Cliente()).get(0);
		assertEquals(remoto.get("IdCliente").getAsInt(), cliente.getIdRemoto());

		// Edición: Clientes.accionClickFila manda el cliente en JSON como "CLIENTE"
		Intent intent = new Intent(app, NuevoCliente.class).putExtra("CLIENTE", new Gson().toJson(cliente));
		NuevoCliente edicion = Robolectric.buildActivity(NuevoCliente.class, intent).setup().get();
		// The prefilled postal code shows that the JSON was read back into the form.
		assertEquals("64000", ((EditText) edicion.findViewById(R.id.codigoPostal)).getText().toString());
		escribe(edicion, R.id.razonSocial, "Ana López de Garza");
		edicion.findViewById(R.id.button1).performClick();
		assertTrue(edicion.isFinishing());
		PruebaWS.espera(() -> remotos("ObtenerClientes", "Clientes").get(0).getAsJsonObject()
				.get("NombreRazonSocial").getAsString().equals("Ana López de Garza"));
		// One server row and one local row after the edit show that the client was updated in
		// place, not added again.
		assertEquals(1, remotos("ObtenerClientes", "Clientes").size());
		List<DB_Object> clientes = locales(app, new Cliente());
		assertEquals(1, clientes.size());
		assertEquals("Ana López de Garza", ((Cliente) clientes.get(0)).getNombre());
	}

	@Test
	public void rechazaUnClienteIncompleto() throws Exception {
		NuevoCliente alta = Robolectric.buildActivity(NuevoCliente.class, new Intent(app, NuevoCliente.class)).setup().get();
		escribe(alta, R.id.razonSocial, "Sin RFC");
		// Three digits fail the five-digit rule, whose message is matched by "5 d" below.
		escribe(alta, R.id.codigoPostal, "640");
		((Spinner) alta.findViewById(R.id.metodo)).setSelection(3);
		// Every problem is flagged in one click: the missing RFC and country, the short postal
		// code and the empty digits that method 3 needs.
		alta.findViewById(R.id.button1).performClick();
		assertFalse(alta.isFinishing());
		assertEquals("Este campo es obligatorio", ((EditText) alta.findViewById(R.id.rfc)).getError().toString());
		assertEquals("Este campo es obligatorio", ((EditText) alta.findViewById(R.id.pais)).getError().toString());
		assertTrue(((EditText) alta.findViewById(R.id.codigoPostal)).getError().toString().contains("5 d"));
		assertTrue(((EditText) alta.findViewById(R.id.digitos)).getError() != null);
		// After a rejected save the local client table stays empty.
		assertEquals(0, locales(app, new Cliente()).size());
	}

	@Test
	public void creaUnProductoConUnidadEImpuesto() throws Exception {
		// Productos.accionAgregar / ListaProductos.accionAgregar: sin extras, petición 0
		NuevoProducto alta = Robolectric.buildActivity(NuevoProducto.class, new Intent(app, NuevoProducto.class)).setup().get();
		escribe(alta, R.id.clave, "TOR-34");
		// La descripción termina en la marca de pulgadas
		escribe(alta, R.id.descripcion, "Tuerca grado 5 de 1/2\"");
		escribe(alta, R.id.precio, "12.5");
		((Spinner) alta.findViewById(R.id.unidadSpinner)).setSelection(3);
		((Spinner) alta.findViewById(R.id.impuesto)).setSelection(1);
		alta.findViewById(R.id.button1).performClick();
		// A finished activity means the price and both spinner choices passed validation.
		assertTrue(alta.isFinishing());
		PruebaWS.espera(() -> remotos("ObtenerProductos", "Productos").size() == 1);
		JsonObject remoto = remotos("ObtenerProductos", "Productos").get(0).getAsJsonObject();
		assertEquals("TOR-34", remoto.get("IdProducto").getAsString());
		assertEquals("Tuerca grado 5 de 1/2\"", remoto.get("DescProducto").getAsString());
		// Unit spinner position 3 is sent to the server as the text "Kilogramo".
		assertEquals("Kilogramo", remoto.get("UnidadMedida").getAsString());
		// Tax spinner position 1 is sent as IdValorImpuesto 7, while the local product below keeps
		// 1.
		assertEquals(7, remoto.get("IdValorImpuesto").getAsInt());
		// A delta of 0 demands that 12.5 arrives exactly.
		assertEquals(12.5, remoto.get("PrecioProducto").getAsDouble(), 0);
		Producto producto = (Producto) locales(app, new Producto()).get(0);
		assertEquals("Kilogramo", producto.getUnidad());
		assertEquals(1f, producto.getImpuesto(), 0f);
	}

	@Test
	public void rechazaUnProductoConPrecioSinNumero() throws Exception {
		NuevoProducto alta = Robolectric.buildActivity(NuevoProducto.class, new Intent(app, NuevoProducto.class)).setup().get();
		escribe(alta, R.id.clave, "TOR-35");
		escribe(alta, R.id.descripcion, "Tuerca grado 8");
		// Sólo el punto decimal, como queda al empezar a escribir ".5"
		escribe(alta, R.id.precio, ".");
		alta.findViewById(R.id.button1).performClick();
		assertFalse(alta.isFinishing());
		// "." alone is not a number, so the price gets "Valor no válido" and nothing is stored.
		assertEquals("Valor no válido", ((EditText) alta.findViewById(R.id.precio)).getError().toString());
		assertEquals(0, locales(app, new Producto()).size());
	}

	@Test
	public void editaUnaSerie() throws Exception {
		// El alta (MP_Series.accionAgregar) ya la corre MP_SeriesTest; aquí la edición
		NuevaSerie alta = Robolectric.buildActivity(NuevaSerie.class, new Intent(app, NuevaSerie.class)).setup().get();
		escribe(alta, R.id.serie, "A");
		escribe(alta, R.id.folio, "100");
		alta.findViewById(R.id.button1).performClick();
		// Waits until the local series has its remote id, so the edit updates the server's row
		// instead of creating one.
		PruebaWS.espera(() -> locales(app, new Serie()).get(0).getIdRemoto() > 0);

		// MP_Series.accionClickFila manda la serie como "SERIE", petición 0
		Intent intent = new Intent(app, NuevaSerie.class).putExtra("SERIE", locales(app, new Serie()).get(0));
		NuevaSerie edicion = Robolectric.buildActivity(NuevaSerie.class, intent).setup().get();
		assertEquals("100", ((EditText) edicion.findViewById(R.id.folio)).getText().toString());
		escribe(edicion, R.id.folio, "250");
		edicion.findViewById(R.id.button1).performClick();
		// The series editor reports RESULT_OK to the list that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(edicion).getResultCode());
		PruebaWS.espera(() -> remotos("ObtenerSeriesFolios", "SeriesFolios").get(0).getAsJsonObject()
				.get("FolioActual").getAsString().equals("250"));
		// One series on each side shows that changing the folio replaced the row instead of adding
		// one.
		assertEquals(1, remotos("ObtenerSeriesFolios", "SeriesFolios").size());
		assertEquals(1, locales(app, new Serie()).size());
	}
}
