/*
 * Maps one row of the T_Temporales table to a plain object and back for the shared database layer,
 * in the same way as the other row types. Besides the fields shared with T_Plantillas, it carries
 * correo, moneda and the comprobante twice: once as a raw XML string in the "xml" column and once
 * as parsed JSON in the "json" column. setDataByCursor loads the first row, getObjets appends one
 * object per row from the cursor's current position, and getContentValues builds the column map
 * for writing. All three methods use the same date pattern, and booleans are stored as 1/0.
 */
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

public class IOTemporales implements DB_Object, DB_MetaData{

	private static final long serialVersionUID = -7961173246488745709L;
	/**
	 * id, idSucursal and moneda start at -1, and serie and ioComprobante at 0, until assigned; a
	 * fresh object's getContentValues writes these defaults unchanged.
	 */
	private int id = -1, idSucursal = -1, serie, moneda = -1, ioComprobante;
	private boolean sincronizar = false;	
	private int operacion = -1, IdRemoto = -1;
	private boolean activo = false;
	private float total;
	/**
	 * comprobanteXML is kept as an unparsed string, copied to and from the "xml" column with no
	 * checking of its content.
	 */
	private String RFC, correo, certificado, llave, comprobanteXML;
	private Date fecha;
	/**
	 * Rebuilt from the "json" column on load; if parsing fails on a new object, it stays null.
	 */
	private JSONObject comprobanteJSON;

	public IOTemporales(){
	}
		
	/**
	 * Reads only the cursor's first row, because setDataByCursor moves there before reading.
	 */
	public IOTemporales(Cursor cursor) {
		setDataByCursor(cursor);
	}

	/**
	 * @return the serie
	 */
	public int getSerie() {
		return serie;
	}

	/**
	 * @param serie the serie to set
	 */
	public void setSerie(int serie) {
		this.serie = serie;
	}

	/**
	 * @return the moneda
	 */
	public int getMoneda() {
		return moneda;
	}

	/**
	 * @param moneda the moneda to set
	 */
	public void setMoneda(int moneda) {
		this.moneda = moneda;
	}

	/**
	 * @return the idSucursal
	 */
	public int getIdSucursal() {
		return idSucursal;
	}

	/**
	 * @param idSucursal the idSucursal to set
	 */
	public void setIdSucursal(int idSucursal) {
		this.idSucursal = idSucursal;
	}

	/**
	 * @return the certificado
	 */
	public String getCertificado() {
		return certificado;
	}

	/**
	 * @param certificado the certificado to set
	 */
	public void setCertificado(String certificado) {
		this.certificado = certificado;
	}

	/**
	 * @return the comprobante
	 */
	public String getComprobanteXML() {
		return comprobanteXML;
	}

	/**
	 * @param comprobante the comprobante to set
	 */
	public void setComprobanteXML(String comprobante) {
		this.comprobanteXML = comprobante;
	}

	/**
	 * @return the correo
	 */
	public String getCorreo() {
		return correo;
	}

	/**
	 * @param correo the correo to set
	 */
	public void setCorreo(String correo) {
		this.correo = correo;
	}

	/**
	 * @return the rFC
	 */
	public String getRFC() {
		return RFC;
	}

	/**
	 * @param rFC the rFC to set
	 */
	public void setRFC(String rFC) {
		RFC = rFC;
	}

	/**
	 * @return the total
	 */
	public float getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(float total) {
		this.total = total;
	}

	/**
	 * @return the fecha
	 */
	public Date getFecha() {
		return fecha;
	}

	/**
	 * @param fecha the fecha to set
	 */
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return the llave
	 */
	public String getLlave() {
		return llave;
	}

	/**
	 * @param llave the llave to set
	 */
	public void setLlave(String llave) {
		this.llave = llave;
	}

	/**
	 * @return the comprobanteJSON
	 */
	public JSONObject getComprobanteJSON() {
		return comprobanteJSON;
	}

	/**
	 * @param comprobanteJSON the comprobanteJSON to set
	 */
	public void setComprobanteJSON(JSONObject comprobanteJSON) {
		this.comprobanteJSON = comprobanteJSON;
	}

	/**
	 * @return the iocomprobante
	 */
	public int getIoComprobante() {
		return ioComprobante;
	}

	/**
	 * @param iocomprobante the iocomprobante to set
	 */
	public void setIoComprobante(int iocomprobante) {
		this.ioComprobante = iocomprobante;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the sincronizar
	 */
	public boolean getSincronizar() {
		return sincronizar;
	}

	/**
	 * @return the operacion
	 */
	public int getOperacion() {
		return operacion;
	}

	/**
	 * @return the IdRemoto
	 */
	public int getIdRemoto() {
		return IdRemoto;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param sincronizar the sincronizar to set
	 */
	public void setSincronizar(boolean sincronizar) {
		this.sincronizar = sincronizar;
	}

	/**
	 * @param operacion the operacion to set
	 */
	public void setOperacion(int operacion) {
		this.operacion = operacion;
	}

	/**
	 * @param idLogo the IdRemoto to set
	 */
	public void setIdRemoto(int idLogo) {
		this.IdRemoto = idLogo;
	}

	/**
	 * @return the activo
	 */
	public boolean getActivo() {
		return activo;
	}

	/**
	 * @param activo the activo to set
	 */
	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	@Override
	public void setDataByCursor(Cursor cursorDB) {
		
		// Must stay identical to the pattern in getObjets and getContentValues, or saved dates
		// stop parsing on load.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		// The caller's position is ignored. With no rows, moveToFirst returns false and the column
		// reads below throw.
		cursorDB.moveToFirst();
		// Every name passed to getColumnIndex must be in the query's projection; a missing column
		// gives index -1, and reading it throws.
		this.setId(cursorDB.getInt(cursorDB.getColumnIndex("_id")));
		// Only the value 1 maps to true; for example 0 or 2 both give false.
		this.setSincronizar(cursorDB.getInt(cursorDB.getColumnIndex("_sincronizar"))==1);
		this.setOperacion(cursorDB.getInt(cursorDB.getColumnIndex("_operacion")));
		this.setActivo(cursorDB.getInt(cursorDB.getColumnIndex("_activo")) ==1);
		this.setIdRemoto(cursorDB.getInt(cursorDB.getColumnIndex("_id_remoto")));
		this.setIdSucursal(cursorDB.getInt(cursorDB.getColumnIndex("id_sucursal")));
		this.setCertificado(cursorDB.getString(cursorDB.getColumnIndex("certificado")));
		// correo and moneda are read here in addition to the columns shared with T_Plantillas,
		// while no nombre is read.
		this.setCorreo(cursorDB.getString(cursorDB.getColumnIndex("correo")));
		this.setRFC(cursorDB.getString(cursorDB.getColumnIndex("rfc")));
		this.setMoneda(cursorDB.getInt(cursorDB.getColumnIndex("moneda")));
		this.setSerie(cursorDB.getInt(cursorDB.getColumnIndex("serie")));
		try {
			// A date string that does not match the pattern is caught; fecha keeps its previous
			// value and the remaining columns still load.
			this.setFecha(sdf.parse(cursorDB.getString(cursorDB.getColumnIndex("fecha"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.setTotal(cursorDB.getFloat(cursorDB.getColumnIndex("total")));
		// ioComprobante is stored under the column name "tipo".
		this.setIoComprobante(cursorDB.getInt(cursorDB.getColumnIndex("tipo")));
		this.setLlave(cursorDB.getString(cursorDB.getColumnIndex("llave")));
		try {
			// A malformed json string is caught too, so the XML column on the next line is read
			// even when this parse fails.
			this.setComprobanteJSON(new JSONObject(cursorDB.getString(cursorDB.getColumnIndex("json"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Read as-is with no parsing, so bad XML text loads without any error.
		this.setComprobanteXML(cursorDB.getString(cursorDB.getColumnIndex("xml")));

	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursorDB) {
		
		// Created once and reused for every row in the loop.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		// Starts reading at the cursor's current row without moving it, so the caller must already
		// have it on a valid row. Each pass reads one row, and the loop ends when moveToNext
		// returns false after the last row. Example: a cursor positioned on row 0 of a 2-row
		// result appends two objects.
		do{
			// A new object per row is appended to the caller's list, which is not cleared first.
			IOTemporales temp= new IOTemporales();
			temp.setId(cursorDB.getInt(cursorDB.getColumnIndex("_id")));
			temp.setSincronizar(cursorDB.getInt(cursorDB.getColumnIndex("_sincronizar"))==1);
			temp.setOperacion(cursorDB.getInt(cursorDB.getColumnIndex("_operacion")));
			temp.setActivo(cursorDB.getInt(cursorDB.getColumnIndex("_activo")) ==1);
			temp.setIdRemoto(cursorDB.getInt(cursorDB.getColumnIndex("_id_remoto")));
			temp.setIdSucursal(cursorDB.getInt(cursorDB.getColumnIndex("id_sucursal")));
			temp.setCertificado(cursorDB.getString(cursorDB.getColumnIndex("certificado")));
			temp.setCorreo(cursorDB.getString(cursorDB.getColumnIndex("correo")));
			temp.setRFC(cursorDB.getString(cursorDB.getColumnIndex("rfc")));
			temp.setMoneda(cursorDB.getInt(cursorDB.getColumnIndex("moneda")));
			temp.setSerie(cursorDB.getInt(cursorDB.getColumnIndex("serie")));
			try {
				// On a parse failure this row's object keeps fecha null and is still appended.
				temp.setFecha(sdf.parse(cursorDB.getString(cursorDB.getColumnIndex("fecha"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			temp.setTotal(cursorDB.getFloat(cursorDB.getColumnIndex("total")));
			temp.setIoComprobante(cursorDB.getInt(cursorDB.getColumnIndex("tipo")));
			temp.setLlave(cursorDB.getString(cursorDB.getColumnIndex("llave")));
			try {
				temp.setComprobanteJSON(new JSONObject(cursorDB.getString(cursorDB.getColumnIndex("json"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}						
			// Copied per row with no checking, just like in setDataByCursor.
			temp.setComprobanteXML(cursorDB.getString(cursorDB.getColumnIndex("xml")));

			lista.add(temp);

		}while(cursorDB.moveToNext());
	}

	@Override
	public String getTableName() {
		return "T_Temporales";
	}

	@Override
	public ContentValues getContentValues() {
		
		// Same pattern as the readers, so a written date parses back to the same second.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		ContentValues contentValues= new ContentValues();
		
		// _id is written as well, so an object that was never loaded or assigned an id puts -1
		// here.
		contentValues.put("_id", this.getId() );
		contentValues.put("_sincronizar", this.getSincronizar()?1:0 );
		contentValues.put("_operacion", this.getOperacion() );
		contentValues.put("_activo", this.getActivo()?1:0 );
		contentValues.put("_id_remoto", this.getIdRemoto() );
		contentValues.put("id_sucursal", this.getIdSucursal() );
		contentValues.put("certificado", this.getCertificado() );
		contentValues.put("correo", this.getCorreo() );
		contentValues.put("rfc", this.getRFC() );
		contentValues.put("moneda", this.getMoneda() );
		contentValues.put("serie", this.getSerie() );
		// fecha must be set before this call; it is formatted with no null check.
		contentValues.put("fecha", sdf.format(this.getFecha()) );
		contentValues.put("total", this.getTotal() );
		contentValues.put("tipo", this.getIoComprobante() );
		contentValues.put("llave", this.getLlave() );
		// The XML string goes out unchanged, including null when it was never set.
		contentValues.put("xml", this.getComprobanteXML() );
		// comprobanteJSON must be non-null here, since toString() is called on it directly.
		contentValues.put("json", this.getComprobanteJSON().toString() );
		
		return contentValues;
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		return new IOTemporales(cursor);
	}

	@Override
	public String getIdRemoto(int op) {
		// Not backed by any field; the remote id this class keeps is the int in _id_remoto.
		return null;
	}

	@Override
	public void setIdRemoto(String idRemoto) {
	}	

}
