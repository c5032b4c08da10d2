/*
 * Holds a T_EmpresaLogotipo row: an IdEmpresa link, the strings Uri, Uri2, Nombre and Extension, a
 * matriz flag, and the sync columns _sincronizar, _operacion, _activo and _id_remoto. Objects come
 * from the constructors and setters, from one cursor row via setDataByCursor, the Cursor
 * constructor or getInstance, or from a run of rows via getObjets. getContentValues turns the
 * fields back into column values under the same names. Every flag is compared with 1 when read, so
 * stored values other than 1 become false.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Logotipo implements DB_MetaData,DB_Object,Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays -1 until a stored _id is loaded or assigned; written as _id.
     */
    private int id=-1;
    private boolean sincronizar=false;
    private int operacion=-1;
    private boolean activo=false;
    private int IdRemoto=-1;

    /**
     * Written as the IdEmpresa column; stays at the int default of 0 unless the full constructor,
     * setIdEmpresa or a cursor sets it.
     */
    private int IdEmpresa;
    private String Uri;
    /**
     * Set only through setUri2 or a cursor read; every constructor except the Cursor one leaves it
     * null.
     */
    private String Uri2;
    private String Nombre;
    private String Extension;
    /**
     * Written as a Boolean and read back by comparing the column's integer with 1.
     */
    private boolean matriz;

    public Logotipo(){
    }

    /**
     * Sets every field except activo, Uri2 and matriz, which keep false, null and false; the
     * idLogo argument goes into IdRemoto.
     */
    public Logotipo(int id, boolean sincro, int operacion, int idLogo, int idEmpresa, String uri, String nombre, String extension) {
        this.id=id;
        this.sincronizar=sincro;
        this.operacion=operacion;
        this.IdRemoto=idLogo;
        this.IdEmpresa=idEmpresa;
        this.Uri=uri;
        this.Nombre=nombre;
        this.Extension=extension;
    }

    public Logotipo(Cursor c){
        this.setDataByCursor(c);
    }
	
	/**
	 * Only the three file fields are set; id, operacion and IdRemoto stay -1, IdEmpresa stays 0
	 * and the flags stay false.
	 */
	public Logotipo(String uri, String nombre, String extension){
		this.Uri=uri;
		this.Nombre=nombre;
		this.Extension=extension;
		
	}

    public String getUri2() {
        return Uri2;
    }

    public void setUri2(String uri) {
        Uri2 = uri;
    }

    public boolean isMatriz() {
        return matriz;
    }

    public void setMatriz(boolean matriz) {
        this.matriz = matriz;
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

    public int getIdEmpresa(){
        return this.IdEmpresa;
    }

    public String getUri(){
        return this.Uri;
    }

    public String getNombre(){
        return this.Nombre;
    }

    public String getExtension(){
        return this.Extension;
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

    public void setIdEmpresa(int id){
        this.IdEmpresa=id;
    }

    public void setUri(String uri){
        this.Uri=uri;
    }

    public void setNombre(String nombre){
        this.Nombre=nombre;
    }

    public void setExtension(String cad){
        this.Extension=cad;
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
        ContentValues cv=new ContentValues();
        cv.put("_id", this.getId());
        cv.put("_sincronizar", this.getSincronizar()?1:0);
        cv.put("_operacion", this.getOperacion());
        cv.put("_activo", this.getActivo()?1:0);
        cv.put("_id_remoto", this.getIdRemoto());
        cv.put("IdEmpresa", this.getIdEmpresa());
        cv.put("Uri", this.getUri());
        cv.put("Uri2", this.getUri2());
        cv.put("Nombre", this.getNombre());
        cv.put("Extension", this.getExtension());
        // A Boolean put here is bound by SQLite inserts as 1 or 0, which matches the == 1 test in
        // setDataByCursor and getObjets.
        cv.put("matriz", this.isMatriz());
        return cv;
    }

    @Override
    public void setDataByCursor(Cursor cursor) {
        // Always loads the first row, whatever the cursor's current position.
        cursor.moveToFirst();
        this.id=cursor.getInt(cursor.getColumnIndex("_id"));
        // A stored 1 gives true, and any other value gives false.
        this.sincronizar=(cursor.getInt(cursor.getColumnIndex("_sincronizar"))==1);
        this.operacion=cursor.getInt(cursor.getColumnIndex("_operacion"));
        this.activo=(cursor.getInt(cursor.getColumnIndex("_activo"))==1);
        this.IdRemoto=cursor.getInt(cursor.getColumnIndex("_id_remoto"));
        this.IdEmpresa=cursor.getInt(cursor.getColumnIndex("IdEmpresa"));
        this.Uri=cursor.getString(cursor.getColumnIndex("Uri"));
        this.Uri2=cursor.getString(cursor.getColumnIndex("Uri2"));
        this.Nombre=cursor.getString(cursor.getColumnIndex("Nombre"));
        this.Extension=cursor.getString(cursor.getColumnIndex("Extension"));
        this.setMatriz(cursor.getInt(cursor.getColumnIndex("matriz"))==1);
    }

    @Override
    public String getTableName() {
        return "T_EmpresaLogotipo";
    }

    @Override
    public DB_Object getInstance(Cursor cursor) {
        // Builds a new object from the cursor's first row, leaving the receiver untouched.
        DB_Object obj=new Logotipo(cursor);
        return obj;
    }

    @Override
    public void getObjets(List<DB_Object> lista, Cursor cursor) {
        // Reads the current row before testing moveToNext, so the cursor must not be empty or
        // positioned before its first row; a cursor on row 1 of 4 yields four objects in row
        // order.
        do{
            Logotipo obj=new Logotipo();
            obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            obj.setSincronizar((cursor.getInt(cursor.getColumnIndex("_sincronizar"))==1)?true:false);
            obj.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
            obj.setActivo((cursor.getInt(cursor.getColumnIndex("_activo"))==1)?true:false);
            obj.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
            obj.setIdEmpresa(cursor.getInt(cursor.getColumnIndex("IdEmpresa")));
            obj.setUri(cursor.getString(cursor.getColumnIndex("Uri")));
            obj.setUri2(cursor.getString(cursor.getColumnIndex("Uri2")));
            obj.setNombre(cursor.getString(cursor.getColumnIndex("Nombre")));
            obj.setExtension(cursor.getString(cursor.getColumnIndex("Extension")));
            // Same 1-means-true rule as setDataByCursor, so the matriz written by getContentValues
            // reads back unchanged.
            obj.setMatriz((cursor.getInt(cursor.getColumnIndex("matriz"))==1));
            lista.add(obj);
        }while(cursor.moveToNext());
    }

    @Override
    public String getIdRemoto(int aid) {
        //No aplica para esta clase
        return null;
    }

    @Override
    public void setIdRemoto(String cad) {
        //No se necesita para esta clase
    }
}
