/*
 * Handles a series form page. The save button validates that serie and folio are filled and stores
 * a Serie with both values as typed through DB_Handler. It then starts a daemon thread that calls
 * ManejadorWS.insertarSeries only when Conexion reports a connection, and marks indicator section
 * 3.
 */
package mx.com.soltatix.iofacturo.actividades.controladores;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class AsistenteTusSeries {

	RelativeLayout view;
	Context contexto;
	TitlePageIndicator indicator;
	
	public AsistenteTusSeries(RelativeLayout view, TitlePageIndicator indicator, Context contexto) {
		this.view = view;
		this.contexto = contexto;
		this.indicator = indicator;
		
		setUP();
	}
	
	private void setUP(){
		((Button)view.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Folio is kept as text; valida only checks that it is non-empty, so any
				// characters are accepted.
				if(valida()){
					Serie serie = new Serie();
					serie.setSerie(((EditText)view.findViewById(R.id.serie)).getText().toString());
					serie.setFolio(((EditText)view.findViewById(R.id.folio)).getText().toString());
					
					DB_Handler db = new DB_Handler(contexto);
					db.save(serie);
					
					// The local save above finishes on the click thread first; the upload runs
					// separately so it does not block the handler or keep the JVM alive.
					Thread thread = new Thread(){
						public void run(){
							
							if(Conexion.estaConectadoMensaje(contexto)){
								ManejadorWS.insertarSeries(contexto);
							}
							
						}
					};
					thread.setDaemon(true);
					thread.start();
					
					indicator.changeSectionState(3, 3, true);
					Toast.makeText(contexto, "Guardado", Toast.LENGTH_SHORT).show();
					
				}
				
			}
			
		});
	}
	
	/**
	 * Clears both errors before checking, so a field fixed since the last attempt loses its
	 * message; both checks always run, so two empty fields show two errors at once.
	 */
	private boolean valida(){
		boolean exito = true;
		((EditText)view.findViewById(R.id.serie)).setError(null);
		((EditText)view.findViewById(R.id.folio)).setError(null);
		
		if(((EditText)view.findViewById(R.id.serie)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.serie)).setError("Este campo es obligatorio");
			exito = false;
		}

		if(((EditText)view.findViewById(R.id.folio)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.folio)).setError("Este campo es obligatorio");
			exito = false;
		}
		return exito;
	}
	
}
