/*
 * Tests the certificate and branch editors against the replacement server. abre builds each editor
 * and sets its calling activity to the list that would start it; csd writes the test .cer and a
 * small .key into a folder; elige picks a file through the instructions dialog and then the file
 * dialog. The branch test first checks that a branch is refused while there is no certificate,
 * then loads one directly through ManejadorWS and checks that the branch carries its serial
 * number. The certificate tests go through the file picker, checking what reaches the server, or
 * that nothing does when the key file disappears.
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Certificado y sucursal de la empresa contra el servidor de reemplazo; los editores se abren como
 * los abren MP_Certificados y MP_Sucursales (petición 0).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificadosTest {

	/**
	 * Password that both the direct ManejadorWS upload and the editor form send.
	 */
	private static final String CONTRA = "12345678a";
	private ServidorWS servidor;
	private Context app;
	private String rfc;

	@Before
	public void prepara() throws Exception {
		servidor = PruebaWS.servidor();
		app = RuntimeEnvironment.getApplication();
		rfc = PruebaWS.sesion(app);
	}

	/** Abre la pantalla con startActivityForResult desde la lista que la llama. */
	private <T extends Activity> T abre(Class<T> clase, String lista) {
		T pantalla = Robolectric.buildActivity(clase, new Intent(app, clase)).setup().get();
		// Names the caller as this package plus the list class, e.g. ".MP_Sucursales", as if the
		// editor had been started with startActivityForResult.
		shadowOf(pantalla).setCallingActivity(new ComponentName(app, getClass().getPackage().getName() + "." + lista));
		return pantalla;
	}

	private JsonArray remotos(String metodo, String lista) {
		return servidor.consulta(rfc, metodo).getAsJsonArray(lista);
	}

	/** El .cer de prueba (X.509 DER autofirmado) y un .key, en la carpeta dada. */
	static File[] csd(File carpeta) throws Exception {
		File cer = new File(carpeta, "csd.cer"), key = new File(carpeta, "csd.key");
		// Files.copy without REPLACE_EXISTING throws if csd.cer is already in the folder, so each
		// folder can take one call per test.
		Files.copy(CertificadosTest.class.getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer"), cer.toPath());
		Files.write(key.toPath(), new byte[] {48, 3, 2, 1, 0});
		return new File[] {cer, key};
	}

	@Test
	public void creaUnaSucursalConCertificado() throws Exception {
		// Sin certificado local la sucursal no se guarda
		NuevaSucursal sinCertificado = abre(NuevaSucursal.class, "MP_Sucursales");
		sinCertificado.findViewById(R.id.button1).performClick();
		assertEquals("Debe agregar antes un certificado para poder agregar una sucursal",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The alert leaves the editor open, so nothing was saved.
		assertFalse(sinCertificado.isFinishing());

		// El certificado: el envío de NuevoCertificado y el refresco de MP_Certificados
		File[] csd = csd(app.getCacheDir());
		// Both calls return code 1 on success; the second mirrors the refresh MP_Certificados
		// does, before the branch editor is opened again.
		assertEquals(1, ManejadorWS.insertarCertificados(app, Files.readAllBytes(csd[0].toPath()),
				Files.readAllBytes(csd[1].toPath()), CONTRA, true).getCodigo());
		assertEquals(1, ManejadorWS.obtenerCertificados(app, 0).getCodigo());
		// Serial number kept to compare with the certificate number sent with the branch.
		String numero = remotos("ObtenerCertificados", "Certificado").get(0).getAsJsonObject().get("NumeroCertificado").getAsString();

		NuevaSucursal alta = abre(NuevaSucursal.class, "MP_Sucursales");
		String[] valores = {"SUC-1", "Sucursal Centro", "México", "Monterrey", "Centro", "Zaragoza", "64000"};
		int[] campos = {R.id.clave, R.id.nombre, R.id.pais, R.id.municipio, R.id.colonia, R.id.calle, R.id.codigoPostal};
		for (int i = 0; i < campos.length; i++)
			PruebaWS.escribe(alta, campos[i], valores[i]);
		((Spinner) alta.findViewById(R.id.estado)).setSelection(18);
		alta.findViewById(R.id.button1).performClick();
		assertTrue(alta.isFinishing());
		// The result intent carries the saved branch as a Serializable under "SUCURSAL".
		assertEquals("SUC-1", ((Sucursal) shadowOf(alta).getResultIntent().getSerializableExtra("SUCURSAL")).getClave());
		PruebaWS.espera(() -> remotos("ObtenerSucursales", "Sucursal").size() == 1);
		JsonObject remota = remotos("ObtenerSucursales", "Sucursal").get(0).getAsJsonObject();
		assertEquals("Sucursal Centro", remota.get("NombreSucursal").getAsString());
		assertEquals(numero, remota.get("NoCertificado").getAsString());
		// The state id sent is the spinner position plus one: position 18 gives IdEstadoRepublica
		// 19.
		assertEquals(19, remota.get("IdEstadoRepublica").getAsInt());

		// Edición: MP_Sucursales.accionClickFila manda la sucursal como "SUCURSAL"; el estado se conserva
		PruebaWS.espera(() -> !CatalogosTest.locales(app, new Sucursal()).get(0).getSincronizar());
		Intent intent = new Intent(app, NuevaSucursal.class).putExtra("SUCURSAL", CatalogosTest.locales(app, new Sucursal()).get(0));
		NuevaSucursal edicion = Robolectric.buildActivity(NuevaSucursal.class, intent).setup().get();
		// Edit mode selects the state again from the stored id: 19 back to position 18.
		assertEquals(18, ((Spinner) edicion.findViewById(R.id.estado)).getSelectedItemPosition());
		PruebaWS.escribe(edicion, R.id.nombre, "Sucursal Centro Norte");
		edicion.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> remotos("ObtenerSucursales", "Sucursal").get(0).getAsJsonObject()
				.get("NombreSucursal").getAsString().equals("Sucursal Centro Norte"));
		// Renaming the branch leaves the state id at 19.
		assertEquals(19, remotos("ObtenerSucursales", "Sucursal").get(0).getAsJsonObject().get("IdEstadoRepublica").getAsInt());
	}

	@Test
	public void cargaUnCertificadoConSuLlave() throws Exception {
		// The files go to external storage, the folder the file dialog lists.
		csd(Environment.getExternalStorageDirectory());
		NuevoCertificado alta = abre(NuevoCertificado.class, "MP_Certificados");
		// The RFC shown is the session company's, not typed by the user.
		assertEquals(rfc, ((TextView) alta.findViewById(R.id.rfc)).getText().toString());
		// Sin los archivos no se envía
		PruebaWS.escribe(alta, R.id.contra, CONTRA);
		alta.findViewById(R.id.button1).performClick();
		// With a password but no files, the save is refused and the missing .key is reported on
		// the password field.
		assertEquals("Es necesario agregar su archivo .key", ((EditText) alta.findViewById(R.id.contra)).getError().toString());

		// The .cer is chosen through its icon and the .key through its text field.
		elige(alta, R.id.cerIma, "csd.cer");
		elige(alta, R.id.keyText, "csd.key");
		alta.findViewById(R.id.button1).performClick();
		// Sending finishes the editor asynchronously, so the test waits for it.
		PruebaWS.espera(() -> alta.isFinishing());
		JsonObject remoto = remotos("ObtenerCertificados", "Certificado").get(0).getAsJsonObject();
		// The server reports NumeroCertificado as the decimal string of the test certificate's
		// hexadecimal serial.
		assertEquals(new BigInteger("d6bb0766e80bebdd", 16).toString(), remoto.get("NumeroCertificado").getAsString());
		// The uploaded certificate is flagged as the main one (IndicadorMatriz).
		assertTrue(remoto.get("IndicadorMatriz").getAsBoolean());
	}

	@Test
	public void noEnviaUnArchivoQueYaNoSePuedeLeer() throws Exception {
		File[] csd = csd(Environment.getExternalStorageDirectory());
		NuevoCertificado alta = abre(NuevoCertificado.class, "MP_Certificados");
		elige(alta, R.id.cerIma, "csd.cer");
		elige(alta, R.id.keyText, "csd.key");
		PruebaWS.escribe(alta, R.id.contra, CONTRA);
		// La llave elegida se borra antes de enviar
		assertTrue(csd[1].delete());
		alta.findViewById(R.id.button1).performClick();
		// The upload runs as a background task, so the test waits for it to end before reading the
		// toast.
		PruebaWS.esperaTareas();
		assertEquals("No se pudo leer el archivo", ShadowToast.getTextOfLatestToast());
		assertFalse(alta.isFinishing());
		// A failed read sends nothing to the server.
		assertEquals(0, remotos("ObtenerCertificados", "Certificado").size());
	}

	/** Toca el ícono o el texto, acepta las instrucciones y elige el archivo en el FileDialog. */
	private static void elige(Activity pantalla, int vista, String archivo) {
		pantalla.findViewById(vista).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog selector = ShadowAlertDialog.getLatestAlertDialog();
		// Items are compared with equals and every match is clicked; the final idle lets the
		// chosen file reach the editor.
		ListAdapter archivos = selector.getListView().getAdapter();
		for (int i = 0; i < archivos.getCount(); i++)
			if (archivo.equals(archivos.getItem(i)))
				shadowOf(selector).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
