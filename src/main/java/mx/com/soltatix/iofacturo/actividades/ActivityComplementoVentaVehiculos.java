/*
 * Collects a vehicle's key and NIV, plus a list of customs entries, and returns them to the caller
 * as a JSON "VEHICULOS" extra. Customs entries arrive one at a time from the InformacionAduanera
 * screen, started with request code 0. onActivityResult parses each returned "ADUANA" JSON into an
 * InfoAduanera, appends it to aduanas and calls cargaAduanas to redraw the list. Rows can be
 * removed, and the confirm button returns data only once validaDatos passes.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.InfoAduanera;
import mx.com.soltatix.iofacturo.database.types.Vehiculos;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityComplementoVentaVehiculos extends Activity {
	/**
	 * Customs entries shared by the list adapter, the row delete buttons and the returned result.
	 */
	List<InfoAduanera> aduanas;
	ListView listaAduanas;
	EditText clave, numero;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_complemento_venta_vehiculos);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		listaAduanas = (ListView) findViewById(R.id.listaAduanas);
		clave = (EditText) findViewById(R.id.clave);
		numero = (EditText) findViewById(R.id.numero);
		aduanas  = new ArrayList<InfoAduanera>();
		
		((TextView)findViewById(R.id.HeaderInformacionAduanera)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 0 is the only one onActivityResult handles.
				startActivityForResult(new Intent(ActivityComplementoVentaVehiculos.this, InformacionAduanera.class),0);
			}
		});
		
		((Button)findViewById(R.id.button1)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (validaDatos()) {
					Intent data = new Intent();
					Gson gson = new Gson();
					Vehiculos vehiculos = new Vehiculos();
					vehiculos.setClaveVehicular(clave.getText().toString());
					vehiculos.setNiv(numero.getText().toString());
					// The result carries a copy of the customs list. It may be empty, since
					// nothing requires an entry.
					vehiculos.setInformacionAduanera(new ArrayList<>(aduanas));
					data.putExtra("VEHICULOS", gson.toJson(vehiculos));
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
	}

	/**
	 * Checks the key first and the number only when the key is filled, so at most one field is
	 * flagged per call. Only an exact empty string fails.
	 */
	protected boolean validaDatos() {
		boolean valido = false;
		String error = "Este campo es obligatorio";
		if (clave.getText().toString().equals("")) {
			clave.setError(error);
		} else if (numero.getText().toString().equals("")) {
			numero.setError(error);
		} else {
			valido = true;
		}
		return valido;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no menu items; the home button still reaches onOptionsItemSelected.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			// Up navigation becomes a back key press, so the screen closes without setResult being
			// called on this path.
			this.dispatchKeyEvent ( new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK) );
	        this.dispatchKeyEvent ( new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	        break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Shows the list once there are entries and rebuilds the adapter over aduanas on every call,
	 * then resizes the list to fit every row.
	 */
	public void cargaAduanas(){
		if(listaAduanas.getVisibility()==View.GONE)
			listaAduanas.setVisibility(View.VISIBLE);
		listaAduanas.setAdapter(new AdapterAduanera(this, android.R.layout.simple_list_item_1, aduanas));
		setListViewHeightBasedOnChildren(listaAduanas);
	}
	

	/**
	 * Works the same way as the method in ActivityComplementoLeyendas: rows are summed, plus
	 * count-1 dividers. An empty list gives no divider term.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
 
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new LayoutParams(0, 0));
            listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
 
        LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
	/**
	 * Each row shows an entry's date as dd/MM/yyyy in the default locale, and its customs office
	 * name.
	 */
	private class AdapterAduanera extends ArrayAdapter<InfoAduanera>{

		public AdapterAduanera(Context context, int textViewResourceId,
				List<InfoAduanera> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = (LinearLayout) inflater.inflate(R.layout.row_aduanera,
						new LinearLayout(ActivityComplementoVentaVehiculos.this));
			}
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			((TextView)convertView.findViewById(R.id.fecha)).setText(sdf.format(getItem(position).getFecha()));
			((TextView)convertView.findViewById(R.id.aduana)).setText(getItem(position).getAduana());
			((ImageButton)convertView.findViewById(R.id.borrar)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes the entry at this row's position through List.remove(Object), then
					// rebuilds the whole list through cargaAduanas.
					aduanas.remove(getItem(position));
					cargaAduanas();
				}
			});
			return convertView;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 0:
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
					// The JSON must carry FECHA as dd/MM/yyyy, plus NOMBRE and DOCUMENTO. If a key
					// is missing or the date fails to parse, the exception is printed and nothing
					// is added, because the add comes after every read.
					JSONObject json =  new JSONObject(data.getExtras().getString("ADUANA"));
					InfoAduanera aduana = new InfoAduanera();
					aduana.setFecha(sdf.parse(json.getString("FECHA")));
					aduana.setAduana(json.getString("NOMBRE"));
					aduana.setNumero(json.getString("DOCUMENTO"));
					aduanas.add(aduana);
					cargaAduanas();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

}
