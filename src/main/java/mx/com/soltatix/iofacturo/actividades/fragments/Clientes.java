/*
 * Shows the clients stored on the device in a sectioned list, sorted by RFC, and lets the user
 * add, edit, delete, activate or deactivate them. setUP reads every Cliente through DB_Handler
 * into the shared clientes list, and setUpQueryList and setSplitByList read that list, so setUP
 * has to run before either of them. Delete, activate and deactivate each check a flag in permisos
 * and change the local database. They then start a daemon thread that calls ManejadorWS when
 * Conexion reports a connection, and afterwards starts a new setData task. The send, stamp and
 * cancel actions do nothing for clients.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.NuevoCliente;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

/**
 * Clase que despliega el fragmento para mostrar la lista de clientes
 * existentes en el dispositivo
 */
public class Clientes extends BaseListFragment {
	
	/**
	 * Stays null until setUP fills it, and it keeps the RFC-sorted order that the query columns
	 * and section letters depend on.
	 */
	List<DB_Object> clientes;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLista(R.id.BaseList);		
		setMenu(R.menu.context_catalogos);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listas, container, false);
	}

	@Override
	void setUP() {
		// readAll gets a list that already holds one empty Cliente; every later step casts each
		// entry to Cliente and calls getRfc on it.
		clientes = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(getActivity());
		clientes.add(new Cliente());
		db.readAll(clientes);
		
		// Sorts with String.compareTo, which is case-sensitive and compares UTF-16 code units, so
		// "abc" sorts after "XYZ"; every client must have a non-null RFC here.
		Collections.sort(clientes, new Comparator<DB_Object>() {
			@Override
			public int compare(DB_Object s1, DB_Object s2) {
				return ((Cliente)s1).getRfc().compareTo(((Cliente)s2).getRfc());
			}
			
		});
		
		// The adapter gets its own copy of clientes, and seccionaLista runs before the adapter is
		// installed.
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(clientes));
		((SeparatedListAdapter)adapter).seccionaLista();
		setAdapter(adapter);
	}

	@Override
	List<List<String>> setUpQueryList() {
		List<String> rfcs = new ArrayList<String>();
		List<String> nombres = new ArrayList<String>();
		List<String> nombresContacto = new ArrayList<String>();
		List<String> estados = new ArrayList<String>();
		
		for(Object cliente: clientes){
			rfcs.add(((Cliente)cliente).getRfc());
			nombres.add(((Cliente)cliente).getNombre());
			nombresContacto.add(((Cliente)cliente).getNombreCont());
			estados.add(((Cliente)cliente).getActivo()? "Activo" : "No Activo");
		}
		
		List<List<String>> listas = new ArrayList<List<String>>();
		listas.add(rfcs);
		listas.add(nombres);
		listas.add(nombresContacto);
		listas.add(estados);
		return listas;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a DrawerActivity, because the cast throws ClassCastException otherwise;
		// it receives section 9 and whatever mActionMode holds at attach time.
		super.onAttach(activity);
		((DrawerActivity) activity).onSectionAttached(9);
		((DrawerActivity) activity).setActionMode(mActionMode);
	}
	
	@Override
	void accionBorrar() {
		// Only the selected rows are deleted, and they are deleted locally before the web-service
		// call that runs on the background thread.
		if(permisos.isCLIENTES_BORRAR()){
			DB_Handler db = new DB_Handler(getActivity());
			List<Object> clientes = separatedAdapter.getSelectedItems();
			for(Object object: clientes){
				if(object.equals((Cliente)object))
					db.delete((Cliente) object);				
			}
			// Network work stays off the UI thread; being a daemon, the thread does not keep the
			// process alive. Any exception thrown while starting setData is swallowed.
			Thread t = new Thread() {
	
				@Override
				public void run() {
					if (Conexion.estaConectadoMensaje(getActivity())) {
						ManejadorWS.eliminarClientes(getActivity());
					}
	
					try {
						(new setData()).execute("");
					}catch(Exception ex){					
					}
				}
			};	
			
			t.setDaemon(true);
			t.start();
	
		}else{
			AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle("Error")
			.setMessage("No tiene los permisos para efectuar esta acción")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		}
	}

	@Override
	void accionEnviar() {	//No aplica en clientes	
	}

	@Override
	void accionTimbrar() {	//No aplica en clientes
	}

	@Override
	void accionCancelar() {	//No aplica en clientes
	}
	
	@Override
	void accionActivar() {
		if(permisos.isCLIENTES_ACTIVAR()){
			DB_Handler db = new DB_Handler(getActivity());
			List<Object> clientes = separatedAdapter.getSelectedItems();
			for(Object object: clientes){
				// Only clients that are currently inactive are changed and saved, so rows that are
				// already active are not written again.
				if(((Cliente)object).getActivo() == false){
					((Cliente)object).setActivo(true);
					db.save((Cliente)object);
				}
			}
			Thread t = new Thread() {
	
				@Override
				public void run() {
					if (Conexion.estaConectadoMensaje(getActivity())) {
						ManejadorWS.actualizarClientes(getActivity());
					}
	
					try {
						(new setData()).execute("");
					}catch(Exception ex){				
					}
				}
			};	
			
			t.setDaemon(true);
			t.start();	
			
		}else{
			AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle("Error")
			.setMessage("No tiene los permisos para efectuar esta acción")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		}
	}

	@Override
	void accionInactivar() {
		// Deactivation checks the same isCLIENTES_ACTIVAR flag as activation, and only saves
		// clients that are currently active.
		if(permisos.isCLIENTES_ACTIVAR()){
			DB_Handler db = new DB_Handler(getActivity());
			List<Object> clientes = separatedAdapter.getSelectedItems();
			for(Object object: clientes){
				if(((Cliente)object).getActivo() == true){
					((Cliente)object).setActivo(false);
					db.save((Cliente)object);
				}
			}
			Thread t = new Thread() {
	
				@Override
				public void run() {
					if (Conexion.estaConectadoMensaje(getActivity())) {
						ManejadorWS.actualizarClientes(getActivity());
					}
	
					try {
						(new setData()).execute("");
					}catch(Exception ex){					
					}
				}
			};	
			
			t.setDaemon(true);
			t.start();
		}else{
			AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle("Error")
			.setMessage("No tiene los permisos para efectuar esta acción")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		}
	}
	
	@Override
	void accionClickFila(Object objeto) {
		// The chosen client goes to NuevoCliente as Gson JSON in the "CLIENTE" extra; it uses
		// request code 0, the same as accionAgregar.
		if(permisos.isCLIENTES_EDITAR()){
		Intent intent = new Intent(getActivity(), NuevoCliente.class);
		Gson gson = new Gson();
    	String json = gson.toJson(((Cliente) objeto));
    	intent.putExtra("CLIENTE", json);
    	startActivityForResult(intent, 0);
		}else{
			AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle("Error")
			.setMessage("No tiene los permisos para efectuar esta acción")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		}
	}

	@Override
	View getRowView(ViewHolder holder, Object objeto) {		
		holder.title.setText(""+((Cliente)objeto).getRfc());
		holder.subtitle1.setText(""+((Cliente)objeto).getNombre());
		holder.subtitle2.setText(((Cliente)objeto).getNombreCont());
        holder.icon.setVisibility(View.GONE);
        holder.status.setGravity(Gravity.CENTER);
        holder.status.setBackgroundColor(((Cliente)objeto).getActivo() ? getResources().getColor(R.color.verde200) : getResources().getColor(R.color.gris_pressed));
        holder.status.setTextColor(getResources().getColor(R.color.blanco));
        holder.status.setText(((Cliente)objeto).getActivo() ? "ACTIVO" : "NO ACTIVO");
        return null;
	}

	@Override
	String[] setAlfabeto() {
		// Holds 28 section labels: the 27 Spanish letters, including Ñ, followed by "#".
		String[] alfabeto = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","Ñ","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
		return alfabeto;
	}

	@Override
	List<String> setSplitByList() {
		List<String> lista = new ArrayList<String>();
		if(clientes.size() > 0){
			for (int i = 0; i < clientes.size(); i++) {
				lista.add(((Cliente)clientes.get(i)).getRfc().substring(0,1));
			}
		}
		return lista;
	}

	@Override
	String getPattern() {
		// Matches a single ASCII letter or ñ/Ñ.
		return "[a-zA-ZñÑ]";
	}

	@Override
	void getHeaderView(TextView header) {
		//TODO
		//Preguntar que información se puede poner aqui
	}
	
	@Override
	void accionRefresh(final SwipeRefreshLayout swipeLayout) {
		Thread t = new Thread() {

			@Override
			public void run() {
			
				if (Conexion.estaConectadoMensaje(getActivity())) {
					ManejadorWS.sincronizarClientes(getActivity());
				}

				try {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
							(new setData()).execute("");
						}
					});
				}catch(Exception ex){					
				}
			}
		};	
		
		t.setDaemon(true);
		t.start();
	}

	@Override
	void accionAgregar() {
		// Opens NuevoCliente with no extra, which is how adding differs from editing.
		if(permisos.isCLIENTES_AGREGAR()){
		Intent intent = new Intent(getActivity(), NuevoCliente.class);
		startActivityForResult(intent, 0);
		}else{
			AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle("Error")
			.setMessage("No tiene los permisos para efectuar esta acción")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starts setData for every result, including a cancelled one, before passing the result to
		// the base class.
		new setData().execute("");
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
}
