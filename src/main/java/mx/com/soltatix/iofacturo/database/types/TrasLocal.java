/*
 * Adds database persistence to the library's TrasladoLocal value type by storing the inherited
 * impuesto name, tasa and importe in T_TrasladosLocales. These are stored together with an
 * id_local reference and the shared bookkeeping columns. getContentValues writes the object,
 * setDataByCursor loads the first row of a cursor, and getObjets turns the remaining rows into a
 * list, all using the same column names. The impuesto values live in the superclass and are
 * reached only through its getters and setters.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.TrasladoLocal;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class TrasLocal extends TrasladoLocal implements DB_MetaData,DB_Object, Serializable
{
    private static final long serialVersionUID = -3543839232776291701L;

    private int     id                   = -1;
    private boolean sincronizar          = false;
    private int     operacion            = -1;
    private boolean activo               = false;
    private int     IdRemoto             = -1;

  public int getId_local() {
		return id_local;
	}

	public void setId_local(int id_local) {
		this.id_local = id_local;
	}

	/**
	 * Local reference stored in the id_local column; as an uninitialized int it defaults to 0,
	 * unlike the -1 defaults of the bookkeeping fields.
	 */
	private int id_local;
  public TrasLocal() { }

    public TrasLocal(Cursor resultado) {
    	this.setDataByCursor(resultado); }

	/**
	 * Passes the three values to the TrasladoLocal constructor; id_local and the bookkeeping
	 * fields keep their defaults.
	 */
	public TrasLocal(String impuesto, double tasa, double importe )
    {
        super(impuesto,tasa,importe);
    }

	public void setDataByCursor(Cursor resultado) {

        // Moves to the first row and reads only that row, so the caller's cursor position is lost.
        resultado.moveToFirst();
        this.setId(
                resultado.getInt(resultado.getColumnIndex("_id")));

        this.setSincronizar(
                resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);

        this.setOperacion(resultado.getInt(resultado.getColumnIndex("_operacion")));

        this.setActivo(
                resultado.getInt(resultado.getColumnIndex("_activo")) == 1);

        this.setIdRemoto(
                resultado.getInt(resultado.getColumnIndex("_id_remoto")));


        this.setId_local(resultado.getInt(resultado.getColumnIndex("id_local")));
		this.setImpLocTrasladado(resultado.getString(resultado.getColumnIndex("impuesto")));
		// importe and tasa are written as text but read with getDouble; SQLite converts a stored
		// "12.5" to 12.5, so the read works whether the column kept text or a number.
		this.setImporte(resultado.getDouble(resultado.getColumnIndex("importe")));
		this.setTasadeTraslado(resultado.getDouble(resultado.getColumnIndex("tasa")));


    }
    
    /**
     * Starts at the current row without rewinding, and the do-while reads that row before any
     * check, so the cursor must already be on a valid row. Each row becomes a new TrasLocal added
     * to lista, and the cursor ends past the last row.
     */
    @Override
	public void getObjets(List<DB_Object> lista, Cursor resultado) {
		do
        {
			TrasLocal impuesto = new TrasLocal();

            impuesto.setId(
                    resultado.getInt(resultado.getColumnIndex("_id")));

            impuesto.setSincronizar(
                    resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);

            impuesto.setOperacion(resultado.getInt(resultado.getColumnIndex("_operacion")));

            impuesto.setActivo(
                    resultado.getInt(resultado.getColumnIndex("_activo")) == 1);

            impuesto.setIdRemoto(
                    resultado.getInt(resultado.getColumnIndex("_id_remoto")));

			impuesto.setId_local(resultado.getInt(resultado.getColumnIndex("id_local")));
			impuesto.setImpLocTrasladado(resultado.getString(resultado.getColumnIndex("impuesto")));
			impuesto.setTasadeTraslado(resultado.getDouble(resultado.getColumnIndex("tasa")));
			impuesto.setImporte(resultado.getDouble(resultado.getColumnIndex("importe")));

            lista.add(impuesto);
        }
        while (resultado.moveToNext());

	}

	@Override
	public ContentValues getContentValues() {
		ContentValues camposBD = new ContentValues();
		camposBD.put("_id", this.getId());
		camposBD.put("_sincronizar", this.getSincronizar() ? 1 : 0);
		camposBD.put("_operacion", this.getOperacion());
		camposBD.put("_activo", this.getActivo() ? 1 : 0);
		camposBD.put("_id_remoto", this.getIdRemoto());

		// The four payload values are put as concatenated strings, so id_local 7 becomes "7" and
		// importe 12.5 becomes "12.5"; the readers convert them back with getInt and getDouble.
		camposBD.put("id_local", "" + this.getId_local());
		camposBD.put("importe", "" + this.getImporte());
		camposBD.put("impuesto", "" + this.getImpLocTrasladado());
		camposBD.put("tasa", "" + this.getTasadeTraslado());

		return camposBD;
	}

	/**
	 * Returns a TrasLocal for rows of this table.
	 */
	@Override
	public DB_Object getInstance(Cursor resultado) {
		return new TrasLocal(resultado);
	}

	@Override
	public String getTableName() {
		return "T_TrasladosLocales";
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
	public void setIdRemoto(int idLogo) {
		this.IdRemoto = idLogo;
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
	public String getIdRemoto (int tipoId)
	{
		return null;

	}

	@Override
	public void setIdRemoto (String IdLogo2)
	{



	}
}
