/*
 * Lists the stored quotes (IOCotizaciones) newest first, grouped into year-month sections, and
 * runs stamping, sending, deleting and editing on the rows the user picks. setUP reads every row
 * into the shared comprobantes list, and setUpQueryList, setAlfabeto and setSplitByList read that
 * list afterwards, so setUP has to run first. The timbrar task passes the selected quotes to
 * ManejadorWS. The Enviar task turns each selected quote's XML into an HTML page through an XSLT
 * asset, using parameters from the branch print settings, the logo and the currency, zips the
 * pages and hands the zip to Correo. Both tasks end by running setData.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.filemanager_lib.XsltFiles;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.NuevoComprobante;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOCotizaciones;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.util.Correo;
import mx.com.soltatix.iofacturo.util.NumToText;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class Cotizaciones extends BaseListFragment
{

	/**
	 * Labels from R.array.TipoComprobantes, indexed by each quote's getIoComprobante().
	 */
	String[] TipoComprobante;
	/**
	 * Temp folder path from the "control" preferences key "rutatmp"; Enviar must set it before
	 * setXSLT, which writes into it.
	 */
	String carpetaTMP;
	/**
	 * Set by setXSLT and read by the XSLT transform in Enviar.
	 */
	File fileXSLT;
	DB_Handler db;
	/**
	 * Shared by the list, section and query methods; filled and sorted by setUP.
	 */
	List<DB_Object> comprobantes;



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setLista(R.id.BaseList);
		this.setMenu(R.menu.context_cotizaciones);
		TipoComprobante=getResources().getStringArray(R.array.TipoComprobantes);
		db = new DB_Handler(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.fragment_listas, container, false);
		return view;
	}


	@Override
	void setUP()
	{
		// The swipe layout is a view, so it is changed on the UI thread; the transparent colours
		// make the refresh spinner invisible.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fragment detached meanwhile (the section changed) has no view
				if(getView()==null)
					return;
				SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swipe_container);
				swipeRefreshLayout.setColorSchemeResources(android.R.color.transparent, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
			}
		});
		comprobantes = new ArrayList<>();
		comprobantes.add(new IOCotizaciones());
		db.readAll(comprobantes);

		// Sorts ascending by getFecha and then reverses, so the newest quote comes first: dates
		// ordered C, A, B sort to A, B, C and end as C, B, A. Every element is cast to
		// IOCotizaciones.
		Collections.sort(comprobantes, new Comparator<DB_Object>(){
			public int compare(DB_Object obj1, DB_Object obj2) {
				return (((IOCotizaciones) obj1).getFecha()).compareTo(((IOCotizaciones) obj2).getFecha());
			}
		});
		Collections.reverse(comprobantes);


		// The adapter takes a List<Object> copy, and seccionaLista splits it into the month
		// sections.
		ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
		((SeparatedListAdapter)adapter).seccionaLista();

		setAdapter(adapter);

	}
	/**
	 * Builds four parallel lists with RFC, formatted date, total and type label, where index i of
	 * each refers to comprobantes.get(i).
	 */
	@Override
	List<List<String>> setUpQueryList()
	{
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		List<String> queryList1 = new ArrayList<>();
		List<String> queryList2 = new ArrayList<>();
		List<String> queryList3 = new ArrayList<>();
		List<String> queryList4 = new ArrayList<>();
		for (DB_Object comprobante : comprobantes)
		{
			queryList1.add(((IOCotizaciones)comprobante).getRFC());
			queryList2.add(sdf.format(((IOCotizaciones) comprobante).getFecha()));
			queryList3.add(""+((IOCotizaciones)comprobante).getTotal());
			queryList4.add(TipoComprobante[((IOCotizaciones)comprobante).getIoComprobante()]);

		}
		List<List<String>> listas = new ArrayList<>();
		listas.add(queryList1);
		listas.add(queryList2);
		listas.add(queryList3);
		listas.add(queryList4);

		return listas;
	}
	@Override
	public void onAttach(Activity activity)
	{
		// Reports section 5 to the host, so the host activity has to be a DrawerActivity or the
		// cast throws.
		super.onAttach(activity);
		((DrawerActivity) activity).onSectionAttached(5);
	}
	@Override
	void accionAgregar()
	{
		((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_NUEVO);
	}
	@Override
	void accionBorrar()
	{
		// Each selected object is matched by equals against the cached list, removed from it and
		// deleted from the database, and then the adapter is rebuilt from what is left.
		List<Object> comprobanes=separatedAdapter.getSelectedItems();
		for (Object object:comprobanes)
		{
			for(int i=0;i<comprobantes.size();i++)
			{
                if(comprobantes.get(i).equals((IOCotizaciones)object))
				{
					comprobantes.remove(i);
					db.delete((IOCotizaciones) object);
				}
			}
			ListAdapter adapter=new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
			((SeparatedListAdapter)adapter).seccionaLista();
			setAdapter(adapter);

			lista.setAdapter(separatedAdapter);
		}
	}
		@Override
		void accionTimbrar()
		{
			// The selected rows go to the background stamping task.
			List<Object> comprobantes=separatedAdapter.getSelectedItems();
			new timbrar().execute(comprobantes);
		}

	@Override
	void accionCancelar(){}

	@Override
	void accionEnviar()
	{
		List<Object> comprobantes=separatedAdapter.getSelectedItems();
		new Enviar().execute(comprobantes);
	}
	/**
	 * Builds a grouping DecimalFormat pattern with the given number of decimals: 3 gives
	 * "###,###,###,##0.000", and 0 leaves the pattern ending in the bare point.
	 */
	private String generaFormato(int decimales)
	{

		String cadena="###,###,###,##0.";
		for(int i=0;i<decimales;i++)
		{
			cadena+="0";
		}

		return cadena;
	}
	/**
	 * Shows a spinner that cannot be cancelled, stamps the selected quotes off the UI thread, then
	 * closes the dialog and reloads the list through setData.
	 */
	private class timbrar extends AsyncTask<List<Object>,Void,RespuestaSimple>
	{
		ProgressDialog mProgressDialog;
		@Override protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			//Sets the dialog is not cancelable
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			super.onPreExecute();
		}


		@Override
		protected RespuestaSimple doInBackground(List<Object>... params) {
			List<Object> comprobanes=params[0];
			List<DB_Object> comprobantes=new ArrayList<>();
			for(Object object:comprobanes)
			{
				// The web-service call takes List<DB_Object>, so each selected item is cast into a
				// new list.
				comprobantes.add((DB_Object)object);
			}

			return ManejadorWS.timbrarCotizacionesLista(comprobantes,mProgressDialog,getActivity());
		}

		@Override
		protected void onPostExecute(RespuestaSimple respuesta) {
			mProgressDialog.cancel();
			new setData().execute("");
			super.onPostExecute(respuesta);
		}



	}

	private class Enviar extends AsyncTask<List<Object>,Void,RespuestaSimple>
	{
		ProgressDialog mProgressDialog;
		String[] filepaths;
		/**
		 * Set by any IOException while zipping; onPostExecute uses it to choose between a toast
		 * and the email.
		 */
		boolean errorZip=false;
		/**
		 * Kept as a field so onPostExecute can read the first quote's email address.
		 */
		List<IOCotizaciones> comprobantes=new ArrayList<>();
		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			//Sets the dialog is not cancelable
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setMessage("Procesando");
			super.onPreExecute();
		}


		@Override
		protected RespuestaSimple doInBackground(List<Object>... params)
		{
			List<Object> comprobanes=params[0];
			for(Object object:comprobanes)
			{
				comprobantes.add((IOCotizaciones) object);
			}
			File root = Environment.getExternalStorageDirectory();
			// The zip sits at the root of external storage, and FileOutputStream overwrites it on
			// every send.
			File file=new File(root.getAbsolutePath(),"Comprobantes.zip");
			ZipOutputStream zipOutputStream=null;
			try
			{
				zipOutputStream =new ZipOutputStream(new FileOutputStream(file));
				for(int i=0;i<comprobantes.size();i++)
				{
					String xml=comprobantes.get(i).getComprobanteXML();
					// setXML writes xml.xml into the temp folder, the same file that fileXML
					// points to below.
					setXML(xml);


					SharedPreferences prefsCTRL = getActivity().getSharedPreferences("control", Context.MODE_PRIVATE);
					// carpetaTMP has to be assigned before setXSLT, because setXSLT writes
					// xslt.xslt into this folder.
					carpetaTMP=prefsCTRL.getString("rutatmp","");
					setXSLT(0);

					File fileXML=new File(carpetaTMP,"xml.xml");

					Map<String ,Object> map = new HashMap<>();
					RepImpresa rep = new RepImpresa();
					// This local handler hides the field of the same name inside the loop.
					DB_Handler db = new DB_Handler(getActivity());
					db.read(comprobantes.get(i).getIdSucursal(),rep);
					// RepImpresa is read by the quote's branch id; getDigRi() plus 2 decimals, so
					// a value of 0 gives "###,###,###,##0.00".
					String formato=generaFormato(rep.getDigRi() + 2);
					map.put("DigitosRI",formato);

					DatosAdicionales datos=new DatosAdicionales(getActivity());
					// The header and footer parameters are added only when additional data is
					// switched on, and each only when it is non-null.
					if(datos.isActivado())
					{
						if(datos.getEncabezado()!=null)
							map.put("Encabezado",datos.getEncabezado());

					if(datos.getPie()!=null)
						map.put("PiePagina",datos.getPie());

					}





					// -1 means no type, and the tipoDocumento parameter is then left out.
					if(comprobantes.get(i).getIoComprobante()!=-1)
					{
						map.put("tipoDocumento", TipoComprobante[comprobantes.get(i).getIoComprobante()]);
					}


					int idMoneda = comprobantes.get(i).getMoneda();
					float total = comprobantes.get(i).getTotal();
					NumToText n2t = new NumToText();
					DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
					unusualSymbols.setDecimalSeparator('.');
					// The decimal separator is fixed to '.', whatever the locale, with two
					// decimals: a total of 1234.5 becomes "1234.50" before NumToText turns it into
					// words.
					DecimalFormat df = new DecimalFormat("##########0.00", unusualSymbols);
					String texto = n2t.Convertir(df.format(total), true);
					map.put("ImporteConLetra",texto);


					// No logo id (-1) hides the logo. Otherwise the logo file is decoded, and
					// OcultarLogo is true only when decoding returned null.
					if (rep.getIdLogo() != -1)
					{
						Logotipo logo = new Logotipo();
						db.read(rep.getIdLogo(), logo);
						Bitmap btmp = BitmapFactory.decodeFile(logo.getUri());
						// A logo file that is gone or unreadable is left out.
						if (btmp != null)
						{
							String logoBase64 = encodeTobase64(btmp);
							// Base64.DEFAULT wraps its output with line breaks, so they are
							// stripped to keep the data URI on one line.
							map.put("Logo","data:image/jpg;base64,"+logoBase64.replace("\n", ""));
						}
						map.put("OcultarLogo",btmp == null);
					} else
					{
						map.put("OcultarLogo",true);
					}//fin else

					String[] monedas = getResources().getStringArray(R.array.Moneda);
					// The currency name comes from R.array.Moneda. Indexes 0 and 3 get "$", 1 gets
					// "€", 2 gets "£", and any other index gets no symbol.
					if(idMoneda!=-1)
					{
						map.put("Moneda", monedas[idMoneda]);

						switch (idMoneda)
						{
							case 0:
								map.put("SimboloMoneda", "$");
								break;
							case 1:
								map.put("SimboloMoneda", "€");
								break;
							case 2:
								map.put("SimboloMoneda", "£");
								break;
							case 3:
								map.put("SimboloMoneda", "$");
								break;


						}//fin switch
					}//fin if

					String HTML=XsltFiles.transformaArchivoXSLT(fileXML,fileXSLT,map);
					// Hyphens instead of colons in the time keep the zip entry name free of
					// colons, so an entry reads RFC_yyyy-MM-ddTHH-mm-ss.html.
					SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss", Locale.getDefault());

					addEntry(zipOutputStream,""+(comprobantes.get(i).getRFC())+"_"+(sdf.format(comprobantes.get(i).getFecha()))+".html",HTML.getBytes());
				}
				zipOutputStream.close();
			}catch (FileNotFoundException FNfF)
			{
				FNfF.printStackTrace();
				errorZip=true;
			}catch (IOException IOe)
			{
				IOe.printStackTrace();
				errorZip=true;
			}finally
			{
				if(zipOutputStream!=null)
				{
					try
					{
						zipOutputStream.close();
					}catch (IOException IOe)
					{
						IOe.printStackTrace();
					}
				}
			}

			// The path is set even when zipping failed; onPostExecute checks errorZip before using
			// it.
			filepaths=new String[]{file.getPath()};

			return null;
		}

		@Override
		protected void onPostExecute(RespuestaSimple respuesta)
		{
			mProgressDialog.cancel();
			String cuerpo="Envío las cotizaciones \n\n";
			boolean mismoCorreo=true;
			// The recipient is the email of the first selected quote.
			String correo=comprobantes.get(0).getCorreo();
			String asunto="Envío de cotizaciones";
			if(!mismoCorreo)
			{
				correo="";
			}
			if(errorZip)
			{
				Toast.makeText(getActivity(),"No se pudo generar el archivo de cotizaciones",Toast.LENGTH_LONG).show();
			}else
			{
				Correo.enviarCorreo(getActivity(),correo,asunto,cuerpo,filepaths);
			}
			// Reloads the list whether or not the zip was built.
			new setData().execute("");
			super.onPostExecute(respuesta);
		}
	}

	@Override
	void accionInactivar(){}

	@Override
	void accionActivar(){}

	@Override
	void accionClickFila(Object objeto)
	{
		// Opens NuevoComprobante with the quote type, edicion 2, and the whole quote serialized to
		// JSON by Gson.
		Intent data = new Intent(getActivity(), NuevoComprobante.class);
		data.putExtra("tipo", ((IOCotizaciones) objeto).getIoComprobante());
		data.putExtra("edicion",2);
		Gson gson=new Gson();
		String json=gson.toJson((IOCotizaciones) objeto);
		data.putExtra("json",json);

		startActivity(data);

	}
	/**
	 * Fills the row holder with name and number, date, total with a "$" prefix and the type label.
	 * It hides the icon and divider and widens the status view to R.dimen.width_status.
	 */
	@Override
	View getRowView(ViewHolder holder, Object objeto)
	{
		final View view=null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		holder.title.setText(((IOCotizaciones) objeto).getNombre()+" - "+((IOCotizaciones) objeto).getNumero());
		holder.subtitle1.setText(""+sdf.format(((IOCotizaciones) objeto).getFecha()));
		holder.subtitle2.setText("$"+((IOCotizaciones) objeto).getTotal());
		holder.icon.setVisibility(View.GONE);
		holder.divider.setVisibility(View.GONE);
		ViewGroup.LayoutParams params=holder.status.getLayoutParams();
		params.width=getResources().getDimensionPixelSize(R.dimen.width_status);
		holder.status.setLayoutParams(params);
		holder.status.setText(TipoComprobante[((IOCotizaciones)objeto).getIoComprobante()]);
		return view;
	}
	@Override
	void accionRefresh(SwipeRefreshLayout swipeLayout)
	{
		// Stopping the spinner is all a pull-to-refresh does here; no data is reloaded.
		swipeLayout.setRefreshing(false);
	}
	/**
	 * Collects the distinct yyyy-MM keys in list order (newest first) and appends "#". Two quotes
	 * in one month and one in an earlier month give that month's key, the earlier key, then "#".
	 */
	@Override
	String[] setAlfabeto()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		List<String> lista=new ArrayList<>();
		boolean bandera=true;
		for(DB_Object comprobante:comprobantes)
		{
			// The first 7 characters of the yyyy-MM-dd'T'HH:mm:ss format are the yyyy-MM key.
			String seccion=sdf.format(((IOCotizaciones)comprobante).getFecha()).substring(0,7);

			if(lista.size()>0)
			{
				for(int i=0;i<lista.size();i++)
				{
					if(lista.get(i).equals(seccion))
					{
						bandera=false;
					}
				}
			}
			if(bandera)
			{
				lista.add(seccion);
			}
			bandera=true;
		}
		String [] alfabeto=new String[lista.size()+1];
		for(int i=0;i<lista.size();i++)
		{
			alfabeto[i]=lista.get(i);
		}
		alfabeto[lista.size()]="#";
		return alfabeto;
	}

	/**
	 * Returns one yyyy-MM key per quote, in comprobantes order and with repeats kept, so each
	 * entry lines up with its row.
	 */
	@Override
	List<String> setSplitByList()
	{

		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		List<String> lista=new ArrayList<>();
		for(DB_Object comprobante:comprobantes)
		{
			lista.add(sdf.format(((IOCotizaciones)comprobante).getFecha()).substring(0,7));
		}
		return lista;
	}
	@Override
	String getPattern()
	{
		// Matches yyyy-MM style keys: four runs of digits, hyphens, then a digit from 0 to 1 and
		// another digit.
		return "[0-9]+[0-9]+[0-9]+[0-9]+[-]+[0-1]+[0-9]";
	}
	@Override
	void getHeaderView(TextView header)
	{
		String meses[]={"Ene","Feb","Mzo","Abr","May","Jun","Jul","Ago","Sep","Oct","Nov","Dic"};
		String fecha=header.getText().toString();
		// The header text is a yyyy-MM key. Characters from index 5 give the month: "03" parses to
		// 3, indexes "Mzo", and then " / " and the year are added.
		fecha=meses[Integer.valueOf(fecha.substring(5))-1]+" / "+fecha.substring(0,4);

		header.setText(fecha);
	}

	/**
	 * Maps option 0 to 4 to an XSLT asset name, with any other value falling back to default.xslt.
	 * It copies that asset to xslt.xslt in carpetaTMP and points fileXSLT at it. If opening or
	 * reading fails, fileXSLT keeps its previous value.
	 */
	private void setXSLT(int opcion)
	{
		String estilo;
		switch (opcion)
		{
			case 0:
				estilo="default.xslt";
				break;
			case 1:
				estilo="awesomenismo.xslt";
				break;
			case 2:
				estilo="cubismo.xslt";
				break;
			case 3:
				estilo="art_deco.xslt";
				break;
			case 4:
				estilo="minimalista.xslt";
				break;
			default:
				estilo="default.xslt";
				break;
		}
		/**Lectura y almacenamiento del XSLT*/
		AssetManager assetManager = getResources().getAssets();
		BufferedReader r = null;
		try
		{
			InputStream ims = assetManager.open(estilo);
			r = new BufferedReader(new InputStreamReader(ims));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null)
			{
				// readLine drops the line breaks, so the stored stylesheet is the lines joined end
				// to end.
				total.append(line);
			}
			fileXSLT=new File(carpetaTMP,"xslt.xslt");
			FileManager.crearArchivo(total.toString(),fileXSLT);
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if(r!=null)
			{
				try
				{
					r.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Writes the XML to xml.xml in the temp folder for the transform, and also writes a copy to
	 * prueba.xml in the app's private files folder.
	 */
	private void setXML(String XML)
	{
		SharedPreferences prefsCTRL = getActivity().getSharedPreferences("control", Context.MODE_PRIVATE);
		String carpetaTMP=prefsCTRL.getString("rutatmp","");
		File archivo=new File(carpetaTMP,"xml.xml");
		FileManager.crearArchivo(XML, archivo);
		File root = getActivity().getFilesDir();
		File log=new File(root.getAbsolutePath(),"prueba.xml");
		FileManager.crearArchivo(XML, log);

	}

	/**
	 * Writes one complete entry: it opens it with the given name, writes all the bytes and closes
	 * it so the next entry can start.
	 */
	private static void addEntry(ZipOutputStream mZipOutputStream, String entryName,byte[] entryData)throws IOException
	{
		ZipEntry zipEntry = new ZipEntry(entryName);
		mZipOutputStream.putNextEntry(zipEntry);
		mZipOutputStream.write(entryData);
		mZipOutputStream.closeEntry();
	}
	/**
	 * Compresses the bitmap as JPEG at quality 100 and returns it as Base64 with DEFAULT flags,
	 * which inserts line breaks.
	 */
	public static String encodeTobase64(Bitmap image) {


		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();


		String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);




		return imageEncoded;
	}

}
