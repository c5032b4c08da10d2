package mx.com.soltatix.iofacturo.actividades;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import mx.com.soltatix.iofacturo.PruebaWS;
import mx.com.soltatix.iofacturo.R;

/** Ayudas de las pruebas de las listas (BaseListActivity). */
class PruebaListas {

	/**
	 * Desliza la lista hacia abajo (corre su OnRefreshListener) y espera a que terminen el hilo de
	 * la recarga y la tarea setData que este lanza.
	 */
	static void refresca(BaseListActivity lista) throws Exception {
		Field escucha = SwipeRefreshLayout.class.getDeclaredField("mListener");
		escucha.setAccessible(true);
		Set<Thread> antes = Thread.getAllStackTraces().keySet();
		((SwipeRefreshLayout.OnRefreshListener) escucha.get(lista.findViewById(R.id.swipe_container))).onRefresh();
		for (Thread hilo : Thread.getAllStackTraces().keySet())
			if (!antes.contains(hilo) && hilo.getClass().getName().startsWith(lista.getClass().getName()))
				hilo.join(15000);
		// La recarga se pide en el hilo principal
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch fin = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fin::countDown);
		fin.await(15, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** El renglón i de la lista ya dibujado. */
	static View renglon(BaseListActivity lista, final int i) throws Exception {
		final ListView vista = (ListView) lista.findViewById(R.id.BaseList);
		PruebaWS.espera(() -> vista.getChildCount() > i);
		return vista.getChildAt(i);
	}

	/** Pulsación larga en un renglón y clic en un elemento de la barra contextual. */
	static void contextual(BaseListActivity lista, int i, int accion) throws Exception {
		renglon(lista, i).performLongClick();
		lista.mActionMode.getMenu().performIdentifierAction(accion, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
