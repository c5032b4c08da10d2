/*
 * Stores an educational-institution concept complement in the T_IEDU table and links it to a
 * product through a nullable product id. setDataByCursor reads the first cursor row into the
 * student name, CURP, education level, RVOE authorization and payer RFC, and the Cursor
 * constructor and getInstance both use it. getContentValues writes "_id" and the same fields under
 * the same IEDU_* column constants, so a write followed by a read keeps the same values. The sync
 * flag, operation code, active flag and remote id live only in memory.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.InstEducativas;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class IEDU extends InstEducativas implements DB_Object, DB_MetaData {

    private static final long serialVersionUID = -6852122309370867157L;
    private int id				  		= -1;
    /**
     * Once loaded from a cursor, this holds the boxed result of getInt, so it can be null only on
     * objects that were never loaded and not given a value by setIdProducto.
     */
    private Integer idProducto;                                   //el elemento encinto funciona para que el idPoducto
                                                                                                        //permita NULL


    private boolean sincronizar   		= false;
    private int 	operacion 	  		= -1;
    private boolean activo		  		= false;
    private int 	IdRemoto 	  		= -1;

    public IEDU(){
        super();
    }
    /**
     * Fills the object from the cursor's first row right after the parent's default setup.
     */
    public IEDU(Cursor cursor){

        super();
        this.setDataByCursor(cursor);
    }

    public Integer getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(Integer idProducto) {
        this.idProducto = idProducto;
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
    public boolean getActivo() {
        return activo;
    }

    @Override
    public void setActivo(boolean isActive) {
        this.activo = isActive;
    }

    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues;
        contentValues = new ContentValues();
        // If idProducto is null, the product column gets a null value instead of a number.
        contentValues.put("_id", this.getId());

        //Valores particulares de la entidad
        contentValues.put(IEDU_ID_PRODUCTO, this.getIdProducto());
        contentValues.put(IEDU_NOMBRE_ALUMNO, this.getNombreAlumno());
        contentValues.put(IEDU_CURP, this.getCURP());
        contentValues.put(IEDU_NIVEL_ESCOLAR, this.getNivelEducativo());
        contentValues.put(IEDU_RECONOCIMIENTO_VALIDEZ, this.getAutRVOE());
        contentValues.put(IEDU_RFC_PAGO, this.getRfcPago());

        return contentValues;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {

        cursor.moveToFirst();
        // The id and product id are assigned straight to the fields rather than through setters;
        // the cursor is assumed to have at least one row, since moveToFirst is not checked.
        this.id        = cursor.getInt(cursor.getColumnIndex("_id"));

        //Valores particulares de las entidades
        this.idProducto = cursor.getInt(cursor.getColumnIndex(IEDU_ID_PRODUCTO));
        this.setNombreAlumno(cursor.getString(cursor.getColumnIndex(IEDU_NOMBRE_ALUMNO)));
        this.setCURP(cursor.getString(cursor.getColumnIndex(IEDU_CURP)));
        this.setNivelEducativo(cursor.getString(cursor.getColumnIndex(IEDU_NIVEL_ESCOLAR)));
        this.setAutRVOE(cursor.getString(cursor.getColumnIndex(IEDU_RECONOCIMIENTO_VALIDEZ)));

        // Reads the payer RFC from the same column constant that getContentValues writes it to.
        this.setRfcPago(cursor.getString(cursor.getColumnIndex(IEDU_RFC_PAGO)));

    }
    @Override
    public String getTableName() {
        return "T_IEDU";
    }
    @Override
    public DB_Object getInstance(Cursor cursor) {

        // Returns a new object built from the first row, leaving this instance unchanged.
        return new IEDU(cursor);

    }
    @Override
    public void getObjets(List<DB_Object> lista, Cursor cursor) {

    }

    /**
     * Both String remote-id overloads ignore their arguments; only the int versions store the
     * remote id.
     */
    @Override
    public String getIdRemoto(int idLogo) {
        return null;
    }

    @Override
    public void setIdRemoto(String IdRemoto) {}
}
