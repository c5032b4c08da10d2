/*
 * Walks the setup wizard's pages in a Robolectric activity, with a session opened by
 * PruebaWS.sesion. Each page is filled, saved with its button1, and then the replacement server is
 * polled through consulta until the saved record appears. The title indicator's selected color is
 * compared with verde400 before and after each save, to check that a section turns green once it
 * is complete. A second test saves the print style into the "usuario" preferences, loads a
 * certificate chosen through the file dialogs, and checks that back starts DrawerActivity. Each
 * test must call abre first, because pagina, consulta and the assertions read the asistente and
 * rfc fields that abre sets.
 */
package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;

/**
 * J6: el asistente guarda cada página (empresa y logo, producto, cliente, serie, estilo de la
 * representación impresa, certificado) en el dispositivo y en el servidor de reemplazo; el indicador
 * marca las secciones completas y al salir se va al panel principal.
 */
@RunWith(RobolectricTestRunner.class)
public class AsistenteTest {

	/**
	 * Robolectric's application, used here for resources, shared preferences and the cache
	 * directory.
	 */
	Application app = RuntimeEnvironment.getApplication();
	Asistente asistente;
	/**
	 * RFC of the company in the open session; consulta passes it to every server query.
	 */
	String rfc;

	@Test
	public void empresaProductoClienteYSerieQuedanMarcados() throws Exception {
		abre();
		TitlePageIndicator indicador = (TitlePageIndicator) asistente.findViewById(R.id.indicator);
		int verde = app.getResources().getColor(R.color.verde400);
		// Before anything is saved, the first section must not show the completed color.
		assertNotEquals(verde, indicador.getSelectedColor());

		// Empresa con su logo, elegido en la galería
		View pagina = pagina(0);
		llena(pagina, new int[] {R.id.razon, R.id.comercial, R.id.contacto, R.id.correo, R.id.pais, R.id.municipio,
				R.id.colonia, R.id.calle, R.id.codigoPostal},
				"Mi Empresa SA", "Mi Empresa", "Ana", "ana@empresa.mx", "México", "Monterrey", "Centro", "Juárez", "64000");
		// A blank 400x200 PNG in the cache directory is the image that the gallery pick returns.
		File imagen = new File(app.getCacheDir(), "marca.png");
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", imagen);
		pagina.findViewById(R.id.imageView1).performClick();
		// The logo click starts the gallery for a result; sending RESULT_OK with the file URI back
		// stands for the user picking the image.
		Intent galeria = shadowOf(asistente).getNextStartedActivityForResult().intent;
		shadowOf(asistente).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagen)));
		final ImageView logo = (ImageView) pagina.findViewById(R.id.imageView1);
		// The picked image reaches the ImageView asynchronously, so the test waits for a drawable
		// before pressing save.
		PruebaWS.espera(() -> logo.getDrawable() != null);
		llena(pagina, new int[] {R.id.nomLogo}, "Marca");
		pagina.findViewById(R.id.button1).performClick();
		// Both the logo list and the company's registered name must reach the server before the
		// indicator is checked.
		PruebaWS.espera(() -> consulta("ObtenerLogotipos", "Logotipos") == 1 && "Mi Empresa SA".equals(
				PruebaWS.servidor().consulta(rfc, "ObtenerDomicilio").getAsJsonObject("Empresa").get("NombreRazonSocial").getAsString()));
		assertEquals(verde, indicador.getSelectedColor());

		pagina = pagina(1);
		// Moving to the unfinished product page takes the completed color off the indicator again.
		assertNotEquals(verde, indicador.getSelectedColor());
		llena(pagina, new int[] {R.id.clave, R.id.descripcion, R.id.precio}, "P1", "Asesoría", "100");
		pagina.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> consulta("ObtenerProductos", "Productos") == 1);
		assertEquals(verde, indicador.getSelectedColor());

		pagina = pagina(2);
		llena(pagina, new int[] {R.id.rfc, R.id.razonSocial, R.id.pais}, "AAA010101AAA", "Cliente Uno", "México");
		// Los dígitos escritos con el método de cuenta (posición 3) no se guardan con otro método
		((Spinner) pagina.findViewById(R.id.metodo)).setSelection(3);
		llena(pagina, new int[] {R.id.digitos}, "1234");
		((Spinner) pagina.findViewById(R.id.metodo)).setSelection(0);
		pagina.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> consulta("ObtenerClientes", "Clientes") == 1);
		// Only one client was saved, so index 0 of the local list is that client.
		assertEquals("", ((Cliente) CatalogosTest.locales(app, new Cliente()).get(0)).getNumCuenta());
		assertEquals(verde, indicador.getSelectedColor());

		pagina = pagina(3);
		llena(pagina, new int[] {R.id.serie, R.id.folio}, "A", "1");
		pagina.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> consulta("ObtenerSeriesFolios", "SeriesFolios") == 1);
		assertEquals(verde, indicador.getSelectedColor());
		// De vuelta en la empresa sigue marcada
		pagina(0);
		assertEquals(verde, indicador.getSelectedColor());
	}

	@Test
	public void estiloYCertificadoYSalida() throws Exception {
		abre();
		// El estilo mostrado (Default) se guarda y el asistente pasa a los certificados
		pagina(4).findViewById(R.id.button1).performClick();
		// The default of -1 would show that nothing was stored; 0 is the position of the style
		// shown first.
		assertEquals(0, app.getSharedPreferences("usuario", 0).getInt("estilo", -1));
		// Saving the style moves the pager on to page 5, the certificates page.
		assertEquals(5, ((ViewPager) asistente.findViewById(R.id.pager)).getCurrentItem());

		// El .cer y el .key se eligen en el almacenamiento externo
		File raiz = Environment.getExternalStorageDirectory();
		raiz.mkdirs();
		Files.write(new File(raiz, "csd.cer").toPath(),
				getClass().getResourceAsStream("/mx/com/soltatix/iofacturo/csd_prueba.cer").readAllBytes());
		// The key file is written with three bytes only; the test later checks only the server's
		// certificate list.
		Files.write(new File(raiz, "csd.key").toPath(), new byte[] {1, 2, 3});
		// Page 5 is taken straight from views, because the style save already moved the pager
		// there.
		View pagina = asistente.views.get(5);
		elige(pagina, R.id.cerText, "csd.cer");
		elige(pagina, R.id.keyText, "csd.key");
		llena(pagina, new int[] {R.id.contra}, "clave");
		pagina.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> consulta("ObtenerCertificados", "Certificado") == 1);

		// Back from the wizard must open DrawerActivity and finish the wizard itself.
		asistente.onBackPressed();
		assertEquals(DrawerActivity.class.getName(), shadowOf(asistente).getNextStartedActivity().getComponent().getClassName());
		assertTrue(asistente.isFinishing());
	}

	/** Sesión iniciada y el asistente abierto. */
	private void abre() throws Exception {
		rfc = PruebaWS.sesion(app);
		asistente = Robolectric.buildActivity(Asistente.class).setup().get();
	}

	/** Pasa a la página del asistente y la devuelve. */
	private View pagina(int numero) {
		((ViewPager) asistente.findViewById(R.id.pager)).setCurrentItem(numero);
		// Idling the main looper runs the work queued by the page change, so the page view and
		// indicator color are current.
		shadowOf(Looper.getMainLooper()).idle();
		return asistente.views.get(numero);
	}

	/**
	 * Pairs field ids and values by index; if there are fewer values than fields, valores[i]
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void llena(View pagina, int[] campos, String... valores) {
		for (int i = 0; i < campos.length; i++)
			((EditText) pagina.findViewById(campos[i])).setText(valores[i]);
	}

	/** Toca el archivo, acepta las instrucciones y elige el archivo en el FileDialog. */
	private void elige(View pagina, int campo, String archivo) {
		pagina.findViewById(campo).performClick();
		// Accepting the instructions opens the file dialog, which only exists after the looper
		// idles.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Clicks the entry whose label equals the file name; a missing name gives index -1.
		dialogo.clickOnItem(Arrays.asList(dialogo.getItems()).indexOf(archivo));
	}

	private int consulta(String metodo, String lista) throws Exception {
		// Number of entries in the named JSON array that the server returns for the company, e.g.
		// ("ObtenerProductos", "Productos").
		return PruebaWS.servidor().consulta(rfc, metodo).getAsJsonArray(lista).size();
	}
}
