/*
 * Lets the user pick one of five print styles by swiping image previews, and saves the choice. The
 * constructor calls setUP, which builds the pager with MyPagerAdapter, binds the circle indicator,
 * and restores the saved style from the "usuario" preferences. The page listener and the save
 * button share the field selected, so the caption shows the check icon only on the saved page.
 * Saving writes the page index to the preferences and to RepImpresa row 1, then moves the outer
 * wizard's indicator.
 */
package mx.com.soltatix.iofacturo.actividades.controladores;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.IconPageIndicator;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.IconPagerAdapter;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.PageIndicator;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.ViewPagerSoltatix;

public class AsistenteRepresentacion {
	RelativeLayout view;
	Context contexto;
	ArrayList<RelativeLayout> views;
	TitlePageIndicator indicatorParent;
	TitlePageIndicator indicator;
    /**
     * Captions indexed by page position, in the same order as the previews the adapter adds, so
     * position 2 shows "Cubismo".
     */
    private static final String[] nombres = new String[] { "Default", "Awesomenismo", "Cubismo", "Art Deco",
            "Minimalista" };
	public AsistenteRepresentacion(RelativeLayout view,TitlePageIndicator indicator,Context context){
		this.view = view;
		this.contexto = context;
		indicatorParent = indicator;
		setUP();
	}
	/**
	 * Index of the saved style, or -1 while none is saved; onPageSelected compares each newly
	 * shown page against it.
	 */
	int selected = -1;
	private void setUP(){
		final SharedPreferences preferencias = contexto.getSharedPreferences(
				"usuario", 0);
		final ViewPager mPager = (ViewPager)view.findViewById(R.id.pager);
		mPager.setAdapter(new MyPagerAdapter());

		PageIndicator mIndicator = (IconPageIndicator)view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// Rebuilds the caption on every page change: the saved page gets blue text and the check
		// icon, while any other page gets green text and no icon.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		     @Override
		     public void onPageSelected(int position) {
		    	 ((TextView)view.findViewById(R.id.textView1)).setText(nombres[position]);
		    	 if(position == selected){
		    		    ((TextView)view.findViewById(R.id.textView1)).setTextColor(contexto.getResources().getColor(R.color.azul700));
		    		    ((TextView)view.findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, contexto.getResources().getDrawable(R.drawable.ic_action_accept_verde), null);

		    	 }else {
		    		    ((TextView)view.findViewById(R.id.textView1)).setTextColor(contexto.getResources().getColor(R.color.verde400));
		    		    ((TextView)view.findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
		     }
		     @Override
		     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		     @Override
		     public void onPageScrollStateChanged(int state) {}
		 });
		((Button)view.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before anything else so that later page changes compare against the newly
				// saved index.
				selected = mPager.getCurrentItem();
	    		    ((TextView)view.findViewById(R.id.textView1)).setTextColor(contexto.getResources().getColor(R.color.azul700));
	    		    ((TextView)view.findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, contexto.getResources().getDrawable(R.drawable.ic_action_accept_verde), null);
				indicatorParent.setCurrentItem(5);
				// The saved value is the index of the page currently shown, read again from
				// mPager. The previews read it from the company's RepImpresa row 1.
				preferencias.edit().putInt("estilo",(mPager.getCurrentItem())).commit();
				RepImpresa rep = new RepImpresa();
				DB_Handler db = new DB_Handler(contexto);
				// Loads row 1 into rep; only estilo is changed on that object before it is written
				// back.
				db.read(1, rep);
				rep.setEstilo(mPager.getCurrentItem());
				db.save(rep);
				Toast.makeText(contexto, "Guardado",Toast.LENGTH_SHORT).show();
			}
		});
		// -1 is the default when no style has been saved yet.
		int estilo = preferencias.getInt("estilo",-1);
		if(estilo == -1){
			// Moving to page 1 and back to 0 makes the pager report a change, so onPageSelected
			// fills in the caption for page 0; selecting the page already shown would not report
			// one.
			mPager.setCurrentItem(1);
			mPager.setCurrentItem(0);
		}else{
			
			// Assigned before the pages are moved so the listener marks the restored page with the
			// check icon.
			selected = estilo;
			// Page 0 is already current, so the same jump to 1 and back is needed for the listener
			// to run.
			if(estilo == 0){
				mPager.setCurrentItem(1);
				mPager.setCurrentItem(0);
			}
			mPager.setCurrentItem(estilo);
			
		}
		
		
	}
	private ViewPagerSoltatix viewPager;
	
	
	private class MyPagerAdapter extends PagerAdapter implements IconPagerAdapter{
		
		/**
		 * Every page uses the same circle; getIconResId wraps the index with modulo.
		 */
		protected final int[] ICONS = new int[] {
			      	R.drawable.indicador_circulo,
			        R.drawable.indicador_circulo,
			        R.drawable.indicador_circulo,
			        R.drawable.indicador_circulo,
			        R.drawable.indicador_circulo,
			        R.drawable.indicador_circulo
			    };
			
		public MyPagerAdapter()
		{
			LayoutInflater li = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

			
			
			
			views = new ArrayList<RelativeLayout>();
			
			// Passing a new RelativeLayout as root attaches the inflated layout to it, and inflate
			// then returns that wrapper, so each page is its own wrapper holding its own
			// ImageView.
			RelativeLayout v = (RelativeLayout) li.inflate(R.layout.repimpresa_imagen, new RelativeLayout(contexto));
			RelativeLayout v2= (RelativeLayout) li.inflate(R.layout.repimpresa_imagen, new RelativeLayout(contexto));
			RelativeLayout v3 = (RelativeLayout) li.inflate(R.layout.repimpresa_imagen, new RelativeLayout(contexto));
			RelativeLayout v4 = (RelativeLayout) li.inflate(R.layout.repimpresa_imagen, new RelativeLayout(contexto));
			RelativeLayout v5 = (RelativeLayout) li.inflate(R.layout.repimpresa_imagen, new RelativeLayout(contexto));
			((ImageView)v.findViewById(R.id.imagen)).setImageResource(R.drawable.img_estilo_default);
			((ImageView)v2.findViewById(R.id.imagen)).setImageResource(R.drawable.img_estilo_aw);
			((ImageView)v3.findViewById(R.id.imagen)).setImageResource(R.drawable.img_estilo_cubismo);
			((ImageView)v4.findViewById(R.id.imagen)).setImageResource(R.drawable.img_estilo_artdeco);
			((ImageView)v5.findViewById(R.id.imagen)).setImageResource(R.drawable.img_estilo_minimalista);
			
			views.add(v);
			views.add(v2);
			views.add(v3);
			views.add(v4);
			views.add(v5);
			
		}
		@Override
		public int getItemPosition(Object object) {
			// A page still in views keeps its index; any other object gives POSITION_NONE, which
			// tells the pager to drop that page.
			int index = views.indexOf (object);
		    if (index == -1)
		        index = POSITION_NONE;
		    return index;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page object is the view itself, which is why isViewFromObject can compare
			// references.
			View v = views.get(position);
		   container.addView(v);
		
		   return v;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
			
		}
		
		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	    /**
	     * Appends at the end, for example at index 5 when views holds the five previews.
	     */
	    public int addView(View v){
	        return addView(v, views.size());
	    }

	    // Add "view" at "position" to "views".
	    // Returns position of new view.
	    // The app should call this to add pages; not used by ViewPager.
	    public int addView(View v, int position){
	        // The adapter is detached and attached again so the pager rebuilds its pages for the
	        // new count; this uses the viewPager field, not the pager set up in setUP.
	        viewPager.setAdapter(null);
	        views.add(position, (RelativeLayout)v);
	        viewPager.setAdapter(this);
	        return position;
	    }

	    // Removes "view" from "views".
	    // Returns position of removed view.
	    // The app should call this to remove pages; not used by ViewPager.
	    public int removeView(ViewPager pager, View v){
	        // v must be present in views, because a missing view gives index -1 to the method
	        // below.
	        return removeView(pager, views.indexOf(v));
	    }

	    // Removes the "view" at "position" from "views".
	    // Returns position of removed view.
	    // The app should call this to remove pages; not used by ViewPager.
	    public int removeView(ViewPager pager, int position){
	        // The adapter is detached from the pager before the view is removed
	        // from "views", then attached again.
	        pager.setAdapter(null);
	        views.remove(position);
	        pager.setAdapter(this);
	        return position;
	    }

	    public View getView(int position){
	        return views.get(position);
	    }

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the Asistente string array by page position, separate from the
			// captions in nombres.
			String[] titles = contexto.getResources().getStringArray(R.array.Asistente);
			return titles[position];
		}

		@Override
		public int getIconResId(int index) {
			// The modulo keeps any index inside ICONS, for example index 7 gives ICONS[1].
			return ICONS[index % ICONS.length];
		}
	};

}
