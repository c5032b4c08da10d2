/*
 * Maps an invoice concept from the CFDI library onto a local SQLite row. It adds sync bookkeeping
 * (local id, sync flag, operation code, active flag and two remote ids), a discount and two tax
 * rates. One class serves two tables, because getTableName and getContentValues both branch on the
 * inherited quantity: cantidad 0 is written as a catalog product and any other quantity as an
 * invoice concept. Rows come back through setDataByCursor, which always reads the cursor's first
 * row, or through getObjets, which walks from the current row to the end and appends a new
 * Producto for each row.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.Concepto;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.CuentaPredial;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Parte;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.ComplementoConcepto;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Producto extends Concepto implements DB_Object, DB_MetaData{

    private static final long serialVersionUID = -8586782057128607374L;

    /**
     * Local row id; stays -1 until a setter or cursor read changes it, and getContentValues writes
     * it to "_id" either way, -1 included.
     */
    private int id = -1;
    private boolean sincronizar = false;
    private int operacion = -1;
    private boolean activo = false;
    private int IdRemoto = -1;
    /**
     * String remote id, separate from the int IdRemoto; only the String setIdRemoto overload and
     * getIdRemoto(int) touch it.
     */
    private String IdRemoto2;


    private double descuento;
	private float impuesto,impuestoFronterizo;
    private Date fechaRegistro,fechaModificacion;
    /**
     * The transfer and retention lists live only on the object; getContentValues and both cursor
     * readers leave them alone.
     */
    private List<Traslado> traslados;
    private List<Retencion>retenciones;

	public Producto(){}
	
	/**
	 * Fills the concept fields through the superclass and the sync and tax fields here; id keeps
	 * -1, IdRemoto2 stays null and descuento stays 0.
	 */
	public Producto(double cantidad, String unidad, String noIdentificacion,
			String descripcion, double valorUnitario, double importe,
			List<InformacionAduanera> informacionAduanera,
			CuentaPredial cuentaPredial,
			ComplementoConcepto complementoConcepto, List<Parte> parte,
			boolean sincronizar, int operacion, boolean activo, int idRemoto,
			Date fechaRegistro, Date fechaModificacion,float impuesto,float impuestoFronterizo) {
		super(cantidad, unidad, noIdentificacion, descripcion, valorUnitario,
				importe, informacionAduanera, cuentaPredial, complementoConcepto,
				parte);
		this.sincronizar = sincronizar;
		this.operacion = operacion;
        this.activo = activo;
        this.IdRemoto = idRemoto;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
		this.impuesto=impuesto;
		this.impuestoFronterizo=impuestoFronterizo;
	}

    /**
     * Loads the cursor's first row whatever its current position, because setDataByCursor moves
     * the cursor there first.
     */
    public Producto(Cursor cursor){
        setDataByCursor(cursor);
    }
	
	public double getDescuento() {
		return descuento;
	}
	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}
	public List<Traslado> getTraslados() {
		return traslados;
	}
	public List<Retencion> getRetenciones() {
		return retenciones;
	}
	public void setTraslados(List<Traslado> traslados) {
		this.traslados = traslados;
	}
	public void setRetenciones(List<Retencion> retenciones) {
		this.retenciones = retenciones;
	}


    public float getImpuesto() {
        return impuesto;
    }

    public float getImpuestoFronterizo() {
        return impuestoFronterizo;
    }

    public void setImpuesto(float impuesto) {
        this.impuesto = impuesto;
    }

    public void setImpuestoFronterizo(float impuestoFronterizo) {
        this.impuestoFronterizo = impuestoFronterizo;
    }

    public Date getFechaRegistro() {
		return fechaRegistro;
	}
	public Date getFechaModificacion() {
		return fechaModificacion;
	}
	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}
	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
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

    /**
     * The argument is ignored; every call returns the String remote id.
     */
    @Override
    public String getIdRemoto(int algo) {
        return this.IdRemoto2;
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
    public void setIdRemoto(String idRemoto) {
        this.IdRemoto2 = idRemoto;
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
        cv.put("_id", getId());
        // Booleans are stored as 1 or 0, and the readers treat only 1 as true, so any other stored
        // number comes back false.
        cv.put("_sincronizar", getSincronizar()?1:0);
        cv.put("_operacion", getOperacion());
        cv.put("_activo", getActivo()?1:0);
        cv.put("_id_remoto", getIdRemoto());
        cv.put("_id_remoto2", getIdRemoto(1));
        // With a quantity it is an invoice line, otherwise a catalog product
        if (this.getCantidad()!=0) {
            // For example, cantidad 2 stores cantidad, importe and descuento but not impuesto or
            // fronterizo, while cantidad 0 stores impuesto and fronterizo instead; clave,
            // descripcion, unidad and v_unitario are written in both cases.
            cv.put("cantidad", this.getCantidad());
            cv.put("importe", this.getImporte());
            cv.put("descuento", this.getDescuento());
        } else {
            cv.put("impuesto",this.getImpuesto());
            cv.put("fronterizo", this.getImpuestoFronterizo());
        }
        cv.put("clave", this.getNoIdentificacion());
        cv.put("descripcion", this.getDescripcion());
        cv.put("unidad", this.getUnidad());
        cv.put("v_unitario", this.getValorUnitario());
        return cv;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {
        // Moves to the first row, so the cursor's earlier position is lost and only that row is
        // read.
        cursor.moveToFirst();
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.sincronizar = cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1;
        this.operacion = cursor.getInt(cursor.getColumnIndex("_operacion"));
        this.activo = cursor.getInt(cursor.getColumnIndex("_activo")) == 1;
        this.IdRemoto = cursor.getInt(cursor.getColumnIndex("_id_remoto"));
        this.IdRemoto2 = cursor.getString(cursor.getColumnIndex("_id_remoto2"));
        // Cantidad, importe and the two tax columns each sit in only one of the two tables, so
        // each is read in its own try. A missing column throws from getColumnIndexOrThrow, its
        // stack trace is printed, and the field keeps the value it had.
        try {
            this.setCantidad(cursor.getDouble(cursor.getColumnIndexOrThrow("cantidad")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.setImporte(cursor.getDouble(cursor.getColumnIndexOrThrow("importe")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.setImpuesto(cursor.getFloat(cursor.getColumnIndexOrThrow("impuesto")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.setImpuestoFronterizo(cursor.getFloat(cursor.getColumnIndexOrThrow("fronterizo")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These columns are read without a catch, so a cursor that lacks one of them makes this
        // method throw.
        this.setNoIdentificacion(cursor.getString(cursor.getColumnIndexOrThrow("clave")));
        this.setDescripcion(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
        this.setUnidad(cursor.getString(cursor.getColumnIndexOrThrow("unidad")));
        this.setValorUnitario(cursor.getDouble(cursor.getColumnIndexOrThrow("v_unitario")));
        this.setDescuento(cursor.getDouble(cursor.getColumnIndexOrThrow("descuento")));
    }

    // Catalog products have no quantity; invoice lines are stored as concepts
    @Override
    public String getTableName() {
        // Because the table follows the quantity, cantidad must be set before this is asked: 0
        // gives T_Producto and 1.5 gives T_Concepto, and changing cantidad after a save points
        // later writes at the other table.
        return getCantidad()==0?"T_Producto":"T_Concepto";
    }

    @Override
    public DB_Object getInstance(Cursor cursor) {
        // Delegates to the cursor constructor, so the result reflects the cursor's first row and
        // the receiver itself is not changed.
        return new Producto(cursor);
    }

    @Override
    public void getObjets(List<DB_Object> list, Cursor cursor) {
        // The loop reads the current row before calling moveToNext, so the caller must already
        // have the cursor on the first row it wants. Each new Producto starts from the no-arg
        // constructor, so any column skipped below keeps its default, such as id -1 or cantidad 0.
        do {
            Producto producto = new Producto();
            producto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            producto.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar"))==1);
            producto.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
            producto.setActivo(cursor.getInt(cursor.getColumnIndex("_activo"))==1);
            producto.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
            producto.setIdRemoto(cursor.getString(cursor.getColumnIndex("_id_remoto2")));
            // As in setDataByCursor, the table-specific columns are optional, but here only a
            // fronterizo failure is printed. A product row without cantidad therefore keeps 0 and
            // reports T_Producto as its table.
            try {
                producto.setCantidad(cursor.getDouble(cursor.getColumnIndexOrThrow("cantidad")));
            } catch (Exception ex) { }
            try {
                producto.setDescuento(cursor.getDouble(cursor.getColumnIndexOrThrow("descuento")));
            } catch (Exception ex) { }
            try {
                producto.setImporte(cursor.getDouble(cursor.getColumnIndexOrThrow("importe")));
            } catch (Exception ex) { }
            try {
                producto.setImpuesto(cursor.getFloat(cursor.getColumnIndexOrThrow("impuesto")));
            } catch (Exception ex) { }
            try {
                producto.setImpuestoFronterizo(cursor.getFloat(cursor.getColumnIndexOrThrow("fronterizo")));
            } catch (Exception ex) { ex.printStackTrace(); }
            producto.setNoIdentificacion(cursor.getString(cursor.getColumnIndexOrThrow("clave")));
            producto.setDescripcion(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
            producto.setUnidad(cursor.getString(cursor.getColumnIndexOrThrow("unidad")));
            producto.setValorUnitario(cursor.getDouble(cursor.getColumnIndexOrThrow("v_unitario")));
            list.add(producto);
        } while (cursor.moveToNext());

    }
}
