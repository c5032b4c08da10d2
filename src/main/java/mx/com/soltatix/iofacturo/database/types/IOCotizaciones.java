package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cotizacion guardada en la tabla T_Cotizaciones.
 *
 */

public class IOCotizaciones implements DB_MetaData, DB_Object {
	/**
	 * Serialization id; it must stay unchanged for serialized instances of this class to keep
	 * reading back.
	 */
	private static final long serialVersionUID = -8014999749809639320L;
	
	/**
	 * Defaults of -1 mark values not yet assigned. Unlike IOComprobantes, ioComprobante and serie
	 * default to 0 here.
	 */
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	private int IdRemoto = -1;
	private int numero = -1;
	private String nombre;
	private int idSucursal = 1;
	private String certificado;	
	
	private String correo;
	private String RFC;
	
	private int serie;
	private Date fecha;
	private float total;
	private String llave;

	private int ioComprobante;
	private int moneda = -1;
	
	/**
	 * The text form and the JSON object are stored separately, in columns "xml" and "json".
	 * Neither one is derived from the other.
	 */
	private String comprobanteXML;
	private JSONObject comprobanteJSON;
	
	public IOCotizaciones(){
		
	}
	
	public IOCotizaciones(Cursor c) {
		
		setDataByCursor(c);
		
	}

	/**
	 * @return Serie de la cotizacion
	 */
	public int getSerie() {
		return serie;
	}

	/**
	 * @param serie Serie de la cotizacion
	 */
	public void setSerie(int serie) {
		this.serie = serie;
	}
	
	/**
	 * @return Tipo de moneda del comprobante
	 */
	public int getMoneda() {
		return moneda;
	}

	/**
	 * @param moneda Tipo de moneda del comprobante.
	 */
	public void setMoneda(int moneda) {
		this.moneda = moneda;
	}
	
	/**
	 * @return Identificador de la sucursal
	 */
	public int getIdSucursal() {
		return idSucursal;
	}

	/**
	 * @param idSucursal Identificador de la sucursal
	 */
	public void setIdSucursal(int idSucursal) {
		this.idSucursal = idSucursal;
	}
	
	/**
	 * @return Certificado del comprobante
	 */
	public String getCertificado() {
		return certificado;
	}

	/**
	 * @param certificado Certificado del comprobante
	 */
	public void setCertificado(String certificado) {
		this.certificado = certificado;
	}
	
	/**
	 * @return Numero de la cotizacion
	 */
	public int getNumero(){
		return numero;
	}
	
	public void setNumero(int num){
		this.numero = num;
	}
	
	/**
	 * @return Nombre de la cotizacion
	 */
	public String getNombre(){
		return nombre;
	}
	
	public void setNombre(String name){
		this.nombre = name;
	}
	
	/**
	 * @return Comprobante en cadena
	 */
	public String getComprobanteXML(){
		return comprobanteXML;
	}
	
	public void setComprobanteXML(String xml){
		comprobanteXML = xml;
	}
	
	/**
	 *	Correo
	 */
	public String getCorreo() {
		return correo;
	}

	/**
	 * @param correo correo del usuario
	 */
	public void setCorreo(String correo) {
		this.correo = correo;
	}

	/**
	 * @return Registro federal del cliente
	 */
	public String getRFC() {
		return RFC;
	}

	/**
	 * Asigna el registro federal del cliente
	 * de este comprobante
	 * @param rFC
	 */
	public void setRFC(String rFC) {
		RFC = rFC;
	}

	/**
	 * @return Retorna el monto total del comprobante sin IVA
	 */
	public float getTotal() {
		return total;
	}

	/**
	 * Asigna el monto del comprobante sin IVA
	 */
	public void setTotal(float total) {
		this.total = total;
	}

	/**
	 * @return Retorna la fecha en la que se emitio el comprobante
	 */
	public Date getFecha() {
		return fecha;
	}

	/**
	 * Asigna la fecha de emisión del comprobante
	 * @param fecha
	 */
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return Retorna la llave con la que se firmo 
	 * el comprobante.
	 */
	public String getLlave() {
		return llave;
	}

	/**
	 * Asigna la llave con la que se firmo el 
	 * comprobante.
	 * @param llave
	 */
	public void setLlave(String llave) {
		this.llave = llave;
	}

	/**
	 * @return Retorna el comprobante en un objeto JSON
	 */
	public JSONObject getComprobanteJSON(){
		return comprobanteJSON;
	}
	
	/**
	 * Asigna el comprobante en tipo objeto
	 * JSON al comprobante.
	 * @param comprobanteJSON
	 */
	public void setComprobanteJSON(JSONObject comprobanteJSON){
		this.comprobanteJSON = comprobanteJSON;
	}

	/**
	 * @return Tipo de comprobante
	 */
	public int getIoComprobante() {
		return ioComprobante;
	}

	/**
	 * @param ioComprobante Tipo de comprobante
	 */
	public void setIoComprobante(int ioComprobante) {
		this.ioComprobante = ioComprobante;
	}

	/**
	 * @return Identificador de la tabla
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return Estado de la sincronizacion del dato 
	 * pendiente o sincronizado
	 */
	public boolean getSincronizar() {
		return this.sincronizar;
	}

	/**
	 * @return Operacion del elemento, crear, update, eliminar
	 */
	public int getOperacion() {
		return this.operacion;
	}

	/**
	 * @return Identificador del elemento en el Sistema
	 */
	public int getIdRemoto() {
		return this.IdRemoto;
	}

	/**
	 * @param id Identificador del elemento en la tabla de la BD
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param sincronizar Estado de la sincronizacion del dato 
	 * pendiente o sincronizado
	 */
	public void setSincronizar(boolean sincronizar) {
		this.sincronizar = sincronizar;
	}

	/**
	 * @param operacion Operacion del elemento, crear, update, eliminar
	 */
	public void setOperacion(int operacion) {
		this.operacion = operacion;
	}

	/**
	 * @param idLogo Identificador del elemento en el Sistema
	 */
	public void setIdRemoto(int idLogo) {
		this.IdRemoto = idLogo;
	}
	
	/**
	 * @return Si ya se ha sincronizado
	 */
	public boolean getActivo() {
		return activo;
	}

	/**
	 * @param activo Si ya se ha sincronizado
	 */
	public void setActivo(boolean activo) {
		this.activo = activo;
	}
	
	/**
	 * Loads this object from the first row of the cursor only. The cursor is always rewound first.
	 * The int remote id is read from "_id_remoto".
	 */
	public void setDataByCursor(Cursor c) {
		
		// Dates are stored as text with this pattern, seconds precision and no zone. It must match
		// the pattern used in getObjets and getContentValues.
		String DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss";
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_NOW ,
		Locale.getDefault());
		
		c.moveToFirst();
		
		setId(c.getInt(c.getColumnIndex("_id")));
		// Flags are stored as 1/0. Any value other than 1 reads as false.
		setSincronizar(c.getInt(c.getColumnIndex("_sincronizar")) == 1);
		setOperacion(c.getInt(c.getColumnIndex("_operacion")));
		setActivo(c.getInt(c.getColumnIndex("_activo")) == 1);
		setIdRemoto(c.getInt(c.getColumnIndex("_id_remoto")));
		setIdSucursal(c.getInt(c.getColumnIndex("id_sucursal")));
		setCertificado(c.getString(c.getColumnIndex("certificado")));
		setNumero(c.getInt(c.getColumnIndex("numero")));
		setNombre(c.getString(c.getColumnIndex("nombre")));
		setCorreo(c.getString(c.getColumnIndex("correo")));
		setRFC(c.getString(c.getColumnIndex("rfc")));
		setMoneda(c.getInt(c.getColumnIndex("moneda")));
		setSerie(c.getInt(c.getColumnIndex("serie")));
		// An unparseable fecha is only printed, and the previous value is kept.
		try {
			setFecha(dateFormat.parse(c.getString(c.getColumnIndex("fecha"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setTotal(c.getFloat(c.getColumnIndex("total")));
		setIoComprobante(c.getInt(c.getColumnIndex("tipo")));
		setLlave(c.getString(c.getColumnIndex("llave")));
		// If the "json" text cannot be parsed, comprobanteJSON keeps its previous value, which is
		// null on a new object. getContentValues() then calls toString() on it.
		try {
			setComprobanteJSON(new JSONObject(c.getString(c.getColumnIndex("json"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setComprobanteXML(c.getString(c.getColumnIndex("xml")));
	}
	
	/**
	 * Appends one object per row, starting at the current row without rewinding. The caller must
	 * have the cursor on a valid row, since the do-while reads before calling moveToNext().
	 */
	public void getObjets(List<DB_Object> list, Cursor c) {
		
		String DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss";
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_NOW ,
		Locale.getDefault());
		
		do {
			
			IOCotizaciones co = new IOCotizaciones();

			co.setId(c.getInt(c.getColumnIndex("_id")));
			co.setSincronizar(c.getInt(c.getColumnIndex("_sincronizar")) == 1);
			co.setOperacion(c.getInt(c.getColumnIndex("_operacion")));
			co.setActivo(c.getInt(c.getColumnIndex("_activo")) == 1);
			co.setIdRemoto(c.getInt(c.getColumnIndex("_id_remoto")));
			co.setIdSucursal(c.getInt(c.getColumnIndex("id_sucursal")));
			co.setCertificado(c.getString(c.getColumnIndex("certificado")));
			co.setNumero(c.getInt(c.getColumnIndex("numero")));
			co.setNombre(c.getString(c.getColumnIndex("nombre")));
			co.setCorreo(c.getString(c.getColumnIndex("correo")));
			co.setRFC(c.getString(c.getColumnIndex("rfc")));
			co.setMoneda(c.getInt(c.getColumnIndex("moneda")));
			co.setSerie(c.getInt(c.getColumnIndex("serie")));
			try {
				co.setFecha(dateFormat.parse(c.getString(c.getColumnIndex("fecha"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			co.setTotal(c.getFloat(c.getColumnIndex("total")));
			co.setIoComprobante(c.getInt(c.getColumnIndex("tipo")));
			co.setLlave(c.getString(c.getColumnIndex("llave")));
			// A row with unparseable "json" still gets added to the list, with comprobanteJSON
			// left null.
			try {
				co.setComprobanteJSON(new JSONObject(c.getString(c.getColumnIndex("json"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			co.setComprobanteXML(c.getString(c.getColumnIndex("xml")));

			list.add(co);
		} while ( c.moveToNext() );
		
	}

	/**
	 * Builds the row for T_Cotizaciones. Both fecha and comprobanteJSON must be non-null, because
	 * each is converted directly. Booleans are stored as 1/0.
	 */
	public ContentValues getContentValues() {
		
		String DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss";
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_NOW ,
		Locale.getDefault());
		
		ContentValues values = new ContentValues();
		values.put("_id", getId());
		values.put("_sincronizar", getSincronizar() ? 1 : 0);
		values.put("_operacion", getOperacion());
		values.put("_activo", getActivo() ? 1 : 0);
		values.put("_id_remoto", getIdRemoto());
		values.put("id_sucursal", getIdSucursal());
		values.put("certificado", getCertificado());
		values.put("numero", getNumero());
		values.put("nombre", getNombre());
		values.put("correo", getCorreo());
		values.put("rfc", getRFC());
		values.put("moneda", getMoneda());
		values.put("serie", getSerie());
		values.put("fecha", dateFormat.format(getFecha()));
		values.put("total", getTotal());
		values.put("tipo", getIoComprobante());
		values.put("llave", getLlave());
		values.put("xml", getComprobanteXML());
		// The JSON object is stored as its text form. setDataByCursor parses it back into a new
		// JSONObject.
		values.put("json", getComprobanteJSON().toString());

		return values;
		
	}

	/**
	 * Builds a new instance from the first row of the cursor through setDataByCursor.
	 */
	public DB_Object getInstance(Cursor c) {
		return new IOCotizaciones(c);
	}

	public String getTableName() {
		return "T_Cotizaciones";
	}

	/**
	 * This class has no string remote id. The getter always returns null and the setter below
	 * stores nothing, so these methods exist only to complete the shared string-id pair.
	 */
	public String getIdRemoto(int algo) {
		return null;
	}

	public void setIdRemoto(String id) {
		
	}
}
