/*
 * Screen that builds an electronic invoice (a cfdi_3_2_lib Comprobante) from the issuing company,
 * an optional branch, a receiver, chosen products and complement entries. From there it can stamp
 * the invoice through the web service, preview it as HTML, or save it as a quotation, a draft or a
 * template. onCreate wires the views, partly through PrepareAnimation, and loads series and issuer
 * data. When an edit extra is present, extractObject refills the form from a stored JSON snapshot.
 * Picker activities return their choices to onActivityResult, which keeps each object list aligned
 * with a parallel list of its raw JSON text, and agregaImpuestos, agregaDescuentos and
 * calculaTotal then refresh the totals shown through the shared DecimalFormat df. Each output
 * action runs validaComprobante and setComprobante, which reads the shown totals back from their
 * text; getJSON writes the snapshot that extractObject later reads.
 */
package mx.com.soltatix.iofacturo.actividades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ikovac.timepickerwithseconds.view.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.view.TimePicker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mx.com.soltatix.cfdi_3_2_lib.Comprobante;
import mx.com.soltatix.cfdi_3_2_lib.complemento.Complemento;
import mx.com.soltatix.cfdi_3_2_lib.emisor.Emisor;
import mx.com.soltatix.cfdi_3_2_lib.impuestos.Impuestos;
import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;
import mx.com.soltatix.cfdi_3_2_lib.utilidades.xml.XMLCFDI;
import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.filemanager_lib.XsltFiles;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.control.Preferencias;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Certificado;
import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.ComplementoDonatarias;
import mx.com.soltatix.iofacturo.database.types.ComplementoNotarios;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.database.types.IOCotizaciones;
import mx.com.soltatix.iofacturo.database.types.IOPlantillas;
import mx.com.soltatix.iofacturo.database.types.IOTemporales;
import mx.com.soltatix.iofacturo.database.types.ImpuestoLocal;
import mx.com.soltatix.iofacturo.database.types.LeyendasFisc;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.database.types.Serie;
import mx.com.soltatix.iofacturo.database.types.Sucursal;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.Correo;
import mx.com.soltatix.iofacturo.util.NumToText;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NuevoComprobante extends Activity
{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them. Request
	 * code 123 is handled there too, but separately and whatever the result code.
	 */
	private static final int	INTENT_SUCURSAL		= 1;
	private static final int	INTENT_CLIENTE		= 2;
	private static final int	INTENT_CONCEPTO		= 3;
	private static final int	INTENT_COMPLEMENTO	= 4;
	private static final int	INTENT_EMISOR		= 6;
	/**
	 * Used by AdapterComplementos rows to open an editor. The editor's result carries the edited
	 * object with its list index in its id, and onActivityResult puts it back at that index.
	 */
	public static final int		INTENT_EDITARCOMPLEMENTO = 5;
	
	/**
	 * Values of the INTENT_EDICION extra. loadEdicion uses them to decide which stored record type
	 * the "json" extra holds.
	 */
	public static final int EDITAR_TEMPORAL = 0;
	public static final int EDITAR_PLANTILLA = 1;
	public static final int EDITAR_COTIZACION = 2;
	
	/**
	 * INTENT_TIPO indexes the TipoComprobantes array for the title and is saved as ioComprobante
	 * on every stored record. The save paths read it through getIntent().getExtras(), so they
	 * expect the intent to carry extras.
	 */
	public static final String INTENT_TIPO = "tipo";
	public static final String INTENT_EDICION = "edicion";
	
	/**
	 * One row of the complements list. tipo picks the list (0 donatarias, 1 local taxes, 2
	 * notaries, 3 legends) and id is the index inside that list. Rows are built only by
	 * actualizaComplementos, so ids stay valid only until the lists change.
	 */
	private class ComplementoBase
	{
		String complemento;
		int tipo;
		int id;
	}
	
	/**
	 * Row holders kept as the view tag so recycled rows skip findViewById. position is set only
	 * when the row is first inflated.
	 */
	static class ViewHolderConceptos
	{
		TextView	cantidad, descripcion, importe;
		ImageView	borrar;
		int			position;
	}
	
	static class ViewHolderImpuestos
	{
		TextView	texto, importe;
		int			position;
	}
	
	static class ViewHolderComplementos
	{
		TextView	texto;
		ImageView quitar;
		int			position;
	}
	
	/**
	 * Holds every view reference shared across methods. Fields are filled in three places:
	 * PrepareAnimation.onPreExecute, setData and setViewChanges.
	 */
	GeneralViewHolder generalHolder;
	
	/**
	 * Set when the screen opened with INTENT_EDICION. The quotation and draft saves check it
	 * before deleting the record of the other type that was being edited.
	 */
	boolean edicion = false;
	
	int tipoEdicion;
	
	/**
	 * Whether the branch, receiver and concept sections hold data. When set, clicking the header
	 * toggles the section; when clear, it opens the matching picker.
	 */
	private boolean sucursal = false;
	private boolean receptor = false;
	private boolean conceptos = false;
	
	/**
	 * Money format shared by every amount shown. generaFormato rebuilds it whenever the decimal
	 * count changes, and setComprobante parses the shown text back, so the pattern and the parsing
	 * must agree.
	 */
	DecimalFormat df;
	
	Empresa empresa;
	/**
	 * Lookup arrays addressed by 1-based ids, so id n reads element n-1.
	 */
	String[] regimenes;
	String[] estados;
	
	DB_Handler db = new DB_Handler(this);
	
	/**
	 * Rebuilt from scratch by setComprobante before each output action, so it always mirrors the
	 * form at that moment.
	 */
	Comprobante comprobante;
	
	/**
	 * Null means no branch is chosen. The main-office place of issue, certificate and report
	 * settings are then used, and the report settings are read with id 1.
	 */
	Sucursal sucursal_OBJ;

	Cliente cliente_OBJ;
	
	/**
	 * Amounts last computed by agregaDescuentos and calculaTotal. calculaTotal relies on descuento
	 * already being current.
	 */
	double subtotal = 0;
	double descuento = 0;
	double total = 0;
	
	int digitos = 4;
	
	private static String[] TipoComprobante;
	/**
	 * year, month, day, mhour, mminute and mseconds hold the chosen issue date; month is
	 * Calendar's 0-based month. showDate copies them into calendar and writes the text.
	 */
	private Calendar calendar;
	private EditText dateView;
	private int year, month, day, mhour, mminute, mseconds;
	/**
	 * Used both to show the picked date and to parse it back in setComprobante, so the field text
	 * must keep this exact pattern.
	 */
	SimpleDateFormat sdf;
	
	/**
	 * Parallel lists: entry i of productosStrings is the raw JSON text that produced productos
	 * entry i. Every add and remove must touch both lists at the same index.
	 */
	List<Producto> productos;
	List<String> productosStrings;
	
	/**
	 * Rebuilt by agregaImpuestos and null until its first call.
	 */
	List<Impuesto> impuestos;
	
	List<ComplementoBase> complementos;
	/**
	 * The series currently selected in the spinner. An id of -1 makes timbrar look the series up
	 * again by name after refreshing series from the web service.
	 */
	Serie serie;
	
	/**
	 * Each complement type keeps an object list plus a parallel list of raw JSON strings. The
	 * shared index is also the ComplementoBase id used for removal and editing.
	 */
	List<ComplementoDonatarias> donatarias;
	List<String> donatariasStrings;
	
	List<ImpuestoLocal> impuestosLocales;
	List<String> impuestosLocalesStrings;
	
	List<LeyendasFisc> leyendas;
	List<String> leyendasStrings;
	
	List<ComplementoNotarios> notarios;
	List<String> notariosStrings;
	
	/**
	 * Fresh records to save into. When editing, loadEdicion replaces one of them with the stored
	 * record, so that record's id carries into the save.
	 */
	IOTemporales temporal;
	IOCotizaciones cotizacion;
	IOPlantillas plantilla;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Sets up the form, then restores an edit if requested. Several steps depend on the order
		// that follows.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevo_comprobante);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Loaded before setting the title because the title is an entry of this array.
		TipoComprobante = getResources().getStringArray(R.array.TipoComprobantes);
		
		setTitle(TipoComprobante[0]);
		// Without extras the title stays at entry 0; otherwise INTENT_TIPO picks it.
		if (getIntent().getExtras() != null)
			setTitle(TipoComprobante[getIntent().getExtras().getInt(INTENT_TIPO)]);
		
		((Spinner) findViewById(R.id.Spinner01)).setSelection(3); //3 MXN
		((Spinner) findViewById(R.id.metodoPago)).setSelection(0);
		
		// EditText04 is also the date field of the partial-payment block, which validaComprobante
		// requires and setComprobante parses with sdf.
		dateView = (EditText) findViewById(R.id.EditText04);
		calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        mhour = calendar.get(Calendar.HOUR_OF_DAY);
        mminute = calendar.get(Calendar.MINUTE);
        // The pattern yields text such as 2024-01-31T14:05:09 and is read back with the same sdf.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",	Locale.getDefault());
        
        // Fresh records. One of them is replaced if an edit is loaded later.
        temporal = new IOTemporales();
        cotizacion = new IOCotizaciones();
        plantilla = new IOPlantillas();
        
        // mseconds is never read from the calendar here, so the first time shown has its seconds
        // set to 0.
        showDate();
        
        dateView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{


				// The date dialog opens with the stored date. Its callback opens a time dialog, so
				// a full timestamp is chosen in two steps.
				DatePickerDialog date = new DatePickerDialog
						(NuevoComprobante.this,
								new DatePickerDialog.OnDateSetListener()
					        	{
					        		// The time picker opens only on the first onDateSet call that
					        		// this listener receives.
					        		boolean fired = false;
					        		@Override
					        		public void onDateSet(DatePicker view, int yearc, int monthOfYear, int dayOfMonth)
					        		{
					        			
					        			if(!fired)
					        			{
					            			NuevoComprobante.this.year = yearc;
					            			NuevoComprobante.this.month = monthOfYear;
					            			NuevoComprobante.this.day = dayOfMonth;
					            			
					            			// The time dialog starts from the calendar's current
					            			// values, which are the ones showDate last set.
					            			MyTimePickerDialog mTimePicker = new MyTimePickerDialog
					            					(NuevoComprobante.this,
					            							new MyTimePickerDialog.OnTimeSetListener()
															{
																@Override
																public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds)
																{
																	NuevoComprobante.this.mhour = hourOfDay;
																	NuevoComprobante.this.mminute = minute;
																	NuevoComprobante.this.mseconds = seconds;
																	// Only the time callback calls showDate. A date
																	// picked while the time dialog is dismissed updates
																	// the fields but not the shown text.
																	showDate();
																}
															},
															NuevoComprobante.this.calendar.get(Calendar.HOUR_OF_DAY),
															NuevoComprobante.this.calendar.get(Calendar.MINUTE),
															NuevoComprobante.this.calendar.get(Calendar.SECOND),
															true);
					            			mTimePicker.show();
					            			fired = true;
					            			
					        			}
					        		}
					        	}, year, month, day);
				date.show();
			}
		});
		
		// Report settings with id 1 set the initial decimals. For example, getDigRi() of 2 gives a
		// format with 4 decimals.
		RepImpresa rep = new RepImpresa();
		db.read(1, rep);
		generaFormato(rep.getDigRi() + 2);
		
		// The holder has to exist before setListeners, because PrepareAnimation.onPreExecute
		// writes into it during execute().
		generalHolder = new GeneralViewHolder();
		
		productos = new ArrayList<Producto>();
		productosStrings = new ArrayList<String>();
		
		donatariasStrings = new ArrayList<String>();
		impuestosLocalesStrings = new ArrayList<String>();
		leyendasStrings = new ArrayList<String>();
		notariosStrings = new ArrayList<String>();
		
		estados = getResources().getStringArray(R.array.estadosRepublica);
		
		// PrepareAnimation fills the checkbox, header and list fields that setData, the totals and
		// loadEdicion use. setViewChanges must build the series spinner before extractObject
		// selects from it.
		setListeners();
		setViewChanges();
		setData();
		// With no products yet, all totals display as $0 in the current format. calculaTotal runs
		// before agregaImpuestos here, so its impuestos null check applies.
		agregaDescuentos();
		calculaTotal();
		agregaImpuestos();

		// The complement lists are created before loadEdicion, because extractObject appends to
		// them.
		complementos = new ArrayList<NuevoComprobante.ComplementoBase>();
		
		donatarias = new ArrayList<ComplementoDonatarias>();
		impuestosLocales = new ArrayList<ImpuestoLocal>();
		notarios = new ArrayList<ComplementoNotarios>();
		leyendas = new ArrayList<LeyendasFisc>();
		
		// Any value of the extra turns on edit mode. loadEdicion decides what to load from it.
		if(getIntent().hasExtra(NuevoComprobante.INTENT_EDICION))
		{
			edicion = true;
			loadEdicion();
		}
		 
		((Spinner) findViewById(R.id.Spinner01)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,	int position, long id)
			{
				// Position 3 is MXN. For that currency the exchange-rate field is forced to
				// "1.000" and locked; any other currency unlocks it.
				if(position!=3) //DIFERENTE A MXN
					((EditText)findViewById(R.id.EditText01)).setEnabled(true);
				else 
				{
					((EditText)findViewById(R.id.EditText01)).setText("1.000");
					((EditText)findViewById(R.id.EditText01)).setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
	}
	
	/**
	 * Fills the place-of-issue field as "State, Country". The state text comes from the branch's
	 * address when a branch is chosen, and from the company otherwise.
	 */
	private void loadLugarExpedicion()
	{
		if(sucursal_OBJ!=null)
		{
			mx.com.soltatix.iofacturo.database.types.Domicilio dom = new mx.com.soltatix.iofacturo.database.types.Domicilio();
			db.read(sucursal_OBJ.getIdDom(), dom);
			((EditText)findViewById(R.id.lugarExpedicion)).setText(	(dom.getEstado().isEmpty() ? "" : estados[Integer.parseInt(dom.getEstado())-1] + ", ") + dom.getPais() );
		}
		else
			((EditText)findViewById(R.id.lugarExpedicion)).setText(	estados[empresa.getIdEstadoRepublica() - 1] + ", " + empresa.getPais());
	}

	/**
	 * Unknown or missing values (default -1) leave the form as it is. Otherwise the "json" extra
	 * is read as the chosen record type and its stored snapshot is applied.
	 */
	private void loadEdicion()
	{
		int opcion = getIntent().getIntExtra(INTENT_EDICION, -1);
		String json = getIntent().getStringExtra("json");
		switch (opcion) 
		{
		case EDITAR_TEMPORAL:
			temporal = new Gson().fromJson(json, IOTemporales.class);
			extractObject(temporal.getComprobanteJSON());
			break;
		case EDITAR_PLANTILLA:
			plantilla = new Gson().fromJson(json, IOPlantillas.class);
			extractObject(plantilla.getComprobanteJSON());
			break;
		case EDITAR_COTIZACION:
			cotizacion = new Gson().fromJson(json, IOCotizaciones.class);
			extractObject(cotizacion.getComprobanteJSON());
			break;

		default:
			break;
		}
	}

	/**
	 * Applies a snapshot written by getJSON to the form. Each section sits in its own try block,
	 * so a missing or malformed key skips only that section and the rest still loads.
	 */
	private void extractObject(JSONObject jsonObject) 
	{
		String serieJSON="";
		try
		{
			// A missing key is logged, and the series search then runs with the default value.
			serieJSON = jsonObject.getString("SERIE_COMP");
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// Reads every series the same way setViewChanges does, so index i here matches spinner
		// entry i.
		DB_Handler db = new DB_Handler(this);
		List<DB_Object> lista = new ArrayList<DB_Object>();
		lista.add(serie);
		db.readAll(lista);
		for (int i = 0; i < lista.size(); i++)
		{
			if(((Serie)lista.get(i)).getSerie().equals(serieJSON))
			{
				generalHolder.serie.setSelection(i);
				break;
			}
		}
		
		// getJSON stored SUCURSAL as an org.json object. Once the record itself is serialized with
		// Gson, the branch fields sit under a nameValuePairs member, which is unwrapped before the
		// branch is rebuilt.
		JSONObject sucursal2;
		try 
		{
			sucursal2 = new JSONObject(jsonObject.getString("SUCURSAL"));
			String sucursalJSON = sucursal2.getJSONObject("nameValuePairs").toString();
			sucursal_OBJ = new Gson().fromJson(sucursalJSON, Sucursal.class);
			sucursal = true;
			// setSucursal also rebuilds df from the branch's report settings and refreshes the
			// totals.
			setSucursal();
			loadLugarExpedicion();
			
			generalHolder.sucursal_header.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_collapse_verde), null);
			generalHolder.sucursal_datos.setVisibility(View.VISIBLE);
		} 
		catch (JSONException e1) 
		{
			
			e1.printStackTrace();
		}
		
		try 
		{

			
			// The receiver is stored as Gson JSON text. Any "=," is rewritten as =\"\", before
			// parsing, so a key followed by an empty value gets an empty quoted string: a=,
			// becomes a="",.
			JSONObject newCliente = new JSONObject(jsonObject.getString("RECEPTOR").replace("=,", "=\"\","));
			String clienteJSON = newCliente.toString();
			cliente_OBJ = new Gson().fromJson(clienteJSON, Cliente.class);
			receptor = true;
			setReceptor();
			
			generalHolder.ventaPublico.setChecked(false);
			generalHolder.ventaExtranjero.setChecked(false);
			
			generalHolder.receptor_header.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.ic_collapse_verde), null);
			generalHolder.receptor_datos.setVisibility(View.VISIBLE);
		} 
		catch (JSONException e1)
		{
			// Reached when RECEPTOR is not a JSON object, which is the case when getJSON stored
			// one of the two fixed RFC strings. The public-sale RFC checks ventaPublico; any other
			// string checks ventaExtranjero.
			try 
			{
				String clienteJSON = jsonObject.getString("RECEPTOR");
				if(clienteJSON.equals("XAXX010101000"))
					generalHolder.ventaPublico.setChecked(true);
				else
					generalHolder.ventaExtranjero.setChecked(true);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			e1.printStackTrace();
		}
		
		try 
		{
			//CONCEPTOS
			JSONArray conceptos = new JSONArray(jsonObject.getString("CONCEPTOS"));
			for (int i = 0; i < conceptos.length(); i++) 
			{
				String productoString = conceptos.get(i).toString();
				Producto producto = new Gson().fromJson(productoString, Producto.class);
				productos.add(producto);
				productosStrings.add(productoString);
			}
			this.conceptos = true;
			// A new adapter each time. The list height is then fixed to fit all of its rows.
			generalHolder.conceptos_lista.setAdapter(new AdapterConceptos(this,productos));
			setListViewHeightBasedOnChildren(generalHolder.conceptos_lista);
			generalHolder.conceptos_agregar.setVisibility(View.VISIBLE);
			generalHolder.conceptos_header.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_collapse_verde), null);
			generalHolder.conceptos_lista.setVisibility(View.VISIBLE);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try 
		{
			// getJSON stores only the complement lists that have entries, so a missing one reads
			// as empty.
			//COMPLEMENTOS DONATARIAS
			JSONArray complementos = new JSONArray(jsonObject.optString("DONATARIAS", "[]"));
			for (int i = 0; i < complementos.length(); i++) 
			{
				String complementoString = complementos.get(i).toString();
				ComplementoDonatarias donatarias = new Gson().fromJson(complementoString, ComplementoDonatarias.class);
				this.donatarias.add(donatarias);
				this.donatariasStrings.add(complementoString);
			}
			
			//COMPLEMENTOS IMPUESTOS
			complementos = new JSONArray(jsonObject.optString("IMPUESTOS", "[]"));
			for (int i = 0; i < complementos.length(); i++) 
			{
				String complementoString = complementos.get(i).toString();
				ImpuestoLocal impuestos = new Gson().fromJson(complementoString, ImpuestoLocal.class);
				impuestosLocales.add(impuestos);
				impuestosLocalesStrings.add(complementoString);
			}
			
			//COMPLEMENTOS LEYENDAS
			complementos = new JSONArray(jsonObject.optString("LEYENDAS", "[]"));
			for (int i = 0; i < complementos.length(); i++) 
			{
				String complementoString = complementos.get(i).toString();
				LeyendasFisc leyendas = new Gson().fromJson(complementoString, LeyendasFisc.class);
				this.leyendas.add(leyendas);
				leyendasStrings.add(complementoString);
			}
			
			//COMPLEMENTOS NOTARIOS
			complementos = new JSONArray(jsonObject.optString("NOTARIOS", "[]"));
			for (int i = 0; i < complementos.length(); i++) 
			{
				String complementoString = complementos.get(i).toString();
				ComplementoNotarios notarios = new Gson().fromJson(complementoString, ComplementoNotarios.class);
				this.notarios.add(notarios);
				notariosStrings.add(complementoString);
			}
			// Rebuilds the complement rows and their ids from the four lists just filled.
			actualizaComplementos();
		} 
		catch (JSONException e2)
		{
			e2.printStackTrace();
		}
		
		// Spinner positions and texts saved by getJSON are restored. The first missing key stops
		// the rest of this block.
		try 
		{
			((Spinner)findViewById(R.id.Spinner01)).setSelection(jsonObject.getInt("MONEDA"));
			((EditText)findViewById(R.id.EditText01)).setText(jsonObject.getString("CAMBIO"));
			((Spinner)findViewById(R.id.spinner1)).setSelection(jsonObject.getInt("CONDICIONES"));
			((Spinner)findViewById(R.id.metodoPago)).setSelection(jsonObject.getInt("METODO"));
			((Spinner)findViewById(R.id.Spinner03)).setSelection(jsonObject.getInt("TIPO"));
			((Spinner)findViewById(R.id.formaPago)).setSelection(jsonObject.getInt("FORMA"));
			// The partial-payment fields are stored always but restored only for forma de pago
			// position 1, the same position that shows that block.
			if(jsonObject.getInt("FORMA")==1)
			{
				((EditText)findViewById(R.id.editText1)).setText(jsonObject.getString("PARCIALIDAD"));
				((EditText)findViewById(R.id.EditText02)).setText(jsonObject.getString("DE"));
				((EditText)findViewById(R.id.EditText05)).setText(jsonObject.getString("FOLIO"));
				((EditText)findViewById(R.id.EditText03)).setText(jsonObject.getString("SERIE"));
				((EditText)findViewById(R.id.EditText04)).setText(jsonObject.getString("FECHA"));
				((EditText)findViewById(R.id.EditText06)).setText(jsonObject.getString("MONTO"));
				generalHolder.parcialidades.setVisibility(View.VISIBLE);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	private void showDate()
   	{	
   		// Writes all six stored fields into calendar before formatting, so both the date dialog
   		// and the time dialog feed the same text.
   		calendar.set(Calendar.YEAR, year);
   		calendar.set(Calendar.MONTH, month);
   		calendar.set(Calendar.DAY_OF_MONTH, day);
   		calendar.set(Calendar.HOUR_OF_DAY, mhour);
   		calendar.set(Calendar.MINUTE, mminute);
   		calendar.set(Calendar.SECOND, mseconds);
        dateView.setText(sdf.format(calendar.getTime()));				
	}

	/**
	 * Binds the issuer, branch, receiver and totals views into the holder and wires their edit and
	 * remove buttons, then shows the issuer and the place of issue.
	 */
	private void setData()
	{
		generalHolder.emisor_rfc	= (TextView) findViewById(R.id.Emisor_RFC);
		generalHolder.emisor_nombre	= (TextView) findViewById(R.id.Emisor_Nombre);
		generalHolder.emisor_dir1	= (TextView) findViewById(R.id.Emisor_Dir1);
		generalHolder.emisor_dir2	= (TextView) findViewById(R.id.Emisor_Dir2);
		generalHolder.emisor_dir3	= (TextView) findViewById(R.id.Emisor_Dir3);
		generalHolder.emisor_regimen	= (TextView) findViewById(R.id.Emisor_Regimen);
		
		
		generalHolder.emisor_editar	= (ImageView) findViewById(R.id.Emisor_Editar);
		
		generalHolder.sucursal_clave	= (TextView) findViewById(R.id.Sucursal_Clave);
		generalHolder.sucursal_nombre	= (TextView) findViewById(R.id.Sucursal_Nombre);
		generalHolder.sucursal_dir1	= (TextView) findViewById(R.id.Sucursal_Dir1);
		generalHolder.sucursal_dir2	= (TextView) findViewById(R.id.Sucursal_Dir2);
		generalHolder.sucursal_dir3	= (TextView) findViewById(R.id.Sucursal_Dir3);		
		
		generalHolder.sucursal_editar	= (ImageView) findViewById(R.id.Sucursal_Editar);
		generalHolder.sucursal_quitar = (ImageView) findViewById(R.id.Sucursal_borrar);
		
		generalHolder.receptor_rfc	= (TextView) findViewById(R.id.Receptor_RFC);
		generalHolder.receptor_nombre	= (TextView) findViewById(R.id.Receptor_Nombre);
		generalHolder.receptor_dir1	= (TextView) findViewById(R.id.Receptor_Dir1);
		generalHolder.receptor_dir2	= (TextView) findViewById(R.id.Receptor_Dir2);
		generalHolder.receptor_dir3	= (TextView) findViewById(R.id.Receptor_Dir3);
		
		generalHolder.receptor_editar	= (ImageView) findViewById(R.id.Receptor_Editar);
		generalHolder.receptor_quitar	= (ImageView) findViewById(R.id.Receptor_Borrar);
		
		generalHolder.subtotal	= (TextView) findViewById(R.id.SubTotal);
		generalHolder.descuento = (TextView) findViewById(R.id.Descuento);
		generalHolder.subtotalNeto	= (TextView) findViewById(R.id.SubTotalNeto);
		
		generalHolder.impuestos_lista = (ListView) findViewById(R.id.ListaImpuestos);
		
		generalHolder.total	= (TextView) findViewById(R.id.Total);
		
		// Issuer editing is gated by the isCLIENTES_EDITAR permission. A returned RESULT_OK makes
		// onActivityResult reload the issuer via setEmisor.
		generalHolder.emisor_editar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				Preferencias perms = new Preferencias(NuevoComprobante.this);
				
				if(perms.isCLIENTES_EDITAR())
				{
					startActivityForResult(new Intent(NuevoComprobante.this, Domicilio.class),	INTENT_EMISOR);
				}
				else
				{
					new AlertDialog.Builder(NuevoComprobante.this)
					.setTitle("Error")
					.setMessage("No tiene los permisos para efectuar esta acción")
					.setPositiveButton("Aceptar",
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					})
					.setIcon(R.drawable.ic_launcher_2)
					.show();
				}
			}
		});
		
		// The editor receives the current branch as a Serializable extra. The edited branch comes
		// back through INTENT_SUCURSAL.
		generalHolder.sucursal_editar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Preferencias perms = new Preferencias(NuevoComprobante.this);
				if(perms.isSUCURSAL_EDITAR())
				{
					Intent intent = new Intent(NuevoComprobante.this, NuevaSucursal.class);
					intent.putExtra("SUCURSAL", sucursal_OBJ);
					startActivityForResult(intent, INTENT_SUCURSAL);
				}
				else
				{
					new AlertDialog.Builder(NuevoComprobante.this)
					.setTitle("Error")
					.setMessage("No tiene los permisos para efectuar esta acción")
					.setPositiveButton("Aceptar",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					})
					.setIcon(R.drawable.ic_launcher_2)
					.show();
				}
			}
		});
		
		// Removing the branch returns to main-office settings: place of issue from the company,
		// format from report settings id 1, and totals recalculated in the new format. The branch
		// texts are hidden but not cleared.
		generalHolder.sucursal_quitar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				sucursal = false;
				((TextView) findViewById(R.id.HeaderSucursal))
				.setCompoundDrawablesWithIntrinsicBounds(  
						null, null,
						getResources().getDrawable(R.drawable.ic_add), null	);
				
				((LinearLayout) findViewById(R.id.DatosSucursal)).setVisibility(View.GONE);
				sucursal_OBJ=null;
				loadLugarExpedicion();
				RepImpresa rep = new RepImpresa();
				db.read(1, rep);
				generaFormato(rep.getDigRi() + 2);
				agregaDescuentos();
				calculaTotal();
				agregaImpuestos();
			}
		});
		
		// The current receiver is sent as Gson JSON. The result returns through INTENT_CLIENTE
		// like a fresh pick.
		generalHolder.receptor_editar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(NuevoComprobante.this, NuevoCliente.class);
				Gson gson = new Gson();
				intent.putExtra("CLIENTE", gson.toJson(cliente_OBJ));
				startActivityForResult(intent, INTENT_CLIENTE);
			}
		});
		
		// Clears the receiver and collapses its section. The payment method that the receiver set
		// stays selected.
		generalHolder.receptor_quitar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				receptor = false;
				cliente_OBJ = null;
				((TextView) findViewById(R.id.HeaderReceptor))
				.setCompoundDrawablesWithIntrinsicBounds(  
						null, null,
						getResources().getDrawable(R.drawable.ic_add), null	);
				
				((LinearLayout) findViewById(R.id.DatosReceptor)).setVisibility(View.GONE);
			}
		});
		
		// setEmisor must run first: with no branch, loadLugarExpedicion reads the empresa field
		// that setEmisor creates.
		setEmisor();
		loadLugarExpedicion();
	}
	
	private void setEmisor()
	{
		// Empresa is recreated on each call, so returning from the issuer editor picks up the
		// saved changes.
		empresa = new Empresa(this);
		regimenes = getResources().getStringArray(R.array.regimenesFiscales);
		
		generalHolder.emisor_rfc.setText("RFC: " + empresa.getRfcEmpresa());
		generalHolder.emisor_nombre.setText(empresa.getNombreRazonSocial());
		// Address lines are written only when a street is stored. Otherwise they keep their
		// previous text.
		if (!empresa.getCalle().equals(""))
		{
			generalHolder.emisor_dir1.setText(	empresa.getCalle() + " " + empresa.getNumExterior() + " " + empresa.getNumInterior());
			generalHolder.emisor_dir2.setText(	empresa.getColonia() + " C.P. " + empresa.getCodigoPostal());
			generalHolder.emisor_dir3.setText(	empresa.getDelegacionMunicipio() + ", " + estados[empresa.getIdEstadoRepublica() - 1] + ", " + empresa.getPais());
		}
		
		// Regime ids, like state ids, are 1-based (Domicilio saves the position + 1).
		generalHolder.emisor_regimen.setText(	regimenes[empresa.getIdRegimenFiscal() - 1]);
	}
	
	private void setReceptor()
	{
		// Loads the receiver's address from the database and attaches it to cliente_OBJ.
		// setComprobante later builds the Receptor from that attached address.
		DB_Handler db = new DB_Handler(this);
		mx.com.soltatix.iofacturo.database.types.Domicilio domicilio = new mx.com.soltatix.iofacturo.database.types.Domicilio();
		if (cliente_OBJ != null)
		{
			db.read(cliente_OBJ.getIdDomicilio(), domicilio);
			cliente_OBJ.setDomicilio(domicilio);
			generalHolder.receptor_rfc	.setText(cliente_OBJ.getRfc());
			generalHolder.receptor_nombre	.setText(cliente_OBJ.getNombre());
			generalHolder.receptor_dir1	.setText(domicilio.getCalle()+ " "
										+ domicilio.getNoExterior() + " "
										+ domicilio.getNoInterior());
			generalHolder.receptor_dir2	.setText(domicilio.getColonia()
										+ " C.P. " + domicilio.getCodigoPostal());
			generalHolder.receptor_dir3	.setText(domicilio.getMunicipio()
										+ ", "+ domicilio.getEstado()
										+ ", " + domicilio.getPais());
			// The client's payment method is 1-based, so method 1 selects spinner position 0.
			generalHolder.metodoPago.setSelection(cliente_OBJ.getMetodoPago()-1);
		}
	}
	
	/**
	 * Shows the branch's address and switches the money format to the branch's report settings
	 * before recalculating. The totals must be recomputed after generaFormato so their text uses
	 * the new decimals.
	 */
	private void setSucursal()
	{
		DB_Handler db = new DB_Handler(this);
		mx.com.soltatix.iofacturo.database.types.Domicilio domicilio = new mx.com.soltatix.iofacturo.database.types.Domicilio();
		if(sucursal_OBJ!=null)
		{
			db.read(sucursal_OBJ.getIdDom(), domicilio);
			generalHolder.sucursal_clave	.setText(sucursal_OBJ.getClave());
			generalHolder.sucursal_nombre	.setText(sucursal_OBJ.getNombre());
			generalHolder.sucursal_dir1	.setText(domicilio.getCalle()+ " "
										+ domicilio.getNoExterior() + " "
										+ domicilio.getNoInterior());
			generalHolder.sucursal_dir2	.setText(domicilio.getColonia()
										+ " C.P. " + domicilio.getCodigoPostal());
			generalHolder.sucursal_dir3	.setText(domicilio.getMunicipio()
										+ ", "+ (domicilio.getEstado().isEmpty() ? "" : estados[Integer.parseInt(domicilio.getEstado())-1] + ", ")
										+ domicilio.getPais());
			RepImpresa rep = new RepImpresa();
			db.read(sucursal_OBJ.getIdRep(), rep);
			generaFormato(rep.getDigRi() + 2);
			agregaDescuentos();
			calculaTotal();
			agregaImpuestos();
		}
	}
	
	/**
	 * Fills the series spinner from the database. The listener keeps the serie field pointing at
	 * the Serie whose index matches the selection.
	 */
	private void setViewChanges()
	{
		DB_Handler db = new DB_Handler(this);
		serie = new Serie();
		final List<DB_Object> lista = new ArrayList<DB_Object>();
		lista.add(serie);
		db.readAll(lista);
		
		String[] series;
		if(lista.size()>0)
		{
			series = new String[lista.size()];
			for (int i = 0; i < lista.size(); i++)
				series[i] = ((Serie)lista.get(i)).getSerie();
		}
		else
			series = new String[] {" "};
		
		generalHolder.serie = (Spinner) findViewById(R.id.Serie);
		generalHolder.serie.setAdapter(new Adapter(this, android.R.layout.simple_list_item_1, series));
		
		generalHolder.serie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int arg, long arg2)
			{
				// lista is the same list that built the spinner entries, so arg indexes the
				// matching Serie.
				if(lista.size()>0)
					serie = (Serie) lista.get(arg);
				else
				{
					serie = new Serie();
					serie.setSerie(" ");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0){}
			
		});
	}
	
	/**
	 * Executing PrepareAnimation is the whole setup. Its onPreExecute runs during execute() and
	 * its listeners attach later.
	 */
	private void setListeners()
	{
		new PrepareAnimation().execute("");
		
	}
	
	/**
	 * Sets a ListView's height to the sum of its measured rows plus dividers, so every row is laid
	 * out. For example, three 48px rows with a 2px divider give 48*3 + 2*2 = 148px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// Each row is built fresh with no recycled view and measured without limits to get
				// its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.setLayoutParams(new ViewGroup.LayoutParams(0,0));
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}
	
	/**
	 * The holder's header, list, checkbox and spinner fields are assigned in onPreExecute, on the
	 * UI thread before onCreate goes on (loadEdicion already uses them). Listeners on those views
	 * exist only once the task has finished.
	 */
	private class PrepareAnimation extends AsyncTask<String, Void, Void>
	{
		
		@Override
		protected void onPreExecute()
		{
			generalHolder.sucursal_header = (TextView) findViewById(R.id.HeaderSucursal);
			generalHolder.sucursal_datos = (LinearLayout) findViewById(R.id.DatosSucursal);
			generalHolder.receptor_header = 
					(TextView) findViewById(R.id.HeaderReceptor);
			generalHolder.receptor_datos = 
					(LinearLayout) findViewById(R.id.DatosReceptor);
			generalHolder.ventaPublico = 
					(CheckBox) findViewById(R.id.VentaPublico);
			generalHolder.ventaExtranjero = 
					(CheckBox) findViewById(R.id.VentaExtranjero);
			generalHolder.conceptos_header = 
					(TextView) findViewById(R.id.HeaderConceptos);
			generalHolder.conceptos_lista = 
					(ListView) findViewById(R.id.ListaConceptos);
			generalHolder.conceptos_agregar = (ImageView) findViewById(R.id.AgregarConcepto);
			generalHolder.metodoPago = (Spinner) findViewById(R.id.metodoPago);
			generalHolder.cuenta = (LinearLayout) findViewById(R.id.cuenta);
			generalHolder.formaPago= (Spinner) findViewById(R.id.formaPago);
			generalHolder.parcialidades = (LinearLayout) findViewById(R.id.parcialidades);
			generalHolder.complementos_header=(TextView) findViewById(R.id.HeaderComplementos);
			generalHolder.complementos_lista = (ListView) findViewById(R.id.ListaComplementos);
		}

		/**
		 * No background work. The task exists so onPostExecute attaches the listeners on the main
		 * thread after onCreate returns, so the setChecked calls made while an edit is restored
		 * fire none of them.
		 */
		@Override
		protected Void doInBackground(String... params)
		{
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// The two fixed-receiver checkboxes exclude each other and the chosen client. Checking
			// one collapses the receiver section, clears the receptor flag and unchecks the other
			// box, but cliente_OBJ keeps its value.
			generalHolder.ventaPublico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
				{
					if(isChecked)
					{
						if(generalHolder.receptor_datos.getVisibility() == View.VISIBLE)
						{
							generalHolder.receptor_header.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_add), null);
							generalHolder.receptor_datos.setVisibility(View.GONE);
						}
						receptor=false;
						if(generalHolder.ventaExtranjero.isChecked())
							generalHolder.ventaExtranjero.setChecked(false);
					}
				}
			});
			generalHolder.ventaExtranjero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
				{
					if(isChecked)
					{
						if(generalHolder.receptor_datos.getVisibility() == View.VISIBLE)
						{
							generalHolder.receptor_header.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_add), null);
							generalHolder.receptor_datos.setVisibility(View.GONE);
						}
						receptor=false;
						if(generalHolder.ventaPublico.isChecked())
							generalHolder.ventaPublico.setChecked(false);
					}
				}
			});
			
			// With concepts present the header toggles the list and swaps the arrow icon; with
			// none it opens the product picker.
			generalHolder.conceptos_header.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(conceptos)
					{
						if (generalHolder.conceptos_lista.getVisibility() == View.GONE)
						{
							generalHolder.conceptos_header.setCompoundDrawablesWithIntrinsicBounds(null,	null,getResources().getDrawable(R.drawable.ic_collapse_verde),null);
							generalHolder.conceptos_lista.setVisibility(View.VISIBLE);
						}
						else
						{
							generalHolder.conceptos_header.setCompoundDrawablesWithIntrinsicBounds(null,	null,	getResources().getDrawable(R.drawable.ic_expand_verde),	null);
							generalHolder.conceptos_lista.setVisibility(View.GONE);
						}
					}
					else
						startActivityForResult(new Intent(NuevoComprobante.this, ListaProductos.class),INTENT_CONCEPTO);
				}
			});
			
			generalHolder.conceptos_agregar.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startActivityForResult(new Intent(NuevoComprobante.this, ListaProductos.class),INTENT_CONCEPTO);
				}
			});
			
			// The same pattern as the concepts header: toggle when a receiver exists, otherwise
			// open the client list.
			generalHolder.receptor_header.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (receptor)
					{
						if (generalHolder.receptor_datos.getVisibility() == View.GONE)
						{
							generalHolder.receptor_header.setCompoundDrawablesWithIntrinsicBounds(null,	null,getResources().getDrawable(R.drawable.ic_collapse_verde),null);
							generalHolder.receptor_datos.setVisibility(View.VISIBLE);
						}
						else
						{
							generalHolder.receptor_header.setCompoundDrawablesWithIntrinsicBounds(null,	null,	getResources().getDrawable(R.drawable.ic_expand_verde),	null);
							generalHolder.receptor_datos.setVisibility(View.GONE);
						}
					}
					else
					{
						startActivityForResult(new Intent(NuevoComprobante.this,	ListaClientes.class),INTENT_CLIENTE);
					}
				}
			});
			
			generalHolder.sucursal_header.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(sucursal)
					{
						if(generalHolder.sucursal_datos.getVisibility() == View.GONE)
						{
							generalHolder.sucursal_header.setCompoundDrawablesWithIntrinsicBounds(	null,
								null,
								getResources().getDrawable(
									R.drawable.ic_collapse_verde),	null);
							generalHolder.sucursal_datos.setVisibility(View.VISIBLE);
						}
						else
						{
							generalHolder.sucursal_header.setCompoundDrawablesWithIntrinsicBounds(	null,
									null,
									getResources().getDrawable(
									R.drawable.ic_expand_verde),	null);
							generalHolder.sucursal_datos.setVisibility(View.GONE);
						}
					}
					else
						startActivityForResult(new Intent(
								NuevoComprobante.this, MP_Sucursales.class),INTENT_SUCURSAL);
				}
			});

			generalHolder.metodoPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
				{
					// Positions 0, 6, 9, 10 and 11 hide the account-number field. setComprobante
					// uses the same five positions to decide whether to send NumCtaPago, so the
					// two lists must change together.
					if(position!=0 && position!=6 && position!=9 && position!=10 && position!=11) 
						generalHolder.cuenta.setVisibility(View.VISIBLE);
					else
						generalHolder.cuenta.setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent){}
			});

			generalHolder.formaPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
				{
					// Position 1 is the one that shows the partial-payment block.
					// validaComprobante and setComprobante treat position 1 the same way.
					if(position == 1)
						generalHolder.parcialidades.setVisibility(View.VISIBLE);
					else
						generalHolder.parcialidades.setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent){}
			});
			
			// This header always opens the complement picker. The result comes back through
			// INTENT_COMPLEMENTO.
			generalHolder.complementos_header.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startActivityForResult(new Intent(NuevoComprobante.this, MP_Complementos.class),INTENT_COMPLEMENTO);
				}
			});
			
			super.onPostExecute(result);
			
		}
		
	}
	
	/**
	 * Lists the chosen products. It shares the productos list itself, so deleting a row removes it
	 * from the data the invoice is built from.
	 */
	public class AdapterConceptos extends BaseAdapter 
	{
	    private Activity context;
	    private List<Producto> mObjetos;
	                   
	    public AdapterConceptos(Context context, List<Producto> productos) 
	    {
	        this.context = (Activity) context;
	        this.mObjetos = productos;
	    }
	 
	    @Override
	    public int getCount()
	    {
	        return this.mObjetos.size();
	    }
	 
	    @Override
	    public Producto getItem(int position) 
	    {
	        return this.mObjetos.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) 
	    {
	        return position;
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	        if(convertView==null) 
	        {
	        	// With a parent passed, inflate attaches the row to that new LinearLayout and
	        	// returns the LinearLayout, so convertView is the wrapper around the row.
	        	convertView = context.getLayoutInflater().inflate(R.layout.row_concepto, new LinearLayout(context));
	             
	            ViewHolderConceptos holder = new ViewHolderConceptos();  
	            holder.cantidad = (TextView) convertView.findViewById(R.id.cantidad);  
	            holder.descripcion = (TextView) convertView.findViewById(R.id.descripcion);
	            holder.importe = (TextView) convertView.findViewById(R.id.importe);
	            holder.borrar = (ImageView) convertView.findViewById(R.id.btnBorrar);  
	            holder.position = position;  
	            
	            convertView.setTag(holder);
	        }
            ViewHolderConceptos viewHolder = (ViewHolderConceptos)convertView.getTag();

            viewHolder.cantidad.setText(""+getItem(position).getCantidad());
            viewHolder.descripcion.setText(getItem(position).getDescripcion());
            // The amount uses the shared df, so it follows the current branch's decimals.
            viewHolder.importe.setText("$"+df.format(getItem(position).getImporte()));
            
            // The listener is reattached on every bind so it always removes the index this row now
            // shows.
            viewHolder.borrar.setOnClickListener(new View.OnClickListener()
	        {
	            @Override  
	            public void onClick(View v) 
	            {
	            	// Removing by position from both lists keeps each product aligned with its raw
	            	// JSON string.
	            	productos.remove(position);
	            	productosStrings.remove(position);
	                AdapterConceptos.this.notifyDataSetChanged();  
	                NuevoComprobante.setListViewHeightBasedOnChildren(generalHolder.conceptos_lista);
	                // When the last product goes, the section returns to its add state and the
	                // flag is cleared, so the next header click opens the picker.
	                if(productos.size()==0)
	                {
	    				generalHolder.conceptos_header.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_add),null);
	    				generalHolder.conceptos_lista.setVisibility(View.GONE);
	    				generalHolder.conceptos_agregar.setVisibility(View.GONE);
	    				conceptos=false;
	                }
	                // Taxes are rebuilt before calculaTotal and discounts before it too, because
	                // calculaTotal reads both the impuestos list and the descuento field.
	                agregaImpuestos();
	            agregaDescuentos();
	            calculaTotal();
	            }  
	        });
	            
	        // Totals are recomputed each time a row is bound, so they track the list as it is
	        // drawn.
	        agregaImpuestos();
            agregaDescuentos();
            calculaTotal();
            
	        return convertView;
	    }
	}
	
	/**
	 * Series spinner adapter. It inflates a fresh layout on each call, so no view is recycled.
	 */
	@SuppressLint("ViewHolder")
	private class Adapter extends ArrayAdapter<String>
	{

		public Adapter(Context context, int resource, String[] objects)
		{
			super(context, resource, objects);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LinearLayout view =
			(LinearLayout) getLayoutInflater().inflate(R.layout.serie_layout, null);
			TextView texto = (TextView) view.findViewById(R.id.texto);
			
			// The closed spinner shows "Serie: " before the name; the dropdown below shows the
			// bare name.
			texto.setText("Serie: " + getItem(position));
			return view;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getDropDownView(final int position,
				View convertView, ViewGroup parent)
		{
			LinearLayout view =
			(LinearLayout) getLayoutInflater().inflate(
												R.layout.serie_layout_dropdown, null);
			TextView texto = (TextView) view.findViewById(R.id.texto);
			
			texto.setText(getItem(position));
			return view;
		}
		
	}
	
	/**
	 * Shows the tax list built by agregaImpuestos.
	 */
	public class AdapterImpuestos extends BaseAdapter 
	{
	    private Activity context;
	    private List<Impuesto> mObjetos;
	                   
	    public AdapterImpuestos(Context context, List<Impuesto> impuestos) 
	    {
	        this.context = (Activity) context;
	        this.mObjetos = impuestos;
	    }
	 
	    @Override
	    public int getCount()
	    {
	        return this.mObjetos.size();
	    }
	 
	    @Override
	    public Impuesto getItem(int position) 
	    {
	        return this.mObjetos.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) 
	    {
	        return position;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        if(convertView==null) 
	        {
	        	convertView = context.getLayoutInflater().inflate(R.layout.row_impuesto, new LinearLayout(context));
	             
	            ViewHolderImpuestos viewHolder = new ViewHolderImpuestos();  
	            viewHolder.texto = (TextView) convertView.findViewById(R.id.texto);  
	            viewHolder.importe = (TextView) convertView.findViewById(R.id.importe);  
	            viewHolder.position = position;  
	            
	            convertView.setTag(viewHolder);
	        }
            ViewHolderImpuestos holder = (ViewHolderImpuestos) convertView.getTag();

            // Transfers show with (+) and retentions with (-). A transfer named IVA at rate 16.0
            // reads "(+)IVA (16.0)%", followed by its amount in df format.
            if(getItem(position).suma)
            {
            	holder.texto.setText("(+)"+getItem(position).impuesto +" ("+ getItem(position).tasa+")%");
            	holder.importe.setText("$"+df.format(getItem(position).importe));
            }
            else
            {
            	holder.texto.setText("(-)"+getItem(position).impuesto +" ("+ getItem(position).tasa+")%");
            	holder.importe.setText("$"+df.format(getItem(position).importe));
            }
           return convertView;
	    }
	}
	
	/**
	 * Shows one row per complement entry. Tapping a row opens its editor; the remove icon asks for
	 * confirmation first.
	 */
	public class AdapterComplementos extends BaseAdapter 
	{
	    private Activity context;
	    private List<ComplementoBase> mObjetos;
	                   
	    public AdapterComplementos(Context context, List<ComplementoBase> complementos) 
	    {
	        this.context = (Activity) context;
	        this.mObjetos = complementos;
	    }
	 
	    @Override
	    public int getCount()
	    {
	        return this.mObjetos.size();
	    }
	 
	    @Override
	    public ComplementoBase getItem(int position) 
	    {
	        return this.mObjetos.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) 
	    {
	        return position;
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	        if(convertView==null) 
	        {
	        	convertView = context.getLayoutInflater().inflate(R.layout.row_complemento, new LinearLayout(context));
	            
	            ViewHolderComplementos holder = new ViewHolderComplementos();  
	            holder.texto = (TextView) convertView.findViewById(R.id.texto);  
	            holder.quitar = (ImageView) convertView.findViewById(R.id.quitar);
	            holder.position = position;  
	              
	            convertView.setTag(holder);
	        }
            ViewHolderComplementos viewHolder = (ViewHolderComplementos) convertView.getTag();

              
            viewHolder.texto.setText(getItem(position).complemento);
            viewHolder.quitar.setOnClickListener(new View.OnClickListener()
            {
	
					
				@Override
				public void onClick(View v) 
				{
					
				new AlertDialog.Builder(NuevoComprobante.this)
					.setTitle("Borrar complemento")
					.setMessage("¿Seguro que desea borrar el complemento?")
					.setPositiveButton("Borrar",new DialogInterface.OnClickListener()
					{
		
			    		@Override
			    		public void onClick(DialogInterface dialog, int which)
			    		{
							// The row's tipo and id pick the list and the index to remove from.
							int tipo = getItem(position).tipo;
			    			switch (tipo) 
			    			{
			    			case 0:
			    				// id is an int, so List.remove(int) removes by index. Both
			    				// parallel lists lose the same position, and actualizaComplementos
			    				// then renumbers the remaining rows.
			    				donatarias.remove(getItem(position).id);
			    				donatariasStrings.remove(getItem(position).id);
								break;
			    			case 1:
			    				impuestosLocales.remove(getItem(position).id);
			    				impuestosLocalesStrings.remove(getItem(position).id);
								break;
			    			case 2:
			    				notarios.remove(getItem(position).id);
			    				notariosStrings.remove(getItem(position).id);
								break;
			    			case 3:
			    				leyendas.remove(getItem(position).id);
			    				leyendasStrings.remove(getItem(position).id);
								break;
								
							default:
								break;
							}
	                         actualizaComplementos(); 
	    		        }
		    			
		    		})
		    		.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener()
		    		{
		
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) 
		    			{
		    				// do nothing
		    			}
		    		})
		    		.setIcon(R.drawable.ic_launcher_2)
		    		.show();
				}  
			});
	            
			// The row's index is written into the object's id before it is sent. onActivityResult
			// then uses that id to put the edited copy back at the same index.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) 
				{
					Gson gson = new Gson();
					Intent intent;
					int tipo = getItem(position).tipo;
					int idItem = getItem(position).id;
					int requestCode;
					switch (tipo) 
					{
					case 0:
						intent =  new Intent(NuevoComprobante.this, ActivityComplementoDonatarias.class);
						intent.putExtra("EDITAR", "");
						
						donatarias.get(idItem).setId(idItem);
						intent.putExtra("DONAT", gson.toJson(donatarias.get(idItem)));
						requestCode = INTENT_EDITARCOMPLEMENTO;
						break;
					case 1:
						intent =  new Intent(NuevoComprobante.this, ActivityComplementoImpuestos.class);
						intent.putExtra("EDITAR", "");
						impuestosLocales.get(idItem).setId(idItem);
						intent.putExtra("IMPUESTO", gson.toJson(impuestosLocales.get(idItem)));
						requestCode = INTENT_EDITARCOMPLEMENTO;
						break;
					case 2:
						intent =  new Intent(NuevoComprobante.this, ActivityComplementoNotarios.class);
						intent.putExtra("EDITAR", "");
						notarios.get(idItem).setId(idItem);
						intent.putExtra("NOTARIO", gson.toJson(notarios.get(idItem)));
						requestCode = INTENT_EDITARCOMPLEMENTO;
						break;
					case 3:
						intent =  new Intent(NuevoComprobante.this, ActivityComplementoLeyendas.class);
						intent.putExtra("EDITAR", "");
						leyendas.get(idItem).setId(idItem);
						intent.putExtra("LEYENDA", gson.toJson(leyendas.get(idItem)));
						requestCode = INTENT_EDITARCOMPLEMENTO;
						break;

					// Any other tipo is handled like a notary entry.
					default:
						intent =  new Intent(NuevoComprobante.this, ActivityComplementoNotarios.class);
						intent.putExtra("EDITAR", "");
						notarios.get(idItem).setId(idItem);
						intent.putExtra("NOTARIO", gson.toJson(notarios.get(idItem)));
						requestCode = INTENT_EDITARCOMPLEMENTO;
						break;
					}
					startActivityForResult(intent, requestCode);
				}
			});
			
				return convertView;
			}
		}
	
	/**
	 * Stamps the invoice. The preparation runs on the UI thread, the certificate, series and
	 * web-service work runs in the background, and the outcome is shown when done. Response code
	 * 666 marks failures detected in this class.
	 */
	private class timbrar extends AsyncTask<String, Void, RespuestaSimple>
	{
		ProgressDialog mProgressDialog;
		IOComprobantes	ioComp = new IOComprobantes();
		
		@Override
		protected void onPreExecute()
		{
			// The Comprobante and the temp XML file are rebuilt from the form before the progress
			// dialog shows, so the background work sees the form as it was when the action was
			// chosen.
			setComprobante();
			setXML();
			mProgressDialog = new ProgressDialog(NuevoComprobante.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage("Timbrando");
			mProgressDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected RespuestaSimple doInBackground(String... params)
		{
			// Certificates are refreshed from the web service first, then read locally. At least
			// one stored certificate is required to continue.
			ManejadorWS.obtenerCertificados(NuevoComprobante.this, 0);
			
			RespuestaSimple respuesta;
			List<DB_Object> certs = new ArrayList<DB_Object>();
			certs.add(new Certificado());
			db.readAll(certs);
			
			if (certs.size() > 0)
			{
				String XML = "";
				try
				{
					XML = XMLCFDI.generaXML(comprobante);
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				// An empty string means generaXML threw one of the exceptions logged above.
				if ("".equals(XML))
					return new RespuestaSimple(666, "No se pudo generar el XML del comprobante");
				
				// A record with no id yet (-1) gets a key made by Base64-encoding the current
				// date's text.
				if(ioComp.getId()==-1)
					ioComp.setLlave(Base64.encodeToString(new Date().toString().getBytes(),	Base64.DEFAULT));
					
				// The certificate comes from the branch when one is chosen, otherwise from
				// readMatriz. The branch's report id goes into idSucursal, and the main office
				// uses 1.
				if(sucursal_OBJ!=null)
				{
					Certificado cert = new Certificado();
					db.read(sucursal_OBJ.getIdCert(), cert);
					ioComp.setCertificado(cert.getNum());
					ioComp.setIdSucursal(sucursal_OBJ.getIdRep());
				}
				else
				{
					Certificado cert = new Certificado();
					db.readMatriz(cert);
					ioComp.setCertificado(cert.getNum());
					ioComp.setIdSucursal(1);
				}
				
				// A chosen client supplies mail and RFC. Each fixed-receiver box clears the mail
				// and uses its fixed RFC.
				if(!generalHolder.ventaPublico.isChecked()
						&& !generalHolder.ventaExtranjero.isChecked())
				{
					if(cliente_OBJ != null)
					{
						ioComp.setCorreo(cliente_OBJ.getCorreo());
						ioComp.setRFC(cliente_OBJ.getRfc());
					}
				}
				else
				{
					if(generalHolder.ventaPublico.isChecked())
					{
						ioComp.setCorreo("");
						ioComp.setRFC("XAXX010101000");
					}
					else if (generalHolder.ventaExtranjero.isChecked())
					{
						ioComp.setCorreo("");
						ioComp.setRFC("XEXX010101000");
					}
				}
				ioComp.setTotal((float) comprobante.getTotal());
				ioComp.setIoComprobante(getIntent().getExtras().getInt(INTENT_TIPO));
				
				// A series with no id is matched by name against the series freshly loaded from
				// the web service, to take over its id and folio.
				if(serie.getId()==-1)
				{
					ManejadorWS.obtenerSeries(NuevoComprobante.this, 0);
					List<DB_Object> series = new ArrayList<DB_Object>();
					series.add(new Serie());
					db.readAll(series);
					if (series.size() > 0)
						for (DB_Object serie : series)
							if(((Serie)serie).getSerie().equals(NuevoComprobante.this.serie.getSerie()))
							{
								NuevoComprobante.this.serie.setId(((Serie)serie).getId());
								NuevoComprobante.this.serie.setFolio(((Serie)serie).getFolio());
							}
				}
				// Reloads the series by id so the folio reflects the database.
				db.read(NuevoComprobante.this.serie.getId(), NuevoComprobante.this.serie);
				// A series without a folio starts at "1".
				if(serie.getFolio()==null)
					serie.setFolio("1");
				
				String folio = serie.getFolio();
				
				// The stored copy gets the folio inserted before the serie attribute: serie="A"
				// becomes folio="7" serie="A". The XML passed to timbrarComprobante below is the
				// text before this insertion.
				ioComp.setComprobanteXML(XML.replace("serie=\"", "folio=\""+folio+"\" serie=\""));
				
				// Receives the progress dialog and the ioComp record along with the XML.
				respuesta = ManejadorWS.timbrarComprobante(XML,	ioComp, mProgressDialog, NuevoComprobante.this);
			}
			else
			{
				respuesta = new RespuestaSimple(666, "Antes de timbrar debe agregar su Certificado de Sello Digital");
			}
			return respuesta;
		}
		
		@Override
		protected void onPostExecute(RespuestaSimple respuesta)
		{
			mProgressDialog.cancel();
			
			// Code 1 is success. The folio advances by one, for example "7" becomes "8", and is
			// saved and pushed with actualizarSeries, so it moves only after a successful stamp.
			if (respuesta.getCodigo() == 1)
			{
				serie.setFolio(""+(Integer.parseInt(serie.getFolio())+1));
				db.save(serie);
				ManejadorWS.actualizarSeries(NuevoComprobante.this);
				
				new AlertDialog.Builder(NuevoComprobante.this).setTitle("Guardado")
				.setMessage("El comprobante se ha timbrado con éxito")
				.setPositiveButton("Enviar ahora",
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The mail carries ioComp's URL and goes to the receiver address stored on
						// ioComp. For fixed receivers that address is empty.
						String cuerpo = "Envío la dirección para la descarga de comprobantes fiscales \n\n"
								+ ioComp.getUrl();
						String asunto = "Comprobantes fiscales";
						Correo.enviarCorreo(NuevoComprobante.this, ioComp.getCorreo(),
								asunto, cuerpo, null);
					}
				}).setNegativeButton("Enviar después",new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						startActivity(new Intent(NuevoComprobante.this,	DrawerActivity.class));
						NuevoComprobante.this.finish();
					}
				})
				.setIcon(R.drawable.ic_launcher_2)
				.show();
			}
			else if (respuesta.getCodigo() == 666)
			{
				new AlertDialog.Builder(NuevoComprobante.this).setTitle("Error")
				.setMessage(respuesta.getMensaje())
				.setPositiveButton("Aceptar",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}
				}).setIcon(R.drawable.ic_launcher_2).show();
			}
			else
			{
				// Any other code offers to mail a support report with Reporte.txt from external
				// storage attached.
				File INTERNAL_PATH = Environment.getExternalStorageDirectory();
				final File archivoReporte = new File(INTERNAL_PATH.getAbsolutePath(), "Reporte.txt");
				new AlertDialog.Builder(NuevoComprobante.this)
				.setTitle("Error al timbrar")
				.setMessage(respuesta.getMensaje()
						+ "\n\n\n ¿Desea enviar un reporte para su seguimiento?")
				.setPositiveButton("Aceptar",
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String[] filepaths = new String[] { archivoReporte
								.getPath() };
						String cuerpo = "Envío mi reporte de fallo \n\n";
						String correo = "soporte@ejemplo.example";
						String asunto = "Reporte de fallo";
						Correo.enviarCorreo(NuevoComprobante.this, correo, asunto,
								cuerpo, filepaths);
					}
				}).setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}
				}).setIcon(R.drawable.ic_launcher_2).show();
			}
			super.onPostExecute(respuesta);
		}
		
	}
	
	/**
	 * Builds the HTML preview by running an XSLT style over the xml.xml file that setXML wrote,
	 * with parameters taken from the form and the report settings, then opens VistaPrevia with it.
	 */
	private class VistaPreviaTask extends AsyncTask<Void, Void, Void>
	{
		String carpetaTMP;
		File fileXSLT;
		
		ProgressDialog mProgressDialog;
		Intent data ;
		
		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(NuevoComprobante.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setMessage("Procesando");
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// An IOCotizaciones record serves as the preview's data carrier. It is serialized into
			// the intent but never saved here.
			IOCotizaciones comprobante = new IOCotizaciones();
			if (!generalHolder.ventaPublico.isChecked()
					&& !generalHolder.ventaExtranjero.isChecked())
			{
				// With neither fixed-receiver box checked, a client is required here.
				// validaComprobante has already rejected the form when cliente_OBJ is null.
				comprobante.setCorreo(cliente_OBJ.getCorreo());
				comprobante.setRFC(cliente_OBJ.getRfc());
			}
			else
			{
				if (generalHolder.ventaPublico.isChecked())
					comprobante.setRFC("XAXX010101000");
				else if (generalHolder.ventaExtranjero.isChecked())
					comprobante.setRFC("XEXX010101000");
			}
			
			if (sucursal_OBJ != null)
			{
				Certificado cert = new Certificado();
				db.read(sucursal_OBJ.getIdCert(), cert);
				comprobante.setCertificado(cert.getNum());
				comprobante.setIdSucursal(sucursal_OBJ.getIdRep());
			}
			else
			{
				comprobante.setIdSucursal(1);
				Certificado cert = new Certificado();
				db.readMatriz(cert);
				comprobante.setCertificado(cert.getNum());
			}
			// Date and total come from the Comprobante that setComprobante built just before this
			// task ran.
			comprobante.setFecha(NuevoComprobante.this.comprobante.getFecha());
			comprobante.setTotal((float) NuevoComprobante.this.comprobante.getTotal());
			comprobante.setIoComprobante(getIntent().getExtras().getInt(INTENT_TIPO));
			if (comprobante.getId() == -1)
				comprobante.setLlave(Base64.encodeToString(
													new Date().toString().getBytes(),
													Base64.DEFAULT));
			comprobante.setMoneda(((Spinner) findViewById(R.id.Spinner01))
													.getSelectedItemPosition());

			comprobante.setComprobanteJSON(getJSON());
			comprobante.setSerie(serie.getId());
			
			String[] TipoComprobante = getResources().getStringArray(R.array.TipoComprobantes);
			String[] monedas = getResources().getStringArray(R.array.Moneda);

			SharedPreferences prefsCTRL = getSharedPreferences("control",Context.MODE_PRIVATE);
			// Temporary folder path from the "control" preferences. setXML writes xml.xml into the
			// same folder.
			carpetaTMP = prefsCTRL.getString("rutatmp", "");

			generaFormato(2);
			
			RepImpresa rep = new RepImpresa();
			DB_Handler db = new DB_Handler(NuevoComprobante.this);
			// idSucursal holds the branch's report id, or 1 for the main office, so this reads the
			// same report settings the form used.
			db.read(comprobante.getIdSucursal(), rep);
			// This generaFormato is the task's own method and returns the pattern text itself.
			// With getDigRi() 2 it returns "###,###,###,##0.0000" for the DigitosRI parameter.
			String formato = generaFormato(rep.getDigRi() + 2);

			
			// setXML wrote this file before the task was started.
			File fileXML = new File(carpetaTMP, "xml.xml");

			// Parámetros que recibe la hoja XSLT
			Map<String, Object> map = new HashMap<String, Object>();
			DatosAdicionales datos = new DatosAdicionales(NuevoComprobante.this);
			// Header and footer texts are passed only when the extra data is switched on and the
			// text exists.
			if (datos.isActivado())
			{
				if (datos.getEncabezado() != null)
					map.put("Encabezado", datos.getEncabezado());
				if (datos.getPie() != null)
					map.put("PiePagina", datos.getPie());
			}

			DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
			unusualSymbols.setDecimalSeparator('.');
			DecimalFormat df = new DecimalFormat("0000000000.000000",unusualSymbols);
			// -1 means no document type, and the tipoDocumento parameter is then left out.
			if (comprobante.getIoComprobante() != -1)
				map.put("tipoDocumento",TipoComprobante[comprobante.getIoComprobante()]);
			int idMoneda = comprobante.getMoneda();
			float total = comprobante.getTotal();
			map.put("DigitosRI", formato);
			NumToText n2t = new NumToText();
			// The total is formatted with two decimals and a '.' separator before conversion to
			// words: 1234.5 becomes "1234.50".
			df = new DecimalFormat("##########0.00", unusualSymbols);
			String texto = n2t.Convertir(df.format(total), true);
			map.put("ImporteConLetra", texto);

			// A logo id of -1 hides the logo. Otherwise the image is passed as a data URI, or
			// hidden if the file can't be decoded.
			if (rep.getIdLogo() != -1)
			{
				Logotipo logo = new Logotipo();
				db.read(rep.getIdLogo(), logo);
				Bitmap btmp = BitmapFactory.decodeFile(logo.getUri());
				// A logo file that is gone or unreadable is left out.
				if (btmp != null)
				{
					String logoBase64 = encodeTobase64(btmp);
					// Base64.DEFAULT wraps its output in lines, so the newlines are removed to
					// keep the data URI on one line.
					map.put("Logo","data:image/jpg;base64," + logoBase64.replace("\n", ""));
				}
				map.put("OcultarLogo", btmp == null);
			}
			else map.put("OcultarLogo", true);
			
			if (idMoneda != -1)
			{
				map.put("Moneda", monedas[idMoneda]);
				// Positions 0 to 3 get a symbol; other currencies get a name but no SimboloMoneda
				// parameter.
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
				
					
				}
			}

			setXSLT(rep.getEstilo());
			// A charset META line is put before the transformed output so the viewer reads it as
			// UTF-8.
			String html = "<META http-equiv=Content-Type content=\"text/html; charset=utf-8\">\n"+ XsltFiles.transformaArchivoXSLT(fileXML, fileXSLT,map);
			
			data = new Intent(NuevoComprobante.this, VistaPrevia.class);
			data.putExtra("HTML", html);
			data.putExtra("COMPROBANTE", new Gson().toJson(comprobante));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// The preview opens before the progress dialog is dismissed.
			startActivity(data);
			mProgressDialog.cancel();
			super.onPostExecute(result);
		}
		
		/**
		 * Compresses the bitmap to JPEG at quality 100 and returns it as Base64 text with line
		 * breaks.
		 */
		public String encodeTobase64(Bitmap image) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
			return imageEncoded;
		}

		/**
		 * Returns a number pattern with the given number of decimal places. For 3 it returns
		 * "###,###,###,##0.000".
		 */
		private String generaFormato(int decimales)
		{
			String cadena = "###,###,###,##0.";
			for (int i = 0; i < decimales; i++)
				cadena += "0";
			return cadena;
		}
		
		/**
		 * Copies the XSLT asset for the style number into the temp folder as xslt.xslt. Unknown
		 * numbers fall back to the default style.
		 */
		private void setXSLT(int opcion)
		{
			String estilo = "";
			switch (opcion)
			{
				case 0:
					estilo = "default.xslt";
					break;
				case 1:
					estilo = "awesomenismo.xslt";
					break;
				case 2:
					estilo = "cubismo.xslt";
					break;
				case 3:
					estilo = "art_deco.xslt";
					break;
				case 4:
					estilo = "minimalista.xslt";
					break;
				default:
					estilo = "default.xslt";
					break;
			}
			
			AssetManager assetManager = getResources().getAssets();
			try
 			{
				InputStream ims = assetManager.open(estilo);
				BufferedReader r = new BufferedReader(new InputStreamReader(ims));
				StringBuilder total = new StringBuilder();
				String line;
				try
				{
					// readLine drops line endings and none are added back, so the copy is written
					// as a single line.
					while ((line = r.readLine()) != null)
						total.append(line);
				}
				finally
				{
					r.close();
				}
				
				// fileXSLT is set only after a successful read. An IOException is logged and
				// leaves it as it was.
				fileXSLT = new File(carpetaTMP, "xslt.xslt");
				FileManager.crearArchivo(total.toString(), fileXSLT);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private static class GeneralViewHolder
	{
		TextView	emisor_rfc, emisor_nombre, emisor_dir1, emisor_dir2, emisor_dir3, emisor_regimen;
		TextView	sucursal_nombre, sucursal_clave, sucursal_dir1, sucursal_dir2, sucursal_dir3;
		TextView	receptor_rfc, receptor_nombre, receptor_dir1, receptor_dir2, receptor_dir3;
		TextView	subtotal, descuento, subtotalNeto, total;
		ListView	conceptos_lista, impuestos_lista, complementos_lista;
		ImageView	emisor_editar, sucursal_editar, receptor_editar,	sucursal_quitar, receptor_quitar, conceptos_agregar;
		Spinner		serie, metodoPago, formaPago;
		CheckBox	ventaPublico, ventaExtranjero;
		LinearLayout sucursal_datos, receptor_datos, cuenta, parcialidades;
		TextView receptor_header, sucursal_header, conceptos_header,complementos_header;
		
	}
	
	/**
	 * Rebuilds df with '.' decimals, ',' grouping and the given number of decimal places. For 4
	 * the pattern is "###,###,###,##0.0000", so 1234.5 shows as 1,234.5000. setComprobante strips
	 * "$" and "," to parse these texts back.
	 */
	private void generaFormato(int decimales)
	{
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(',');
		String cadena = "###,###,###,##0.";
		for (int i = 0; i < decimales; i++)
			cadena += "0";
		df = new DecimalFormat(cadena, unusualSymbols);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.nuevo_comprobante, menu);
		return true;
	}

	/**
	 * Handles Up and the five output actions. Each output action validates the form first.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up replays a Back press, which goes through onBackPressed.
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK));
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_BACK));
				return true;
				
			// Stamping requires the emit permission, a valid form and a connection, checked in
			// that order. Only then does the timbrar task run.
			case R.id.action_emitir:
			{
				Preferencias perms = new Preferencias(this);
				if(perms.isFACTURACION_EMITIR())
				{
					if (validaComprobante())
						if (Conexion
								.estaConectadoMensaje(NuevoComprobante.this))
							new timbrar().execute("");
				}
				else
				{
					new AlertDialog.Builder(NuevoComprobante.this)
					.setTitle("Error")
					.setMessage("No tiene los permisos para efectuar esta acción")
					.setPositiveButton("Aceptar",
							new DialogInterface.OnClickListener() 
							{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							
						}
					})
					.setIcon(R.drawable.ic_launcher_2)
					.show();
				}
			}
				return true;
			// Saves the form as a quotation, after asking for a name and a number in a dialog
			// built in code.
			case R.id.action_cotizacion:
				if(validaComprobante())
				{
					setComprobante();
					SharedPreferences preferencias = getSharedPreferences("usuario",MODE_PRIVATE);
					final SharedPreferences.Editor	editor = preferencias.edit();
					// The suggested number is the stored "numCOT" counter, which starts at 1.
					final int numeroCotizacion = preferencias.getInt("numCOT", 1);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					 // Setting Dialog Title
			        alertDialog.setTitle("Guardar Cotización");
			        LinearLayout layout = new LinearLayout(this);
			        layout.setOrientation(LinearLayout.VERTICAL);
			        TextView leyenda1 = new TextView(this);
			        leyenda1.setText("Elija un nombre para la cotización");
			        
			        final EditText input = new EditText(this);
			        TextView leyenda = new TextView(this);
			        leyenda.setText("Numero de cotizacion:");
			        
			        final EditText numero = new EditText(this);
			        numero.setInputType(InputType.TYPE_CLASS_NUMBER);
			        numero.setText(""+numeroCotizacion);
			        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						    LinearLayout.LayoutParams.WRAP_CONTENT,
						    LinearLayout.LayoutParams.WRAP_CONTENT);
			        
			        numero.setLayoutParams(lp2);
			        
			        layout.addView(leyenda1);
			        layout.addView(input);
			        layout.addView(leyenda);
			        layout.addView(numero);

			        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						    LinearLayout.LayoutParams.MATCH_PARENT,
						    LinearLayout.LayoutParams.MATCH_PARENT);
			        layout.setLayoutParams(lp);
			        
			        // A padding of 14dp is converted to pixels for the current screen density.
			        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				               getResources().getDisplayMetrics());
			        layout.setPadding(px, px, px, px);
					
			        alertDialog.setView(layout);
			        // Setting Icon to Dialog
			        alertDialog.setIcon(R.drawable.ic_launcher_2);
			        // Setting Positive "Yes" Button
			        alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
			        {
			        	public void onClick(DialogInterface dialog,
			        			int which) 
			        	{
			        		String nombre = input.getText().toString();
			        		if (nombre == null || nombre.equals("")) 
			        		{
			        		} 
			        		else
			        		{
			        			cotizacion.setNombre(input.getText().toString());
			        			// The stored counter advances only when the user keeps the
			        			// suggested number. A typed number is saved as-is and does not
			        			// move the counter. An empty number is left unset, and other
			        			// non-numeric text throws here.
			        			if(!numero.getText().toString().equals(""))
			        			{
			        			if(Integer.parseInt(numero.getText().toString())==numeroCotizacion)
			        			{
				    				
				    				editor.putInt("numCOT", numeroCotizacion+1);
				        			editor.commit();
			        			}
			        			cotizacion.setNumero(Integer.parseInt((numero.getText().toString())));
			        			}
			                }
			        		
			        		// The XML is generated when Accept is pressed, from the Comprobante
			        		// built before the dialog opened.
			        		String XML = "";
			    			try
			    			{
			    				XML = XMLCFDI.generaXML(comprobante);
			    			}
			    			catch (IllegalArgumentException e)
			    			{
			    				e.printStackTrace();
			    			}
			    			catch (IllegalStateException e)
			    			{
			    				e.printStackTrace();
			    			}
			    			catch (IOException e)
			    			{
			    				e.printStackTrace();
			    			}
			    			// Without XML, nothing is saved and the dialog closes with a message.
			    			if("".equals(XML))
			    			{
			    				Toast.makeText(NuevoComprobante.this, "No se pudo generar la cotización", Toast.LENGTH_LONG).show();
			    				return;
			    			}
			    			// This path expects cliente_OBJ when neither box is checked, which
			    			// validaComprobante ensured before the dialog opened.
			    			if(!generalHolder.ventaPublico.isChecked()
									&& !generalHolder.ventaExtranjero.isChecked())
		    				{
		    					cotizacion
		    					.setCorreo(cliente_OBJ
		    							.getCorreo());
		    					cotizacion
		    					.setRFC(cliente_OBJ.getRfc());
		    				}
		    				else
		    				{
		    					if (generalHolder.ventaPublico
		    							.isChecked())
		    						cotizacion
		    						.setRFC("XAXX010101000");
		    					else if (generalHolder.ventaExtranjero
		    							.isChecked())
		    						cotizacion
		    						.setRFC("XEXX010101000");
		    				}
			    			
			    			// The branch's certificate and report id are used when a branch is
			    			// chosen; otherwise the main office's certificate and id 1.
			    			if(sucursal_OBJ!=null)
			    			{
			    				Certificado cert = new Certificado();
								db.read(sucursal_OBJ.getIdCert(), cert);
			    				cotizacion.setCertificado(cert.getNum());
			    				cotizacion.setIdSucursal(sucursal_OBJ.getIdRep());
			    			}
			    			else
			    			{
			    				cotizacion.setIdSucursal(1);
			    				Certificado cert = new Certificado();
								db.readMatriz(cert);
								cotizacion.setCertificado(cert.getNum());
			    			}
			    			cotizacion.setFecha(comprobante.getFecha());
			    			cotizacion.setTotal((float)comprobante.getTotal());
			    			cotizacion.setIoComprobante(getIntent().getExtras().getInt(INTENT_TIPO));
			    			if(cotizacion.getId()==-1)
			    				cotizacion.setLlave(Base64.encodeToString(new Date().toString().getBytes(),	Base64.DEFAULT));
			    			cotizacion.setMoneda(((Spinner) findViewById(R.id.Spinner01)).getSelectedItemPosition());
			    			cotizacion.setComprobanteXML(XML);
			    			cotizacion.setComprobanteJSON(getJSON());
			    			cotizacion.setSerie(NuevoComprobante.this.serie.getId());
			    			
			    			
			    			// Saving an edited draft as a new quotation deletes that draft, so the
			    			// draft record becomes the quotation.
			    			if(edicion && cotizacion.getId()==-1 && temporal.getId()!=-1)
			    				db.delete(temporal);
			    			db.save(cotizacion);
			    			Toast.makeText(NuevoComprobante.this, "Cotización Guardada", Toast.LENGTH_LONG).show();
			    			startActivity(new Intent(NuevoComprobante.this,	DrawerActivity.class));
			    			NuevoComprobante.this.finish();
			            }
			       });
			       // Setting Negative "NO" Button
			       alertDialog.setNegativeButton("Cancelar",
			    		   new DialogInterface.OnClickListener()
			       {
			               public void onClick(DialogInterface dialog, int which) 
			               {
			            	   dialog.cancel();
			               }
			       });
			      // Showing Alert Message
			      alertDialog.show();
	    		}
				return true;
			// Saves a draft with the snapshot and the XML, then returns to the drawer screen.
			case R.id.action_avance:
				if (validaComprobante())
				{
					setComprobante();
					try
					{
						
						if(!generalHolder.ventaPublico.isChecked()
								&& !generalHolder.ventaExtranjero.isChecked())
						{
							temporal.setCorreo(cliente_OBJ.getCorreo());
							temporal.setRFC(cliente_OBJ.getRfc());
						}
						else
						{
							if(generalHolder.ventaPublico.isChecked())
							{
								temporal.setRFC("XAXX010101000");
							}
							else if (generalHolder.ventaExtranjero.isChecked())
							{
								temporal.setRFC("XEXX010101000");
							}
						}
						temporal.setFecha(comprobante.getFecha());
						temporal.setTotal((float)comprobante.getTotal());
						temporal.setIoComprobante(getIntent().getExtras().getInt(INTENT_TIPO));
						if(temporal.getId()==-1)
							temporal.setLlave(Base64.encodeToString(new Date().toString().getBytes(),	Base64.DEFAULT));
						if(sucursal_OBJ!=null)
						{
							Certificado cert = new Certificado();
							db.read(sucursal_OBJ.getIdCert(), cert);
							temporal.setCertificado(cert.getNum());
						}
						else
						{
							Certificado cert = new Certificado();
							db.readMatriz(cert);
							temporal.setCertificado(cert.getNum());
						}
						
						
						
						temporal.setComprobanteJSON(getJSON());
						// A failure here is only logged, and nothing is saved or shown.
						temporal.setComprobanteXML(XMLCFDI.generaXML(comprobante));
						// Saving an edited quotation as a new draft deletes that quotation.
						if(edicion && temporal.getId()==-1 && cotizacion.getId()!=-1)
							db.delete(cotizacion);
						temporal.setSerie(NuevoComprobante.this.serie.getId());
						db.save(temporal);
						Toast.makeText(NuevoComprobante.this, "Temporal Guardado", Toast.LENGTH_LONG).show();
						startActivity(new Intent(NuevoComprobante.this,	DrawerActivity.class));
						NuevoComprobante.this.finish();
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				return true;
			// setComprobante and setXML must run before the task, because the task reads both the
			// Comprobante and the xml.xml file.
			case R.id.action_vista:
				if (validaComprobante())
				{
					setComprobante();
					setXML();
					VistaPreviaTask task = new VistaPreviaTask();
					task.execute();
				}
				return true;
			// Saves a template after asking for a name. Templates store RFC, certificate and
			// snapshot but no XML, and nothing else is deleted.
			case R.id.action_plantilla:
				if (validaComprobante())
				{
					
					setComprobante();

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					 // Setting Dialog Title
			        alertDialog.setTitle("Guardar Plantilla");
			        TextView leyenda1 = new TextView(this);
			        leyenda1.setText("Elija un nombre para la plantilla");
			        LinearLayout layout = new LinearLayout(this);
			        layout.setOrientation(LinearLayout.VERTICAL);
			        final EditText input = new EditText(this);
			        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						    LinearLayout.LayoutParams.MATCH_PARENT,
						    LinearLayout.LayoutParams.MATCH_PARENT);
			        layout.setLayoutParams(lp);
			        layout.addView(leyenda1);
			        layout.addView(input);
			        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				               getResources().getDisplayMetrics());
			        layout.setPadding(px, px, px, px);
			        
			        
					
			        alertDialog.setView(layout);
			        // Setting Icon to Dialog
			        alertDialog.setIcon(R.drawable.ic_launcher_2);
			        // Setting Positive "Yes" Button
			        alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
			        {
			                public void onClick(DialogInterface dialog,int which) 
			                {
			                	String nombre = input.getText().toString();
			                	// An empty name saves nothing, and the dialog still closes.
			                	if(nombre==null||nombre.equals("")){}
			                	else
			                	{
			                		plantilla.setNombre(input.getText().toString());
			                		
				    				if(!generalHolder.ventaPublico.isChecked()
											&& !generalHolder.ventaExtranjero.isChecked())
				    				{
				    					plantilla.setRFC(cliente_OBJ.getRfc());
				    				}
				    				else
				    				{
				    					if (generalHolder.ventaPublico.isChecked())
				    					{
				    						plantilla.setRFC("XAXX010101000");
				    					}
				    					else if (generalHolder.ventaExtranjero.isChecked())
				    					{
				    						plantilla.setRFC("XEXX010101000");
				    					}
				    				}
				    				
				    				if(sucursal_OBJ!=null)
				    				{
				    					Certificado cert = new Certificado();
										db.read(sucursal_OBJ.getIdCert(), cert);
										plantilla.setCertificado(cert.getNum());
				    				}
				    				else
				    				{
				    					Certificado cert = new Certificado();
										db.readMatriz(cert);
										plantilla.setCertificado(cert.getNum());
				    				}
				    				plantilla.setFecha(comprobante.getFecha());
				    				plantilla.setTotal((float)comprobante.getTotal());
				    				plantilla.setIoComprobante(getIntent().getExtras().getInt(INTENT_TIPO));
				    				if(plantilla.getId()==-1)
				    					plantilla.setLlave(Base64.encodeToString(new Date().toString().getBytes(),	Base64.DEFAULT));
				    				plantilla.setComprobanteJSON(getJSON());
				    				plantilla.setSerie(NuevoComprobante.this.serie.getId());
				    				db.save(plantilla);
				    				Toast.makeText(NuevoComprobante.this, "Plantilla Guardada", Toast.LENGTH_LONG).show();
				    				startActivity(new Intent(NuevoComprobante.this,	DrawerActivity.class));
				    				NuevoComprobante.this.finish();
				                }
			                }
			       });
			       // Setting Negative "NO" Button
			       alertDialog.setNegativeButton("Cancelar", 
			    		   new DialogInterface.OnClickListener() 
			       {
			               public void onClick(DialogInterface dialog,int which) 
			               {
			            	   dialog.cancel();
			               }
			       });
			      // Showing Alert Message
			      alertDialog.show();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Writes the current Comprobante's XML into the temp folder as xml.xml. If generation fails,
	 * the empty string is written.
	 */
	private void setXML()
	{
		String XML = "";
		try
		{
			XML = XMLCFDI.generaXML(comprobante);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		SharedPreferences prefsCTRL = getSharedPreferences("control",Context.MODE_PRIVATE);
		
		String carpetaTMP = prefsCTRL.getString("rutatmp", "");
		
		File archivo = new File(carpetaTMP, "xml.xml");
		FileManager.crearArchivo(XML, archivo);
		
		File root = getFilesDir();
		// A second copy is written to the app's private files folder.
		File log = new File(root.getAbsolutePath(), "prueba.xml");
		FileManager.crearArchivo(XML, log);
	}
	
	/**
	 * Builds a new Comprobante from the form, the chosen objects and the totals as they are
	 * displayed. Every output action calls it right after validaComprobante.
	 */
	private void setComprobante()
	{
		DB_Handler db = new DB_Handler(this);
		comprobante = new Comprobante();
		
		List<String> regimenesList = new ArrayList<String>();
		// Only the company's regime is sent. Its id is 1-based, like the state id.
		regimenesList.add(regimenes[empresa.getIdRegimenFiscal() - 1]);
		
		
		// Stays null when no branch is chosen. For a branch it carries the branch's address with
		// idRemoto set to the branch's id.
		mx.com.soltatix.iofacturo.database.types.Domicilio expedidoEn = null;
		if(sucursal_OBJ!=null)
		{
			expedidoEn = new mx.com.soltatix.iofacturo.database.types.Domicilio();
			db.read(sucursal_OBJ.getIdDom(), expedidoEn);
			expedidoEn.setIdRemoto(sucursal_OBJ.getId());
			// A branch whose state arrived empty from the server keeps it empty.
			if (!expedidoEn.getEstado().isEmpty())
				expedidoEn.setEstado(estados[Integer.parseInt(expedidoEn.getEstado())-1]);
		}
		
		List<Impuestos.Traslado> traslados = new ArrayList<Impuestos.Traslado>();
		List<Impuestos.Retencion> retenciones = new ArrayList<Impuestos.Retencion>();
		
		Impuestos imp = new Impuestos();
		// Every product's transfers and retentions are flattened into two invoice-level lists,
		// with one entry per product tax.
		for (int i = 0; i < productos.size(); i++)
		{
			List<mx.com.soltatix.iofacturo.database.types.Traslado> tras = productos.get(i).getTraslados();
			List<mx.com.soltatix.iofacturo.database.types.Retencion> ret = productos.get(i).getRetenciones();
			
			for (int j = 0; j < tras.size(); j++)
				traslados.add(imp.new Traslado(tras.get(j).getImpuesto(), tras.get(j).getTasa(), tras.get(j).getImporte()));
			
			for (int j = 0; j < ret.size(); j++)
				retenciones.add(imp.new Retencion(ret.get(j).getImpuesto(), ret.get(j).getImporte()));
		}
		
		// The tax totals are summed in float from those lists.
		float totalTras = 0;
		float totalRet = 0;
		
		for (Impuestos.Traslado traslado : traslados)
			totalTras += traslado.getImporte();
		
		for (Impuestos.Retencion retencion : retenciones)
			totalRet += retencion.getImporte();
		
		Impuestos impuestos = new Impuestos(totalRet, totalTras, retenciones,traslados);
		
		comprobante.setSerie(serie.getSerie());
		// The issue date is the moment this method runs, not the date picked in EditText04.
		comprobante.setFecha(new Date());
		int formaPago 									= generalHolder.formaPago.getSelectedItemPosition();
		String[] forma = getResources().getStringArray(R.array.Forma);
		// Position 0 sends the first forma value. Any other position sends the second, plus the
		// original folio data from the partial-payment fields.
		if(formaPago==0)
			comprobante.setFormaDePago(forma[0]);
		else
		{
			comprobante.setFormaDePago(forma[1]);
			comprobante.setFolioFiscalOrig(((EditText)findViewById(R.id.EditText05)).getText().toString());
			comprobante.setSerieFolioFiscalOrig(((EditText)findViewById(R.id.EditText03)).getText().toString());
			try
			{
				// The date text must match sdf. A parse failure is logged and that date is left
				// out.
				comprobante.setFechaFolioFiscalOrig(sdf.parse(((EditText)findViewById(R.id.EditText04)).getText().toString()));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			// The amount field must hold a number. validaComprobante rejects it only when it is
			// empty.
			comprobante.setMontoFolioFiscalOrig(Double.parseDouble(((EditText)findViewById(R.id.EditText06)).getText().toString()));
		}
		String[] condiciones 							= getResources().getStringArray(R.array.Condiciones);
		String[] monedas 								= getResources().getStringArray(R.array.Moneda);
		String[] tipo 									= getResources().getStringArray(R.array.Tipo);
		getResources().getStringArray(R.array.Metodo);
		String[] metodoCodigo 							= getResources().getStringArray(R.array.MetodoCodigo);
		comprobante.setLugarExpedicion(					((EditText)findViewById(R.id.lugarExpedicion)).getText().toString());
		comprobante.setCondicionesDePago(				condiciones[(((Spinner) findViewById(R.id.spinner1)).getSelectedItemPosition())]);
		// The shown amounts are parsed back after removing "$" and the grouping commas:
		// "$1,234.5000" becomes 1234.5. This depends on df using ',' grouping and '.' decimals.
		comprobante.setSubTotal(Double.parseDouble(		((TextView) findViewById(R.id.SubTotal)).getText().toString().replace("$", "").replace(",", "")));
		comprobante.setDescuento(Double.parseDouble(	((TextView) findViewById(R.id.Descuento)).getText().toString().replace("$", "").replace(",", "")));
		comprobante.setTipoCambio(						((EditText) findViewById(R.id.EditText01)).getText().toString());
		comprobante.setMoneda(							monedas[(((Spinner) findViewById(R.id.Spinner01)).getSelectedItemPosition())]);
		comprobante.setTotal(Double.parseDouble(		((TextView) findViewById(R.id.Total)).getText().toString().replace("$", "").replace(",", "")));
		comprobante.setTipoDeComprobante(				tipo[(((Spinner) findViewById(R.id.Spinner03)).getSelectedItemPosition())]);
		comprobante.setMetodoDePago(					metodoCodigo[(generalHolder.metodoPago.getSelectedItemPosition())]);
		// The same five positions that hide the account field in PrepareAnimation decide whether
		// the account number is sent.
		if(	generalHolder.metodoPago.getSelectedItemPosition()!=0 && generalHolder.metodoPago.getSelectedItemPosition()!=6 &&
		generalHolder.metodoPago.getSelectedItemPosition()!=9 && generalHolder.metodoPago.getSelectedItemPosition()!=10 && generalHolder.metodoPago.getSelectedItemPosition()!=11)
		{
			comprobante.setNumCtaPago(((EditText)findViewById(R.id.editText2)).getText().toString());
		}
		// The issuer is built from Empresa, with the state mapped from its 1-based id and the
		// branch's address, if any, as the place of issue.
		comprobante.setEmisor(new Emisor(empresa.getRfcEmpresa(), empresa.getNombreRazonSocial(), 
										new mx.com.soltatix.cfdi_3_2_lib.general.Domicilio(
												empresa.getCalle(),
												empresa.getNumExterior(),
												empresa.getNumInterior(),
												empresa.getColonia(), 
												empresa.getLocalidad(), 
												empresa.getReferencia(), 
												empresa.getDelegacionMunicipio(), 
												estados[empresa.getIdEstadoRepublica()-1],
												empresa.getPais(), 
												empresa.getCodigoPostal()), 
												expedidoEn, regimenesList));
		// A chosen client supplies RFC, name and the address attached by setReceptor. A
		// fixed-receiver box sends its fixed RFC with an empty name and no address.
		if(!generalHolder.ventaPublico.isChecked()
				&& !generalHolder.ventaExtranjero.isChecked())
				comprobante.setReceptor(
												new Receptor(	cliente_OBJ.getRfc(),
																cliente_OBJ.getNombre(),
																cliente_OBJ.getDomicilio()));
		else if(generalHolder.ventaPublico.isChecked())
			comprobante.setReceptor(new Receptor("XAXX010101000","",null));
		else if (generalHolder.ventaExtranjero.isChecked())
			comprobante.setReceptor(new Receptor("XEXX010101000","",null));

		// The invoice gets a copy of the list, so later edits to productos do not change it.
		comprobante.setConceptos(new ArrayList<Producto>(productos));
		comprobante.setImpuestos(impuestos);

		// A Complemento is attached only when at least one of the four lists has entries, and each
		// non-empty list is copied into it.
		if(donatarias.size()!=0 || impuestosLocales.size()!=0 || notarios.size()!=0 ||leyendas.size()!=0)
		{
			Complemento complemento = new Complemento();
			if(donatarias.size()!=0)
				complemento.setDonatarias(new ArrayList<>(donatarias));
			if(impuestosLocales.size()!=0)
				complemento.setImpuestosLocales(new ArrayList<>(impuestosLocales));
			if(notarios.size()!=0)
				complemento.setNotariosPublicos(new ArrayList<>(notarios));
			if(leyendas.size()!=0)
				complemento.setLeyendasFiscales(new ArrayList<>(leyendas));
			comprobante.setComplemento(complemento);
		}
	}
	
	/**
	 * Builds the snapshot that extractObject reads back: series name, branch, receiver, raw JSON
	 * arrays of products and complements, spinner positions and partial-payment texts.
	 */
	public JSONObject getJSON()
	{
		JSONObject comprobante = new JSONObject();
		try
		{
			
			comprobante.put("SERIE_COMP", serie.getSerie());
			
			if(sucursal_OBJ!=null)
			{
				// The branch goes in as an org.json object, which is why extractObject later looks
				// for its fields under nameValuePairs.
				JSONObject suc = new JSONObject(new Gson().toJson(sucursal_OBJ));
				comprobante.put("SUCURSAL", suc);
			}
			if(!generalHolder.ventaPublico.isChecked()
					&& !generalHolder.ventaExtranjero.isChecked())
			{
				if(cliente_OBJ!=null)
				{
					// A chosen client is stored as JSON text. extractObject parses it back into an
					// object, and that parse is what tells it apart from a fixed RFC.
					String recep = new Gson().toJson(cliente_OBJ);
					comprobante.put("RECEPTOR", recep);
				}
			}
			else
			{
				if(generalHolder.ventaPublico.isChecked())
				{
					// A fixed receiver is stored as the bare RFC string, which extractObject
					// recognizes when parsing it as an object fails.
					comprobante.put("RECEPTOR", "XAXX010101000");
				}
				else if (generalHolder.ventaExtranjero.isChecked())
				{
					comprobante.put("RECEPTOR", "XEXX010101000");
				}
			}
			
			if(productos.size()>0)
			{
				JSONArray array = new JSONArray();
				// Entries come from the original JSON strings received from the pickers, not from
				// re-serialized objects. Edits made through the complement editors also replace
				// these strings.
				for (int i = 0; i < productos.size(); i++)
				{
					array.put(productosStrings.get(i));
				}
				// The array is stored as its text, so CONCEPTOS is a string holding an array of
				// JSON strings.
				comprobante.put("CONCEPTOS", array.toString());
			}
			
			
			// Complement lists are stored only when they have entries; extractObject reads a
			// missing list as empty.
			if(donatarias.size()>0)
			{
				JSONArray array = new JSONArray();
				for (int i = 0; i < donatarias.size(); i++)
				{
					array.put(donatariasStrings.get(i));
				}
				comprobante.put("DONATARIAS", array.toString());
			}
			
			if(impuestosLocales.size()>0)
			{
				JSONArray array = new JSONArray();
				for (int i = 0; i < impuestosLocales.size(); i++)
				{
					array.put(impuestosLocalesStrings.get(i));
				}
				comprobante.put("IMPUESTOS", array.toString());
			}
			
			if(leyendas.size()>0)
			{
				JSONArray array = new JSONArray();
				for (int i = 0; i < leyendas.size(); i++)
				{
					array.put(leyendasStrings.get(i));
				}
				comprobante.put("LEYENDAS", array.toString());
			}
			
			if(notarios.size()>0)
			{
				JSONArray array = new JSONArray();
				for (int i = 0; i < notarios.size(); i++)
				{
					array.put(notariosStrings.get(i));
				}
				comprobante.put("NOTARIOS", array.toString());
			}

			// Spinners are stored by position, so restoring relies on the arrays keeping the same
			// order.
			comprobante.put("MONEDA", ((Spinner)findViewById(R.id.Spinner01)).getSelectedItemPosition());
			comprobante.put("CAMBIO", ((EditText)findViewById(R.id.EditText01)).getText().toString());
			comprobante.put("CONDICIONES", ((Spinner)findViewById(R.id.spinner1)).getSelectedItemPosition());
			comprobante.put("METODO", ((Spinner)findViewById(R.id.metodoPago)).getSelectedItemPosition());
			comprobante.put("TIPO", ((Spinner)findViewById(R.id.Spinner03)).getSelectedItemPosition());
			comprobante.put("FORMA", ((Spinner)findViewById(R.id.formaPago)).getSelectedItemPosition());
			
			// The partial-payment texts are stored whatever the forma; extractObject restores them
			// only for position 1.
			comprobante.put("PARCIALIDAD", ((EditText)findViewById(R.id.editText1)).getText().toString());
			comprobante.put("DE", ((EditText)findViewById(R.id.EditText02)).getText().toString());
			comprobante.put("FOLIO", ((EditText)findViewById(R.id.EditText05)).getText().toString());
			comprobante.put("SERIE", ((EditText)findViewById(R.id.EditText03)).getText().toString());
			comprobante.put("FECHA", ((EditText)findViewById(R.id.EditText04)).getText().toString());
			comprobante.put("MONTO", ((EditText)findViewById(R.id.EditText06)).getText().toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return comprobante;
	}
	
	
	/**
	 * Checks place of issue, receiver, at least one concept and, for forma position 1, all six
	 * partial-payment fields. All failures are collected into one dialog.
	 */
	public boolean validaComprobante()
	{
		boolean exito = true;
		String mensaje = "";
		
		if(((EditText)findViewById(R.id.lugarExpedicion)).getText().toString().equals(""))
		{
			exito = false;
			mensaje += "\t-Debe agregar un lugar de expedición\n";
		}
		
		// A missing client passes only when one of the fixed-receiver boxes is checked.
		if(cliente_OBJ == null)
		{
			if(generalHolder.ventaPublico.isChecked()
					|| generalHolder.ventaExtranjero.isChecked()){}
			else
			{
				exito = false;
				mensaje += "\t-Debe agregar un receptor\n";
			}
		}
		
		if(productos.size()==0)
		{
			exito = false;
			mensaje += "\t-Debe agregar un concepto a facturar\n";
		}
		
		// Any empty field among the six adds a single message. For example, a missing receiver
		// plus no products produces two lines in the dialog.
		if(generalHolder.formaPago.getSelectedItemPosition()==1)
		{
			boolean parcialidades = true;
			if(((EditText)findViewById(R.id.editText1)).getText().toString().equals(""))
				parcialidades = false;
			if(((EditText)findViewById(R.id.EditText02)).getText().toString().equals(""))
				parcialidades = false;
			if(((EditText)findViewById(R.id.EditText05)).getText().toString().equals(""))
				parcialidades = false;
			if(((EditText)findViewById(R.id.EditText03)).getText().toString().equals(""))
				parcialidades = false;
			if(((EditText)findViewById(R.id.EditText04)).getText().toString().equals(""))
				parcialidades = false;
			if(((EditText)findViewById(R.id.EditText06)).getText().toString().equals(""))
				parcialidades = false;
			if(!parcialidades)
			{
				exito = false;
				mensaje += "\t-Debe llenar los datos de las parcialidades\n";
			}
		}
		
		if(!exito)
			new AlertDialog.Builder(NuevoComprobante.this)
			.setTitle("Error")
			.setMessage(mensaje)
			.setPositiveButton("Aceptar",
					new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			}).setIcon(R.drawable.ic_launcher_2).show();
		
		return exito;
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes the screen and nothing is saved.
		finish();
		super.onBackPressed();
	}
	
	
	/**
	 * Applies picker and editor results. Each branch updates both the object and the parallel
	 * string list where one exists, and refreshes the affected views.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Gson gson = new Gson();
		// Cancelled pickers change nothing. Request 123 below is handled even without RESULT_OK.
		if (resultCode == RESULT_OK)
		{
			if(requestCode == INTENT_EMISOR)
			{
				setEmisor();
			}
			if (requestCode == INTENT_SUCURSAL)
			{
				// The branch comes back as a Serializable extra. setSucursal then switches the
				// format and totals, and the place of issue is refilled.
				sucursal_OBJ = (Sucursal) data.getExtras().getSerializable("SUCURSAL");
				sucursal = true;
				setSucursal();
				generalHolder.sucursal_header.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_collapse_verde),null);
				generalHolder.sucursal_datos.setVisibility(View.VISIBLE);
				
				loadLugarExpedicion();
			}
			if (requestCode == INTENT_CLIENTE)
			{
				receptor = true;
				// A picked client unchecks both fixed-receiver boxes. Their listeners only act on
				// checking, so the receiver section stays open.
				cliente_OBJ = gson.fromJson(data.getExtras().getString("CLIENTE"), Cliente.class);
				setReceptor();
				
				generalHolder.ventaPublico.setChecked(false);
				generalHolder.ventaExtranjero.setChecked(false);
				
				generalHolder.receptor_header.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_collapse_verde),null);
				generalHolder.receptor_datos.setVisibility(View.VISIBLE);
			}
			if(requestCode == INTENT_CONCEPTO)
			{
				// The product and its raw JSON text are appended together, keeping the two lists
				// aligned for getJSON and deletion.
				String concepto = data.getExtras().getString("CONCEPTO");
				Producto producto = gson.fromJson(concepto, Producto.class);
				productos.add(producto);
				productosStrings.add(concepto);
				conceptos = true;
				generalHolder.conceptos_lista.setAdapter(new AdapterConceptos(this,productos));
				setListViewHeightBasedOnChildren(generalHolder.conceptos_lista);
				generalHolder.conceptos_agregar.setVisibility(View.VISIBLE);
				generalHolder.conceptos_header.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_collapse_verde), null);
				generalHolder.conceptos_lista.setVisibility(View.VISIBLE);
			}
			if(requestCode == INTENT_COMPLEMENTO)
			{
				// EXTRA names the list the new complement belongs to, and its JSON is stored
				// verbatim next to the parsed object.
				String extra = data.getExtras().getString("EXTRA");
				String complemento = data.getExtras().getString("COMPLEMENTO");
				if(extra.equals("DONATARIAS"))
				{
					ComplementoDonatarias donat = gson.fromJson(complemento, ComplementoDonatarias.class);
					donatarias.add(donat);
					donatariasStrings.add(complemento);
				}
				if(extra.equals("IMPUESTO"))
				{
					ImpuestoLocal impuesto = gson.fromJson(complemento, ImpuestoLocal.class);
					impuestosLocales.add(impuesto);
					impuestosLocalesStrings.add(complemento);
				}
				if(extra.equals("LEYENDAS"))
				{
					LeyendasFisc leyenda = gson.fromJson(complemento, LeyendasFisc.class);
					leyendas.add(leyenda);
					leyendasStrings.add(complemento);
				}
				if(extra.equals("NOTARIOS"))
				{
					ComplementoNotarios notario = gson.fromJson(complemento, ComplementoNotarios.class);
					notarios.add(notario);
					notariosStrings.add(complemento);
				}
				actualizaComplementos();
			}
			if(requestCode==INTENT_EDITARCOMPLEMENTO)
			{
				// The editors return the object with the list index that AdapterComplementos wrote
				// into its id, so set() replaces the entry in place in both lists.
				if(data.hasExtra("DONATARIA"))
				{
					ComplementoDonatarias donat = gson.fromJson(data.getExtras().getString("DONATARIA"), ComplementoDonatarias.class);
					donatarias.set(donat.getId(), donat);
					donatariasStrings.set(donat.getId(), data.getExtras().getString("DONATARIA"));
				}				
				
				if(data.hasExtra("IMPUESTO"))
				{
					ImpuestoLocal impuesto = gson.fromJson(data.getExtras().getString("IMPUESTO"), ImpuestoLocal.class);
					impuestosLocales.set(impuesto.getId(), impuesto);
					impuestosLocalesStrings.set(impuesto.getId(), data.getExtras().getString("IMPUESTO"));
				}
				
				
				if(data.hasExtra("LEYENDAS"))
				{
					LeyendasFisc leyenda = gson.fromJson(data.getExtras().getString("LEYENDAS"), LeyendasFisc.class);
					leyendas.set(leyenda.getId(), leyenda);   
					leyendasStrings.set(leyenda.getId(), data.getExtras().getString("LEYENDAS"));
				}				
				
				
				if(data.hasExtra("NOTARIOS"))
				{
					ComplementoNotarios notario = gson.fromJson(data.getExtras().getString("NOTARIOS"), ComplementoNotarios.class);
					notarios.set(notario.getId(), notario);
					notariosStrings.set(notario.getId(), data.getExtras().getString("NOTARIOS"));
				}
				actualizaComplementos();
			}
		}
		// Request 123 always goes back to the drawer screen and closes this one, whatever the
		// result code.
		if(requestCode == 123)
		{
			startActivity(new Intent(NuevoComprobante.this,	DrawerActivity.class));
			NuevoComprobante.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the complement rows in a fixed order: donatarias, local taxes, notaries, legends.
	 * Each id is the index within its own list. For example, two donatarias and one legend give
	 * rows (0,0), (0,1) and (3,0).
	 */
	private void actualizaComplementos()
	{
		complementos = new ArrayList<NuevoComprobante.ComplementoBase>();
		for (int i = 0; i < donatarias.size(); i++)
		{
			ComplementoBase cb = new ComplementoBase();
			cb.complemento = "Donatarias";
			cb.tipo = 0;
			cb.id = i;
			complementos.add(cb);
		}
		
		for (int i = 0; i < impuestosLocales.size(); i++)
		{
			ComplementoBase cb = new ComplementoBase();
			cb.complemento = "Impuestos Locales";
			cb.tipo = 1;
			cb.id = i;
			complementos.add(cb);
		}
		
		for (int i = 0; i < notarios.size(); i++)
		{
			ComplementoBase cb = new ComplementoBase();
			cb.complemento = "Notarios Publicos";
			cb.tipo = 2;
			cb.id = i;
			complementos.add(cb);
		}
		
		for (int i = 0; i < leyendas.size(); i++)
		{
			ComplementoBase cb = new ComplementoBase();
			cb.complemento = "Leyendas Fiscales";
			cb.tipo = 3;
			cb.id = i;
			complementos.add(cb);
		}
		
		generalHolder.complementos_lista.setAdapter(new AdapterComplementos(this, complementos));
		setListViewHeightBasedOnChildren(generalHolder.complementos_lista);
	}

	/**
	 * One tax line for display and totals. suma is true for transfers, which add to the total, and
	 * false for retentions, which subtract.
	 */
	private class Impuesto
	{
		double importe, tasa;
		boolean suma = true;
		String impuesto;
	}
	
	/**
	 * Rebuilds the tax list from all products, each product's retentions before its transfers,
	 * then refreshes the list and resizes it to fit.
	 */
	public void agregaImpuestos()
	{
		impuestos = new ArrayList<NuevoComprobante.Impuesto>();
		for (int i = 0; i < productos.size(); i++)
		{
			// A product with a null or empty retention or transfer list adds nothing for that
			// kind.
			if (productos.get(i).getRetenciones() != null && productos.get(i).getRetenciones().size() > 0)
			{
				for (int j = 0; j < productos.get(i).getRetenciones().size(); j++)
				{
					Impuesto impuesto = new Impuesto();
					impuesto.impuesto = ((mx.com.soltatix.iofacturo.database.types.Retencion) productos.get(i)
									.getRetenciones().get(j)).getImpuesto();
					impuesto.tasa = ((mx.com.soltatix.iofacturo.database.types.Retencion) productos.get(i)
									.getRetenciones().get(j)).getTasa();
					impuesto.importe = ((mx.com.soltatix.iofacturo.database.types.Retencion) productos.get(i)
									.getRetenciones().get(j)).getImporte();
					impuesto.suma = false;
					impuestos.add(impuesto);
				}
			}

			if (productos.get(i).getTraslados() != null && productos.get(i).getTraslados().size() > 0)
			{
				for (int j = 0; j < productos.get(i).getTraslados().size(); j++)
				{
					Impuesto impuesto = new Impuesto();
					impuesto.impuesto = ((mx.com.soltatix.iofacturo.database.types.Traslado) productos.get(i)
									.getTraslados().get(j)).getImpuesto();
					impuesto.tasa = ((mx.com.soltatix.iofacturo.database.types.Traslado) productos.get(i)
									.getTraslados().get(j)).getTasa();
					impuesto.importe = ((mx.com.soltatix.iofacturo.database.types.Traslado) productos.get(i)
									.getTraslados().get(j)).getImporte();
					impuestos.add(impuesto);
				}
			}
		}
		generalHolder.impuestos_lista.setAdapter(new AdapterImpuestos(this, impuestos));
		setListViewHeightBasedOnChildren(generalHolder.impuestos_lista);
	}

	/**
	 * Sums the positive product discounts into the descuento field and shows it. calculaTotal
	 * reads that field afterwards.
	 */
	public void agregaDescuentos()
	{
		descuento = 0.0;
		for (int i = 0; i < productos.size(); i++)
		{
			if (productos.get(i).getDescuento() > 0)
				descuento += productos.get(i).getDescuento();
		}
		generalHolder.descuento.setText("$"+ df.format(descuento));
	}
	/**
	 * Total = sum of positive product amounts - discount + transfers - retentions. For example,
	 * amounts 100 and 50, discount 10, a 22.40 transfer and a 5 retention give subtotal 150, net
	 * 140 and total 157.40.
	 */
	public void calculaTotal()
	{
		subtotal = 0;
		total = 0;
		
		double impuestosD = 0;
		
		for (int i = 0; i < productos.size(); i++)
			if (productos.get(i).getImporte() > 0)
				subtotal += productos.get(i).getImporte();

		// impuestos stays null until the first agregaImpuestos call. onCreate runs calculaTotal
		// before that, and taxes then count as zero.
		if(impuestos!=null)
		{
			for (int i = 0; i < impuestos.size(); i++)
				if (impuestos.get(i).suma)
					impuestosD += impuestos.get(i).importe;
				else
					impuestosD -= impuestos.get(i).importe;
		}
		generalHolder.subtotal.setText("$" + df.format(subtotal));
		generalHolder.subtotalNeto.setText("$"+ df.format(subtotal - descuento));
		
		generalHolder.total.setText("$"+ df.format((subtotal - descuento+impuestosD)));
	}
}
