/*
 * Shows a form for creating or editing a client and the client's address. onCreate starts from an
 * empty Cliente with a new Domicilio. A "CLIENTE" JSON extra is parsed, completed from the
 * database and written into the fields. The save button runs validar and copies every field back.
 * It saves the address before the client so the client can store the address id. It returns the
 * client as JSON to a caller that expects a result, starts a background upload that updates or
 * inserts, and finishes.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class NuevoCliente extends Activity {

	/**
	 * When an extra is present, onCreate replaces this with the client parsed from JSON. Its id
	 * decides on save whether the web service updates or inserts.
	 */
	Cliente cliente;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_cliente);
		
		//Elementos en el action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		cliente = new Cliente();
		// The save handler casts and fills getDomicilio(), so a new client needs a blank address
		// attached here.
		cliente.setDomicilio(new Domicilio());
		////////////////////////////////////// 
		/////		ELEMENTOS DE INTERFAZ 
		//////////////////////////////////////
		
		// Elemento de metodo de pago
		((Spinner) findViewById(R.id.metodo)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Only spinner position 3 shows the account digits field and its label. This matches
			// validar and the save handler, which treat only that position as needing digits.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				//Con el metodo de la posicion 3 se muestran los digitos de la cuenta
				if (position == 3  ){
					
					((EditText) findViewById(R.id.digitos)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.labelCuenta)).setVisibility(View.VISIBLE);
				} else {
					
					((EditText) findViewById(R.id.digitos)).setVisibility(View.GONE);
					((TextView) findViewById(R.id.labelCuenta)).setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		
		
		
		
		
		////////////////////////////////
		///// 		 BOTONES
		////////////////////////////////
		
		//Boton guardar
		((Button) findViewById(R.id.button1)).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (validar()){
					// editar is decided before db.save runs, so a client first saved by this click
					// still counts as new for the web service call.
					boolean editar = false;

					// An id of -1 marks a client that has never been stored; any other id comes
					// from a client loaded for editing.
					if ( cliente.getId() != -1){
						editar = true;
					}

					DB_Handler db = new DB_Handler(NuevoCliente.this);

					cliente.setRfc(	((EditText) findViewById(R.id.rfc)).getText().toString());
					cliente.setNombre(((EditText) findViewById(R.id.razonSocial)).getText().toString());
					cliente.setNombreCont(((EditText) findViewById(R.id.nomCont)).getText().toString());

					cliente.setTelFijoClave(((EditText) findViewById(R.id.fijoClave)).getText().toString()	);
					cliente.setTelFijo(((EditText) findViewById(R.id.fijoNumero)).getText().toString()	);
					cliente.setTelFijoExt(((EditText) findViewById(R.id.fijoExt)).getText().toString()	);

					cliente.setTelMovilClave(((EditText) findViewById(R.id.movilClave)).getText().toString()	);
					cliente.setTelMovil(((EditText) findViewById(R.id.movilNumero)).getText().toString()	);
					cliente.setCorreo(((EditText) findViewById(R.id.correo)).getText().toString()	);
					// Spinner positions start at 0, while the stored method starts at 1, so
					// position 3 is stored as 4. onCreate reverses this with -1.
					cliente.setMetodoPago( ((Spinner) findViewById(R.id.metodo)).getSelectedItemPosition() + 1 );
					// The digits are kept only for the account method, as in the wizard.
					cliente.setNumCuenta(((Spinner) findViewById(R.id.metodo)).getSelectedItemPosition() == 3 ? ((EditText) findViewById(R.id.digitos)).getText().toString() : ""	);

					//Estado
					cliente.setActivo( ((Spinner) findViewById(R.id.estadoCliente)).getSelectedItemPosition() == 0 ); 


					//El domicilio
					Domicilio domicilio = (Domicilio) cliente.getDomicilio();

					// For an edit this is the Domicilio read from the database in onCreate, so
					// saving it writes to that same record; for a new client it is the blank one
					// from the start of onCreate.
					domicilio.setPais(((EditText) findViewById(R.id.pais)).getText().toString()	);
					domicilio.setEstado(((EditText) findViewById(R.id.estado)).getText().toString()	);
					domicilio.setMunicipio(((EditText) findViewById(R.id.municipio)).getText().toString()	);
					domicilio.setColonia(((EditText) findViewById(R.id.colonia)).getText().toString()	);
					domicilio.setLocalidad(((EditText) findViewById(R.id.localidad)).getText().toString()	);
					domicilio.setCalle(((EditText) findViewById(R.id.calle)).getText().toString()	);
					domicilio.setNoExterior(((EditText) findViewById(R.id.numExt)).getText().toString()	);
					domicilio.setNoInterior(((EditText) findViewById(R.id.numInt)).getText().toString()	);
					domicilio.setCodigoPostal(((EditText) findViewById(R.id.codigoPostal)).getText().toString()	);
					domicilio.setReferencia(((EditText) findViewById(R.id.referencia)).getText().toString()	);

					//El domicilio es el que se va a guardar primero ya que necesitamos su id
					db.save(domicilio);

					// The address has just been saved, which gives it its id. The id is copied
					// onto the client before the client is saved, so the stored client points at
					// this address.
					cliente.setIdDomicilio(domicilio.getId());

					//Ya guardamos el domicilio, vamos con el cliente
					db.save(cliente);

					//Si la actividad nos pide un resultado, entonces regresamos un JSON 
					if ( getCallingActivity() != null) {
						// getCallingActivity is not null only when this screen was started for a
						// result. The saved client then goes back as JSON under the same "CLIENTE"
						// key used to receive it.
						Gson gson = new Gson();
						NuevoCliente.this.setResult(RESULT_OK, new Intent().putExtra(
								"CLIENTE", gson.toJson(cliente)));
					} 
								
					
					if ( editar ){
						// The network call runs on its own thread, off the UI thread. It sends
						// only when Conexion reports a connection, and finish() follows without
						// waiting for it.
						Thread thread = new Thread() {
							@Override
							public void run()
							{
								//Solo enviaremos si estamos conectados
								if ( Conexion.estaConectadoMensaje(NuevoCliente.this) )
									ManejadorWS.actualizarClientes(NuevoCliente.this);		
							}
						};

						// As a daemon, the thread does not keep the process from exiting if the
						// upload is still running.
						thread.setDaemon(true);
						thread.start();
						
					} else {

						// New clients take the insert path; it has the same connection check and
						// threading as the update path above.
						Thread thread = new Thread() {
							@Override
							public void run()
							{
								if ( Conexion.estaConectadoMensaje(NuevoCliente.this) )
									ManejadorWS.insertarClientes(NuevoCliente.this);		
							}
						};
						
						thread.setDaemon(true);
						thread.start();					
					} 
					


					// The activity closes right after the thread starts; the database writes above
					// have already finished.
					finish();
				}

			} //Fin onClick
		} ); //Fin boton guardar

		
		
		Bundle extras = getIntent().getExtras();
		if ( extras != null ){

			// Any extras at all are taken as an edit request, and the "CLIENTE" string is then
			// parsed as a client.
			String json = getIntent().getExtras().getString("CLIENTE");
			Gson gson = new Gson();
			cliente = gson.fromJson(json, Cliente.class);
		
			// The JSON client carries only basic fields; reading by its id fills the rest from the
			// database before the form is filled.
			DB_Handler db = new DB_Handler(this);
			
			//El cliente del JSON solo trae datos basicos, el resto se lee de la base
			db.read(cliente.getId(),  cliente);
			
			
			//Llenamos los campos con los datos del cliente
			((EditText) findViewById(R.id.rfc)).setText(cliente.getRfc());
			((EditText) findViewById(R.id.razonSocial)).setText(cliente.getNombre());
			((EditText) findViewById(R.id.nomCont)).setText(cliente.getNombreCont());
			
			//Telefonos y correo
			((EditText) findViewById(R.id.fijoClave)).setText(cliente.getTelFijoClave());
			((EditText) findViewById(R.id.fijoNumero)).setText(cliente.getTelFijo());
			((EditText) findViewById(R.id.fijoExt)).setText(cliente.getTelFijoExt());
			((EditText) findViewById(R.id.movilClave)).setText(cliente.getTelMovilClave());
			((EditText) findViewById(R.id.movilNumero)).setText(cliente.getTelMovil());
			((EditText) findViewById(R.id.correo)).setText(cliente.getCorreo());
			
			//Metodo de pago
			((Spinner) findViewById(R.id.metodo)).setSelection(cliente.getMetodoPago()-1);
			((EditText) findViewById(R.id.digitos)).setText(cliente.getNumCuenta());
			
			//Estado
			((Spinner) findViewById(R.id.estadoCliente)).setSelection(cliente.getActivo()?0:1);
					
			//Luego los datos del domicilio
			Domicilio  domicilio = new Domicilio() ;
			// The address is read by the client's stored id into a fresh object. The object is
			// then attached to the client, so a later save updates that same address.
			db.read(cliente.getIdDomicilio(), domicilio );
		
			((EditText) findViewById(R.id.pais)).setText(domicilio.getPais());
			((EditText) findViewById(R.id.estado)).setText(domicilio.getEstado());
			((EditText) findViewById(R.id.municipio)).setText(domicilio.getMunicipio());
			((EditText) findViewById(R.id.colonia)).setText(domicilio.getColonia());
			((EditText) findViewById(R.id.localidad)).setText(domicilio.getLocalidad());
			((EditText) findViewById(R.id.calle)).setText(domicilio.getCalle());
			((EditText) findViewById(R.id.numExt)).setText(domicilio.getNoExterior());
			((EditText) findViewById(R.id.numInt)).setText(domicilio.getNoInterior());
			((EditText) findViewById(R.id.codigoPostal)).setText(domicilio.getCodigoPostal());
			((EditText) findViewById(R.id.referencia)).setText(domicilio.getReferencia());
			
			//Asocio el domicilio en cliente
			cliente.setDomicilio(domicilio);

		}

		
	}


	//Se encarga de validar la informacion
	protected boolean validar() {
		// exito gathers every check, so each failing field shows its own error in one pass; old
		// errors are cleared first so fixed fields lose their marks.
		boolean exito = true;

		//Borramos errores anteriores
		((EditText) findViewById(R.id.digitos)).setError(null);
		((EditText) findViewById(R.id.codigoPostal)).setError(null);
		((EditText) findViewById(R.id.calle)).setError(null);
		((EditText) findViewById(R.id.colonia)).setError(null);
		((EditText) findViewById(R.id.municipio)).setError(null);
		((EditText) findViewById(R.id.pais)).setError(null);
		((EditText) findViewById(R.id.razonSocial)).setError(null);
		((EditText) findViewById(R.id.rfc)).setError(null);
		
		
		
		//Si el metodo de pago es el de la posicion 3 
		if ( ((Spinner) findViewById(R.id.metodo)).getSelectedItemPosition() == 3){
		//Valida que se hayan capturado los 4 digitos de la cuenta
			if (((EditText) findViewById(R.id.digitos)).getText().toString().equals("")) {
				((EditText) findViewById(R.id.digitos)).setError("Este campo es obligatorio");
				exito = false;
			}
			
			// Runs only at spinner position 3. An empty field fails both checks, and this length
			// message replaces the empty-field one. "123" or "12345" fail here too.
			if (((EditText) findViewById(R.id.digitos)).getText().toString().length() != 4 ) {
				((EditText) findViewById(R.id.digitos)).setError("Deben ser 4 d??gitos");
				exito = false;
			}
		}
		
		 //5 digitos para el codigo postal 
         if ( !(((EditText) findViewById(R.id.codigoPostal)).getText().toString().equals("")) 
                 &&  ((EditText) findViewById(R.id.codigoPostal)).getText().toString().length() != 5) {
                 ((EditText) findViewById(R.id.codigoPostal)).setError("El c\u00f3digo postal debe tener 5 d\u00edgitos");
                 // The postal code is optional: empty passes, otherwise it must be exactly 5
                 // characters, so "0610" fails. Only the length is checked, not whether the
                 // characters are digits.
                 exito = false;
         }
		
		
		//Valida el campo del pais
		if (((EditText) findViewById(R.id.pais)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.pais)).setError("Este campo es obligatorio");
			// The country is required, even though the other address fields may stay empty.
			exito = false;
		}
		
		//Validamos el rfc
		if (((EditText) findViewById(R.id.rfc)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.rfc)).setError("Este campo es obligatorio");
			// The RFC is the only required client identity field; the business name may be left
			// empty.
			exito = false;
		}
		
		
		return exito;
	} //Fin de valida
	
	
	
	
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean resultado= true;
    	switch ( item.getItemId() ){
    	// The up arrow is sent as a back key press and release, so the activity closes as with the
    	// hardware back key, without saving.
    	case android.R.id.home:
			//Regrese 
			this.dispatchKeyEvent(new KeyEvent(   KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
	        this.dispatchKeyEvent(new KeyEvent(   KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
			break;
			
		default:
			// default is the last case, so no break is needed; the result of the default handling
			// is returned as is.
			resultado = super.onOptionsItemSelected(item);
    	}
		
		return resultado;
	} //Fin del metodo seleccionado



	
} //Fin NuevoCliente
