/*
 * A fragment for checking a CFDI by scanning its QR code. onCreateView inflates the layout.
 * onActivityCreated wires the button once the view exists; the button sends an implicit scan
 * intent to an external zxing client app. The client returns its decoded text to onActivityResult,
 * which hands that text to a new ResultValidador under the "result" key and swaps it into
 * R.id.container.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import mx.com.soltatix.iofacturo.R;

/**
 * Validar CFDI: el botón abre la aplicación lectora de códigos QR (Barcode Scanner) y el texto
 * leído se muestra en ResultValidador.
 */
public class Validador extends Fragment
{
	/**
	 * Request code for the scan; onActivityResult only acts on results that carry this value.
	 */
	private static final int INTENT_ESCANEAR = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_validador, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		((Button) getView().findViewById(R.id.button1)).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent("com.google.zxing.client.android.SCAN");
						intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
						try
						{
							// Starting from the fragment, not the activity, routes the result back
							// to this fragment's onActivityResult.
							startActivityForResult(intent, INTENT_ESCANEAR);
						} catch (ActivityNotFoundException e)
						{
							// When no installed app handles the scan action, a toast is shown
							// instead of letting the exception crash the screen.
							Toast.makeText(getActivity(), "No hay una aplicación para leer códigos QR", Toast.LENGTH_LONG).show();
						}
					}
				}
		);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled scan or any other request code leaves the current screen unchanged.
		if (requestCode == INTENT_ESCANEAR && resultCode == Activity.RESULT_OK)
		{
			Bundle bundle = new Bundle();
			bundle.putString("result", data.getStringExtra("SCAN_RESULT"));
			ResultValidador resultado = new ResultValidador();
			resultado.setArguments(bundle);
			// The transaction is not added to the back stack, so Back does not return to the
			// scanner screen.
			getFragmentManager().beginTransaction().replace(R.id.container, resultado).commit();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
