/*
 * Stores one retention tax entry for a concept in the table named by TABLE_RETENCIONES_CONCEPTO:
 * the shared sync bookkeeping plus a tax name, a rate and an amount. The columns for those three
 * come from inherited constants, so getContentValues and setDataByCursor stay in step as long as
 * both use the same constants. Reading takes the cursor's first row only.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

/**
 * A retention of a concept, saved with its impuesto, tasa and importe in T_Retenciones_C.
 */
public class Retencion extends Receptor implements DB_Object, DB_MetaData {

    private static final long serialVersionUID = -3278408550984481510L;
    private int id = -1;
    private boolean sincronizar = false;
    private int operacion = -1;
    private boolean activo = false;
    private int IdRemoto = -1;
	private String impuesto;
	/**
	 * tasa and importe are floats, written and read with float precision, so they keep only about
	 * seven significant decimal digits; an amount such as 12345.678 loses its last digits.
	 */
	private float  tasa;  
	private float  importe;	
	
	public String getImpuesto() {
		return impuesto;
	}
	
	public void setImpuesto(String impuesto) {
		this.impuesto = impuesto;
	}

    public float getTasa() {
		return tasa;
	}
	
	public void setTasa(float tasa) {
		this.tasa = tasa;
	}
	
	public float getImporte() {
		return importe;
	}
	
	public void setImporte(float importe) {
		this.importe = importe;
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
        // Writes all eight columns, _id included; the booleans are stored as 1 or 0.
        cv.put("_id", getId());
        cv.put("_sincronizar", getSincronizar()?1:0);
        cv.put("_operacion", getOperacion());
        cv.put("_activo", getActivo()?1:0);
        cv.put("_id_remoto", getIdRemoto());
        // The column-name constants are not declared in this class; they reach it through its
        // superclass or implemented interfaces.
        cv.put(IMPUESTOS_IMPUESTO, getImpuesto());
        cv.put(IMPUESTOS_TASA, getTasa());
        cv.put(IMPUESTOS_IMPORTE, getImporte());
        return cv;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {
        // Moves to the first row before reading, so only that row is ever loaded. Only a stored 1
        // in _sincronizar or _activo reads as true.
        cursor.moveToFirst();
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.sincronizar = cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1;
        this.operacion = cursor.getInt(cursor.getColumnIndex("_operacion"));
        this.activo = cursor.getInt(cursor.getColumnIndex("_activo")) == 1;
        this.IdRemoto = cursor.getInt(cursor.getColumnIndex("_id_remoto"));
        this.impuesto = cursor.getString(cursor.getColumnIndex(IMPUESTOS_IMPUESTO));
        this.tasa = cursor.getFloat(cursor.getColumnIndex(IMPUESTOS_TASA));
        this.importe = cursor.getFloat(cursor.getColumnIndex(IMPUESTOS_IMPORTE));
    }

    @Override
    public String getTableName() {
        return TABLE_RETENCIONES_CONCEPTO;
    }

    /**
     * Returns a Retencion filled from the cursor's row.
     */
    @Override
    public DB_Object getInstance(Cursor cursor) {
        // This class declares no cursor constructor, so getInstance fills a fresh object through
        // setDataByCursor; the receiver's own fields are left untouched.
        Retencion retencion = new Retencion();
        retencion.setDataByCursor(cursor);
        return retencion;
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
