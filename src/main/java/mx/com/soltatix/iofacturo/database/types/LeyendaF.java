/*
 * Stores a Leyenda's disposición fiscal, norma and texto as a T_Leyenda row, together with an
 * id_leyenda value and the sync columns _sincronizar, _operacion, _activo and _id_remoto.
 * getContentValues and the two readers use the same column names, so each value written is read
 * back into the field it came from. setDataByCursor and getInstance read only the first row, while
 * getObjets builds one object per row. Flags are stored as 1 or 0.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.Leyenda;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class LeyendaF extends Leyenda implements DB_MetaData, DB_Object,
		Serializable {

	private static final long serialVersionUID = -3454113283912631363L;
	/**
	 * Stays at -1 until a stored _id is loaded or assigned; written as _id.
	 */
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	private int IdRemoto = -1;
	/**
	 * Kept in column id_leyenda and -1 until set by setId_leyenda or a cursor read.
	 */
	private int id_leyenda = -1;

	public LeyendaF(){
	}
	
	public LeyendaF(Cursor cursor){
		setDataByCursor(cursor);
	}

	public int getId_leyenda() {
		return id_leyenda;
	}

	public void setId_leyenda(int id_leyenda) {
		this.id_leyenda = id_leyenda;
	}

	@Override
	public void setDataByCursor(Cursor cursor) {
		// Resets to the first row, so the object holds the first record no matter where the cursor
		// was.
		cursor.moveToFirst();
		this.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		// Only a stored 1 counts as true; 0, 2 or any other number gives false.
		this.setSincronizar((cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1) ? true : false);
		this.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
		this.setActivo((cursor.getInt(cursor.getColumnIndex("_activo")) == 1) ? true : false);
		this.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
		this.setId_leyenda(cursor.getInt(cursor
				.getColumnIndex("id_leyenda")));
		this.setDisposicionFiscal(cursor.getString(cursor.getColumnIndex("dispo")));
		this.setNorma(cursor.getString(cursor.getColumnIndex("norma")));
		this.setTextoLeyenda(cursor.getString(cursor.getColumnIndex("texto")));
	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursor) {
		// The do-while reads the current row before checking moveToNext, so the cursor must
		// already sit on a valid row; a three-row cursor placed on its first row appends three
		// objects in row order.
		do{
			LeyendaF obj=new LeyendaF();
			obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			obj.setSincronizar((cursor.getInt(cursor.getColumnIndex("_sincronizar"))==1)?true:false);
			obj.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
			obj.setActivo((cursor.getInt(cursor.getColumnIndex("_activo"))==1)?true:false);
			obj.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
			obj.setId_leyenda(cursor.getInt(cursor.getColumnIndex("id_leyenda")));
			obj.setDisposicionFiscal(cursor.getString(cursor.getColumnIndex("dispo")));
			obj.setNorma(cursor.getString(cursor.getColumnIndex("norma")));
			obj.setTextoLeyenda(cursor.getString(cursor.getColumnIndex("texto")));
			lista.add(obj);
		}while(cursor.moveToNext());
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("_id", this.getId());
		// Flags go out as 1 or 0, matching the == 1 test used when reading.
		cv.put("_sincronizar", this.getSincronizar() ? 1 : 0);
		cv.put("_operacion", this.getOperacion());
		cv.put("_activo", this.getActivo() ? 1 : 0);
		cv.put("_id_remoto", this.getIdRemoto());
		cv.put("id_leyenda", this.getId_leyenda());
		cv.put("dispo", this.getDisposicionFiscal());
		cv.put("norma", this.getNorma());
		cv.put("texto", this.getTextoLeyenda());
		return cv;
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		// Reads the cursor's first row into a new object; the receiver is left as is.
		DB_Object obj = new LeyendaF(cursor);
		return obj;
	}

	@Override
	public String getTableName() {
		return "T_Leyenda";
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean getSincronizar() {
		return this.sincronizar;
	}

	@Override
	public void setSincronizar(boolean sincro) {
		this.sincronizar = sincro;
	}

	@Override
	public int getOperacion() {
		return this.operacion;
	}

	@Override
	public void setOperacion(int tipo) {
		this.operacion = tipo;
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
	public int getIdRemoto() {
		return this.IdRemoto;
	}

	@Override
	public void setIdRemoto(int idLogo) {
		this.IdRemoto = idLogo;
	}

	@Override
	public String getIdRemoto(int aid) {
		// No aplica para esta clase
		return null;
	}

	@Override
	public void setIdRemoto(String cad) {
		// No se necesita para esta clase
	}

}
