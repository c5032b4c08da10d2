/*
 * Persists a vehicle record of the library's VentaVehiculos type in T_Vehiculos and links it to a
 * product through idProducto. getContentValues writes _id, the product id and the inherited clave
 * vehicular and NIV values. setDataByCursor reads those four columns back from the cursor's first
 * row, and getInstance wraps that read in a new object. sincronizar, operacion, activo and
 * IdRemoto are not read from the cursor, so loaded objects keep their defaults for them.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.conceptos.complementoconcepto.VentaVehiculos;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Vehiculos extends VentaVehiculos implements DB_Object,DB_MetaData
    {
        private static final long serialVersionUID = -3880103774923784798L;
        private int     id = -1;
        private boolean sincronizar = false;
        private int     operacion = -1;
        private boolean activo = false;
        private int     IdRemoto = -1;
        /**
         * Boxed Integer, so it is null on an object made with the no-arg constructor until it is
         * set or loaded; putting null writes a SQL NULL.
         */
        private Integer idProducto;

        public Vehiculos()
        {

        }

        public Vehiculos(int id, int idProducto, String claveVehic, String identVehic) {
            this.id = id;
            this.idProducto = idProducto;
        }

        public Vehiculos(int idProducto,String claveVehic,String identVehic)
        {
            super();
            this.idProducto = idProducto;
        }

        public Vehiculos(final Cursor resultado) { this.setDataByCursor(resultado); }

        public Integer getIdProducto()
        {
            return idProducto;
        }

        public void setIdProducto(Integer idProducto)
        {
            this.idProducto = idProducto;
        }


        public int getId()
        {
            return id;
        }

        @Override
        public boolean getSincronizar()
        {
            return sincronizar;
        }

        @Override
        public int getOperacion()
        {
            return operacion;
        }

        @Override
        public int getIdRemoto()
        {
            return IdRemoto;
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
            ContentValues camposBD = new ContentValues();
            camposBD.put("_id", this.getId());
            // The sync columns are not written.
            camposBD.put(VEHICULOS_ID_PRODUCTO, this.getIdProducto());
            camposBD.put(VEHICULOS_CLAVE_VEHICULAR, this.getClaveVehicular());
            camposBD.put(VEHICULOS_IDENTIFICACION_VEHICULAR, this.getNiv());
            return camposBD;
        }


        @Override
        public void setDataByCursor(Cursor resultado)
        {
            // Moves to the first row and reads only that row.
            resultado.moveToFirst();
            // id and idProducto are assigned directly rather than through setters; getInt on a
            // NULL product column returns 0, which is then boxed into idProducto.
            this.id = resultado.getInt(resultado.getColumnIndex("_id"));
            this.idProducto = resultado.getInt(resultado.getColumnIndex(VEHICULOS_ID_PRODUCTO));
            this.setClaveVehicular(resultado.getString(resultado.getColumnIndex(VEHICULOS_CLAVE_VEHICULAR)));
            this.setNiv(resultado.getString(resultado.getColumnIndex(VEHICULOS_IDENTIFICACION_VEHICULAR)));
        }


        @Override
        public String getTableName()
        {
            return "T_Vehiculos";
        }

        @Override
        public DB_Object getInstance(Cursor resultado)
        {
            return new Vehiculos(resultado);
        }

        @Override
        public void getObjets(List<DB_Object> lista, Cursor resultado)
        {
        }


        @Override
        public String getIdRemoto(int tipoId)
        {
            return null;
        }

        @Override
        public void setIdRemoto(String IdLogo2)
        {


        }
    }
