/*
 * Displays and edits the company's name, fiscal regime, contact data and address kept by Empresa,
 * saving them locally and then syncing through the web service in the background. cargaDatos
 * copies each Empresa value into the form, guardarEmpresa copies the form back and saves, and
 * validar must pass before any save. Saving is allowed only when Preferencias permits editing. A
 * swipe-to-refresh gesture syncs on a daemon thread and then reloads the form on the UI thread.
 * Spinner positions start at 0 while Empresa ids start at 1, so both directions shift by one.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.control.Preferencias;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class Domicilio extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domicilio);
		
		// The up arrow this enables is handled in onOptionsItemSelected as a back press.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		cargaDatos();
		
		((Button)findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The permission is read from Preferencias on every click, so a changed setting
				// takes effect without reopening the screen.
				if (new Preferencias(Domicilio.this).isDOMICILIO_EDITAR()){
					if (validar()){
						guardarEmpresa();
						// Sincroniza en el segundo plano
						Thread syncThread = new Thread() {
						    public void run() {
								// Estamos conectados?
								if (Conexion.estaConectadoMensaje(Domicilio.this)) {
									ManejadorWS.sincronizarDomicilio(Domicilio.this);
								}
						    }
						  };
						syncThread.setDaemon(true);
						syncThread.start();
						// Only when this screen was opened for a result does it report RESULT_OK
						// and close; when launched normally it stays open after saving.
						if (getCallingActivity()!=null){
							setResult(RESULT_OK);
							finish();
						}
					} 
				}else{
					new AlertDialog.Builder(Domicilio.this)
					.setTitle("Error")
				    .setMessage("No tiene los permisos para efectuar esta acción")
				    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				        // The empty listener is enough because an AlertDialog closes itself when
				        // its button is pressed.
				        public void onClick(DialogInterface dialog, int which) {
				        }
				     })
				     .setIcon(R.drawable.ic_launcher_2)
				     .show();
				}
			}
		});

		// Definimos el swipe para refrescar las listas
		final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The layout is passed in so the background work can stop its spinner when done.
				accionRefresh(swipeLayout);
			}
		});
		// The refresh spinner cycles through these colors while a sync is running.
		swipeLayout.setColorSchemeResources(R.color.rojo, R.color.azul100,
				R.color.naranja100, R.color.verde400);
	}
	
	/**
	 * Whether or not a connection exists, the spinner is stopped and the form is reloaded from
	 * local data. Without a network, a refresh therefore just reloads the stored values.
	 */
	void accionRefresh(final SwipeRefreshLayout swipeLayout) {
		// Lo realiza en el segundo plano
		Thread backgroundThread = new Thread() {
			public void run() {
				if (Conexion.estaConectadoMensaje(Domicilio.this)) {
					ManejadorWS
							.sincronizarDomicilio(Domicilio.this);
				}

				try {
					// Libera el spinner y obtiene datos desde la BD
					runOnUiThread(new Runnable() {
						public void run() {
							swipeLayout.setRefreshing(false);
							cargaDatos();
							return;
						}
					});
				} catch (Exception e) {
				}
				return;
			}
		};
		backgroundThread.setDaemon(true);
		backgroundThread.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated; returning true keeps the menu enabled, and the only entry handled
		// is the action bar's home arrow.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Sending a down and then an up back-key event makes the up arrow behave exactly like
			// the hardware back button.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	private void cargaDatos(){
		// Each call builds a fresh Empresa, so the form shows whatever was last saved, including
		// data just written by a sync. Spinners receive id minus one: a regime id of 3 selects
		// position 2.
		Empresa empresa = new Empresa(this);
		((EditText)this.findViewById(R.id.razon)).setText(empresa.getNombreRazonSocial());
		((EditText)this.findViewById(R.id.comercial)).setText(empresa.getNombreComercial());
		((Spinner)this.findViewById(R.id.regimen)).setSelection(empresa.getIdRegimenFiscal()-1);
		((EditText)this.findViewById(R.id.contacto)).setText(empresa.getNombreContacto());
		((EditText)this.findViewById(R.id.fijoClave)).setText(empresa.getTelFijoClaveInternacional());
		((EditText)this.findViewById(R.id.fijoNumero)).setText(empresa.getTelFijoContacto());
		((EditText)this.findViewById(R.id.fijoExt)).setText(empresa.getTelFijoExt());
		((EditText)this.findViewById(R.id.movilClave)).setText(empresa.getTelMovilClaveInternacional());
		((EditText)this.findViewById(R.id.movilNumero)).setText(empresa.getTelMovilContacto());
		((EditText)this.findViewById(R.id.correo)).setText(empresa.getCorreoElectronicoContacto());
		((EditText)this.findViewById(R.id.pais)).setText(empresa.getPais());
		((Spinner)this.findViewById(R.id.estado)).setSelection(empresa.getIdEstadoRepublica()-1);
		((EditText)this.findViewById(R.id.municipio)).setText(empresa.getDelegacionMunicipio());
		((EditText)this.findViewById(R.id.colonia)).setText(empresa.getColonia());
		((EditText)this.findViewById(R.id.localidad)).setText(empresa.getLocalidad());
		((EditText)this.findViewById(R.id.calle)).setText(empresa.getCalle());
		((EditText)this.findViewById(R.id.numExt)).setText(empresa.getNumExterior());
		((EditText)this.findViewById(R.id.numInt)).setText(empresa.getNumInterior());
		((EditText)this.findViewById(R.id.codigoPostal)).setText(empresa.getCodigoPostal());
		((EditText)this.findViewById(R.id.referencia)).setText(empresa.getReferencia());
	}
	
	private void guardarEmpresa(){
		Empresa empresa = new Empresa(this);
		empresa.setNombreRazonSocial(((EditText)this.findViewById(R.id.razon)).getText().toString());
		empresa.setNombreComercial(((EditText)this.findViewById(R.id.comercial)).getText().toString());
		// The inverse of the mapping in cargaDatos: position 2 is stored as regime id 3.
		empresa.setIdRegimenFiscal(((Spinner)this.findViewById(R.id.regimen)).getSelectedItemPosition()+1);
		empresa.setNombreContacto(((EditText)this.findViewById(R.id.contacto)).getText().toString());
		empresa.setTelFijoClaveInternacional(((EditText)this.findViewById(R.id.fijoClave)).getText().toString());
		empresa.setTelFijoContacto(((EditText)this.findViewById(R.id.fijoNumero)).getText().toString());
		empresa.setTelFijoExt(((EditText)this.findViewById(R.id.fijoExt)).getText().toString());
		empresa.setTelMovilClaveInternacional(((EditText)this.findViewById(R.id.movilClave)).getText().toString());
		empresa.setTelMovilContacto(((EditText)this.findViewById(R.id.movilNumero)).getText().toString());
		empresa.setCorreoElectronicoContacto(((EditText)this.findViewById(R.id.correo)).getText().toString());
		empresa.setPais(((EditText)this.findViewById(R.id.pais)).getText().toString());
		empresa.setIdEstadoRepublica(((Spinner)this.findViewById(R.id.estado)).getSelectedItemPosition()+1);
		empresa.setDelegacionMunicipio(((EditText)this.findViewById(R.id.municipio)).getText().toString());
		empresa.setColonia(((EditText)this.findViewById(R.id.colonia)).getText().toString());
		empresa.setLocalidad(((EditText)this.findViewById(R.id.localidad)).getText().toString());
		empresa.setCalle(((EditText)this.findViewById(R.id.calle)).getText().toString());
		empresa.setNumExterior(((EditText)this.findViewById(R.id.numExt)).getText().toString());
		empresa.setNumInterior(((EditText)this.findViewById(R.id.numInt)).getText().toString());
		empresa.setCodigoPostal(((EditText)this.findViewById(R.id.codigoPostal)).getText().toString());
		empresa.setReferencia(((EditText)this.findViewById(R.id.referencia)).getText().toString());
		empresa.save();
		
		// The confirmation appears after save() returns, before the background sync has started or
		// finished.
		Toast.makeText(this, "Guardado", Toast.LENGTH_SHORT).show();
	}
	
	private boolean validar(){
		// All required fields are checked without an early return, so every missing value is
		// marked at once. Trade name extension, country codes, mobile number, interior number,
		// locality and reference are never checked.
		boolean exito = true;
		((EditText)this.findViewById(R.id.razon)).setError(null);
		((EditText)this.findViewById(R.id.comercial)).setError(null);
		((EditText)this.findViewById(R.id.contacto)).setError(null);
		((EditText)this.findViewById(R.id.correo)).setError(null);
		((EditText)this.findViewById(R.id.pais)).setError(null);
		((EditText)this.findViewById(R.id.municipio)).setError(null);
		((EditText)this.findViewById(R.id.colonia)).setError(null);
		((EditText)this.findViewById(R.id.calle)).setError(null);
		((EditText)this.findViewById(R.id.codigoPostal)).setError(null);
		
		if (((EditText)this.findViewById(R.id.razon)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.razon)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.comercial)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.comercial)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.contacto)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.contacto)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.fijoNumero)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.fijoNumero)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.correo)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.correo)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.pais)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.pais)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.municipio)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.municipio)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.colonia)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.colonia)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.calle)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.calle)).setError("Este campo es obligatorio");
		exito =  false; }
		if (((EditText)this.findViewById(R.id.codigoPostal)).getText().toString().equals(""))
		{((EditText)this.findViewById(R.id.codigoPostal)).setError("Este campo es obligatorio");
		exito =  false; }
		// This runs after the empty check, so an empty postal code gets this message, which
		// replaces the first one. Only the length is tested: "0640" fails and "06400" passes.
		if (((EditText)this.findViewById(R.id.codigoPostal)).getText().toString().length()!=5)
		{((EditText)this.findViewById(R.id.codigoPostal)).setError("El código postal debe tener 5 dígitos");
		exito =  false; }
		return exito;
	}
	

}
