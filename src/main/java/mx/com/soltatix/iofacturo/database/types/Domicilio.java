/*
 * Extends the library's address type so that it can be stored in the T_Domicilio table.
 * setDataByCursor, and the Cursor constructor and getInstance that use it, read the first row,
 * while getObjets builds a new address for every row from the current position onward.
 * getContentValues writes "_id" plus ten dom-prefixed address columns, and both readers use the
 * same column names. The sync flag, operation code, active flag and remote id exist only in
 * memory, because none of the mapping methods reads or writes them.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Domicilio extends mx.com.soltatix.cfdi_3_2_lib.general.Domicilio implements DB_Object, DB_MetaData {

    private static final long serialVersionUID = -772444332655543529L;
    /**
     * Stays -1 for addresses built with the field constructor, and that -1 is written to "_id" as
     * is.
     */
    private int id				  = -1;

    /**
     * These four values keep their defaults after a load, because no column holds them here.
     */
    private boolean sincronizar   = false;
    private int 	operacion 	  = -1;
    private boolean activo		  = false;
    private int 	IdRemoto 	  = -1;

    public Domicilio(){
        super();
    }

    /**
     * Loads the address from the cursor's first row right after the parent's default setup.
     */
    public Domicilio(Cursor cursor){
        super();
        this.setDataByCursor(cursor);
    }

    /**
     * Sets only the address fields; the local id stays -1 until setId is called.
     */
    public Domicilio(String calle, String noExterior, String noInterior,
                     String colonia, String localidad, String referencia, String municipio,
                     String estado, String pais, String codigoPostal) {
        super(calle, noExterior, noInterior, colonia, localidad, referencia, municipio, estado, pais, codigoPostal);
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

    /**
     * Null address fields are put as null column values; the remaining bookkeeping fields are left
     * out.
     */
    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("_id", this.getId());

        //Valores particulares de la entidad
        contentValues.put("domCalle", this.getCalle());
        contentValues.put("domNumExt", this.getNoExterior());
        contentValues.put("domNumInt", this.getNoInterior());
        contentValues.put("domColonia", this.getColonia());
        contentValues.put("domRef", this.getReferencia());
        contentValues.put("domLoc", this.getLocalidad());
        // The abbreviated column names map domDel to municipio, domRef to referencia and domLoc to
        // localidad, and they must match the names used in setDataByCursor and getObjets.
        contentValues.put("domDel", this.getMunicipio());
        contentValues.put("domCP", this.getCodigoPostal());
        contentValues.put("domEstado", this.getEstado());
        contentValues.put("domPais", this.getPais());


        return contentValues;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {

        // Moves to the first row without checking the result, so an empty cursor cannot be read
        // here.
        cursor.moveToFirst();
        this.setId        (cursor.getInt(cursor.getColumnIndex("_id")));


        this.setCalle(cursor.getString(cursor.getColumnIndex("domCalle")));
        this.setNoExterior(cursor.getString(cursor.getColumnIndex("domNumExt")));
        this.setNoInterior(cursor.getString(cursor.getColumnIndex("domNumInt")));
        this.setColonia(cursor.getString(cursor.getColumnIndex("domColonia")));
        this.setReferencia(cursor.getString(cursor.getColumnIndex("domRef")));
        this.setLocalidad(cursor.getString(cursor.getColumnIndex("domLoc")));
        this.setMunicipio(cursor.getString(cursor.getColumnIndex("domDel")));
        this.setCodigoPostal(cursor.getString(cursor.getColumnIndex("domCP")));
        this.setEstado(cursor.getString(cursor.getColumnIndex("domEstado")));
        this.setPais(cursor.getString(cursor.getColumnIndex("domPais")));

    }

    @Override
    public String getTableName() {
        return "T_Domicilio";
    }

    @Override
    public DB_Object getInstance(Cursor cursor) {
        // Returns a separate address built from the cursor's first row.
        return new Domicilio(cursor);
    }

    /**
     * Reads the current row before moving on, so the cursor must already be on a valid row; with
     * three rows left, three new addresses are appended to lista.
     */
    @Override
    public void getObjets(List<DB_Object> lista, Cursor cursor) {

        Domicilio domicilio;

        do {

            domicilio = new Domicilio();

            domicilio.setId          (cursor.getInt         (cursor.getColumnIndex("_id")));

            //Valores particulares

            domicilio.setCalle(cursor.getString(cursor.getColumnIndex("domCalle")));
            domicilio.setNoExterior(cursor.getString(cursor.getColumnIndex("domNumExt")));
            domicilio.setNoInterior(cursor.getString(cursor.getColumnIndex("domNumInt")));
            domicilio.setColonia(cursor.getString(cursor.getColumnIndex("domColonia")));
            domicilio.setReferencia(cursor.getString(cursor.getColumnIndex("domRef")));
            domicilio.setLocalidad(cursor.getString(cursor.getColumnIndex("domLoc")));
            domicilio.setMunicipio(cursor.getString(cursor.getColumnIndex("domDel")));
            domicilio.setCodigoPostal(cursor.getString(cursor.getColumnIndex("domCP")));
            domicilio.setEstado(cursor.getString(cursor.getColumnIndex("domEstado")));
            domicilio.setPais(cursor.getString(cursor.getColumnIndex("domPais")));

            lista.add(domicilio);
        } while (cursor.moveToNext());
    }

    /**
     * The String remote-id overloads ignore their input; only the int versions hold the remote id.
     */
    @Override
    public String getIdRemoto(int id) {
        return null;
    }

    @Override
    public void setIdRemoto(String IdRemoto) {

    }
}
