package mx.com.soltatix.iofacturo.actividades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Preferencias;

/**
 * Gemela en Activity de fragments.BaseListFragment: lista seccionada por alfabeto, con
 * selección múltiple en una barra contextual (menú idMenu) y recarga al deslizar hacia abajo.
 * La subclase pone su layout en onCreate, llama setLista y setMenu y lanza setData.
 */
public abstract class BaseListActivity extends Activity {
	
	ListView lista;
	int idLista,idMenu;
	// Layout de cada renglón
	int idViewRow=R.layout.item_comprobante;
	private String[] alfab;
	ActionMode mActionMode;
	SeparatedListAdapter separatedAdapter;
	
	Preferencias permisos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Los permisos existen antes de que la subclase lance setData
		permisos=new Preferencias(this);
	}
	
	/**
	 * Corre después del onCreate de la subclase, cuando ya existen su layout y la lista.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		final SwipeRefreshLayout swipeLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				accionRefresh(swipeLayout);
			}
		});
		swipeLayout.setColorSchemeResources(R.color.rojo, R.color.azul100,R.color.naranja100,R.color.verde400);
		
		lista.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}
			
			// Solo se recarga al deslizar cuando la lista está en su primer renglón
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem==0)
					swipeLayout.setEnabled(true);
				else swipeLayout.setEnabled(false);
				
			}
		});
	}
	
	private void alfabeto() {
		alfab=setAlfabeto();
	}
	
	public void setLista(int id){
		idLista=id;
	}
	
	public void setMenu(int id){
		idMenu=id;
	}
	
	public void setAdapter(ListAdapter adapter){
		separatedAdapter=(SeparatedListAdapter)adapter;
	}
	
	abstract void accionAgregar();
	abstract void getHeaderView(TextView header);
	abstract String getPattern();
	abstract String[] setAlfabeto();
	abstract List<String> setSplitByList();
	abstract void accionClickFila(Object element);
	abstract void accionRefresh(SwipeRefreshLayout layout);
	abstract View getRowView(ViewHolder holder,Object element);
	abstract List<List<String>> setUpQueryList();
	abstract void accionEnviar();
	abstract void accionBorrar();
	abstract void accionActivar();
	abstract void accionInactivar();
	abstract void accionTimbrar();
	abstract void setUP();
	abstract void accionCancelar();

	/**
	 * Para las subclases que no atienden action_add en su propio menú.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.action_add)
			accionAgregar();
		return super.onOptionsItemSelected(item);
	}
	
	
	public class HeaderAdapter extends ArrayAdapter<String>{

		public HeaderAdapter(Context context, int resource,
				ArrayList<String> objects) {
			super(context, resource, objects);
		}
		
		@Override
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView=(LinearLayout) getLayoutInflater().inflate(R.layout.list_header,new LinearLayout(BaseListActivity.this));
			((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position));
			getHeaderView((TextView) convertView.findViewById(R.id.text1));
			return convertView;	
		}	
	}
	
	
	public class SeparatedListAdapter extends BaseAdapter {

		private Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
		private ArrayAdapter<String> headers;
		private ArrayList<Object> mObjetos;
		private List<String> splitByList;
		private SparseBooleanArray mSelectedItemsIds;

		private final static int TYPE_SECTION_HEADER = 0;

		/**
		 * Acepta listas de Object o de DB_Object. Las secciones se arman después, con seccionaLista.
		 */
		public SeparatedListAdapter(ArrayList<?> objetos2) {
			
			headers = new HeaderAdapter(BaseListActivity.this,R.layout.list_header, new ArrayList<String>());
			mObjetos=new ArrayList<Object>(objetos2);
			mSelectedItemsIds=new SparseBooleanArray();
			alfabeto();
			splitByList=setSplitByList();
		}

		public void toggleSelection(int position) {
			selectView(position, !mSelectedItemsIds.get(position));
		}

		/**
		 * Mantiene iguales la selección del adaptador y la de la ListView.
		 */
		public void selectView(int position, boolean value) {
			if (value)
				mSelectedItemsIds.put(position, value);
			else
				mSelectedItemsIds.delete(position);
			lista.setItemChecked(position, value);
			
			notifyDataSetChanged();
		}

		public int getSelectedCount() {
			int cuenta = 0;
			for (int i = 0; i < getCount(); i++) {
				if (mSelectedItemsIds.get(i))
					cuenta++;
			}
			return cuenta;
		}

		public SparseBooleanArray getSelectedIds() {
			return mSelectedItemsIds;
		}
		
		public List<Object> getSelectedItems() {
			SparseBooleanArray sel=getSelectedIds();
			List<Object> objetos=new ArrayList<>();
			for (int i = 0; i < getCount(); i++) {
				if (sel.get(i))
					objetos.add(getItem(i));
			}
			return objetos;
		}

		public void clearSelected() {
			lista.clearChoices();
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		public boolean hasCheckedItems() {
			return getSelectedCount() > 0;
		}

		public void addSection(String section, Adapter adapter) {
			headers.add(section);
			sections.put(section, adapter);
		}

		/**
		 * Cada sección ocupa un renglón de encabezado más los suyos.
		 */
		public int getCount() {
			int total = 0;
			for (Adapter adapter : sections.values())
				total += adapter.getCount() + 1;
			return total;
		}

		@Override
		public int getViewTypeCount() {
			int total = 1;
			for (Adapter adapter : sections.values())
				total += adapter.getViewTypeCount();
			return total;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 1;
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return TYPE_SECTION_HEADER;
				if (position < size)
					return type + adapter.getItemViewType(position - 1);

				position -= size;
				type += adapter.getViewTypeCount();
			}
			return -1;
		}

		/**
		 * La posición 0 de cada sección es su título, no un objeto.
		 */
		public Object getItem(int position) {
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return section;
				if (position < size)
					return adapter.getItem(position - 1);

				position -= size;
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		/**
		 * pos es la posición en toda la lista; con ella trabajan los listeners y la selección.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			final int pos = position;
			int sectionnum = 0;
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return headers.getView(sectionnum, convertView, parent);
				if (position < size) {
					View view = adapter.getView(position - 1, convertView, parent);
					
					final ViewHolder holder = (ViewHolder) view.getTag();
					// Las casillas solo se ven cuando hay algún renglón seleccionado
					holder.box.setVisibility(hasCheckedItems() ? View.VISIBLE : View.GONE);
					holder.box.setChecked(mSelectedItemsIds.get(pos));
					holder.box.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onRowClick(pos, getItem(pos));
						}
					});
					view.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// Una pulsación larga descarta la selección anterior y abre la barra
							// contextual
							mSelectedItemsIds = new SparseBooleanArray();
							mActionMode = startActionMode(new ActionBarCallBack());
							separatedAdapter.toggleSelection(pos);
							return true;
						}
					});
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onRowClick(pos, getItem(pos));
						}
					});
					return view;
				}

				position -= size;
				sectionnum++;
			}
			return null;
		}

		/**
		 * Arma las secciones: cada letra de alfab menos la última junta los objetos cuya clave,
		 * en mayúsculas, es esa letra; la última junta los que no cumplen getPattern(). Las
		 * secciones vacías no se agregan.
		 */
		public void seccionaLista() {
			sections = new LinkedHashMap<String, Adapter>();
			headers = new HeaderAdapter(BaseListActivity.this,R.layout.list_header, new ArrayList<String>());
			for (int secciones = 0; secciones < alfab.length; secciones++) {
				ArrayList<Object> objetosXseccion = new ArrayList<Object>();
				for (int elemento = 0; elemento < splitByList.size(); elemento++) {
					if (secciones == alfab.length - 1) {
						if (!Pattern.matches(getPattern(),
								splitByList.get(elemento))) {
							objetosXseccion.add(mObjetos.get(elemento));
						}
					} else {
						if ((splitByList.get(elemento).toUpperCase(getResources().getConfiguration().locale)).equals(alfab[secciones])) {
							objetosXseccion.add(mObjetos.get(elemento));
						}
					}
				}
				if (objetosXseccion.size() != 0) {
					AdapterBaseList listadapter;
					listadapter = new AdapterBaseList(BaseListActivity.this,objetosXseccion);
					addSection(alfab[secciones], listadapter);
				}
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Con la barra contextual abierta, tocar un renglón lo selecciona en vez de abrirlo.
		 */
		private void onRowClick(int position, Object objeto) {
			if (mActionMode != null) 
				separatedAdapter.toggleSelection(position);
			else {
				accionClickFila(objeto);
			}
		}

	}
	
	
	class ActionBarCallBack implements ActionMode.Callback {
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}
	}


	public class AdapterBaseList extends BaseAdapter {

		private Activity context;
		private ArrayList<Object> mObjetos;
		
		public AdapterBaseList(Context context, ArrayList<Object> objetos) {
			this.context = (Activity) context;
			mObjetos = objetos;
		}

		public int getCount() {
			return mObjetos.size();
		}

		public Object getItem(int position) {
			return mObjetos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Solo se infla y se enlaza una vista nueva; la subclase llena el renglón cada vez.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			if (view == null) {
				final LayoutInflater inflater = context.getLayoutInflater();
				view = (LinearLayout) inflater.inflate(idViewRow, new LinearLayout(context));

				final ViewHolder holder = new ViewHolder();
				holder.box = (CheckBox) view.findViewById(R.id.VentaPublico);

				holder.title = (TextView) view.findViewById(R.id.textView1);
				holder.subtitle1 = (TextView) view.findViewById(R.id.Emisor_RFC);
				holder.subtitle2 = (TextView) view.findViewById(R.id.Emisor_Nombre);
				holder.icon = (ImageView) view.findViewById(R.id.ImageView01);
				holder.status = (TextView) view.findViewById(R.id.Emisor_Dir1);
				holder.divider = view.findViewById(R.id.View1);
				holder.view = view;

				view.setTag(holder);
			}

			final ViewHolder holder = (ViewHolder) view.getTag();

			getRowView(holder, getItem(position));
	
			return view;
		}

	}

	static class ViewHolder {
		CheckBox box;
		TextView title;
		TextView subtitle1;
		TextView subtitle2;
		TextView status;
		ImageView icon;
		View divider;
		View view;
	}

	/**
	 * Corre setUP de la subclase fuera del hilo principal. Si falla no se enlaza nada y la lista
	 * queda como estaba.
	 */
	public class setData extends AsyncTask<String, Void, Void> {
		boolean exito=true;
		
		@Override
		protected void onPreExecute() {
			lista=(ListView)findViewById(idLista);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			try {
				setUP();
			} catch (Exception e) {
				exito=false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(exito){
			lista.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			// Selección múltiple: al crearse la barra contextual se infla el menú idMenu de la
			// subclase; al destruirse se limpia la selección.
			lista.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					mActionMode = null;
					separatedAdapter.clearSelected();
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					mActionMode = mode;
					getMenuInflater().inflate(idMenu, menu);
					return true;
				}

				@Override
				public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
					// Borrar espera la respuesta del diálogo; las demás acciones terminan la barra
					// de inmediato.
					boolean activo=true;
					switch (item.getItemId()) {
					case R.id.action_borrar:
						
						 new AlertDialog.Builder(BaseListActivity.this)
							.setTitle("Borrar elementos")
							.setMessage("¿Seguro que desea borrar los elementos seleccionados de forma permanente?")
							.setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) { 
									accionBorrar();
									mode.finish();
								}
							 })
							.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) { 
									mode.finish();
								}
							 })
							.setIcon(R.drawable.ic_launcher_2)
							 .show();
						break;
					case R.id.action_activar:
						accionActivar();
						mode.finish();
						break;
					case R.id.action_inactivar:
						accionInactivar();
						mode.finish();
						break;
					case R.id.action_enviarcomprobantes:
						accionEnviar();
						mode.finish();
						break;
					case R.id.action_timbrarcomprobantes:
						accionTimbrar();
						mode.finish();
						break;	
					default:
						mode.finish();
						activo=false;
					}
					return activo;
				}

				@Override
				public void onItemCheckedStateChanged(ActionMode mode,
						int position, long id, boolean checked) {
					// El título muestra cuántos renglones están marcados
					mode.setTitle(""+lista.getCheckedItemCount());
				}
			});
			
			lista.setAdapter(separatedAdapter);
			
			// La cuenta incluye los encabezados: el mensaje sale solo cuando no hay secciones
			if(lista.getAdapter().getCount()==0)
				((TextView)findViewById(R.id.mensaje)).setVisibility(View.VISIBLE);
			else ((TextView)findViewById(R.id.mensaje)).setVisibility(View.GONE);
		}
			super.onPostExecute(result);
		}
	}
	
}
