/*
 * Edits printed-invoice settings (RepImpresa) per branch. A spinner lists a built-in Matriz entry
 * followed by every stored Sucursal, and picking one loads that branch's RepImpresa and its
 * Logotipo. The logo is picked by opening MP_Logotipos for a result with request code 1. The
 * digits spinner writes straight into rep. The fields sucursal, rep and logotipo describe the
 * current selection, and changes stay in memory until the save button stores them.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class MP_Representacion extends Activity {
	private static final String[] nombres={"Default","Awesomenismo","Cubismo","Art Deco","Minimalista"};
	
	List<DB_Object> sucursales;
	Sucursal sucursal;
	Logotipo logotipo;
	int formato;	
	int digitos;		
	RepImpresa rep;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.representacion_impresa);
		getActionBar().setDisplayHomeAsUpEnabled(true);		
		// Matriz is never read from the database and points at RepImpresa 1. The save button
		// treats a sucursal whose getId() is -1 as this entry.
		sucursal = new Sucursal();
		sucursal.setNombre("Matriz");
		sucursal.setActivo(true);
		sucursal.setIdRep(1);
		
		rep = new RepImpresa();
		sucursales = new ArrayList<DB_Object>();
		sucursales.add((new Sucursal()));
		DB_Handler db = new DB_Handler(MP_Representacion.this);
		db.readAll(sucursales);
		// Inserted at index 0 after readAll, so spinner position 0 is Matriz and every spinner
		// position matches an index in sucursales.
		sucursales.add(0, sucursal);	
		
		// The initial state is Matriz's record, id 1. An idLogo of -1 means no logo is assigned,
		// and the label then asks for one.
		db.read(1,rep);
		logotipo = new Logotipo();
		if(rep.getIdLogo()!=-1)
			db.read(rep.getIdLogo(),logotipo);
		if(logotipo.getId()!=-1)
			((TextView)findViewById(R.id.logotipo)).setText(logotipo.getNombre());
		else
			((TextView)findViewById(R.id.logotipo)).setText("Seleccione un Logotipo...");
		
		ArrayList<String> Sucursales = new ArrayList<String>();
		for (int i=0; i<sucursales.size(); i++)
			Sucursales.add(((Sucursal)sucursales.get(i)).getNombre());		
		((Spinner)findViewById(R.id.sucursal)).setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,Sucursales));
		
		((Spinner)findViewById(R.id.sucursal)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Android also calls this once for the initial selection, so Matriz is reloaded on
				// start. A branch whose idRep is -1 starts from a blank RepImpresa.
				sucursal = (Sucursal)sucursales.get(arg2);
				rep = new RepImpresa();
				DB_Handler db = new DB_Handler(MP_Representacion.this);
				if(sucursal.getIdRep()!=-1)
					db.read(sucursal.getIdRep(),rep);
				logotipo = new Logotipo();
				if(rep.getIdLogo()!=-1)
					db.read(rep.getIdLogo(),logotipo);
				if(logotipo.getId()!=-1)
					((TextView)findViewById(R.id.logotipo)).setText(logotipo.getNombre());
				else
					((TextView)findViewById(R.id.logotipo)).setText("Seleccione un Logotipo...");
				((Spinner)findViewById(R.id.digitos)).setSelection(rep.getDigRi());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		
		((Spinner)findViewById(R.id.digitos)).setSelection(rep.getDigRi());		
				
		((TextView)findViewById(R.id.logotipo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MP_Representacion.this,MP_Logotipos.class);
				// With request code 1, MP_Logotipos sees this activity as its caller and returns
				// the tapped logo.
				startActivityForResult(i, 1);
			}
		});
		
				
		((Spinner)findViewById(R.id.digitos)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// The digit setting is stored as the spinner position, so
				// setSelection(rep.getDigRi()) restores it directly.
				rep.setDigRi(arg2);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		
		((Button)findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is captured before saving. If it differs afterward, the save assigned rep
				// a new id that must be linked to the branch; an unchanged id needs no branch
				// update.
				final int idRep = rep.getId();
				DB_Handler db = new DB_Handler(MP_Representacion.this);
				db.save(rep);
				// A stored branch is re-saved only when the link changed. For Matriz, a chosen
				// logo is marked as matriz and logos are pushed to the server; without a logo,
				// only rep is saved.
				if(sucursal.getId()!=-1){
					if(idRep!=rep.getId()){
						sucursal.setIdRep(rep.getId());
						db.save(sucursal);
					}
				}else if(logotipo.getId()!=-1){
					logotipo.setMatriz(true);
					db.save(logotipo);
					Thread t = new Thread(){					
						@Override
 	        	    	public void run() {
							if(Conexion.estaConectadoMensaje(MP_Representacion.this))
								ManejadorWS.actualizarLogotipos(MP_Representacion.this);
	            		}
					};
					t.setDaemon(true);
					t.start();
				}
				Toast.makeText(MP_Representacion.this, "Guardado", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		case android.R.id.home:
			KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		    dispatchKeyEvent(backKey);
		    KeyEvent backKey2 = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
		    dispatchKeyEvent(backKey2);
			retValue = true;
			break;
		case R.id.action_add:
			startActivityForResult(new Intent(MP_Representacion.this,NuevoLogo.class),0);			
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Request 0 expects a SUCURSAL extra and reloads exactly as a spinner pick does. Request 1
		// takes the picked logo, and request 2 sets the style from FORMATO.
		if (resultCode == RESULT_OK) {
			if(requestCode==0){	
				sucursal = (Sucursal) data.getExtras().getSerializable("SUCURSAL");
				rep = new RepImpresa();
				DB_Handler db = new DB_Handler(MP_Representacion.this);
				if(sucursal.getIdRep()!=-1)
					db.read(sucursal.getIdRep(),rep);
				logotipo = new Logotipo();
				if(rep.getIdLogo()!=-1)
					db.read(rep.getIdLogo(),logotipo);
				if(logotipo.getId()!=-1)
					((TextView)findViewById(R.id.logotipo)).setText(logotipo.getNombre());
				else
					((TextView)findViewById(R.id.logotipo)).setText("Seleccione un Logotipo...");
				((Spinner)findViewById(R.id.digitos)).setSelection(rep.getDigRi());				
			}
			
			if(requestCode==1){
				logotipo = (Logotipo)data.getExtras().getSerializable("LOGO");
				// Only rep in memory changes here; nothing is stored until the save button is
				// pressed.
				rep.setIdLogo(logotipo.getId());
				((TextView)findViewById(R.id.logotipo)).setText(logotipo.getNombre());
			}
			if(requestCode==2){
				int formato = data.getExtras().getInt("FORMATO");
				rep.setEstilo(formato);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
