/*
 * Maps a LeyendasFiscales object, which carries a version string, to a T_Leyendas row with the
 * sync columns _sincronizar, _operacion, _activo and _id_remoto. setDataByCursor and getInstance
 * load the first row of a cursor. getObjets appends one object per row, starting at the current
 * position, and getContentValues builds the values to write. Flags are stored as 1 or 0, and only
 * 1 reads back as true.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.LeyendasFiscales;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class LeyendasFisc extends LeyendasFiscales implements DB_MetaData,
		DB_Object, Serializable {

	private static final long serialVersionUID = 881672622047401964L;
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	private int IdRemoto = -1;

	public LeyendasFisc() {
	}

	public LeyendasFisc(Cursor cursor) {
		setDataByCursor(cursor);
	}

	@Override
	public void setDataByCursor(Cursor cursor) {
		// Moves to the first row, so any earlier positioning of the cursor is ignored.
		cursor.moveToFirst();
		this.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		this.setSincronizar((cursor.getInt(cursor
				.getColumnIndex("_sincronizar")) == 1) ? true : false);
		this.setOperacion(cursor
				.getInt(cursor.getColumnIndex("_operacion")));
		this.setActivo((cursor.getInt(cursor
				.getColumnIndex("_activo")) == 1) ? true : false);
		this.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
		// Takes the version text as stored, which getContentValues always fills with 1.0.
		this.setVersion(cursor.getString(cursor
				.getColumnIndex("version")));
	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursor) {
		// The body runs before moveToNext is checked, so the cursor must be on a valid row when
		// this is called; each further row adds one object until moveToNext returns false.
		do {
			LeyendasFisc obj = new LeyendasFisc();
			obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			obj.setSincronizar((cursor.getInt(cursor
					.getColumnIndex("_sincronizar")) == 1) ? true : false);
			obj.setOperacion(cursor.getInt(cursor
					.getColumnIndex("_operacion")));
			obj.setActivo((cursor.getInt(cursor
					.getColumnIndex("_activo")) == 1) ? true : false);
			obj.setIdRemoto(cursor.getInt(cursor
					.getColumnIndex("_id_remoto")));
			obj.setVersion(cursor.getString(cursor
					.getColumnIndex("version")));
			lista.add(obj);
		} while (cursor.moveToNext());
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("_id", this.getId());
		cv.put("_sincronizar", this.getSincronizar() ? 1 : 0);
		cv.put("_operacion", this.getOperacion());
		cv.put("_activo", this.getActivo() ? 1 : 0);
		cv.put("_id_remoto", this.getIdRemoto());
		// The version column always gets the literal 1.0, whatever getVersion holds.
		cv.put("version", "1.0");
		return cv;
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		// Creates a new object from the cursor's first row; the receiver's fields stay as they
		// are.
		DB_Object obj = new LeyendasFisc(cursor);
		return obj;
	}

	@Override
	public String getTableName() {
		return "T_Leyendas";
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
