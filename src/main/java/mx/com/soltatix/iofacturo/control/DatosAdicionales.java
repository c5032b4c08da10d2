/*
 * Keeps a header text, a footer text and an on/off flag in the private SharedPreferences file
 * "empresa", under the keys encabezado, pie and activo. That is the same file Empresa writes its
 * record to. The constructor loads all three plus the sync flag. Setters change only memory.
 * saveDatos writes the fields back and sets debeSincronizarDatos to true; sincronzar re-reads that
 * stored flag and unSync clears it.
 */
package mx.com.soltatix.iofacturo.control;

import android.content.Context;
import android.content.SharedPreferences;

import mx.com.soltatix.iofacturo.MetaData.EmpresaMD;

/**
 * Permitirá establecer todos los datos correspondientes al encabezado, pie y opción de activar/desactivar encabezado y pie
 * en la información de la empresa
 */
public class DatosAdicionales extends EmpresaMD {
    private String encabezado;
    private String pie;
    private boolean activado = false;
    private Context _context;
    private SharedPreferences preferencias;
    /**
     * Mirrors the key debeSincronizarDatos, which is separate from Empresa's debeSincronizar, so
     * each flag is raised and cleared on its own.
     */
    private boolean debeSincronizar;


    public DatosAdicionales(Context contexto) {
        _context = contexto;
        preferencias = contexto.getSharedPreferences("empresa", Context.MODE_PRIVATE);
        encabezado = preferencias.getString("encabezado", "");
        pie = preferencias.getString("pie", "");
        activado = preferencias.getBoolean("activo", false);
        debeSincronizar = preferencias.getBoolean("debeSincronizarDatos", false);

    }

    public boolean sincronzar(){
        debeSincronizar = preferencias.getBoolean("debeSincronizarDatos", false);
        return debeSincronizar;
    }
    /**
     * Clears every key in "empresa", Empresa's record included. The fields here keep their values,
     * so a later saveDatos writes them back.
     */
    public void removerDatos(){

        preferencias = _context.getSharedPreferences("empresa", Context.MODE_PRIVATE);
        preferencias.edit().clear().commit();
    }

    public void saveDatos(){
        preferencias = _context.getSharedPreferences("empresa", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putBoolean("debeSincronizarDatos", true);
        editor.putString("encabezado", encabezado);
        editor.putString("pie", pie);
        editor.putBoolean("activo", activado);
        editor.commit();
    }

    /**
     * Writes the three keys from its arguments through the passed context, without changing the
     * fields or the sync flag. The new values appear only in a DatosAdicionales built afterwards.
     */
    public void createDatos(String tEncadezado, String tPie, boolean tActivado, Context _context){
        preferencias = _context.getSharedPreferences("empresa", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("encabezado", tEncadezado);
        editor.putString("pie", tPie);
        editor.putBoolean("activo", tActivado);
        editor.commit();
    }


    public String getEncabezado() {
        return encabezado;
    }

    public String getPie() {
        return pie;
    }

    public boolean isActivado() {
        return activado;
    }

    public void setEncabezado(String encabezado) {
        this.encabezado = encabezado;
    }

    public void setPie(String pie) {
        this.pie = pie;
    }

    public void setActivado(boolean activado) {
        this.activado = activado;
    }

    /**
     * Uses whichever handle was last opened by the constructor, removerDatos, saveDatos or
     * createDatos, and leaves every other key untouched.
     */
    public void unSync(){
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putBoolean("debeSincronizarDatos", false);
        editor.commit();
    }
}
