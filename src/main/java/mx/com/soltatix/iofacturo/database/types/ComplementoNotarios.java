/*
 * Maps a notary-public complement between rows of the T_Notarios table and the library's
 * NotariosPublicos model, which is split into a DatosOperacion part and a DatosNotario part.
 * setDataByCursor fills this object from the cursor's first row, and getInstance uses it to build
 * a new object. getObjets builds one new instance per row, starting at the cursor's current
 * position. getContentValues flattens an object back into column values, so its column names and
 * formats must match both readers. Each instance also carries bookkeeping values (local id, sync
 * flag, operation code, active flag, remote id) in underscore-prefixed columns, and dates are
 * stored as "yyyy-MM-dd" text.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.cfdi_3_2_lib.complemento.NotariosPublicos;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class ComplementoNotarios extends NotariosPublicos implements DB_MetaData, DB_Object, Serializable{

    private static final long serialVersionUID = -4552405900370416993L;
    /**
     * Stays -1 until a cursor or caller sets it, and getContentValues writes it to "_id"
     * unchanged, including -1.
     */
    private int id				  = -1;

    /**
     * The two flags are stored as integer columns holding 1 or 0, and the readers treat only 1 as
     * true.
     */
    private boolean sincronizar   = false;
    private int 	operacion 	  = -1;
    private boolean activo		  = false;
    private int 	IdRemoto 	  = -1;

    @Override
    public void setDataByCursor(Cursor cursor){

        DatosOperacion datosOperacion;
        DatosNotario datosNotario;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date fecha;

        // Always reads the first row, whatever the cursor's position, and the result of
        // moveToFirst is not checked, so the cursor must hold at least one row.
        cursor.moveToFirst();
        this.setId(cursor.getInt(cursor.getColumnIndex("_id")));

        // Any stored value other than 1, such as 0 or 2, reads as false.
        this.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar"))==1);
        this.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
        this.setActivo(cursor.getInt(cursor.getColumnIndex("_activo"))==1);
        this.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));

        // No column holds the version, so every loaded object gets "1.0", and getContentValues
        // does not write it.
        this.setVersion("1.0");
        try {
            // Text that cannot be parsed with the yyyy-MM-dd pattern falls back to the current
            // date instead of stopping the load.
            fecha=sdf.parse(cursor.getString(cursor.getColumnIndex("fecha")));
        } catch (ParseException e) {
            fecha=new Date();
        }
        // Arguments go in the order numero, fecha, monto, subtotal, iva; getContentValues reads
        // them back through getNumInstrumentoNotarial, getFechaInstNotarial, getMontoOperacion,
        // getSubtotal and getIVA.
        datosOperacion=new DatosOperacion(
                cursor.getInt(cursor.getColumnIndex("numero")),
                fecha,
                cursor.getDouble(cursor.getColumnIndex("monto")),
                cursor.getDouble(cursor.getColumnIndex("subtotal")),
                cursor.getDouble(cursor.getColumnIndex("iva"))
        );
        this.setDatosOperacion(datosOperacion);

        // Arguments go in the order curp, notaria, entidad, ads, matching getCURP, getNumNotaria,
        // getEntidadFederativa and getAdscripcion on the way back.
        datosNotario=new DatosNotario(
                cursor.getString(cursor.getColumnIndex("curp")),
                cursor.getInt(cursor.getColumnIndex("notaria")),
                cursor.getString(cursor.getColumnIndex("entidad")),
                cursor.getString(cursor.getColumnIndex("ads"))
        );
        this.setDatosNotario(datosNotario);

    }

    /**
     * The do-while reads the current row before advancing, so the caller must already have the
     * cursor on the first wanted row; each row becomes a new object appended to lista, and this
     * instance is left unchanged.
     */
    @Override
    public void getObjets(List<DB_Object> lista, Cursor cursor){

        ComplementoNotarios	notarios;
        DatosOperacion datosOperacion;
        DatosNotario datosNotario;
        // One formatter serves every row of the loop.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date fecha;

        do {
            notarios = new ComplementoNotarios();
            notarios.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            notarios.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar"))==1);
            notarios.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
            notarios.setActivo(cursor.getInt(cursor.getColumnIndex("_activo"))==1);
            notarios.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
            notarios.setVersion("1.0");
            try {
                fecha=sdf.parse(cursor.getString(cursor.getColumnIndex("fecha")));
            } catch (ParseException e) {
                fecha=new Date();
            }
            datosOperacion=new DatosOperacion(
                    cursor.getInt(cursor.getColumnIndex("numero")),
                    fecha,
                    cursor.getDouble(cursor.getColumnIndex("monto")),
                    cursor.getDouble(cursor.getColumnIndex("subtotal")),
                    cursor.getDouble(cursor.getColumnIndex("iva"))
            );
            notarios.setDatosOperacion(datosOperacion);

            datosNotario=new DatosNotario(
                    cursor.getString(cursor.getColumnIndex("curp")),
                    cursor.getInt(cursor.getColumnIndex("notaria")),
                    cursor.getString(cursor.getColumnIndex("entidad")),
                    cursor.getString(cursor.getColumnIndex("ads"))
            );

            notarios.setDatosNotario(datosNotario);

            lista.add(notarios);
        } while (cursor.moveToNext());

    }

    @Override
    public ContentValues getContentValues() {

        // Formats the date with the same yyyy-MM-dd pattern the readers parse, so a stored date
        // reads back as the same day; both complement parts must be set, because their getters are
        // called without checks.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", this.getId());
        // Booleans are written as 1 or 0, mirroring the readers' comparison with 1.
        contentValues.put("_sincronizar", (this.getSincronizar()?1:0));
        contentValues.put("_operacion", this.getOperacion());
        contentValues.put("_activo", (this.getActivo()?1:0));
        contentValues.put("_id_remoto", this.getIdRemoto());

        contentValues.put("numero", this.getDatosOperacion().getNumInstrumentoNotarial());
        contentValues.put("fecha", sdf.format((this.getDatosOperacion().getFechaInstNotarial())));
        contentValues.put("monto", this.getDatosOperacion().getMontoOperacion());
        contentValues.put("subtotal", this.getDatosOperacion().getSubtotal());
        contentValues.put("iva", this.getDatosOperacion().getIVA());
        contentValues.put("curp", this.getDatosNotario().getCURP());
        contentValues.put("notaria", this.getDatosNotario().getNumNotaria());
        contentValues.put("entidad", this.getDatosNotario().getEntidadFederativa());
        contentValues.put("ads",this.getDatosNotario().getAdscripcion());

        return contentValues;
    }

    /**
     * Builds a fresh object from the cursor's first row, leaving this one untouched.
     */
    @Override
    public DB_Object getInstance(Cursor cursor) {
        ComplementoNotarios notarios = new ComplementoNotarios();
        notarios.setDataByCursor(cursor);
        return notarios;
    }

    @Override
    public String getTableName() {
        return "T_Notarios";
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean getSincronizar() {
        return sincronizar;
    }

    @Override
    public int getOperacion() {
        return operacion;
    }

    @Override
    public int getIdRemoto() {
        return IdRemoto;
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
    public void setIdRemoto(int IdRemoto) {
        this.IdRemoto = IdRemoto;
    }

    @Override
    public boolean getActivo() {return activo;}

    @Override
    public void setActivo(boolean isActive) {
        this.activo = isActive;
    }

    /**
     * The String overloads ignore their input and hold no value; the remote id is kept only
     * through the int getter and setter.
     */
    @Override
    public String getIdRemoto(int id) {
        return null;
    }

    @Override
    public void setIdRemoto(String IdRemoto) {}
}
