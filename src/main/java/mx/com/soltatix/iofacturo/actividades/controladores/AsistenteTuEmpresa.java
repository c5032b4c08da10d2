/*
 * Drives one page of a setup wizard for the user's company: it fills a form from the stored
 * Empresa record, lets the user pick a logo image, then validates and saves both. The constructor
 * runs setUP, which wires the save button, the image picker and the logo-name watcher and loads
 * any stored logo, then cargaDatos, which copies the company fields into the widgets on the UI
 * thread. Saving runs guardar, then validar, then GuardaDatos, which writes the company in
 * onPreExecute and stores the logo file and records in the background. The flags logo and save,
 * and the fields bmp, rutaLogo and logoOBJ, are shared between the listeners and both background
 * tasks.
 */
package mx.com.soltatix.iofacturo.actividades.controladores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.util.BitmapUtils;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class AsistenteTuEmpresa{
	
	/**
	 * Request code for the image chooser started in setUP; the picked image comes back to the
	 * hosting Activity's result callback under this code.
	 */
	protected static final int INTENT_LOGO =1 ;
	/**
	 * Set true by any edit of the logo name and by a finished CargaLogo. When true, validar checks
	 * the logo name and path and GuardaDatos stores the logo. The setText in setUP also fires the
	 * watcher, so a stored logo sets it too.
	 */
	private boolean logo=false;
	/**
	 * Set by guardarEmpresa and by a successful logo store, cleared by a failed one;
	 * GuardaDatos.onPostExecute reads it and resets it.
	 */
	private boolean save = false;
	RelativeLayout view;
	Context contexto;
	TitlePageIndicator indicator;
	EditText nomLogo;
	/**
	 * Path of the last image CargaLogo loaded; it stays null until one loads, which validar
	 * reports as a missing logo.
	 */
	private String rutaLogo;
	DB_Handler db;


	/**
	 * setUP runs before cargaDatos, and db is created first because setUP reads the stored logo
	 * through it.
	 */
	public AsistenteTuEmpresa(RelativeLayout v,TitlePageIndicator inicator,Context c){
		view=v;
		contexto = c;
		this.indicator = inicator;
		db = new DB_Handler(contexto);
		setUP();
		cargaDatos();
	}

	
	/**
	 * contexto must be an Activity, because of the cast. Stored ids are 1-based while spinner
	 * positions are 0-based, so a regime id of 3 selects position 2; guardarEmpresa adds the 1
	 * back.
	 */
	private void cargaDatos(){
		((Activity) contexto).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Empresa empresa=new Empresa(contexto);
				
		        ((EditText)view.findViewById(R.id.razon)).setText(empresa.getNombreRazonSocial());
		        
		        ((EditText)view.findViewById(R.id.comercial)).setText(empresa.getNombreComercial());
		        
		        ((Spinner)view.findViewById(R.id.regimen)).setSelection(empresa.getIdRegimenFiscal()-1);
		        
		        ((EditText)view.findViewById(R.id.contacto)).setText(empresa.getNombreContacto());
		        
		        ((EditText)view.findViewById(R.id.fijoClave)).setText(empresa.getTelFijoClaveInternacional());
		        
		        ((EditText)view.findViewById(R.id.fijoNumero)).setText(empresa.getTelFijoContacto());
		        
		        ((EditText)view.findViewById(R.id.fijoExt)).setText(empresa.getTelFijoExt());
		        
		        ((EditText)view.findViewById(R.id.movilClave)).setText(empresa.getTelMovilClaveInternacional());
		        
		        ((EditText)view.findViewById(R.id.movilNumero)).setText(empresa.getTelMovilContacto());
		        
		        ((EditText)view.findViewById(R.id.correo)).setText(empresa.getCorreoElectronicoContacto());
		        
		        ((EditText)view.findViewById(R.id.pais)).setText(empresa.getPais());
		        
		        ((Spinner)view.findViewById(R.id.estado)).setSelection(empresa.getIdEstadoRepublica()-1);;
		        
		        ((EditText)view.findViewById(R.id.municipio)).setText(empresa.getDelegacionMunicipio());
		        
		        ((EditText)view.findViewById(R.id.colonia)).setText(empresa.getColonia());
		        
		        ((EditText)view.findViewById(R.id.localidad)).setText(empresa.getLocalidad());
		        
		        ((EditText)view.findViewById(R.id.calle)).setText(empresa.getCalle());
		        
		        ((EditText)view.findViewById(R.id.numExt)).setText(empresa.getNumExterior());
		        
		        ((EditText)view.findViewById(R.id.numInt)).setText(empresa.getNumInterior());
		        
		        ((EditText)view.findViewById(R.id.codigoPostal)).setText(empresa.getCodigoPostal());
		        
		        ((EditText)view.findViewById(R.id.referencia)).setText(empresa.getReferencia());
		        
		        // Marks the first wizard section as done when a legal name was loaded.
		        if(!(((EditText)view.findViewById(R.id.razon)).getText().toString().equals("")))
				indicator.changeSectionState(0, 0, true);
			}
		});
		
	}
	
	/**
	 * Reads widgets, so it must run on the UI thread; GuardaDatos calls it from onPreExecute for
	 * that reason.
	 */
	private void guardarEmpresa() {
		Empresa empresa =new Empresa(contexto);

		empresa.setNombreRazonSocial(((EditText)view.findViewById(R.id.razon)).getText().toString());

		empresa.setNombreComercial(((EditText)view.findViewById(R.id.comercial)).getText().toString());
		
		// Inverse of the -1 in cargaDatos: position 2 is saved as id 3.
		empresa.setIdRegimenFiscal(((Spinner)view.findViewById(R.id.regimen)).getSelectedItemPosition()+1);
		
		empresa.setNombreContacto(((EditText)view.findViewById(R.id.contacto)).getText().toString());
		
		empresa.setTelFijoClaveInternacional(((EditText)view.findViewById(R.id.fijoClave)).getText().toString());
		
		empresa.setTelFijoContacto(((EditText)view.findViewById(R.id.fijoNumero)).getText().toString());
		
		empresa.setTelFijoExt(((EditText)view.findViewById(R.id.fijoExt)).getText().toString());
		
		empresa.setTelMovilClaveInternacional(((EditText)view.findViewById(R.id.movilClave)).getText().toString());
		
		empresa.setTelMovilContacto(((EditText)view.findViewById(R.id.movilNumero)).getText().toString());
		
		empresa.setCorreoElectronicoContacto(((EditText)view.findViewById(R.id.correo)).getText().toString());
		
		empresa.setPais(((EditText)view.findViewById(R.id.pais)).getText().toString());
		
		empresa.setIdEstadoRepublica(((Spinner)view.findViewById(R.id.estado)).getSelectedItemPosition()+1);
		
		empresa.setDelegacionMunicipio(((EditText)view.findViewById(R.id.municipio)).getText().toString());
		
		empresa.setColonia(((EditText)view.findViewById(R.id.colonia)).getText().toString());
		
		empresa.setLocalidad(((EditText)view.findViewById(R.id.localidad)).getText().toString());
		
		empresa.setCalle(((EditText)view.findViewById(R.id.calle)).getText().toString());
		
		empresa.setNumExterior(((EditText)view.findViewById(R.id.numExt)).getText().toString());
		
		empresa.setNumInterior(((EditText)view.findViewById(R.id.numInt)).getText().toString());
		
		empresa.setCodigoPostal(((EditText)view.findViewById(R.id.codigoPostal)).getText().toString());
		
		empresa.setReferencia(((EditText)view.findViewById(R.id.referencia)).getText().toString());
		
		empresa.save();
		
		save = true;

	}

	private void setUP() {
		nomLogo = (EditText) view.findViewById(R.id.nomLogo);

		((Button) view.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				guardar();
			}
		});

		((ImageView) view.findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				((Activity) contexto).startActivityForResult(
						Intent.createChooser(i, "Selecciona la aplicacion para cargar tu logo."), INTENT_LOGO);
			}
		});
		
		// Any change counts as a new logo, including the programmatic setText below.
		nomLogo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				logo = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		
		// Reads record 1 of RepImpresa, then the logo it points to; an id of -1 on the Logotipo is
		// treated as no stored logo.
		RepImpresa rep = new RepImpresa();
		db.read(1, rep);
		logoOBJ = new Logotipo();
		db.read(rep.getIdLogo(), logoOBJ);
		if(logoOBJ .getId()!=-1){
			nomLogo.setText(logoOBJ.getNombre());
			cargaLogo(logoOBJ.getUri());
		}

	}

	/**
	 * Written by CargaLogo in the background, then shown on the UI thread and written to storage
	 * by GuardaDatos.
	 */
	Bitmap bmp;
	Logotipo logoOBJ;

	/**
	 * The catch covers only starting the task; running out of memory while scaling is caught
	 * inside CargaLogo.
	 */
	public void cargaLogo(String rutalogo) {
		try{
			new CargaLogo().execute(rutalogo);
		}catch(OutOfMemoryError e){
			Toast.makeText(contexto, "Al dispositivo no tiene memoria suficiente", Toast.LENGTH_SHORT).show();
		}
	}


	private class CargaLogo extends AsyncTask<String, Void, String> {

		private boolean sinMemoria = false;

		@Override
		protected String doInBackground(String... params) {
			// Replaces the logo record read in setUP, so GuardaDatos fills this fresh object when
			// it stores the new image.
			logoOBJ = new Logotipo();
			try {
				// Scaling a large image can exhaust memory, so the error is flagged for
				// onPostExecute, which shows the toast on the UI thread.
				bmp = BitmapUtils.reescalarBitmap(params[0]);
			} catch (OutOfMemoryError e) {
				sinMemoria = true;
				return null;
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// On failure logo and rutaLogo keep their previous values.
			if (sinMemoria) {
				Toast.makeText(contexto, "Al dispositivo no tiene memoria suficiente", Toast.LENGTH_SHORT).show();
				return;
			}
			((ImageView) view.findViewById(R.id.imageView1))
			.setBackgroundColor(contexto.getResources()
					.getColor(android.R.color.transparent));
			((ImageView) view.findViewById(R.id.imageView1)).setImageBitmap(bmp);
			// Marks a logo as pending and remembers its path, which GuardaDatos uses to pick the
			// file extension.
			logo = true;
			rutaLogo = result;
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * True means validation passed and the save was started, not that it finished.
	 */
	public boolean guardar() {
		if (validar()) {
			// Validation and the company save run on the UI thread because they use the widgets.
			// The logo storing work moves to the background task.
			new GuardaDatos().execute("");
			return true;

		} else {
			return false;
		}

	}

	private class GuardaDatos extends AsyncTask<String, String, String> {

		private String nombre;

		@Override
		protected void onPreExecute() {
			guardarEmpresa();
			// The name is read here on the UI thread because doInBackground must not touch
			// widgets.
			nombre = nomLogo.getText().toString();
		}

		@Override
		protected String doInBackground(String... params) {
			if (logo) {
				// Takes the last four characters: "logo.png" gives ".png", and "foto.jpeg" gives
				// "jpeg", which becomes ".jpg".
				String extension = rutaLogo.substring(rutaLogo.length() - 4);
				if (extension.toUpperCase(contexto.getResources().getConfiguration().locale).equals("JPEG"))
					extension = ".jpg";
				// The next id also names the stored file; with a last id of 4 the file base name
				// is "5".
				int _id = db.readLastID( logoOBJ) + 1;
				logoOBJ.setNombre(nombre);
				logoOBJ.setExtension(extension);
				try {
					logoOBJ.setUri(BitmapUtils.almacenaLogo(bmp, _id + "", extension, contexto));
					logoOBJ.setMatriz(true);
					db.save(logoOBJ);
					// Reloads print record 1 and points it at the logo just saved, so setUP finds
					// it next time.
					RepImpresa rep = new RepImpresa();
					db.read(1, rep);
					rep.setIdLogo(logoOBJ.getId());
					db.save(rep);
					save = true;
				} catch (FileNotFoundException e) {
					// The company was already saved in onPreExecute, but clearing the flag
					// suppresses the confirmation and the upload.
					save = false;
					e.printStackTrace();
				} catch (IOException e) {
					save = false;
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// With no logo, save is the value guardarEmpresa set. It is reset so the next run
			// starts clear.
			if (save) {
				indicator.changeSectionState(0, 0, true);
				Toast.makeText(contexto, "Guardado", Toast.LENGTH_SHORT).show();
				save = false;
				// Network calls run on a separate daemon thread, off the UI thread, and only after
				// the connection check passes.
				Thread a = new Thread() {
					public void run() {
						if (Conexion.estaConectadoMensaje(contexto)) {
							ManejadorWS.actualizarDomicilio(contexto);
							ManejadorWS.insertarLogotipos(contexto);
						}

					}
				};
				a.setDaemon(true);
				a.start();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Clears old errors, then runs every check without stopping, so all failing fields show their
	 * messages at once.
	 */
	private boolean validar() {

		boolean exito = true;

		if (logo) {
			nomLogo.setError(null);
			if (nomLogo.getText().toString().equals("")) {
				nomLogo.setError("Debe dar un nombre al logo");
				exito = false;
			}
			// Both checks write to the same field, so the missing-logo message replaces the
			// missing-name one.
			if (rutaLogo == null) {
				nomLogo.setError("Debe agregar un logo");
				exito = false;
			}

		}
		
		((EditText)view.findViewById(R.id.razon)).setError(null);
		((EditText)view.findViewById(R.id.comercial)).setError(null);
		((EditText)view.findViewById(R.id.contacto)).setError(null);
		((EditText)view.findViewById(R.id.correo)).setError(null);
		((EditText)view.findViewById(R.id.pais)).setError(null);
		((EditText)view.findViewById(R.id.municipio)).setError(null);
		((EditText)view.findViewById(R.id.colonia)).setError(null);
		((EditText)view.findViewById(R.id.calle)).setError(null);
		((EditText)view.findViewById(R.id.codigoPostal)).setError(null);

		
		
		if (((EditText)view.findViewById(R.id.razon)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.razon)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.comercial)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.comercial)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.contacto)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.contacto)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.correo)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.correo)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.pais)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.pais)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.municipio)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.municipio)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.colonia)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.colonia)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.calle)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.calle)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText)view.findViewById(R.id.codigoPostal)).getText().toString().equals("")) {
			((EditText)view.findViewById(R.id.codigoPostal)).setError("Este campo es obligatorio");
			exito = false;
		}
		// An empty code fails both checks and ends with this message. "0600" fails on length; the
		// characters themselves are not checked.
		if (((EditText)view.findViewById(R.id.codigoPostal)).getText().toString().length() != 5){
			((EditText)view.findViewById(R.id.codigoPostal)).setError("El código postal debe tener 5 dígitos");
			exito = false;
		}

		return exito;
	}
}
