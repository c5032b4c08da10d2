/*
 * Shows the stored series as a list sorted by serie text and split into letter sections, and lets
 * the user add, edit, delete, activate, deactivate and refresh them. onCreate sets the list view
 * and the context menu, then runs setData, which the data-changing actions run again once their
 * change is done. setUP rebuilds the series field from DB_Handler, sorts it and hands a separate
 * list to a SeparatedListAdapter. setUpQueryList and setSplitByList read that same field, so they
 * follow whatever setUP last loaded, in its sorted order. Deletions change the local database
 * first and then call the web service on a daemon thread, as refresh does.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class MP_Series extends BaseListActivity {
	
	// ATRIBUTOS -----------------------------------------------------------------------------------
	
	List<DB_Object> series;
	
	// METODOS -------------------------------------------------------------------------------------
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_listas);
                
        // Action Bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        setLista(R.id.BaseList);
    	setMenu(R.menu.context_cert);
        
        (new setData()).execute("");    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the sucursales options menu; its action_add item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.sucursales, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado;
        
    	switch (item.getItemId()) {
            case android.R.id.home:
            	// Up is turned into a full back key press, down and then up, because an Activity
            	// only starts back navigation on the key-up that follows a tracked key-down.
            	dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            	dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            	resultado = true;
            	break;
            case R.id.action_add:
            	accionAgregar();
            	resultado = true;
                break;
            default:
                // Any other item goes to the base class, and its result is returned unchanged.
                resultado = super.onOptionsItemSelected(item);
        }
        return resultado;
    }
	
	@Override
	void setUP() {
		// A new list on each call, so rows from an earlier load never linger.
		series = new ArrayList<DB_Object>();
		
		DB_Handler db = new DB_Handler(this);
		
		// readAll gets a list that already holds one blank Serie, the same seeding every
		// DB_Handler list read in these activities uses.
		series.add(new Serie());
		db.readAll(series);
		
		for(int i = 0; i < series.size(); i++) {
		}
		
		// String.compareTo orders by UTF-16 code, so it is case-sensitive: "Z1" sorts before "a1",
		// and a serie starting with Ñ sorts after every ASCII letter. getSerie() must not return
		// null here.
		Collections.sort(series, new Comparator<DB_Object>(){
		     public int compare(DB_Object s1, DB_Object s2) {
		    	 return ((Serie)s1).getSerie().compareTo(((Serie)s2).getSerie());
		     }
		});
		
		// The adapter gets its own list of the same objects, so adding to or removing from series
		// later does not change the adapter's list.
		SeparatedListAdapter adapter = new SeparatedListAdapter(new ArrayList<DB_Object>(series));
		
		adapter.seccionaLista();
		
		setAdapter(adapter);
	}
	
	@Override
	String getPattern() {
		// Matches one ASCII letter; Ñ and accented letters do not match it.
		return ("[a-zA-Z]");
	}

	@Override
	String[] setAlfabeto() {
		// 28 entries: A to Z with Ñ placed after N, then #.
		return (new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "Ñ", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
	}

	@Override
	List<List<String>> setUpQueryList() {
		// Four parallel lists, where entry i of each one describes series.get(i), so they keep
		// setUP's sorted order. The second and third lists both hold the folio, and the fourth
		// turns the active flag into "Activo" or "No Activo".
		List<String> queryList1 = new ArrayList<String>();
		List<String> queryList2 = new ArrayList<String>();
		List<String> queryList3 = new ArrayList<String>();
		List<String> queryList4 = new ArrayList<String>();
				
		for(DB_Object cliente : series) {
			queryList1.add(((Serie)cliente).getSerie());
			queryList2.add(((Serie)cliente).getFolio());
			queryList3.add(((Serie)cliente).getFolio());
			queryList4.add(((Serie)cliente).getActivo() == true ? "Activo" : "No Activo");
		}
		
		List<List<String>> listas = new ArrayList<List<String>>();
		listas.add(queryList1);
		listas.add(queryList2);
		listas.add(queryList3);
		listas.add(queryList4);
		
		return (listas);
	}

	@Override
	List<String> setSplitByList() {
		List<String> lista = new ArrayList<String>();
		
		if(series.size() > 0) {
			for(int i = 0; i < series.size(); i++) {
				// First character of each serie, in sorted order: "A01", "A02", "B10" give ["A",
				// "A", "B"]. Every serie must be at least one character long, or substring throws.
				lista.add(((Serie)series.get(i)).getSerie().substring(0, 1));
			}
		}
		
		return (lista);
	}

	@Override
	View getRowView(ViewHolder holder, Object objeto) {
		// The "" + prefix turns a null serie or folio into the text "null" rather than failing.
		holder.title.setText(""+((Serie)objeto).getSerie());
    	holder.subtitle1.setText(""+((Serie)objeto).getFolio());
    	holder.subtitle2.setText("");
    	
    	// Icon, status badge and divider are hidden, so a serie row shows only the serie and the
    	// folio.
    	holder.icon.setVisibility(View.GONE);
    	
        holder.status.setVisibility(View.GONE);
        
        holder.divider.setVisibility(View.GONE);
        
		return (null);
	}

	@Override
	void getHeaderView(TextView header) {
		
	}

	@Override
	void accionClickFila(Object objeto) {
		// Editing needs SERIES_EDITAR. Without it, only a dialog with an Aceptar button that does
		// nothing is shown.
		if(permisos.isSERIES_EDITAR() == true) {
			Intent cancion_detalle = new Intent(this, NuevaSerie.class);
			
		    // For this putExtra to compile, Serie must be Serializable or Parcelable. NuevaSerie
		    // receives it under the key SERIE.
		    cancion_detalle.putExtra("SERIE", (Serie)objeto);
			// Request code 0 is never checked: onActivityResult reloads on RESULT_OK alone.
			this.startActivityForResult(cancion_detalle, 0);
		} else {
			new AlertDialog.Builder(this)
	   	 	.setTitle("Error")
	   	 	.setMessage("No tiene los permisos para efectuar esta acción")
	   	 	.setPositiveButton("Aceptar",
	   	 			new DialogInterface.OnClickListener() {
	   		     		public void onClick(DialogInterface dialog, int whichButton) {
	   				}
	   	 	})
	   	 	.setIcon(R.drawable.ic_launcher_2)
	   	 	.show();
		}
	}

	@Override
	void accionBorrar() {
		if(permisos.isSERIES_BORRAR() == true) {
			DB_Handler db = new DB_Handler(this);
			// Only the rows checked in the adapter are removed, and every local delete finishes
			// before the thread starts.
			List<Object> sucursales = separatedAdapter.getSelectedItems();
			
			for(Object object : sucursales) {
				// Se relee la serie: la lista pudo cargarse antes de que el alta le diera su id remoto
				db.read(((Serie)object).getId(), (Serie)object);
				db.delete((Serie)object);
			}
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					// eliminarSeries runs only when estaConectadoMensaje reports a connection.
					// setData runs again either way, and any exception it throws is ignored.
					if(Conexion.estaConectadoMensaje(MP_Series.this)) {
						ManejadorWS.eliminarSeries(MP_Series.this);
					}
					
					try {
						new setData().execute("");
					} catch (Exception e) {
						
					}
				}
			};
			
			thread.setDaemon(true);
			thread.start();
		} else {
			new AlertDialog.Builder(this)
	   	 	.setTitle("Error")
	   	 	.setMessage("No tiene los permisos para efectuar esta acción")
	   	 	.setPositiveButton("Aceptar",
	   	 			new DialogInterface.OnClickListener() {
	   		     		public void onClick(DialogInterface dialog, int whichButton) {
	   				}
	   	 	})
	   	 	.setIcon(R.drawable.ic_launcher_2)
	   	 	.show();
		}
	}

	@Override
	void accionEnviar() {
		
	}

	@Override
	void accionCancelar() {
		
	}

	@Override
	void accionActivar() {
		DB_Handler db = new DB_Handler(this);
		List<Object> sucursales = separatedAdapter.getSelectedItems();
		
		for(Object object : sucursales) {
			// There is no permission check here. Only series whose flag actually changes are
			// saved, and nothing is sent to the web service.
			if(((Serie)object).getActivo() == false) {
				((Serie)object).setActivo(true);
				
				db.save((Serie)object);
			}
		}
		
		new setData().execute("");
	}
	
	@Override
	void accionTimbrar() {
		
	}

	@Override
	void accionInactivar() {
		DB_Handler db = new DB_Handler(this);
		List<Object> sucursales = separatedAdapter.getSelectedItems();
		
		for(Object object : sucursales) {
			// Mirror of accionActivar: it saves only the series that were active, with no
			// permission check and no web call.
			if(((Serie)object).getActivo() == true) {
				((Serie)object).setActivo(false);
				
				db.save((Serie)object);
			}
		}
		
		new setData().execute("");
	}

	@Override
	void accionRefresh(final SwipeRefreshLayout swipeLayout) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The sync runs off the UI thread. When offline it is skipped, but the spinner
				// still stops and the list still reloads.
				if(Conexion.estaConectadoMensaje(MP_Series.this)) {
					ManejadorWS.sincronizarSeries(MP_Series.this);
				}
				
				try {
		    		// setRefreshing and setData run on the UI thread; any exception from posting
		    		// them is swallowed.
		    		runOnUiThread(new Runnable() {
		    			@Override
		    			public void run() {
		    				swipeLayout.setRefreshing(false);
		    				new setData().execute("");
		    			}
		    		});
				} catch (Exception e) {
					
				}
			}
		};
		
		thread.setDaemon(true);
		thread.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reloads, so a NuevaSerie closed without that result leaves the list as it
		// is.
		if(resultCode == Activity.RESULT_OK )
			new setData().execute("");
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	void accionAgregar() {
		// Adding needs SERIES_AGREGAR. NuevaSerie is started with no SERIE extra, unlike the edit
		// path.
		if(permisos.isSERIES_AGREGAR() == true) {
			Intent series_detalle = new Intent(this, NuevaSerie.class);
		    
			this.startActivityForResult(series_detalle, 0);
		} else {
			new AlertDialog.Builder(this)
	   	 	.setTitle("Error")
	   	 	.setMessage("No tiene los permisos para efectuar esta acción")
	   	 	.setPositiveButton("Aceptar",
	   	 			new DialogInterface.OnClickListener() {
	   		     		public void onClick(DialogInterface dialog, int whichButton) {
	   				}
	   	 	})
	   	 	.setIcon(R.drawable.ic_launcher_2)
	   	 	.show();
		}
	}
}
