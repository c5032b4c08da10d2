/*
 * Persists a donatarias complement in table T_Donatarias, with the same sync fields as the other
 * stored types. The version, authorization number, authorization date and legend are inherited
 * from Donatarias. The authorization date travels as yyyy-MM-dd text: getContentValues formats the
 * Date, and setDataByCursor and getObjets parse it back, each with its own SimpleDateFormat.
 * setDataByCursor reads only the first row, while getObjets reads every row from the current
 * position onward into the caller's list.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.cfdi_3_2_lib.complemento.Donatarias;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class ComplementoDonatarias extends Donatarias implements DB_Object, DB_MetaData, Serializable{

	private static final long serialVersionUID = -8615987460829496804L;
	
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	/**
	 * IdRemoto starts at -1 and is the only remote id stored, in column _id_remoto.
	 */
	private int IdRemoto = -1;
	
	public ComplementoDonatarias() {
		super();
	}

	public ComplementoDonatarias(String version, String noAutorizacion,
			Date fechaAutorizacion, String leyenda) {
		super(version, noAutorizacion, fechaAutorizacion, leyenda);
	}
	
	/**
	 * Fills the object from the cursor's first row through setDataByCursor.
	 */
	public ComplementoDonatarias(Cursor cursor){
		setDataByCursor(cursor);
	}

	@Override
	public void setDataByCursor(Cursor cursor) {
		// The yyyy-MM-dd pattern must match the one used in getContentValues, or the stored text
		// would not parse back.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		
		cursor.moveToFirst();
		setId(cursor.getInt(cursor.getColumnIndex("_id")));
		setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
		setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
		setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
		setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
		
		setVersion(cursor.getString(cursor.getColumnIndex("version") ));
		setNoAutorizacion(cursor.getString(cursor.getColumnIndex("autorizacion") ));
		// If the fecha text does not fit yyyy-MM-dd, the exception is only printed and the date is
		// not set, while the remaining fields still load.
		try {
			setFechaAutorizacion(sdf.parse(cursor.getString(cursor.getColumnIndex("fecha") ) ));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setLeyenda(cursor.getString(cursor.getColumnIndex("leyenda")));
	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursor) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		
		// The current row is read before moving, so the cursor must already be on a row; each row
		// adds one ComplementoDonatarias to lista.
		do{
			ComplementoDonatarias donatarias = new ComplementoDonatarias();
			donatarias.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			donatarias.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
			donatarias.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
			donatarias.setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
			donatarias.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
			
			donatarias.setVersion(cursor.getString(cursor.getColumnIndex("version") ));
			donatarias.setNoAutorizacion(cursor.getString(cursor.getColumnIndex("autorizacion") ));
			try {
				donatarias.setFechaAutorizacion(sdf.parse(cursor.getString(cursor.getColumnIndex("fecha") ) ));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			donatarias.setLeyenda(cursor.getString(cursor.getColumnIndex("leyenda")));
			lista.add(donatarias);
		}while (cursor.moveToNext());
	}

	@Override
	public ContentValues getContentValues() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		ContentValues values = new ContentValues();
		
		values.put("_id", getId());
		values.put("_sincronizar", (getSincronizar()?1:0));
		values.put("_operacion", getOperacion());
		values.put("_activo", (getActivo()?1:0));
		values.put("_id_remoto", getIdRemoto());
		
		// The version column is always written as 1.1 rather than from getVersion(), so a
		// different version loaded from the table does not carry over on the next write.
		values.put("version","1.1");
		values.put("autorizacion", getNoAutorizacion());
		// Requires a non-null authorization date, since SimpleDateFormat cannot format a null
		// Date.
		values.put("fecha", sdf.format(getFechaAutorizacion()));
		values.put("leyenda", getLeyenda());
		
		return values;
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		return new ComplementoDonatarias(cursor);
	}

	@Override
	public String getTableName() {
		return "T_Donatarias";
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public boolean getSincronizar() {
		return this.sincronizar;
	}

	@Override
	public int getOperacion() {
		return this.operacion;
	}

	@Override
	public int getIdRemoto() {
		return this.IdRemoto;
	}

	@Override
	public void setId(int id) {
		this.id = id;		
	}

	@Override
	public void setSincronizar(boolean sinc) {
		this.sincronizar = sinc;
	}

	@Override
	public void setOperacion(int op) {
		this.operacion = op;
	}

	@Override
	public void setIdRemoto(int id) {
		this.IdRemoto = id;
		
	}

	@Override
	public boolean getActivo() {
		return this.activo;
	}

	@Override
	public void setActivo(boolean activo) {
		this.activo = activo;
		
	}

	@Override
	public String getIdRemoto(int tipo) {
		// Returns null for any tipo; only the int remote id is kept.
		return null;
	}

	/**
	 * Does nothing, so there is no storage for a text remote id in this type.
	 */
	@Override
	public void setIdRemoto(String id) {
	}

}
