package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captura un registro de información aduanera (fecha, aduana y número de documento) y lo regresa
 * a ActivityComplementoVentaVehiculos como JSON en "ADUANA", con la fecha en dd/MM/yyyy.
 */
public class InformacionAduanera extends Activity {

	private EditText dateView;
	private int year, month, day;
	EditText aduana, numero;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informacion_aduanera);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		dateView = (EditText) findViewById(R.id.fecha);
		aduana = (EditText) findViewById(R.id.aduana);
		numero = (EditText) findViewById(R.id.numero);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		showDate(year, month, day);

		dateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(InformacionAduanera.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						InformacionAduanera.this.year = year;
						InformacionAduanera.this.month = monthOfYear;
						InformacionAduanera.this.day = dayOfMonth;
						showDate(year, monthOfYear, dayOfMonth);
					}
				}, year, month, day).show();
			}
		});

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (valida()) {
					Intent data = new Intent();
					JSONObject objeto = new JSONObject();
					try {
						objeto.put("FECHA", dateView.getText().toString());
						objeto.put("NOMBRE", aduana.getText().toString());
						objeto.put("DOCUMENTO", numero.getText().toString());
						data.putExtra("ADUANA", objeto.toString());
					} catch (JSONException e) {
						data.putExtra("ADUANA", "");
						e.printStackTrace();
					}
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	/**
	 * Los tres campos son obligatorios; se limpian los errores anteriores y se marcan todos los
	 * campos vacíos a la vez.
	 */
	private boolean valida() {
		boolean exito = true;
		EditText[] campos = { dateView, aduana, numero };
		for (EditText campo : campos) {
			campo.setError(null);
			if (campo.getText().toString().equals("")) {
				campo.setError("Este campo es obligatorio");
				exito = false;
			}
		}
		return exito;
	}

	/**
	 * El mes llega en base 0, como lo da Calendar; la fecha se muestra como dd/MM/yyyy.
	 */
	private void showDate(int year, int month, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		dateView.setText(sdf.format(new GregorianCalendar(year, month, day).getTime()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
