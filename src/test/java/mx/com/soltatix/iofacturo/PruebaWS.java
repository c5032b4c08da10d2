package mx.com.soltatix.iofacturo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import mx.com.soltatix.iofacturo.stubs.ws.ServidorWS;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Ayuda de las pruebas: el servidor de reemplazo (uno por cargador de clases, antes de que CoreWS lea
 * iofacturo.ws.url), el ANDROID_ID del dispositivo, la espera de tareas y una sesión iniciada.
 */
public class PruebaWS {

	private static ServidorWS servidor;
	private static int empresas = 0;

	public static ServidorWS servidor() throws Exception {
		if (servidor == null) {
			servidor = ServidorWS.iniciar(0);
			System.setProperty("iofacturo.ws.url", servidor.getUrl());
		}
		return servidor;
	}

	public static void dispositivo(Context contexto) {
		Settings.Secure.putString(contexto.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	public static void escribe(Activity actividad, int id, String texto) {
		((EditText) actividad.findViewById(id)).setText(texto);
	}

	/** Corre el hilo principal hasta que la condición se cumple (15 s como máximo). */
	public static void espera(Callable<Boolean> condicion) throws Exception {
		long limite = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.call())
				return;
			if (System.currentTimeMillis() > limite)
				fail("La condición no se cumplió a tiempo");
			Thread.sleep(20);
		}
	}

	/** Espera a que terminen las AsyncTask ya lanzadas (corren en serie) y corre sus resultados. */
	public static void esperaTareas() throws Exception {
		final boolean[] hecho = { false };
		AsyncTask.SERIAL_EXECUTOR.execute(() -> hecho[0] = true);
		espera(() -> hecho[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Detiene las AsyncTask (corren en serie) hasta que se abra el cerrojo que regresa. */
	public static CountDownLatch detenTareas() {
		CountDownLatch cerrojo = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				cerrojo.await();
			} catch (InterruptedException e) {
			}
		});
		return cerrojo;
	}

	/** Un RFC de persona moral nuevo en cada llamada. */
	public static String rfcNuevo() {
		empresas++;
		return String.format("EMP%02d%02d01AB%d", 80 + empresas % 20, 1 + empresas / 20 % 12, empresas % 10);
	}

	/**
	 * Registra una empresa con su administrador, entra con la contraseña temporal y prepara las
	 * carpetas "rutatmp" y "rutalogos" como lo hace Login; devuelve el RFC.
	 */
	public static String sesion(Context contexto) throws Exception {
		servidor();
		dispositivo(contexto);
		File tmp = new File(contexto.getFilesDir(), "tmp");
		File logos = new File(contexto.getFilesDir(), "logos");
		tmp.mkdirs();
		logos.mkdirs();
		contexto.getSharedPreferences("control", Context.MODE_PRIVATE).edit()
				.putString("rutatmp", tmp.getAbsolutePath()).putString("rutalogos", logos.getAbsolutePath()).commit();
		String rfc = rfcNuevo();
		assertEquals(1, ManejadorWS.registro("Admin", rfc, "admin@empresa.mx").getCodigo());
		assertEquals(1, ManejadorWS.logIn("Admin", rfc, servidor.contrasenaTemporal(rfc), contexto).getCodigo());
		return rfc;
	}
}
