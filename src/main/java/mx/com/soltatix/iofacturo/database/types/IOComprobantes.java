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

/**
 * Comprobante fiscal guardado en la tabla T_Comprobantes.
 *
 */

public class IOComprobantes implements DB_MetaData, DB_Object {
	/**
	 * Serialization id; it must stay unchanged for serialized instances of this class to keep
	 * reading back.
	 */
	private static final long serialVersionUID = -7799465697754930732L;
	
	/**
	 * Defaults of -1 mark values not yet assigned. A fresh object keeps them until a setter or
	 * cursor load replaces them.
	 */
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	
	/**
	 * The int remote id is written to "_id_remoto" but never read back from a cursor. A loaded
	 * object therefore keeps -1 here.
	 */
	private int IdRemoto = -1;
	/**
	 * The string remote id maps to column "_id_remoto2" and is the one restored when loading.
	 */
	private String IdRemoto2;
	
	private String cadena;
	/**
	 * Branch 1 is assumed until a setter or cursor load assigns another.
	 */
	private int idSucursal = 1;
	private String certificado;	
	private String url;
	private String correo;
	private String uuid;
	private String llave;
	
	private String RFC;
	private boolean enviado = false;
	
	private Date fecha;
	private float total;

	private int ioComprobante = -1;
	private int moneda = -1;
	
	/**
	 * Values for ioEstado. They are stored as plain ints in column "io_estado", so renumbering
	 * changes the meaning of rows already saved.
	 */
	public static final int EMITIDA = 1;
	public static final int RECIBIDA_SAT = 2;
	public static final int RECHAZADA_SAT = 3;
	public static final int CANCELADA = 4;
	public static final int ERRONEA = 5;
	
	private int ioEstado;

	private String comprobanteXML;

	
	public IOComprobantes(){
		
	}
	
	public IOComprobantes(Cursor c) {
		
		setDataByCursor(c);
		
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
	 * @return Cadena del pago del comprobante
	 */
	public String getCadena() {
		return cadena;
	}

	/**
	 * @param cadena Cadena del pago del comprobante
	 */
	public void setCadena(String cadena) {
		this.cadena = cadena;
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
	 * @return Identificador del comprobante en el Sistema
	 */
	public String getIdRemoto(int algo){
		return IdRemoto2;
	}

	public void setIdRemoto(String id){
		IdRemoto2 = id;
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
	 * @return si ya se envio el correo
	 */
	public boolean isEnviado() {
		return enviado;
	}

	/**
	 * @param enviado si ya se envio el correo
	 */
	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}

	/**
	 * @return Identificador del comprobante en el SAT
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid Identificador del comprobante en el SAT
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return Url de la vigencia del comprobante
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url Url de la vigencia del comprobante
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return Estado en el que se encuentra el comprobante
	 */
	public int getIoEstado() {
		return ioEstado;
	}
	
	
	/**
	 * Asigna el estado en el que se encuentra el comprobante
	 */
	public void setIoEstado(int ioEstado) {
		this.ioEstado = ioEstado;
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
	 * @return Retorna el comprobante en una cadena
	 */
	public String getComprobanteXML() {
		return comprobanteXML;
	}

	/**
	 * Asigna el comprobante en tipo cadena
	 * @param comprobanteXML
	 */
	public void setComprobanteXML(String comprobanteXML) {
		this.comprobanteXML = comprobanteXML;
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
	 * Loads this object from the first row of the cursor only. The cursor is always rewound first,
	 * so its current position does not matter. Column names must match those written by
	 * getContentValues(), except for "_id_remoto", which is not read.
	 */
	public void setDataByCursor(Cursor c) {
		
		// Dates are stored as text with this pattern, seconds precision and no zone. The same
		// pattern must be used in all three methods or rows will stop parsing.
		String DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss";
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_NOW ,
		Locale.getDefault());
		c.moveToFirst();
		setId(c.getInt(c.getColumnIndex("_id")));
		// Flags are stored as 1/0. Any value other than 1 reads as false.
		setSincronizar(c.getInt(c.getColumnIndex("_sincronizar")) == 1);
		setOperacion(c.getInt(c.getColumnIndex("_operacion")));
		setActivo(c.getInt(c.getColumnIndex("_activo")) == 1);
		setIdRemoto(c.getString(c.getColumnIndex("_id_remoto2")));
		setCadena(c.getString(c.getColumnIndex("cadena")));
		setIdSucursal(c.getInt(c.getColumnIndex("id_sucursal")));
		setIoEstado(c.getInt(c.getColumnIndex("io_estado")));
		setCertificado(c.getString(c.getColumnIndex("certificado")));
		setCorreo(c.getString(c.getColumnIndex("correo")));
		setRFC(c.getString(c.getColumnIndex("rfc")));
		setMoneda(c.getInt(c.getColumnIndex("moneda")));
		// If the stored text does not match the pattern, the error is only printed and fecha keeps
		// its previous value, which is null on a new object.
		try {
			setFecha(dateFormat.parse(c.getString(c.getColumnIndex("fecha"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setTotal(c.getFloat(c.getColumnIndex("total")));
		setIoComprobante(c.getInt(c.getColumnIndex("tipo")));
		setLlave(c.getString(c.getColumnIndex("llave")));
		setUuid(c.getString(c.getColumnIndex("uuid")));
		setUrl(c.getString(c.getColumnIndex("url")));
		setEnviado(c.getInt(c.getColumnIndex("enviado")) == 1);
		// The comprobante text is kept in the column named "json", even though the field is named
		// XML.
		setComprobanteXML(c.getString(c.getColumnIndex("json")));
		
	}
	
	/**
	 * Appends one object per row, starting at the cursor's current row. The do-while reads before
	 * advancing, so the caller must position the cursor on a valid row first. An empty cursor is
	 * not handled here.
	 */
	public void getObjets(List<DB_Object> list, Cursor c) {
		
		String DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss";
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_NOW ,
		Locale.getDefault());
		
		do {
			
			IOComprobantes comp = new IOComprobantes();

			comp.setId(c.getInt(c.getColumnIndex("_id")));
			comp.setSincronizar(c.getInt(c.getColumnIndex("_sincronizar")) == 1);
			comp.setOperacion(c.getInt(c.getColumnIndex("_operacion")));
			comp.setActivo(c.getInt(c.getColumnIndex("_activo")) == 1);
			comp.setIdRemoto(c.getString(c.getColumnIndex("_id_remoto2")));
			comp.setCadena(c.getString(c.getColumnIndex("cadena")));
			comp.setCertificado(c.getString(c.getColumnIndex("certificado")));
			comp.setIdSucursal(c.getInt(c.getColumnIndex("id_sucursal")));
			comp.setIoEstado(c.getInt(c.getColumnIndex("io_estado")));
			comp.setCorreo(c.getString(c.getColumnIndex("correo")));
			comp.setRFC(c.getString(c.getColumnIndex("rfc")));
			comp.setMoneda(c.getInt(c.getColumnIndex("moneda")));
			// Same as in setDataByCursor: an unparseable fecha leaves this object's fecha null.
			try {
				comp.setFecha(dateFormat.parse(c.getString(c.getColumnIndex("fecha"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			comp.setTotal(c.getFloat(c.getColumnIndex("total")));
			comp.setIoComprobante(c.getInt(c.getColumnIndex("tipo")));
			comp.setLlave(c.getString(c.getColumnIndex("llave")));
			comp.setUuid(c.getString(c.getColumnIndex("uuid")));
			comp.setUrl(c.getString(c.getColumnIndex("url")));
			comp.setEnviado(c.getInt(c.getColumnIndex("enviado")) == 1);
			comp.setComprobanteXML(c.getString(c.getColumnIndex("json")));

			list.add(comp);
		} while ( c.moveToNext() );
		
	}

	/**
	 * Builds the row for T_Comprobantes. Booleans become 1/0 and fecha becomes text in the shared
	 * pattern. fecha must be set before calling, because it is formatted directly.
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
		// Both remote ids are written: the int one to "_id_remoto" and the string one to
		// "_id_remoto2".
		values.put("_id_remoto", getIdRemoto());
		values.put("_id_remoto2", getIdRemoto(1));
		values.put("cadena", getCadena());
		values.put("certificado", getCertificado());
		values.put("id_sucursal", getIdSucursal());
		values.put("io_estado", getIoEstado());
		values.put("correo", getCorreo());
		values.put("rfc", getRFC());
		values.put("moneda", getMoneda());
		values.put("fecha", dateFormat.format(getFecha()));
		values.put("total", getTotal());
		values.put("tipo", getIoComprobante());
		values.put("llave", getLlave());
		values.put("uuid", getUuid());
		values.put("url", getUrl());
		values.put("enviado", isEnviado() ? 1 : 0);
		values.put("json", getComprobanteXML());
		
		return values;
	}

	/**
	 * Builds a new instance from the first row of the cursor through setDataByCursor.
	 */
	public DB_Object getInstance(Cursor c) {
		return new IOComprobantes(c);
	}

	public String getTableName() {
		return "T_Comprobantes";
	}
}
