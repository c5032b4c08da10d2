/*
 * Supplies a list widget with one text row per string in the secciones array. Each row uses the
 * platform's single-line row layout that can show an activated (selected) state.
 */
package mx.com.soltatix.iofacturo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adaptador de la lista del menú lateral: una fila de texto por sección.
 */
public class DrawerAdapter extends BaseAdapter {

	private Context contexto;
	private String[] secciones;

	public DrawerAdapter(Context contexto, String[] secciones) {
		this.contexto = contexto;
		this.secciones = secciones;
	}

	@Override
	public int getCount() {
		return secciones.length;
	}

	@Override
	public Object getItem(int position) {
		return secciones[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to the same section only while the
		// array is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text1 is replaced. A new row is inflated only when
		// none is handed in, with attachToRoot false because the list adds the row itself.
		if (convertView == null)
			convertView = LayoutInflater.from(contexto).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(secciones[position]);
		return convertView;
	}
}
