package mx.com.soltatix.iofacturo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * El arranque de la aplicación en su anfitrión: el servidor de reemplazo en 127.0.0.1, el ANDROID_ID,
 * la actividad LAUNCHER del manifiesto y una captura de su pantalla en target/screens/.
 * README: mvn -B test -Dtest=ArranqueTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueTest {

	@Test
	@SuppressWarnings("unchecked")
	public void arrancaEnLaPantallaDeInicio() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PruebaWS.servidor();
		PruebaWS.dispositivo(app);
		Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<Activity> clase = (Class<Activity>) Class.forName(inicio.getComponent().getClassName());
		Activity actividad = Robolectric.buildActivity(clase, inicio).setup().get();

		assertNotNull(actividad.findViewById(R.id.Usuario));
		assertNotNull(actividad.findViewById(R.id.RFC));
		assertNotNull(actividad.findViewById(R.id.Contra));
		assertNotNull(actividad.findViewById(R.id.btn_empieza));
		// El tour de la aplicación: tres páginas con su imagen
		assertEquals(3, ((ViewPager) actividad.findViewById(R.id.pager)).getAdapter().getCount());

		View pantalla = actividad.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		File carpeta = new File("target/screens");
		carpeta.mkdirs();
		try (FileOutputStream salida = new FileOutputStream(new File(carpeta, "inicio.png"))) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
	}
}
