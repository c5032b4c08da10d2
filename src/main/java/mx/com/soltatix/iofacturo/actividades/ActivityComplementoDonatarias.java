/*
 * Edits the donation-receipt data (authorization number, authorization date and legend) for a
 * ComplementoDonatarias record. onCreate fills the form, first from stored record 1 and then, if
 * an EDITAR extra is present, from JSON passed in the DONAT extra. Accepting the form either saves
 * the record to the database or returns it as JSON to the calling activity, depending on the
 * MIPERFIL flag set from the intent extras.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.ComplementoDonatarias;

public class ActivityComplementoDonatarias extends Activity {

	private EditText dateView;
	/**
	 * Month is zero-based, as Calendar and DatePickerDialog use it, so every call to showDate
	 * passes month + 1.
	 */
	private int year, month, day;
	ComplementoDonatarias donatarias;
	/**
	 * True means accepting the form saves to the database; false means the record is returned to
	 * the caller instead.
	 */
	boolean MIPERFIL ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complemento_donatarias);

		getActionBar().setDisplayHomeAsUpEnabled(true); 

		dateView = (EditText) findViewById(R.id.fecha);

		Bundle bundle = getIntent().getExtras();
		// Without extras, or without a NUEVO extra, the form saves to the database; the EDITAR
		// check further down can also switch this to returning a result.
		if (bundle != null) {
			if (bundle.containsKey("NUEVO")) {
				MIPERFIL = false;
			} else {
				MIPERFIL = true;
			}
		} else {
			MIPERFIL = true;
		}

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Shows today's date as the default, without zero padding: day 5 with month index 2
		// appears as 5/3/ followed by the year.
		showDate(year, month + 1, day);

		donatarias = new ComplementoDonatarias();
		DB_Handler db = new DB_Handler(this);
		// Loads the stored record with key 1; a stored date then replaces the default date shown
		// above.
		db.read(1, donatarias) ;

		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		if (donatarias.getFechaAutorizacion() != null) {
			dateView.setText(sdf.format(donatarias.getFechaAutorizacion()));
		}
		((EditText)findViewById(R.id.aut)).setText(donatarias.getNoAutorizacion());
		((EditText)findViewById(R.id.leyenda)).setText(donatarias.getLeyenda());

		// With EDITAR, the JSON in DONAT replaces the stored record, so the form shows the
		// caller's copy and that object is the one returned on accept.
		if (bundle != null) {
			if (bundle.containsKey("EDITAR")) {
				MIPERFIL = false;
				Gson gson = new Gson();
				donatarias = gson.fromJson(bundle.getString("DONAT"), ComplementoDonatarias.class);
				if (donatarias.getFechaAutorizacion() != null) {
					dateView.setText(sdf.format(donatarias.getFechaAutorizacion()));
				}
				((EditText)findViewById(R.id.aut)).setText(donatarias.getNoAutorizacion());
				((EditText)findViewById(R.id.leyenda)).setText(donatarias.getLeyenda());
			}
		}

		dateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens at the last chosen date, because the listener writes the selection back
				// into the activity's fields.
				DatePickerDialog dat = new DatePickerDialog(ActivityComplementoDonatarias.this, new DatePickerDialog.OnDateSetListener() {
					boolean datePickerOpen = false ;
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						ActivityComplementoDonatarias.this.year = year;
						ActivityComplementoDonatarias.this.month = monthOfYear;
						ActivityComplementoDonatarias.this.day = dayOfMonth;
						if (!datePickerOpen) {
							showDate(year, monthOfYear + 1, dayOfMonth);
						}

					}
				}, year, month, day);
				dat.show();

			}
		});

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (valida()) {

					donatarias.setNoAutorizacion(((EditText) findViewById(R.id.aut)).getText().toString());
					donatarias.setLeyenda(((EditText) findViewById(R.id.leyenda)).getText().toString());

					// If the text cannot be parsed as dd/MM/yyyy, the stack trace is printed and
					// the record keeps its previous date.
					try {
						donatarias.setFechaAutorizacion(sdf.parse(((EditText) findViewById(R.id.fecha)).getText().toString()));
					} catch (ParseException e) {e.printStackTrace();}

					if (MIPERFIL) {
						db.save(donatarias);
						Toast.makeText(ActivityComplementoDonatarias.this, "Guardado", Toast.LENGTH_SHORT).show();
					} else {
						Intent resultado = new Intent();
						Gson gson = new Gson();
						resultado.putExtra("DONATARIA", gson.toJson(donatarias));
						setResult(RESULT_OK, resultado);
					}

					finish();
				}
			}
		});

	}

	/**
	 * Clears old errors, then checks both required fields so each empty one is flagged in the same
	 * pass; the date is not checked here.
	 */
	private boolean valida() {
		boolean exito = true;
		EditText aut = ((EditText) findViewById(R.id.aut));
		EditText leyenda = ((EditText) findViewById(R.id.leyenda));

		aut.setError(null);
		leyenda.setError(null);

		if (aut.getText().toString().equals("")) {
			aut.setError("Este campo es obligatorio");
			exito = false;
		}
		if (leyenda.getText().toString().equals("")) {
			leyenda.setError("Este campo es obligatorio");
			exito = false;
		}

		return exito;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Only id 999 yields a dialog, a date picker bound to myDateListener; any other id returns
		// null.
		switch (id) {
		case 999:
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			showDate(year, month + 1, day);
		}
	};

	private void showDate(int year, int month, int day) {
		dateView.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Sends a back key press and release, so the action-bar Up button behaves exactly like
			// the Back key.
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
