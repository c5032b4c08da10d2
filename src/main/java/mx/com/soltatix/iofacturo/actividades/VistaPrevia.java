/*
 * Previews a document given as ready-made HTML in the HTML extra, rendering it in a WebView with
 * images loaded and pinch and on-screen zoom enabled. The action bar's up button is turned into a
 * back-key press, so it leaves the screen the same way back does.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;

public class VistaPrevia extends Activity {
	RepImpresa rep;
	File fileXSLT;
	String formato;
	String carpetaTMP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vista_previa);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Without extras or the HTML key the page is loaded from this empty string, so the view
        // shows a blank page instead of failing.
        String HTML = "";
        Bundle extras = getIntent().getExtras();
        if(extras != null){
			if (extras.containsKey("HTML")){
				HTML = extras.getString("HTML");
			}
		}
        
        WebView myWebView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = myWebView.getSettings();
    	webSettings.setLoadsImagesAutomatically(true);
    	webSettings.setSupportZoom(true);
    	webSettings.setBuiltInZoomControls(true);
        // With a null base URL the content loads as about:blank, so relative links and images in
        // the HTML have no page address to resolve against.
        myWebView.loadDataWithBaseURL(null, HTML, "text/html", "UTF-8", null);
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // A down and up back-key pair closes the preview like the hardware back key.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
