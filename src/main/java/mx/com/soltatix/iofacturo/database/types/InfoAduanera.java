/*
 * Stores the inherited numero, fecha and aduana values, plus a product id and a vehicle id, as a
 * row of T_InfoAduanera. getContentValues turns the object into column values for writing.
 * setDataByCursor, reached through the Cursor constructor or getInstance, fills an object from the
 * first row of a query result. The fecha travels as yyyy-MM-dd text, so both directions build the
 * same pattern and the time of day does not survive a round trip.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class InfoAduanera extends InformacionAduanera implements DB_Object, DB_MetaData {
	private static final long serialVersionUID = 283560783005532248L;
	
	/**
	 * Boxed, so an unset link stays null; getContentValues puts the Integer as given, null
	 * included.
	 */
	private Integer idProducto;
    private Integer idVehiculo;
    /**
     * Starts at -1 and goes out as the _id column; setDataByCursor replaces it with the stored
     * _id.
     */
    private int id=-1;
    /**
     * These sync values keep their defaults unless a caller sets them, because getContentValues
     * and setDataByCursor here neither write nor read them.
     */
    private boolean sincronizar=false;
    private int operacion=-1;
    private boolean activo=false;
    private int IdRemoto=-1;

    public InfoAduanera(){}

    public InfoAduanera(Cursor c){
        this.setDataByCursor(c);
    }

    public Integer getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(Integer idProducto) {
        this.idProducto = idProducto;
    }

    public Integer getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(Integer idVehiculo) {
        this.idVehiculo = idVehiculo;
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
        this.id=id;
    }

    @Override
    public void setSincronizar(boolean sincro) {
        this.sincronizar=sincro;
    }

    @Override
    public void setOperacion(int tipo) {
        this.operacion=tipo;
    }

    @Override
    public void setIdRemoto(int idLogo) {
        this.IdRemoto=idLogo;
    }

    @Override
    public boolean getActivo() {
        return this.activo;
    }

    @Override
    public void setActivo(boolean activo) {
        this.activo=activo;
    }

    @Override
    public ContentValues getContentValues() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ContentValues cv = new ContentValues();
        cv.put("_id", this.getId());
        cv.put(INFOADUANERA_ID_PRODUCTO, this.getIdProducto());
        cv.put(INFOADUANERA_ID_VEHICULOS, this.getIdVehiculo());
        cv.put(INFOADUANERA_NUM_DOC, this.getNumero());
        // Only year, month and day are kept, so a fecha read back later is midnight of that day in
        // the default time zone.
        cv.put(INFOADUANERA_FECHA, sdf.format(this.getFecha()));
        cv.put(INFOADUANERA_NOM_ADUANA, this.getAduana());
        return cv;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        // Jumps to the first row whatever the cursor's position, so a multi-row result yields only
        // its first record.
        cursor.moveToFirst();
        this.id=cursor.getInt(cursor.getColumnIndex("_id"));
        this.idProducto=cursor.getInt(cursor.getColumnIndex(INFOADUANERA_ID_PRODUCTO));
        this.idVehiculo=cursor.getInt(cursor.getColumnIndex(INFOADUANERA_ID_VEHICULOS));
        this.setNumero(cursor.getString(cursor.getColumnIndex(INFOADUANERA_NUM_DOC)));
        try {
            // Parsing uses the same pattern as getContentValues; text in any other shape lands in
            // the catch.
            this.setFecha(sdf.parse(cursor.getString(cursor.getColumnIndex(INFOADUANERA_FECHA))));
        } catch (ParseException e) {
            // Unparseable text sets the fecha to the current moment rather than keeping the
            // previous value.
            this.setFecha(new Date());
            e.printStackTrace();
        }
        this.setAduana(cursor.getString(cursor.getColumnIndex(INFOADUANERA_NOM_ADUANA)));
    }

    @Override
    public String getTableName() {
        return "T_InfoAduanera";
    }

    @Override
    public DB_Object getInstance(Cursor cursor) {
        // Builds a fresh object from the cursor's first row, leaving the receiver's fields as they
        // are.
        DB_Object obj=new InfoAduanera(cursor);
        return obj;
    }

    @Override
    public void getObjets(List<DB_Object> lista, Cursor cursor) {

    }

    @Override
    public String getIdRemoto(int id) {
        return null;
    }

    @Override
    public void setIdRemoto(String cadena) {

    }
}
