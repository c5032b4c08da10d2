/*
 * Edits the notary complement in a single form. Record 1 of the local database is loaded first,
 * and a JSON complement passed in "NOTARIO" can then replace it. The date field is filled only
 * through a date picker. The save button validates the fields, builds both sections from their
 * text and then does one of two things, chosen by MIPERFIL: it writes the complement to the
 * database, or it hands it back as JSON to the caller. In both cases it closes the screen.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import java.util.Date;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.ComplementoNotarios;

/**
 * Edita el complemento de notarios públicos (datos de la operación y del notario). Sin extras
 * guarda el registro 1 de T_Notarios; con "NUEVO" o "EDITAR" (+ "NOTARIO") lo regresa como JSON
 * en "NOTARIOS".
 */
public class ActivityComplementoNotarios extends Activity {

	/**
	 * year, month and day are what the picker opens on. onCreate sets them to today, and only a
	 * date chosen in the picker changes them. A date loaded into the form does not. month is
	 * zero-based, as in Calendar, so January is 0.
	 */
	private EditText dateView;
	private int year, month, day;
	EditText numero, monto, subtotal, iva, curp, notaria, entidad, adscripcion;
	ComplementoNotarios notarios;
	/**
	 * When true, saving writes to the database. When false, it returns a result to the caller.
	 * With "EDITAR" but no "NUEVO" it is set to true first and then to false further down.
	 */
	boolean MIPERFIL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complemento_notarios);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		dateView = (EditText) findViewById(R.id.fecha);
		numero = (EditText) findViewById(R.id.numero);
		monto = (EditText) findViewById(R.id.monto);
		subtotal = (EditText) findViewById(R.id.subtotal);
		iva = (EditText) findViewById(R.id.iva);
		curp = (EditText) findViewById(R.id.curp);
		notaria = (EditText) findViewById(R.id.notaria);
		entidad = (EditText) findViewById(R.id.entidad);
		adscripcion = (EditText) findViewById(R.id.adscripcion);

		// Sin extras (o sin "NUEVO") se edita el registro del perfil
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("NUEVO")) {
			MIPERFIL = false;
		} else {
			MIPERFIL = true;
		}

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// The same format both shows the date and parses it back when saving, so the two always
		// agree.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		// El registro 1 sirve de valores por omisión también para uno nuevo
		notarios = new ComplementoNotarios();
		final DB_Handler db = new DB_Handler(this);
		// The form is filled from record 1 before any "EDITAR" JSON is applied. If that JSON
		// leaves a section null, muestraNotario skips it and the record-1 values stay on screen
		// and get saved.
		db.read(1, notarios);
		muestraNotario(sdf);

		if (bundle != null && bundle.containsKey("EDITAR")) {
			MIPERFIL = false;
			notarios = new Gson().fromJson(bundle.getString("NOTARIO"), ComplementoNotarios.class);
			muestraNotario(sdf);
		}

		dateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityComplementoNotarios.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						ActivityComplementoNotarios.this.year = year;
						ActivityComplementoNotarios.this.month = monthOfYear;
						ActivityComplementoNotarios.this.day = dayOfMonth;
						Calendar fecha = Calendar.getInstance();
						// Calendar.set changes only the date and keeps the current time of day,
						// which the day-only format drops anyway.
						fecha.set(year, monthOfYear, dayOfMonth);
						dateView.setText(sdf.format(fecha.getTime()));
					}
				}, year, month, day).show();
			}
		});

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (valida()) {
					// If the text does not parse, the current moment is kept as the operation
					// date.
					Date fecha = new Date();
					try {
						fecha = sdf.parse(dateView.getText().toString());
					} catch (ParseException e) {e.printStackTrace();}

					notarios.setVersion("1.0");
					// valida has already checked that monto, subtotal and iva parse as decimals.
					// Both sections are rebuilt from the form every time, so whatever was loaded
					// is replaced.
					notarios.setDatosOperacion(notarios.new DatosOperacion(
							Integer.parseInt(numero.getText().toString()),
							fecha,
							Double.parseDouble(monto.getText().toString()),
							Double.parseDouble(subtotal.getText().toString()),
							Double.parseDouble(iva.getText().toString())));
					notarios.setDatosNotario(notarios.new DatosNotario(
							curp.getText().toString(),
							Integer.parseInt(notaria.getText().toString()),
							entidad.getText().toString(),
							adscripcion.getText().toString()));

					if (MIPERFIL) {
						db.save(notarios);
						Toast.makeText(ActivityComplementoNotarios.this, "Guardado", Toast.LENGTH_SHORT).show();
					} else {
						Intent resultado = new Intent();
						resultado.putExtra("NOTARIOS", new Gson().toJson(notarios));
						setResult(RESULT_OK, resultado);
					}
					// The screen closes in both modes. In profile mode no result is set, so the
					// caller gets RESULT_CANCELED.
					finish();
				}
			}
		});
	}

	/**
	 * Llena el formulario con el complemento actual; los números en cero (registro por omisión)
	 * se dejan vacíos.
	 */
	private void muestraNotario(SimpleDateFormat sdf) {
		if (notarios.getDatosOperacion() != null) {
			numero.setText(texto(notarios.getDatosOperacion().getNumInstrumentoNotarial()));
			if (notarios.getDatosOperacion().getFechaInstNotarial() != null)
				dateView.setText(sdf.format(notarios.getDatosOperacion().getFechaInstNotarial()));
			monto.setText(texto(notarios.getDatosOperacion().getMontoOperacion()));
			subtotal.setText(texto(notarios.getDatosOperacion().getSubtotal()));
			iva.setText(texto(notarios.getDatosOperacion().getIVA()));
		}
		if (notarios.getDatosNotario() != null) {
			curp.setText(notarios.getDatosNotario().getCURP());
			notaria.setText(texto(notarios.getDatosNotario().getNumNotaria()));
			entidad.setText(notarios.getDatosNotario().getEntidadFederativa());
			adscripcion.setText(notarios.getDatosNotario().getAdscripcion());
		}
	}

	/**
	 * A zero becomes an empty field. A whole value loses its ".0", so 12.0 shows "12", while 12.5
	 * shows "12.5".
	 */
	private String texto(double valor) {
		if (valor == 0)
			return "";
		return valor == (int) valor ? "" + (int) valor : "" + valor;
	}

	/**
	 * Todos los campos son obligatorios salvo la adscripción; se marcan todos los vacíos a la vez.
	 */
	private boolean valida() {
		boolean exito = true;
		EditText[] campos = { numero, dateView, monto, subtotal, iva, curp, notaria, entidad };
		for (EditText campo : campos) {
			// Clearing each error first means a field fixed since the last try no longer shows its
			// old message.
			campo.setError(null);
			if (campo.getText().toString().equals("")) {
				campo.setError("Este campo es obligatorio");
				exito = false;
			} else if (campo == monto || campo == subtotal || campo == iva) {
				// A decimal field accepts a lone "." or "-", which is no number.
				try {
					// For example, monto "." is not empty but fails here, so it is marked "Valor
					// no válido".
					Double.parseDouble(campo.getText().toString());
				} catch (NumberFormatException e) {
					campo.setError("Valor no válido");
					exito = false;
				}
			}
		}
		return exito;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Sending a back key down and up makes the home arrow close the screen the same way
			// the back key does, with no result set.
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
