/*
 * Lists stored IOTemporales records newest first, split into year-month sections. The user can
 * open a record in NuevoComprobante, delete selected records, or send a selection to the web
 * service through the timbrar task. onCreate loads the TipoComprobante labels and the DB_Handler
 * that setUP and accionBorrar use. setUP fills the comprobantes field, which setUpQueryList,
 * setAlfabeto, setSplitByList and getRowView read. Each section key is the first seven characters
 * of the date formatted as yyyy-MM-dd'T'HH:mm:ss, and getHeaderView rewrites it as a month
 * abbreviation and year.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.NuevoComprobante;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOTemporales;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class Temporales extends BaseListFragment
{
	/**
	 * Labels from R.array.TipoComprobantes, indexed by getIoComprobante. Every stored value has to
	 * be a valid index into this array.
	 */
	String[] TipoComprobante;
	DB_Handler db;
	/**
	 * All records loaded by setUP, newest first. accionBorrar removes entries from it as they are
	 * deleted.
	 */
	List<DB_Object> comprobantes;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setLista(R.id.BaseList);
		setMenu(R.menu.context_temporales);
		TipoComprobante = getResources().getStringArray(R.array.TipoComprobantes);
        db = new DB_Handler(getActivity());


    }  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		return inflater.inflate(R.layout.fragment_listas, container, false);
    }

	@Override
	void setUP()
	{
		// The refresh spinner's four colours are all transparent, so its progress animation shows
		// no colour.
		getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A fragment detached meanwhile (the section changed) has no view
				if (getView() != null)
				(( SwipeRefreshLayout) getView().findViewById(R.id.swipe_container)).setColorSchemeResources(
						android.R.color.transparent,
						android.R.color.transparent,
						android.R.color.transparent,
						android.R.color.transparent);
			}
		});

		comprobantes = new ArrayList<>();
		// As in Productos, readAll is given a list already holding one blank IOTemporales.
		comprobantes.add(new IOTemporales());
		db.readAll(comprobantes);
		Collections.sort(comprobantes, new Comparator<DB_Object>()
		{

			@Override
			public int compare(DB_Object lhs, DB_Object rhs)
			{
				return(((IOTemporales)lhs).getFecha().compareTo(((IOTemporales)rhs).getFecha()));
			}

		});

		// Sorting ascending by fecha and then reversing gives newest first, which is also the
		// order in which the section keys appear.
		Collections.reverse(comprobantes);


        ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
		((SeparatedListAdapter)adapter).seccionaLista();
		setAdapter(adapter);

	}

	@Override
	List<List<String>> setUpQueryList()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

		List<String> queryList1 = new ArrayList<>();
		List<String> queryList2 = new ArrayList<>();
		List<String> queryList3 = new ArrayList<>();
		List<String> queryList4 = new ArrayList<>();

		// Entry i of each column matches comprobantes element i. The total is appended in its
		// plain string form, with no currency formatting.
		for(DB_Object comprobante : comprobantes)
		{
			queryList1.add(((IOTemporales) comprobante).getRFC());
			queryList2.add(sdf.format(((IOTemporales) comprobante).getFecha()));
			queryList3.add(""+((IOTemporales) comprobante).getTotal());
			queryList4.add(TipoComprobante[ ((IOTemporales) comprobante).getIoComprobante() ]);
		}
		List<List<String>> lista = new ArrayList<>();
		lista.add(queryList1);
		lista.add(queryList2);
		lista.add(queryList3);
		lista.add(queryList4);

		return lista;
	}

	
	
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ((DrawerActivity) activity).onSectionAttached(6);
    }

	@Override
	void accionBorrar()
	{
		// comprobanes holds only the selection, while the field comprobantes holds every loaded
		// record.
		List<Object> comprobanes = separatedAdapter.getSelectedItems();
		for(Object object : comprobanes)
        {
            for(int i =0; i < comprobantes.size(); i++)
            {
                // A matched record leaves both the in-memory list and the database. A fresh
                // adapter is then built after each selected item.
                if(comprobantes.get(i).equals((IOTemporales)object))
                {
                    comprobantes.remove(i);
                    db.delete((IOTemporales)object);
                }

            }
            ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
            ((SeparatedListAdapter)adapter).seccionaLista();
            setAdapter(adapter);
            lista.setAdapter(separatedAdapter);


        }
	}

	@Override
	void accionTimbrar()
	{
		List<Object> comprobantes = separatedAdapter.getSelectedItems();
		new timbrar().execute(comprobantes);
	}

	@Override
	void accionEnviar()
	{
	}

	@Override
	void accionCancelar()
	{
	}

	@Override
	void accionActivar()
	{
	}
	
	@Override
	void accionInactivar()
	{
	}
	
	@Override
	void accionClickFila(Object objeto)
	{
		// The record reaches NuevoComprobante with its type, edicion 0 and its Gson JSON.
		// startActivity is used, so this launch delivers no onActivityResult.
		Intent data = new Intent(getActivity(), NuevoComprobante.class);
		data.putExtra("tipo", ((IOTemporales)objeto).getIoComprobante());
		data.putExtra("edicion", 0);
		data.putExtra("json", new Gson().toJson(((IOTemporales)objeto)));

		
		startActivity(data);
		
	}

	@Override
	View getRowView(BaseListFragment.ViewHolder holder, Object objeto)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		holder.title.setText(""+((IOTemporales) objeto).getRFC());		
		holder.subtitle1.setText(""+sdf.format(((IOTemporales) objeto).getFecha()));
		holder.subtitle2.setText("$"+((IOTemporales) objeto).getTotal());
		holder.icon.setVisibility(View.GONE);

		holder.divider.setVisibility(View.GONE);
		// The status box is widened to R.dimen.width_status and the divider is hidden, so the row
		// shows the comprobante type label there.
		ViewGroup.LayoutParams params = holder.status.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.width_status);
		holder.status.setLayoutParams(params);

		holder.status.setText(TipoComprobante[((IOTemporales) objeto).getIoComprobante()]);

		return null;
	}

	@Override
	String[] setAlfabeto()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		List<String> lista = new ArrayList<>();
		
		// bandera turns false when seccion is already in lista and is reset after every record. As
		// a result lista keeps each year-month once, in first-seen order, which is newest first.
		boolean bandera =true;

		for(DB_Object comprobante : comprobantes)
		{
		    String seccion = (sdf.format(((IOTemporales) comprobante).getFecha())).substring(0, 7);
			if ( lista.size()>0 )
				for (int i=0; i<lista.size();i++)
					if (lista.get(i).equals(seccion))
						bandera = false;
			
			if (bandera)
				lista.add(seccion);
			
			bandera=true;
		}

		// One extra slot holds "#". With no records the result is just {"#"}.
		String[] alfabeto = new String[lista.size()+1];
		
		for (int i=0; i<lista.size();i++)
			alfabeto[i]=lista.get(i);

		alfabeto[lista.size()]="#";
		
		return alfabeto;
	}

	@Override
	List<String> setSplitByList()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		List<String> lista = new ArrayList<>();
		
		for (DB_Object comprobante : comprobantes)
			lista.add( (sdf.format(((IOTemporales)comprobante).getFecha() ).substring(0, 7)) );

		return lista;
	}

	@Override
	String getPattern()
	{
		// Matches keys shaped like yyyy-MM: four runs of digits, one or more hyphens, then a 0 or
		// 1 followed by a digit.
		return "[0-9]+[0-9]+[0-9]+[0-9]+[-]+[0-1]+[0-9]";
	}

	@Override
	void getHeaderView(TextView header)
	{
		String[] meses = {"Ene", "Feb", "Mzo", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic"};

		String fecha = header.getText().toString();
		// For text such as yyyy-03, substring(5) gives "03", Integer.valueOf gives 3, and meses[2]
		// is "Mzo", so the header reads "Mzo / yyyy".
		String mes = meses[Integer.valueOf(fecha.substring(5))-1];
		header.setText(mes + " / " + fecha.substring(0, 4));
	}

	@Override
	void accionRefresh(final SwipeRefreshLayout swipeLayout)
	{
			// No sync runs here; the spinner is simply stopped.
			swipeLayout.setRefreshing(false);
	}

	@Override
	void accionAgregar()
	{
			((DrawerActivity) getActivity()).cambiaSeccion(DrawerActivity.SECCION_NUEVO);
	}

	/**
	 * onPreExecute shows a non-cancelable spinner dialog on the UI thread. doInBackground passes
	 * the selected records and that dialog to ManejadorWS.timbrarComprobantesLista. onPostExecute
	 * closes the dialog and starts setData.
	 */
	private class timbrar extends AsyncTask<List<Object>, Void, RespuestaSimple>
	{
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected RespuestaSimple doInBackground(List<Object>... params)
		{
			List<Object> comprobanes = params[0];
			List<DB_Object> comprobantes = new ArrayList<>();

			// The selection arrives as Object and is cast to DB_Object for the web-service call.
			for(Object object : comprobanes)
				comprobantes.add((DB_Object)object);

			return ManejadorWS.timbrarComprobantesLista(comprobantes, mProgressDialog, getActivity());
		}

		@Override
		protected void onPostExecute(RespuestaSimple respuesta)
		{
			mProgressDialog.cancel();
			new setData().execute("");
			super.onPostExecute(respuesta);

		}

	}
}
