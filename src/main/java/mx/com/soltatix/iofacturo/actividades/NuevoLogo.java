/*
 * Lets the user pick an image, give it a name and store it as a logo, either as a new one or by
 * editing one passed in as the serialized "LOGO" extra. The image is chosen through an external
 * chooser, and CargaLogo scales the returned path off the UI thread, then fills bmp and rutaLogo.
 * Saving needs both a name and a loaded image. GuardaDatos then writes the image file and the
 * database row in the background. After a successful save it starts a daemon thread that pushes
 * logos to the web service when connected, and the screen closes.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.util.BitmapUtils;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class NuevoLogo extends Activity {

	DB_Handler db;
	/**
	 * Set only after an image has loaded successfully and null until then, which validar treats as
	 * no logo chosen.
	 */
	private String rutaLogo;
	/**
	 * Null for a new logo; GuardaDatos creates it then, and that also marks the save as an insert
	 * rather than an update.
	 */
	Logotipo logoOBJ;
	EditText nomLogo;
	Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevo_logo);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		db = new DB_Handler(this);

		Button guarrdar = (Button) findViewById(R.id.button1);
		guarrdar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guardar();

			}
		});

		ImageView logotipo = (ImageView) findViewById(R.id.imageView1);
		logotipo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent,
						"Selecciona la aplicacion para cargar tu logo."), 0);

			}
		});

		nomLogo = (EditText) findViewById(R.id.nomLogo);

		// When editing, the stored image is reloaded from its saved path and the name is
		// prefilled, so the user can save without picking a new image.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			logoOBJ = (Logotipo) extras.getSerializable("LOGO");
			cargaLogo(logoOBJ.getUri());
			nomLogo.setText(logoOBJ.getNombre());
		}
	}

	/**
	 * Returns only whether validation passed; the outcome of the save itself is reported later by
	 * GuardaDatos.
	 */
	protected boolean guardar() {
		boolean exito = true;
		if (validar()) {
			new GuardaDatos().execute("");

		} else {
			exito = false;
		}
		return exito;

	}

	private boolean validar() {
		boolean exito = true;
		nomLogo.setError(null);
		if (nomLogo.getText().toString().equals("")) {
			nomLogo.setError("Debe dar un nombre al logo");
			exito = false;
		}

		if (rutaLogo == null) {
			nomLogo.setError("Debe agregar un logo");
			exito = false;
		}
		return exito;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			// Emula la pulsación de la tecla Atrás
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));

			break;
		default:
			resultado = super.onOptionsItemSelected(item);
		}
		return resultado;
	}

	/**
	 * The OutOfMemoryError catch only covers starting the task; scaling runs on a background
	 * thread, where CargaLogo handles it.
	 */
	public void cargaLogo(String rutalogo) {
		try {
			new CargaLogo().execute(rutalogo);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Al dispositivo no tiene memoria suficiente",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is the value of RESULT_OK; a cancelled pick leaves the current image and path
		// untouched.
		if (resultCode == -1) {
			Uri currImageURI = data.getData();
			// When the first lookup yields null, a second method is tried on the same URI.
			String rutalogo = FileManager.getPath(this, currImageURI);
			if (rutalogo == null) {
				rutalogo = FileManager.getRealPathFromURI(currImageURI, this);
			}

			cargaLogo(rutalogo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class CargaLogo extends AsyncTask<String, Void, String> {
		private Bitmap cargado;
		private boolean sinMemoria;

		@Override
		protected String doInBackground(String... params) {

			// The scaled image is kept in this task and only copied to bmp in onPostExecute.
			try {
				cargado = BitmapUtils.reescalarBitmap(params[0]);
			} catch (OutOfMemoryError e) {
				sinMemoria = true;
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// On failure bmp and rutaLogo keep their previous values, so an image loaded earlier
			// can still be saved.
			if (sinMemoria) {
				Toast.makeText(NuevoLogo.this, "Al dispositivo no tiene memoria suficiente",
						Toast.LENGTH_SHORT).show();
				return;
			}
			bmp = cargado;
			ImageView logotipo = (ImageView) findViewById(R.id.imageView1);
			logotipo.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			logotipo.setImageBitmap(bmp);
			// rutaLogo is assigned together with bmp on the UI thread, so the saved path matches
			// the image that was shown.
			rutaLogo = result;

			super.onPostExecute(result);
		}

	}

	private class GuardaDatos extends AsyncTask<String, String, String> {
		boolean edicion = true;
		boolean save;
		/**
		 * These values are captured when the task is constructed on the UI thread, so
		 * doInBackground works on a snapshot and never reads the views.
		 */
		private final Bitmap imagen = bmp;
		private final String ruta = rutaLogo;
		private final String nombre = nomLogo.getText().toString();

		@Override
		protected String doInBackground(String... params) {

			if (logoOBJ == null) {
				logoOBJ = new Logotipo();
				edicion = false;
			}
			// The last four characters are used as the extension, e.g. "/pics/a.png" gives ".png",
			// while "/pics/a.jpeg" gives "jpeg", which is rewritten to ".jpg".
			String extension = ruta.substring(ruta.length() - 4);
			if (extension.toUpperCase(getResources().getConfiguration().locale)
					.equals("JPEG")) {
				extension = ".jpg";
			}

			logoOBJ.setNombre(nombre);
			logoOBJ.setExtension(extension);
			// A new logo's file name is the next id after the last stored one, e.g. last id 7 gives
			// file "8" plus the extension; an edited logo keeps its own file name.
			String _id = edicion ? new File(logoOBJ.getUri()).getName().split("\\.")[0]
					: db.readLastID(logoOBJ) + 1 + "";

			try {
				// The image is written first and its returned location becomes the URI before the
				// row is saved; if writing the file throws, db.save is not reached and save stays
				// false.
				logoOBJ.setUri(BitmapUtils.almacenaLogo(imagen, _id,
						extension, NuevoLogo.this));
				db.save(logoOBJ);
				save = true;
			} catch (FileNotFoundException e) {
				save = false;
				e.printStackTrace();
			} catch (IOException e) {
				save = false;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (save) {
				save = false;
				// RESULT_OK tells the calling screen that a logo was stored.
				setResult(RESULT_OK);
				// The upload runs on a daemon thread so finish is not held up by the network;
				// edicion picks update or insert on the web service.
				Thread thread = new Thread() {
					@Override
					public void run() {
						if (Conexion.estaConectadoMensaje(NuevoLogo.this)) {
							if (edicion)
								ManejadorWS.actualizarLogotipos(NuevoLogo.this);
							else
								ManejadorWS.insertarLogotipos(NuevoLogo.this);
						}
					}
				};
				thread.setDaemon(true);
				thread.start();

				finish();
			} else {
				Toast.makeText(NuevoLogo.this, "Error al guardar",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

}
