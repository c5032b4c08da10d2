package mx.com.soltatix.iofacturo.util.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Indicador de íconos: el IconPageIndicator de ViewPagerIndicator con la interface del proyecto.
 * El adaptador del ViewPager debe implementar IconPagerAdapter.
 */
public class IconPageIndicator extends com.viewpagerindicator.IconPageIndicator implements PageIndicator {

	public IconPageIndicator(Context context) {
		super(context);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
