/*
 * Shows the result of a scanned QR code passed in the "result" argument. If the text has the shape
 * ?re=…&rr=…&tt=…&id=…, its four values fill the rfcemisor, rfcreceptor, total and foliofiscal
 * fields and a success message is shown. Otherwise, or when no argument is given, the datos block
 * is hidden and the warning block shown. The button replaces this fragment in R.id.container with
 * a new Validador.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mx.com.soltatix.iofacturo.R;

public class ResultValidador extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.result_validador, container, false);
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
						getFragmentManager().beginTransaction().replace(R.id.container, new Validador()).commit();
					}
				}
		);

		Bundle bundle = getArguments();
		String texto = null;

		if ( bundle != null )
			if(bundle.containsKey("result"))
			{
				texto = bundle.getString("result");
			}

		if (texto != null)
		{
			// matches must cover the whole string. re and rr allow only upper-case letters and
			// digits, id also allows hyphens, and tt allows only digits and dots, so lower-case
			// input falls to the warning branch.
			if (texto.matches("[?]re=[A-Z0-9]*&rr=[A-Z0-9]*&tt=[0-9.]*&id=[A-Z0-9-]*"))
			{
				String mydata = bundle.getString("result");
				int p1 = 0;
				int p2 = 0;
				int p3 = 0;
				int p4 = 0;
				int p5 = 0;
				int p6 = 0;
				int p7 = 0;
				// The id value runs to the end of the string, so its end is the length rather than
				// an '&'.
				int p8 = mydata.length();

				// Inicios de los valores re, rr, tt e id (despues de cada '=')
				p1 = mydata.indexOf("=", 0) + 1;
				p2 = mydata.indexOf("=", p1 + 1)+1;
				p3 = mydata.indexOf("=", p2 + 1)+1;
				p4 = mydata.indexOf("=", p3 + 1)+1;


				// Finales de los valores (cada '&')
				p5 = mydata.indexOf("&", 0);
				p6 = mydata.indexOf("&", p5 + 1);
				p7 = mydata.indexOf("&", p6 + 1);

				// Because the regex allows no '=' or '&' inside a value, there are exactly four
				// '=' and three '&', and none of the searches returns -1. For
				// "?re=A1&rr=B2&tt=9.5&id=C-3", emisor is "A1", receptor "B2", total "9.5" and
				// uuid "C-3".
				String emisor = mydata.substring(p1, p5);
				String receptor = mydata.substring(p2, p6);
				String total = mydata.substring(p3, p7);
				String uuid = mydata.substring(p4, p8);

				((TextView) getView().findViewById(R.id.rfcemisor)).setText(emisor);
				((TextView) getView().findViewById(R.id.rfcreceptor)).setText(receptor);
				((TextView) getView().findViewById(R.id.total)).setText(total);
				((TextView) getView().findViewById(R.id.foliofiscal)).setText(uuid);

				((TextView) getView().findViewById(R.id.mensaje)).setText("Mensaje exitoso");
				((TextView) getView().findViewById(R.id.mensaje)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accept_verde, 0, 0, 0);
			} else
			{
				((LinearLayout) getView().findViewById(R.id.warning)).setVisibility(View.VISIBLE);
				((LinearLayout) getView().findViewById(R.id.datos)).setVisibility(View.GONE);
				((TextView) getView().findViewById(R.id.textView4)).setText("Error al leer el código o QR no compatible");
			}
		}
		else
		{
			((LinearLayout) getView().findViewById(R.id.warning)).setVisibility(View.VISIBLE);
			((LinearLayout) getView().findViewById(R.id.datos)).setVisibility(View.GONE);
			((TextView) getView().findViewById(R.id.textView4)).setText("Error al leer el código o QR no compatible");
		}
			super.onActivityCreated(savedInstanceState);
	}
}
