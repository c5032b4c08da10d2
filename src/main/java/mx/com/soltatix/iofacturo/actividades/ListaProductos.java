/*
 * Shows the stored active products as a list sorted and sectioned by description, and lets the
 * user open, add or resync them. The activity fills BaseListActivity's hooks. setUP loads and
 * sorts the productos field and installs a SeparatedListAdapter. setUpQueryList, setSplitByList
 * and getRowView then read that field or its items to build columns, section letters and rows, so
 * setUP must have run before they do. Every reload, whether from onCreate, a swipe refresh or a
 * returning child screen, starts a new setData task.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class ListaProductos extends BaseListActivity{
	
	/**
	 * Loaded products in description order; setUP replaces it and the column, section and row
	 * hooks read it, so it stays null until setUP first runs.
	 */
	List<DB_Object>productos;

	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_listas);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setLista(R.id.BaseList);
		setMenu(R.menu.context_vacio);
		new setData().execute("");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sucursales, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean regreso = true;
		switch (item.getItemId()) {
		case R.id.action_add:
			accionAgregar();
			break;
		case android.R.id.home:
			// A full down/up pair is sent because the Activity tracks the back key on down and
			// acts on up, so the home arrow behaves exactly like the hardware back button.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		default:
			regreso = super.onOptionsItemSelected(item);
		}
		return regreso;
	}

	@Override
	void setUP() {
		productos = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(this);
		// The list is seeded with a blank Producto before readActivo receives it; the sort below
		// casts every element to Producto, so anything left in the list must be one.
		productos.add(new Producto());
		db.readActivo(productos);
		
		// Plain String.compareTo is case-sensitive and compares UTF-16 code units: "Zeta" sorts
		// before "agua", and "Ñandu" after "Zeta". Every description must be non-null here.
		Collections.sort(productos, new Comparator<DB_Object>(){
			public int compare(DB_Object a, DB_Object b){
				return ((Producto) a).getDescripcion().compareTo(((Producto)b).getDescripcion());
			}
		});
		
		// The adapter receives a new ArrayList copied from productos, so later reassignment or
		// edits of the field do not change the adapter's list; it is sectioned with seccionaLista
		// before setAdapter installs it.
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(productos));
		((SeparatedListAdapter)adapter).seccionaLista();
		setAdapter(adapter);
	}

	@Override
	String getPattern() {
		return "[a-zA-Z]";
	}

	@Override
	String[] setAlfabeto() {
		// Section index labels in display order, with Ñ placed between N and O and "#" last.
		return new String[] {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","Ñ","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
	}

	@Override
	List<List<String>> setUpQueryList() {
		
		//FORMATEO PARA EL SUBTITLE2	
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		// Fixing both separators makes output independent of the device locale; with this pattern
		// 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(',');
		DecimalFormat df = new DecimalFormat("###,##0.00",unusualSymbols);
		
		List<String> title = new ArrayList<String>();
		List<String> subtitle1 = new ArrayList<String>();
		List<String> subtitle2 = new ArrayList<String>();
		List<String> subtitle3 = new ArrayList<String>();

		// The four lists are parallel: index i of each one describes product i, in the sorted
		// order set by setUP.
		for (DB_Object producto : productos){
			title.add(((Producto)producto).getDescripcion());
			subtitle1.add(((Producto)producto).getNoIdentificacion());
			subtitle2.add("$"+df.format(((Producto)producto).getValorUnitario()));
			subtitle3.add(((Producto)producto).getActivo()?"Activo":"No Activo");
		} 
		List<List<String>> listas = new ArrayList<List<String>>();
		listas.add(title);
		listas.add(subtitle1);
		listas.add(subtitle2);
		listas.add(subtitle3);
		return listas;
	}

	@Override
	List<String> setSplitByList() {
		List<String> lista = new ArrayList<String>();
		if(productos.size()>0){
			for(int i=0;i<productos.size();i++){
				// Takes the first character as the section key, e.g. "Tornillo" gives "T"; each
				// description must be non-empty or substring throws.
				lista.add(((Producto)productos.get(i)).getDescripcion().substring(0, 1));
			}
		}
		return lista;
	}

	@Override
	View getRowView(ViewHolder holder, Object objeto){
		//FORMATEO PARA EL SUBTITLE2	
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(',');
		DecimalFormat df = new DecimalFormat("###,##0.00",unusualSymbols);
		
		holder.title.setText(""+((Producto)objeto).getDescripcion());
		holder.subtitle1.setText(""+((Producto)objeto).getNoIdentificacion());
		// Same locale-independent format as setUpQueryList, so row prices match the query columns,
		// e.g. "$1,234.50".
		holder.subtitle2.setText("$"+df.format(((Producto)objeto).getValorUnitario()));
		
		holder.icon.setVisibility(View.GONE);
		holder.status.setGravity(Gravity.CENTER);
		// Active products get a green badge reading ACTIVO, inactive ones a grey badge reading NO
		// ACTIVO, both with white text.
		holder.status.setBackgroundColor(((Producto)objeto).getActivo()?getResources().getColor(R.color.verde200):getResources().getColor(R.color.gris_pressed));
		holder.status.setTextColor(getResources().getColor(R.color.blanco));
		holder.status.setText(((Producto)objeto).getActivo()?"ACTIVO":"NO ACTIVO");
		return null;
	}

	@Override
	void getHeaderView(TextView header) {
		
	}

	@Override
	void accionClickFila(Object objeto) {
		Intent intent = new Intent(this, ItemConcepto.class);
		Gson gson = new Gson();
		// The product travels as a Gson JSON string under "PRODUCTO" and is started with request
		// code 0, the same code used by accionAgregar.
		intent.putExtra("PRODUCTO", gson.toJson((Producto) objeto));
		startActivityForResult(intent, 0);
	}

	/**
	 * These context actions are left empty for products; the screen installs context_vacio as its
	 * context menu.
	 */
	@Override
	void accionBorrar() {
		
		//Nop
	}

	@Override
	void accionEnviar() {
		//Nop
	}

	@Override
	void accionCancelar() {
		//Nop
	}

	@Override
	void accionActivar() {
		//Nop
	}

	@Override
	void accionTimbrar() {
		//Nop
	}

	@Override
	void accionInactivar() {
		//Nop
	}

	@Override
	void accionRefresh(final SwipeRefreshLayout swipeLayout) {
		// Sync runs off the UI thread; the connectivity check gates it, but the spinner is stopped
		// and the list reloaded whether or not sync ran.
		Thread hilo = new Thread(){
			public void run(){
				if(Conexion.estaConectadoMensaje(ListaProductos.this))
					ManejadorWS.sincronizarProductos(ListaProductos.this);
				try{
					// SwipeRefreshLayout and the setData task must be touched on the main thread,
					// hence the post back through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
							new setData().execute("");
						}
					});
				}catch (Exception e){}	
			}
		};
		// Daemon status keeps this thread from holding the runtime open on exit.
		hilo.setDaemon(true);
		hilo.start();
	}

	@Override
	void accionAgregar() {
		// Without the PRODUCTOS_AGREGAR permission an error dialog is shown whose only button just
		// dismisses it.
		if(permisos.isPRODUCTOS_AGREGAR()){
			Intent intent = new Intent(this, NuevoProducto.class);
			startActivityForResult(intent, 0);
		}else{
			new AlertDialog.Builder(this)
			.setTitle("Error")
			.setMessage("No tiene los permisos para efectuar esta acción")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//Nop
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		}
	}
	
	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data){
		// Both ItemConcepto and NuevoProducto return under request code 0, so either one's OK
		// result is forwarded to this activity's caller as "CONCEPTO" and the list closes. data
		// must carry a "PRODUCTO" extra in that case.
		if (resultCode==RESULT_OK){
			switch (requestCode) {
			case 0:
				String producto= data.getExtras().getString("PRODUCTO");
				setResult(RESULT_OK,new Intent().putExtra("CONCEPTO", producto));
				finish();
				break;
			}
		}
		//Actualiza la lista al regresar
		new setData().execute("");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
