package mx.com.soltatix.iofacturo.actividades;

import java.io.File;
import java.util.Date;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.fragments.TourFragment;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DataBaseHelper;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.GlobalUtils;
import mx.com.soltatix.iofacturo.util.Validate;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

/**
 * Pantalla de inicio: muestra el tour de la aplicación y pide usuario, RFC y contraseña.
 * Con un acceso correcto prepara las carpetas de trabajo, lanza la sincronización global y
 * abre Bienvenido (si la contraseña debe renovarse) o el panel principal.
 */
public class Login extends FragmentActivity {

	// Imágenes del tour
	private static final int[] TOUR = { R.drawable.tour_1, R.drawable.tour_2, R.drawable.tour_3 };

	EditText usuario;
	EditText rfc;
	EditText contra;
	AlertDialog dialogo;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usuario = (EditText) findViewById(R.id.Usuario);
		rfc = (EditText) findViewById(R.id.RFC);
		contra = (EditText) findViewById(R.id.Contra);

		ViewPager tour = (ViewPager) findViewById(R.id.pager);
		tour.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return TourFragment.newInstance(TOUR[position]);
			}

			@Override
			public int getCount() {
				return TOUR.length;
			}
		});

		Button btnEntrar = (Button) findViewById(R.id.btn_empieza);
		btnEntrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accionEntrar();
			}
		});

		TextView registrate = (TextView) findViewById(R.id.Registrate);
		registrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login.this, Registrate.class));
			}
		});

		TextView olvido = (TextView) findViewById(R.id.Olvido);
		olvido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login.this, OlvidoContra.class));
			}
		});
	}

	private void accionEntrar(){
		if (camposValidos()) {
			GlobalUtils.hideSoftImput(usuario, Login.this);
			GlobalUtils.hideSoftImput(rfc, Login.this);
			GlobalUtils.hideSoftImput(contra, Login.this);

			if(Conexion.estaConectado(Login.this)){
				new LongOperation().execute("");
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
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

	private boolean campoLleno(EditText campo){
		return !(campo.getText().toString().equals(""));
	}

	/**
	 * Revisa los tres campos y marca cada uno que falle, como en Registrate.
	 */
	private boolean camposValidos(){
		boolean todoCorrecto = true;
		usuario.setError(null);
		rfc.setError(null);
		contra.setError(null);
		if(!campoLleno(usuario)){
			usuario.setError(getResources().getString(R.string.login_vacio));
			todoCorrecto = false;
		}
		if(!campoLleno(rfc)){
			rfc.setError(getResources().getString(R.string.login_vacio));
			todoCorrecto = false;
		}else if(!Validate.isRfc(rfc.getText().toString())){
			rfc.setError(getResources().getString(R.string.login_rfc_invalido));
			todoCorrecto = false;
		}
		if(!campoLleno(contra)){
			contra.setError(getResources().getString(R.string.login_vacio));
			todoCorrecto = false;
		}
		return todoCorrecto;
	}

	/**
	 * Las carpetas "rutatmp" y "rutalogos" de las preferencias "control" deben existir antes de
	 * generar vistas previas o guardar logotipos.
	 */
	private void preparaCarpetas(){
		SharedPreferences.Editor editor = getSharedPreferences("control", Context.MODE_PRIVATE).edit();
		File tmp = new File(getFilesDir(), "tmp");
		File logos = new File(getFilesDir(), "logos");
		tmp.mkdirs();
		logos.mkdirs();
		editor.putString("rutatmp", tmp.getAbsolutePath());
		editor.putString("rutalogos", logos.getAbsolutePath());
		editor.commit();
	}

	/**
	 * Abre Bienvenido cuando llegó la fecha de renovación de la contraseña; si no, el panel.
	 */
	private void entrar(){
		preparaCarpetas();
		// La base se crea aquí, antes de que la sincronización y la pantalla siguiente la abran a la vez
		new DataBaseHelper(this).getWritableDatabase().close();
		final Context contexto = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ManejadorWS.sincronizacionGlobal(contexto);
			}
		}).start();
		Usuario datosUsuario = new Usuario(this);
		if (!datosUsuario.getFECHA_RENOV_CONTRA().after(new Date()))
			startActivity(new Intent(Login.this, Bienvenido.class));
		else
			startActivity(new Intent(Login.this, DrawerActivity.class));
		finish();
	}

	/**
	 * Llama al servicio de acceso fuera del hilo de la interfaz.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		AlertDialog.Builder builder;
		RespuestaSimple resp;

		@Override
		protected String doInBackground(String... params) {
			resp = ManejadorWS.logIn(usuario.getText().toString(),
					rfc.getText().toString(),
					contra.getText().toString(),
					Login.this);
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.cancel();
			if(resp.getCodigo() == 1){
				entrar();
			}else{
				builder.setMessage(resp.getMensaje());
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

		@Override
		protected void onPreExecute() {
			builder = new AlertDialog.Builder(Login.this);
			mProgressDialog = new ProgressDialog(Login.this);
			mProgressDialog.setMessage(getResources().getString(R.string.R_Pgrs_mensaje));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}
}
