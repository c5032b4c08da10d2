/*
 * Persists one transfer record (impuesto name, tasa, importe) in the table named by
 * TABLE_TRASLADOS_CONCEPTO, next to the shared bookkeeping columns. The payload columns are named
 * through constants such as IMPUESTOS_TASA, so the writer and the reader stay in step as long as
 * both use the same constants. getContentValues writes the object, and getInstance builds a new
 * Traslado from a cursor's first row through setDataByCursor. The class extends Receptor, but its
 * persistence methods read and write only the fields declared here.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

/**
 * Modela Traslados del concepto
 */

public class Traslado extends Receptor implements DB_Object, DB_MetaData
{
    private static final long serialVersionUID = 2424138545403234271L;
    private int     id = -1;
    private boolean sincronizar = false;
    private int     operacion = -1;
    private boolean activo = false;
    private int     IdRemoto = -1;

	private String impuesto;
    /**
     * tasa and importe are floats with about seven significant digits, so a value such as
     * 1234567.89 becomes 1234567.875 as soon as it is set, before it reaches the database.
     */
    private float tasa;
    private float importe;


    public String getImpuesto()
    {
	    return impuesto;
    }

    public void setImpuesto(String impuesto)
    {
	    this.impuesto = impuesto;
    }

    public float getTasa()
    {
	    return tasa;
    }

    public void setTasa(float tasa)
    {
	    this.tasa = tasa;
    }

    public float getImporte()
    {
	    return importe;
    }

    public void setImporte(float importe)
    {
	    this.importe = importe;
    }


	    @Override
	    public int getId()
	    {
	        return id;
	    }
	
	    @Override
	    public boolean getSincronizar()
	    {
	        return sincronizar;
	    }
	
	    @Override
	    public int getOperacion()
	    {
	        return operacion;
	    }
	
	    @Override
	    public int getIdRemoto()
	    {
	        return IdRemoto;
	    }
	
	    @Override
	    public void setId(int id)
	    {
	        this.id = id;
	    }
	
	    @Override
	    public void setSincronizar(boolean sincronizar)
	    {
	        this.sincronizar = sincronizar;
	    }
	
	    @Override
	    public void setOperacion(int operacion)
	    {
	        this.operacion = operacion;
	    }
	
	    @Override
	    public void setIdRemoto(int IdLogo)
	    {
	        this.IdRemoto = IdLogo;
	    }
	
	    @Override
	    public boolean getActivo()
	    {
	        return activo;
	    }
	
	    @Override
	    public void setActivo(boolean activo)
	    {
	        this.activo = activo;
	    }
	
	    @Override
	    public ContentValues getContentValues()
	    {
	        ContentValues camposBD = new ContentValues();
	        camposBD.put("_id", this.getId());
	        camposBD.put("_sincronizar", this.getSincronizar() ? 1 : 0);
	        camposBD.put("_operacion", this.getOperacion());
	        camposBD.put("_activo", this.getActivo() ? 1 : 0);
	        camposBD.put("_id_remoto", this.getIdRemoto());
	        camposBD.put(IMPUESTOS_IMPUESTO, this.getImpuesto());
	        // The float is stored as given and read back with getFloat, so the value keeps float
	        // precision both ways.
	        camposBD.put(IMPUESTOS_TASA, this.getTasa());
	        camposBD.put(IMPUESTOS_IMPORTE, this.getImporte());
	
	        return camposBD;
	    }
	
	
	    @Override
	    public void setDataByCursor(Cursor resultado)
	    {
	        // Moves to the first row and loads only that row.
	        resultado.moveToFirst();
	        this.setId(resultado.getInt(resultado.getColumnIndex("_id")));
	
	        this.setSincronizar(
	                resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);
	
	        this.setOperacion(resultado.getInt(resultado.getColumnIndex("_operacion")));
	
	        this.setActivo(
	                resultado.getInt(resultado.getColumnIndex("_activo")) == 1);
	
	        this.setIdRemoto(
	                resultado.getInt(resultado.getColumnIndex("_id_remoto")));
	        this.setImpuesto(resultado.getString(resultado.getColumnIndex(IMPUESTOS_IMPUESTO)));
	        this.setTasa(resultado.getFloat(resultado.getColumnIndex(IMPUESTOS_TASA)));
	        this.setImporte(resultado.getFloat(resultado.getColumnIndex(IMPUESTOS_IMPORTE)));
	    }
	
	    /**
	     * Table T_Traslados_C; getInstance builds a Traslado from its row.
	     */
	    @Override
	    public String getTableName()
	    {
	        return TABLE_TRASLADOS_CONCEPTO;
	    }
	
	    @Override
	    public DB_Object getInstance(Cursor resultado)
	    {
	        // Builds the object through the no-arg constructor and then setDataByCursor, so the
	        // caller's cursor is moved to its first row as a side effect.
	        Traslado traslado = new Traslado();
	        traslado.setDataByCursor(resultado);
	        return traslado;
	    }
	
	    @Override
	    public void getObjets(List<DB_Object> lista, Cursor resultado)
	    {
	
	    }
	    
	    @Override
	    public String getIdRemoto(int tipoId)
	    {
	        return null;
	
	    }
	
	    @Override
	    public void setIdRemoto(String IdLogo2)
	    {
	
	    }
	}
