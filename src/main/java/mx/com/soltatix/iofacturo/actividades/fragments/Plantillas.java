/*
 * Lists the saved templates through the shared list-fragment base, which calls these overrides.
 * setUP reads every IOPlantillas row into comprobantes, sorts it by name in descending order and
 * shows it through a SeparatedListAdapter that groups rows by the first letter of the name.
 * setUpQueryList and setSplitByList read comprobantes, so they rely on setUP having filled it.
 * Clicking a row opens NuevoComprobante with the template as JSON; deleting removes the selected
 * templates from the list and the database and rebuilds the adapter.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.NuevoComprobante;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOPlantillas;

public class Plantillas extends BaseListFragment {
	
	/**
	 * Labels indexed by each template's getIoComprobante value.
	 */
	String[]TipoComprobante;
	DB_Handler db;
	List<DB_Object> comprobantes;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tells the base class which list view and context menu to use.
		setLista(R.id.BaseList);
		setMenu(R.menu.context_plantillas);
		TipoComprobante = getResources().getStringArray(R.array.TipoComprobantes);
		db = new DB_Handler(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listas, container, false);
	}
	
	@Override
	void setUP(){
		
		// The view change is posted to the UI thread, so it works even when setUP runs on another
		// thread; transparent colours hide the refresh indicator.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A fragment detached meanwhile (the section changed) has no view
				if(getView()!=null)
				((SwipeRefreshLayout)getView().findViewById(R.id.swipe_container)).setColorSchemeResources(android.R.color.transparent,
						android.R.color.transparent, 
						android.R.color.transparent, 
						android.R.color.transparent);
			}
		});
		
		comprobantes = new ArrayList<DB_Object>();
		comprobantes.add(new IOPlantillas());
		
		db.readAll(comprobantes);
		
		// String.compareTo is case-sensitive, so uppercase sorts before lowercase; after the
		// reverse, "Alfa", "Beta", "alfa" becomes "alfa", "Beta", "Alfa".
		Collections.sort(comprobantes, new Comparator<DB_Object>() {

			@Override
			public int compare(DB_Object lhs, DB_Object rhs) {
				return ((IOPlantillas)lhs).getNombre().compareTo(((IOPlantillas)rhs).getNombre());
			}
		});
		Collections.reverse(comprobantes);
		
		// The adapter gets its own copy of the list, and seccionaLista runs before the adapter is
		// installed.
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
		((SeparatedListAdapter) adapter).seccionaLista();
		
		setAdapter(adapter);
	}
	
	@Override
	List<List<String>> setUpQueryList(){
 		// The four lists are index-aligned, one entry per template in comprobantes order: RFC,
 		// name, total as text, and type label.
 		List<String> queryList1 = new ArrayList<String>();
 		List<String> queryList2 = new ArrayList<String>();
 		List<String> queryList3 = new ArrayList<String>();
 		List<String> queryList4 = new ArrayList<String>();
 		for(DB_Object comprobante : comprobantes){
 			queryList1.add(((IOPlantillas)comprobante).getRFC());
 			queryList2.add(((IOPlantillas)comprobante).getNombre());
 			queryList3.add(""+((IOPlantillas)comprobante).getTotal());
 			queryList4.add(TipoComprobante[((IOPlantillas)comprobante).getIoComprobante()]);
 		}
 		
 		List<List<String>> listas = new ArrayList<List<String>>();
 		listas.add(queryList1);
 		listas.add(queryList2);
 		listas.add(queryList3);
 		listas.add(queryList4);
 		
 		return listas;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);		
        ((DrawerActivity) activity).onSectionAttached(7);
    }

	@Override
	void accionBorrar() {
		// The selected items come from the base class's adapter.
		List<Object> comprobanes = separatedAdapter.getSelectedItems();
		
		for(Object object : comprobanes){
			for(int i = 0; i < comprobantes.size(); i++)
				if(comprobantes.get(i).equals(((IOPlantillas)object))){
					comprobantes.remove(i);
					db.delete(((IOPlantillas)object));
				}
			// The adapter is rebuilt from the remaining templates after each selected item, and
			// the base class's separatedAdapter is then put on the list view.
			ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
			((SeparatedListAdapter) adapter).seccionaLista();
			
			setAdapter(adapter);
			lista.setAdapter(separatedAdapter);
		}
	}

	@Override
	void accionTimbrar() {
		
	}

	@Override
	void accionEnviar() {
		
	}

	@Override
	void accionCancelar() {
		
	}

	@Override
	void accionClickFila(Object objeto) {
		// Passes the template type, an edicion value of 1 and the whole template serialized with
		// Gson.
		Intent data = new Intent(getActivity(), NuevoComprobante.class);
		data.putExtra("tipo", ((IOPlantillas)objeto).getIoComprobante());
		data.putExtra("edicion", 1);
		data.putExtra("json", new Gson().toJson((IOPlantillas)objeto));
		startActivity(data);
		
	}

	@SuppressLint("SimpleDateFormat") 
	@SuppressWarnings("deprecation")
	@Override
	View getRowView(ViewHolder holder, Object objeto) {
		// Dates appear as e.g. 2000-01-31T13:05:00 in the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		holder.title.setText(""+((IOPlantillas)objeto).getNombre());
		holder.subtitle1.setText(((IOPlantillas)objeto).getRFC());
		holder.subtitle2.setText(""+sdf.format(((IOPlantillas)objeto).getFecha()));
		holder.icon.setVisibility(View.GONE);
		holder.divider.setVisibility(View.GONE);
		// The status column is given the fixed width_status size so the type label fits.
		ViewGroup.LayoutParams params = holder.status.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.width_status);
		holder.status.setLayoutParams(params);
		holder.status.setText(TipoComprobante[((IOPlantillas)objeto).getIoComprobante()]);
		
		return null;
	}

	@Override
	String[] setAlfabeto() {
		// 28 section labels: A to Z with Ñ after N, and a trailing "#".
		return new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "\u00d1", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	}

	@Override
	List<String> setSplitByList() {
		List<String> lista = new ArrayList<String>();
		
		for(DB_Object comprobante : comprobantes){
			// One first letter per template in comprobantes order, matching the order the adapter
			// was built from.
			lista.add(((IOPlantillas)comprobante).getNombre().substring(0, 1));
		}
		
		return lista;
	}

	@Override
	String getPattern() {
		// Matches a single ASCII letter, upper or lower case.
		return "[a-zA-Z]";
	}

	@Override
	void getHeaderView(TextView header) {
		
	}

	@Override
	void accionActivar() {
		
	}

	@Override
	void accionInactivar() {
		
	}

	@Override
	void accionRefresh(SwipeRefreshLayout swipeLayout) {
		// Nothing is reloaded; the refresh indicator is simply stopped.
		swipeLayout.setRefreshing(false);
	}

	@Override
	void accionAgregar() {
		((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_NUEVO);
	}

}
