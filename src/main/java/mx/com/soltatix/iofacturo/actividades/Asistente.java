/*
 * Runs a setup wizard as a pager of six pages. Each layout is inflated once and kept in views. The
 * adapter hands these same views to the pager, and each one is also given to its section's
 * controller together with the shared indicator and this activity. The chosen logo image comes
 * back through onActivityResult and is passed to the company controller. Leaving with back always
 * opens DrawerActivity.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.controladores.AsistenteRepresentacion;
import mx.com.soltatix.iofacturo.actividades.controladores.AsistenteTuEmpresa;
import mx.com.soltatix.iofacturo.actividades.controladores.AsistenteTusCertificados;
import mx.com.soltatix.iofacturo.actividades.controladores.AsistenteTusClientes;
import mx.com.soltatix.iofacturo.actividades.controladores.AsistenteTusProductos;
import mx.com.soltatix.iofacturo.actividades.controladores.AsistenteTusSeries;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.ViewPagerSoltatix;

/**
 * Asistente de configuración: una página por sección (empresa, productos, clientes, series,
 * representación impresa y certificados), cada una manejada por su controlador. El indicador
 * muestra los títulos de R.array.Asistente y marca las secciones completas.
 */
public class Asistente extends Activity {

	// Código con el que AsistenteTuEmpresa pide el logo
	private static final int INTENT_LOGO = 1;

	// Páginas del asistente, en orden
	private static final int[] PAGINAS = new int[] { R.layout.asistente_tuempresa, R.layout.asistente_tusproductos,
			R.layout.asistente_tusclientes, R.layout.asistente_tusseries, R.layout.asistente_representacion,
			R.layout.asistente_tuscertificados };

	/**
	 * Index i holds the view for PAGINAS[i]. The adapter and the controllers both rely on this
	 * order, indices 0 to 5.
	 */
	ArrayList<RelativeLayout> views;
	/**
	 * Kept as a field only because onActivityResult has to reach it to pass on the logo.
	 */
	private AsistenteTuEmpresa tuEmpresa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asistente);

		ViewPagerSoltatix pager = (ViewPagerSoltatix) findViewById(R.id.pager);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);

		LayoutInflater li = getLayoutInflater();
		views = new ArrayList<RelativeLayout>();
		// The views are inflated without being attached. The pager adds and removes them through
		// the adapter, and a view that already has a parent cannot be added again.
		for (int pagina : PAGINAS)
			views.add((RelativeLayout) li.inflate(pagina, pager, false));

		pager.setAdapter(new PaginasAdapter());
		indicator.setViewPager(pager);

		tuEmpresa = new AsistenteTuEmpresa(views.get(0), indicator, this);
		new AsistenteTusProductos(views.get(1), indicator, this);
		new AsistenteTusClientes(views.get(2), indicator, this);
		new AsistenteTusSeries(views.get(3), indicator, this);
		new AsistenteRepresentacion(views.get(4), indicator, this);
		new AsistenteTusCertificados(views.get(5), indicator, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// El logo elegido en la página de la empresa
		if (requestCode == INTENT_LOGO && resultCode == RESULT_OK) {
			// If the first path lookup returns null, the second lookup is tried, and its result
			// goes to cargaLogo.
			Uri imagen = data.getData();
			String rutalogo = FileManager.getPath(this, imagen);
			if (rutalogo == null)
				rutalogo = FileManager.getRealPathFromURI(imagen, this);
			tuEmpresa.cargaLogo(rutalogo);
		}
		// super is called for every request code, including ones not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Al salir del asistente se va al panel principal
		startActivity(new Intent(this, DrawerActivity.class));
		// Finishing keeps the wizard out of the back stack once the main screen opens.
		finish();
	}

	private class PaginasAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			View v = views.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the stored view is what lets instantiateItem add it again when the page
			// comes back.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// R.array.Asistente needs at least as many entries as there are pages, matched by
			// position.
			return getResources().getStringArray(R.array.Asistente)[position];
		}
	}
}
