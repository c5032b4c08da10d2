package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.ComplementoConcepto;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.InstEducativas;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.VentaVehiculos;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.Retencion;
import mx.com.soltatix.iofacturo.database.types.Traslado;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convierte un producto del catálogo en un concepto del comprobante: cantidad, precio, descuento,
 * impuestos (por Traslado y Retencion) y complementos de concepto (IEDU y venta de vehículos).
 * Regresa el Producto como JSON en "PRODUCTO", con importe = cantidad × valor unitario y las
 * listas de impuestos nunca nulas.
 */
public class ItemConcepto extends Activity {

	public static final int INTENT_TRASLADO = 0;
	public static final int INTENT_RETENCION = 1;
	public static final int INTENT_IEDU = 2;
	public static final int INTENT_VEHICULOS = 3;

	Producto producto;
	EditText cantidad, precio, descuento;
	TextView importe, complementos;
	ListView listaImpuestos;
	List<Traslado> traslados;
	List<Retencion> retenciones;
	List<Object> impuestos;
	List<InstEducativas> educativas;
	List<VentaVehiculos> vehiculos;
	DecimalFormat df = new DecimalFormat("#,##0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_concepto);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		cantidad = (EditText) findViewById(R.id.cantidad);
		precio = (EditText) findViewById(R.id.precio);
		descuento = (EditText) findViewById(R.id.descuento);
		importe = (TextView) findViewById(R.id.importe);
		complementos = (TextView) findViewById(R.id.complementos);
		listaImpuestos = (ListView) findViewById(R.id.listaImpuestos);

		producto = new Gson().fromJson(getIntent().getExtras().getString("PRODUCTO"), Producto.class);
		traslados = new ArrayList<Traslado>();
		retenciones = new ArrayList<Retencion>();
		impuestos = new ArrayList<Object>();
		educativas = new ArrayList<InstEducativas>();
		vehiculos = new ArrayList<VentaVehiculos>();

		((TextView) findViewById(R.id.descripcion)).setText(producto.getNoIdentificacion() + " - "
				+ producto.getDescripcion() + " (" + producto.getUnidad() + ")");
		cantidad.setText("1");
		precio.setText("" + producto.getValorUnitario());

		// Cantidad, precio o descuento nuevos recalculan el importe y los impuestos ya agregados
		TextWatcher recalcula = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				calculaImporte();
			}
		};
		cantidad.addTextChangedListener(recalcula);
		precio.addTextChangedListener(recalcula);
		descuento.addTextChangedListener(recalcula);
		calculaImporte();

		((Button) findViewById(R.id.btnTraslado)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ItemConcepto.this, mx.com.soltatix.iofacturo.actividades.Traslado.class)
						.putExtra("IMPORTE", base()), INTENT_TRASLADO);
			}
		});

		((Button) findViewById(R.id.btnRetencion)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ItemConcepto.this, mx.com.soltatix.iofacturo.actividades.Retencion.class)
						.putExtra("IMPORTE", base()), INTENT_RETENCION);
			}
		});

		((Button) findViewById(R.id.btnIEDU)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ItemConcepto.this, ActivityComplementoIEDU.class), INTENT_IEDU);
			}
		});

		((Button) findViewById(R.id.btnVehiculos)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ItemConcepto.this, ActivityComplementoVentaVehiculos.class), INTENT_VEHICULOS);
			}
		});

		((Button) findViewById(R.id.button1)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (valida()) {
					double c = Double.parseDouble(cantidad.getText().toString());
					double p = numero(precio);
					producto.setCantidad(c);
					producto.setValorUnitario(p);
					producto.setImporte(c * p);
					producto.setDescuento(numero(descuento));
					producto.setTraslados(traslados);
					producto.setRetenciones(retenciones);
					if (educativas.size() > 0 || vehiculos.size() > 0) {
						ComplementoConcepto complemento = new ComplementoConcepto();
						if (educativas.size() > 0)
							complemento.setInstEducativas(educativas);
						if (vehiculos.size() > 0)
							complemento.setVentaVehiculos(vehiculos);
						producto.setComplementoConcepto(complemento);
					}
					setResult(RESULT_OK, new Intent().putExtra("PRODUCTO", new Gson().toJson(producto)));
					finish();
				}
			}
		});
	}

	/**
	 * Valor de un campo numérico; vacío o incompleto cuenta como cero.
	 */
	private double numero(EditText campo) {
		try {
			return Double.parseDouble(campo.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Base de los impuestos del concepto: importe menos descuento.
	 */
	private float base() {
		return (float) (numero(cantidad) * numero(precio) - numero(descuento));
	}

	/**
	 * Muestra el importe y recalcula con la nueva base el importe de cada impuesto, como lo hacen
	 * Traslado y Retencion (base × tasa / 100).
	 */
	private void calculaImporte() {
		importe.setText("$" + df.format(numero(cantidad) * numero(precio)));
		float base = base();
		for (Traslado t : traslados)
			t.setImporte(base * (t.getTasa() / 100));
		for (Retencion r : retenciones)
			r.setImporte(base * (r.getTasa() / 100));
		cargaImpuestos();
	}

	private void cargaImpuestos() {
		impuestos.clear();
		impuestos.addAll(traslados);
		impuestos.addAll(retenciones);
		listaImpuestos.setAdapter(new AdapterImpuestos(this, impuestos));
		ActivityComplementoVentaVehiculos.setListViewHeightBasedOnChildren(listaImpuestos);
	}

	/**
	 * La cantidad y el precio son obligatorios y la cantidad debe ser mayor a cero.
	 */
	private boolean valida() {
		boolean exito = true;
		cantidad.setError(null);
		precio.setError(null);
		if (cantidad.getText().toString().equals("")) {
			cantidad.setError("Este campo es obligatorio");
			exito = false;
		} else if (numero(cantidad) <= 0) {
			cantidad.setError("La cantidad debe ser mayor a cero");
			exito = false;
		}
		if (precio.getText().toString().equals("")) {
			precio.setError("Este campo es obligatorio");
			exito = false;
		}
		return exito;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Un resultado cancelado o un JSON vacío (error en la otra pantalla) no agrega nada
		if (resultCode == RESULT_OK) {
			Gson gson = new Gson();
			try {
				switch (requestCode) {
				case INTENT_TRASLADO:
					JSONObject tras = new JSONObject(data.getExtras().getString("TRASLADO"));
					Traslado traslado = new Traslado();
					traslado.setImpuesto(tras.getString("IMPUESTO"));
					traslado.setTasa(Float.parseFloat(tras.getString("TASA")));
					traslado.setImporte(Float.parseFloat(tras.getString("IMPORTE")));
					traslados.add(traslado);
					break;
				case INTENT_RETENCION:
					JSONObject ret = new JSONObject(data.getExtras().getString("RETENCION"));
					Retencion retencion = new Retencion();
					retencion.setImpuesto(ret.getString("IMPUESTO"));
					retencion.setTasa(Float.parseFloat(ret.getString("TASA")));
					retencion.setImporte(Float.parseFloat(ret.getString("IMPORTE")));
					retenciones.add(retencion);
					break;
				case INTENT_IEDU:
					JSONObject iedu = new JSONObject(data.getExtras().getString("IEDU"));
					InstEducativas educativa = new InstEducativas();
					educativa.setNombreAlumno(iedu.getString("NOMBRE"));
					educativa.setCURP(iedu.getString("CURP"));
					educativa.setAutRVOE(iedu.getString("RECONOCIMIENTO"));
					educativa.setRfcPago(iedu.getString("RFC"));
					educativa.setNivelEducativo(iedu.getString("NIVEL"));
					educativas.add(educativa);
					break;
				case INTENT_VEHICULOS:
					VentaVehiculos venta = gson.fromJson(data.getExtras().getString("VEHICULOS"), VentaVehiculos.class);
					if (venta != null)
						vehiculos.add(venta);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			cargaImpuestos();
			String texto = "";
			for (InstEducativas educativa : educativas)
				texto += "IEDU: " + educativa.getNombreAlumno() + "\n";
			for (VentaVehiculos vehiculo : vehiculos)
				texto += "Vehículo: " + vehiculo.getClaveVehicular() + " " + vehiculo.getNiv() + "\n";
			complementos.setText(texto.trim());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Renglón de un traslado o una retención del concepto; quitar lo borra de su lista.
	 */
	private class AdapterImpuestos extends ArrayAdapter<Object> {

		public AdapterImpuestos(Context context, List<Object> objects) {
			super(context, R.layout.row_complemento, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.row_complemento,
						new LinearLayout(ItemConcepto.this));
			}
			final Object item = getItem(position);
			String texto;
			if (item instanceof Traslado)
				texto = "Traslado " + ((Traslado) item).getImpuesto() + " " + ((Traslado) item).getTasa()
						+ "% $" + df.format(((Traslado) item).getImporte());
			else
				texto = "Retención " + ((Retencion) item).getImpuesto() + " " + ((Retencion) item).getTasa()
						+ "% $" + df.format(((Retencion) item).getImporte());
			((TextView) convertView.findViewById(R.id.texto)).setText(texto);
			((ImageView) convertView.findViewById(R.id.quitar)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					traslados.remove(item);
					retenciones.remove(item);
					cargaImpuestos();
				}
			});
			return convertView;
		}
	}
}
