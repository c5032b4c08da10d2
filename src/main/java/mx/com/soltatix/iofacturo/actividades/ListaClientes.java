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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Lista de clientes activos para elegir el receptor de un comprobante. Regresa el cliente
 * elegido (o el recién agregado) como JSON en el extra "CLIENTE".
 */
public class ListaClientes extends BaseListActivity{
	
	List<DB_Object>clientes;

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
		clientes = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(this);
		// El cliente vacío solo indica la tabla; solo se leen los clientes activos
		clientes.add(new Cliente());
		db.readActivo(clientes);
		
		// Ordenados por RFC, como en la lista de clientes
		Collections.sort(clientes, new Comparator<DB_Object>(){
			public int compare(DB_Object a, DB_Object b){
				return ((Cliente) a).getRfc().compareTo(((Cliente)b).getRfc());
			}
		});
		
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(clientes));
		((SeparatedListAdapter)adapter).seccionaLista();
		setAdapter(adapter);
	}

	@Override
	String getPattern() {
		return "[a-zA-ZñÑ]";
	}

	@Override
	String[] setAlfabeto() {
		return new String[] {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","Ñ","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
	}

	@Override
	List<List<String>> setUpQueryList() {
		List<String> rfcs = new ArrayList<String>();
		List<String> nombres = new ArrayList<String>();
		List<String> nombresContacto = new ArrayList<String>();
		List<String> estados = new ArrayList<String>();

		for (DB_Object cliente : clientes){
			rfcs.add(((Cliente)cliente).getRfc());
			nombres.add(((Cliente)cliente).getNombre());
			nombresContacto.add(((Cliente)cliente).getNombreCont());
			estados.add(((Cliente)cliente).getActivo()?"Activo":"No Activo");
		} 
		List<List<String>> listas = new ArrayList<List<String>>();
		listas.add(rfcs);
		listas.add(nombres);
		listas.add(nombresContacto);
		listas.add(estados);
		return listas;
	}

	@Override
	List<String> setSplitByList() {
		List<String> lista = new ArrayList<String>();
		if(clientes.size()>0){
			for(int i=0;i<clientes.size();i++){
				// La sección es la primera letra del RFC
				lista.add(((Cliente)clientes.get(i)).getRfc().substring(0, 1));
			}
		}
		return lista;
	}

	@Override
	View getRowView(ViewHolder holder, Object objeto){
		holder.title.setText(""+((Cliente)objeto).getRfc());
		holder.subtitle1.setText(""+((Cliente)objeto).getNombre());
		holder.subtitle2.setText(((Cliente)objeto).getNombreCont());
		
		holder.icon.setVisibility(View.GONE);
		holder.status.setGravity(Gravity.CENTER);
		holder.status.setBackgroundColor(((Cliente)objeto).getActivo()?getResources().getColor(R.color.verde200):getResources().getColor(R.color.gris_pressed));
		holder.status.setTextColor(getResources().getColor(R.color.blanco));
		holder.status.setText(((Cliente)objeto).getActivo()?"ACTIVO":"NO ACTIVO");
		return null;
	}

	@Override
	void getHeaderView(TextView header) {
		
	}

	/**
	 * Regresa el cliente tocado como JSON y cierra la lista.
	 */
	@Override
	void accionClickFila(Object objeto) {
		Gson gson = new Gson();
		setResult(RESULT_OK, new Intent().putExtra("CLIENTE", gson.toJson((Cliente) objeto)));
		finish();
	}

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
		Thread hilo = new Thread(){
			public void run(){
				if(Conexion.estaConectadoMensaje(ListaClientes.this))
					ManejadorWS.sincronizarClientes(ListaClientes.this);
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
		hilo.setDaemon(true);
		hilo.start();
	}

	@Override
	void accionAgregar() {
		if(permisos.isCLIENTES_AGREGAR()){
			Intent intent = new Intent(this, NuevoCliente.class);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// El cliente recién agregado en NuevoCliente se regresa tal cual a quien abrió la lista
		if (resultCode==RESULT_OK && requestCode==0){
			setResult(RESULT_OK,new Intent().putExtra("CLIENTE", data.getExtras().getString("CLIENTE")));
			finish();
		}
		new setData().execute("");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
