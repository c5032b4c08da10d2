/*
 * Edits fiscal legends in one of two modes, chosen from the launching intent's extras. In profile
 * mode, the stored legend is read from the database as record 1, shown in the three text fields
 * and saved back on confirm. In list mode, the add buttons build up a list of legends, which may
 * start from a JSON "LEYENDA" extra, and the list goes back to the caller as JSON under
 * "LEYENDAS". The legend in field l also gives the default text for each new entry. MIPERFIL
 * decides which path the confirm button takes.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.Leyenda;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.NuevoComprobante.ViewHolderComplementos;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.LeyendaF;
import mx.com.soltatix.iofacturo.database.types.LeyendasFisc;

public class ActivityComplementoLeyendas extends Activity {
	/**
	 * These three inputs feed both the profile save and each new list entry; valida checks them
	 * before an entry is added.
	 */
	EditText dispo, norma, texto;
	/**
	 * Filled from record 1 by db.read. In list mode its values are written back into the inputs
	 * after each addition, so each new entry starts from the stored legend.
	 */
	LeyendaF l;
	ListView lista;
	/**
	 * Entries shown in the list and returned to the caller. The adapter holds this same list
	 * object, so removals made through its delete dialog change it directly.
	 */
	List<LeyendaF> leyendas;
	LinearLayout datos;
	ImageButton imgAgregar;
	Button btnAgregar;
	LeyendasFisc leyendasFisc;
	/**
	 * True means profile mode (save to the database); false means list mode (return JSON to the
	 * caller).
	 */
	boolean MIPERFIL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final DB_Handler db;
		setContentView(R.layout.activity_complemento_leyendas);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		dispo = (EditText) findViewById(R.id.disposicion);
		norma = (EditText) findViewById(R.id.norma);
		texto = (EditText) findViewById(R.id.texto);
		datos = (LinearLayout) findViewById(R.id.datosLeyenda);
		lista = (ListView) findViewById(R.id.listaLeyendas);
		imgAgregar = (ImageButton) findViewById(R.id.agregarLeyenda);
		btnAgregar = (Button) findViewById(R.id.btnAgregarLeyenda);
		leyendasFisc = new LeyendasFisc();
		leyendas = new ArrayList<LeyendaF>();
		db = new DB_Handler(this);
		Bundle extras = getIntent().getExtras();
		l = new LeyendaF();
		
		// A "NUEVO" key selects list mode and hides the input form. Any other extras, or none,
		// load record 1 into the form and hide the list controls.
		if(extras!=null){
			if(extras.containsKey("NUEVO")){
				MIPERFIL=false;
				datos.setVisibility(View.GONE);
			}
			else{
				MIPERFIL=true;
				db.read(1, l);
				dispo.setText(l.getDisposicionFiscal());
				norma.setText(l.getNorma());
				texto.setText(l.getTextoLeyenda());
				lista.setVisibility(View.GONE);
				imgAgregar.setVisibility(View.GONE);
				btnAgregar.setVisibility(View.GONE);
			}
		}else{
			//si no viene de extra  es para modificar el perfil
			MIPERFIL=true;
			db.read(1,l);
			dispo.setText(l.getDisposicionFiscal());
			norma.setText(l.getNorma());
			texto.setText(l.getTextoLeyenda());
			lista.setVisibility(View.GONE);
			imgAgregar.setVisibility(View.GONE);
			btnAgregar.setVisibility(View.GONE);
		}
		
		// This runs after the first block, so "EDITAR" overrides it. If the intent had no "NUEVO"
		// key, record 1 is already in the form, and this block switches to list mode and hides
		// that form again.
		if(extras!=null){
			if(extras.containsKey("EDITAR")){
				MIPERFIL=false;
				Gson gson =  new Gson();
				lista.setVisibility(View.VISIBLE);
				imgAgregar.setVisibility(View.VISIBLE);
				btnAgregar.setVisibility(View.VISIBLE);
				datos.setVisibility(View.GONE);
				// Each parsed legend is copied field by field into a new LeyendaF, because the
				// list holds that type.
				leyendasFisc = gson.fromJson(extras.getString("LEYENDA"),LeyendasFisc.class ); 
				for(int i=0; i<leyendasFisc.getLeyenda().size(); i++){
					LeyendaF ley  = new LeyendaF();
					ley.setNorma(leyendasFisc.getLeyenda().get(i).getNorma());
					ley.setTextoLeyenda(leyendasFisc.getLeyenda().get(i).getTextoLeyenda());
					ley.setDisposicionFiscal(leyendasFisc.getLeyenda().get(i).getDisposicionFiscal());
					leyendas.add(ley);
				}
				lista.setAdapter(new AdapterLeyendas(this,leyendas));
				// The list height is recomputed after every new adapter so that all rows show.
				setListViewHeightBasedOnChildren(lista);
			}
		}
		
		((Button)findViewById(R.id.button1)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (MIPERFIL){
					// The edited text is copied into l, the object filled from record 1, before
					// db.save writes it.
					l.setDisposicionFiscal(dispo.getText().toString());
					l.setNorma(norma.getText().toString());
					l.setTextoLeyenda(texto.getText().toString());
					db.save(l);
					Toast.makeText(ActivityComplementoLeyendas.this, "Guardado", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Gson  gson = new Gson();
					// This copy compiles because LeyendaF is a subtype of Leyenda. In "EDITAR"
					// mode leyendasFisc is the object parsed from the extra; otherwise it is a
					// fresh instance.
					leyendasFisc.setLeyenda(new ArrayList<Leyenda>(leyendas));
					setResult(Activity.RESULT_OK, new Intent().putExtra("LEYENDAS",gson.toJson(leyendasFisc)));
					finish();
				}
			}
		});
		
		imgAgregar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the form and re-reads record 1, so the fields start from the stored legend
				// and any earlier typing is replaced.
				datos.setVisibility(View.VISIBLE);
				db.read(1, l);
				dispo.setText(l.getDisposicionFiscal());
				norma.setText(l.getNorma());
				texto.setText(l.getTextoLeyenda());
			}
		});
		
		btnAgregar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Invalid input leaves the form open, with error marks from valida.
				if(valida()){
					LeyendaF ley  = new LeyendaF();
					ley.setDisposicionFiscal(dispo.getText().toString());
					ley.setNorma(norma.getText().toString());
					ley.setTextoLeyenda(texto.getText().toString());
					leyendas.add(ley);
					// Resets the inputs to the stored legend's text, ready for the next addition.
					dispo.setText(l.getDisposicionFiscal());
					norma.setText(l.getNorma());
					texto.setText(l.getTextoLeyenda());
					datos.setVisibility(View.GONE);
					// A new adapter is set over the same list rather than notifying the old one,
					// and the height is recomputed afterwards.
					lista.setAdapter(new AdapterLeyendas(ActivityComplementoLeyendas.this,leyendas));
					setListViewHeightBasedOnChildren(lista);
				}
			}
		});
	}
	
	/**
	 * Sets the ListView's height to the sum of its rows so that it does not scroll on its own
	 * inside a scrolling parent. Every row is inflated and measured with an unspecified size. The
	 * height is the sum of the rows plus one divider between each pair. For example, 3 rows of
	 * 48px with a 1px divider give 146px. With zero rows there are no dividers, so the height
	 * is zero.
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
            // Each row is built detached from the list, so it is given explicit layout params
            // before it is measured.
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
	 * Checks all three fields without stopping at the first failure, so each empty field gets its
	 * own error. Old errors are cleared first, so fields that are now filled lose their marks.
	 * Only an exact empty string fails; whitespace passes.
	 */
	private boolean valida() {
		boolean exito =  true;
		dispo.setError(null);
		norma.setError(null);
		texto.setError(null);
		if(dispo.getText().toString().equals("")){
			dispo.setError("Este campo es obligatorio");
			exito = false;
		}
		if(norma.getText().toString().equals("")){
			norma.setError("Este campo es obligatorio");
			exito = false;
		}
		if(texto.getText().toString().equals("")){
			texto.setError("Este campo es obligatorio");
			exito = false;
		}
		return exito;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			// The up button sends a back key press, down then up, so it leaves the screen the same
			// way as the back key; this path never calls setResult.
			this.dispatchKeyEvent ( new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK) );
	        this.dispatchKeyEvent ( new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	        break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}



	/**
	 * Adapter over the activity's legend list. Each row shows only the legend text and a remove
	 * icon.
	 */
	public class AdapterLeyendas extends BaseAdapter{
		private Activity context;
		private List<LeyendaF> mObjetos;
		public AdapterLeyendas(Context context, List<LeyendaF> complementos){
			// The cast needs an Activity, whose layout inflater getView uses.
			this.context =  (Activity) context;
			this.mObjetos =  complementos;
		}
		@Override
		public int getCount() {
			return mObjetos.size();
		}

		@Override
		public LeyendaF getItem(int posicion) {
			return mObjetos.get(posicion);
		}

		@Override
		public long getItemId(int posicion) {
			// The position doubles as the row id.
			return posicion;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				// When a root is given, inflate attaches the row to a new LinearLayout and returns
				// that wrapper, which is what the cast receives.
				view = (LinearLayout) inflater.inflate(R.layout.row_complemento,
						new LinearLayout(context));
				ViewHolderComplementos holder = new ViewHolderComplementos();
				holder.texto = (TextView) view.findViewById(R.id.texto);
				holder.quitar =  (ImageView) view.findViewById(R.id.quitar);
				holder.position = position;
				view.setTag(holder);
			}
			// New and recycled views are both rebound here: the text from the item, and a new
			// remove listener for this position.
			ViewHolderComplementos holderInit = (ViewHolderComplementos) view.getTag();
			final LeyendaF c = getItem(position);
			holderInit.texto.setText(c.getTextoLeyenda());
			holderInit.quitar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(ActivityComplementoLeyendas.this)
					  .setTitle("Borrar leyenda")
					  .setMessage("¿Seguro que desea borrar la leyenda?")
					  .setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) { 
					    	  // Removes by the position captured when this row was bound, then
					    	  // refreshes this adapter and resizes the list, found by its id.
					    	  leyendas.remove(position);
					    	  notifyDataSetChanged();
					    	  setListViewHeightBasedOnChildren((ListView) findViewById(R.id.listaLeyendas));
					      }
					   })
					  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) { 
					        
					      }
					   })
					  .setIcon(R.drawable.ic_launcher_2)
					  .show();
				}
			});
			return view;
		}

	}
}
