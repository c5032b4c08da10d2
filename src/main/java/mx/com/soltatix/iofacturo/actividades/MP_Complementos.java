/*
 * Turns taps on a list of four complement types (donatarias, impuestos, leyendas, notarios) into
 * launches of the matching editor activity. When NuevoComprobante opens it for result, the editor
 * is started for result with the tapped position as request code. onActivityResult then repackages
 * the editor's string under "COMPLEMENTO", with an "EXTRA" tag naming the type, and finishes. When
 * opened without a result caller, taps just open the editor and nothing is returned.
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
import android.widget.ListView;

import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class MP_Complementos extends Activity {
	
	/**
	 * Request codes whose values equal their row positions, so tapping position 2 starts
	 * ActivityComplementoLeyendas with INTENT_LEYENDAS (2).
	 */
	public static final int INTENT_DONATARIAS = 0;
	public static final int INTENT_IMPUESTOS = 1;
	public static final int INTENT_LEYENDAS = 2;
	public static final int INTENT_NOTARIOS = 3;
	
	boolean MIPERFIL;
	List<DB_Object>clientes;
	
	/**
	 * getCallingActivity is non-null only when this activity was started for a result, which
	 * selects the picking mode below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_complementos);
	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		if(getCallingActivity() != null ){
			// Any other result-expecting caller gets no click listener, so taps do nothing.
			if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.NuevoComprobante")){
				MIPERFIL = false;
				ListView lista = (ListView) findViewById(R.id.BaseList);
				lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent;
					int INTENT = 0;
					// Positions beyond 3 fall back to the donatarias editor and code.
					switch(position){
						case 0: intent = new Intent(MP_Complementos.this, ActivityComplementoDonatarias.class);
								// Every editor started from here receives an empty "NUEVO" extra.
								intent.putExtra("NUEVO", "");
								INTENT = MP_Complementos.INTENT_DONATARIAS;
								break;
						case 1: intent = new Intent(MP_Complementos.this, ActivityComplementoImpuestos.class);
								intent.putExtra("NUEVO", "");
								INTENT = MP_Complementos.INTENT_IMPUESTOS;
								break;
						case 2: intent =  new Intent(MP_Complementos.this, ActivityComplementoLeyendas.class);
								intent.putExtra("NUEVO", "");
								INTENT = MP_Complementos.INTENT_LEYENDAS;
								break;
						case 3: intent =  new Intent(MP_Complementos.this, ActivityComplementoNotarios.class);
								intent.putExtra("NUEVO", "");
								INTENT = MP_Complementos.INTENT_NOTARIOS;
								break;
						default: intent = new Intent(MP_Complementos.this, ActivityComplementoDonatarias.class);
								 intent.putExtra("NUEVO", "");
								 INTENT = MP_Complementos.INTENT_DONATARIAS;
								 break;
					}
				startActivityForResult(intent, INTENT);
				}
			});
			}
		}else{
			// No caller expects a result, so editors are opened plainly and nothing comes back
			// here.
			MIPERFIL = true;
			ListView lista = (ListView) findViewById(R.id.BaseList);
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch(position){
						case 0: startActivity(new Intent(MP_Complementos.this, ActivityComplementoDonatarias.class));
							break;
						case 1: startActivity(new Intent(MP_Complementos.this, ActivityComplementoImpuestos.class));
							break;
						case 2: startActivity(new Intent(MP_Complementos.this, ActivityComplementoLeyendas.class));
							break;
						case 3: startActivity(new Intent(MP_Complementos.this, ActivityComplementoNotarios.class));
							break;
					}
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu shows no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean regreso = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		// Consumed without any action.
		case R.id.action_add:
			break;
		default:
			regreso = super.onOptionsItemSelected(item);
		}
		return regreso;
	}
	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data){
		// Request codes are distinct, so at most one branch runs; on RESULT_OK, data must carry
		// extras.
		if (resultCode==RESULT_OK){
			if(requestCode == MP_Complementos.INTENT_DONATARIAS){
				Intent i = new Intent();
				// Tags and editor keys differ in places: the donatarias branch tags "DONATARIAS"
				// but reads the editor's "DONATARIA" key.
				i.putExtra("EXTRA", "DONATARIAS");
				i.putExtra("COMPLEMENTO", data.getExtras().getString("DONATARIA"));
				setResult(RESULT_OK, i);
				finish();
			}
			
			if(requestCode == MP_Complementos.INTENT_IMPUESTOS){
				Intent i = new Intent();
				i.putExtra("EXTRA", "IMPUESTO");
				i.putExtra("COMPLEMENTO", data.getExtras().getString("IMPUESTO"));
				setResult(RESULT_OK, i);
				finish();
			}
			
			if(requestCode == MP_Complementos.INTENT_LEYENDAS){
				Intent i = new Intent();
				i.putExtra("EXTRA", "LEYENDAS");
				i.putExtra("COMPLEMENTO", data.getExtras().getString("LEYENDAS"));
				setResult(RESULT_OK, i);
				finish();
			}
			
			if(requestCode == MP_Complementos.INTENT_NOTARIOS){
				Intent i = new Intent();
				i.putExtra("EXTRA", "NOTARIOS");
				i.putExtra("COMPLEMENTO", data.getExtras().getString("NOTARIOS"));
				setResult(RESULT_OK, i);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
