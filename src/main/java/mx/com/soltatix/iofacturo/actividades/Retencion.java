/*
 * Screen for choosing a withheld tax to attach to an amount passed in by the caller. A spinner
 * fills in the tax name and a preset rate, and the withheld amount is computed as the incoming
 * amount times rate / 100; editing the rate by hand recomputes it too. Pressing the button returns
 * the three displayed values as a JSON string in the RETENCION extra with RESULT_OK.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import mx.com.soltatix.iofacturo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Retencion extends Activity {
	/**
	 * Base amount from the caller; stays 0 when no extras arrive, which makes every computed
	 * amount 0.0.
	 */
	float importeF = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retencion);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Bundle.getFloat yields 0 if the IMPORTE key is absent.
			importeF = extras.getFloat("IMPORTE");
		}
		
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		final EditText impuesto = (EditText) findViewById(R.id.impuesto);
		final EditText tasa = (EditText) findViewById(R.id.tasa);
		final EditText importe = (EditText) findViewById(R.id.importe);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				float tasaF;
				
				// Spinner positions map by index to the presets below, so their order must match
				// the spinner's entries; an unknown position changes nothing.
				switch(arg2){
				case 0:
					// With an amount of 500, this case gives 500 * (10 / 100) = 50.0.
					impuesto.setText("ISR");
					// Setting the rate text also fires the TextWatcher below, which computes the
					// amount from that text; the next statement then writes it again from tasaF.
					tasa.setText("10.000000");
					tasaF = 10;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 1:
					impuesto.setText("IVA");
					tasa.setText("10.666667");
					tasaF = 10.666667f;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 2:
					impuesto.setText("IVA");
					tasa.setText("16.000000");
					tasaF = 16;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 3:
					impuesto.setText("IVA");
					tasa.setText("7.330000");
					tasaF = 7.33f;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 4:
					impuesto.setText("IVA");
					tasa.setText("4.000000");
					tasaF = 4;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		tasa.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				float tasaF = 0;
				// An empty field is treated as a zero rate, so clearing it shows 0.0.
				if(!tasa.getText().toString().equals("")){
					try {
						tasaF = Float.parseFloat(tasa.getText().toString());
					} catch (NumberFormatException e) {
						// incomplete input such as "." counts as zero
						tasaF = 0;
					}
				}
				// E.g. an amount of 1000 with the rate typed as 16 shows 160.0.
				importe.setText("" + (importeF * (tasaF / 100)));
			}

			@Override
			public void afterTextChanged(Editable arg0) {}
			
		});
		
		Button boton = (Button) findViewById(R.id.button1);
		boton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				JSONObject objeto = new JSONObject();
				try {
					// All three values are stored as the strings on screen, not as numbers.
					objeto.put("IMPUESTO", impuesto.getText().toString());
					objeto.put("TASA", tasa.getText().toString());
					objeto.put("IMPORTE", importe.getText().toString());
					data.putExtra("RETENCION", objeto.toString());
				} catch (JSONException e) {
					// On failure the caller still receives RESULT_OK, but with an empty string
					// instead of JSON.
					data.putExtra("RETENCION", "");
					e.printStackTrace();
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the action bar shows only the up button handled
		// below.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// A full down/up back-key pair makes up navigation act exactly like the back key;
	    	// leaving this way sets no result, so the caller gets RESULT_CANCELED.
	    	dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

}
