package mx.com.soltatix.iofacturo.util.viewpagerindicator;

/**
 * Callback fired by ViewPagerSoltatix on every page scroll.
 */
public interface ShowToast {
	
	/**
	 * Called repeatedly during one swipe, not once per page, so implementations should tolerate
	 * repeated calls.
	 */
	public void showToast();

}
