/*
 * Drives a wizard page that collects a client's details and address, validates them and saves both
 * locally before trying to upload clients in the background. Spinner position 3 reveals the
 * account-digits field, and the same position decides both validation and what is saved. On save,
 * the Domicilio is stored first so that its id can be put on the Cliente. A daemon thread then
 * sends clients through ManejadorWS if a connection is reported, and the page indicator is
 * updated.
 */
package mx.com.soltatix.iofacturo.actividades.controladores;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class AsistenteTusClientes {
	RelativeLayout view;
	Context contexto;
	TitlePageIndicator indicator;
	
	/**
	 * Listeners are attached during construction, so the passed layout must already contain every
	 * view looked up here.
	 */
	public AsistenteTusClientes(RelativeLayout view, TitlePageIndicator indicator,Context contexto){
		this.view = view;
		this.contexto = contexto;
		this.indicator = indicator;

		setUP();
	}
	
	private void setUP() {
		((Spinner)view.findViewById(R.id.metodo)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// GONE also frees the space of the field and its label, but any typed text stays in
			// the field, which is why the save ignores it for other methods.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// el método de pago en la posición 3 requiere los dígitos de la cuenta
				if(arg2 == 3){
					((EditText)view.findViewById(R.id.digitos)).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.labelCuenta)).setVisibility(View.VISIBLE);
				}else{
					((EditText)view.findViewById(R.id.digitos)).setVisibility(View.GONE);
					((TextView)view.findViewById(R.id.labelCuenta)).setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		((Button)view.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(validar()){
					// Both database saves run synchronously on the UI thread, so the new rows are
					// written before the upload thread starts.
					DB_Handler db = new DB_Handler(contexto);
					Cliente cliente = new Cliente();
					cliente.setRfc(((EditText)view.findViewById(R.id.rfc)).getText().toString());
					cliente.setNombre(((EditText)view.findViewById(R.id.razonSocial)).getText().toString());
					cliente.setNombreCont(((EditText)view.findViewById(R.id.nomCont)).getText().toString());
					cliente.setTelFijoClave(((EditText)view.findViewById(R.id.fijoClave)).getText().toString());
					cliente.setTelFijo(((EditText)view.findViewById(R.id.fijoNumero)).getText().toString());
					cliente.setTelFijoExt(((EditText)view.findViewById(R.id.fijoExt)).getText().toString());
					cliente.setTelMovilClave(((EditText)view.findViewById(R.id.movilClave)).getText().toString());
					cliente.setTelMovil(((EditText)view.findViewById(R.id.movilNumero)).getText().toString());
					cliente.setCorreo(((EditText)view.findViewById(R.id.correo)).getText().toString());
					// Stored one-based: spinner position 0 is saved as 1, and the account position
					// 3 as 4.
					cliente.setMetodoPago(((Spinner)view.findViewById(R.id.metodo)).getSelectedItemPosition()+1);
					// The digits are saved only for the account method; otherwise they are left
					// empty so stale text from an earlier selection is not kept.
					cliente.setNumCuenta(((Spinner)view.findViewById(R.id.metodo)).getSelectedItemPosition() == 3 ? ((EditText)view.findViewById(R.id.digitos)).getText().toString() : "");
					Domicilio domicilio = new Domicilio();
					domicilio.setPais(((EditText)view.findViewById(R.id.pais)).getText().toString());
					domicilio.setEstado(((EditText)view.findViewById(R.id.estado)).getText().toString());
					domicilio.setMunicipio(((EditText)view.findViewById(R.id.municipio)).getText().toString());
					domicilio.setColonia(((EditText)view.findViewById(R.id.colonia)).getText().toString());
					domicilio.setLocalidad(((EditText)view.findViewById(R.id.localidad)).getText().toString());
					domicilio.setCalle(((EditText)view.findViewById(R.id.calle)).getText().toString());
					domicilio.setNoExterior(((EditText)view.findViewById(R.id.numExt)).getText().toString());
					domicilio.setNoInterior(((EditText)view.findViewById(R.id.numInt)).getText().toString());
					domicilio.setCodigoPostal(((EditText)view.findViewById(R.id.codigoPostal)).getText().toString());
					domicilio.setReferencia(((EditText)view.findViewById(R.id.referencia)).getText().toString());
					// The address must be saved before its id is read for the client; swapping
					// these two steps would give the client the id of an unsaved address.
					db.save(domicilio);
					cliente.setIdDomicilio(domicilio.getId());
					db.save(cliente);
					
					// The upload runs off the UI thread, and as a daemon it does not keep the
					// process alive; when no connection is reported, nothing is sent.
					Thread t = new Thread() {
				        public void run() {
				        	if(Conexion.estaConectadoMensaje(contexto))
				        		ManejadorWS.insertarClientes(contexto);
				        }
					  };
					  t.setDaemon(true);
					  t.start();
					
					// Runs right after the thread starts without waiting for the upload, so the
					// page is marked once the local save finishes.
					indicator.changeSectionState(2, 2, true);
					
					Toast.makeText(contexto, "Guardado", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}

	/**
	 * Errors from a previous attempt are cleared first, then every rule runs so all failing fields
	 * are marked at once. RFC and country are required. The postal code is optional but, when
	 * given, must have 5 characters, so "0100" fails.
	 */
	protected boolean validar() {
		boolean exito = true;
		((EditText)view.findViewById(R.id.digitos)).setError(null);
		((EditText)view.findViewById(R.id.codigoPostal)).setError(null);
		((EditText)view.findViewById(R.id.calle)).setError(null);
		((EditText)view.findViewById(R.id.colonia)).setError(null);
		((EditText)view.findViewById(R.id.municipio)).setError(null);
		((EditText)view.findViewById(R.id.pais)).setError(null);
		((EditText)view.findViewById(R.id.razonSocial)).setError(null);
		((EditText)view.findViewById(R.id.rfc)).setError(null);
		// For an empty digits field both checks fail and the length message replaces the
		// required-field message; "123" fails only the length check.
		if(((Spinner)view.findViewById(R.id.metodo)).getSelectedItemPosition() == 3){
			if(((EditText)view.findViewById(R.id.digitos)).getText().toString().equals("")){
				((EditText)view.findViewById(R.id.digitos)).setError("Este campo es obligatorio");
				exito = false;
			}
			if(((EditText)view.findViewById(R.id.digitos)).getText().toString().length() != 4){
				((EditText)view.findViewById(R.id.digitos)).setError("Deben ser 4 dígitos");
				exito = false;
			}
		}
		if(!((EditText)view.findViewById(R.id.codigoPostal)).getText().toString().equals("")){
			if(((EditText)view.findViewById(R.id.codigoPostal)).getText().toString().length() != 5){
				((EditText)view.findViewById(R.id.codigoPostal)).setError("El código postal debe tener 5 dígitos");
				exito = false;
			}
		}
		
		if(((EditText)view.findViewById(R.id.pais)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.pais)).setError("Este campo es obligatorio");
			exito = false;
		}
		
		if(((EditText)view.findViewById(R.id.rfc)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.rfc)).setError("Este campo es obligatorio");
			exito = false;
		}
		
		return exito;
	}
}
