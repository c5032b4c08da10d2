/*
 * Registration screen: collects a name, an RFC and an email address typed twice, checks them
 * locally, then sends them to the registration web service off the UI thread. Both the button and
 * the editor action on the confirmation field go through accionEmpieza, which runs camposValidos
 * and, when the device is connected, starts a LongOperation. LongOperation shows a blocking
 * spinner while ManejadorWS.registro runs, then shows the service's message in a dialog. Only a
 * response code of 1 closes the activity when the dialog is accepted; any other code leaves the
 * form open for another attempt.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.GlobalUtils;
import mx.com.soltatix.iofacturo.util.Validate;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class Registrate extends Activity {
	/**
	 * Codes passed to putError to choose the text set on a field; they are only compared in its
	 * switch, so their values just need to be distinct.
	 */
	private static final int ERR_VACIO = 1;
	private static final int ERR_RFCINVALIDO = 2;
	private static final int ERR_MAILINVALIDO = 3;
	private static final int ERR_MAILNOCOINCIDE = 4;
	
	EditText nombre;
	EditText rfc;
	EditText correo;
	EditText confCorreo;
	/**
	 * Holds the no-connection dialog so its accept listener, built before create() runs, can still
	 * reach and dismiss it once it is shown.
	 */
	AlertDialog dialogo;
	/**
	 * Created in LongOperation.onPreExecute and cancelled in onPostExecute, so it is non-null only
	 * after a registration call has started.
	 */
	private ProgressDialog mProgressDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise Android throws when
		// the title bar is removed.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registrate);
		
		nombre = (EditText) findViewById(R.id.Nombre);
		rfc = (EditText) findViewById(R.id.RFC);
		correo = (EditText) findViewById(R.id.Correo);
		confCorreo = (EditText) findViewById(R.id.ConfCorreo);
		
		Button btnEmpieza = (Button) findViewById(R.id.btn_empieza);
		btnEmpieza.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				accionEmpieza();				
			}
		});
		
		TextView terminos = (TextView) findViewById(R.id.Terminos);
		terminos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://portal.example/aviso-de-privacidad";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		confCorreo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// A null event means the soft keyboard's action button fired; for hardware keys
				// only the down event submits, so one Enter press doesn't send the form twice.
				// Returning true consumes the action in every case.
				if (arg2 == null || arg2.getAction() == KeyEvent.ACTION_DOWN) {
					accionEmpieza();
				}
				return true;
			}
		});
		
	}
	
	private void accionEmpieza(){
		if (camposValidos()) {
			// Each field may hold focus, so the keyboard is hidden from all four before the
			// progress or error dialog appears.
			GlobalUtils.hideSoftImput(nombre, Registrate.this);
			GlobalUtils.hideSoftImput(rfc, Registrate.this);
			GlobalUtils.hideSoftImput(correo, Registrate.this);
			GlobalUtils.hideSoftImput(confCorreo, Registrate.this);
			
			// With no network no task is started and the form keeps its contents, so the user can
			// retry after reconnecting.
			if(Conexion.estaConectado(Registrate.this)){
				LongOperation llamada = new LongOperation();
				llamada.execute("");
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(Registrate.this);
				builder.setMessage(getResources().getString(R.string.R_E_red));
				builder.setPositiveButton(getResources().getString(R.string.R_dlg_aceptar),
							new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialogo.dismiss();
								}
							});
				dialogo = builder.create();
				dialogo.show();
			}
		}
	}
	
	/**
	 * Only an exact empty string counts as missing; a field holding just spaces passes here and is
	 * left to the later checks.
	 */
	private boolean campoLleno(EditText campo){
		if (campo.getText().toString().equals("")){
			return false;
		}else{
			return true;
		}
	}
	
	private void putError(EditText campo, int error){
		String mensaje = "";
		switch(error){
		case ERR_VACIO:
			mensaje = "Este campo es obligatorio";
			break;
		case ERR_RFCINVALIDO:
			mensaje = "El RFC no es válido";
			break;
		case ERR_MAILINVALIDO:
			mensaje = "Debe introducir una dirección de correo válida";
			break;
		case ERR_MAILNOCOINCIDE:
			mensaje = "El correo no coincide";
		}
		campo.setError(mensaje);
	}
	
	/**
	 * Every field is checked even after one fails, so each invalid field gets its own error marker
	 * in one pass; e.g. an empty name plus a mismatched confirmation marks both and returns false.
	 */
	private boolean camposValidos(){
		boolean todoCorrecto = true;
		// Clearing first removes markers left by an earlier attempt on fields that are now
		// correct.
		nombre.setError(null);
		rfc.setError(null);
		correo.setError(null);
		confCorreo.setError(null);
		//nombre
		if(!campoLleno(nombre)){
			putError(nombre, ERR_VACIO);
			todoCorrecto = false;
		}
		//rfc
		if(campoLleno(rfc)){
			if(!Validate.isRfc(rfc.getText().toString())){
				putError(rfc, ERR_RFCINVALIDO);
				todoCorrecto = false;
			}
		}else{
			putError(rfc, ERR_VACIO);
			todoCorrecto = false;
		}
		//correo
		if(campoLleno(correo)){
			if(!Validate.isMail(correo.getText().toString())){
				putError(correo, ERR_MAILINVALIDO);
				todoCorrecto = false;
			}
		}else{
			putError(correo, ERR_VACIO);
			todoCorrecto = false;
		}
		//confirmar correo
		if(campoLleno(confCorreo)){
			if(!correo.getText().toString().equals(confCorreo.getText().toString())){
				putError(confCorreo, ERR_MAILNOCOINCIDE);
				todoCorrecto = false;
			}
		}else{
			putError(confCorreo, ERR_VACIO);
			todoCorrecto = false;
		}
		return todoCorrecto;
	}
	
	private class LongOperation extends AsyncTask<String, Void, String> {
		AlertDialog.Builder builder;
    	AlertDialog dialogo;
    	RespuestaSimple resp;
    	
        @Override
        protected String doInBackground(String... params) {   
        	// The confirmation field's text is sent as the address; camposValidos has already
        	// required it to equal the first email field exactly.
        	resp = ManejadorWS.registro(nombre.getText().toString(),
					   rfc.getText().toString(),
					   confCorreo.getText().toString());
        	return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        	mProgressDialog.cancel();
        	// Code 1 is treated as success: accepting the dialog finishes the activity and returns
        	// to the previous screen.
        	if(resp.getCodigo() == 1){
        		builder.setMessage(resp.getMensaje());
        		builder.setPositiveButton(getResources().getString(R.string.R_dlg_aceptar),
    				      new DialogInterface.OnClickListener() {

    				          @Override
    				          public void onClick(DialogInterface dialog, int id) {
    				        	  finish();
    				          }
    				      });
        		dialogo = builder.create();
            	dialogo.show();
        	}else{
        		builder.setMessage(resp.getMensaje());
    			builder.setPositiveButton(getResources().getString(R.string.R_dlg_aceptar),
    				      new DialogInterface.OnClickListener() {

    				          @Override
    				          public void onClick(DialogInterface dialog, int id) {
    				        	  // Refers to this task's own dialog field, assigned just below
    				        	  // before the dialog can be clicked.
    				        	  dialogo.dismiss();
    				          }
    				      });
    			dialogo = builder.create();
            	dialogo.show();
        	}
        }

        @Override
        protected void onPreExecute() {
        	builder = new AlertDialog.Builder(Registrate.this);
        	mProgressDialog = new ProgressDialog(Registrate.this);			 
        	mProgressDialog.setMessage(getResources().getString(R.string.R_Pgrs_mensaje));
        	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	// Not cancelable, so the user can't dismiss the spinner and act on the form while the
        	// request is running.
        	mProgressDialog.setCancelable(false);
        	mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
	}

}
