/*
 * Screen for the local taxes complement, with its mode chosen once in onCreate from the intent
 * extras. In profile mode both forms stay open on the row-1 retention and transfer, and the save
 * button writes them and the ImpuestoLocal record through DB_Handler. In the other modes the forms
 * open only from the add buttons, and each accepted entry goes into in-memory lists shown by
 * AdapterImpuestos, whose remove button edits those same lists. In every mode, saving sets version
 * "1.0" and recomputes both totals from the lists right before storing or returning, so the totals
 * match the lists at that moment.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.RetencionLocal;
import mx.com.soltatix.cfdi_3_2_lib.complemento.TrasladoLocal;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.ImpuestoLocal;
import mx.com.soltatix.iofacturo.database.types.RetLocal;
import mx.com.soltatix.iofacturo.database.types.TrasLocal;

/**
 * Edita el complemento de impuestos locales. Con MIPERFIL se editan la retención y el traslado
 * por omisión (registro 1 de T_ImpLocal y sus renglones 1 de T_RetencionesLocales y
 * T_TrasladosLocales); si no, se arman listas de retenciones y traslados que se regresan como JSON
 * de ImpuestoLocal en "IMPUESTO".
 */
public class ActivityComplementoImpuestos extends Activity {
	/**
	 * The two imp fields hold tax names as free text; the tasa and importe fields are parsed with
	 * Double.parseDouble only after valida has accepted them.
	 */
	EditText impRetenido, tasaRetencion, importeRetencion, impTrasladado, tasaTraslado, importeTraslado;
	ListView listaRetenciones, listaTraslados;
	LinearLayout datosRetencion, datosTraslado;
	/**
	 * Starts empty. Profile mode replaces its contents with record 1, and EDITAR mode replaces the
	 * object with the one from the JSON, so its id goes back to the caller.
	 */
	ImpuestoLocal impuesto;
	/**
	 * Row 1 serves as the default that fills the forms in every mode; in profile mode these same
	 * objects are also edited and saved.
	 */
	RetLocal retencion;
	TrasLocal traslado;
	/**
	 * Working lists. ArrayAdapter keeps the list it is given, so the adapters built in cargaListas
	 * read from and remove from these exact lists.
	 */
	List<RetencionLocal> retenciones;
	List<TrasladoLocal> traslados;
	boolean MIPERFIL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complemento_impuestos);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		impRetenido = (EditText) findViewById(R.id.impRetenido);
		tasaRetencion = (EditText) findViewById(R.id.tasaRetencion);
		importeRetencion = (EditText) findViewById(R.id.importeRetencion);
		impTrasladado = (EditText) findViewById(R.id.impTrasladado);
		tasaTraslado = (EditText) findViewById(R.id.tasaTraslado);
		importeTraslado = (EditText) findViewById(R.id.importeTraslado);
		listaRetenciones = (ListView) findViewById(R.id.listaRetenciones);
		listaTraslados = (ListView) findViewById(R.id.listaTraslados);
		datosRetencion = (LinearLayout) findViewById(R.id.datosRetencion);
		datosTraslado = (LinearLayout) findViewById(R.id.datosTraslado);
		final DB_Handler db = new DB_Handler(this);

		// Los renglones 1 son la retención y el traslado del perfil y los valores por omisión
		// de los que se agregan
		retencion = new RetLocal();
		traslado = new TrasLocal();
		db.read(1, retencion);
		db.read(1, traslado);
		impuesto = new ImpuestoLocal();
		retenciones = new ArrayList<RetencionLocal>();
		traslados = new ArrayList<TrasladoLocal>();

		Bundle extras = getIntent().getExtras();
		// Examples: no extras gives true; extras holding only "IMPUESTO" give true; extras holding
		// "NUEVO" or "EDITAR" give false.
		MIPERFIL = extras == null || !(extras.containsKey("NUEVO") || extras.containsKey("EDITAR"));
		if (MIPERFIL) {
			db.read(1, impuesto);
			muestraRetencion();
			muestraTraslado();
			listaRetenciones.setVisibility(View.GONE);
			listaTraslados.setVisibility(View.GONE);
			findViewById(R.id.agregarRetencion).setVisibility(View.GONE);
			findViewById(R.id.agregarTraslado).setVisibility(View.GONE);
			findViewById(R.id.btnAgregarRetencion).setVisibility(View.GONE);
			findViewById(R.id.btnAgregarTraslado).setVisibility(View.GONE);
		} else {
			datosRetencion.setVisibility(View.GONE);
			datosTraslado.setVisibility(View.GONE);
			// extras cannot be null here, because MIPERFIL is false only when extras exist.
			if (extras.containsKey("EDITAR")) {
				// El id que trae el JSON es el índice en la lista del comprobante y se conserva
				impuesto = new Gson().fromJson(extras.getString("IMPUESTO"), ImpuestoLocal.class);
				// Gson can leave a list null when the JSON lacks it, so a list is copied only when
				// present.
				if (impuesto.getRetencionesLocales() != null)
					retenciones.addAll(impuesto.getRetencionesLocales());
				if (impuesto.getTrasladosLocales() != null)
					traslados.addAll(impuesto.getTrasladosLocales());
			}
			// With NUEVO the lists are still empty here, so this only installs empty adapters.
			cargaListas();
		}

		((ImageButton) findViewById(R.id.agregarRetencion)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each opening refills the form with the row-1 defaults, overwriting anything
				// typed there before.
				datosRetencion.setVisibility(View.VISIBLE);
				muestraRetencion();
			}
		});

		((ImageButton) findViewById(R.id.agregarTraslado)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				datosTraslado.setVisibility(View.VISIBLE);
				muestraTraslado();
			}
		});

		((Button) findViewById(R.id.btnAgregarRetencion)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// valida guarantees that tasa and importe are non-empty and parse as doubles, so
				// these parseDouble calls cannot throw; the name only has to be non-empty.
				if (valida(impRetenido, tasaRetencion, importeRetencion)) {
					retenciones.add(new RetencionLocal(impRetenido.getText().toString(),
							Double.parseDouble(tasaRetencion.getText().toString()),
							Double.parseDouble(importeRetencion.getText().toString())));
					datosRetencion.setVisibility(View.GONE);
					cargaListas();
				}
			}
		});

		((Button) findViewById(R.id.btnAgregarTraslado)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (valida(impTrasladado, tasaTraslado, importeTraslado)) {
					traslados.add(new TrasladoLocal(impTrasladado.getText().toString(),
							Double.parseDouble(tasaTraslado.getText().toString()),
							Double.parseDouble(importeTraslado.getText().toString())));
					datosTraslado.setVisibility(View.GONE);
					cargaListas();
				}
			}
		});

		((Button) findViewById(R.id.button1)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MIPERFIL) {
					// The first result is stored before the if, so the second valida still runs
					// and both forms show their errors at once instead of stopping at the first.
					boolean exito = valida(impRetenido, tasaRetencion, importeRetencion);
					if (!valida(impTrasladado, tasaTraslado, importeTraslado) || !exito)
						return;
					retencion.setImpLocRetenido(impRetenido.getText().toString());
					retencion.setTasadeRetencion(Double.parseDouble(tasaRetencion.getText().toString()));
					retencion.setImporte(Double.parseDouble(importeRetencion.getText().toString()));
					traslado.setImpLocTrasladado(impTrasladado.getText().toString());
					traslado.setTasadeTraslado(Double.parseDouble(tasaTraslado.getText().toString()));
					traslado.setImporte(Double.parseDouble(importeTraslado.getText().toString()));
					// In this mode the lists start empty, so each ends up holding just the row-1
					// object.
					retenciones.add(retencion);
					traslados.add(traslado);
				}
				impuesto.setVersion("1.0");
				impuesto.setRetencionesLocales(retenciones);
				impuesto.setTrasladosLocales(traslados);
				// Example: retentions with importe 100.0 and 50.5 give totaldeRetenciones 150.5;
				// an empty list gives 0.
				double totalRetenciones = 0, totalTraslados = 0;
				for (RetencionLocal r : retenciones)
					totalRetenciones += r.getImporte();
				for (TrasladoLocal t : traslados)
					totalTraslados += t.getImporte();
				impuesto.setTotaldeRetenciones(totalRetenciones);
				impuesto.setTotaldeTraslados(totalTraslados);

				if (MIPERFIL) {
					db.save(retencion);
					db.save(traslado);
					db.save(impuesto);
					Toast.makeText(ActivityComplementoImpuestos.this, "Guardado", Toast.LENGTH_SHORT).show();
				} else {
					// The whole ImpuestoLocal goes back as JSON, including the id kept from EDITAR
					// and the totals just computed.
					setResult(Activity.RESULT_OK, new Intent().putExtra("IMPUESTO", new Gson().toJson(impuesto)));
				}
				// Both modes close here; the early return on failed validation is the only path
				// that keeps the screen open.
				finish();
			}
		});
	}

	/**
	 * Llena el formulario de retención con el renglón 1; tasa e importe en cero quedan vacíos.
	 */
	private void muestraRetencion() {
		impRetenido.setText(retencion.getImpLocRetenido());
		tasaRetencion.setText(texto(retencion.getTasadeRetencion()));
		importeRetencion.setText(texto(retencion.getImporte()));
	}

	/**
	 * Fills the transfer form from row 1, the same way muestraRetencion does for the retention.
	 */
	private void muestraTraslado() {
		impTrasladado.setText(traslado.getImpLocTrasladado());
		tasaTraslado.setText(texto(traslado.getTasadeTraslado()));
		importeTraslado.setText(texto(traslado.getImporte()));
	}

	/**
	 * Example: 0.0 gives "" and 16.0 gives "16.0". A stored zero therefore appears as an empty
	 * field, which valida rejects until a value is typed.
	 */
	private String texto(double valor) {
		return valor == 0 ? "" : "" + valor;
	}

	/**
	 * Vuelve a poner los adaptadores y ajusta la altura de ambas listas a su contenido.
	 */
	private void cargaListas() {
		listaRetenciones.setAdapter(new AdapterImpuestos(this, retenciones));
		ActivityComplementoVentaVehiculos.setListViewHeightBasedOnChildren(listaRetenciones);
		listaTraslados.setAdapter(new AdapterImpuestos(this, traslados));
		ActivityComplementoVentaVehiculos.setListViewHeightBasedOnChildren(listaTraslados);
	}

	/**
	 * Nombre, tasa e importe son obligatorios; se marcan todos los vacíos a la vez.
	 */
	private boolean valida(EditText... campos) {
		// Every field is checked even after a failure, and old errors are cleared first. Example:
		// an empty name and a tasa of "." mark both fields and return false.
		boolean exito = true;
		for (EditText campo : campos) {
			campo.setError(null);
			if (campo.getText().toString().equals("")) {
				campo.setError("Este campo es obligatorio");
				exito = false;
			} else if (campo != impRetenido && campo != impTrasladado) {
				// A decimal field accepts a lone "." or "-", which is no number.
				try {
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
			// Sends a full Back key press, so the Up button behaves like Back and leaves without
			// setting a result here.
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Renglón de una retención o un traslado local; el botón quitar lo borra de su lista.
	 */
	private class AdapterImpuestos<T> extends ArrayAdapter<T> {

		public AdapterImpuestos(Context context, List<T> objects) {
			super(context, R.layout.row_complemento, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are reused when offered. With a non-null root, inflate attaches the row to
			// that new LinearLayout and returns the LinearLayout, so convertView is that wrapper;
			// findViewById still reaches texto and quitar inside it.
			if (convertView == null) {
				convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.row_complemento,
						new LinearLayout(ActivityComplementoImpuestos.this));
			}
			T item = getItem(position);
			String texto;
			// Any item that is not a RetencionLocal is cast to TrasladoLocal. Example row:
			// "Hospedaje 3.0% $45.0".
			if (item instanceof RetencionLocal)
				texto = ((RetencionLocal) item).getImpLocRetenido() + " " + ((RetencionLocal) item).getTasadeRetencion()
						+ "% $" + ((RetencionLocal) item).getImporte();
			else
				texto = ((TrasladoLocal) item).getImpLocTrasladado() + " " + ((TrasladoLocal) item).getTasadeTraslado()
						+ "% $" + ((TrasladoLocal) item).getImporte();
			((TextView) convertView.findViewById(R.id.texto)).setText(texto);
			((ImageView) convertView.findViewById(R.id.quitar)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing through the adapter changes the backing list shared with the
					// activity, so the entry is also gone from the saved result. cargaListas then
					// rebuilds both lists and their heights.
					remove(getItem(position));
					cargaListas();
				}
			});
			return convertView;
		}
	}
}
