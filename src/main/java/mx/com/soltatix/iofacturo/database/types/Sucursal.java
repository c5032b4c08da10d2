/*
 * Maps a row of T_Sucursal to an object with a clave, a nombre, three integer references (idCert,
 * idDom, idRep) and a boolean flag ind, plus the shared bookkeeping fields. getContentValues
 * writes the object out, and setDataByCursor and getObjets read it back using the same column
 * names. The remote id stored here is the string IdRemoto2 under the column _id_remoto2. The int
 * IdRemoto field can be set and read, but it is neither written to nor loaded from any column in
 * this class.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Sucursal implements DB_Object, DB_MetaData,Serializable
{
	private static final long serialVersionUID = -7060210544600464481L;
	private int     id                   = -1;
	private boolean sincronizar          = false;
	private int     operacion            = -1;
	private boolean activo               = false;
	private int     IdRemoto             = -1;
	/**
	 * String remote id persisted in _id_remoto2; it is read through getIdRemoto(int) and written
	 * through setIdRemoto(String).
	 */
	private String IdRemoto2;

	private String nombre;
	private String clave;
	/**
	 * The reference fields default to -1 until they are set; ind defaults to false.
	 */
	private int    idCert        = -1;
	private int  idDom = -1;
	private int    idRep = -1;
	private boolean ind;


	public Sucursal()
	{
	}

	public Sucursal(Cursor resultado)
	{
		this.setDataByCursor(resultado);
	}

	/**
	 * numCert goes into idCert, which is written to the sucNumCert column; the bookkeeping fields
	 * keep their defaults.
	 */
	public Sucursal(final String clave,
			        final String nombre,
			        final int    numCert,
	                final int    idDom,
	                final int    idRep,
	                final boolean    ind)
	{
		this.clave   = clave;
		this.nombre  = nombre;
		this.idCert  = numCert;
		this.idDom   = idDom;
		this.idRep   = idRep;
		this.ind     = ind;
	}

	public int getIdRep()
	{
		return idRep;
	}

	public void setIdRep(int idRep)
	{
		this.idRep = idRep;
	}

	public String getClave()
	{
		return clave;
	}

	public void setClave(String clave)
	{
		this.clave = clave;
	}

	public void setIdDom(int idDom)
	{
		this.idDom = idDom;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}



	public int getIdCert()
	{
		return idCert;
	}

	public void setIdCert(int numCert)
	{
		this.idCert = numCert;
	}

	/**
	 * Returns the int field boxed, so the result is never null.
	 */
	public Integer getIdDom()
	{
		return idDom;
	}

	/**
	 * Overload of setIdDom(int) that unboxes its argument into the int field, so passing null
	 * throws NullPointerException. A plain int argument, as in the cursor readers, resolves to the
	 * int overload instead.
	 */
	public void setIdDom(Integer idDom)
	{
		this.idDom = idDom;
	}

	public boolean getInd()
	{
		return ind;
	}

	public void setInd(boolean ind)
	{
		this.ind = ind;
	}

	@Override
	public int getId()
	{
		return this.id;
	}

	@Override
	public boolean getSincronizar()
	{
		return this.sincronizar;
	}

	@Override
	public int getOperacion()
	{
		return this.operacion;
	}

	@Override
	public int getIdRemoto()
	{
		return this.IdRemoto;
	}

	/**
	 * tipoId is not consulted; every call returns IdRemoto2, which is null if it was never set.
	 */
	@Override
	public String getIdRemoto(int tipoId)
	{
		return this.IdRemoto2;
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
	public void setIdRemoto(String IdLogo2)
	{
		this.IdRemoto2 = IdLogo2;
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
		// The remote id comes from the string field; the argument 1 has no effect on the result.
		camposBD.put("_id_remoto2", this.getIdRemoto(1));

		camposBD.put("sucClave", this.getClave());
		camposBD.put("sucNombre", this.getNombre());
		camposBD.put("sucNumCert", this.getIdCert());
		camposBD.put("sucIdDom", this.getIdDom());
		camposBD.put("sucIdRep", this.getIdRep());
		// The Boolean is stored by SQLite as 1 or 0, and both readers turn it back into a boolean
		// by comparing it with 1.
		camposBD.put("sucInd", this.getInd());
		return camposBD;
	}

	@Override
	public void setDataByCursor(Cursor resultado)
	{
		// Moves to the first row and loads only that row, leaving the cursor there.
		resultado.moveToFirst();
		this.setId(
				resultado.getInt(resultado.getColumnIndex("_id")));

		this.setSincronizar(
				resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);
		this.setOperacion(
				resultado.getInt(resultado.getColumnIndex("_operacion")));

		this.setActivo(
				resultado.getInt(resultado.getColumnIndex("_activo")) == 1);

		// Assigns IdRemoto2 directly, with the same effect as setIdRemoto(String).
		this.IdRemoto2 =
				resultado.getString(resultado.getColumnIndex("_id_remoto2"));

		this.setClave(resultado.getString(resultado.getColumnIndex("sucClave")));
		this.setNombre(resultado.getString(resultado.getColumnIndex("sucNombre")));
		this.setIdCert(resultado.getInt(resultado.getColumnIndex("sucNumCert")));
		this.setIdDom(resultado.getInt(resultado.getColumnIndex("sucIdDom")));
		this.setIdRep(resultado.getInt(resultado.getColumnIndex("sucIdRep")));
		this.setInd(resultado.getInt(resultado.getColumnIndex("sucInd")) == 1);
	}

	@Override
	public String getTableName()
	{
		return "T_Sucursal";
	}

	@Override
	public DB_Object getInstance(Cursor resultado)
	{
		return new Sucursal(resultado);
	}

	/**
	 * Reads from the cursor's current row onward without rewinding; the do-while consumes the
	 * current row first, so the caller must place the cursor on a valid row. Each row yields one
	 * new Sucursal in lista, and the remote id is read as a string into IdRemoto2, as in
	 * setDataByCursor.
	 */
	@Override
	public void getObjets(List<DB_Object> lista, Cursor resultado)
	{
		do
		{
			Sucursal sucursal = new Sucursal();

			sucursal.setId(resultado.getInt(resultado.getColumnIndex("_id")));

			sucursal.setSincronizar(resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);
			sucursal.setOperacion(resultado.getInt(resultado.getColumnIndex("_operacion")));
			sucursal.setActivo(resultado.getInt(resultado.getColumnIndex("_activo")) == 1);
			sucursal.setIdRemoto(resultado.getString(resultado.getColumnIndex("_id_remoto2")));

			sucursal.setClave(resultado.getString(resultado.getColumnIndex("sucClave")));
			sucursal.setNombre(resultado.getString(resultado.getColumnIndex("sucNombre")));
			sucursal.setIdCert(resultado.getInt(resultado.getColumnIndex("sucNumCert")));
			sucursal.setIdDom(resultado.getInt(resultado.getColumnIndex("sucIdDom")));
			sucursal.setIdRep(resultado.getInt(resultado.getColumnIndex("sucIdRep")));
			sucursal.setInd(resultado.getInt(resultado.getColumnIndex("sucInd")) == 1);

			lista.add(sucursal);
		}
		while (resultado.moveToNext());
	}
}
