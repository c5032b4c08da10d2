/*
 * Adds the database bookkeeping fields (id, sync flag, operation, active flag and remote id) to
 * the library's local-tax complement type and maps it to the T_ImpLocal table. Only those fields
 * and the two totals reach the table. Each load sets version to "1.0" no matter what was saved,
 * and getContentValues does not write the retention and transfer lists passed to the full
 * constructor. setDataByCursor reads the first row, while getObjets appends one object per row
 * from the cursor's current position.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.ImpuestosLocales;
import mx.com.soltatix.cfdi_3_2_lib.complemento.RetencionLocal;
import mx.com.soltatix.cfdi_3_2_lib.complemento.TrasladoLocal;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class ImpuestoLocal extends ImpuestosLocales implements DB_MetaData, DB_Object, Serializable{

	private static final long serialVersionUID = -5330686594843645836L;
	/**
	 * id, operacion and IdRemoto start at -1 until assigned, and getContentValues writes them
	 * unchanged.
	 */
	private int id = -1;
	private boolean sincronizar = false;	
	private int operacion = -1, IdRemoto = -1;
	private boolean activo=false;
	
	public ImpuestoLocal() {
		
	}
	
	public ImpuestoLocal(Cursor cursor) {
		setDataByCursor(cursor);
	}
	
	/**
	 * Both totals are unboxed with doubleValue(), so passing null for either throws
	 * NullPointerException before the superclass constructor runs.
	 */
	public ImpuestoLocal(String version, Double totaldeRetenciones,
			Double totaldeTraslados,
			List<RetencionLocal> retencionesLocales,
			List<TrasladoLocal> trasladosLocales) {
		super(version, totaldeRetenciones.doubleValue(), totaldeTraslados.doubleValue(), retencionesLocales,
				trasladosLocales);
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
		// Jumps to the first row whatever the caller's position; an empty cursor makes the reads
		// below throw.
		cursorDB.moveToFirst();
		this.setId(cursorDB.getInt(cursorDB.getColumnIndex("_id")));
		this.setSincronizar(cursorDB.getInt(cursorDB.getColumnIndex("_sincronizar"))==1);
		this.setOperacion(cursorDB.getInt(cursorDB.getColumnIndex("_operacion")));
		this.setActivo(cursorDB.getInt(cursorDB.getColumnIndex("_activo")) ==1);
		this.setIdRemoto(cursorDB.getInt(cursorDB.getColumnIndex("_id_remoto")));
		// Set to the same value on every load, since nothing version-related is read from the row.
		this.setVersion("1.0");
		this.setTotaldeRetenciones(cursorDB.getDouble(cursorDB.getColumnIndex("retenciones")));
		this.setTotaldeTraslados(cursorDB.getDouble(cursorDB.getColumnIndex("traslados")));
	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursorDB) {
		
		// Begins at the current row without moving, so the cursor must already sit on a valid row.
		// For example, positioned on row 0 of 4, it appends four objects.
		do{
			ImpuestoLocal temp= new ImpuestoLocal();
			temp.setId(cursorDB.getInt(cursorDB.getColumnIndex("_id")));
			temp.setSincronizar(cursorDB.getInt(cursorDB.getColumnIndex("_sincronizar"))==1);
			temp.setOperacion(cursorDB.getInt(cursorDB.getColumnIndex("_operacion")));
			temp.setActivo(cursorDB.getInt(cursorDB.getColumnIndex("_activo")) ==1);
			temp.setIdRemoto(cursorDB.getInt(cursorDB.getColumnIndex("_id_remoto")));
			// Each row's object gets the same fixed version as setDataByCursor assigns.
			temp.setVersion("1.0");
			temp.setTotaldeRetenciones(cursorDB.getDouble(cursorDB.getColumnIndex("retenciones")));
			temp.setTotaldeTraslados(cursorDB.getDouble(cursorDB.getColumnIndex("traslados")));

			lista.add(temp);

		}while(cursorDB.moveToNext());
	}

	@Override
	public String getTableName() {
		return "T_ImpLocal";
	}

	/**
	 * T_ImpLocal has no "version" column (the version is fixed on load). "retenciones" and
	 * "traslados" hold the two totals as text, which setDataByCursor reads back with getDouble.
	 */
	@Override
	public ContentValues getContentValues() {
		
		ContentValues contentValues= new ContentValues();
		
		
		// _id is included, so an object never loaded or given an id writes -1.
		contentValues.put("_id", this.getId() );
		contentValues.put("_sincronizar", this.getSincronizar()?1:0 );
		contentValues.put("_operacion", this.getOperacion() );
		contentValues.put("_activo", this.getActivo()?1:0 );
		contentValues.put("_id_remoto", this.getIdRemoto() );
		// Concatenating with "" uses Java's double-to-text rules: 12.5 becomes "12.5", 100 becomes
		// "100.0", and ten million becomes "1.0E7".
		contentValues.put("retenciones", this.getTotaldeRetenciones()+"" );
		contentValues.put("traslados", this.getTotaldeTraslados()+"" );
		
		
		return contentValues;
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		return new ImpuestoLocal(cursor);
	}	

	@Override
	public String getIdRemoto(int op) {
		// Not backed by any field; the remote id is the int read from and written to _id_remoto.
		return null;
	}

	@Override
	public void setIdRemoto(String idRemoto) {
	}

}
