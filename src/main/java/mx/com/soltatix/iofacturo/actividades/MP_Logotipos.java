/*
 * List of stored logos, sorted by name and grouped under letter sections through the
 * BaseListActivity hooks implemented here. setUP reads every Logotipo from the local database into
 * the logotipos field. setUpQueryList and setSplitByList then read that field, so setUP has to run
 * before them. The screen has two modes. Opened normally, tapping a row edits that logo in
 * NuevoLogo. Opened for a result by MP_Representacion, tapping a row returns that logo and closes.
 * Delete, activate and deactivate change the database first, then sync with the web service on a
 * background thread and rebuild the list with new setData().execute("").
 */
package mx.com.soltatix.iofacturo.actividades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class MP_Logotipos extends BaseListActivity {
	
	/**
	 * Sorted by name in setUP; row order and section letters are both derived from this order.
	 */
	List<DB_Object> logotipos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_listas);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The contextual menu depends on the caller. MP_Representacion gets the empty menu, and no
		// caller at all gets context_cert. Any other caller sets no menu here.
		setLista(R.id.BaseList);
		if(getCallingActivity()!=null){
			if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.MP_Representacion"))
				setMenu(R.menu.context_vacio);
		}else{
			setMenu(R.menu.context_cert);
		}
		
		// Row layout the base adapter inflates for every logo.
		idViewRow = R.layout.item_logo;
		new setData().execute("");				
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sucursales, menu);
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
			startActivityForResult(new Intent(MP_Logotipos.this,NuevoLogo.class),0);			
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	@Override
	void setUP() {
		logotipos = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(MP_Logotipos.this);
		logotipos.add( new Logotipo());
		db.readAll(logotipos);
		// compareTo is case-sensitive. For example, "Zeta" sorts before "alfa", and "Ñandu" sorts
		// after both.
		Collections.sort(logotipos, new Comparator<DB_Object>() {
		    @Override
		    public int compare(DB_Object left, DB_Object right) {
		        return ((Logotipo)left).getNombre().compareTo(((Logotipo)right).getNombre());
		    }
		});
		// The adapter receives its own copy of the list, so later changes to logotipos do not
		// alter it; seccionaLista then splits the copy into sections.
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<DB_Object>(logotipos));
		((SeparatedListAdapter) adapter).seccionaLista();
		setAdapter(adapter);
	}

	@Override
	String getPattern() {
		// Matches one letter, Ñ/ñ included; this pattern pairs with the alphabet below, whose last
		// entry is #.
		return "[a-zA-ZÑñ]";
	}

	@Override
	String[] setAlfabeto() {
		// Index order follows the Spanish alphabet, with Ñ between N and O and # last.
		String[] array = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K", "L", "M", "N", "Ñ", "O", "P","Q", "R", "S", "T", "U", "V", "W", "X", "Y","Z","#" };
		return array;
	}

	@Override
	List<List<String>> setUpQueryList() {
		List<String> queryList1 = new ArrayList<String>();
		List<String> queryList2 = new ArrayList<String>();
		List<String> queryList3 = new ArrayList<String>();
		List<String> queryList4 = new ArrayList<String>();
		for(DB_Object cliente:logotipos){
			queryList1.add(((Logotipo)cliente).getNombre());
			queryList2.add(((Logotipo)cliente).getExtension());
			queryList3.add(((Logotipo)cliente).getExtension());
			queryList4.add(((Logotipo)cliente).getActivo()?"Activo":"No Activo");
		}
		List<List<String>> listas = new ArrayList<List<String>>();
		listas.add(queryList1);
		listas.add(queryList2);
		listas.add(queryList3);
		listas.add(queryList4);
		return listas;
	}

	@Override
	List<String> setSplitByList() {
		List<String> lista = new ArrayList<String>();
		// An empty list gives an empty result. Each name needs at least one character for
		// substring(0, 1).
		if(logotipos.size()>0){
			for(int i=0;i<logotipos.size();i++)
				lista.add(((Logotipo)logotipos.get(i)).getNombre().substring(0, 1));
		}
		return lista;
	}


	@Override
	View getRowView(ViewHolder holder, final Object objeto) {
		try{
			final ImageView imagen = (ImageView) holder.view.findViewById(R.id.imageView1);
			// Carga y reduce el logotipo en segundo plano
			Thread t = new Thread(){
		        public void run(){
		        	try{
						// Shrinks the image so its longer side is at most 500 pixels, keeping the
						// aspect ratio. For example, 1000x400 gives ratios 2.0 and 0.8, so the
						// factor is 1/2.0 = 0.5 and the result is 500x200.
						int maximo = 500;
						final String rutaLogo = ((Logotipo)objeto).getUri();
						
						// If the file cannot be decoded, decodeFile returns null and the next line
						// throws. That exception and OutOfMemoryError are caught below, so the
						// image view is left untouched for this row only.
						Bitmap bmp  = BitmapFactory.decodeFile(rutaLogo);
						
						if(bmp.getWidth()>maximo || bmp.getHeight()>maximo){
							float porcentaje;
							float anchoSuperior = (float) bmp.getWidth()/maximo;
							float altoSuperior = (float) bmp.getHeight()/maximo;
							if(anchoSuperior>altoSuperior)
								porcentaje = 1f / anchoSuperior;
							else
								porcentaje = 1f / altoSuperior;
							// With filter set to false, scaling uses nearest-neighbour sampling.
							bmp = Bitmap.createScaledBitmap(bmp,(int) (bmp.getWidth() * porcentaje), (int) (bmp.getHeight() * porcentaje), false);
						}
						final Bitmap bmp2 = bmp;
						runOnUiThread(new Runnable(){
				    		@Override
							public void run(){
								imagen.setImageBitmap(bmp2);
				    		}
						});
					}catch(Exception | OutOfMemoryError e){e.printStackTrace();}
		        }
			};
			t.start();
			holder.title.setText("" + ((Logotipo)objeto).getNombre());
			holder.subtitle1.setText(""
					+ ((Logotipo)objeto).getExtension());
			holder.subtitle2.setText("");
			holder.icon
			.setVisibility(View.GONE);
			holder.status
			.setVisibility(View.GONE);
			holder.divider
			.setVisibility(View.GONE);			
		}catch(Exception e){e.printStackTrace();}	
		
		return null;
	}


	@Override
	void getHeaderView(TextView header) {}

	@Override
	void accionClickFila(Object objeto) {
		// With no caller, a tap opens the editor for this logo, and onActivityResult reloads the
		// list on RESULT_OK. From MP_Representacion, the tapped logo is returned under the extra
		// LOGO. Any other caller gets no action.
		if(getCallingActivity()==null){
			Intent intent = new Intent(MP_Logotipos.this,NuevoLogo.class);
			intent.putExtra("LOGO", (Logotipo)objeto);
			startActivityForResult(intent,0);
			
		}else{
			if(getCallingActivity().getClassName().equals("mx.com.soltatix.iofacturo.actividades.MP_Representacion")){
				setResult(RESULT_OK,(new Intent()).putExtra("LOGO", (Logotipo)objeto));
				finish();
			}
		}
	}

	@Override
	void accionBorrar() {
		DB_Handler db = new DB_Handler(MP_Logotipos.this);
		// Only the rows marked as selected in the adapter are affected.
		final List<Object> sucursales = separatedAdapter.getSelectedItems();
		for(Object object: sucursales){
			// Se relee el logotipo: la lista pudo cargarse antes de que el alta le diera su id remoto
			db.read(((Logotipo)object).getId(), (Logotipo)object);
			db.delete((Logotipo)object);
			// Removes the stored image file as well; File.delete just returns false if the file is
			// already gone.
			new File(((Logotipo)object).getUri()).delete();
		}
		// The server sync and the list reload run after every local delete is done.
		Thread t = new Thread(){
	        public void run(){
	        	if(Conexion.estaConectadoMensaje(MP_Logotipos.this))
					ManejadorWS.eliminarLogotipos(MP_Logotipos.this);
	        	try{
			    	new setData().execute("");						
				}catch(Exception e){}
	        }
		};
		t.setDaemon(true);
		t.start();
	}

	@Override
	void accionEnviar() {}

	@Override
	void accionCancelar() {}

	@Override
	void accionActivar() {
		DB_Handler db = new DB_Handler(MP_Logotipos.this);
		final List<Object> sucursales= separatedAdapter.getSelectedItems();
		for(Object objeto:sucursales){
			if(objeto.equals((Logotipo)objeto)){
				// Se relee el logotipo: la lista pudo cargarse antes de que el alta le diera su id remoto
				db.read(((Logotipo)objeto).getId(), (Logotipo)objeto);
				((Logotipo)objeto).setActivo(true);
				// Each logo is saved locally; actualizarLogotipos then sends the changes when a
				// connection exists.
				db.save((Logotipo)objeto);
			}
		}
		Thread t = new Thread(){
	        public void run(){
	        	if(Conexion.estaConectadoMensaje(MP_Logotipos.this))
					ManejadorWS.actualizarLogotipos(MP_Logotipos.this);
	        	try{
			    	new setData().execute("");						
				}catch(Exception e){}
	        }
		};
		t.setDaemon(true);
		t.start();
	}

	@Override
	void accionTimbrar() {}

	@Override
	void accionInactivar() {
		DB_Handler db = new DB_Handler(MP_Logotipos.this);
		final List<Object> sucursales = separatedAdapter.getSelectedItems();
		for(Object objeto:sucursales){
			if(objeto.equals((Logotipo)objeto)){
				// Se relee el logotipo: la lista pudo cargarse antes de que el alta le diera su id remoto
				db.read(((Logotipo)objeto).getId(), (Logotipo)objeto);
				((Logotipo)objeto).setActivo(false);
				db.save((Logotipo)objeto);
			}
		}
		Thread t = new Thread(){
	        public void run(){
	        	if(Conexion.estaConectadoMensaje(MP_Logotipos.this))
					ManejadorWS.actualizarLogotipos(MP_Logotipos.this);
	        	try{
			    	new setData().execute("");						
				}catch(Exception e){}
	        }
		};
		t.setDaemon(true);
		t.start();
	}

	@Override
	void accionRefresh(final SwipeRefreshLayout sl) {
		Thread t = new Thread(){
	        public void run(){
	        	if(Conexion.estaConectadoMensaje(MP_Logotipos.this))
					ManejadorWS.sincronizarLogotipos(MP_Logotipos.this);
	        	try{
						runOnUiThread(new Runnable(){
				    		@Override
							public void run(){
								sl.setRefreshing(false);
			    				new setData().execute("");
				    		}
						});
						
				}catch(Exception e){}
	        }
		};
		t.setDaemon(true);
		t.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only RESULT_OK from NuevoLogo reloads the list; a cancelled editor leaves it unchanged.
		if (resultCode==RESULT_OK)
			new setData().execute("");	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	void accionAgregar() {		
		// Same action as the add item in the options menu.
		startActivityForResult(new Intent(MP_Logotipos.this,NuevoLogo.class),0);			
	}

}
