/*
 * Collects a certificate file, a key file and a password, then uploads them through ManejadorWS on
 * a background task. setUP wires two chooser listeners that fill cerFile and keyFile. The send
 * button runs valida before it starts Enviar. Enviar reads both files with convertFileToByteArray
 * and calls insertarCertificados with the checkbox state as the matriz flag. It then either shows
 * the service message in a dialog or closes the activity.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.util.FileDialog;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class NuevoCertificado extends Activity {

	

	
	/**
	 * Only the .cer chooser callback sets this; it stays null until the user picks a file, and
	 * while it is null valida blocks sending.
	 */
	private File cerFile =  null ;
	/**
	 * Only the .key chooser callback sets this; it follows the same null rule as cerFile.
	 */
	private File keyFile = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevo_certificado);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// setUP looks up views by id, so it must run after setContentView has inflated the layout.
		setUP();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are inflated, so the only action bar item handled is the up arrow in
		// onOptionsItemSelected.
		return true;
	}


	/**
	 * Wires the image and the label of each file type to the same chooser listener, so tapping
	 * either one opens the dialog.
	 */
	private void setUP()  {

		
		//Obtenemos el RFC de la empresa
		((TextView) findViewById (R.id.rfc)).setText(new Empresa(this).getRfcEmpresa());
		 	
		
		((ImageView) findViewById(R.id.cerIma)).setOnClickListener(new clickListenerCer());
		((TextView) findViewById(R.id.cerText)).setOnClickListener(new clickListenerCer());
		
		((ImageView) findViewById(R.id.keyIma)).setOnClickListener(new clickListenerKey());
		((TextView) findViewById(R.id.keyText)).setOnClickListener(new clickListenerKey());
		
		
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if ( valida() ){
					
					// doInBackground ignores the String argument; only the fields and views of the
					// activity carry data.
					new Enviar().execute("");
					
				} //Fin del if
				
			}
			
		});
		
		
		((TextView) findViewById(R.id.ayuda)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(NuevoCertificado.this).create();
				
				alertDialog.setTitle(getResources().getString(R.string.misdatos_CSD_ayudaTitulo));
				alertDialog.setMessage( getResources().getString(R.string.misdatos_CSD_ayudaContenido));
				
				// The listener is empty because pressing a dialog button already closes the
				// dialog.
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Aceptar", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//No se hace nada
						
					}
					
				});
				
				alertDialog.show();
				
			}
			
		});
		
		
		//Checkbox matriz
		ArrayList<DB_Object> lista = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler (this);
		// readAll receives a list that holds one empty Certificado, which tells it the type to
		// read.
		lista.add( new Certificado() );
		db.readAll(lista);
		// When the list is not empty after readAll, the checkbox starts unchecked, so the matriz
		// flag is sent as false unless the user checks it.
		if ( lista.size() > 0 ){
			((CheckBox) findViewById(R.id.check)).setChecked(false);
		} 
		
		
	}


	//Se encarga de validar la información
	protected boolean valida () {

		// Every check runs instead of returning at the first failure. All three messages go on the
		// password field, so the last failing check wins; an empty password with no key file shows
		// the .key message.
		boolean exito = true;

		//Borramos los errores
		((EditText) findViewById(R.id.contra)).setError(null);




		//Contraseña 
		if ( ((EditText) findViewById(R.id.contra)).getText().toString().equals("")){
			((EditText) findViewById(R.id.contra)).setError("Este campo es obligatorio");
			exito = false;
		}

		//Archivo cer
		if (cerFile == null ){
			((EditText) findViewById(R.id.contra)).setError("Es necesario agregar su archivo .cer");
			exito = false;
		}
		
		//Archivo key
		if (keyFile== null ){
			((EditText) findViewById(R.id.contra)).setError("Es necesario agregar su archivo .key");
			exito = false;
		}
		
		
		return exito;

	} //Fin de valida

	
	/**
	 * onPreExecute runs first on the UI thread and prepares builder and the spinner. Then
	 * doInBackground sends the data, and onPostExecute closes the spinner and reports. A null
	 * result means a file could not be read; "Executed" means resp was filled.
	 */
	public class Enviar  extends AsyncTask<String , Void, String> {

		private ProgressDialog mProgressDialog;
		/**
		 * Written in doInBackground and read in onPostExecute; it stays null on the read-failure
		 * path, so onPostExecute checks result before it touches this field.
		 */
		RespuestaSimple resp ;
		AlertDialog dialogo;
		AlertDialog.Builder builder;

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {

			// convertFileToByteArray returns null if reading fails, and then nothing is sent to the
			// web service.
			byte[] cer = convertFileToByteArray (cerFile);
			byte[] key = convertFileToByteArray (keyFile);
			if (cer == null || key == null) {
				return null;
			}
			
			// The password and the checkbox are read at send time, so edits made after validation
			// are still the ones sent.
			String pass = ((EditText) findViewById(R.id.contra)).getText().toString();
			boolean matriz = ((CheckBox) findViewById(R.id.check)).isChecked();
			
			resp = ManejadorWS.insertarCertificados(NuevoCertificado.this, cer, key, pass, matriz);
			
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is cancelled before either branch, so it closes on failure, error and
			// success alike.
			mProgressDialog.cancel();
			
			if (result == null) {
				Toast.makeText(NuevoCertificado.this, "No se pudo leer el archivo", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A code of 0 keeps the user on this screen with the service message in a dialog; any
			// other code shows a toast and closes the activity.
			if ( resp.getCodigo() == 0 ){
				builder.setMessage(resp.getMensaje());
				builder.setPositiveButton(getResources().getString(R.string.R_dlg_aceptar), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// dialogo is assigned at create(), before the dialog can be shown and
						// clicked, so it is not null here.
						dialogo.dismiss();
					}
				});
				
				dialogo = builder.create();
				dialogo.show();
			} else {
				
				Toast.makeText(NuevoCertificado.this, "Enviado", Toast.LENGTH_SHORT).show();
				finish();
			}

		}

		@Override
		protected void onPreExecute() {
			builder = new AlertDialog.Builder(NuevoCertificado.this);
			
			mProgressDialog = new ProgressDialog(NuevoCertificado.this);
			mProgressDialog.setMessage(getResources().getString(R.string.R_Pgrs_mensaje));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user cannot dismiss the spinner while the upload runs; only
			// onPostExecute closes it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

	}
	
	/**
	 * Reads the whole file through 8192-byte chunks into a growing buffer until read returns -1.
	 * For example, a 20000-byte file may arrive as 8192, 8192 and 3616 bytes. An empty file gives
	 * an empty, non-null array; a missing or unreadable file ends in the catch and gives null.
	 */
	public static byte[] convertFileToByteArray(File f)
	{
	    byte[] byteArray = null;
	    try
	    {
	        InputStream inputStream = new FileInputStream(f);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        byte[] b = new byte[8192];
	        int bytesRead = 0;

	        while ((bytesRead = inputStream.read(b)) != -1)
	        {
	            // Only bytesRead bytes are written, because the last chunk usually fills just part
	            // of b.
	            bos.write(b, 0, bytesRead);
	        }

	        byteArray = bos.toByteArray();
	        inputStream.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }

	    return byteArray;
	}


	/**
	 * Shows an HTML instructions dialog. Its positive button opens a FileDialog rooted at external
	 * storage. Picking a file sets cerFile and swaps the icon to the loaded image. The negative
	 * button only closes the dialog, so an earlier choice is kept.
	 */
	private class clickListenerCer implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final AlertDialog alertDialog = new AlertDialog.Builder(NuevoCertificado.this).create();
			alertDialog.setTitle( getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_titulo) );
			alertDialog.setMessage(Html.fromHtml( getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_mensajeCer)));

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnPos), new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The instructions dialog closes before the chooser opens, so the two dialogs
					// never stack.
					alertDialog.dismiss();

					// Create a new file chooser
					File mPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

					Drawable icono = getResources().getDrawable(R.drawable.ic_launcher);
					FileDialog FolderChooser = new FileDialog(NuevoCertificado.this, mPath, getResources().getString(R.string.misdatos_CSD_FileDialog_cer) , icono, R.style.CustomAlertDialog);
					FolderChooser.addFileListener(new FileDialog.FileSelectedListener() {
						public void fileSelected(final File file) {

							((ImageView) findViewById(R.id.cerIma)).setImageDrawable(getResources().getDrawable(R.drawable.img_csd_cer_cargado));

							// Only a file actually picked reaches here; cancelling the chooser
							// leaves cerFile unchanged.
							cerFile = new File (file.getAbsolutePath());
						}
					});
					FolderChooser.showDialog();

				}

			});


			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnNeg),new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.dismiss();
				}

			});

			alertDialog.show();

		}

	}


	/**
	 * Mirrors clickListenerCer for the key file, with the key message, keyIma and keyFile in place
	 * of their .cer counterparts.
	 */
	private class clickListenerKey implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final AlertDialog alertDialog = new AlertDialog.Builder(NuevoCertificado.this).create();
			alertDialog.setTitle( getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_titulo) );
			alertDialog.setMessage(Html.fromHtml( getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_mensajeKey)));

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnPos), new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.dismiss();

					// Create a new file chooser
					File mPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

					Drawable icono = getResources().getDrawable(R.drawable.ic_launcher);
					FileDialog FolderChooser = new FileDialog(NuevoCertificado.this, mPath, getResources().getString(R.string.misdatos_CSD_FileDialog_key) , icono, R.style.CustomAlertDialog);
					FolderChooser.addFileListener(new FileDialog.FileSelectedListener() {
						public void fileSelected(final File file) {

							((ImageView) findViewById(R.id.keyIma)).setImageDrawable(getResources().getDrawable(R.drawable.img_csd_key_cargado));

							// As for cerFile, only a pick changes keyFile, and the icon swap above
							// marks that a key is loaded.
							keyFile = new File (file.getAbsolutePath());
						}
					});
					FolderChooser.showDialog();

				}

			});


			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnNeg),new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.dismiss();
				}

			});

			alertDialog.show();

		}

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado= true;
		switch ( item.getItemId() ){

		// The up arrow is turned into a down-then-up pair of back key events, so it closes the
		// screen exactly as the hardware back key would.
		case android.R.id.home:
			//Regrese
			this.dispatchKeyEvent(new KeyEvent(  KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK ) );
			this.dispatchKeyEvent(new KeyEvent(   KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
			break;

		default:
			// Any other item goes to the default handling, and its result is returned.
			resultado = super.onOptionsItemSelected(item);
			break;

		}

		return resultado;
	}

}
