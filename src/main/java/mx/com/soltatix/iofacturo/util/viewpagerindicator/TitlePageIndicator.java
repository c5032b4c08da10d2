package mx.com.soltatix.iofacturo.util.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import mx.com.soltatix.iofacturo.R;

/**
 * Indicador de títulos del asistente: el TitlePageIndicator de ViewPagerIndicator que además
 * recuerda qué secciones ya se completaron. Mientras se muestra una sección completa, su título y
 * la línea inferior se dibujan en verde.
 */
public class TitlePageIndicator extends com.viewpagerindicator.TitlePageIndicator implements PageIndicator {

	// Secciones completas, por número de página
	private SparseBooleanArray terminadas = new SparseBooleanArray();

	// Colores originales del indicador, para las secciones pendientes
	private int colorSeleccion;
	private int colorLinea;

	private int paginaActual = 0;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Los colores de la biblioteca son para un fondo oscuro; la aplicación usa uno claro
		setTextColor(Color.GRAY);
		colorSeleccion = getResources().getColor(R.color.azul700);
		colorLinea = colorSeleccion;
		pintaSeccion();
	}

	/**
	 * Marca la sección "section" como completa (done) o pendiente. "index" es la página donde se
	 * muestra su título; en el asistente ambas coinciden.
	 */
	public void changeSectionState(int section, int index, boolean done) {
		terminadas.put(section, done);
		if (index == paginaActual)
			pintaSeccion();
	}

	@Override
	public void onPageSelected(int position) {
		paginaActual = position;
		pintaSeccion();
		super.onPageSelected(position);
	}

	@Override
	public void setCurrentItem(int item) {
		paginaActual = item;
		super.setCurrentItem(item);
		pintaSeccion();
	}

	// El título de la página actual va en verde si su sección está completa
	private void pintaSeccion() {
		if (terminadas.get(paginaActual)) {
			int verde = getResources().getColor(R.color.verde400);
			setSelectedColor(verde);
			setFooterColor(verde);
		} else {
			setSelectedColor(colorSeleccion);
			setFooterColor(colorLinea);
		}
	}
}
