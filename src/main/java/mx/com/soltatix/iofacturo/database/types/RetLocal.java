/*
 * Persists a local retention from the CFDI complement library in T_RetencionesLocales, adding sync
 * bookkeeping and an id_local number. The tax name, rate and amount live in the RetencionLocal
 * superclass and are reached through its accessors; they map to the impuesto, tasa and importe
 * columns. setDataByCursor fills this object from the first row, getInstance wraps that in a new
 * object, and getObjets turns each row from the current one onward into a new RetLocal added to
 * the given list.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.RetencionLocal;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class RetLocal extends RetencionLocal implements DB_MetaData, DB_Object, Serializable {
    private static final long serialVersionUID = -3948740902915111484L;
	private int id = -1;
    private boolean sincronizar = false;
    private int operacion = -1;
    private boolean activo = false;
    private int IdRemoto = -1;
	/**
	 * Written to and read from the id_local column; nothing else in this class uses it.
	 */
	private int id_local;
	
	public RetLocal(){}
	
	/**
	 * The arguments go straight to the superclass; the sync fields keep their defaults of id -1,
	 * activo false and remote id -1.
	 */
	public RetLocal(String impLocTrasladado, double tasadeTraslado,
			double importe) {
		super(impLocTrasladado, tasadeTraslado, importe);
	}
	public RetLocal(Cursor cursor) {
		setDataByCursor(cursor);
	}

	public int getId_local() {
		return id_local;
	}
	public void setId_local(int id_local) {
		this.id_local = id_local;
	}

    @Override
    public void setDataByCursor(Cursor cursor) {
        // Resets to the first row. Each column is looked up with getColumnIndex, so the query must
        // return all nine columns read here.
        cursor.moveToFirst();
        this.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        this.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
        this.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
        this.setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
        this.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
        this.setId_local(cursor.getInt(cursor.getColumnIndex("id_local")));
        // The impuesto column holds the retained tax's name as text and feeds the superclass
        // setter, not a numeric rate.
        this.setImpLocRetenido(cursor.getString(cursor.getColumnIndex("impuesto")));
        this.setImporte(cursor.getDouble(cursor.getColumnIndex("importe")));
        this.setTasadeRetencion(cursor.getDouble(cursor.getColumnIndex("tasa")));
    }

    @Override
    public void getObjets(List<DB_Object> list, Cursor cursor) {
        // The body runs before moveToNext, so the cursor must already sit on the first row to
        // include; the loop stops after the last row.
        do {
            RetLocal impuesto = new RetLocal();
            impuesto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            impuesto.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
            impuesto.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
            impuesto.setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
            impuesto.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
            impuesto.setId_local(cursor.getInt(cursor.getColumnIndex("id_local")));
            impuesto.setImpLocRetenido(cursor.getString(cursor.getColumnIndex("impuesto")));
            impuesto.setTasadeRetencion(cursor.getDouble(cursor.getColumnIndex("tasa")));
            impuesto.setImporte(cursor.getDouble(cursor.getColumnIndex("importe")));
            list.add(impuesto);
        } while (cursor.moveToNext());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("_id", getId());
        cv.put("_sincronizar", getSincronizar()?1:0);
        cv.put("_operacion", getOperacion());
        cv.put("_activo", getActivo()?1:0);
        cv.put("_id_remoto", getIdRemoto());
        // id_local, importe, impuesto and tasa are put as strings by appending "". For example,
        // id_local 3 goes in as "3" and importe 12.5 as "12.5", while the sync columns above go in
        // as numbers.
        cv.put("id_local",getId_local() + "");
        cv.put("importe", getImporte() + "");
        cv.put("impuesto", getImpLocRetenido() + "");
        cv.put("tasa",getTasadeRetencion() + "");
        return cv;
    }

    /**
     * Builds a RetLocal from the cursor.
     */
    @Override
    public DB_Object getInstance(Cursor cursor) {
        // The new object loads the cursor's first row; this instance is left unchanged.
        return new RetLocal(cursor);
    }

    @Override
    public String getTableName() {
        return "T_RetencionesLocales";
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
    public String getIdRemoto(int algo) {
        return null;
    }

    @Override
    public void setIdRemoto(String id) {

    }
}
