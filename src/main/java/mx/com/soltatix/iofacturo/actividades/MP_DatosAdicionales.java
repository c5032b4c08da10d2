/*
 * Screen that edits a header text, a footer text and an on/off flag held in a DatosAdicionales
 * object. It saves them locally, then pushes them to the web service on a background thread.
 * cargaDatos replaces the datos field and copies its values into the three widgets. The save
 * button reads the widgets back into that same object. A swipe-down refresh first downloads data
 * when online, then reloads the form on the UI thread.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class MP_DatosAdicionales extends Activity {
	/**
	 * Replaced on each cargaDatos call, so the save button always writes into the instance loaded
	 * last.
	 */
	DatosAdicionales datos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_datos_pdf);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Must follow setContentView because it looks up the form widgets; it also creates datos,
		// which the save button needs.
		cargaDatos();
		
		Button boton = (Button)findViewById(R.id.button1);
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datos.setEncabezado(((EditText)findViewById(R.id.enca)).getText().toString());
				datos.setPie(((EditText)findViewById(R.id.pie)).getText().toString());
				datos.setActivado(((CheckBox)findViewById(R.id.activar)).isChecked());
				// Stored locally before any network work, so the values persist even when there is
				// no connection and the sync is skipped.
				datos.saveDatos();
				
				// Network access stays off the UI thread, and the daemon flag keeps this thread
				// from holding the process open. The toast below shows at once, without waiting
				// for the sync.
				Thread t = new Thread(){					
					@Override
	        	    public void run() {
						if(Conexion.estaConectadoMensaje(MP_DatosAdicionales.this))
							ManejadorWS.sincronizarDatos(MP_DatosAdicionales.this);					    		
					}
				};
				t.setDaemon(true);
				t.start();
				Toast.makeText(MP_DatosAdicionales.this, "Guardado", Toast.LENGTH_SHORT).show();
			}
		});
		
		final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	        @Override
	        public void onRefresh() {
				accionRefresh(swipeLayout);	            
	        }
	    });
		
		// Schemes para las animaciones del Refresco
		swipeLayout.setColorSchemeResources(R.color.rojo,
				R.color.azul100,R.color.naranja100,R.color.verde400);
		
	}
	
	void accionRefresh(final SwipeRefreshLayout sl){
		Thread t = new Thread(){
	        public void run(){
	        	if(Conexion.estaConectadoMensaje(MP_DatosAdicionales.this))
					ManejadorWS.obtenerDatos(MP_DatosAdicionales.this,0);
	        	// Views may only be touched on the UI thread. The spinner is stopped and the form
	        	// reloaded whether or not the download ran.
	        	try{
					runOnUiThread(new Runnable(){
			    		@Override
						public void run(){
							sl.setRefreshing(false);
							cargaDatos();
			    		}
					});
				}catch(Exception e){}
	        }
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Builds a fresh DatosAdicionales from this context and copies its header, footer and flag
	 * into the form. It must run on the UI thread because it sets views.
	 */
	protected void cargaDatos() {
		datos = new DatosAdicionales(this);
		((EditText)findViewById(R.id.enca)).setText(datos.getEncabezado());
		((EditText)findViewById(R.id.pie)).setText(datos.getPie());
		((CheckBox)findViewById(R.id.activar)).setChecked(datos.isActivado());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the action bar only carries the up arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		// The up arrow is turned into a full back-key press, down and then up, so it acts exactly
		// like the device back button.
		case android.R.id.home:
			KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		    dispatchKeyEvent(backKey);
		    KeyEvent backKey2 = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
		    dispatchKeyEvent(backKey2);
			retValue = true;
			break;
		case R.id.action_add:
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

}
