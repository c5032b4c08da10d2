/*
 * Shows the stored company RFC and user name and lets the user change the password, or leave
 * through buttons to the main drawer screen or the setup wizard, each of which closes this screen.
 * A change request goes through cambiarContra, which hides the keyboards and checks every field
 * with camposValidos. Only when the device is connected does it start LongOperation, which calls
 * the web service off the UI thread and then shows the server's message; without a connection a
 * dialog reports the network error instead. The four EditText fields are shared by the validation
 * and by the background call, which reads their text directly.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.GlobalUtils;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class Bienvenido extends Activity {

	/**
	 * Read both by camposValidos and by LongOperation.doInBackground, so the request sends exactly
	 * the text that was validated.
	 */
	EditText nombre,oldPass,newPass,repNewPass;
	// Errores
	private static final int ERR_VACIO = 1;
	/**
	 * Codes 1 to 8 are turned into messages by putError; validaContra returns 0 for a valid
	 * password, so no error code may use 0.
	 */
	private static final int ERR_CONTRA_MAYUS = 2;
	private static final int ERR_CONTRA_MINUS = 3;
	private static final int ERR_CONTRA_NUM = 4;
	private static final int ERR_CONTRA_CARACTER = 5;
	private static final int ERR_CONTRA_ESPACIO = 6;
	private static final int ERR_CONTRA_LONGITUD = 7;
	private static final int ERR_CONTRA_NOCOINCIDE = 8;

	/**
	 * Kept as a field so the listener built in cambiarContra can dismiss the network-error dialog
	 * after it is created.
	 */
	AlertDialog dialogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestFeature before setContentView, otherwise it throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bienvenido);
		
		// Obtenemos los elementos
		EditText rfc = (EditText) findViewById(R.id.RFC);
		nombre = (EditText) findViewById(R.id.Usuario);
		oldPass = (EditText) findViewById(R.id.Contra);
		newPass = (EditText) findViewById(R.id.NuevaContra);
		repNewPass = (EditText) findViewById(R.id.RepiteNuevaContra);
		Button btnPanel =  (Button) findViewById(R.id.B_btn_panel);
		Button btnConfiguracion =  (Button) findViewById(R.id.B_btn_configuracion);
		
		btnPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// finish() removes this screen from the back stack, so pressing back from the
				// drawer does not return here.
				startActivity(new Intent(Bienvenido.this,DrawerActivity.class));
				finish();
			}
		});
		
		btnConfiguracion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Bienvenido.this,Asistente.class));
				finish();
			}
		});
		
		Button btnEmp = (Button) findViewById(R.id.btn_empieza);
		btnEmp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cambiarContra();
			}
		});
	
		repNewPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Hardware Enter sends a press and a release; only the press (or a null event from
		        // the keyboard's action button) submits, so one key stroke triggers a single
		        // change request. The release is still consumed by returning true.
		        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
		            return true;
		        cambiarContra();
				return true;
		    }
		});

		// Empresa and Usuario load their saved values through this context; the RFC field is only
		// filled for display and is never read back here.
		Empresa empresa = new Empresa(this);
		Usuario usuario = new Usuario(this);
		
		// Colocamos valores
		nombre.setText(usuario.getNOMREUSUARIO());
		rfc.setText(empresa.getRfcEmpresa());
	}
	
	private void cambiarContra(){
		// Aseguramos que los teclados esten
		// abajo al llamar a la acción
		GlobalUtils.hideSoftImput(nombre, this);
		GlobalUtils.hideSoftImput(oldPass, this);
		GlobalUtils.hideSoftImput(newPass, this);
		GlobalUtils.hideSoftImput(repNewPass, this);
			
		// Validation runs first, so no connectivity check or request happens while any field shows
		// an error.
		if(camposValidos()){
			if (Conexion.estaConectado(this)){
				// Operaciones pesadas
				new LongOperation().execute("");
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().
						getString(R.string.R_E_red));
				builder.setPositiveButton(
						getResources().
						getString(R.string.R_dlg_aceptar), 
						new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			            	   dialogo.dismiss();
			               }
			           });
				dialogo = builder.create();
				dialogo.show();
			}
		}
	}
	
	private boolean campoLleno(EditText campo){
		// Only zero characters counts as empty; a field holding just spaces is treated as filled.
		return !(campo.getText().toString().equals(""));
	}
	
	private void putError(EditText campo,int error){
		String mensaje = "";
		switch(error){
			case ERR_VACIO:
				mensaje = "Este campo es obligatorio";
			break;
			case ERR_CONTRA_MAYUS:
				mensaje = "Debe contener mayúsculas";
			break;
			case ERR_CONTRA_MINUS:
				mensaje = "Debe contener minúsculas";
			break;
			case ERR_CONTRA_NUM:
				mensaje = "Debe contener números";
			break;
			case ERR_CONTRA_CARACTER:
				mensaje = "Debe contener caracteres especiales";
			break;
			case ERR_CONTRA_ESPACIO:
				mensaje = "No debe contener espacios";
			break;
			case ERR_CONTRA_LONGITUD:
				mensaje = "Debe tener almenos 8 caracteres";
			break;
			case ERR_CONTRA_NOCOINCIDE:
				mensaje = "La contraseña no coincide";
			break;
		}
		campo.setError(mensaje);
	}

	/**
	 * Checks run in a fixed order and only the first failure is returned. "abc" returns
	 * ERR_CONTRA_MAYUS even though it is also short; "Ab1!" passes the character checks but
	 * returns ERR_CONTRA_LONGITUD; "Abcdef1!" returns 0. Only the characters !@#$%&*() count as
	 * special, so "Abcdefg1?" returns ERR_CONTRA_CARACTER.
	 */
	private int validaContra(String contra){
		if (!contra.matches(".*[A-Z]+.*"))
			return ERR_CONTRA_MAYUS;
		else if (!contra.matches(".*[a-z]+.*"))
			return ERR_CONTRA_MINUS;
		else if (!contra.matches(".*[0-9]+.*"))
			return ERR_CONTRA_NUM;
		else if (!contra.matches(".*[!@#$%&*()]+.*"))
			return ERR_CONTRA_CARACTER;
		else if (contra.matches(".*[ ]+.*")) 
			return ERR_CONTRA_ESPACIO;
		else if (contra.length()<8) 
			return ERR_CONTRA_LONGITUD;
		else 
			return 0;
	}
	
	private boolean camposValidos(){
		// Every field is checked without stopping at the first failure, so all errors appear at
		// once; old errors are cleared first so fixed fields lose their marks.
		boolean ret = true;
		nombre.setError(null);
		oldPass.setError(null);
		newPass.setError(null);
		repNewPass.setError(null);
		
		if (!campoLleno(nombre)){
			putError(nombre, ERR_VACIO);
			ret = false;
		}
		
		// Contraseñas
		if (!campoLleno(oldPass)){
			putError(oldPass, ERR_VACIO);
			ret = false;
		}
		
		if (campoLleno(newPass)){
			int error = validaContra(newPass.getText().toString());
			if (error!=0){
				putError(newPass, error);
				ret = false;
			}
		}else{
			putError(newPass, ERR_VACIO);
			ret = false;
		}
		
		if (campoLleno(repNewPass)){
			// The match is tested even when the new password itself failed its rules, so both
			// fields can show errors together.
			if (!repNewPass.getText().toString().equals(newPass.getText().toString())){
				putError(repNewPass, ERR_CONTRA_NOCOINCIDE);
				ret = false;
			}
		}else{
			putError(repNewPass, ERR_VACIO);
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * AsyncTask runs onPreExecute on the UI thread (spinner and builder creation), then
	 * doInBackground on a worker thread, then onPostExecute on the UI thread, which relies on resp
	 * and builder set by the earlier steps.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		RespuestaSimple resp;
		AlertDialog.Builder builder;
		/**
		 * Shadows the outer dialogo; the button listener in onPostExecute dismisses this one.
		 */
		AlertDialog dialogo;
		private ProgressDialog mProgressDialog;
		
		@Override
		protected String doInBackground(String... params) {
			resp = ManejadorWS.cambioContra(
					nombre.getText().toString(),
					oldPass.getText().toString(),
					newPass.getText().toString(),
					Bienvenido.this);
			// The returned string is not used; onPostExecute takes the outcome from resp.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.cancel();
			// Se muestra el mensaje
			builder.setMessage(resp.getMensaje());
			builder.setPositiveButton(
					getResources().
					getString(R.string.R_dlg_aceptar), 
					new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   dialogo.dismiss();
		               }
		           });
			dialogo = builder.create();
			dialogo.show();
			return;
		}

		@Override
		protected void onPreExecute() {
			builder = new AlertDialog.Builder(Bienvenido.this);
			// Construimos el dialogo
			mProgressDialog = new ProgressDialog(Bienvenido.this);
			mProgressDialog.setMessage(
					getResources().
					getString(R.string.R_Pgrs_mensaje));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so back cannot hide the spinner while the request is still running.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
