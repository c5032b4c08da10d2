package mx.com.soltatix.iofacturo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Wraps the local SQLite database for any DB_Object. Each public call opens its own connection and
 * closes it before returning, so no connection is shared between calls. The _sincronizar and
 * _operacion columns written here are what readSync later picks up for the server.
 */
public class DB_Handler implements DB_MetaData {

    /**
     * Reassigned by every openDB call, so it only points at an open database between an openDB and
     * its matching closeDB.
     */
    SQLiteDatabase db;
    Context context;

    /**
     * The context is kept to build a DataBaseHelper on each open and to delete the database file.
     */
    public DB_Handler(Context contexto) {
        context=contexto;
    }


    public void testDB(){
        openDB();
        db.rawQuery("SELECT * FROM domicilios",null).close();

        closeDB();
    }

    /** Interno db utility*/
    private void openDB(){
        // A new helper is built on every open; the class keeps no long-lived helper.
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        // Opened writable even for reads, so every method can use the same open path.
        db = dbHelper.getWritableDatabase();
    }

    private void closeDB(){
        db.close();
    }

    /** Revisa si el ID remoto existe ya*/
    public boolean existeRemoto(DB_Object object) {
        // The remote id is an int concatenated into the SQL, so the WHERE clause needs no quoting.
        // A result of -1 matches only rows stored with -1.
        openDB();
        Cursor c = null;
        int count;
        try {
            String query = "SELECT * FROM " +
                    object.getTableName() + " WHERE " +
                    ID_REMOTO + "=" +
                    object.getIdRemoto();
            c = db.rawQuery(query,null);
            c.moveToFirst();
            closeDB();
            count = c.getCount();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        if (count!=0) return true;
        else return false;
    }
    public boolean existeRemotoString(DB_Object object) {
        openDB();
        Cursor c = null;
        int count;
        try {
            // The string remote id is bound with "?" rather than concatenated, so its text is
            // never parsed as SQL.
            String query = "SELECT * FROM " +
                    object.getTableName() + " WHERE " +
                    ID_REMOTO2 + "=?";
            c = db.rawQuery(query,new String[]{String.valueOf(object.getIdRemoto(1))});
            c.moveToFirst();
            closeDB();
            count = c.getCount();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        if (count!=0) return true;
        else return false;
    }

    /** Realiza un put o un post con base a la existencia del id en la base de datos*/
    public int save(DB_Object objeto){
        // An id of -1 marks an object that has never been inserted. Any other value is treated as
        // an existing row.
        int resultado = objeto.getId();
        // For a new object the returned value is the id produced by the insert. For an existing
        // one it is the id the object already had.
        if (resultado == -1)
            resultado = create(objeto);
        else
            upDate(objeto);
        return resultado;
    }

    /** Crea un nuevo registro en la DB, genera el id para el objeto
     * @param objeto de cualquier tipo que implemente DB_Object
     * @return entero con el nuevo ID relacionado con este registro*/
    private int create(DB_Object objeto){
        openDB();
        ContentValues datos = objeto.getContentValues();
        // The _id key is dropped so SQLite assigns the row id. The new value is then written back
        // to the object with setId.
        datos.remove(ID);
        // A new row is queued for the server as a POST and starts visible and active, so readAll
        // and readActivo return it at once.
        datos.put(SINCRONIZAR,TRUE);
        datos.put(OPERACION,POST);
        datos.put(VISIBILITY,1);
        datos.put(ACTIVO,1);
        // SQLiteDatabase.insert returns -1 when the insert fails. That -1 is stored on the object
        // as its id, so a later save call would try create again.
        int id = (int)db.insert(objeto.getTableName(), null, datos);
        objeto.setId(id);

        closeDB();
        return id;
    }

    /** Crea un nuevo registro en la DB, este registro NO se sincronizara con el sistema web
     * @param objeto de cualquier tipo que implemente DB_Object
     * @return entero con el nuevo ID relacionado con este registro*/
    public int saveNOSYNC(DB_Object objeto){
        openDB();
        ContentValues datos = objeto.getContentValues();
        // Unlike create, nothing is set in _sincronizar, _operacion or _activo here. Those columns
        // keep whatever getContentValues supplies, so the row stays out of readSync unless the
        // object itself flags it.
        datos.remove(ID);
        datos.put(VISIBILITY,1);
        int id = (int)db.insert(objeto.getTableName(), null, datos);
        objeto.setId(id);

        closeDB();
        return id;
    }

    private void upDate(DB_Object objeto){

        openDB();
        String filtro = ID + "=" + objeto.getId();
        ContentValues datos = objeto.getContentValues();
        datos.remove(ID);
        // The operation is set to PUT only when the row is not already pending. A row still
        // pending as POST keeps POST, so the server first receives a create and never an update
        // for a record it does not have.
        if (!objeto.getSincronizar()){
            datos.put(SINCRONIZAR,TRUE);
            datos.put(OPERACION,PUT);
        }
        db.update(objeto.getTableName(), datos, filtro, null);
        closeDB();

    }

    /**
     * Writes the object's values without touching the sync flags. This is meant for data that came
     * from the server.
     */
    public void upDateNOSYNC(DB_Object objeto){

        openDB();
        String filtro = ID + "=" + objeto.getId();
        ContentValues datos = objeto.getContentValues();
        datos.remove(ID);
        db.update(objeto.getTableName(), datos, filtro, null);
        closeDB();

    }

    /**
     * Matches rows by the int remote id instead of the local _id. It updates every row that shares
     * that remote id.
     */
    public void upDateRemoto(DB_Object objeto){

        openDB();
        String filtro = ID_REMOTO + "=" + objeto.getIdRemoto();
        ContentValues datos = objeto.getContentValues();
        datos.remove(ID);
        db.update(objeto.getTableName(), datos, filtro, null);
        closeDB();

    }

    /**
     * Same as upDateRemoto, but keyed by the string remote id, which is bound as a parameter.
     */
    public void upDateRemoto2(DB_Object objeto){

        openDB();
        String filtro = ID_REMOTO2 + "=?";
        ContentValues datos = objeto.getContentValues();
        datos.remove(ID);

        db.update(objeto.getTableName(), datos, filtro, new String[]{String.valueOf(objeto.getIdRemoto(1))});
        closeDB();

    }

    /** Lee un registro de DB de acuerdo con su ID
     * @param id buscado
     * @param objeto la referencia que se rellenara al ser encontrado*/
    public void read(int id, DB_Object objeto){
        // Fills the object only when a row exists. If no row is found, the object is left
        // unchanged.
        openDB();
        String query = "SELECT * FROM " +
                objeto.getTableName() + " WHERE " +
                ID + "=" +
                id;
        Cursor c = db.rawQuery(query,null);
        // moveToFirst positions the cursor on the first row, which is the only row passed to
        // setDataByCursor.
        c.moveToFirst();
        if (c.getCount()!=0)
            objeto.setDataByCursor(c);
        c.close();
        closeDB();
    }

    public void readRemoto(DB_Object objeto){
        openDB();
        String query = "SELECT * FROM " +
                objeto.getTableName() + " WHERE " +
                ID_REMOTO + "=" +
                objeto.getIdRemoto();
        Cursor c = db.rawQuery(query,null);
        c.moveToFirst();
        if (c.getCount()!=0)
            objeto.setDataByCursor(c);
        c.close();
        closeDB();
    }

    public void readRemoto2(DB_Object objeto){
        openDB();
        String query = "SELECT * FROM " +
                objeto.getTableName() + " WHERE " +
                ID_REMOTO2 + "=?";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(objeto.getIdRemoto(2))});
        c.moveToFirst();
        if (c.getCount()!=0)
            objeto.setDataByCursor(c);
        c.close();
        closeDB();
    }

    /**
     * Loads the first row whose matriz column equals 1 into the object. Further matching rows are
     * ignored.
     */
    public void readMatriz(DB_Object objeto){
        openDB();
        String query = "SELECT * FROM " +
                objeto.getTableName() + " WHERE " +
                CERTIFICADOS_MATRIZ + "=1";
        Cursor c = db.rawQuery(query,null);
        c.moveToFirst();
        if (c.getCount()!=0)
            objeto.setDataByCursor(c);
        c.close();
        closeDB();
    }

    /**
     * The first list element serves only as a template: its table is queried and getObjets adds
     * the results. The template is then removed, so the list ends up holding only rows that are
     * both visible and active. The list must not be empty, because get(0) is called on it.
     */
    public void readActivo(List<DB_Object>objetos){
        String filtro, cadena;

        cadena = VISIBILITY + "=1";
        cadena = cadena + " AND " + ACTIVO + "=1";

        filtro = cadena;

        openDB();
        //Obtiene los datos de la baseDatos
        Cursor c = db.query(objetos.get(0).getTableName(),
                null,
                filtro,
                null, null, null, null);
        c.moveToFirst();
        //Si existen datos los convierte en objetos y los agrega a la lista.
        if(c.getCount() == 0) {
            // With no rows the template is still removed, so callers always get a list without it.
            objetos.remove(0);
            c.close();
            closeDB();
            return;
        }
        objetos.get(0).getObjets(objetos, c);
        objetos.remove(0);
        c.close();

        closeDB();

    }

    /**
     * Filters on the plantilla column with the given int. The visible-row rule and the
     * template-first list rule from readActivo also apply here.
     */
    public void readTipo(List<DB_Object>objetos,int id_tipo){
        String filtro, cadena;

        cadena = VISIBILITY+"=1";
        cadena+=" AND plantilla=" + id_tipo;

        filtro = cadena;

        openDB();
        //Obtiene los datos de la baseDatos
        Cursor c = db.query(objetos.get(0).getTableName(),
                null,
                filtro,
                null, null, null, null);
        c.moveToFirst();
        //Si existen datos los convierte en objetos y los agrega a la lista.
        if(c.getCount() == 0) {
            objetos.remove(0);
            c.close();
            closeDB();
            return;
        }
        objetos.get(0).getObjets(objetos, c);
        objetos.remove(0);
        c.close();

        closeDB();

    }

    /**
     * Returns every visible row, including inactive ones. Rows hidden by markForDeletion
     * (_visibility = 0) are left out.
     */
    public void readAll(List<DB_Object>objetos){
        String filtro, cadena;

        cadena = VISIBILITY + "=1";

        filtro = cadena;

        openDB();
        //Obtiene los datos de la baseDatos
        Cursor c = db.query(objetos.get(0).getTableName(),
                null,
                filtro,
                null, null, null, null);
        c.moveToFirst();
        //Si existen datos los convierte en objetos y los agrega a la lista.
        if(c.getCount() == 0) {
            objetos.remove(0);
            c.close();
            closeDB();
            return;
        }
        objetos.get(0).getObjets(objetos, c);
        objetos.remove(0);
        c.close();

        closeDB();

    }

    /** Agrega a la lista los registros pendientes de sincronizar con el tipo de operacion indicado;
     * el primer elemento de la lista define la tabla y se retira al terminar*/
    public void readSync(List<DB_Object>objetos,int tipo_operacion) {
        String filtro, cadena;

        // Selects only rows still pending sync for one operation, for example PUT = 1, POST = 2 or
        // DELETE = 3. Hidden rows are included, so rows marked for deletion are still returned for
        // DELETE.
        cadena = SINCRONIZAR + "=1";
        cadena = cadena + " AND " + OPERACION + "=" + tipo_operacion;

        filtro = cadena;

        openDB();
        //Obtiene los datos de la baseDatos
        Cursor c = db.query(objetos.get(0).getTableName(),
                null,
                filtro,
                null, null, null, null);
        c.moveToFirst();
        //Si existen datos los convierte en objetos y los agrega a la lista.
        if(c.getCount() == 0) {
            objetos.remove(0);
            c.close();
            closeDB();
            return;
        }
        objetos.get(0).getObjets(objetos, c);
        objetos.remove(0);
        c.close();

        closeDB();
    }

    /** Elimina un registro en la base de datos por su ID
     * si el registro es temporal, es decir, si no tiene ID remoto lo eliminara de la base de
     * datos permanentemente de lo contrario le hara update para su eliminacion*/
    public void delete(DB_Object objeto){
        // A remote id of -1 means the server never received the row, so it can be deleted locally.
        // Otherwise the row must survive until a DELETE is sent.
        if (objeto.getIdRemoto()==-1)
            deleteObject(objeto);
        else
            markForDeletion(objeto);
    }

    public void delete2(DB_Object objeto){
        // String-id version of delete: a null or empty remote id counts as never synced.
        if (objeto.getIdRemoto(1)==null||objeto.getIdRemoto(1).equals(""))
            deleteObject(objeto);
        else
            markForDeletion(objeto);
    }

    /** Marca el objeto para su eliminacion del servidor web, en la siguiente sincronizacion
     * el objeto sera borrado tambien del servidor*/
    private void markForDeletion(DB_Object objeto){
        openDB();
        String filtro;
        filtro = ID + "=" + objeto.getId();

        // A fresh ContentValues is used, so only the sync flags and visibility change and the
        // row's data stays in place for the DELETE request.
        ContentValues datos = new ContentValues();
        datos.remove(ID);
        datos.put(SINCRONIZAR, TRUE);
        datos.put(OPERACION, DELETE);
        // Visibility 0 hides the row from readAll, readActivo, readTipo and readLastID before the
        // server confirms the deletion.
        datos.put(VISIBILITY, 0);


        db.update(objeto.getTableName(), datos, filtro, null);

        closeDB();
    }


    private void deleteObject(DB_Object objeto){
        openDB();
        String filtro;
        filtro = ID + "=" + objeto.getId();

        db.delete(objeto.getTableName(), filtro, null);

        closeDB();
    }
    public void deleteDatabase() {
        // Deletes the whole local database file. Unsynced changes are lost with it.
        context.deleteDatabase("ioFacturo1.db");
    }

    /** Regresa el ultimo id con el que se creo un objeto
     * @param objeto para relacionar con la tabla
     * @return entero con el ultimo id*/
    public int readLastID(DB_Object objeto){
        String filtro, cadena;
        // Only visible rows are considered, so ids of hidden rows are never returned.
        cadena = VISIBILITY+"=1";

        filtro = cadena;

        openDB();
        //Obtiene los datos de la baseDatos
        Cursor c = db.query(objeto.getTableName(),
                null,
                filtro,
                null, null, null, null);
        // With no visible rows the method returns 0.
        c.moveToFirst();
        //Sin registros regresa 0, de lo contrario el id del ultimo registro.
        if(c.getCount() == 0) {
            c.close();
            closeDB();
            return 0;
        }
        // Takes the last row in cursor order. The query gives no ORDER BY, so the row order is the
        // one SQLite returns.
        c.moveToLast();
        int resultado = c.getInt(c.getColumnIndex(ID));
        c.close();
        closeDB();

        return resultado;
    }

}
