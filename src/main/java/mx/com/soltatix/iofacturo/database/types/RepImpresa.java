/*
 * Holds a print-layout record for T_RepImpresa: the shared sync bookkeeping plus the integer
 * settings idLogo, digCalc, digRi and estilo, each in its own rep-prefixed column.
 * getContentValues writes every field, and setDataByCursor reads them back from the cursor's first
 * row under the same column names, so renaming a column means changing both methods.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class RepImpresa implements DB_Object, DB_MetaData {
    private static final long serialVersionUID = 1L;
	private int id = -1;
    private boolean sincronizar = false;
    private int operacion = -1;
    private boolean activo = false;
    private int IdRemoto = -1;
	/**
	 * When not given, idLogo starts at -1, estilo at 0, and digCalc and digRi at the int default
	 * of 0.
	 */
	private int idLogo = -1;
	private int digCalc;
	private int digRi;
	private int estilo = 0;
	
	public RepImpresa(){
		
	}
	
	/**
	 * The first argument becomes the local id and idRepImp becomes the int remote id; activo is
	 * not a parameter and stays false.
	 */
	public RepImpresa(int idEm, boolean sincronizar, int operacion,
					  int idRepImp, int idLogo, int digCalc, int digRi, int estilo) {
		this.id = idEm;
		this.sincronizar = sincronizar;
		this.operacion = operacion;
		this.IdRemoto = idRepImp;
		this.idLogo = idLogo;
		this.digCalc = digCalc;
		this.digRi =digRi;
		this.estilo = estilo;
	}
	
	public RepImpresa(Cursor cursor) {
		setDataByCursor(cursor);
	}

	public int getIdLogo() {
		return idLogo;
	}
	public void setIdLogo(int idLogo) {
		this.idLogo = idLogo;
	}
	public int getDigCalc() {
		return digCalc;
	}
	public void setDigCalc(int digCalc) {
		this.digCalc = digCalc;
	}
	public int getDigRi() {
		return digRi;
	}
	public void setDigRi(int digRi) {
		this.digRi = digRi;
	}
	public int getEstilo() {
		return estilo;
	}
	public void setEstilo(int estilo) {
		this.estilo = estilo;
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
    public void setSincronizar(boolean sincronizar) {
        this.sincronizar = sincronizar;
    }

    @Override
    public void setOperacion(int operacion) {
        this.operacion = operacion;
    }

    @Override
    public void setIdRemoto(int idRemoto) {
        this.IdRemoto = idRemoto;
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
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // Every field is written, _id included; the two booleans are stored as 1 or 0.
        cv.put("_id", getId());
        cv.put("_sincronizar", getSincronizar()?1:0);
        cv.put("_operacion", getOperacion());
        cv.put("_activo", getActivo()?1:0);
        cv.put("_id_remoto", getIdRemoto());
        cv.put("repIdLogo", getIdLogo());
        cv.put("repDigCalc", getDigCalc());
        cv.put("repDigRi", getDigRi());
        cv.put("repEstilo", getEstilo());
        return cv;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {
        // Always reads the first row, so where the cursor stood before the call does not matter.
        // Columns are found with getColumnIndex, so the query must return all nine of them.
        cursor.moveToFirst();
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.sincronizar = cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1;
        this.operacion = cursor.getInt(cursor.getColumnIndex("_operacion"));
        // Only a stored 1 reads as true; 0 or any other number gives false.
        this.activo = cursor.getInt(cursor.getColumnIndex("_activo")) == 1;
        this.IdRemoto = cursor.getInt(cursor.getColumnIndex("_id_remoto"));
        this.idLogo = cursor.getInt(cursor.getColumnIndex("repIdLogo"));
        this.digCalc = cursor.getInt(cursor.getColumnIndex("repDigCalc"));
        this.digRi = cursor.getInt(cursor.getColumnIndex("repDigRi"));
        this.estilo = cursor.getInt(cursor.getColumnIndex("repEstilo"));
    }

    @Override
    public String getTableName() {
        return "T_RepImpresa";
    }

    @Override
    public DB_Object getInstance(Cursor cursor) {
        // Builds a new object from the cursor's first row; the receiver's own fields are not used
        // or changed.
        return new RepImpresa(cursor);
    }

    @Override
    public void getObjets(List<DB_Object> list, Cursor cursor) {

    }

    @Override
    public String getIdRemoto(int algo) {
        return null;
    }

    @Override
    public void setIdRemoto(String id) {

    }
}
