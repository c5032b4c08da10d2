/*
 * Edits or creates a series-and-folio record through a two-field form. When a Serie comes in the
 * "SERIE" extra, it is passed with its id to db.read before the fields are filled from it. On the
 * button, valida gates the save. The record is stored locally, then a daemon thread calls the web
 * service to update it when one was passed in, or to insert it otherwise. The activity finishes at
 * once without waiting for that thread.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class NuevaSerie extends Activity {

	/**
	 * Null for a new series until the first valid click; non-null at click time means an existing
	 * series is being edited.
	 */
	Serie serie;
	/**
	 * Set at click time and read right after to choose between the web service's update and insert
	 * calls.
	 */
	boolean editar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asistente_tusseries);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			serie = (Serie)extras.getSerializable("SERIE");
			DB_Handler db = new DB_Handler(this);
			// The same object read from the extra is handed to db.read with its own id, and the
			// form is filled from it afterwards.
			db.read(serie.getId(),serie);
			((EditText)findViewById(R.id.serie)).setText(serie.getSerie());
			((EditText)findViewById(R.id.folio)).setText(serie.getFolio());
		}
		((Button)findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(valida()){
					// A Serie that already exists marks the click as an edit; a fresh one leads to
					// the insert branch.
					if(serie == null){
						serie = new Serie();
					}else{
						editar = true;
					}
					serie.setSerie(((EditText)findViewById(R.id.serie)).getText().toString());
					serie.setFolio(((EditText)findViewById(R.id.folio)).getText().toString());
					DB_Handler db = new DB_Handler(NuevaSerie.this);
					// The local save runs on the UI thread and completes before the network thread
					// is started.
					db.save(serie);
					
					if(editar){
						Thread actualizarSeries = new Thread(){
							public void run(){
								// The connectivity check runs inside the thread, so the upload is
								// simply skipped when there is no connection; the local save
								// already happened.
								if(Conexion.estaConectadoMensaje(NuevaSerie.this)){
									ManejadorWS.actualizarSeries(NuevaSerie.this);
								}
							}
						};
						// The thread is started and never joined, so finish() below runs while the
						// upload may still be in progress.
						actualizarSeries.setDaemon(true);
						actualizarSeries.start();
					}else{
						Thread insertarSeries = new Thread(){
							public void run(){
								if(Conexion.estaConectadoMensaje(NuevaSerie.this)){
									ManejadorWS.insertarSeries(NuevaSerie.this);
								}
							}
						};
						insertarSeries.setDaemon(true);
						insertarSeries.start();
					}
					
					
					// -1 is the value of Activity.RESULT_OK.
					setResult(-1);
					finish();
				}
			}
		});
		
		
	}
	/**
	 * Both errors are cleared first and each field is checked separately, so both can be flagged
	 * in one pass; only an exactly empty string fails.
	 */
	private boolean valida() {
		boolean exito = true;
		((EditText)findViewById(R.id.serie)).setError(null);
		((EditText)findViewById(R.id.folio)).setError(null);
		if(((EditText)findViewById(R.id.serie)).getText().toString().equals("")){
			((EditText)findViewById(R.id.serie)).setError("Este campo es obligatorio");
			exito = false;
		}
		if(((EditText)findViewById(R.id.folio)).getText().toString().equals("")){
			((EditText)findViewById(R.id.folio)).setError("Este campo es obligatorio");
			exito = false;
		}
		return exito;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the action bar shows only the up arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow sends a full back key press, down then up, so it behaves exactly like
			// the back button.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		    break;
		default:
			resultado = super.onOptionsItemSelected(item);
		}
		return resultado;
	}

}
