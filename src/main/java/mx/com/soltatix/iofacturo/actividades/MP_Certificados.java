/*
 * Lists stored certificates sorted and sectioned by number, each with a green VIGENTE or grey
 * EXPIRADO badge, and lets permitted users add, delete or resync them. setUP reloads and sorts the
 * certificados field and installs a SeparatedListAdapter; the column, section and row hooks then
 * read that field or its items. Adding goes through NuevoCertificado, deleting through the
 * adapter's selected items, and each change or return restarts the setData task to reload.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class MP_Certificados extends BaseListActivity{
	
	/**
	 * Loaded certificates sorted by number; replaced by setUP and read by the column, section and
	 * row hooks, so it stays null until setUP first runs.
	 */
	List<DB_Object>certificados;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_listas);	
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setLista(R.id.BaseList);
		// Unlike the product list, this screen installs the certificate context menu, which lets
		// accionBorrar be reached.
		setMenu(R.menu.context_cert);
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
		case android.R.id.home:
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.action_add:
			// Same permission check and dialog as accionAgregar.
			if(permisos.isCERTIFICADOS_AGREGAR()){
				Intent intent = new Intent(this, NuevoCertificado.class);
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
			break;
		default:
			regreso = super.onOptionsItemSelected(item);
		}
		return regreso;
	}
	
	void setUP() {
		certificados = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(this);
		// Seeded with a blank Certificado before readAll; the sort casts every element to
		// Certificado, so anything the read leaves must be one.
		certificados.add(new Certificado());
		db.readAll(certificados);
		
		// Numbers compare as text, not numerically: "100" sorts before "20" because '1' precedes
		// '2'. Every number must be non-null.
		Collections.sort(certificados, new Comparator<DB_Object>(){
			public int compare(DB_Object a, DB_Object b){
				return ((Certificado) a).getNum().compareTo(((Certificado)b).getNum());
			}
		});
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(certificados));
		((SeparatedListAdapter)adapter).seccionaLista();
		setAdapter(adapter);
	}
	@Override
	String getPattern() {
		// Digits are accepted here to match the 0–9 entries of the alphabet below.
		return "[a-zA-Z0-9]";
	}

	@Override
	String[] setAlfabeto() {
		return new String[] {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","Ñ","O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9","#"};
	}

	@Override
	List<List<String>> setUpQueryList() {
		List<String> title = new ArrayList<String>();
		List<String> subtitle1 = new ArrayList<String>();
		List<String> subtitle2 = new ArrayList<String>();
		List<String> subtitle3 = new ArrayList<String>();

		for (DB_Object cliente : certificados){
			title.add(((Certificado)cliente).getNum());
			// Column order is number, end of validity, start of validity, status word; index i of
			// each list describes certificate i.
			subtitle1.add(((Certificado)cliente).getFinVig());
			subtitle2.add(((Certificado)cliente).getIniVig());
			subtitle3.add(((Certificado)cliente).getActivo()?"Activo":"No Activo");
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
		if(certificados.size()>0){
			for(int i=0;i<certificados.size();i++){
				// The section key is the number's first character, e.g. "30001" gives "3"; each
				// number must be non-empty or substring throws.
				lista.add(((Certificado)certificados.get(i)).getNum().substring(0, 1));
			}
		}
		return lista;
	}
	
	View getRowView(ViewHolder holder, Object objeto){

	holder.title.setText(""+((Certificado)objeto).getNum());
	holder.subtitle1.setText(""+((Certificado)objeto).getIniVig());
	holder.subtitle2.setText(((Certificado)objeto).getFinVig());
	
	holder.icon.setVisibility(View.GONE);
	holder.status.setGravity(Gravity.CENTER);
	// Green VIGENTE when getActivo is true, grey EXPIRADO otherwise, both with white text.
	holder.status.setBackgroundColor(((Certificado)objeto).getActivo()?getResources().getColor(R.color.verde200):getResources().getColor(R.color.gris_pressed));
	holder.status.setTextColor(getResources().getColor(R.color.blanco));
	holder.status.setText(((Certificado)objeto).getActivo()?"VIGENTE":"EXPIRADO");
	return null;
}
	
	void getHeaderView(TextView header) {
		
	}


	void accionClickFila(Object objeto) {
		//Implementación vacia para que no se ejecute algun evento
	}

	void accionBorrar() {
		// Requires CERTIFICADOS_BORRAR; otherwise only an error dialog is shown.
		if(permisos.isCERTIFICADOS_BORRAR()){
			DB_Handler db = new DB_Handler(this);
			
			// This local list shadows the field; deletions act on the adapter's current selection,
			// and the field changes only when the list is reloaded.
			List<Object> certificados = separatedAdapter.getSelectedItems();
			for(Object object: certificados)
				if(object.equals((Certificado) object))
					db.delete2((Certificado) object);
			// Deletes run synchronously on the calling thread before the reload is started, so the
			// reload sees them.
			new setData().execute("");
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

	void accionEnviar() {
		//Nop
	}

	void accionCancelar() {
		//Nop
	}

	void accionActivar() {
		//Nop
	}

	void accionTimbrar() {
		//Nop
	}

	void accionInactivar() {
		//Nop
	}

	void accionRefresh(final SwipeRefreshLayout swipeLayout) {
		// Sync runs off the UI thread; the spinner is stopped and the list reloaded on the main
		// thread whether or not the connectivity check let sync run.
		Thread hilo = new Thread(){
			public void run(){
				if(Conexion.estaConectadoMensaje(MP_Certificados.this))
					ManejadorWS.sincronizarCertificados(MP_Certificados.this);
				try{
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
	protected void  onActivityResult(int requestCode, int resultCode, Intent data){
		// Any return, OK or cancelled, reloads the list; nothing is passed back to this activity's
		// caller.
		new setData().execute("");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	void accionAgregar() {
			// Without CERTIFICADOS_AGREGAR an error dialog appears whose button only dismisses it.
			if(permisos.isCERTIFICADOS_AGREGAR()){
				Intent intent = new Intent(this, NuevoCertificado.class);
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
}
