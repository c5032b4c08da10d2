package mx.com.soltatix.iofacturo.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

/**
 * Contract for every model DB_Handler can store. Each implementation maps itself to a single table
 * and converts itself to and from ContentValues and Cursor rows.
 */
public interface DB_Object extends Serializable {

    /** Obtiene el indice generado para el objeto
     * @return entero con el id obtenido*/
    public int getId();

    /** Asigna un ID a este objeto, este debe ser el mismo con el que se creo en la base de datos
     * @param id es el indice que ira en _id*/
    public void setId(int id);

    /** Obtiene el indice remoto del objeto
     * @return entero con el id obtenido*/
    public int getIdRemoto();

    /** Asigna el ID remoto a este objeto
     * @param id es el indice que ira en id_remoto*/
    public void setIdRemoto(int id);

    /** Obtiene el indice desde el servidor web
     * @return cadena con el id obtenido*/
    public String getIdRemoto(int indice);

    /** Asigna el ID remoto en forma de cadena a este objeto
     * @param id es el indice remoto*/
    public void setIdRemoto(String id);

    /** Obtiene si el registro fue actualizado en local
     * @return boolean si fue actualizado localmente llamese create o update*/
    public boolean getSincronizar();

    /** Asigna un true para marcar que se debe actualizar el servidor*/
    public void setSincronizar(boolean sincronizar);

    /** Obtiene el tipo de operacion que se requiere llevar con el actual objeto
     * si es por medio de un llamado get post put o delete
     * @return entero con el tipo de operacion*/
    public int getOperacion();

    /** Asigna el tipo de operacion del objeto
     * @param operacion del objeto*/
    public void setOperacion(int operacion);

    /** Obtiene si el registro esta activo
     * @return boolean si el registro esta activo*/
    public boolean getActivo();

    /** Asigna si el registro esta activo*/
    public void setActivo(boolean activo);

    /** Rellena este modelo con datos que se regresaron de la base de datos local
     * @param c cursor con los resultados obtenidos de la DB*/
    public void setDataByCursor(Cursor c);

    /** convierte este objeto en un contenido de valores,
     * trabajamos con ID null e id_remoto -1 para indicarle que este registro es nuevo en la DB*/
    public ContentValues getContentValues();

    /** Crea una lista de nuevos objetos para la coleccion enviada, con base al cursor obtenido de
     * la base de datos
     * @param objetos para agregar los registros de la DB
     * @param c cursor con el indice de las columnas y el numero de registros*/
    public void getObjets(List<DB_Object>objetos, Cursor c);


    /**
     * Builds a new object from the cursor's current row.
     */
    public DB_Object getInstance(Cursor c);

    /**
     * Table used by every query on this object, and by the first list element in the list-based
     * reads.
     */
    public String getTableName();
}
