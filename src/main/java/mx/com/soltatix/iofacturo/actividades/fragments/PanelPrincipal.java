/*
 * Shows the home panel and wires its buttons either to switch the host drawer's section or to open
 * other activities. onActivityCreated shows the setup-wizard link when products, clients, series
 * or certificates have no stored rows, or the company name is empty. It then reads the
 * printed-representation record with id 1, looks up its logo, and hands the logo path to a
 * background task that decodes it and shrinks it to at most 500 pixels per side. onAttach runs
 * first and requires the host to be a DrawerActivity.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.Asistente;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.Planes;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.database.types.Serie;

public class PanelPrincipal extends Fragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_panelprincipal, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView)getView().findViewById(R.id.Emisor_Dir1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing the host after starting the wizard means Back from the wizard does not
				// return to this panel.
				getActivity().startActivity(new Intent(getActivity(), Asistente.class));
				getActivity().finish();
			}
		});
		
		((ImageButton)getView().findViewById(R.id.ImageButton1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_NUEVO);
			}
		});
		
        ((Button)getView().findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_COMPROBANTES);
			}
		});
        
        ((Button)getView().findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_COTIZACIONES);				
			}
		});
        
        ((Button)getView().findViewById(R.id.button3)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_TEMPORALES);				
			}
		});
        
        ((Button)getView().findViewById(R.id.button4)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_PLANTILLAS);				
			}
		});
        
        ((Button)getView().findViewById(R.id.PanelPrincipal_Plan)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host is not finished here, so Back from Planes returns to this panel.
				startActivity(new Intent(getActivity(), Planes.class));
			}
		});
        
        /* Verifica que haya productos, clientes, series, certificados y empresa guardados para determinar que el widget del asistente de configuracion este activo */
        Boolean asistente = false;
        
        // Each block seeds the list with one blank instance of a type before readAll, then takes
        // an empty list to mean nothing of that type is stored.
        ArrayList<DB_Object> lista = new ArrayList<DB_Object>();
        
        DB_Handler db = new DB_Handler(getActivity());
        
        lista.add(new Producto());
        db.readAll(lista);
        if(lista.size() == 0)
        	asistente = true;
        // Clearing keeps the next seed as the only element; the list is not cleared after the
        // certificate check because it is not reused.
        lista.clear();
        
        lista.add(new Cliente());
        db.readAll(lista);
        if(lista.size() == 0)
        	asistente = true;
        lista.clear();
        
        lista.add(new Serie());
        db.readAll(lista);
        if(lista.size() == 0)
        	asistente = true;
        lista.clear();
        
        lista.add(new Certificado());
        db.readAll(lista);
        if(lista.size() == 0)
        	asistente = true;
        
        Empresa empresa = new Empresa(getActivity());
        // An empty company name also counts as incomplete setup.
        if(empresa.getNombreRazonSocial().equals(""))
        	asistente = true;
        
        if(asistente)
        	((TextView)getView().findViewById(R.id.Emisor_Dir1)).setVisibility(View.VISIBLE);
        else
        	((TextView)getView().findViewById(R.id.Emisor_Dir1)).setVisibility(View.GONE);
        
        RepImpresa rep = new RepImpresa();
        // The logo shown is the one referenced by the printed-representation record with id 1.
        db.read(1, rep);
        
        Logotipo logoOBJ = new Logotipo();
        db.read(rep.getIdLogo(), logoOBJ);
        
        // An id of -1 is treated as no logo found, so no background load starts.
        if(logoOBJ.getId() != -1){
        	cargaLogo(logoOBJ.getUri());
        }
	}
	
	/**
	 * Decodes and downscales the logo off the UI thread; bmp and sinMemoria are set in
	 * doInBackground and read later in onPostExecute on the UI thread.
	 */
	private class CargaLogo extends AsyncTask<String, Void, String>{
		boolean sinMemoria = false;
    	Bitmap bmp;
		@Override
		protected String doInBackground(String... params) {
			int minimum = 500;
			
			String rutaLogo = params[0];
			try {
			bmp = BitmapFactory.decodeFile(rutaLogo);

			// Only bitmaps larger than 500 on some side are scaled, keeping the aspect ratio; for
			// example, 1000x400 gives ratios 2 and 0.8, so ratio is 1/2 and the result is 500x200.
			if(bmp != null && (bmp.getWidth() > minimum || bmp.getHeight() > minimum)){
				float widthRatio = (float) bmp.getWidth()/minimum;
				float heightRatio = (float) bmp.getHeight()/minimum;
				float ratio;
				if(widthRatio > heightRatio)
					ratio = 1/widthRatio;
				else
					ratio = 1/heightRatio;
				
				bmp = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*ratio), (int)(bmp.getHeight()*ratio), false);
			}
			} catch (OutOfMemoryError e) {
				bmp = null;
				sinMemoria = true;
			}
			
			return rutaLogo;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The fragment may have been detached while the task ran, so the activity is checked
			// before showing the toast.
			if(sinMemoria && getActivity() != null)
				Toast.makeText(getActivity(), "Al dispositivo no tiene memoria suficiente", Toast.LENGTH_SHORT).show();
			if(bmp != null && getView() != null && getActivity() != null){
			((ImageView)getView().findViewById(R.id.imageView1)).setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
			((ImageView)getView().findViewById(R.id.imageView1)).setImageBitmap(bmp);
			}
			// This uses getView() and getActivity(), so it only updates the view while the
			// fragment is still attached when the task finishes.
			super.onPostExecute(result);
		}
    	
    }
	
	/**
	 * execute returns at once, so this catch covers only creating and starting the task; memory
	 * errors during decoding are handled inside it.
	 */
	public void cargaLogo(String rutalogo){
		
		try {
			CargaLogo cargaLogo = new CargaLogo();
			
			cargaLogo.execute(rutalogo);
		} catch (OutOfMemoryError e) {
			Toast.makeText(getActivity(), "Al dispositivo no tiene memoria suficiente", Toast.LENGTH_SHORT).show();
		} 
		
	}
	
	/**
	 * Reports section number 2 to the host; the cast fails if the host is not a DrawerActivity.
	 */
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);		
        ((DrawerActivity) activity).onSectionAttached(2);
    }
}
