/*
 * Edits or creates a branch (Sucursal) together with its address (Domicilio) and a linked
 * certificate. onCreate loads the local certificates, sorts them by number and lists them in a
 * spinner. When a Sucursal comes in the "SUCURSAL" extra, it and its address are read by id to
 * prefill the form, with the key field locked. On the button, the code requires at least one
 * certificate and a valid form, saves the address first so its id can go into the branch, saves
 * the branch, and starts a daemon thread that updates or inserts on the web service. The saved
 * branch is returned only when the caller started this screen for a result.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Domicilio;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class NuevaSucursal extends Activity {

	/**
	 * Its order must stay the same as the spinner's, because a spinner position is used directly
	 * as an index into this list.
	 */
	List<DB_Object> certificados;
	/**
	 * Held in a field so the dialog's own button listener can dismiss it.
	 */
	AlertDialog dialogo;
	/**
	 * Null for a new branch until the first valid click.
	 */
	Sucursal sucursal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_sucursal);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		certificados = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(this);
		certificados.add(new Certificado());
		db.readAll(certificados);

		// getNum values are strings, so the order is textual: "10" sorts before "9".
		Collections.sort(certificados, new Comparator<DB_Object>() {
			public int compare(DB_Object obj1, DB_Object obj2) {
				return (((Certificado) obj1).getNum().compareTo(((Certificado) obj2).getNum()));
			}
		});

		// Built in the sorted order, so position i in the spinner is certificados.get(i); the
		// click handler relies on this when reading the selection.
		ArrayList<String> certificados2 = new ArrayList<String>();
		for (int i = 0; i < certificados.size(); i++) {
			certificados2.add(((Certificado) certificados.get(i)).getNum());
		}
		((Spinner) findViewById(R.id.certificado)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, certificados2));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sucursal = (Sucursal) extras.getSerializable("SUCURSAL");
			db.read(sucursal.getId(), sucursal);
			((EditText) findViewById(R.id.clave)).setText(sucursal.getClave());
			((EditText) findViewById(R.id.clave)).setEnabled(false);// es solo lectura
			((EditText) findViewById(R.id.nombre)).setText(sucursal.getNombre());

			// Defaults to the first certificate when no id matches; if several match, the last one
			// wins.
			int cert = 0;
			for (int i = 0; i < certificados.size(); i++) {
				if (certificados.get(i).getId() == sucursal.getIdCert()) {
					cert = i;
				}
			}
			((Spinner) findViewById(R.id.certificado)).setSelection(cert);

			Domicilio domicilio = new Domicilio();
			db.read(sucursal.getIdDom(), domicilio);
			((EditText) findViewById(R.id.pais)).setText(domicilio.getPais());
			// A state that arrived empty from the server leaves the first one selected.
			if (!domicilio.getEstado().isEmpty())
				((Spinner) findViewById(R.id.estado)).setSelection(Integer.parseInt(domicilio.getEstado()) - 1);
			((EditText) findViewById(R.id.municipio)).setText(domicilio.getMunicipio());
			((EditText) findViewById(R.id.colonia)).setText(domicilio.getColonia());
			((EditText) findViewById(R.id.localidad)).setText(domicilio.getLocalidad());
			((EditText) findViewById(R.id.calle)).setText(domicilio.getCalle());
			((EditText) findViewById(R.id.numExt)).setText(domicilio.getNoExterior());
			((EditText) findViewById(R.id.numInt)).setText(domicilio.getNoInterior());
			((EditText) findViewById(R.id.codigoPostal)).setText(domicilio.getCodigoPostal());
			((EditText) findViewById(R.id.referencia)).setText(domicilio.getReferencia());
			((CheckBox) findViewById(R.id.checkBox1)).setChecked(sucursal.getInd());
			((Spinner) findViewById(R.id.estadoSucursal)).setSelection((!sucursal.getActivo()) ? 1 : 0);
		}

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no certificates there is nothing to link, so a dialog is shown instead of
				// saving.
				if (certificados.size() > 0) {
					if (validar()) {
						boolean editar = false;
						DB_Handler db = new DB_Handler(NuevaSucursal.this);
						if (sucursal == null) {
							sucursal = new Sucursal();
						}
						// Editing is decided by the id not being -1, not by whether a Sucursal
						// arrived in the extras.
						if (sucursal.getId() != -1) {
							editar = true;
						}
						sucursal.setClave(((EditText) findViewById(R.id.clave)).getText().toString());
						sucursal.setNombre(((EditText) findViewById(R.id.nombre)).getText().toString());
						// Position 0 means active, matching the load, which selects 1 for an
						// inactive branch.
						sucursal.setActivo(((Spinner) findViewById(R.id.estadoSucursal)).getSelectedItemPosition() == 0);

						Domicilio domicilio = new Domicilio();
						// The address is read by the branch's current idDom, overwritten with the
						// form values and saved; its id after saving is what the branch stores.
						db.read(sucursal.getIdDom(), domicilio);
						domicilio.setPais(((EditText) findViewById(R.id.pais)).getText().toString());
						// The state is stored 1-based, as the server's IdEstadoRepublica: position 4
						// gives "5", and loading subtracts one again.
						domicilio.setEstado("" + (((Spinner) findViewById(R.id.estado)).getSelectedItemPosition() + 1));
						domicilio.setMunicipio(((EditText) findViewById(R.id.municipio)).getText().toString());
						domicilio.setColonia(((EditText) findViewById(R.id.colonia)).getText().toString());
						domicilio.setLocalidad(((EditText) findViewById(R.id.localidad)).getText().toString());
						domicilio.setCalle(((EditText) findViewById(R.id.calle)).getText().toString());
						domicilio.setNoExterior(((EditText) findViewById(R.id.numExt)).getText().toString());
						domicilio.setNoInterior(((EditText) findViewById(R.id.numInt)).getText().toString());
						domicilio.setCodigoPostal(((EditText) findViewById(R.id.codigoPostal)).getText().toString());
						domicilio.setReferencia(((EditText) findViewById(R.id.referencia)).getText().toString());
						// Must run before the branch is saved, because sucursal.setIdDom below
						// takes the id this save leaves on domicilio.
						db.save(domicilio);

						// For example, position 2 takes the id of the third certificate in the
						// sorted list.
						int cert = ((Spinner) findViewById(R.id.certificado)).getSelectedItemPosition();
						sucursal.setIdCert(certificados.get(cert).getId());
						sucursal.setIdDom(domicilio.getId());
						sucursal.setInd(((CheckBox) findViewById(R.id.checkBox1)).isChecked());
						db.save(sucursal);

						if (editar) {
							Thread actualizarSucursales = new Thread() {
								public void run() {
									// The connectivity check runs inside the thread; without a
									// connection the upload is skipped and only the local save
									// remains.
									if (Conexion.estaConectadoMensaje(NuevaSucursal.this)) {
										ManejadorWS.actualizarSucursales(NuevaSucursal.this);
									}
								}
							};
							// Never joined, so finish() below can run while the upload is still in
							// progress.
							actualizarSucursales.setDaemon(true);
							actualizarSucursales.start();
						} else {
							Thread insertarSucursales = new Thread() {
								public void run() {
									if (Conexion.estaConectadoMensaje(NuevaSucursal.this)) {
										ManejadorWS.insertarSucursales(NuevaSucursal.this);
									}
								}
							};
							insertarSucursales.setDaemon(true);
							insertarSucursales.start();
						}

						// getCallingActivity is non-null only when this screen was started for a
						// result; only then is the saved branch sent back with RESULT_OK.
						if (getCallingActivity() != null) {
							Intent intent = new Intent();
							intent.putExtra("SUCURSAL", sucursal);
							setResult(RESULT_OK, intent);
						}
						finish();
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(NuevaSucursal.this);
					builder.setMessage("Debe agregar antes un certificado para poder agregar una sucursal");
					builder.setPositiveButton(getResources().getString(R.string.R_dlg_aceptar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialogo.dismiss();
								}
							});
					dialogo = builder.create();
					dialogo.show();
				}
			}
		});
	}

	/**
	 * Errors are cleared first and every check runs, so several fields can be flagged at once. An
	 * empty postal code fails both postal checks, and the second setError replaces the first
	 * message, since "" has length 0, not 5. "1234" fails only the length check, and any
	 * 5-character text passes.
	 */
	protected boolean validar() {
		boolean exito = true;

		((EditText) findViewById(R.id.nombre)).setError(null); // antes de validar borro el error anterior para ver si genera uno
																// nuevo
		((EditText) findViewById(R.id.codigoPostal)).setError(null);
		((EditText) findViewById(R.id.calle)).setError(null);
		((EditText) findViewById(R.id.colonia)).setError(null);
		((EditText) findViewById(R.id.municipio)).setError(null);
		((EditText) findViewById(R.id.pais)).setError(null);

		if (((EditText) findViewById(R.id.codigoPostal)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.codigoPostal)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText) findViewById(R.id.codigoPostal)).getText().toString().length() != 5) {
			((EditText) findViewById(R.id.codigoPostal)).setError("El código postal debe tener 5 dígitos");
			exito = false;
		}
		if (((EditText) findViewById(R.id.calle)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.calle)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText) findViewById(R.id.colonia)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.colonia)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText) findViewById(R.id.municipio)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.municipio)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText) findViewById(R.id.pais)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.pais)).setError("Este campo es obligatorio");
			exito = false;
		}
		if (((EditText) findViewById(R.id.nombre)).getText().toString().equals("")) {
			((EditText) findViewById(R.id.nombre)).setError("Este campo es obligatorio");
			exito = false;
		}
		return exito;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado = true;
		switch (item.getItemId()) {
		// The up arrow sends a full back key press, down then up, so it behaves exactly like the
		// back button.
		case android.R.id.home:
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		default:
			resultado = super.onOptionsItemSelected(item);
		}
		return resultado;
	}

}
