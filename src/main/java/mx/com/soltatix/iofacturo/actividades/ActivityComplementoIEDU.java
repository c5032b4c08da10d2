/*
 * Collects education data (name, CURP, recognition, RFC and an education level) and returns it to
 * the calling activity as a JSON string in the IEDU extra with RESULT_OK. The level stored is the
 * text at the spinner's position in the nivelEducativo array, not the index.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import mx.com.soltatix.iofacturo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityComplementoIEDU extends Activity {

	EditText nombre, curp, reconocimiento, rfc;
	Spinner nivel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complemento_iedu);

		getActionBar().setDisplayHomeAsUpEnabled(true); 

		nombre = (EditText) findViewById(R.id.nombre);
		curp = (EditText) findViewById(R.id.curp);
		reconocimiento = (EditText) findViewById(R.id.reconocimiento);
		rfc = (EditText) findViewById(R.id.rfc);
		nivel = (Spinner) findViewById(R.id.spinner1);


		((Button)findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing is returned until validaDatos passes; the activity stays open.
				if (validaDatos()) {
					Intent nuevoIntento = new Intent();
					JSONObject objeto = new JSONObject();
					
					try {
						objeto.put("NOMBRE", nombre.getText().toString());
						objeto.put("CURP", curp.getText().toString());
						objeto.put("RECONOCIMIENTO", reconocimiento.getText().toString());
						objeto.put("RFC", rfc.getText().toString());
						// The spinner position indexes the nivelEducativo array, so the spinner
						// must list the same entries in the same order.
						objeto.put("NIVEL", getResources().getStringArray(R.array.nivelEducativo)[nivel.getSelectedItemPosition()]);

						nuevoIntento.putExtra("IEDU", objeto.toString());
					} catch (JSONException e) {
						// If building the JSON fails, an empty string is returned, still with
						// RESULT_OK.
						nuevoIntento.putExtra("IEDU", "");
						e.printStackTrace();
					}

					setResult(RESULT_OK, nuevoIntento);
					finish();
				}

			}
		});



	}

	/**
	 * Stops at the first empty field in the order name, CURP, recognition, RFC, so only one error
	 * shows per attempt; the spinner is not checked.
	 */
	private boolean validaDatos() {
		String OBLIGATORIO = "Este campo es obligatorio";

		if (nombre.getText().toString().equals("")) 
			nombre.setError(OBLIGATORIO);
		else if (curp.getText().toString().equals("")) 
			curp.setError(OBLIGATORIO);
		else if (reconocimiento.getText().toString().equals("")) 
			reconocimiento.setError(OBLIGATORIO);
		else if (rfc.getText().toString().equals("")) 
			rfc.setError(OBLIGATORIO);
		else
			return true;

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the action bar shows no menu entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Simulates a Back press, so the Up button closes the activity without setting a
			// result.
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
