/*
 * Sends invoice XML to a remote web service for stamping, saves each stamped result locally, and
 * reports the outcome to the user. timbrarComprobante builds one JSON request and calls CoreWS. On
 * success it rewrites and saves the IOComprobantes from the returned XML, using extraeRespuesta
 * and extraeMoneda; on a rejected result it writes Reporte.txt. The two list methods turn pending
 * IOTemporales or IOCotizaciones records into comprobantes, insert their series' next folio, stamp
 * them one by one and gather failure reports through read_file. They block the calling thread and
 * post every dialog change to the UI thread.
 */
package mx.com.soltatix.iofacturo.webservice.facturacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.database.types.IOCotizaciones;
import mx.com.soltatix.iofacturo.database.types.IOTemporales;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.util.Correo;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static helpers; the stamping methods share state through Reporte.txt in the external
 * storage root, which timbrarComprobante deletes and rewrites and the list methods then read and
 * rewrite.
 */
public class Facturacion
{
    static int contador=0;

	/**
	 * The returned code is the server's Resultado passed through unchanged. It is 0 when the
	 * connection fails or when the response lacks Resultado or Mensaje.
	 */
	public static RespuestaSimple timbrarComprobante(String XMLSinTimbrar, IOComprobantes comprobanteTra, final ProgressDialog mProgressDialog, final Activity contexto)
	{
		// A report left by an earlier failure would be read again after this one.
		new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Reporte.txt").delete();
		JSONObject petition = new JSONObject();

		try {
            try {
				// The XML is URL-encoded as UTF-8 before it goes into the JSON, so its markup
				// travels as escapes; an encoding failure only logs and leaves Comprobante out.
				petition.put("Comprobante", URLEncoder.encode(comprobanteTra.getComprobanteXML(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {e.printStackTrace();}
			// Line breaks are removed so the key is sent as one line; a JSONException in this
			// block skips the rest of the block, but the request is still sent.
			petition.put("Llave", comprobanteTra.getLlave().replace("\n", ""));
		} catch (JSONException e) {e.printStackTrace();}

		// Each remaining field is added in its own try, so one failing put does not stop the
		// others; TipoDocumento is the local type remapped by getTipoComprobanteSubida.
		try {petition.put("TipoDocumento", getTipoComprobanteSubida(comprobanteTra.getIoComprobante()));} catch (JSONException e1) {e1.printStackTrace();}
		try{petition.put("Token", new Usuario(contexto).getTOKEN());}catch (JSONException e1){e1.printStackTrace();}
		try{ petition.put("NumeroCertificado", comprobanteTra.getCertificado());}catch (JSONException e1) {e1.printStackTrace();}

		int code=34;
        JSONObject respuesta = new JSONObject();
        try
		{
			// Blocking network call. A ClientProtocolException or IOException returns code 0 at
			// once, and no report file exists then because it was deleted at the start.
			respuesta =  CoreWS.CallWebService(code, 0, petition.toString(), null);
			// Without Resultado nothing is saved or reported, and reading the fields below fails,
			// giving code 0.
			if (respuesta.has("Resultado"))
			{
				// Result 1 is the only path that updates the comprobante with the stamped data and
				// saves it locally.
				if (respuesta.getInt("Resultado") == 1)
				{
					DB_Handler db=new DB_Handler(contexto);
					comprobanteTra.setSincronizar(false);
					comprobanteTra.setOperacion(-1);
					// The UUID returned by the service becomes both the remote id and the UUID.
					comprobanteTra.setIdRemoto(respuesta.getString("UUID"));
					comprobanteTra.setUuid(respuesta.getString("UUID"));
					comprobanteTra.setIoEstado(respuesta.getInt("Estatus"));
					comprobanteTra.setUrl(respuesta.getString("Url"));
					comprobanteTra.setFecha(new Date());
					// The stored XML is replaced by the stamped XML the server returned, and the
					// chain and currency below are derived from that returned XML, not from the
					// request.
					comprobanteTra.setComprobanteXML(respuesta.getString("XML"));
	                
	                // A parse failure here only logs, so the comprobante is still saved without
	                // that value.
	                try {comprobanteTra.setCadena(extraeRespuesta(respuesta.getString("XML")));} catch (XmlPullParserException e) {e.printStackTrace();}
	                try {int moneda=extraeMoneda(respuesta.getString("XML")); comprobanteTra.setMoneda(moneda);} catch (XmlPullParserException e) {e.printStackTrace();}
	                
	                db.saveNOSYNC(comprobanteTra);
				}
				else
				{
					// Guarda la petición y la respuesta para el reporte de fallo
					File INTERNAL_PATH = Environment.getExternalStorageDirectory();
					File archivoReporte = new File(INTERNAL_PATH.getAbsolutePath(), "Reporte.txt");
					// The report uses a copy parsed from the request text, so removing Llave and
					// Token changes only the copy and keeps those two values out of the file.
					JSONObject peticionReporte = new JSONObject(petition.toString());
					peticionReporte.remove("Llave");
					peticionReporte.remove("Token");
					// Each report block holds a dated header, the redacted request and the full
					// response, separated by blank lines; the list methods concatenate such
					// blocks.
					String reporte ="===========================================  Inicio de reporte "+new Date()+"\n\n";
					reporte+= peticionReporte.toString()+"\n\n\n\n"+respuesta.toString()+"\n\n\n\n\n\n\n";
					FileManager.crearArchivo(reporte, archivoReporte);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurri\u00f3 un error con la conexi\u00f3n"); 
		} catch (IOException e) {
			e.printStackTrace();
			return new RespuestaSimple(0, "Ocurri\u00f3 un error con la conexi\u00f3n"); 
		} catch (JSONException e) {
			// A JSONException from the success fields falls through, and the code below builds the
			// result from whatever Resultado and Mensaje the response holds.
			e.printStackTrace();
		}
		
		int resultado;
        String mensaje;
		try {
			resultado = respuesta.getInt("Resultado");
			mensaje  = respuesta.getString("Mensaje");
            // Only the text after the first pipe is kept: for a message A|B|C the user sees B.
            if(mensaje.contains("|"))
			{
				String[] temp;
				temp = mensaje.split("\\|");
				mensaje = temp[1];
			}
		} catch (JSONException e) {
			// A response missing either field yields code 0 with a generic message. This includes
			// the empty object that remains when the call threw JSONException.
			resultado = 0;
			mensaje  = "Ocurri\u00f3 un error";
			e.printStackTrace();
		}
		return new RespuestaSimple(resultado, mensaje);
	}
	
	/**
	 * Stamps each IOTemporales in order and returns the RespuestaSimple of the last one, or an
	 * empty RespuestaSimple for an empty list. Every element must be an IOTemporales, or the cast
	 * throws ClassCastException.
	 */
	public static RespuestaSimple timbrarComprobantesLista(final List<DB_Object> comprobantes, final ProgressDialog mProgressDialog, final Activity contexto)
	{	RespuestaSimple respuesta = new RespuestaSimple();
        String contenidoReporte="";
		// Dialog changes go through runOnUiThread because this method blocks on network calls and
		// sleeps, so it has to run on a worker thread.
		contexto.runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog.setMessage("Conectando con el servidor");
			}
		});
		ArrayList<IOComprobantes> list = new ArrayList<IOComprobantes>();
		DB_Handler db = new DB_Handler(contexto);
        String mensaje = "";
        boolean exito = true;
		IOComprobantes comprobante;
        // One Serie instance is reused; each iteration reloads it from the database for the
        // record's series before reading its folio.
        Serie serie = new Serie();
        
        ManejadorWS.obtenerSeries(contexto, 1);

		for (int i = 0; i < comprobantes.size(); i++)
		{
            // Copied into a final local so the Runnable captures this index; the message is
            // 1-based, so index 0 of 3 shows Timbrando 1/3.
            final int contador=i;
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    mProgressDialog.setMessage("Timbrando "+(contador+1)+"/"+comprobantes.size());
                }
            });
            
            // A fresh IOComprobantes is built for each record by copying fields from the pending
            // record; the pending record itself is only deleted.
            comprobante = new IOComprobantes();
            comprobante.setCorreo(((IOTemporales)comprobantes.get(i)).getCorreo());
            comprobante.setRFC(((IOTemporales)comprobantes.get(i)).getRFC());
            comprobante.setTotal(((IOTemporales)comprobantes.get(i)).getTotal());
            comprobante.setFecha(((IOTemporales)comprobantes.get(i)).getFecha());
            comprobante.setLlave(((IOTemporales)comprobantes.get(i)).getLlave());
            
			db.read(((IOTemporales)comprobantes.get(i)).getSerie(), serie);
            // The current folio is inserted before every occurrence of serie=" in the XML; with
            // folio 15, serie="A" becomes folio="15" serie="A".
            String folio = serie.getFolio();
            // Inserta el folio de la serie antes del atributo serie
            comprobante.setComprobanteXML(((IOTemporales)comprobantes.get(i)).getComprobanteXML().replace("serie=\"", "folio=\""+folio+"\" serie=\""));
            
            comprobante.setIoComprobante(((IOTemporales)comprobantes.get(i)).getIoComprobante());
            comprobante.setCertificado(((IOTemporales)comprobantes.get(i)).getCertificado());
            
            // Each call deletes Reporte.txt first and rewrites it only on a rejected result. The
            // file read below therefore holds just this record's failure, or nothing after a
            // connection error.
            respuesta = timbrarComprobante(comprobante.getComprobanteXML(), comprobante, mProgressDialog, contexto);
            
            if(respuesta.getCodigo()==0)
            {
                exito=false;
                     
                // Reports are collected in memory because the next timbrarComprobante call deletes
                // the file; only the last failure's message is kept for the dialog.
                contenidoReporte+= read_file(contexto, "Reporte.txt");
                mensaje =respuesta.getMensaje();
            }
            else
			{
                // The folio advances and is saved only after a successful stamp, so a failed
                // record uses up no number. Folio 15 becomes 16, and the next record of that
                // series reads 16.
                serie.setFolio((Integer.parseInt(serie.getFolio())+1)+"");
                db.save(serie);
				// Only stamped records are deleted from the database; failed ones remain stored.
				db.delete((IOTemporales)comprobantes.get(i));
            }
            // Added whether or not the stamp succeeded; list is read only by the success dialog,
            // which appears only when every record succeeded.
            list.add(comprobante);
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    mProgressDialog.setMessage("Guardando");
                }
            });
            // A half-second pause follows each record, so n records take at least n/2 seconds
            // beyond network time; an interrupt only logs and the loop continues.
            try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
		}
        
        // Called once, after the whole batch and after the folios have been saved.
        ManejadorWS.actualizarSeries(contexto);

        
        // If any record failed, Reporte.txt is overwritten with every collected report, so the
        // attachment covers all failures, not just the last.
        if (!exito)
        {
            File INTERNAL_PATH = Environment.getExternalStorageDirectory();
            final File archivoReporte = new File(INTERNAL_PATH.getAbsolutePath(), "Reporte.txt");
            FileManager.crearArchivo(contenidoReporte, archivoReporte);
            final String msj=mensaje;
            
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(contexto)
                            .setTitle("Error")
                            .setMessage(msj+"\n\n\n \u00bfDesea enviar un reporte para su seguimiento?")
                            .setPositiveButton("Enviar reporte", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The combined report file is attached to a support email sent
                                    // through Correo.
                                    String[] filepaths ={archivoReporte.getPath()};
                                    String cuerpo = "Env\u00edo mi reporte de fallo \n\n";
                                    String correo = "soporte@empresa.example";
                                    String asunto = "Reporte de fallo";
                                    Correo.enviarCorreo(contexto, correo, asunto, cuerpo, filepaths);
                                }
                            })
                            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    
                                }
                            })
                            .setIcon(R.drawable.ic_launcher_2)
                            .show();
                }
            });
        }
        else
		{
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(contexto)
                            .setTitle("Guardado")
                            .setMessage("El comprobante se ha timbrado con \u00e9xito")
                            .setPositiveButton("Enviar ahora", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String cuerpo = "Env\u00edo la direcci\u00f3n para la descarga de comprobantes fiscales \n\n";
		
                                    boolean mismoCorreo = true;
                                    // The recipient is prefilled only when every non-null address
                                    // matches the first record's. For addresses A, A and null the
                                    // mail goes to A; A and B leave it blank, as does a null first
                                    // address followed by a non-null one.
                                    String correo = list.get(0).getCorreo();
                                    for (int i=0;i<list.size();i++)
                                    {
                                        // Each stamped comprobante's download URL goes into the
                                        // body, followed by a blank line.
                                        cuerpo+=list.get(i).getUrl()+"\n"+"\n";
                                        if(list.get(i).getCorreo()!=null && !list.get(i).getCorreo().equals(correo))
                                        {mismoCorreo=false;}
                                    }
                                    String asunto = "Comprobantes fiscales";
                                    if(!mismoCorreo){correo="";}

                                    Correo.enviarCorreo(contexto, correo, asunto, cuerpo, null);
                                }
                            })
                            .setNegativeButton("Enviar despu\u00e9s", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    
                                }
                            })
                            .setIcon(R.drawable.ic_launcher_2)
                            .show();
                }
            });
		}
		// Returns the last record's response even when an earlier record failed; the batch outcome
		// is shown only through the dialogs.
		return respuesta;
	}
    
    /**
     * Reads Reporte.txt from the external storage root and adds a newline after every line.
     * Returns an empty string when the file is absent or cannot be read.
     */
    public static String read_file(Context context, String filename)
    {
        String ret = "";
        try
        {   File INTERNAL_PATH = Environment.getExternalStorageDirectory();
            File yourFile = new File(INTERNAL_PATH, "Reporte.txt");
            FileInputStream stream = new FileInputStream(yourFile);
            InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            bufferedReader.close();
            ret = sb.toString();
        }
        catch (FileNotFoundException e){e.printStackTrace();}
        catch (UnsupportedEncodingException e) {e.printStackTrace();}
        catch (IOException e){e.printStackTrace();}
        return ret;
    }
    
    /**
     * Same flow as timbrarComprobantesLista for IOCotizaciones records. Each element must be an
     * IOCotizaciones, and stamped records are deleted and advance their series folio. Failed ones
     * stay stored and add their report.
     */
    public static RespuestaSimple timbrarCotizacionesLista(final List<DB_Object> comprobantes, final ProgressDialog mProgressDialog, final Activity contexto)
    {   String contenidoReporte="";
        RespuestaSimple respuesta = new RespuestaSimple();
        contexto.runOnUiThread(new Runnable() {
            public void run() {
                mProgressDialog.setMessage("Conectando con el servidor");
            }
        });
        ArrayList<IOComprobantes> list = new ArrayList<IOComprobantes>();
        DB_Handler db = new DB_Handler(contexto);
        String mensaje = "";
        boolean exito = true;
        
        IOComprobantes comprobante;
        Serie serie = new Serie();
        
        ManejadorWS.obtenerSeries(contexto, 1);
        
        for (int i = 0; i < comprobantes.size(); i++)
        {
            final int contador=i;
            contexto.runOnUiThread(new Runnable() {
                public void run() {mProgressDialog.setMessage("Timbrando "+(contador+1)+"/"+comprobantes.size());}
            });
            
            comprobante = new IOComprobantes();
            comprobante.setCorreo(((IOCotizaciones)comprobantes.get(i)).getCorreo());
            comprobante.setRFC(((IOCotizaciones)comprobantes.get(i)).getRFC());
            comprobante.setTotal(((IOCotizaciones)comprobantes.get(i)).getTotal());
            comprobante.setFecha(((IOCotizaciones)comprobantes.get(i)).getFecha());
            comprobante.setLlave(((IOCotizaciones)comprobantes.get(i)).getLlave());
            
            // Reloads the shared Serie for this quotation's series, so a folio saved for an
            // earlier record of the same series is seen here.
            db.read(((IOCotizaciones)comprobantes.get(i)).getSerie(), serie);
            String folio = serie.getFolio();
            // Inserta el folio de la serie antes del atributo serie
            comprobante.setComprobanteXML(((IOCotizaciones)comprobantes.get(i)).getComprobanteXML().replace("serie=\"", "folio=\""+folio+"\" serie=\""));
            comprobante.setIoComprobante(((IOCotizaciones)comprobantes.get(i)).getIoComprobante());
            comprobante.setCertificado(((IOCotizaciones)comprobantes.get(i)).getCertificado());
            
            // Code 0 covers both rejected stamps and connection errors; only a rejected stamp
            // leaves a report in the file.
            respuesta = timbrarComprobante(comprobante.getComprobanteXML(), comprobante, mProgressDialog, contexto);
            
            if(respuesta.getCodigo()==0)
            {
                exito=false;
                
                contenidoReporte+= read_file(contexto, "Reporte.txt");
                mensaje =respuesta.getMensaje();
            }
            else
            {
                // As in the invoice batch, the folio moves up by one only on success, before the
                // quotation is deleted.
                serie.setFolio((Integer.parseInt(serie.getFolio())+1)+"");
                db.save(serie);
                db.delete((IOCotizaciones)comprobantes.get(i));
            }
            list.add(comprobante);
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    mProgressDialog.setMessage("Guardando");
                }
            });
            try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
        }
        
        ManejadorWS.actualizarSeries(contexto);
        
        // Writes the combined reports for every failed quotation before asking whether to send
        // them.
        if (!exito)
        {
            File INTERNAL_PATH = Environment.getExternalStorageDirectory();
            final File archivoReporte = new File(INTERNAL_PATH.getAbsolutePath(), "Reporte.txt");
            FileManager.crearArchivo(contenidoReporte, archivoReporte);
            final String msj=mensaje;
            
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(contexto)
                    .setTitle("Error")
                    .setMessage(msj+"\n\n\n \u00bfDesea enviar un reporte para su seguimiento?")
                
                    .setPositiveButton("Enviar reporte", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String[] filepaths ={archivoReporte.getPath()};
                            
                            String cuerpo = "Env\u00edo mi reporte de fallo \n\n";
                            String correo = "soporte@empresa.example";
                            String asunto = "Reporte de fallo";
                            
                            Correo.enviarCorreo(contexto, correo, asunto, cuerpo, filepaths);
                        }
                    })
                                    
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .setIcon(R.drawable.ic_launcher_2)
                    .show();
                }
            });
        }
        else
        {
            contexto.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(contexto)
                            .setTitle("Guardado")
                            .setMessage("El comprobante se ha timbrado con \u00e9xito")
                            .setPositiveButton("Enviar ahora", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String cuerpo = "Env\u00edo la direcci\u00f3n para la descarga de comprobantes fiscales \n\n";
                                    
                                    boolean mismoCorreo = true;
                                    // Same recipient rule as the invoice batch: the address is
                                    // kept only if every non-null address equals the first.
                                    String correo = list.get(0).getCorreo();
                                    for (int i=0;i<list.size();i++)
                                    {
                                        cuerpo+=list.get(i).getUrl()+"\n"+"\n";
                                        if(list.get(i).getCorreo()!=null && !list.get(i).getCorreo().equals(correo))
                                        {mismoCorreo=false;}
                                    }
                                    String asunto = "Comprobantes fiscales";
                                    if(!mismoCorreo){correo="";}
                                    
                                    Correo.enviarCorreo(contexto, correo, asunto, cuerpo, null);
                                }
                            })
                            .setNegativeButton("Enviar despu\u00e9s", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    
                                }
                            })
                            .setIcon(R.drawable.ic_launcher_2)
                            .show();
                }
            });
        }
        return respuesta;
    }

    /**
     * Builds a pipe-separated chain from the TimbreFiscalDigital element's UUID, FechaTimbrado,
     * selloCFD and noCertificadoSAT attributes, with the fixed version 1.0 in front. Values A, F,
     * S and C give ||1.0|A|F|S|C||. Missing attributes leave empty fields, so with none found the
     * result is ||1.0 followed by six pipes.
     */
    public static String extraeRespuesta(String xml) throws XmlPullParserException, IOException
    {
        String cadena= "";
        cadena += "||";
        cadena += "1.0";
        cadena += "|";
        
        String UUID="";
        String FechaTimbrado="";
        String selloCFD="";
        String noCertificadoSAT="";
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return the local name, so TimbreFiscalDigital matches
        // whatever prefix the stamped XML gives it.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        
        xpp.setInput( new StringReader( xml ) );
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            if(eventType == XmlPullParser.START_TAG)
            {
                if (xpp.getName().equals("TimbreFiscalDigital"))
                {
                    // Attribute names are matched case-sensitively; if the element appears more
                    // than once, the attributes of the last one win.
                    for (int i=0; i<xpp.getAttributeCount();i++)
                    {
                        if(xpp.getAttributeName(i).equals("UUID")){UUID=xpp.getAttributeValue(i);}
                        if(xpp.getAttributeName(i).equals("FechaTimbrado")){FechaTimbrado=xpp.getAttributeValue(i);}
                        if(xpp.getAttributeName(i).equals("selloCFD")){selloCFD=xpp.getAttributeValue(i);}
                        if(xpp.getAttributeName(i).equals("noCertificadoSAT")){noCertificadoSAT=xpp.getAttributeValue(i);}
                    }
                }
            }
            eventType = xpp.next();
        }

        cadena+=UUID;
        cadena+="|";
        cadena+=FechaTimbrado;
        cadena+="|";
        cadena+=selloCFD;
        cadena+="|";
        cadena+=noCertificadoSAT;
        cadena+="||";
        
        return cadena;
    }
    
    /**
     * Maps the Comprobante element's Moneda attribute to a code by its first letter, ignoring
     * case: D gives 0, E 1, L 2 and P 3. Anything else, including a missing attribute or an empty
     * value, gives -1.
     */
    public static int extraeMoneda(String xml) throws XmlPullParserException, IOException
    {   String cadena="";
        int respuesta=0;
        
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        
        xpp.setInput( new StringReader( xml ) );
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            if(eventType == XmlPullParser.START_TAG)
            {
                if (xpp.getName().equals("Comprobante"))
                {
                    for (int i=0; i<xpp.getAttributeCount();i++)
                    {
                        // The last Comprobante element parsed supplies the value, and only its
                        // first character is examined below.
                        if(xpp.getAttributeName(i).equals("Moneda")){cadena=xpp.getAttributeValue(i);}
                    }
                }
            }
            eventType = xpp.next();
        }
        
        if(cadena.startsWith("D")||cadena.startsWith("d")){respuesta = 0;}
        else if(cadena.startsWith("E")||cadena.startsWith("e")){respuesta = 1;}
        else if(cadena.startsWith("L")||cadena.startsWith("l")){respuesta = 2;}
        else if(cadena.startsWith("P")||cadena.startsWith("p")){respuesta = 3;}
        else
        {respuesta = -1;}
        
        return respuesta;
    }
    
    /**
     * Converts the local document type for the request: values below 5 go up by one and values of
     * 5 or more by two. So 4 becomes 5, 5 becomes 7, and no integer input maps to 6.
     */
    private static int getTipoComprobanteSubida(int tipoCartaPorte)
    {
        int respuesta=tipoCartaPorte;
        
        if(tipoCartaPorte<5){respuesta+=1;}
        else {respuesta+=2;}
        
        return respuesta;
    }
}
