/*
 * Robolectric tests that fill the company-data screens through their views, then check both the
 * local stores read back from the Context (Empresa, DatosAdicionales) and the copy held by the
 * stub web-service server from PruebaWS. Each test except the preview one first opens a session
 * with PruebaWS.sesion, whose returned RFC keys every server query. prepara runs before each test
 * and gets the stub server and the application context. Uploads happen in the background, so the
 * tests poll with PruebaWS.espera until the local store's sincronzar() returns false before
 * querying the server.
 */
package mx.com.soltatix.iofacturo.actividades;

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

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Datos de la empresa: domicilio fiscal y datos adicionales (guardados en las preferencias y en el
 * servidor), planes de la cuenta y la vista previa; cada pantalla se abre como la abren MiPerfil,
 * PanelPrincipal y NuevoComprobante.
 */
@RunWith(RobolectricTestRunner.class)
public class EmpresaTest {

	/**
	 * Stub server shared by the tests; set in prepara and read with consulta(rfc, operation).
	 */
	private ServidorWS servidor;
	private Context app;
	/**
	 * Set by each test from PruebaWS.sesion; stays null in vistaPreviaMuestraElHtml, which opens
	 * no session.
	 */
	private String rfc;

	@Before
	public void prepara() throws Exception {
		servidor = PruebaWS.servidor();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void guardaElDomicilioFiscal() throws Exception {
		rfc = PruebaWS.sesion(app);
		// MiPerfil fila 0: startActivity sin extras; la pantalla sigue abierta al guardar
		Domicilio pantalla = Robolectric.buildActivity(Domicilio.class, new Intent(app, Domicilio.class)).setup().get();
		// campos and valores are parallel arrays: entry i of valores is typed into view campos[i],
		// so both must keep the same length and order.
		int[] campos = {R.id.razon, R.id.comercial, R.id.contacto, R.id.fijoNumero, R.id.correo, R.id.pais,
				R.id.municipio, R.id.colonia, R.id.calle, R.id.codigoPostal};
		String[] valores = {"Tornillos del Norte SA de CV", "Tornillos", "Admin", "8183001234", "admin@empresa.mx",
				"México", "Monterrey", "Centro", "Zaragoza", "6400"};
		for (int i = 0; i < campos.length; i++)
			PruebaWS.escribe(pantalla, campos[i], valores[i]);
		((Spinner) pantalla.findViewById(R.id.regimen)).setSelection(2);
		((Spinner) pantalla.findViewById(R.id.estado)).setSelection(18);
		// Código postal de 4 dígitos: se rechaza y no se guarda nada
		pantalla.findViewById(R.id.button1).performClick();
		// Calle is still empty after the first click, showing the four-digit postal code stopped
		// the save before anything reached Empresa.
		assertEquals("", new Empresa(app).getCalle());

		PruebaWS.escribe(pantalla, R.id.codigoPostal, "64000");
		pantalla.findViewById(R.id.button1).performClick();
		// Saving leaves Domicilio open, as the comment above the screen's creation says.
		assertFalse(pantalla.isFinishing());
		assertEquals("Zaragoza", new Empresa(app).getCalle());
		// Waits for the background upload so the server query below sees the saved address.
		PruebaWS.espera(() -> !new Empresa(app).sincronzar());
		JsonObject remota = servidor.consulta(rfc, "ObtenerDomicilio").getAsJsonObject("Empresa");
		assertEquals("Tornillos del Norte SA de CV", remota.get("NombreRazonSocial").getAsString());
		assertEquals("64000", remota.get("CodigoPostal").getAsString());
		// Spinner positions are zero-based and the server ids checked are one higher: position 2
		// gives IdRegimenFiscal 3, position 18 gives IdEstadoRepublica 19.
		assertEquals(3, remota.get("IdRegimenFiscal").getAsInt());
		assertEquals(19, remota.get("IdEstadoRepublica").getAsInt());
	}

	@Test
	public void guardaLosDatosAdicionales() throws Exception {
		rfc = PruebaWS.sesion(app);
		// MiPerfil fila 6: startActivity sin extras
		MP_DatosAdicionales pantalla = Robolectric.buildActivity(MP_DatosAdicionales.class,
				new Intent(app, MP_DatosAdicionales.class)).setup().get();
		PruebaWS.escribe(pantalla, R.id.enca, "Tornillos del Norte");
		PruebaWS.escribe(pantalla, R.id.pie, "Gracias por su compra");
		((CheckBox) pantalla.findViewById(R.id.activar)).setChecked(true);
		pantalla.findViewById(R.id.button1).performClick();
		assertEquals("Gracias por su compra", new DatosAdicionales(app).getPie());
		PruebaWS.espera(() -> !new DatosAdicionales(app).sincronzar());
		JsonObject remotos = servidor.consulta(rfc, "ObtenerDatosAdicionales").getAsJsonObject("DatosAdicionales");
		assertEquals("Tornillos del Norte", remotos.get("Encabezado").getAsString());
		assertEquals("Gracias por su compra", remotos.get("PiePagina").getAsString());
		// The checked activar box reaches the server as Preferencia 1.
		assertEquals(1, remotos.get("Preferencia").getAsInt());
	}

	@Test
	public void muestraLosPlanesDeLaCuenta() throws Exception {
		rfc = PruebaWS.sesion(app);
		// PanelPrincipal: startActivity sin extras
		Planes sinPlanes = Robolectric.buildActivity(Planes.class, new Intent(app, Planes.class)).setup().get();
		ListView lista = (ListView) sinPlanes.findViewById(R.id.BaseList);
		// With no plans the adapter holds a single plain string item, the placeholder message,
		// rather than plan rows.
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("No tienes planes contratados", lista.getAdapter().getItem(0));

		// The plan is added only on the server; the test logs in again (code 1, the success code
		// asserted across these tests) before reopening Planes, and the reopened screen shows it.
		assertTrue(servidor.agregarPaquete(rfc, "Plan 100 timbres", "01/01/2024", "31/12/2099"));
		assertEquals(1, ManejadorWS.logIn("Admin", rfc, servidor.contrasenaTemporal(rfc), app).getCodigo());
		Planes planes = Robolectric.buildActivity(Planes.class, new Intent(app, Planes.class)).setup().get();
		lista = (ListView) planes.findViewById(R.id.BaseList);
		assertEquals(1, lista.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, so the row's text views can be read
		// without laying out the ListView.
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("Plan 100 timbres", ((TextView) fila.findViewById(R.id.titulo)).getText().toString());
		assertEquals("Fin de vigencia: 31/12/2099", ((TextView) fila.findViewById(R.id.fin)).getText().toString());
	}

	@Test
	public void vistaPreviaMuestraElHtml() {
		// NuevoComprobante.VistaPreviaTask / Comprobantes: extras HTML y COMPROBANTE
		String html = "<html><body><h1>Factura A-100</h1></body></html>";
		// Needs no session: the screen gets everything from the HTML and COMPROBANTE extras, the
		// latter an empty JSON object here.
		Intent intent = new Intent(app, VistaPrevia.class).putExtra("HTML", html).putExtra("COMPROBANTE", "{}");
		VistaPrevia pantalla = Robolectric.buildActivity(VistaPrevia.class, intent).setup().get();
		WebView web = (WebView) pantalla.findViewById(R.id.webView1);
		// The WebView shadow records the last loadDataWithBaseURL call, so both the data and the
		// MIME type passed can be checked.
		assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
	}
}
