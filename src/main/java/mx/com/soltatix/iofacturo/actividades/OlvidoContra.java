/*
 * Screen that asks for a name and an RFC to request a password reset. Both the button and an
 * editor action on the RFC field go through accionEnviar. That method validates, hides the
 * keyboard and, when a connection is available, runs LongOperation; without one it shows a network
 * error dialog. LongOperation shows a non-cancelable progress dialog, calls the repoContra web
 * service in the background and then shows the returned message, closing the screen only when the
 * reply code is 1.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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

public class OlvidoContra extends ActionBarActivity {
	EditText nombre;
	EditText rfc;
	/**
	 * Codes passed to putError to choose the message; any other code sets an empty error text.
	 */
	private static final int ERR_RFCINVALIDO = 2;
	private static final int ERR_VACIO = 1;
	AlertDialog dialogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_olvido_contra);
		nombre = (EditText) findViewById(R.id.Nombre);
		rfc = (EditText) findViewById(R.id.RFC);
		// Any editor action on the RFC field, not only "send", submits the form once per key press
		// and consumes the event.
		rfc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only a key-down event, or a null event from a soft keyboard action, submits; the
				// matching key-up is consumed without sending again.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				accionEnviar();
				return true;
			}
		});
		Button boton = (Button) findViewById(R.id.btn_empieza);
		boton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				accionEnviar();

			}
		});

	}

	protected void accionEnviar() {
		if (camposValidos()) {
			GlobalUtils.hideSoftImput(nombre, this);
			GlobalUtils.hideSoftImput(rfc, this);
			// Validation runs before the connectivity check, so field errors appear even when
			// offline.
			if (Conexion.estaConectado(this)) {

				new LongOperation().execute("");

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						getResources().getString(R.string.R_E_red))
						.setPositiveButton(
								getResources().getString(R.string.R_dlg_aceptar),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// dialogo is the outer field assigned just below, before
										// the dialog can be shown and clicked.
										dialogo.dismiss();

									}
								});
				dialogo = builder.create();
				dialogo.show();
			}

		}
	}

	private boolean campoLleno(EditText campo) {

		return !campo.getText().toString().equals("");
	}

	private void putError(EditText campo, int tipo) {
		String error = "";
		switch (tipo) {
		case ERR_RFCINVALIDO:
			error = "El RFC no es válido";
			break;
		case ERR_VACIO:
			error = "Este campo es obligatorio";
			break;
		}
		campo.setError(error);
	}

	private boolean camposValidos() {
		boolean ok = true;
		// Both errors are cleared first, and each field is checked without stopping early so all
		// problems show together.
		nombre.setError(null);
		rfc.setError(null);
		if (!campoLleno(nombre)) {
			putError(nombre, OlvidoContra.ERR_VACIO);
			ok = false;
		}
		// An empty RFC gets the required-field message; a filled one must pass Validate.isRfc.
		if (campoLleno(rfc)) {
			if (!Validate.isRfc(rfc.getText().toString())) {
				putError(rfc, OlvidoContra.ERR_RFCINVALIDO);
				ok = false;
			}
		} else {
			putError(rfc, OlvidoContra.ERR_VACIO);
			ok = false;
		}
		return ok;
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		AlertDialog.Builder builder;
		AlertDialog dialogo;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		RespuestaSimple resp;
		private ProgressDialog mProgressDialog;

		@Override
		protected String doInBackground(String... params) {

			resp = ManejadorWS.repoContra(nombre.getText().toString(), rfc
					.getText().toString(), OlvidoContra.this);

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.cancel();
			// Code 1 is treated as success and accepting the message finishes the activity; any
			// other code leaves the form open for correction.
			if (resp.getCodigo() == 1) {

				builder.setMessage(resp.getMensaje()).setPositiveButton(
						getResources().getString(R.string.R_dlg_aceptar),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();

							}
						});
				dialogo = builder.create();
				dialogo.show();

			} else {

				builder.setMessage(resp.getMensaje()).setPositiveButton(
						getResources().getString(R.string.R_dlg_aceptar),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Inside this task dialogo refers to the task's own field, which
								// holds the dialog created just below.
								dialogo.dismiss();

							}
						});
				dialogo = builder.create();
				dialogo.show();

			}
		}

		@Override
		protected void onPreExecute() {

			// The builder and progress dialog are created here because onPreExecute runs on the UI
			// thread before the background call.
			builder = new AlertDialog.Builder(OlvidoContra.this);
			mProgressDialog = new ProgressDialog(OlvidoContra.this);
			mProgressDialog.setMessage(getResources().getString(R.string.R_Pgrs_mensaje));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);

			mProgressDialog.show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
