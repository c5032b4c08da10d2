/*
 * Maps one row of the T_Series table to a plain object that holds a serie and folio text pair plus
 * the bookkeeping fields _id, _sincronizar, _operacion, _activo and _id_remoto. getContentValues
 * turns the object into column/value pairs for writing, and setDataByCursor and getObjets do the
 * reverse from a Cursor. All three methods use the same column names, so renaming a column means
 * changing each of them. Booleans are stored as integers: true is written as 1, and only a stored
 * 1 reads back as true.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Serie
        implements DB_Object, DB_MetaData
{
    private static final long    serialVersionUID = 1L;
    /**
     * The bookkeeping fields start at -1 or false and keep those values until a setter or a cursor
     * read replaces them, so a new Serie written as-is stores _id -1.
     */
    private int     id         = -1;
    private boolean sincronizar       = false;
    private int     operacion         = -1;
    private boolean activo            = false;
    private int     IdRemoto          = -1;
    private String  serie;
    private String  folio;

    public Serie()
    {
    }

    public Serie(Cursor resultado)
    {
        this.setDataByCursor(resultado);
    }

    /**
     * Only serie and folio are set; the bookkeeping fields keep their defaults.
     */
    public Serie(final String serie,final String folio)
    {
        this.serie = serie;
        this.folio = folio;
    }

    public String getSerie()
    {
        return this.serie;
    }

    public void setSerie(final String serie)
    {
        this.serie = serie;
    }

    public String getFolio()
    {
       return this.folio;
    }

    public void setFolio(final String folio)
    {
     this.folio = folio;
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
        ContentValues campos = new ContentValues();
        // _id is always put, so the insert or update receives whatever id the object holds,
        // including the default -1.
        campos.put("_id",          this.getId());
        // Booleans become 1 or 0 here; the readers treat any stored value other than 1 as false,
        // so a stored 2 would come back as false.
        campos.put("_sincronizar", this.getSincronizar() ? 1 : 0);
        campos.put("_operacion",   this.getOperacion());
        campos.put("_activo",      this.getActivo() ? 1 : 0);
        campos.put("_id_remoto",   this.getIdRemoto());

        campos.put("seriesSerie",     this.getSerie());
        campos.put("seriesFolio",     this.getFolio());
        return (campos);
    }


    @Override
    public void setDataByCursor(Cursor resultado)
    {

        // Moves to the first row before reading, so only that row is loaded wherever the caller
        // left the cursor, and the caller's position is lost. getColumnIndex returns -1 for a
        // column the query did not select.
        resultado.moveToFirst();
        this.setId(resultado.getInt(resultado.getColumnIndex("_id")));

        this.setSincronizar(
                resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);

        this.setOperacion(resultado.getInt(resultado.getColumnIndex("_operacion")));

        this.setActivo(
                resultado.getInt(resultado.getColumnIndex("_activo")) == 1);

        this.setIdRemoto(
                resultado.getInt(resultado.getColumnIndex("_id_remoto")));

        this.setSerie(resultado.getString(resultado.getColumnIndex("seriesSerie")));
        this.setFolio(resultado.getString(resultado.getColumnIndex("seriesFolio")));
    }

    @Override
    public String getTableName()
    {
        return "T_Series";
    }

    @Override
    public DB_Object getInstance(Cursor resultado)
    {
        return new Serie(resultado);
    }

    /**
     * This does not rewind: the do-while reads the current row before any check, so the caller
     * must already have the cursor on a valid row, for example after moveToFirst returned true.
     * Each row becomes a new Serie appended to lista; with three rows and the cursor on the first,
     * three objects are added and the cursor ends past the last row.
     */
    @Override
    public void getObjets(List<DB_Object> lista, Cursor resultado)
    {
        do
        {
            Serie series = new Serie();

            series.setId(
                    resultado.getInt(resultado.getColumnIndex("_id")));

            series.setSincronizar(
                    resultado.getInt(resultado.getColumnIndex("_sincronizar")) == 1);

            series.setOperacion(
                    resultado.getInt(resultado.getColumnIndex("_operacion")));

            series.setActivo(
                    resultado.getInt(resultado.getColumnIndex("_activo")) == 1);

            series.setIdRemoto(
                    resultado.getInt(resultado.getColumnIndex("_id_remoto")));

            series.setSerie(resultado.getString(resultado.getColumnIndex("seriesSerie")));
            series.setFolio(resultado.getString(resultado.getColumnIndex("seriesFolio")));

            lista.add(series);
        }
        while (resultado.moveToNext());
    }


    @Override
    public String getIdRemoto(int tipoId)
    {
        return null;
    }

    @Override
    public void setIdRemoto(String idLogo2)
    {


    }
}
