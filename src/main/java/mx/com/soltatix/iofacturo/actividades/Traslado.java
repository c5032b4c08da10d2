/*
 * Screen for choosing a transferred tax on an amount passed in by the caller. A spinner sets the
 * tax name and a preset rate and shows amount times rate / 100. Unlike the withholding screen, the
 * rate field has no text listener, so hand edits to the rate don't update the displayed amount.
 * The button returns the three shown values as a JSON string in the TRASLADO extra with RESULT_OK.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class Traslado extends Activity {
	/**
	 * Base amount from the IMPORTE extra; stays 0 when the activity is started without extras.
	 */
	float importeF = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traslado);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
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
				
				// Positions map by index to presets, so this order must match the spinner's
				// entries; positions outside 0 to 7 leave the fields unchanged.
				switch(arg2){
				case 0:
					impuesto.setText("IVA");
					tasa.setText("16.000000");
					tasaF = 16;
					// With an amount of 1000 this shows 1000 * (16 / 100) = 160.0.
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 1:
					impuesto.setText("IVA");
					tasa.setText("11.000000");
					tasaF = 11;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 2:
					impuesto.setText("IVA");
					tasa.setText("0.000000");
					tasaF = 0;
					// Zero-rate presets always show 0.0 whatever the amount.
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 3:
					impuesto.setText("IEPS");
					tasa.setText("0.000000");
					tasaF = 0;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 4:
					impuesto.setText("IVA");
					tasa.setText("4.000000");
					tasaF = 4;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 5:
					impuesto.setText("IEPS");
					tasa.setText("53.000000");
					tasaF = 53;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 6:
					impuesto.setText("IEPS");
					tasa.setText("30.000000");
					tasaF = 30;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				case 7:
					impuesto.setText("IEPS");
					tasa.setText("26.500000");
					tasaF = 26.5f;
					importe.setText("" + (importeF * (tasaF / 100)));
					break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		Button boton = (Button) findViewById(R.id.button1);
		boton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				JSONObject objeto = new JSONObject();
				try {
					// Values go out as displayed text, so a rate edited by hand is returned even
					// though the amount beside it was computed from the preset.
					objeto.put("IMPUESTO", impuesto.getText().toString());
					objeto.put("TASA", tasa.getText().toString());
					objeto.put("IMPORTE", importe.getText().toString());
					data.putExtra("TRASLADO", objeto.toString());
				} catch (JSONException e) {
					// The caller still gets RESULT_OK here, with an empty string in place of JSON.
					data.putExtra("TRASLADO", "");
					e.printStackTrace();
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added; the up button is handled in onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// Sends a back-key down and up pair so up navigation behaves like the back key and
	    	// finishes without setting a result.
	    	dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }

	}

}
