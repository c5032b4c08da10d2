/*
 * Form for creating or editing a product; editing starts from a Gson-encoded "PRODUCTO" extra,
 * whose id is used to reload the record from the local database before the fields are filled. On
 * save, valida checks the required fields and the price. The form is then copied into the shared
 * producto and written through DB_Handler on the UI thread. A daemon thread then sends products to
 * the web service, updating when the id is not -1 and inserting otherwise. The unit comes from
 * either a free text field or a spinner, and a text watcher keeps the spinner disabled while the
 * text field holds something.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class NuevoProducto extends Activity {

	/**
	 * Starts as a fresh Producto and is replaced by the decoded extra when editing; its id decides
	 * between update and insert.
	 */
	Producto producto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asistente_tusproductos);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		((Spinner) findViewById(R.id.impuesto)).setSelection(3);
		producto = new Producto();
		Button guardar = (Button) findViewById(R.id.button1);
		guardar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (valida()) {
					String unidad;
					boolean editar = false;
					// Any id other than -1 counts as an existing product.
					if (producto.getId() != -1) {
						editar = true;
					}

					producto.setNoIdentificacion(((EditText) findViewById(R.id.clave))
							.getText().toString());
					producto.setDescripcion(((EditText) findViewById(R.id.descripcion))
							.getText().toString());
					// A typed unit wins over the spinner; the spinner choice is looked up by
					// position in the unidadMedida array, e.g. position 2 gives the array's third
					// entry.
					if (((EditText) findViewById(R.id.unidadCampo)).getText()
							.toString().equals(""))
						unidad = getResources().getStringArray(
								R.array.unidadMedida)[((Spinner) findViewById(R.id.unidadSpinner))
								.getSelectedItemPosition()];
					else
						unidad = ((EditText) findViewById(R.id.unidadCampo))
								.getText().toString();
					producto.setUnidad(unidad);
					// Position 0 of the estado spinner means active; any other position means
					// inactive.
					producto.setActivo(((Spinner) findViewById(R.id.estado))
							.getSelectedItemPosition() == 0);
					// Both tax choices are stored as spinner positions, and the loading code sets
					// the spinners back from these same numbers.
					producto.setImpuesto(((Spinner) findViewById(R.id.impuesto))
							.getSelectedItemPosition());

					producto.setImpuestoFronterizo(((Spinner) findViewById(R.id.impuestoFron))
							.getSelectedItemPosition());
					// Price is parsed only when filled; valida() has already rejected
					// non-numeric text in this field.
					if (!((EditText) findViewById(R.id.precio)).getText()
							.toString().equals(""))
						producto.setValorUnitario(Double
								.parseDouble(((EditText) findViewById(R.id.precio))
										.getText().toString()));

					if (!((EditText) findViewById(R.id.precio)).getText()
							.toString().equals("")
							&& Double
							.parseDouble(((EditText) findViewById(R.id.precio))
									.getText().toString()) == 0)
						producto.setValorUnitario(Double
								.parseDouble(((EditText) findViewById(R.id.precio))
										.getText().toString()));

					// The save is synchronous on the UI thread, so the record is stored before the
					// sync thread starts and before finish.
					DB_Handler db = new DB_Handler(NuevoProducto.this);
					db.save(producto);
					if (editar) {
						// Daemon threads let the activity finish at once; each calls the web
						// service only when estaConectadoMensaje reports a connection.
						Thread thread = new Thread() {
							@Override
							public void run() {
								if (Conexion
										.estaConectadoMensaje(NuevoProducto.this))
									ManejadorWS
											.actualizarProductos(NuevoProducto.this);
							}
						};
						thread.setDaemon(true);
						thread.start();
					} else {
						Thread thread = new Thread() {
							@Override
							public void run() {
								if (Conexion
										.estaConectadoMensaje(NuevoProducto.this))
									ManejadorWS
											.insertarProductos(NuevoProducto.this);

							}
						};
						thread.setDaemon(true);
						thread.start();
					}
					finish();
				}
			}
		});

		((EditText) findViewById(R.id.unidadCampo))
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

						// Typing any unit text disables the spinner and clearing the field
						// re-enables it, matching the rule used when saving.
						if (!arg0.toString().equals(""))
							((Spinner) findViewById(R.id.unidadSpinner))
									.setEnabled(false);
						else
							((Spinner) findViewById(R.id.unidadSpinner))
									.setEnabled(true);

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {

					}
				});
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String json = getIntent().getExtras().getString("PRODUCTO");
			Gson gson = new Gson();
			producto = gson.fromJson(json, Producto.class);
			DB_Handler db = new DB_Handler(this);
			// The database copy overrides the values carried in the JSON, keyed by the decoded id.
			db.read(producto.getId(), producto);
			((EditText) findViewById(R.id.clave)).setText(producto
					.getNoIdentificacion());
			((EditText) findViewById(R.id.clave)).setEnabled(false);
			((EditText) findViewById(R.id.descripcion)).setText(producto
					.getDescripcion());

			// The stored unit is searched among the spinner entries; a unit not in the list goes
			// into the free text field instead, which in turn disables the spinner through the
			// watcher.
			String unidad = producto.getUnidad();
			String[] unidades = getResources().getStringArray(
					R.array.unidadMedida);
			ArrayList<String> listaU = new ArrayList<String>(
					Arrays.asList(unidades));
			boolean enSpinner = false;
			int pos = 0;

			int icont = 0;
			// If the unit appears more than once, the last match wins, since pos is overwritten on
			// each hit.
			for (String string : listaU) {
				if (string.equals(unidad)) {
					enSpinner = true;
					pos = icont;
				}
				icont++;
			}

			if (enSpinner) {
				((Spinner) findViewById(R.id.unidadSpinner))
						.setSelection(pos);
			} else {
				((EditText) findViewById(R.id.unidadCampo)).setText(unidad);
			}

			((Spinner) findViewById(R.id.estado)).setSelection(producto
					.getActivo() ? 0 : 1);
			((Spinner) findViewById(R.id.impuesto)).setSelection((int) producto
					.getImpuesto());
			((Spinner) findViewById(R.id.impuestoFron)).setSelection((int) producto
					.getImpuestoFronterizo());
			((EditText) findViewById(R.id.precio)).setText(producto
					.getValorUnitario() + "");

		}

	}

	private boolean valida() {
		// Errors are cleared first so only current problems stay marked, and every field is
		// checked so all of them show at once.
		boolean exito = true;
		((EditText) findViewById(R.id.clave)).setError(null);
		((EditText) findViewById(R.id.descripcion)).setError(null);
		((EditText) findViewById(R.id.precio)).setError(null);
		if (((EditText) findViewById(R.id.clave)).getText().toString()
				.equals("")) {
			((EditText) findViewById(R.id.clave))
					.setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText) findViewById(R.id.descripcion)).getText().toString()
				.equals("")) {
			((EditText) findViewById(R.id.descripcion))
					.setError("Este campo es obligatorio");
			exito = false;
		}
		String precio = ((EditText) findViewById(R.id.precio)).getText()
				.toString();
		// An empty price passes; only non-empty text that Double.parseDouble rejects, such as
		// "12,5", is flagged.
		if (!precio.equals("")) {
			try {
				Double.parseDouble(precio);
			} catch (NumberFormatException e) {
				((EditText) findViewById(R.id.precio))
						.setError("Valor no válido");
				exito = false;
			}
		}
		return exito;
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

}
