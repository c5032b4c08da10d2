package mx.com.soltatix.iofacturo.util.viewpagerindicator;

/**
 * Supplies an icon per page; indices run from 0 up to getCount() minus one.
 */
public interface IconPagerAdapter extends com.viewpagerindicator.IconPagerAdapter
{
    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    public int getIconResId(int index);

    // From PagerAdapter
    /**
     * Return the number of pages the ViewPagerAdapter will support.
     */
    public int getCount();
}
