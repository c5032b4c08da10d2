/*
 * Shows the locally stored Producto records as a sectioned list ordered by description, and lets
 * the user add, edit, delete, activate and deactivate them. Each action is first checked against
 * the matching permisos flag. setUP loads and sorts the productos field, and setUpQueryList,
 * setSplitByList and getRowView then read it, so setUP has to run before them. Changes are written
 * to the local database on the calling thread. A daemon thread then calls ManejadorWS when
 * Conexion reports a connection, and afterwards starts a setData task. Returning from
 * NuevoProducto also starts setData.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.NuevoProducto;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;

public class Productos extends BaseListFragment
{

	/**
	 * Holds every product read by setUP, in description order. setUpQueryList and setSplitByList
	 * walk it by position, so their output lines up with this order.
	 */
	List<DB_Object> productos;
		
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setLista(R.id.BaseList);
		setMenu(R.menu.context_catalogos);
    	
    }  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		return inflater.inflate(R.layout.fragment_listas, container, false);
    }


	@Override
	void setUP()
	{
		productos = new ArrayList<>();
		DB_Handler db = new DB_Handler(getActivity());
		// readAll is given a list that already holds one blank Producto. Temporales seeds its list
		// the same way with IOTemporales before its own readAll.
		productos.add(new Producto());
		db.readAll(productos);


		// Plain String.compareTo is case-sensitive, so every upper-case first letter sorts before
		// any lower-case one: "Zapato" comes before "agua".
		Collections.sort(productos, new Comparator<DB_Object>()
		{
			@Override
			public int compare(DB_Object lhs, DB_Object rhs)
			{
				return (((Producto) lhs).getDescripcion().compareTo(((Producto) rhs).getDescripcion()));
			}
		});

        // The adapter wraps a new ArrayList copy, so later changes to the productos field do not
        // reach it until setUP builds another adapter.
        ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(productos));
		((SeparatedListAdapter)adapter).seccionaLista();
		setAdapter(adapter);

	}

	@Override
	List<List<String>> setUpQueryList()
	{
		// Both separators are set explicitly, so the output does not depend on the device locale.
		// With the pattern grouping by thousands and forcing two decimals, 1234.5 becomes
		// "1,234.50" and 0 becomes "0.00".
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(',');
		DecimalFormat df = new java.text.DecimalFormat("###,##0.00", unusualSymbols);

		// These are four parallel columns. Entry i of each describes productos element i:
		// description, identification number, price with a dollar sign, and Activo or No Activo.
		List<String> queryList1 = new ArrayList<>();
		List<String> queryList2 = new ArrayList<>();
		List<String> queryList3 = new ArrayList<>();
		List<String> queryList4 = new ArrayList<>();

		for(DB_Object producto : productos)
		{
			queryList1.add(((Producto) producto).getDescripcion());
			queryList2.add(((Producto) producto).getNoIdentificacion());
			queryList3.add("$" + df.format(((Producto) producto).getValorUnitario()));
			queryList4.add(((Producto) producto).getActivo() ? "Activo" : "No Activo");
		}
		List<List<String>> listas = new ArrayList<>();
		listas.add(queryList1);
		listas.add(queryList2);
		listas.add(queryList3);
		listas.add(queryList4);
		return listas;
	}
	

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ((DrawerActivity) activity).onSectionAttached(10);
        ((DrawerActivity) activity).setActionMode(mActionMode);

	}

	@Override
	void accionBorrar()
	{
		// Only users with the delete permission reach the database. Everyone else gets an alert
		// whose single button just closes it.
		if( permisos.isPRODUCTOS_BORRAR() )
		{
			DB_Handler db = new DB_Handler (getActivity());
			// This local list shadows the productos field and holds only the rows selected in
			// separatedAdapter.
			List<Object> productos = separatedAdapter.getSelectedItems();
			for(Object object : productos)
            {
                if (object.equals((Producto) object))
                {

                    // Deletion happens locally, item by item. The web service call below comes
                    // only after the whole loop.
                    db.delete2((Producto) object);
                }
            }

		// eliminarProductos is called only when Conexion.estaConectadoMensaje returns true.
		// setData is started whether or not the device is connected.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				if (Conexion.estaConectadoMensaje(getActivity()))
				{
					ManejadorWS.eliminarProductos(getActivity());
				}
				try
				{
					// Any exception thrown while starting setData here is caught and dropped.
					new setData().execute("");
				}
				catch(Exception ex) {}

			}
		};

		// As a daemon thread, it does not keep the JVM alive by itself.
		thread.setDaemon(true);
		thread.start();
		}
		else
		{
		    new AlertDialog.Builder(getActivity())
			        .setTitle("Error")
			        .setMessage("No tiene los permisos para efectuar esta acción")
			        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            }
			         })
			         .setIcon(R.drawable.ic_launcher_2)
			         .show();		    	
		}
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
		if( permisos.isPRODUCTOS_ACTIVAR() )
		{
			DB_Handler db = new DB_Handler (getActivity());
			List<Object> productos = separatedAdapter.getSelectedItems();
			// The for has no braces, so only the if is its body. Products that are already active
			// are skipped and not saved again, and the thread below starts once, after the loop.
			for(Object object : productos)
				if (!((Producto) object).getActivo())
				{
					((Producto) object).setActivo(true);
					db.save((Producto) object);
				}
				Thread thread = new Thread()
				{
					@Override
					public void run()
					{
						if (Conexion.estaConectadoMensaje(getActivity()))
						{
							// Changing the active flag calls actualizarProductos, where deletion
							// calls eliminarProductos.
							ManejadorWS.actualizarProductos(getActivity());
						}
						try
						{
							new setData().execute("");
						}
						catch (Exception ex)
						{
						}
					}
				};

				thread.setDaemon(true);
				thread.start();

		}
		else
		{
			new AlertDialog.Builder(getActivity())
					.setTitle("Error")
					.setMessage("No tiene los permisos para efectuar esta acción")
					.setPositiveButton("Aceptar", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
						}
					})
					.setIcon(R.drawable.ic_launcher_2)
					.show();
		}
	}
	
	@Override
	void accionInactivar()
	{
		if( permisos.isPRODUCTOS_ACTIVAR() )
		{
		DB_Handler db = new DB_Handler (getActivity());
		List<Object> productos = separatedAdapter.getSelectedItems();
		// The for has no braces here either. Only products that are currently active are switched
		// off and saved, and the sync thread starts once, after the loop.
		for(Object object : productos)
			if ( ((Producto) object).getActivo() )
			{
				((Producto) object).setActivo(false);
				db.save((Producto) object);
			}

			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					if (Conexion.estaConectadoMensaje(getActivity()))
					{
						ManejadorWS.actualizarProductos(getActivity());
					}
					try
					{
						new setData().execute("");
					}
					catch(Exception ex) {}

				}
			};

			thread.setDaemon(true);
			thread.start();
	}
	else
	{
		new AlertDialog.Builder(getActivity())
				.setTitle("Error")
				.setMessage("No tiene los permisos para efectuar esta acción")
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setIcon(R.drawable.ic_launcher_2)
				.show();
	}
	}
	
	@Override
	void accionClickFila(Object objeto)
	{
		if( permisos.isPRODUCTOS_EDITAR() )
		{
			// The product travels to NuevoProducto as Gson JSON under the key "PRODUCTO". Request
			// code 0 is shared with accionAgregar, and onActivityResult does not check it.
			Intent intent =	new Intent(getActivity(), NuevoProducto.class);
			Gson gson = new Gson();
			String json = gson.toJson((Producto)objeto);
			intent.putExtra("PRODUCTO", json);
			startActivityForResult(intent, 0);
		}
		else
		{
			new AlertDialog.Builder(getActivity())
					.setTitle("Error")
					.setMessage("No tiene los permisos para efectuar esta acción")
					.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setIcon(R.drawable.ic_launcher_2)
					.show();
		}

	}

	@Override
	View getRowView(ViewHolder holder, Object objeto)
	{
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(',');
		DecimalFormat df = new DecimalFormat("###,##0.00", unusualSymbols );

		// Concatenating with "" turns a null value into the text "null" instead of throwing.
		holder.title.setText(""+((Producto) objeto).getDescripcion());		
		holder.subtitle1.setText(""+((Producto) objeto).getNoIdentificacion());
		holder.subtitle2.setText("$"+ df.format(((Producto)objeto).getValorUnitario()));

		holder.icon.setVisibility(View.GONE);

		holder.status.setGravity(Gravity.CENTER);
		
		// Status colour and text both follow getActivo: green with ACTIVO, gray with NO ACTIVO.
		// The text is white in both cases.
		holder.status.setBackgroundColor( ((Producto) objeto).getActivo() ?
				getResources().getColor(R.color.verde200): getResources().getColor(R.color.gris_pressed));

		holder.status.setTextColor(	getResources().getColor(R.color.blanco) );

		holder.status.setText( ((Producto) objeto).getActivo() ? "ACTIVO" : "NO ACTIVO" );

		return null;
	}

	@Override
	String[] setAlfabeto()
	{
		// Index labels: 27 letters including Ñ, then "#".
		String[] alfabeto =
				new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","Ñ","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
		return alfabeto;
	}

	@Override
	List<String> setSplitByList()
	{
		List<String> lista = new ArrayList<>();
		if (productos.size()>0)
			for(int i =0; i < productos.size(); i++)
			{
				// The split key is the first character of each description, one key per product in
				// productos order. getPattern's "[a-zA-Z]" matches a single ASCII letter, so keys
				// such as "Ñ", "á" or "3" do not match it.
				lista.add(((Producto) productos.get(i)).getDescripcion().substring(0,1));
			}
		return lista;
	}

	@Override
	String getPattern()
	{
		return "[a-zA-Z]";
	}

	@Override
	void getHeaderView(TextView header) {}

	@Override
	void accionTimbrar() {}

	@Override
	void accionRefresh(final SwipeRefreshLayout swipeLayout)
	{
		// sincronizarProductos is called only when Conexion reports a connection. The spinner is
		// stopped whether or not the device is connected.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				if (Conexion.estaConectadoMensaje(getActivity()))
				{
					ManejadorWS.sincronizarProductos(getActivity());
				}
				try
				{
				    // setRefreshing and the reload run on the UI thread; exceptions from posting them
				    // are swallowed.
				    getActivity().runOnUiThread(new Runnable() {
				    	@Override
				    	public void run() {
				    		swipeLayout.setRefreshing(false);
				    		new setData().execute("");
				    	}
				    });
				}
				catch(Exception ex) {}

			}
		};

		thread.setDaemon(true);
		thread.start();

	}

	@Override
	void accionAgregar()
	{
		if( permisos.isPRODUCTOS_AGREGAR() )
		{
			// This opens NuevoProducto with no PRODUCTO extra, unlike accionClickFila.
			Intent intent =	new Intent(getActivity(), NuevoProducto.class);
			startActivityForResult(intent, 0);
		}
		else
		{
		    new AlertDialog.Builder(getActivity())
			        .setTitle("Error")
			        .setMessage("No tiene los permisos para efectuar esta acción")
			        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            }
			         })
			         .setIcon(R.drawable.ic_launcher_2)
			         .show();		    	
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any return from NuevoProducto starts setData, including a cancel, because resultCode is
		// never checked.
		new setData().execute("");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
