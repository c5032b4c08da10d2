/*
 * Drives a wizard page where the user picks a .cer file and a .key file from external storage,
 * enters a password and uploads them. Each picker first shows an instructions dialog, and its
 * positive button opens a FileDialog. The chosen file is stored in cerFile or keyFile, and its
 * icon is swapped to the loaded image. The send button runs valida() and then the Enviar task.
 * Enviar reads both files into byte arrays off the UI thread, calls
 * ManejadorWS.insertarCertificados with the password and the check box state, and reports the
 * RespuestaSimple back on the UI thread.
 */
package mx.com.soltatix.iofacturo.actividades.controladores;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.util.FileDialog;
import mx.com.soltatix.iofacturo.util.viewpagerindicator.TitlePageIndicator;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class AsistenteTusCertificados {
	RelativeLayout view;
	Context contexto;
	/**
	 * Stays null until the user picks a file in the .cer chooser; valida() refuses to send while
	 * it is null, and Enviar reads the file from it.
	 */
	private File cerFile = null;
	private File keyFile = null;
	TitlePageIndicator indicator;
	
	/**
	 * The context is cast to Activity whenever a file chooser opens, so it must be an Activity;
	 * all listeners are attached here during construction.
	 */
	public AsistenteTusCertificados(RelativeLayout view, TitlePageIndicator indicator,Context contexto){
		this.view = view;
		this.contexto = contexto;
		this.indicator = indicator;
		setUP();
	}
	private void setUP() {
		((TextView)view.findViewById(R.id.rfc)).setText(new Empresa(contexto).getRfcEmpresa());
		((ImageView)view.findViewById(R.id.cerIma)).setOnClickListener(new clickListenerCer());
		((TextView)view.findViewById(R.id.cerText)).setOnClickListener(new clickListenerCer());
		((ImageView)view.findViewById(R.id.keyIma)).setOnClickListener(new clickListenerKey());
		((TextView)view.findViewById(R.id.keyText)).setOnClickListener(new clickListenerKey());
		((Button)view.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Enviar never reads its argument; the empty string only fills execute's varargs.
				if(valida()){
					new Enviar().execute("");
				}
			}
		});	
		((TextView)view.findViewById(R.id.ayuda)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // The Accept button's handler is empty; pressing an AlertDialog button closes the
			    // dialog anyway.
			    final AlertDialog alertDialog = new AlertDialog.Builder(contexto).create();
			    alertDialog.setTitle(contexto.getResources().getString(R.string.misdatos_CSD_ayudaTitulo));
			    alertDialog.setMessage(contexto.getResources().getString(R.string.misdatos_CSD_ayudaContenido));		    
			    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Aceptar",
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                
			            }
			        });
			    alertDialog.show();	
			}
		});	
		// The list is seeded with an empty Certificado before being passed to db.readAll; if the
		// list is not empty afterwards, the check box starts cleared.
		ArrayList<DB_Object> lista = new ArrayList<DB_Object>();
		DB_Handler db = new DB_Handler(contexto);
		lista.add(new Certificado());
		db.readAll(lista);
		if(lista.size()> 0){
			((CheckBox)view.findViewById(R.id.check)).setChecked(false);
		}
		
	}
	
	/**
	 * The old message is cleared first, and then every check runs even after one fails. All
	 * messages go to the password field, so each later failure replaces the earlier message. For
	 * example, with no password and no .key file, only the .key message is shown.
	 */
	protected boolean valida() {
		boolean exito = true;
		((EditText)view.findViewById(R.id.contra)).setError(null);
		if(((EditText)view.findViewById(R.id.contra)).getText().toString().equals("")){
			((EditText)view.findViewById(R.id.contra)).setError("Este campo es obligatorio");
			exito = false;
		}
		if(this.cerFile == null){
			((EditText)view.findViewById(R.id.contra)).setError("Es necesario agregar su archivo .cer");
			exito = false;
		}
		if(this.keyFile == null){
			((EditText)view.findViewById(R.id.contra)).setError("Es necesario agregar su archivo .key");
			exito = false;
		}
		return exito;
	}
	
	/**
	 * Only the positive button of the instructions dialog opens the chooser, which is rooted at
	 * the external storage directory. cerFile changes only when a file is actually selected, so
	 * cancelling either dialog leaves it as it was.
	 */
	private class clickListenerCer implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		    final AlertDialog alertDialog = new AlertDialog.Builder(contexto).create();
		    alertDialog.setTitle(contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_titulo));
		    alertDialog.setMessage(Html.fromHtml(contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_mensajeCer)));		    
		    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnPos),
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                alertDialog.dismiss();
		                File mPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		        		Drawable icono = contexto.getResources().getDrawable(R.drawable.ic_launcher);
		        		FileDialog fileDialog = new 
		        		FileDialog((Activity)contexto,mPath,contexto.getResources().getString(R.string.misdatos_CSD_FileDialog_cer),icono,R.style.CustomAlertDialog);
		        		fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
		        			public void fileSelected(File file) {
		        				((ImageView)view.findViewById(R.id.cerIma)).setImageDrawable(contexto.getResources().getDrawable(R.drawable.img_csd_cer_cargado));
		        				// A new File is built from the absolute path, so the field always
		        				// holds an absolute path whatever File the chooser passed in.
		        				cerFile = new File(file.getAbsolutePath());
		        			}
		        		});
		        		fileDialog.showDialog();
		            }
		        }); 
		    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnNeg),
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                alertDialog.dismiss();
			            }
			        });
		    alertDialog.show();				
		}
		
	}
	
    /**
     * Works like clickListenerCer but for the key: same dialogs and storage root, and it swaps
     * keyIma and sets keyFile instead.
     */
    private class clickListenerKey implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		    final AlertDialog alertDialog = new AlertDialog.Builder(contexto).create();
		    alertDialog.setTitle(contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_titulo));
		    alertDialog.setMessage(Html.fromHtml(contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_mensajeKey)));		    
		    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnPos),
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                alertDialog.dismiss();
		                File mPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		        		Drawable icono = contexto.getResources().getDrawable(R.drawable.ic_launcher);
		        		FileDialog fileDialog = new 
		        		FileDialog((Activity)contexto,mPath,contexto.getResources().getString(R.string.misdatos_CSD_FileDialog_key),icono,R.style.CustomAlertDialog);
		        		fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
		        			public void fileSelected(File file) {
		        				((ImageView)view.findViewById(R.id.keyIma)).setImageDrawable(contexto.getResources().getDrawable(R.drawable.img_csd_key_cargado));
		        				keyFile = new File(file.getAbsolutePath());
		        			}
		        		});
		        		fileDialog.showDialog();
		            }
		        }); 
		    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, contexto.getResources().getString(R.string.misdatos_CSD_AlertInstrucciones_btnNeg),
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                alertDialog.dismiss();
			            }
			        });
		    alertDialog.show();				
		}	
    }
    
	/**
	 * Reads the whole file into memory through an 8192-byte buffer. A 20000-byte file takes reads
	 * of 8192, 8192 and 3616 bytes before read returns -1. Any IOException, including a missing
	 * file, is printed and null is returned, which Enviar treats as an unreadable file.
	 */
	public static byte[] convertFileToByteArray(File f)
	{
	  byte[] byteArray = null;
	  try
	  {
	    InputStream inputStream = new FileInputStream(f);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    byte[] b = new byte[8192];
	    int bytesRead =0;
	    while ((bytesRead = inputStream.read(b)) != -1)
	    {
	      bos.write(b, 0, bytesRead);
	    }
	    byteArray = bos.toByteArray();
	    inputStream.close();
	  }
	  catch(IOException e){
	    e.printStackTrace();
	  }
	  return byteArray;
	}
	/**
	 * onPreExecute builds the dialog builder and a spinner on the UI thread. doInBackground
	 * uploads and keeps the reply in resp. onPostExecute closes the spinner and reports the
	 * outcome. The returned string only signals whether both files could be read.
	 */
	public class Enviar extends AsyncTask<String, Void, String> {

	    private ProgressDialog mProgressDialog;
		/**
		 * Set by doInBackground and read by onPostExecute; it stays null when a file could not be
		 * read, which is why onPostExecute returns before using it.
		 */
		RespuestaSimple resp;
		AlertDialog.Builder builder;
		AlertDialog dialogo;

	    @Override
		protected String doInBackground(String... arg0) {
		    // Both files are read on the background thread. A null array, from a failed read, stops
		    // the upload and the user is told in onPostExecute.
		    byte[] cer = convertFileToByteArray(cerFile);
		    byte[] key = convertFileToByteArray(keyFile);
		    if(cer == null || key == null){
		    	return null;
		    }
		    String pass=((EditText)view.findViewById(R.id.contra)).getText().toString();
		    // The check box state is passed to the web service as the matriz flag.
		    boolean matriz =((CheckBox)view.findViewById(R.id.check)).isChecked();
		    resp=ManejadorWS.insertarCertificados(contexto, cer, key, pass, matriz);
			return "Executed";
		}

	    @Override
		protected void onPostExecute(String result) {
	    	// The spinner is closed before branching, so it goes away on the read-failure path as
	    	// well as after an answer.
	    	mProgressDialog.cancel();
	    	if(result == null){
	    		Toast.makeText(contexto, "No se pudo leer el archivo seleccionado", Toast.LENGTH_LONG).show();
	    		return;
	    	}
	    	// A code of 0 shows the server's message in a dialog; any other code only shows a
	    	// short "Enviado" toast.
	    	if(resp.getCodigo()==0)
	    	{
	    		 builder.setMessage(resp.getMensaje());
	    		 builder.setPositiveButton(contexto.getResources().getString(R.string.R_dlg_aceptar), new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) { 
	    	        	  // dialogo is assigned just below, before show, so it is already set by
	    	        	  // the time this button can be pressed.
	    	        	  dialogo.dismiss();
	    	           }
	    	       });
	    		 dialogo = builder.create();
	    		 dialogo.show();
	    	}else{
	    		Toast.makeText(contexto, "Enviado", Toast.LENGTH_SHORT).show();
	    	}
	    }

	    @Override
		protected void onPreExecute() {
	        builder = new AlertDialog.Builder(contexto);
	        mProgressDialog = new ProgressDialog(contexto);
	        mProgressDialog.setMessage(contexto.getResources().getString(R.string.R_Pgrs_mensaje));
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        // Not cancelable, so the user cannot dismiss it before onPostExecute cancels it.
	        mProgressDialog.setCancelable(false);
	        mProgressDialog.show();
	    }

	    @Override
		protected void onProgressUpdate(Void... values) {
	    }
	}

}
