/*
 * Drives NuevoComprobante as the menu or a saved-document list would open it. Most pickers are not
 * run: a header is clicked and the result its picker would return is delivered. Concepts and the
 * donataria complement are built by running ItemConcepto, Traslado or Retencion, and
 * ActivityComplementoDonatarias. catalogos seeds the session, series A with folio 7, branch
 * "Norte", a client with an address and optionally a certificate. It also sets db, rfc, sucursal
 * and cliente, so it must run before abre, llena or locales. The tests then stamp invoices and
 * check the XML, folio and email, save quotes, temporaries and templates and reopen them through
 * "edicion" and "json", and check previews, validation messages and editing the issuer.
 */
package mx.com.soltatix.iofacturo.actividades;

import static mx.com.soltatix.iofacturo.PruebaWS.escribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.ComplementoDonatarias;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.database.types.IOCotizaciones;
import mx.com.soltatix.iofacturo.database.types.IOPlantillas;
import mx.com.soltatix.iofacturo.database.types.IOTemporales;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * J17–J23: un comprobante armado en NuevoComprobante con los resultados que regresan sus selectores,
 * timbrado por el servidor de reemplazo, guardado como cotización, temporal o plantilla y visto.
 */
@RunWith(RobolectricTestRunner.class)
public class NuevoComprobanteTest {

	Application app = RuntimeEnvironment.getApplication();
	Gson gson = new Gson();
	/**
	 * Set in catalogos; locales reads through it, so it is null until catalogos has run.
	 */
	DB_Handler db;
	String rfc;
	Sucursal sucursal;
	Cliente cliente;

	@Test
	public void timbraYEnviaAhora() throws Exception {
		catalogos(true);
		NuevoComprobante nc = llena(abre(null));
		// Subtotal is 2 × 500 + 3 × 100 = 1300. The total adds a net 130 from the default transfer
		// tax on the first concept and the default withholding on the second.
		assertEquals("$1,300.00", texto(nc, R.id.SubTotal));
		assertEquals("$1,430.00", texto(nc, R.id.Total));

		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		// First waits for the stamped invoice to be stored locally, then for the success dialog.
		PruebaWS.espera(() -> locales(new IOComprobantes()).size() == 1);
		PruebaWS.espera(() -> mensaje().contains("timbrado con éxito"));
		IOComprobantes factura = (IOComprobantes) locales(new IOComprobantes()).get(0);
		JsonObject remota = PruebaWS.servidor().consulta(rfc, "ObtenerComprobantes").getAsJsonArray("Comprobante").get(0).getAsJsonObject();
		// The server's first stored invoice carries the same UUID as the local row.
		assertEquals(remota.get("UUID").getAsString(), factura.getUuid());
		String xml = factura.getComprobanteXML();
		assertTrue(xml.contains("UUID=\"" + factura.getUuid() + "\""));
		// The invoice uses series A's current folio 7. The lines below check that the series then
		// moved to 8 both locally and on the server.
		assertTrue(xml.contains("folio=\"7\" serie=\"A\""));
		assertTrue(xml.contains("total=\"1430.000000\""));
		// El perfil (Domicilio) muestra el régimen 1 como el primero de la lista
		assertTrue(xml.contains("Regimen=\"General de Ley Personas Morales\""));
		// The issuing address comes from the branch's Domicilio; its state was stored as "19" and
		// appears in the XML as "Nuevo León".
		assertTrue(xml.contains("ExpedidoEn calle=\"Juárez\" noExterior=\"10\" colonia=\"Centro\" municipio=\"Monterrey\" estado=\"Nuevo León\""));
		// The donataria authorization typed in llena reaches the XML.
		assertTrue(xml.contains("noAutorizacion=\"600-12345\""));
		assertEquals("8", ((Serie) locales(new Serie()).get(0)).getFolio());
		assertEquals("8", PruebaWS.servidor().consulta(rfc, "ObtenerSeriesFolios").getAsJsonArray("SeriesFolios").get(0).getAsJsonObject().get("FolioActual").getAsString());

		// Accepting the success dialog leads to the email chooser that is read below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PruebaWS.espera(() -> true);
		IntentForResult correo = shadowOf(nc).getNextStartedActivityForResult();
		// The chooser is started with request code 123 and wraps the send intent in EXTRA_INTENT.
		// That intent carries the invoice URL in its text and the client's email.
		assertEquals(123, correo.requestCode);
		Intent envio = correo.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains(factura.getUrl()));
		assertEquals("ana@cliente.mx", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Al volver del correo se regresa al menú
		shadowOf(nc).receiveResult(correo.intent, Activity.RESULT_OK, null);
		// Returning from email starts DrawerActivity and finishes the invoice screen.
		assertEquals(DrawerActivity.class.getName(), shadowOf(nc).getNextStartedActivity().getComponent().getClassName());
		assertTrue(nc.isFinishing());
	}

	@Test
	public void cotizacionRetomadaSeGuardaComoTemporalYSeRetoma() throws Exception {
		catalogos(true);
		NuevoComprobante nc = llena(abre(null));
		// guarda also checks that the screen returns to the menu and finishes.
		guarda(nc, R.id.action_cotizacion, "Obra");
		IOCotizaciones cotizacion = (IOCotizaciones) locales(new IOCotizaciones()).get(0);
		assertEquals("Obra", cotizacion.getNombre());
		// The first quote gets number 1 and the "numCOT" counter moves to 2; the default of 1 in
		// getInt shows the counter was written.
		assertEquals(1, cotizacion.getNumero());
		assertEquals(2, app.getSharedPreferences("usuario", 0).getInt("numCOT", 1));
		assertEquals(1430f, cotizacion.getTotal(), 0.001);

		// Desde la lista de cotizaciones; guardada como temporal, la cotización se borra
		nc = abre(new Intent().putExtra("edicion", NuevoComprobante.EDITAR_COTIZACION).putExtra("json", gson.toJson(cotizacion)));
		retomado(nc);
		// Saving as temporary finishes the screen, deletes the quote and stores a temporary with
		// the client's RFC.
		shadowOf(nc).clickMenuItem(R.id.action_avance);
		assertTrue(nc.isFinishing());
		assertEquals(0, locales(new IOCotizaciones()).size());
		IOTemporales temporal = (IOTemporales) locales(new IOTemporales()).get(0);
		assertEquals("LOPA800101AB1", temporal.getRFC());

		// The temporary reopens with the same branch, client, concepts, complement and total.
		retomado(abre(new Intent().putExtra("edicion", NuevoComprobante.EDITAR_TEMPORAL).putExtra("json", gson.toJson(temporal))));
	}

	@Test
	public void plantillaRetomadaSeVePreviaConElEstiloDeLaSucursal() throws Exception {
		catalogos(true);
		RepImpresa rep = new RepImpresa();
		rep.setEstilo(3);
		// The representation with style 3 is saved, and only the in-memory branch is linked to it.
		// llena passes that object through "SUCURSAL", so the link reaches the screen without
		// re-saving the branch.
		db.save(rep);
		sucursal.setIdRep(rep.getId());
		NuevoComprobante nc = llena(abre(null));
		guarda(nc, R.id.action_plantilla, "Mensual");
		IOPlantillas plantilla = (IOPlantillas) locales(new IOPlantillas()).get(0);
		assertEquals("Mensual", plantilla.getNombre());

		NuevoComprobante copia = abre(new Intent().putExtra("edicion", NuevoComprobante.EDITAR_PLANTILLA).putExtra("json", gson.toJson(plantilla)));
		retomado(copia);
		String html = vista(copia);
		// Each fragment is also the assertion message, so a failure names the missing piece of the
		// preview HTML.
		for (String dato : new String[] {"<title>Factura comercial", "RFC: LOPA800101AB1", "Colegiatura", "$1,430.00 MXN",
				"MIL CUATROCIENTOS TREINTA PESOS 00/100 M.N.", "expedici&oacute;n: Nuevo Le&oacute;n, M&eacute;xico", "rgb(150,110,20)"})
			assertTrue(dato, html.contains(dato));
	}

	@Test
	public void elEstiloElegidoEnElAsistenteEsElDeLaVistaPrevia() throws Exception {
		catalogos(true);
		// Cubismo, guardado en la página de la representación impresa del asistente
		Asistente asistente = Robolectric.buildActivity(Asistente.class).setup().get();
		// Page 4 of the assistant holds the printed-representation settings; pager item 2 is
		// chosen and saved with its button.
		ViewGroup pagina = asistente.views.get(4);
		((ViewPager) pagina.findViewById(R.id.pager)).setCurrentItem(2);
		pagina.findViewById(R.id.button1).performClick();

		// Un comprobante de la matriz (sin sucursal)
		NuevoComprobante nc = abre(null);
		elige(nc, R.id.HeaderReceptor, new Intent().putExtra("CLIENTE", gson.toJson(cliente)));
		concepto(nc, R.id.HeaderConceptos, "Colegiatura", 500, "2", R.id.btnTraslado);
		assertTrue(vista(nc).contains("h1 { font-size: 18px; margin: 0; color: rgb(230,81,0); }"));
	}

	@Test
	public void sinCertificadoNoSeTimbra() throws Exception {
		// Without a certificate, stamping stops with a dialog and nothing is stored.
		catalogos(false);
		NuevoComprobante nc = llena(abre(null));
		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		PruebaWS.espera(() -> mensaje().contains("Antes de timbrar debe agregar su Certificado de Sello Digital"));
		assertEquals(0, locales(new IOComprobantes()).size());
	}

	@Test
	public void conDatosFaltantesNoSeTimbraYEnParcialidadesLlevaLaFechaElegida() throws Exception {
		catalogos(true);
		NuevoComprobante nc = abre(null);
		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		// With nothing filled in, one dialog lists both the missing receiver and the missing
		// concept.
		assertTrue(mensaje().contains("-Debe agregar un receptor"));
		assertTrue(mensaje().contains("-Debe agregar un concepto a facturar"));
		// VentaPublico fills in the public receiver, whose RFC XAXX010101000 is checked on the
		// stamped invoice.
		nc.findViewById(R.id.VentaPublico).performClick();
		concepto(nc, R.id.HeaderConceptos, "Colegiatura", 500, "2", R.id.btnTraslado);
		((Spinner) nc.findViewById(R.id.formaPago)).setSelection(1);
		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		assertEquals("\t-Debe llenar los datos de las parcialidades\n", mensaje());

		// Installment fields and values are paired by index.
		int[] campos = {R.id.editText1, R.id.EditText02, R.id.EditText05, R.id.EditText03, R.id.EditText06};
		String[] valores = {"2", "3", "3F2504E0-4F89-11D3-9A0C-0305E82C3301", "A", "3480"};
		for (int i = 0; i < campos.length; i++)
			escribe(nc, campos[i], valores[i]);
		// La fecha del documento original: día en el DatePickerDialog y hora en el selector con segundos
		nc.findViewById(R.id.EditText04).performClick();
		DatePickerDialog dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, so month 2 is March and the text shows
		// 2024-03-05.
		dia.updateDate(2024, 2, 5);
		dia.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog hora = ShadowAlertDialog.getLatestAlertDialog();
		// The first three children of the time dialog's view are the hour, minute and second
		// pickers, set to 10, 20 and 30.
		for (int i = 0; i < 3; i++)
			((NumberPicker) ((ViewGroup) shadowOf(hora).getView()).getChildAt(i)).setValue(10 * (i + 1));
		hora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-05T10:20:30", texto(nc, R.id.EditText04));

		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		PruebaWS.espera(() -> mensaje().contains("timbrado con éxito"));
		IOComprobantes factura = (IOComprobantes) locales(new IOComprobantes()).get(0);
		assertEquals("XAXX010101000", factura.getRFC());
		// The chosen date and time reach the XML as FechaFolioFiscalOrig.
		assertTrue(factura.getComprobanteXML().contains("FechaFolioFiscalOrig=\"2024-03-05T10:20:30\""));
	}

	@Test
	public void receptorQuitadoNoSeTimbra() throws Exception {
		catalogos(true);
		NuevoComprobante nc = llena(abre(null));
		// Removing the receiver after llena leaves only the receiver message when stamping.
		nc.findViewById(R.id.Receptor_Borrar).performClick();
		shadowOf(nc).clickMenuItem(R.id.action_emitir);
		assertEquals("\t-Debe agregar un receptor\n", mensaje());
		// Pending tasks are drained first, so a stamp started in the background would show up in
		// the count.
		PruebaWS.esperaTareas();
		assertEquals(0, locales(new IOComprobantes()).size());
	}

	@Test
	public void cotizacionConElNumeroBorradoSeGuarda() throws Exception {
		catalogos(true);
		NuevoComprobante nc = llena(abre(null));
		shadowOf(nc).clickMenuItem(R.id.action_cotizacion);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// In the quote dialog, child 1 is the name field and child 3 is the number field, which is
		// cleared here.
		ViewGroup campos = (ViewGroup) shadowOf(dialogo).getView();
		((EditText) campos.getChildAt(1)).setText("Obra");
		((EditText) campos.getChildAt(3)).setText("");
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idle so the save posted by the dialog runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nc.isFinishing());
		assertEquals("Obra", ((IOCotizaciones) locales(new IOCotizaciones()).get(0)).getNombre());
		// Sin número el contador no avanza
		assertEquals(1, app.getSharedPreferences("usuario", 0).getInt("numCOT", 1));
	}

	@Test
	public void complementoBorradoNoVuelveEnLaPlantilla() throws Exception {
		catalogos(true);
		NuevoComprobante nc = llena(abre(null));
		// Adds a second donataria, so the list holds llena's at row 0 and this one at row 1.
		elige(nc, R.id.HeaderComplementos, new Intent().putExtra("EXTRA", "DONATARIAS").putExtra("COMPLEMENTO",
				gson.toJson(new ComplementoDonatarias("1.1", "600-99999", new Date(), "Donativo deducible"))));
		// Se borra la primera donataria (la de llena)
		ListView lista = (ListView) nc.findViewById(R.id.ListaComplementos);
		// Builds row 0's view from the adapter and clicks its remove button; removal waits for the
		// confirmation dialog.
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.quitar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		guarda(nc, R.id.action_plantilla, "Mensual");
		String json = ((IOPlantillas) locales(new IOPlantillas()).get(0)).getComprobanteJSON().toString();
		// Only the second donataria's authorization survives in the saved template JSON.
		assertTrue(json.contains("600-99999"));
		assertFalse(json.contains("600-12345"));
	}

	@Test
	public void emisorEditadoDesdeElComprobante() throws Exception {
		catalogos(false);
		NuevoComprobante nc = abre(null);
		nc.findViewById(R.id.Emisor_Editar).performClick();
		Intent pedido = shadowOf(nc).getNextStartedActivityForResult().intent;
		// Fully qualified because the imported Domicilio is the database type; the caller is set
		// before setup so the editor returns a result.
		ActivityController<?> c = Robolectric.buildActivity(mx.com.soltatix.iofacturo.actividades.Domicilio.class, pedido);
		shadowOf(c.get()).setCallingActivity(nc.getComponentName());
		Activity editor = (Activity) c.setup().get();
		int[] campos = {R.id.razon, R.id.comercial, R.id.contacto, R.id.fijoNumero, R.id.correo, R.id.pais,
				R.id.municipio, R.id.colonia, R.id.calle, R.id.codigoPostal};
		String[] valores = {"Tornillos del Norte SA de CV", "Tornillos", "Admin", "8183001234", "admin@empresa.mx",
				"México", "Monterrey", "Centro", "Zaragoza", "64000"};
		for (int i = 0; i < campos.length; i++)
			escribe(editor, campos[i], valores[i]);
		((Spinner) editor.findViewById(R.id.regimen)).setSelection(2);
		editor.findViewById(R.id.button1).performClick();
		// The editor's result, delivered on the original request intent, updates the issuer's name
		// and regime on the invoice screen.
		shadowOf(nc).receiveResult(pedido, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("Tornillos del Norte SA de CV", texto(nc, R.id.Emisor_Nombre));
		assertEquals("Sueldos y Salarios e Ingresos Asimilados a Salarios", texto(nc, R.id.Emisor_Regimen));
	}

	/** Pulsa el menú de guardar, escribe el nombre en el diálogo y acepta; la pantalla vuelve al menú. */
	private void guarda(NuevoComprobante nc, int accion, String nombre) {
		shadowOf(nc).clickMenuItem(accion);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(dialogo).getView()).getChildAt(1)).setText(nombre);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idle so the save posted by the dialog runs before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DrawerActivity.class.getName(), shadowOf(nc).getNextStartedActivity().getComponent().getClassName());
		assertTrue(nc.isFinishing());
	}

	/** Lo guardado regresa: sucursal, cliente, conceptos, complemento y totales. */
	private void retomado(NuevoComprobante nc) {
		// Checks branch name, place of issue, client RFC, two concepts, one complement and the
		// 1,430.00 total.
		assertEquals("Norte", texto(nc, R.id.Sucursal_Nombre));
		assertEquals("Nuevo León, México", texto(nc, R.id.lugarExpedicion));
		assertEquals("LOPA800101AB1", texto(nc, R.id.Receptor_RFC));
		assertEquals(2, ((ListView) nc.findViewById(R.id.ListaConceptos)).getAdapter().getCount());
		assertEquals(1, ((ListView) nc.findViewById(R.id.ListaComplementos)).getAdapter().getCount());
		assertEquals("$1,430.00", texto(nc, R.id.Total));
	}

	/** Sesión, serie A con folio 7, una sucursal y un cliente con domicilio; con o sin certificado. */
	private void catalogos(boolean certificado) throws Exception {
		rfc = PruebaWS.sesion(app);
		db = new DB_Handler(app);
		Certificado cert = new Certificado();
		if (certificado) {
			byte[] cer = getClass().getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer").readAllBytes();
			assertEquals(1, ManejadorWS.insertarCertificados(app, cer, new byte[] {1, 2}, "clave", true).getCodigo());
			// Downloads the uploaded certificate and loads the head-office certificate into cert.
			// Without a certificate, cert keeps the id of an unsaved object, and that id becomes
			// the branch's IdCert.
			ManejadorWS.obtenerCertificados(app, 0);
			db.readMatriz(cert);
		}
		db.save(new Serie("A", "7"));
		// Sends the local series to the server, so later folio checks can compare both sides.
		ManejadorWS.insertarSeries(app);
		// Branch address with state code "19"; the client address below stores the state name.
		Domicilio domicilio = new Domicilio("Juárez", "10", "", "Centro", "", "", "Monterrey", "19", "México", "64000");
		db.save(domicilio);
		sucursal = new Sucursal("N1", "Norte", cert.getId(), domicilio.getId(), 1, false);
		db.save(sucursal);
		cliente = new Cliente();
		cliente.setRfc("LOPA800101AB1");
		cliente.setNombre("Ana López");
		cliente.setCorreo("ana@cliente.mx");
		cliente.setMetodoPago(1);
		domicilio = new Domicilio("Hidalgo", "5", "", "Centro", "", "", "Monterrey", "Nuevo León", "México", "64000");
		db.save(domicilio);
		cliente.setIdDomicilio(domicilio.getId());
		db.save(cliente);
	}

	/** Como la abre el menú (tipo) o una de las listas (tipo, edicion y json). */
	private NuevoComprobante abre(Intent edicion) throws Exception {
		// Every launch uses INTENT_TIPO 2; extra edit data is merged on top.
		Intent intent = new Intent(app, NuevoComprobante.class).putExtra(NuevoComprobante.INTENT_TIPO, 2);
		if (edicion != null)
			intent.putExtras(edicion);
		NuevoComprobante nc = Robolectric.buildActivity(NuevoComprobante.class, intent).setup().get();
		// The screen counts as ready once the branch header has a click listener.
		PruebaWS.espera(() -> nc.findViewById(R.id.HeaderSucursal).hasOnClickListeners());
		return nc;
	}

	/** Sucursal, cliente, dos conceptos (con IVA y con retención de ISR) y una donataria. */
	private NuevoComprobante llena(NuevoComprobante nc) throws Exception {
		elige(nc, R.id.HeaderSucursal, new Intent().putExtra("SUCURSAL", sucursal));
		elige(nc, R.id.HeaderReceptor, new Intent().putExtra("CLIENTE", gson.toJson(cliente)));
		concepto(nc, R.id.HeaderConceptos, "Colegiatura", 500, "2", R.id.btnTraslado);
		// The first concept is added from the concepts header and the second from AgregarConcepto,
		// with a transfer tax and a withholding respectively.
		concepto(nc, R.id.AgregarConcepto, "Asesoría", 100, "3", R.id.btnRetencion);

		ActivityComplementoDonatarias donataria = Robolectric.buildActivity(ActivityComplementoDonatarias.class,
				new Intent(app, ActivityComplementoDonatarias.class).putExtra("NUEVO", "")).setup().get();
		escribe(donataria, R.id.aut, "600-12345");
		escribe(donataria, R.id.leyenda, "Donativo deducible");
		escribe(donataria, R.id.fecha, "5/3/2024");
		donataria.findViewById(R.id.button1).performClick();
		elige(nc, R.id.HeaderComplementos, new Intent().putExtra("EXTRA", "DONATARIAS")
				.putExtra("COMPLEMENTO", shadowOf(donataria).getResultIntent().getStringExtra("DONATARIA")));
		return nc;
	}

	/** Pulsa el encabezado que abre un selector y le entrega el resultado que ese selector arma. */
	private void elige(NuevoComprobante nc, int encabezado, Intent resultado) {
		nc.findViewById(encabezado).performClick();
		// Receives the result on the intent the header just started, so each call consumes exactly
		// one started activity.
		shadowOf(nc).receiveResult(shadowOf(nc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, resultado);
	}

	/** Un producto elegido en ListaProductos y detallado en ItemConcepto, con un impuesto por omisión. */
	private void concepto(NuevoComprobante nc, int boton, String descripcion, double precio, String cantidad, int impuesto) {
		Producto producto = new Producto();
		producto.setDescripcion(descripcion);
		producto.setUnidad("servicio");
		producto.setValorUnitario(precio);
		ItemConcepto item = Robolectric.buildActivity(ItemConcepto.class,
				new Intent(app, ItemConcepto.class).putExtra("PRODUCTO", gson.toJson(producto))).setup().get();
		escribe(item, R.id.cantidad, cantidad);
		item.findViewById(impuesto).performClick();
		Intent pedido = shadowOf(item).getNextStartedActivityForResult().intent;
		// The tax button decides which child editor handles the started intent.
		Class<? extends Activity> clase = impuesto == R.id.btnTraslado ? Traslado.class : Retencion.class;
		Activity hijo = Robolectric.buildActivity(clase, pedido).setup().get();
		// The tax editor is saved with its default values and its result is passed back to
		// ItemConcepto.
		hijo.findViewById(R.id.button1).performClick();
		shadowOf(item).receiveResult(pedido, Activity.RESULT_OK, shadowOf(hijo).getResultIntent());
		item.findViewById(R.id.button1).performClick();
		// ItemConcepto returns the concept under "PRODUCTO"; it is delivered to the invoice under
		// "CONCEPTO".
		elige(nc, boton, new Intent().putExtra("CONCEPTO", shadowOf(item).getResultIntent().getStringExtra("PRODUCTO")));
	}


	/** "Vista previa" del menú: el HTML que recibe VistaPrevia. */
	private static String vista(NuevoComprobante nc) throws Exception {
		shadowOf(nc).clickMenuItem(R.id.action_vista);
		// Waits until the next started activity is VistaPrevia and reads its "HTML" extra.
		PruebaWS.espera(() -> shadowOf(nc).peekNextStartedActivity().getComponent().getClassName().equals(VistaPrevia.class.getName()));
		return shadowOf(nc).getNextStartedActivity().getStringExtra("HTML");
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String mensaje() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string when no dialog has been shown, so contains() checks fail instead
		// of throwing.
		return dialogo == null ? "" : shadowOf(dialogo).getMessage().toString();
	}

	/**
	 * Same readAll pattern as elsewhere: the template type in, only the stored rows out.
	 */
	private List<DB_Object> locales(DB_Object tipo) {
		List<DB_Object> lista = new ArrayList<DB_Object>();
		lista.add(tipo);
		db.readAll(lista);
		return lista;
	}
}
