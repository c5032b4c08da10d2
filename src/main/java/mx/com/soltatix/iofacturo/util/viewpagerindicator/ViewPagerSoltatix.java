package mx.com.soltatix.iofacturo.util.viewpagerindicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off and that raises a ShowToast callback while
 * scrolling.
 */
public class ViewPagerSoltatix extends ViewPager {

	// Clases de apoyo
	private ShowToast show;

	// Variables de apoyo
	private boolean isPagingEnabled = true;

	// Constructor
	public ViewPagerSoltatix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerSoltatix(Context context) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With paging disabled, touches are neither handled nor intercepted, so the user cannot
		// swipe, while children still receive their events.
		if (this.isPagingEnabled)
			return super.onTouchEvent(event);

		return false;
	}
	
	/**
	 * Overridden only to pair with onTouchEvent for the accessibility lint rule; it adds no
	 * behaviour.
	 */
	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Must match onTouchEvent, otherwise the pager could still steal a drag from its children
		// while disabled.
		if (this.isPagingEnabled)
			return super.onInterceptTouchEvent(event);

		return false;
	}

	/**
	 * Only affects user touch; setCurrentItem still changes pages programmatically.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.isPagingEnabled = enabled;
	}

	/**
	 * Sobreescritura de onPageScrolled, para mostrar toast como referencia al
	 * mostrar una página específica.
	 * <p>
	 * Para más información, referirse a
	 * {@link android.support.v4.view.ViewPager ViewPager}
	 * 
	 * @see android.support.v4.view.ViewPager ViewPager
	 */
	@Override
	protected void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The parent must run first so scroll state and listeners update before the toast.
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		// onPageScrolled fires many times per swipe, so the toast is requested on each frame of
		// movement.
		if (show != null)
			this.show.showToast();
	}

	
	
	/**
	 * Método utilizado para configurar la interface para la implementación del
	 * toast en el setOnPageScrolled
	 * 
	 * @param show
	 */
	public void setOnShowToast(ShowToast show) {

		// Passing null stops the toast callbacks.
		this.show = show;
	}

}
