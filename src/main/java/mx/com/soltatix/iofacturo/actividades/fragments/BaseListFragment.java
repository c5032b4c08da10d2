/*
 * Shows an alphabetically sectioned, searchable list with swipe-to-refresh and multi-row
 * selection, and leaves data loading, row rendering and the row actions to subclass hooks. Each
 * load runs setData, which finds the ListView by idLista, calls setUP on a background thread, then
 * wires the modal multi-choice listener and installs separatedAdapter. SeparatedListAdapter holds
 * the full object list plus parallel key and query lists. filter and seccionaLista rebuild one
 * AdapterBaseList per non-empty alphabet entry, and AdapterBaseList asks getRowView to fill each
 * row. Selections are keyed by position in the flattened list, headers included, and the current
 * ActionMode is shared with the host DrawerActivity through updateActionMode.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.control.Preferencias;

public abstract class BaseListFragment extends Fragment {
	
	/**
	 * Assigned by setData.onPreExecute from idLista, so setLista must be called before the first
	 * load.
	 */
	ListView lista;
	/**
	 * Layout id of the ListView, and the menu resource inflated into the contextual action bar;
	 * both come from the setters below.
	 */
	int idLista,idMenu;
	/**
	 * Section titles from setAlfabeto, filled when a SeparatedListAdapter is constructed; the last
	 * entry is the catch-all section in seccionaLista.
	 */
	private String[] alfab;
	SearchView searchView;
	/**
	 * Current contextual action mode; while it is non-null, row clicks toggle selection instead of
	 * calling accionClickFila.
	 */
	ActionMode mActionMode;
	AbsListView.MultiChoiceModeListener mActionMode2;
	SeparatedListAdapter separatedAdapter;
	
	AdapterBaseList adapterBase;
	Preferencias permisos;
	
	@Override
	public void onStart() {
		// Reloads the list each time the fragment starts.
		new setData().execute("");
		super.onStart();
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		permisos=new Preferencias(getActivity());
		setHasOptionsMenu(true);
		// execute runs onPreExecute synchronously on this thread, so lista is already assigned
		// when the scroll listener is attached below.
		new setData().execute("");
		
		final SwipeRefreshLayout swipeLayout=(SwipeRefreshLayout)getView().findViewById(R.id.swipe_container);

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
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh works only while the first row is at the top; otherwise a
				// downward gesture scrolls the list. Example: with row 5 first visible, the swipe
				// layout is disabled.
				if(firstVisibleItem==0)
					swipeLayout.setEnabled(true);
				else swipeLayout.setEnabled(false);
				
			}
		});
		
	}

	@Override
	public void onDetach() {
		// Ends any open selection mode so it does not outlive the fragment's attachment.
		if (mActionMode != null)
			mActionMode.finish();
		
		super.onDetach();
	}
	
	/**
	 * The cast means the host must be a DrawerActivity; onDestroyActionMode calls this after
	 * setting mActionMode to null.
	 */
	public void updateActionMode(){
		((DrawerActivity)getActivity()).setActionMode(mActionMode);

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
	
	/**
	 * The cast means only a SeparatedListAdapter may be passed; onPostExecute installs this field
	 * on the list after a successful load.
	 */
	public void setAdapter(ListAdapter adapter){
		separatedAdapter=(SeparatedListAdapter)adapter;
	}
	

	/**
	 * The menu must contain action_search and action_add. The search callbacks do nothing while the
	 * list is still loading (separatedAdapter not set yet).
	 */
	public void addParentMenu(Menu menu) {
		MenuItem search=menu.findItem(R.id.action_search);
		MenuItem agregar=menu.findItem(R.id.action_add);
		
		     // This local SearchView, not the searchView field, receives the query listener.
		     SearchView searchView = (SearchView)search.getActionView();
		     SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		     searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName ()));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Returning false leaves submission to the SearchView's default handling.
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String filtro) {
					// Each keystroke refilters the full list; an empty query keeps every row.
					if(separatedAdapter!=null)
						separatedAdapter.filter(filtro);
					return false;
				}
			});
			
			search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					
					// Returning true lets the search view expand.
					return true;
				}
				
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					// Closing search restores the unfiltered list and its sections.
					if(separatedAdapter!=null)
						separatedAdapter.terminaEstadoFiltro();
					return true;
				}
			});
			
			
			agregar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					accionAgregar();
					return true;
				}
			});
		
	}
	
	/**
	 * Hooks a subclass supplies: data loading, section keys, search columns, row rendering and the
	 * actions behind the menus.
	 */
	abstract void accionAgregar();
	abstract void getHeaderView(TextView header);
	/**
	 * Regular expression checked against each split key; keys that do not match it go to the last
	 * alphabet entry.
	 */
	abstract String getPattern();
	abstract String[] setAlfabeto();
	/**
	 * One key per object, in the same order as the objects; it is called twice, once for the
	 * working list and once for the full copy that filter reads from.
	 */
	abstract List<String> setSplitByList();
	abstract void accionClickFila(Object element);
	abstract void accionRefresh(SwipeRefreshLayout layout);
	/**
	 * Fills the holder's views for one object; AdapterBaseList ignores the returned view.
	 */
	abstract View getRowView(ViewHolder holder,Object element);
	/**
	 * Must hold at least four lists, each parallel to the objects, whose text filter searches.
	 */
	abstract List<List<String>> setUpQueryList();
	abstract void accionEnviar();
	abstract void accionBorrar();
	abstract void accionActivar();
	abstract void accionInactivar();
	abstract void accionTimbrar();
	/**
	 * Runs on a background thread inside setData; any exception marks the load as failed, and the
	 * list is then not wired.
	 */
	abstract void setUP();
	abstract void accionCancelar();

	@Override
	public void onCreateOptionsMenu(android.view.Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflated before addParentMenu, which expects action_search and action_add in this menu.
		inflater.inflate(R.menu.base_list_menu, menu);
		addParentMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno;

		switch (item.getItemId()) {

		case R.id.action_search:
			// Opening search calls the subclass cancel hook before default handling.
			accionCancelar();
			retorno=super.onOptionsItemSelected(item);
			break;
			
		case R.id.action_add:
			accionAgregar();
			retorno=super.onOptionsItemSelected(item);
			break;
			
		default:
			retorno=super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}
	
	
	/**
	 * Renders section titles: each call inflates a fresh list_header view, ignores convertView,
	 * and lets getHeaderView restyle the title.
	 */
	public class HeaderAdapter extends ArrayAdapter<String>{

		public HeaderAdapter(Context context, int resource,
				ArrayList<String> objects) {
			super(context, resource, objects);
		}
		
		@Override
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.list_header,new LinearLayout(getActivity()));
			((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position));
			getHeaderView((TextView) convertView.findViewById(R.id.text1));
			return convertView;	
		}	
	}
	
	
	/**
	 * Flattens the sections into one list where each section is a header row followed by its
	 * items, in the alphabet order kept by the LinkedHashMap.
	 */
	public class SeparatedListAdapter extends BaseAdapter {

		private Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
		private ArrayAdapter<String> headers;
		/**
		 * mObjetosAux keeps the full list; mObjetos is the list currently shown, which filter
		 * replaces.
		 */
		private ArrayList<Object> mObjetos,mObjetosAux;
		private List<String> splitByList,splitByListAux;
		private List<String> queryList1,queryList2,queryList3,queryList4;
		/**
		 * Selected positions in the flattened list, with header rows counted.
		 */
		private SparseBooleanArray mSelectedItemsIds;
		private Locale locale;

		private final static int TYPE_SECTION_HEADER = 0;

		public SeparatedListAdapter(ArrayList<Object> objetos2) {
			
			// Both object fields start as the same list; sections stay empty until seccionaLista
			// runs.
			headers = new HeaderAdapter(getActivity(),R.layout.list_header, new ArrayList<String>());
			mObjetos=objetos2;
			mObjetosAux=objetos2;
			mSelectedItemsIds=new SparseBooleanArray();
			locale=getActivity().getResources().getConfiguration().locale;
			alfabeto();
			splitList();
			getQueryList();
		}
		

		/**
		 * Indexes 0 to 3 are read, so fewer than four lists throws IndexOutOfBoundsException.
		 */
		private void getQueryList() {
			List<List<String>> listas=setUpQueryList();
			queryList1=listas.get(0);
			queryList2=listas.get(1);
			queryList3=listas.get(2);
			queryList4=listas.get(3);
		}

		public void terminaEstadoFiltro() {
			mObjetos=mObjetosAux;
			splitByList=splitByListAux;
			seccionaLista();
			notifyDataSetChanged();
		}
		
		public void filter(String filtro){
			// Keeps item i when any of its four query strings contains the filter, ignoring case
			// under the device locale, and copies its split key so the lists stay parallel.
			// Example: the filter "nan" keeps an item whose second query string is "Banana". The
			// loop bound is queryList1's size, so every parallel list must be at least that long.
			mObjetos=new ArrayList<Object>();
			splitByList=new ArrayList<String>();
			for(int i=0;i<queryList1.size();i++){
				if(queryList1.get(i).toLowerCase(locale).contains(filtro.toLowerCase(locale))||
						queryList2.get(i).toLowerCase(locale).contains(filtro.toLowerCase(locale))||
						queryList3.get(i).toLowerCase(locale).contains(filtro.toLowerCase(locale))||
						queryList4.get(i).toLowerCase(locale).contains(filtro.toLowerCase(locale))){
					mObjetos.add(mObjetosAux.get(i));
					splitByList.add(splitByListAux.get(i));
				}
			}
			seccionaLista();
		}

		public void toggleSelection(int position) {
			// Flips the current state; an absent key reads as false, so an unselected row becomes
			// selected.
			selectView(position, !mSelectedItemsIds.get(position));
		}

		public void selectView(int position, boolean value) {
			if (value)
				mSelectedItemsIds.put(position, value);
			else
				mSelectedItemsIds.delete(position);
			// Mirrors the choice into the ListView so that its checked count matches.
			lista.setItemChecked(position, value);
			
			notifyDataSetChanged();
		}

		public int getSelectedCount() {
			int cuenta = 0;
			// Counts only positions below getCount, so entries beyond the current list are
			// ignored.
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
			// Clears the ListView's own checked set, then replaces the array rather than emptying
			// it.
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

		public int getCount() {

			// total together all sections, plus one for each section header
			int total = 0;
			// Example: sections of 2 and 3 items give 3 + 4 = 7 rows.
			for (Adapter adapter : sections.values())
				total += adapter.getCount() + 1;
			return total;
		}

		@Override
		public int getViewTypeCount() {
			// assume that headers count as one, then total all sections
			int total = 1;
			// Example: two sections using BaseAdapter's default single type give 1 + 1 + 1 = 3
			// types.
			for (Adapter adapter : sections.values())
				total += adapter.getViewTypeCount();
			return total;
		}

		@Override
		public int getItemViewType(int position) {
			// Header rows are type 0; item types start at 1 and are shifted by the type counts of
			// earlier sections, so no two sections share a type. Example: with sections A of 2
			// items and B of 3, position 4 is the first B item and returns 1 + 1 + 0 = 2.
			// Positions past the end give -1.
			int type = 1;
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				// check if position inside this section
				if (position == 0)
					return TYPE_SECTION_HEADER;
				if (position < size)
					return type + adapter.getItemViewType(position - 1);

				// otherwise jump into next section
				position -= size;
				type += adapter.getViewTypeCount();
			}
			return -1;
		}

		/**
		 * Header positions return the section title string, not a data object; positions past the
		 * end return null.
		 */
		public Object getItem(int position) {
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				// check if position inside this section
				if (position == 0)
					return section;
				if (position < size)
					return adapter.getItem(position - 1);

				// otherwise jump into next section
				position -= size;
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows cannot be clicked or selected.
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// position in the whole list, used by the row listeners
			final int pos = position;
			// Counts the headers passed so far, which tells HeaderAdapter which title to render.
			int sectionnum = 0;
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return headers.getView(sectionnum, convertView, parent);
				if (position < size) {
					View view = adapter.getView(position - 1, convertView, parent);
					
					final ViewHolder holder = (ViewHolder) view.getTag();
					// Checkboxes appear only while at least one row is selected.
					holder.box.setVisibility(hasCheckedItems() ? View.VISIBLE : View.GONE);
					holder.box.setChecked(mSelectedItemsIds.get(pos));
					holder.box.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Checkbox and row taps share onRowClick with the flattened position.
							onRowClick(pos, getItem(pos));
						}
					});
					view.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// A long press starts a fresh selection: it drops earlier selections,
							// opens an action mode with ActionBarCallBack and selects this row.
							mSelectedItemsIds = new SparseBooleanArray();
							mActionMode = getActivity().startActionMode(new ActionBarCallBack());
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

				// otherwise jump into next section
				position -= size;
				sectionnum++;
			}
			return null;
		}

		public void seccionaLista() {
			// Rebuilds sections and headers from scratch so that sections from a previous filter
			// do not linger.
			sections = new LinkedHashMap<String, Adapter>();
			headers = new HeaderAdapter(getActivity(),R.layout.list_header, new ArrayList<String>());
			for (int secciones = 0; secciones < alfab.length; secciones++) {
				ArrayList<Object> objetosXseccion = new ArrayList<Object>();
				for (int elemento = 0; elemento < splitByList.size(); elemento++) {
					// The last alphabet entry collects objects whose key does not match
					// getPattern; every other entry takes keys equal to it after upper-casing in
					// the device locale. Example: with entries A, B and a last catch-all, key "a"
					// goes to A. A key that matches the pattern but equals no entry lands in no
					// section.
					if (secciones == alfab.length - 1) {
						if (!Pattern.matches(getPattern(),
								splitByList.get(elemento))) {
							objetosXseccion.add(mObjetos.get(elemento));
						}
					} else {
						if ((splitByList.get(elemento).toUpperCase(getActivity().getResources().getConfiguration().locale)).equals(alfab[secciones])) {
							objetosXseccion.add(mObjetos.get(elemento));
						}
					}
				}
				// Empty sections get no header.
				if (objetosXseccion.size() != 0) {
					AdapterBaseList listadapter;
					listadapter = new AdapterBaseList(getActivity(),objetosXseccion);
					addSection(alfab[secciones], listadapter);
				}
			}
			notifyDataSetChanged();
		}

		private void splitList() {
			splitByList=setSplitByList();
			splitByListAux=setSplitByList();

		}
		
		private void onRowClick(int position, Object objeto) {
			// Uses the fragment's separatedAdapter, that is, the adapter installed on the list.
			if (mActionMode != null) 
				separatedAdapter.toggleSelection(position);
			else {
				accionClickFila(objeto);
			}
		}

	}
	
	
	/**
	 * Callback for the mode started by a long press: it keeps the mode alive but adds no menu
	 * items and handles no clicks.
	 */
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


	/**
	 * Adapter for one section's objects: it inflates item_comprobante rows, caches their child
	 * views in a ViewHolder tag, and has getRowView fill them on every call.
	 */
	public class AdapterBaseList extends BaseAdapter {

		private Activity context;
		private ArrayList<Object> mObjetos;
		

		public AdapterBaseList(Context context, ArrayList<Object> objetos) {
			// The cast requires an Activity, which supplies the layout inflater.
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

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			// Only new rows are inflated; recycled views reuse their tagged ViewHolder.
			if (view == null) {
				final LayoutInflater inflater = context.getLayoutInflater();
				view = (LinearLayout) inflater.inflate(R.layout.item_comprobante, new LinearLayout(context));

				final ViewHolder holder = new ViewHolder();
				holder.box = (CheckBox) view.findViewById(R.id.VentaPublico);

				holder.title = (TextView) view.findViewById(R.id.textView1);
				holder.subtitle1 = (TextView) view.findViewById(R.id.Emisor_RFC);
				holder.subtitle2 = (TextView) view.findViewById(R.id.Emisor_Nombre);
				holder.icon = (ImageView) view.findViewById(R.id.ImageView01);
				holder.status = (TextView) view.findViewById(R.id.Emisor_Dir1);
				holder.divider = view.findViewById(R.id.View1);

				// Set only when the row is created, so a recycled view keeps its first position.
				holder.position = position;

				view.setTag(holder);
			}

			final ViewHolder holder = (ViewHolder) view.getTag();

			getRowView(holder, getItem(position));
	
			return view;
		}

	}

	/**
	 * Cached child views of an item_comprobante row; SeparatedListAdapter reads box from it.
	 */
	static class ViewHolder {
		CheckBox box;
		int position;
		TextView title;
		TextView subtitle1;
		TextView subtitle2;
		TextView status;
		ImageView icon;
		View divider;
	}

	/**
	 * Loads the data and wires the list in AsyncTask order: first on the UI thread, then in the
	 * background, then on the UI thread again.
	 */
	public class setData extends AsyncTask<String, Void, Void> {
		/**
		 * Cleared when setUP throws, which skips the list wiring in onPostExecute.
		 */
		boolean exito=true;
		
        @Override
        protected void onPreExecute() {
                lista=(ListView)getView().findViewById(idLista);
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
			// A fragment detached while the task ran (the section changed) has no view to fill.
			if(exito && getView()!=null){
			// Modal choice makes the ListView start the listener's action mode when an item is
			// checked.
			lista.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			lista.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					
					 // Keeps the listener in mActionMode2; returning false means the menu needs no
					 // update.
					 mActionMode2=this;
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Ending the mode clears the shared action mode in the host and all
					// selections.
					mActionMode = null;
					updateActionMode();
					separatedAdapter.clearSelected();
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {

					 // The host learns of the mode before the subclass menu idMenu is inflated
					 // into it.
					 mActionMode = mode;
					 updateActionMode();
					
					getActivity().getMenuInflater().inflate(idMenu, menu);
					return true;
				}

				@Override
				public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
					boolean activo=true;
					switch (item.getItemId()) {
					case R.id.action_borrar:
						
						 // Deletion waits for confirmation; both buttons close the mode, the
						 // positive one after accionBorrar.
						 new AlertDialog.Builder(getActivity())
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
						// Unknown items close the mode, and the click is reported as unhandled.
						mode.finish();
						activo=false;
					}
					return activo;
				}

				@Override
				public void onItemCheckedStateChanged(ActionMode mode,
						int position, long id, boolean checked) {
					// The title shows the ListView's count of checked rows.
					mode.setTitle(""+lista.getCheckedItemCount());
					
				}
			});
			
			lista.setAdapter(separatedAdapter);
			
			// Shows the empty-list message when the installed adapter has no rows at all, headers
			// included.
			if(lista.getAdapter().getCount()==0)
				((TextView)getView().findViewById(R.id.mensaje)).setVisibility(View.VISIBLE);
			else ((TextView)getView().findViewById(R.id.mensaje)).setVisibility(View.GONE);
		}
			super.onPostExecute(result);
		}
	}
	
}
