/*
 * Shows the profile menu and opens one screen for each tapped row of its BaseList, chosen by
 * position. Positions 0 to 7 map in order to Domicilio, MP_Certificados, MP_Sucursales,
 * MP_Logotipos, MP_Representacion, MP_Series, MP_DatosAdicionales and MP_Complementos. Row 6 opens
 * only when Preferencias allows editing additional data, and otherwise shows an error dialog.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.Domicilio;
import mx.com.soltatix.iofacturo.actividades.MP_Certificados;
import mx.com.soltatix.iofacturo.actividades.MP_Complementos;
import mx.com.soltatix.iofacturo.actividades.MP_DatosAdicionales;
import mx.com.soltatix.iofacturo.actividades.MP_Logotipos;
import mx.com.soltatix.iofacturo.actividades.MP_Representacion;
import mx.com.soltatix.iofacturo.actividades.MP_Series;
import mx.com.soltatix.iofacturo.actividades.MP_Sucursales;
import mx.com.soltatix.iofacturo.control.Preferencias;

public class MiPerfil extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_miperfil, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		// The listener is attached here because onCreateView has returned the inflated view by
		// now, so getView() is not null.
		ListView listView = (ListView) getView().findViewById(R.id.BaseList);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each position is checked on its own, so a tap outside 0 to 7 starts nothing.
				if (position == 0)
				{
					Intent intent = new Intent(getActivity(), Domicilio.class);
					getActivity().startActivity(intent);
				}
				if (position == 1)
				{
					Intent intent = new Intent(getActivity(), MP_Certificados.class);
					getActivity().startActivity(intent);
				}
				if (position == 2)
				{
					Intent intent = new Intent(getActivity(), MP_Sucursales.class);
					getActivity().startActivity(intent);
				}
				if (position == 3)
				{
					Intent intent = new Intent(getActivity(), MP_Logotipos.class);
					getActivity().startActivity(intent);
				}
				if (position == 4)
				{
					Intent intent = new Intent(getActivity(), MP_Representacion.class);
					getActivity().startActivity(intent);
				}
				if (position == 5)
				{
					Intent intent = new Intent(getActivity(), MP_Series.class);
					getActivity().startActivity(intent);
				}
				if (position == 6)
				{
					// The permission is read again from Preferencias on every tap of row 6.
					boolean seEdita      = new Preferencias(getActivity()).isADICIONALES_EDITAR();

					if (seEdita)
					{
						Intent intent = new Intent(getActivity(), MP_DatosAdicionales.class);
						getActivity().startActivity(intent);
					}else
					{
						new AlertDialog.Builder(getActivity())
								.setTitle("Error")
								.setMessage("No tiene los permisos para efectuar esta acción")
								.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
									// The handler is empty; pressing the button only closes the
									// dialog.
									public void onClick(DialogInterface dialog, int which)
									{
									}
								})
								.setIcon(R.drawable.ic_launcher_2)
								.show();
					}

				}
				if (position == 7)
				{
					Intent intent = new Intent(getActivity(), MP_Complementos.class);
					getActivity().startActivity(intent);
				}
			}
		});

		super.onActivityCreated(savedInstanceState);

	}
}
