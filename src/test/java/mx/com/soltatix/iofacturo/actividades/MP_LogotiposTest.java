package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonArray;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * J11: un logotipo agregado con NuevoLogo desde la lista (imagen de la galería) y borrado con la
 * barra contextual, en la base local y en el servidor de reemplazo.
 */
@RunWith(RobolectricTestRunner.class)
public class MP_LogotiposTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void agregaYBorraUnLogotipo() throws Exception {
		final String rfc = PruebaWS.sesion(app);
		MP_Logotipos lista = Robolectric.buildActivity(MP_Logotipos.class).setup().get();
		agrega(lista, imagen(Color.BLACK), "Marca");
		PruebaWS.espera(() -> logos(rfc).size() == 1 && ((Logotipo) locales().get(0)).getIdRemoto() != -1);
		assertEquals("Marca", logos(rfc).get(0).getAsJsonObject().get("Nombre").getAsString());
		final Logotipo logo = (Logotipo) locales().get(0);
		assertTrue(logo.getUri().endsWith(".png"));
		assertTrue(new File(logo.getUri()).exists());

		// Borra el logotipo de la lista: se va del dispositivo y del servidor
		PruebaListas.contextual(lista, 1, R.id.action_borrar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PruebaWS.espera(() -> logos(rfc).size() == 0);
		assertEquals(0, locales().size());
		assertFalse(new File(logo.getUri()).exists());
	}

	@Test
	public void recienAgregadoSeInactivaSinDuplicarseYEditadoConservaSuArchivo() throws Exception {
		final String rfc = PruebaWS.sesion(app);
		MP_Logotipos lista = Robolectric.buildActivity(MP_Logotipos.class).setup().get();
		// La lista se recarga con el resultado del editor antes de que el alta llegue al servidor
		synchronized (PruebaWS.servidor()) {
			agrega(lista, imagen(Color.RED), "Marca");
		}
		PruebaWS.espera(() -> ((Logotipo) locales().get(0)).getIdRemoto() != -1);
		PruebaListas.contextual(lista, 1, R.id.action_inactivar);
		PruebaListas.refresca(lista);
		assertEquals(1, logos(rfc).size());
		assertEquals(1, locales().size());

		// Editado desde su renglón guarda su nueva imagen en su mismo archivo; el siguiente, en otro
		String archivo = ((Logotipo) locales().get(0)).getUri();
		PruebaListas.renglon(lista, 1).performClick();
		guarda(lista, shadowOf(lista).getNextStartedActivityForResult().intent, imagen(Color.BLUE), "Marca");
		agrega(lista, imagen(Color.GREEN), "Otra");
		Logotipo marca = (Logotipo) locales().get(0), otra = (Logotipo) locales().get(1);
		assertEquals(archivo, marca.getUri());
		assertEquals(0xFF0000FF, BitmapFactory.decodeFile(marca.getUri()).getPixel(0, 0));
		assertEquals(0xFF00FF00, BitmapFactory.decodeFile(otra.getUri()).getPixel(0, 0));
	}

	@Test
	public void unLogotipoPendienteSinArchivoNoDetieneElEnvio() throws Exception {
		String rfc = PruebaWS.sesion(app);
		// Como en el dispositivo, un archivo que no existe no da imagen
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File archivo = imagen(Color.BLACK);
		Logotipo logo = new Logotipo();
		logo.setNombre("Marca");
		logo.setUri(archivo.getAbsolutePath());
		new DB_Handler(app).save(logo);
		// El archivo se borra antes de que el logotipo llegue al servidor
		assertTrue(archivo.delete());
		ManejadorWS.insertarLogotipos(app);
		assertEquals(0, logos(rfc).size());
		assertTrue(locales().get(0).getSincronizar());
	}

	/** Un PNG de un solo color en la galería. */
	private File imagen(Color color) throws Exception {
		File imagen = new File(app.getCacheDir(), color.getRGB() + ".png");
		BufferedImage pixeles = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = pixeles.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 800, 400);
		ImageIO.write(pixeles, "png", imagen);
		return imagen;
	}

	/** "Agregar" de la lista: el logotipo nuevo se guarda con NuevoLogo. */
	private void agrega(MP_Logotipos lista, File imagen, String nombre) throws Exception {
		shadowOf(lista).clickMenuItem(R.id.action_add);
		guarda(lista, shadowOf(lista).getNextStartedActivityForResult().intent, imagen, nombre);
	}

	/** NuevoLogo abierto por la lista: la imagen se elige en la galería, se guarda y la lista se recarga. */
	private void guarda(MP_Logotipos lista, Intent intent, File imagen, String nombre) throws Exception {
		final NuevoLogo editor = Robolectric.buildActivity(NuevoLogo.class, intent).setup().get();
		PruebaWS.esperaTareas();
		editor.findViewById(R.id.imageView1).performClick();
		Intent galeria = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(galeria, -1, new Intent().setData(Uri.fromFile(imagen)));
		PruebaWS.esperaTareas();
		((EditText) editor.findViewById(R.id.nomLogo)).setText(nombre);
		editor.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> editor.isFinishing());
		shadowOf(lista).receiveResult(intent, shadowOf(editor).getResultCode(), null);
		PruebaWS.esperaTareas();
	}

	private JsonArray logos(String rfc) throws Exception {
		return PruebaWS.servidor().consulta(rfc, "ObtenerLogotipos").getAsJsonArray("Logotipos");
	}

	private List<DB_Object> locales() {
		List<DB_Object> logos = new ArrayList<DB_Object>();
		logos.add(new Logotipo());
		new DB_Handler(app).readAll(logos);
		return logos;
	}
}
