/*
 * Maps one row of the T_Plantillas table to a plain object and back, so the shared database layer
 * can handle it through the DB_Object and DB_MetaData contracts. Rows come in through
 * setDataByCursor, which loads a single row, or through getObjets, which appends one object per
 * row from the cursor's current position on. Values go out through getContentValues, whose column
 * names match the ones read. Booleans travel as 1/0 integers, fecha as text in one fixed pattern,
 * and the parsed JSON body as its string form.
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

public class IOPlantillas implements DB_MetaData, DB_Object{

	private static final long serialVersionUID = 1405289589447402394L;
	/**
	 * id and idSucursal start at -1, and serie and ioComprobante at 0, until a setter or a cursor
	 * load assigns them; getContentValues on a fresh object writes these defaults as they are.
	 */
	private int id = -1, idSucursal = -1, serie, ioComprobante;
	private boolean sincronizar = false;	
	/**
	 * Also -1 until assigned; both are copied between the object and the _operacion and _id_remoto
	 * columns with no conversion.
	 */
	private int operacion = -1, IdRemoto = -1;
	private boolean activo=false;
	private float total;
	/**
	 * Stored in text columns of the same names, except that RFC maps to the lowercase "rfc"
	 * column.
	 */
	private String RFC, certificado, nombre, llave;
	private Date fecha;
	/**
	 * Held parsed in memory, written back with toString() into the "json" column and rebuilt from
	 * it on load.
	 */
	private JSONObject comprobanteJSON;

	public IOPlantillas(){
	}
		
	/**
	 * Always loads the cursor's first row, whatever its current position, because setDataByCursor
	 * moves there before reading.
	 */
	public IOPlantillas(Cursor cursor) {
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
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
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
	 * @return the ioComprobante
	 */
	public int getIoComprobante() {
		return ioComprobante;
	}

	/**
	 * @param ioComprobante the ioComprobante to set
	 */
	public void setIoComprobante(int ioComprobante) {
		this.ioComprobante = ioComprobante;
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
		
		// getObjets and getContentValues use the same pattern. If it changes in only one place,
		// stored dates no longer parse on load, and that failure only leaves fecha unchanged.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		// Moving to the first row makes this method ignore the caller's position. On an empty
		// cursor moveToFirst returns false and the reads that follow throw.
		cursorDB.moveToFirst();
		// getColumnIndex returns -1 for a column the query did not select, and reading index -1
		// throws, so the cursor must carry every column read here.
		this.setId(cursorDB.getInt(cursorDB.getColumnIndex("_id")));
		// Only a stored 1 reads as true; 0, 2 or any other value reads as false.
		this.setSincronizar(cursorDB.getInt(cursorDB.getColumnIndex("_sincronizar"))==1);
		this.setOperacion(cursorDB.getInt(cursorDB.getColumnIndex("_operacion")));
		this.setActivo(cursorDB.getInt(cursorDB.getColumnIndex("_activo")) ==1);
		this.setIdRemoto(cursorDB.getInt(cursorDB.getColumnIndex("_id_remoto")));
		this.setIdSucursal(cursorDB.getInt(cursorDB.getColumnIndex("id_sucursal")));
		this.setCertificado(cursorDB.getString(cursorDB.getColumnIndex("certificado")));
		this.setNombre(cursorDB.getString(cursorDB.getColumnIndex("nombre")));
		this.setRFC(cursorDB.getString(cursorDB.getColumnIndex("rfc")));
		this.setSerie(cursorDB.getInt(cursorDB.getColumnIndex("serie")));
		try {
			// Only ParseException is caught. Text that does not match the pattern leaves fecha as
			// it was (null on a new object), and the load carries on with the next columns.
			this.setFecha(sdf.parse(cursorDB.getString(cursorDB.getColumnIndex("fecha"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.setTotal(cursorDB.getFloat(cursorDB.getColumnIndex("total")));
		// The "tipo" column feeds ioComprobante, and getContentValues writes it back under the
		// same name.
		this.setIoComprobante(cursorDB.getInt(cursorDB.getColumnIndex("tipo")));
		this.setLlave(cursorDB.getString(cursorDB.getColumnIndex("llave")));
		try {
			// A malformed json string is caught the same way and leaves comprobanteJSON unchanged,
			// so a new object can end up with it null.
			this.setComprobanteJSON(new JSONObject(cursorDB.getString(cursorDB.getColumnIndex("json"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursorDB) {
		
		// One formatter serves every row of this call.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		// Unlike setDataByCursor, this starts at the current row without moving, so the caller
		// must already have the cursor on a valid row. The do-while reads that row before the
		// first moveToNext and stops when moveToNext returns false. Example: a cursor on row 0 of
		// 3 appends three objects.
		do{
			// Each row becomes a new object appended to the caller's list; entries already in the
			// list are kept.
			IOPlantillas temp= new IOPlantillas();
			temp.setId(cursorDB.getInt(cursorDB.getColumnIndex("_id")));
			temp.setSincronizar(cursorDB.getInt(cursorDB.getColumnIndex("_sincronizar"))==1);
			temp.setOperacion(cursorDB.getInt(cursorDB.getColumnIndex("_operacion")));
			temp.setActivo(cursorDB.getInt(cursorDB.getColumnIndex("_activo")) ==1);
			temp.setIdRemoto(cursorDB.getInt(cursorDB.getColumnIndex("_id_remoto")));
			temp.setIdSucursal(cursorDB.getInt(cursorDB.getColumnIndex("id_sucursal")));
			temp.setCertificado(cursorDB.getString(cursorDB.getColumnIndex("certificado")));
			temp.setNombre(cursorDB.getString(cursorDB.getColumnIndex("nombre")));
			temp.setRFC(cursorDB.getString(cursorDB.getColumnIndex("rfc")));
			temp.setSerie(cursorDB.getInt(cursorDB.getColumnIndex("serie")));
			try {
				// If the date does not parse, this row's object keeps fecha null and is still
				// added.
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
			
			
			lista.add(temp);

		}while(cursorDB.moveToNext());
	}

	@Override
	public String getTableName() {
		return "T_Plantillas";
	}

	@Override
	public ContentValues getContentValues() {
		
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		ContentValues contentValues= new ContentValues();
		
		// _id is included too, carrying -1 for an object that was never loaded or given an id.
		contentValues.put("_id", this.getId() );
		contentValues.put("_sincronizar", this.getSincronizar()?1:0 );
		contentValues.put("_operacion", this.getOperacion() );
		contentValues.put("_activo", this.getActivo()?1:0 );
		contentValues.put("_id_remoto", this.getIdRemoto() );
		contentValues.put("id_sucursal", this.getIdSucursal() );
		contentValues.put("certificado", this.getCertificado() );
		contentValues.put("nombre", this.getNombre() );
		contentValues.put("rfc", this.getRFC() );
		contentValues.put("serie", this.getSerie() );
		// fecha is formatted with the load pattern so the stored text parses back the same way. It
		// must be non-null here, as must comprobanteJSON two lines below, since both are used
		// without a null check.
		contentValues.put("fecha", sdf.format(this.getFecha()) );
		contentValues.put("total", this.getTotal() );
		contentValues.put("tipo", this.getIoComprobante() );
		contentValues.put("llave", this.getLlave() );
		contentValues.put("json", this.getComprobanteJSON().toString() );


		return contentValues;
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		return new IOPlantillas(cursor);
	}

	@Override
	public String getIdRemoto(int op) {
		// The remote id this class keeps is the int read from and written to _id_remoto; this
		// string form is not backed by any field.
		return null;
	}

	@Override
	public void setIdRemoto(String idRemoto) {
	}
}
