package mx.com.soltatix.iofacturo.actividades;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.fragments.Clientes;
import mx.com.soltatix.iofacturo.actividades.fragments.Comprobantes;
import mx.com.soltatix.iofacturo.actividades.fragments.Cotizaciones;
import mx.com.soltatix.iofacturo.actividades.fragments.MiPerfil;
import mx.com.soltatix.iofacturo.actividades.fragments.PanelPrincipal;
import mx.com.soltatix.iofacturo.actividades.fragments.Plantillas;
import mx.com.soltatix.iofacturo.actividades.fragments.Productos;
import mx.com.soltatix.iofacturo.actividades.fragments.Temporales;
import mx.com.soltatix.iofacturo.actividades.fragments.Validador;
import mx.com.soltatix.iofacturo.adapters.DrawerAdapter;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.control.Preferencias;
import mx.com.soltatix.iofacturo.control.Sincronizacion;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Pantalla principal: un menú lateral con las secciones de la aplicación y un contenedor
 * (R.id.container) donde se muestra el fragmento de la sección elegida. Un fragmento que se
 * adjunta con onSectionAttached(n) ocupa la posición n-1 del menú.
 */
public class DrawerActivity extends FragmentActivity {

	// Posiciones del menú lateral
	public static final int SECCION_PERFIL = 0;
	public static final int SECCION_INICIO = 1;
	public static final int SECCION_VALIDAR = 2;
	public static final int SECCION_COMPROBANTES = 3;
	public static final int SECCION_COTIZACIONES = 4;
	public static final int SECCION_TEMPORALES = 5;
	public static final int SECCION_PLANTILLAS = 6;
	public static final int SECCION_NUEVO = 7;
	public static final int SECCION_CLIENTES = 8;
	public static final int SECCION_PRODUCTOS = 9;
	public static final int SECCION_SINCRONIZAR = 10;
	public static final int SECCION_SALIR = 11;

	private DrawerLayout drawerLayout;
	private ListView listaSecciones;
	private String[] secciones;
	private ActionMode actionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);

		secciones = getResources().getStringArray(R.array.Secciones);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		listaSecciones = (ListView) findViewById(R.id.left_drawer);
		listaSecciones.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listaSecciones.setAdapter(new DrawerAdapter(this, secciones));
		listaSecciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cambiaSeccion(position);
			}
		});

		// Al abrir el menú se cierra la barra contextual de la lista
		drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				terminaActionMode();
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null)
			cambiaSeccion(SECCION_INICIO);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START))
				drawerLayout.closeDrawer(GravityCompat.START);
			else
				drawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Selecciona la sección de la posición dada del menú lateral.
	 */
	public void cambiaSeccion(int position) {
		terminaActionMode();
		drawerLayout.closeDrawer(GravityCompat.START);
		Fragment fragmento = null;
		switch (position) {
			case SECCION_PERFIL:
				fragmento = new MiPerfil();
				break;
			case SECCION_INICIO:
				fragmento = new PanelPrincipal();
				break;
			case SECCION_VALIDAR:
				fragmento = new Validador();
				break;
			case SECCION_COMPROBANTES:
				fragmento = new Comprobantes();
				break;
			case SECCION_COTIZACIONES:
				fragmento = new Cotizaciones();
				break;
			case SECCION_TEMPORALES:
				fragmento = new Temporales();
				break;
			case SECCION_PLANTILLAS:
				fragmento = new Plantillas();
				break;
			case SECCION_NUEVO:
				nuevoComprobante();
				return;
			case SECCION_CLIENTES:
				fragmento = new Clientes();
				break;
			case SECCION_PRODUCTOS:
				fragmento = new Productos();
				break;
			case SECCION_SINCRONIZAR:
				new Sincroniza().execute("");
				return;
			case SECCION_SALIR:
				cerrarSesion();
				return;
			default:
				return;
		}
		listaSecciones.setItemChecked(position, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmento).commit();
		// Estas secciones no informan su número al adjuntarse
		if (position == SECCION_PERFIL || position == SECCION_VALIDAR)
			onSectionAttached(position + 1);
	}

	/**
	 * Muestra como título el nombre de la sección número "number" (posición number-1).
	 */
	public void onSectionAttached(int number) {
		// Al recrearse la actividad los fragmentos se adjuntan antes de que onCreate lea las secciones
		setTitle(getResources().getStringArray(R.array.Secciones)[number - 1]);
	}

	/**
	 * Guarda el modo de acción de la lista visible para cerrarlo al abrir el menú o cambiar de
	 * sección.
	 */
	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
	}

	private void terminaActionMode() {
		if (actionMode != null)
			actionMode.finish();
		actionMode = null;
	}

	/**
	 * Pide el tipo de documento y abre la pantalla de nuevo comprobante.
	 */
	private void nuevoComprobante() {
		new AlertDialog.Builder(this)
				.setTitle(secciones[SECCION_NUEVO])
				.setItems(R.array.TipoComprobantes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DrawerActivity.this, NuevoComprobante.class);
						intent.putExtra(NuevoComprobante.INTENT_TIPO, which);
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * Borra la sesión, las preferencias y la base local, y regresa al inicio de sesión.
	 */
	private void cerrarSesion() {
		new Usuario(this).removerUsuario();
		new Empresa(this).removerEmpresa();
		new DatosAdicionales(this).removerDatos();
		new Preferencias(this).removerPreferencias();
		new Sincronizacion(this).removerSyncronizacion();
		new DB_Handler(this).deleteDatabase();
		startActivity(new Intent(this, Login.class));
		finish();
	}

	/**
	 * La sincronización global es síncrona: corre fuera del hilo de la interfaz.
	 */
	private class Sincroniza extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			ManejadorWS.sincronizacionGlobal(getApplicationContext());
			return "Executed";
		}
	}
}
