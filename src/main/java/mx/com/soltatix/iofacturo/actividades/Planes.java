/*
 * Lists the user's contracted plans, read from Usuario as the text of a JSON array. Each array
 * element is turned back into text, and Adapter parses it again for each row to show the package
 * name and validity dates. An empty array or unparsable text shows a single placeholder row
 * instead.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Usuario;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Planes extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_planes);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Usuario usr = new Usuario(this);

		JSONArray planes;
		try {
			planes = new JSONArray(usr.getPAQUETES());
			String[] paquetes = new String[planes.length()];
			for (int i = 0; i < planes.length(); i++) {
				// Each element's toString gives its JSON text, which getView parses again into a
				// JSONObject.
				paquetes[i] = planes.get(i).toString();
			}
			// An empty array gets the plain adapter with one message row, since Adapter expects
			// JSON objects.
			if (paquetes.length == 0)
				((ListView) findViewById(R.id.BaseList))
						.setAdapter(new ArrayAdapter<String>(this,
								android.R.layout.simple_list_item_1,
								new String[] { "No tienes planes contratados" }));
			else
				((ListView) findViewById(R.id.BaseList)).setAdapter(new Adapter(
						this, android.R.layout.simple_list_item_1, paquetes));
		} catch (JSONException e) {
			((ListView) findViewById(R.id.BaseList))
					.setAdapter(new ArrayAdapter<String>(this,
							android.R.layout.simple_list_item_1, new String[] {
									"No tienes planes contratados" }));
			e.printStackTrace();
		}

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

	class Adapter extends ArrayAdapter<String> {

		public Adapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);

		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call rather than reusing convertView.
			LinearLayout vista = (LinearLayout) getLayoutInflater().inflate(
					R.layout.row_planes, new LinearLayout(Planes.this));

			JSONObject json;
			// If an item is not an object or lacks a key, the exception is logged and the row is
			// returned with the fields set so far; the rest keep their layout text.
			try {
				json = new JSONObject(getItem(position));
				((TextView )vista.findViewById(R.id.titulo)).setText(""+json.getString("NombrePaquete"));
				((TextView )vista.findViewById(R.id.inicio)).setText("Inicio de vigencia: "+json.getString("InicioVigencia"));
				((TextView )vista.findViewById(R.id.fin)).setText("Fin de vigencia: "+json.getString("FinVigencia"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return vista;
		}

	}

}
