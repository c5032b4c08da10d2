package mx.com.soltatix.iofacturo.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Logotipo;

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
		File imagen = new File(app.getCacheDir(), "marca.png");
		ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", imagen);

		MP_Logotipos lista = Robolectric.buildActivity(MP_Logotipos.class).setup().get();
		shadowOf(lista).clickMenuItem(R.id.action_add);
		Intent intent = shadowOf(lista).getNextStartedActivityForResult().intent;
		final NuevoLogo editor = Robolectric.buildActivity(NuevoLogo.class, intent).setup().get();
		// La imagen se elige en la galería
		editor.findViewById(R.id.imageView1).performClick();
		Intent galeria = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(galeria, -1, new Intent().setData(Uri.fromFile(imagen)));
		PruebaWS.espera(() -> ((ImageView) editor.findViewById(R.id.imageView1)).getDrawable() != null);
		((EditText) editor.findViewById(R.id.nomLogo)).setText("Marca");
		editor.findViewById(R.id.button1).performClick();
		PruebaWS.espera(() -> editor.isFinishing());
		shadowOf(lista).receiveResult(intent, shadowOf(editor).getResultCode(), null);
		PruebaWS.espera(() -> logos(rfc).size() == 1 && ((Logotipo) locales().get(0)).getIdRemoto() != -1);
		assertEquals("Marca", logos(rfc).get(0).getAsJsonObject().get("Nombre").getAsString());
		final Logotipo logo = (Logotipo) locales().get(0);
		assertTrue(new File(logo.getUri()).exists());

		// Borra el logotipo de la lista: se va del dispositivo y del servidor
		PruebaListas.contextual(lista, 1, R.id.action_borrar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PruebaWS.espera(() -> logos(rfc).size() == 0);
		assertEquals(0, locales().size());
		assertFalse(new File(logo.getUri()).exists());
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
