/*
 * Drives a product form page shown under a TitlePageIndicator. The save button runs valida, builds
 * a Producto from the inputs and stores it through DB_Handler. It then starts a thread that calls
 * ManejadorWS.insertarProductos when Conexion reports a connection, and marks indicator section 1.
 * A TextWatcher on the free-text unit field disables the unit spinner while that field holds text,
 * matching onClick, where typed text wins over the spinner.
 */
package mx.com.soltatix.iofacturo.actividades.controladores;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class AsistenteTusProductos {

	RelativeLayout view;
	Context contexto;
	TitlePageIndicator indicator;
	
	/**
	 * Preselects index 3 of the tax spinner before wiring listeners, so an untouched spinner
	 * stores 3 as the tax value.
	 */
	public AsistenteTusProductos(RelativeLayout view, TitlePageIndicator indicator, Context contexto) {
		this.view = view;
		this.contexto = contexto;
		this.indicator = indicator;
		((Spinner)view.findViewById(R.id.impuesto)).setSelection(3);
		setUP();
	}
	
	private void setUP(){
		((Button)view.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Nothing is built or saved when valida returns false, and the field errors it set
				// stay visible.
				if(valida()){
					Producto producto = new Producto();
					producto.setNoIdentificacion(((EditText)view.findViewById(R.id.clave)).getText().toString());			
					producto.setDescripcion(((EditText)view.findViewById(R.id.descripcion)).getText().toString());
					// An empty unit field falls back to the spinner, whose position indexes
					// R.array.unidadMedida, so position 0 stores the array's first entry; typed
					// text is stored as-is instead.
					if(((EditText)view.findViewById(R.id.unidadCampo)).getText().toString().equals("")){
						String unidad = contexto.getResources().getStringArray(R.array.unidadMedida)[((Spinner)view.findViewById(R.id.unidadSpinner)).getSelectedItemPosition()];
						producto.setUnidad(unidad);
					}else{
						producto.setUnidad(((EditText)view.findViewById(R.id.unidadCampo)).getText().toString());
					}
					
					// Both tax fields store the spinner position, not the displayed label.
					producto.setImpuesto(((Spinner)view.findViewById(R.id.impuesto)).getSelectedItemPosition());
					producto.setImpuestoFronterizo(((Spinner)view.findViewById(R.id.impuestoFron)).getSelectedItemPosition());
					// Price is optional and left unset when empty; non-numeric text is rejected
					// by valida() before reaching parseFloat here.
					if(!((EditText)view.findViewById(R.id.precio)).getText().toString().equals(""))
						producto.setValorUnitario(Float.parseFloat(((EditText)view.findViewById(R.id.precio)).getText().toString()));
					producto.setActivo(true);
					
					// The product is saved locally on the click thread before the upload thread
					// starts; when no connection is reported the upload is skipped here.
					DB_Handler db = new DB_Handler(contexto);
					db.save(producto);
					
					//insertamos en linea
					Thread thread = new Thread(){
						public void run(){
							
							if(Conexion.estaConectadoMensaje(contexto)){
								ManejadorWS.insertarProductos(contexto);
							}
							
						}
					};
					// A daemon thread does not keep the JVM alive, so a pending upload never
					// delays exit.
					thread.setDaemon(true);
					thread.start();
					
					// Section 1 is marked right after the local save, whether or not the upload
					// has run yet.
					indicator.changeSectionState(1, 1, true);
					Toast.makeText(contexto, "Guardado", Toast.LENGTH_SHORT).show();
					
				}
				
			}
			
		});
		((EditText)view.findViewById(R.id.unidadCampo)).addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text disables the spinner, since onClick will ignore it; clearing
				// the field re-enables it.
				if(!s.toString().equals("")){
					((Spinner)view.findViewById(R.id.unidadSpinner)).setEnabled(false);
				}else{
					((Spinner)view.findViewById(R.id.unidadSpinner)).setEnabled(true);
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
	}
	
	/**
	 * Clears old errors first so only the currently invalid fields show one; clave and
	 * descripcion are required, precio is not.
	 */
	private boolean valida(){
		boolean exito = true;
		((EditText)view.findViewById(R.id.clave)).setError(null);
		((EditText)view.findViewById(R.id.descripcion)).setError(null);
		((EditText)view.findViewById(R.id.precio)).setError(null);
		
		if(((EditText)view.findViewById(R.id.clave)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.clave)).setError("Este campo es obligatorio");
			exito = false;
		}

		if(((EditText)view.findViewById(R.id.descripcion)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.descripcion)).setError("Este campo es obligatorio");
			exito = false;
		}
		
		// Parses only to test the format, and onClick parses again to store it; for example "12.5"
		// passes, while "12,5" throws and marks the field.
		String precio = ((EditText)view.findViewById(R.id.precio)).getText().toString();
		if(!precio.equals("")){
			try{
				Float.parseFloat(precio);
			}catch(NumberFormatException e){
				((EditText)view.findViewById(R.id.precio)).setError("Precio no válido");
				exito = false;
			}
		}
		
		return exito;
	}
	
}
