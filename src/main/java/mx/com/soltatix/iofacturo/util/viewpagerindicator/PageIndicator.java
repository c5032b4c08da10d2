/*
 * Declares a page indicator that receives a ViewPager's page-change callbacks, binds to a pager,
 * optionally at a starting page, and accepts another listener.
 */
package mx.com.soltatix.iofacturo.util.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    public void setViewPager(ViewPager view);
    
    public void setViewPager(ViewPager view, int initialPosition);
    
    public void setCurrentItem(int item);
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    public void notifyDataSetChanged();
}
