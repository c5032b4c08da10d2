/*
 * Shows the stored branches as a list sorted by name and split into letter sections, and it works
 * in two modes. Opened without a caller waiting for a result, it is a catalogue: tapping a row
 * edits it in NuevaSucursal, and delete, activate and deactivate save each change locally before a
 * daemon thread calls ManejadorWS. Opened for a result, getCallingActivity() names the caller and
 * the screen becomes a picker. MP_Representacion also gets a Matriz entry that is never saved.
 * NuevoComprobante gets its rows from readActivo and may only pick branches that have a
 * certificate. setUP fills the sucursales field that setUpQueryList and setSplitByList read.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class MP_Sucursales extends BaseListActivity {
	
	// ATRIBUTOS -----------------------------------------------------------------------------------
	
	List<DB_Object> sucursales;
	
	// METODOS -------------------------------------------------------------------------------------
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_listas);
                
        // Action Bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        setLista(R.id.BaseList);
        
        // getCallingActivity() is non-null only when this screen was started with
        // startActivityForResult. That picker mode gets context_vacio, while the catalogue gets
        // context_catalogos.
        if(getCallingActivity() != null) {
        	setMenu(R.menu.context_vacio);
        	
        	if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.MP_Representacion") == true) {
        		setMenu(R.menu.context_vacio);
        	}
        } else {
        	setMenu(R.menu.context_catalogos);
        }
               
        (new setData()).execute("");    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sucursales, menu);
        return true;
    }
	
	@Override
	void setUP() {
		sucursales = new ArrayList<DB_Object>();
		
		DB_Handler db = new DB_Handler(this);
		
		sucursales.add(new Sucursal());
		
		// Callers are recognised by comparing full class names as strings, so renaming or moving
		// NuevoComprobante or MP_Representacion silently changes which branch runs here and in
		// accionClickFila.
		if(getCallingActivity() != null) {
			if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.NuevoComprobante") == true) {
				// NuevoComprobante is served by readActivo; every other case, picker or catalogue,
				// uses readAll.
				db.readActivo(sucursales);
			} else {
				db.readAll(sucursales);
			}
		} else {
			db.readAll(sucursales);
		}
		
		// Agrega opción de Sucursal Matriz
		if(getCallingActivity() != null && getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.MP_Representacion") == true) {
			// Matriz lives only in this list: it is never passed to db.save. It carries idRep 1
			// and activo true, and once sorted it sits in name order like any other row.
			Sucursal sucursal = new Sucursal();
			sucursal.setNombre("Matriz");
			sucursal.setActivo(true);
			sucursal.setIdRep(1);
			
			sucursales.add(sucursal);
		}
		
		// Case-sensitive String.compareTo: "matriz" would sort after "Zona", and names starting
		// with Ñ sort after every ASCII letter. getNombre() must not return null here.
		Collections.sort(sucursales, new Comparator<DB_Object>(){
		     public int compare(DB_Object s1, DB_Object s2) {
		    	 return ((Sucursal)s1).getNombre().compareTo(((Sucursal)s2).getNombre());
		     }
		});
		
		// The adapter gets its own list of the same objects, not the sucursales field itself.
		SeparatedListAdapter adapter = new SeparatedListAdapter(new ArrayList<DB_Object>(sucursales));
		
		adapter.seccionaLista();
		
		setAdapter(adapter);
	}
	
	@Override
	String getPattern() {
		return ("[a-zA-Z]");
	}

	@Override
	String[] setAlfabeto() {
		return (new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "Ñ", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
	}

	@Override
	List<List<String>> setUpQueryList() {
		// Four parallel lists indexed like sucursales. The first three all hold the name, and the
		// fourth holds "Activa" or "No Activa".
		List<String> queryList1 = new ArrayList<String>();
		List<String> queryList2 = new ArrayList<String>();
		List<String> queryList3 = new ArrayList<String>();
		List<String> queryList4 = new ArrayList<String>();
				
		for(DB_Object cliente : sucursales) {
			queryList1.add(((Sucursal)cliente).getNombre());
			queryList2.add(((Sucursal)cliente).getNombre());
			queryList3.add(((Sucursal)cliente).getNombre());
			queryList4.add(((Sucursal)cliente).getActivo() == true ? "Activa" : "No Activa");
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
		
		if(sucursales.size() > 0) {
			for(int i = 0; i < sucursales.size(); i++) {
				// First character of each name, in sorted order: "Centro", "Matriz", "Norte" give
				// ["C", "M", "N"]. Every name needs at least one character, or substring throws.
				lista.add(((Sucursal)sucursales.get(i)).getNombre().substring(0, 1));
			}
		}
		
		return (lista);
	}

	@Override
	View getRowView(ViewHolder holder, Object objeto) {
		holder.title.setText(""+((Sucursal)objeto).getNombre());
    	// The subtitle shows the clave. The "" + prefix turns a null into the text "null".
    	holder.subtitle1.setText(""+((Sucursal)objeto).getClave());
    	holder.subtitle2.setText("");
    	
    	holder.icon.setVisibility(View.GONE);
    	
    		// The badge is green with ACTIVA for an active branch and grey with NO ACTIVA
    		// otherwise, always with white text.
    		holder.status.setGravity(Gravity.CENTER);
    		holder.status.setBackgroundColor(((Sucursal)objeto).getActivo() == true ? getResources().getColor(R.color.verde200) : getResources().getColor(R.color.gris_pressed));
    		holder.status.setTextColor(getResources().getColor(R.color.blanco));
    		holder.status.setText(((Sucursal)objeto).getActivo() == true ? "ACTIVA" : "NO ACTIVA");
        
		return (null);
	}

	@Override
	void getHeaderView(TextView header) {
		
	}

	@Override
	void accionClickFila(Object objeto) {
		// Catalogue mode: tapping opens the editor, but only with SUCURSAL_EDITAR.
		if(getCallingActivity() == null) {
			if(permisos.isSUCURSAL_EDITAR() == true) {
				Intent cancion_detalle = new Intent(this, NuevaSucursal.class);
			    
				// For this putExtra to compile, Sucursal must be Serializable or Parcelable. The
				// request code is 0, and onActivityResult reloads whatever result comes back.
				cancion_detalle.putExtra("SUCURSAL", (Sucursal)objeto);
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
		} else {
			// Picker for MP_Representacion: any row, Matriz included, is returned under SUCURSAL
			// with RESULT_OK, and the screen closes.
			if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.MP_Representacion") == true) {
				setResult(Activity.RESULT_OK, new Intent().putExtra("SUCURSAL", (Sucursal)objeto));
				finish();
			} else if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.NuevoComprobante") == true) {
				// For NuevoComprobante, an idCert of -1 blocks the choice and keeps the screen
				// open. A caller that is neither class gets no reaction to the tap.
				if(((Sucursal)objeto).getIdCert() != -1) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("SUCURSAL", (Sucursal)objeto));
					finish();
				} else {
					new AlertDialog.Builder(this)
					.setTitle("Error")
					.setMessage("No se puede seleccionar esta sucursal\n\nEsta sucursal no tiene un certificado asociado")
					.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.setIcon(R.drawable.ic_launcher_2)
					.show();
				}
			}
		}
	}

	@Override
	void accionBorrar() {
		if(permisos.isSUCURSAL_BORRAR() == true) {
			DB_Handler db = new DB_Handler(this);
			// This local list hides the field and holds just the selected rows. Each one is
			// removed with delete2 before the sync thread starts.
			List<Object> sucursales = separatedAdapter.getSelectedItems();
			
			for(Object object : sucursales) {
				// Se relee la sucursal: la lista pudo cargarse antes de que el alta le diera su id remoto
				db.read(((Sucursal)object).getId(), (Sucursal)object);
				db.delete2((Sucursal)object);
			}
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					// eliminarSucursales runs only when estaConectadoMensaje reports a connection.
					// setData runs again either way, and its exceptions are ignored.
					if(Conexion.estaConectadoMensaje(MP_Sucursales.this)) {
						ManejadorWS.eliminarSucursales(MP_Sucursales.this);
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
		// Activating and deactivating both require SUCURSAL_ACTIVAR.
		if(permisos.isSUCURSAL_ACTIVAR() == true) {
			DB_Handler db = new DB_Handler(this);
			List<Object> sucursales = separatedAdapter.getSelectedItems();
			
			for(Object object : sucursales) {
				// Se relee la sucursal: la lista pudo cargarse antes de que el alta le diera su id remoto
				db.read(((Sucursal)object).getId(), (Sucursal)object);
				// Only rows whose flag changes are saved, but the thread below starts even when no
				// row changed.
				if(((Sucursal)object).getActivo() == false) {
					((Sucursal)object).setActivo(true);
					
					db.save((Sucursal)object);
				}
			}
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					if(Conexion.estaConectadoMensaje(MP_Sucursales.this)) {
						ManejadorWS.actualizarSucursales(MP_Sucursales.this);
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
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
		     		public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setIcon(R.drawable.ic_launcher_2)
			.show();
		}
	}

	@Override
	void accionTimbrar() {
		
	}

	@Override
	void accionInactivar() {
		if(permisos.isSUCURSAL_ACTIVAR() == true) {
			DB_Handler db = new DB_Handler(this);
			List<Object> sucursales = separatedAdapter.getSelectedItems();
			
			for(Object object : sucursales) {
				// Se relee la sucursal: la lista pudo cargarse antes de que el alta le diera su id remoto
				db.read(((Sucursal)object).getId(), (Sucursal)object);
				// Mirror of accionActivar: same permission and reread, a save only on change, then
				// actualizarSucursales when connected.
				if(((Sucursal)object).getActivo() == true) {
					((Sucursal)object).setActivo(false);
					
					db.save((Sucursal)object);
				}
			}
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					if(Conexion.estaConectadoMensaje(MP_Sucursales.this)) {
						ManejadorWS.actualizarSucursales(MP_Sucursales.this);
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
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
		     		public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setIcon(R.drawable.ic_launcher_2)
			.show();
		}
	}

	@Override
	void accionRefresh(final SwipeRefreshLayout swipeLayout) {
		Thread thread = new Thread() {
    		@Override
    		public void run() {    			
    			if(Conexion.estaConectadoMensaje(MP_Sucursales.this)) {
    				// Certificates are fetched before branches, both under the same connectivity
    				// check. Offline, both are skipped, yet the spinner still stops.
    				ManejadorWS.obtenerCertificados(MP_Sucursales.this, 0);
    				ManejadorWS.sincronizarSucursales(MP_Sucursales.this);
    			}
    			
    			try {
    				// setRefreshing and setData are posted to the UI thread, and any exception
    				// from posting them is ignored.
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
		// Reloads for every result code, including a NuevaSucursal closed without RESULT_OK.
		new setData().execute("");
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	void accionAgregar() {
		// Certificates are checked before permission: with no Certificado rows the user is told to
		// add or sync certificates, and NuevaSucursal stays closed even for a user with
		// SUCURSAL_AGREGAR.
		ArrayList<DB_Object> certificados = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(this);
		certificados.add(new Certificado());
		db.readAll(certificados);
		
		if(certificados.size() == 0) {
			new AlertDialog.Builder(this)
		   	 	.setTitle("Error")
		   	 	.setMessage("Debe agregar o sincronizar sus certificados antes de añadir sucursales")
		   	 	.setPositiveButton("Borrar",
		   	 			new DialogInterface.OnClickListener() {
		   		     		public void onClick(DialogInterface dialog, int whichButton) {
		   				}
		   	 	})
		   	 	.setIcon(R.drawable.ic_launcher_2)
		   	 	.show();
		} else {		
			if(permisos.isSUCURSAL_AGREGAR() == true) {
				// Opened with no SUCURSAL extra, unlike the edit path in accionClickFila.
				Intent sucursal_detalle = new Intent(this, NuevaSucursal.class);
				this.startActivityForResult(sucursal_detalle, 0);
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
}
