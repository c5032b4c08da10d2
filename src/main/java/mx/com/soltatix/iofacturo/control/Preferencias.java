/*
 * Saves and reloads a set of on/off flags in the Android SharedPreferences file named
 * "preferencias", with one boolean key per flag. The long constructor takes every flag as a
 * positional argument, keeps each one in its field, and writes all the keys in one editor batch.
 * The short constructor reads the same keys back into the fields and treats any missing key as
 * true. removerPreferencias wipes the file, and the is... getters return only the values this
 * instance holds, so callers see a change only after a new instance is built. Each key string
 * appears twice, once in the writer and once in getPreferencias, and the two must stay identical.
 */
package mx.com.soltatix.iofacturo.control;

import android.content.Context;
import android.content.SharedPreferences;

import mx.com.soltatix.iofacturo.MetaData.PreferenciasMD;

public class Preferencias extends PreferenciasMD {
    /**
     * Every flag starts as true, but both constructors assign all of them again, so the value
     * callers see comes either from storage or from the arguments. Adding a flag means adding a
     * field, a constructor parameter, a putBoolean, a getBoolean and a getter together.
     */
    private boolean
    CONFIGURACION = true,
    CLIENTES_AGREGAR =  true,
    CLIENTES_BORRAR =  true,
    CLIENTES_EDITAR =  true,
    CLIENTES_ACTIVAR =  true,
    CLIENTES_BUSQUEDA =  true,
    CLIENTES_CMASIVA =  true,

    PRODUCTOS_AGREGAR =  true,
    PRODUCTOS_BORRAR =  true,
    PRODUCTOS_EDITAR =  true,
    PRODUCTOS_ACTIVAR =  true,
    PRODUCTOS_BUSQUEDA =  true,
    PRODUCTOS_CMASIVA =  true,

    CERTIFICADOS_AGREGAR =  true,
    CERTIFICADOS_BORRAR =  true,
    CERTIFICADOS_LISTADO =  true,

    COMPLEMENTOS_EDICION =  true,
    COMPLEMENTOS_DEFINIR =  true,

    CREDITO_COMPRAR =  true,
    CREDITO_LISTADO =  true,

    FACTURAS_CANCELAR =  true,
    FACTURAS_CONSULTA =  true,
    FACTURAS_ESTATUSPAGADO =  true,
    FACTURAS_DESCARGA =  true,
    FACTURAS_ENVIAR =  true,

    ADICIONALES_EDITAR =  true,

    DOMICILIO_EDITAR =  true,

    ESTADOCUENTA_BUSQUEDA =  true,

    FACTURACION_EMITIR =  true,
    FACTURACION_FMASIVA =  true,

    PERFILES_AGREGAR =  true,
    PERFILES_BORRAR =  true,
    PERFILES_EDITAR =  true,
    PERFILES_LISTADO =  true,

    TARIFAS_LISTADO =  true,

    REPRESENTACION_EDITAR =  true,

    SERIES_AGREGAR =  true,
    SERIES_BORRAR =  true,
    SERIES_EDITAR =  true,
    SERIES_LISTADO =  true,

    SUCURSAL_AGREGAR =  true,
    SUCURSAL_BORRAR =  true,
    SUCURSAL_EDITAR =  true,
    SUCURSAL_ACTIVAR =  true,
    SUCURSAL_LISTADO =  true,

    USUARIOS_AGREGAR =  true,
    USUARIOS_EDITAR =  true,
    USUARIOS_BORRAR =  true,
    USUARIOS_PASSWORD =  true,
    USUARIOS_BLOQUEAR =  true,
    USUARIOS_ACTIVAR =  true,
    USUARIOS_LISTADO =  true;

    /**
     * Handle to the "preferencias" file. Each constructor sets it before any read or write, and
     * removerPreferencias replaces it.
     */
    private SharedPreferences preferencias;
    /**
     * Kept so removerPreferencias can reopen the file later and so get_context can return it.
     */
    private Context _context;

    /**
     * Loads the saved flags. If the file is empty or has been cleared, every flag comes out true
     * because of the defaults in getPreferencias.
     */
    public Preferencias(Context contexto){
        this._context = contexto;
        // Mode 0 is Context.MODE_PRIVATE. The file name must match the one used by the writing
        // constructor and removerPreferencias, or they would work on different files.
        preferencias = contexto.getSharedPreferences("preferencias", 0);
        // Must run after preferencias is assigned on the line above, because getPreferencias reads
        // through that field.
        getPreferencias();
    }

    /**
     * Saves a full set of flags. The booleans are positional, so swapping two arguments still
     * compiles and silently stores each value under the other's key. The order is configuracion,
     * then the clientes, productos, certificados, complementos, credito, facturas, adicionales,
     * domicilio, estadocuenta, facturacion, perfiles, tarifas, representacion, series, sucursal
     * and usuarios groups.
     */
    public Preferencias(Context contexto,
                        boolean configuracion,


                        boolean clientesAgregar,
                        boolean clientesBorrar,
                        boolean clientesEditar,
                        boolean clientesActivar,
                        boolean clientesBusqueda,
                        boolean clientesCmasiva,

                        boolean productosAgregar,
                        boolean productosBorrar,
                        boolean productosEditar,
                        boolean productosActivar,
                        boolean productosBusqueda,
                        boolean productosCmasiva,

                        boolean certificadosAgregar,
                        boolean certificadosBorrar,
                        boolean certificadosListado,

                        boolean complementosEdicion,
                        boolean complementosDefinir,

                        boolean creditoComprar,
                        boolean creditoListado,

                        boolean facturasCancelar,
                        boolean facturasConsulta,
                        boolean facturasEstatuspagado,
                        boolean facturasDescarga,
                        boolean facturasEnviar,

                        boolean adicionalesEditar,

                        boolean domicilioEditar,

                        boolean estadocuentaBusqueda,

                        boolean facturacionEmitir,
                        boolean facturacionFmasiva,

                        boolean perfilesAgregar,
                        boolean perfilesBorrar,
                        boolean perfilesEditar,
                        boolean perfilesListado,

                        boolean tarifasListado,

                        boolean representacionEditar,

                        boolean seriesAgregar,
                        boolean seriesBorrar,
                        boolean seriesEditar,
                        boolean seriesListado,

                        boolean sucursalAgregar,
                        boolean sucursalBorrar,
                        boolean sucursalEditar,
                        boolean sucursalActivar,
                        boolean sucursalListado,

                        boolean usuariosAgregar,
                        boolean usuariosEditar,
                        boolean usuariosBorrar,
                        boolean usuariosPassword,
                        boolean usuariosBloquear,
                        boolean usuariosActivar,
                        boolean usuariosListado
    ){
        // The fields are filled first because the putBoolean calls below read the fields, not the
        // parameters. This instance then reports the given values without reading them back from
        // storage.
        this.CONFIGURACION = configuracion;
        this.CLIENTES_AGREGAR = clientesAgregar;
        this.CLIENTES_BORRAR = clientesBorrar;
        this.CLIENTES_EDITAR = clientesEditar;
        this.CLIENTES_ACTIVAR = clientesActivar;
        this.CLIENTES_BUSQUEDA = clientesBusqueda;
        this.CLIENTES_CMASIVA = clientesCmasiva;

        this.PRODUCTOS_AGREGAR = productosAgregar;
        this.PRODUCTOS_BORRAR = productosBorrar;
        this.PRODUCTOS_EDITAR = productosEditar;
        this.PRODUCTOS_ACTIVAR = productosActivar;
        this.PRODUCTOS_BUSQUEDA = productosBusqueda;
        this.PRODUCTOS_CMASIVA = productosCmasiva;

        this.CERTIFICADOS_AGREGAR = certificadosAgregar;
        this.CERTIFICADOS_BORRAR = certificadosBorrar;
        this.CERTIFICADOS_LISTADO = certificadosListado;

        this.COMPLEMENTOS_EDICION = complementosEdicion;
        this.COMPLEMENTOS_DEFINIR = complementosDefinir;

        this.CREDITO_COMPRAR = creditoComprar;
        this.CREDITO_LISTADO = creditoListado;

        this.FACTURAS_CANCELAR = facturasCancelar;
        this.FACTURAS_CONSULTA = facturasConsulta;
        this.FACTURAS_ESTATUSPAGADO = facturasEstatuspagado;
        this.FACTURAS_DESCARGA = facturasDescarga;
        this.FACTURAS_ENVIAR = facturasEnviar;

        this.ADICIONALES_EDITAR = adicionalesEditar;

        this.DOMICILIO_EDITAR = domicilioEditar;

        this.ESTADOCUENTA_BUSQUEDA = estadocuentaBusqueda;

        this.FACTURACION_EMITIR = facturacionEmitir;
        this.FACTURACION_FMASIVA = facturacionFmasiva;

        this.PERFILES_AGREGAR = perfilesAgregar;
        this.PERFILES_BORRAR = perfilesBorrar;
        this.PERFILES_EDITAR = perfilesEditar;
        this.PERFILES_LISTADO = perfilesListado;

        this.TARIFAS_LISTADO = tarifasListado;

        this.REPRESENTACION_EDITAR = representacionEditar;

        this.SERIES_AGREGAR = seriesAgregar;
        this.SERIES_BORRAR = seriesBorrar;
        this.SERIES_EDITAR = seriesEditar;
        this.SERIES_LISTADO = seriesListado;

        this.SUCURSAL_AGREGAR = sucursalAgregar;
        this.SUCURSAL_BORRAR = sucursalBorrar;
        this.SUCURSAL_EDITAR = sucursalEditar;
        this.SUCURSAL_ACTIVAR = sucursalActivar;
        this.SUCURSAL_LISTADO = sucursalListado;

        this.USUARIOS_AGREGAR = usuariosAgregar;
        this.USUARIOS_EDITAR = usuariosEditar;
        this.USUARIOS_BORRAR = usuariosBorrar;
        this.USUARIOS_PASSWORD = usuariosPassword;
        this.USUARIOS_BLOQUEAR = usuariosBloquear;
        this.USUARIOS_ACTIVAR = usuariosActivar;
        this.USUARIOS_LISTADO = usuariosListado;

        this._context = contexto;
        // Opens the same file the reading constructor uses, so what is written here is what a
        // later new Preferencias(contexto) loads.
        preferencias = contexto.getSharedPreferences("preferencias", 0);
        // The puts are only staged in the editor, and nothing reaches the file until commit at the
        // end. If an exception is thrown before that point, the stored flags stay as they were.
        SharedPreferences.Editor editor = preferencias.edit();

        // Keys use short prefixes rather than the field names; for example, CLIENTES_AGREGAR is
        // stored as "pref_c_agregar". Each string here must match its twin in getPreferencias.
        editor.putBoolean( "pref_configuracion",  CONFIGURACION);

        editor.putBoolean( "pref_c_agregar",  CLIENTES_AGREGAR);
        editor.putBoolean( "pref_c_borrar",  CLIENTES_BORRAR);
        editor.putBoolean( "pref_c_editar",  CLIENTES_EDITAR);
        editor.putBoolean( "pref_c_activar",  CLIENTES_ACTIVAR);
        editor.putBoolean( "pref_c_busqueda",  CLIENTES_BUSQUEDA);
        editor.putBoolean( "pref_c_cmasiva",  CLIENTES_CMASIVA);

        editor.putBoolean( "pref_p_agregar",  PRODUCTOS_AGREGAR);
        editor.putBoolean( "pref_p_borrar",  PRODUCTOS_BORRAR);
        editor.putBoolean( "pref_p_editar",  PRODUCTOS_EDITAR);
        editor.putBoolean( "pref_p_activar",  PRODUCTOS_ACTIVAR);
        editor.putBoolean( "pref_p_busqueda",  PRODUCTOS_BUSQUEDA);
        editor.putBoolean( "pref_p_cmasiva",  PRODUCTOS_CMASIVA);

        editor.putBoolean( "pref_cer_agregar",  CERTIFICADOS_AGREGAR);
        editor.putBoolean( "pref_cer_borrar",  CERTIFICADOS_BORRAR);
        editor.putBoolean( "pref_cer_listado",  CERTIFICADOS_LISTADO);

        // Stored under an "editar" key although the field is COMPLEMENTOS_EDICION; getPreferencias
        // reads the same key.
        editor.putBoolean( "pref_compl_editar",  COMPLEMENTOS_EDICION);
        editor.putBoolean( "pref_compl_definir",  COMPLEMENTOS_DEFINIR);

        editor.putBoolean( "pref_credito_comprar",  CREDITO_COMPRAR);
        editor.putBoolean( "pref_credito_listado",  CREDITO_LISTADO);

        editor.putBoolean( "pref_f_cancelar",  FACTURAS_CANCELAR);
        editor.putBoolean( "pref_f_consulta",  FACTURAS_CONSULTA);
        // FACTURAS_ESTATUSPAGADO uses the shorter key "pref_f_estatus".
        editor.putBoolean( "pref_f_estatus",  FACTURAS_ESTATUSPAGADO);
        editor.putBoolean( "pref_f_descarga",  FACTURAS_DESCARGA);
        editor.putBoolean( "pref_f_enviar",  FACTURAS_ENVIAR);

        editor.putBoolean( "pref_adicionales_editar",  ADICIONALES_EDITAR);

        editor.putBoolean( "pref_domicilio_editar",  DOMICILIO_EDITAR);

        editor.putBoolean( "pref_estadocuenta_busqueda",  ESTADOCUENTA_BUSQUEDA);

        editor.putBoolean( "pref_facturacion_emitir",  FACTURACION_EMITIR);
        editor.putBoolean( "pref_facturacion_fmasiva",  FACTURACION_FMASIVA);

        // The key is spelled "pref_perf_agragar" both here and in getPreferencias. Changing one
        // spelling without the other would leave the saved value unread, and PERFILES_AGREGAR
        // would fall back to true.
        editor.putBoolean( "pref_perf_agragar",  PERFILES_AGREGAR);
        editor.putBoolean( "pref_perf_borrar",  PERFILES_BORRAR);
        editor.putBoolean( "pref_perf_editar",  PERFILES_EDITAR);
        editor.putBoolean( "pref_perf_listado",  PERFILES_LISTADO);

        editor.putBoolean( "pref_tarifas_listado",  TARIFAS_LISTADO);

        editor.putBoolean( "pref_repre_editar",  REPRESENTACION_EDITAR);

        editor.putBoolean( "pref_series_agregar",  SERIES_AGREGAR);
        editor.putBoolean( "pref_series_borrar",  SERIES_BORRAR);
        editor.putBoolean( "pref_series_editar",  SERIES_EDITAR);
        editor.putBoolean( "pref_series_listado",  SERIES_LISTADO);

        editor.putBoolean( "pref_suc_agregar",  SUCURSAL_AGREGAR);
        editor.putBoolean( "pref_suc_borrar",  SUCURSAL_BORRAR);
        editor.putBoolean( "pref_suc_editar",  SUCURSAL_EDITAR);
        editor.putBoolean( "pref_suc_activar",  SUCURSAL_ACTIVAR);
        editor.putBoolean( "pref_suc_listado",  SUCURSAL_LISTADO);

        editor.putBoolean( "pref_usuarios_agregar",  USUARIOS_AGREGAR);
        editor.putBoolean( "pref_usuarios_editar",  USUARIOS_EDITAR);
        editor.putBoolean( "pref_usuarios_borrar",  USUARIOS_BORRAR);
        // USUARIOS_PASSWORD is kept under "pref_usuarios_pass".
        editor.putBoolean( "pref_usuarios_pass",  USUARIOS_PASSWORD);
        editor.putBoolean( "pref_usuarios_bloquear",  USUARIOS_BLOQUEAR);
        editor.putBoolean( "pref_usuarios_activar",  USUARIOS_ACTIVAR);
        editor.putBoolean( "pref_usuarios_listado",  USUARIOS_LISTADO);

        // commit applies all staged keys together and writes them synchronously on the calling
        // thread. A reader created right after this constructor returns therefore sees the new
        // values.
        editor.commit();
    }

    /**
     * Deletes all saved flags but does not reset this instance's fields. Its getters keep
     * returning the previous values, and only instances created afterwards see the all-true
     * defaults.
     */
    public void removerPreferencias(){
        // Reopens the file through the stored context rather than using the handle from the
        // constructor; both point at the same "preferencias" file.
        preferencias = _context.getSharedPreferences("preferencias", 0);
        // clear removes every key in the file, including any key this class does not define, and
        // commit applies the removal immediately.
        preferencias.edit().clear().commit();
    }

    /**
     * Copies each stored key into its field, using true whenever the key has never been written or
     * has been removed. Example: after the long constructor runs with clientesBorrar passed as
     * false, "pref_c_borrar" holds false, so a later new Preferencias(ctx) sets CLIENTES_BORRAR to
     * false. After removerPreferencias the key is gone, and the next instance gets true.
     */
    private void getPreferencias(){
        // A missing entry yields true, the same value as the field initializer, so a fresh install
        // and a cleared file behave alike.
        this.CONFIGURACION =  preferencias.getBoolean("pref_configuracion", true);

        this.CLIENTES_AGREGAR =   preferencias.getBoolean("pref_c_agregar", true);
        this.CLIENTES_BORRAR =   preferencias.getBoolean("pref_c_borrar", true);
        this.CLIENTES_EDITAR =   preferencias.getBoolean("pref_c_editar", true);
        this.CLIENTES_ACTIVAR =   preferencias.getBoolean("pref_c_activar", true);
        this.CLIENTES_BUSQUEDA =   preferencias.getBoolean("pref_c_busqueda", true);
        this.CLIENTES_CMASIVA =   preferencias.getBoolean("pref_c_cmasiva", true);

        this.PRODUCTOS_AGREGAR =   preferencias.getBoolean("pref_p_agregar", true);
        this.PRODUCTOS_BORRAR =  preferencias.getBoolean("pref_p_borrar", true);
        this.PRODUCTOS_EDITAR =   preferencias.getBoolean("pref_p_editar", true);
        this.PRODUCTOS_ACTIVAR =   preferencias.getBoolean("pref_p_activar", true);
        this.PRODUCTOS_BUSQUEDA =  preferencias.getBoolean("pref_p_busqueda", true);
        this.PRODUCTOS_CMASIVA =   preferencias.getBoolean("pref_p_cmasiva", true);

        this.CERTIFICADOS_AGREGAR =   preferencias.getBoolean("pref_cer_agregar", true);
        this.CERTIFICADOS_BORRAR =   preferencias.getBoolean("pref_cer_borrar", true);
        this.CERTIFICADOS_LISTADO =   preferencias.getBoolean("pref_cer_listado", true);

        this.COMPLEMENTOS_EDICION =   preferencias.getBoolean("pref_compl_editar", true);
        this.COMPLEMENTOS_DEFINIR =  preferencias.getBoolean("pref_compl_definir", true);

        this.CREDITO_COMPRAR =   preferencias.getBoolean("pref_credito_comprar", true);
        this.CREDITO_LISTADO =   preferencias.getBoolean("pref_credito_listado", true);

        this.FACTURAS_CANCELAR =   preferencias.getBoolean("pref_f_cancelar", true);
        this.FACTURAS_CONSULTA =   preferencias.getBoolean("pref_f_consulta", true);
        // Reads "pref_f_estatus", the key the writer uses for FACTURAS_ESTATUSPAGADO.
        this.FACTURAS_ESTATUSPAGADO =   preferencias.getBoolean("pref_f_estatus", true);
        this.FACTURAS_DESCARGA =   preferencias.getBoolean("pref_f_descarga", true);
        this.FACTURAS_ENVIAR =   preferencias.getBoolean("pref_f_enviar", true);

        this.ADICIONALES_EDITAR =   preferencias.getBoolean("pref_adicionales_editar", true);

        this.DOMICILIO_EDITAR =   preferencias.getBoolean("pref_domicilio_editar", true);

        this.ESTADOCUENTA_BUSQUEDA =   preferencias.getBoolean("pref_estadocuenta_busqueda", true);

        this.FACTURACION_EMITIR =  preferencias.getBoolean("pref_facturacion_emitir", true);
        this.FACTURACION_FMASIVA =  preferencias.getBoolean("pref_facturacion_fmasiva", true);

        // Reads the same "agragar" spelling the writer uses.
        this.PERFILES_AGREGAR =   preferencias.getBoolean("pref_perf_agragar", true);
        this.PERFILES_BORRAR =   preferencias.getBoolean("pref_perf_borrar", true);
        this.PERFILES_EDITAR =   preferencias.getBoolean("pref_perf_editar", true);
        this.PERFILES_LISTADO =   preferencias.getBoolean("pref_perf_listado", true);

        this.TARIFAS_LISTADO =   preferencias.getBoolean("pref_tarifas_listado", true);

        this.REPRESENTACION_EDITAR =   preferencias.getBoolean("pref_repre_editar", true);

        this.SERIES_AGREGAR =   preferencias.getBoolean("pref_series_agregar", true);
        this.SERIES_BORRAR =   preferencias.getBoolean("pref_series_borrar", true);
        this.SERIES_EDITAR =   preferencias.getBoolean("pref_series_editar", true);
        this.SERIES_LISTADO =   preferencias.getBoolean("pref_series_listado", true);

        this.SUCURSAL_AGREGAR =   preferencias.getBoolean("pref_suc_agregar", true);
        this.SUCURSAL_BORRAR =   preferencias.getBoolean("pref_suc_borrar", true);
        this.SUCURSAL_EDITAR =  preferencias.getBoolean("pref_suc_editar", true);
        this.SUCURSAL_ACTIVAR =  preferencias.getBoolean("pref_suc_activar", true);
        this.SUCURSAL_LISTADO =   preferencias.getBoolean("pref_suc_listado", true);

        this.USUARIOS_AGREGAR =   preferencias.getBoolean("pref_usuarios_agregar", true);
        this.USUARIOS_EDITAR =   preferencias.getBoolean("pref_usuarios_editar", true);
        this.USUARIOS_BORRAR =   preferencias.getBoolean("pref_usuarios_borrar", true);
        this.USUARIOS_PASSWORD =   preferencias.getBoolean("pref_usuarios_pass", true);
        this.USUARIOS_BLOQUEAR =   preferencias.getBoolean("pref_usuarios_bloquear", true);
        this.USUARIOS_ACTIVAR =   preferencias.getBoolean("pref_usuarios_activar", true);
        // Last key read. The set of keys read here must equal the set written in the long
        // constructor, or a saved flag would never be loaded.
        this.USUARIOS_LISTADO =   preferencias.getBoolean("pref_usuarios_listado", true);
    }

    //GET's
    public boolean isCONFIGURACION() {
        return CONFIGURACION;
    }

    /**
     * Each getter returns the value captured at construction and never rereads SharedPreferences.
     * Changes saved through another instance are not seen until a new Preferencias is created.
     */
    public boolean isCLIENTES_AGREGAR() {
        return CLIENTES_AGREGAR;
    }

    public boolean isCLIENTES_BORRAR() {
        return CLIENTES_BORRAR;
    }

    public boolean isCLIENTES_EDITAR() {
        return CLIENTES_EDITAR;
    }

    public boolean isCLIENTES_ACTIVAR() {
        return CLIENTES_ACTIVAR;
    }

    public boolean isCLIENTES_BUSQUEDA() {
        return CLIENTES_BUSQUEDA;
    }

    public boolean isCLIENTES_CMASIVA() {
        return CLIENTES_CMASIVA;
    }

    public boolean isPRODUCTOS_AGREGAR() {
        return PRODUCTOS_AGREGAR;
    }

    public boolean isPRODUCTOS_BORRAR() {
        return PRODUCTOS_BORRAR;
    }

    public boolean isPRODUCTOS_EDITAR() {
        return PRODUCTOS_EDITAR;
    }

    public boolean isPRODUCTOS_ACTIVAR() {
        return PRODUCTOS_ACTIVAR;
    }

    public boolean isPRODUCTOS_BUSQUEDA() {
        return PRODUCTOS_BUSQUEDA;
    }

    public boolean isPRODUCTOS_CMASIVA() {
        return PRODUCTOS_CMASIVA;
    }

    public boolean isCERTIFICADOS_AGREGAR() {
        return CERTIFICADOS_AGREGAR;
    }

    public boolean isCERTIFICADOS_BORRAR() {
        return CERTIFICADOS_BORRAR;
    }

    public boolean isCERTIFICADOS_LISTADO() {
        return CERTIFICADOS_LISTADO;
    }

    public boolean isCOMPLEMENTOS_EDICION() {
        return COMPLEMENTOS_EDICION;
    }

    public boolean isCOMPLEMENTOS_DEFINIR() {
        return COMPLEMENTOS_DEFINIR;
    }

    public boolean isCREDITO_COMPRAR() {
        return CREDITO_COMPRAR;
    }

    public boolean isCREDITO_LISTADO() {
        return CREDITO_LISTADO;
    }

    /**
     * A false value from these getters can come only from an earlier save through the long
     * constructor, because every read default and field initializer is true.
     */
    public boolean isFACTURAS_CANCELAR() {
        return FACTURAS_CANCELAR;
    }

    public boolean isFACTURAS_CONSULTA() {
        return FACTURAS_CONSULTA;
    }

    /**
     * Backed by the key "pref_f_estatus".
     */
    public boolean isFACTURAS_ESTATUSPAGADO() {
        return FACTURAS_ESTATUSPAGADO;
    }

    public boolean isFACTURAS_DESCARGA() {
        return FACTURAS_DESCARGA;
    }

    public boolean isFACTURAS_ENVIAR() {
        return FACTURAS_ENVIAR;
    }

    public boolean isADICIONALES_EDITAR() {
        return ADICIONALES_EDITAR;
    }

    public boolean isDOMICILIO_EDITAR() {
        return DOMICILIO_EDITAR;
    }

    public boolean isESTADOCUENTA_BUSQUEDA() {
        return ESTADOCUENTA_BUSQUEDA;
    }

    public boolean isFACTURACION_EMITIR() {
        return FACTURACION_EMITIR;
    }

    public boolean isFACTURACION_FMASIVA() {
        return FACTURACION_FMASIVA;
    }

    /**
     * Backed by the key spelled "pref_perf_agragar".
     */
    public boolean isPERFILES_AGREGAR() {
        return PERFILES_AGREGAR;
    }

    public boolean isPERFILES_BORRAR() {
        return PERFILES_BORRAR;
    }

    public boolean isPERFILES_EDITAR() {
        return PERFILES_EDITAR;
    }

    public boolean isPERFILES_LISTADO() {
        return PERFILES_LISTADO;
    }

    public boolean isTARIFAS_LISTADO() {
        return TARIFAS_LISTADO;
    }

    public boolean isREPRESENTACION_EDITAR() {
        return REPRESENTACION_EDITAR;
    }

    public boolean isSERIES_AGREGAR() {
        return SERIES_AGREGAR;
    }

    public boolean isSERIES_BORRAR() {
        return SERIES_BORRAR;
    }

    public boolean isSERIES_EDITAR() {
        return SERIES_EDITAR;
    }

    public boolean isSERIES_LISTADO() {
        return SERIES_LISTADO;
    }

    public boolean isSUCURSAL_AGREGAR() {
        return SUCURSAL_AGREGAR;
    }

    public boolean isSUCURSAL_BORRAR() {
        return SUCURSAL_BORRAR;
    }

    public boolean isSUCURSAL_EDITAR() {
        return SUCURSAL_EDITAR;
    }

    public boolean isSUCURSAL_ACTIVAR() {
        return SUCURSAL_ACTIVAR;
    }

    public boolean isSUCURSAL_LISTADO() {
        return SUCURSAL_LISTADO;
    }

    public boolean isUSUARIOS_AGREGAR() {
        return USUARIOS_AGREGAR;
    }

    public boolean isUSUARIOS_EDITAR() {
        return USUARIOS_EDITAR;
    }

    public boolean isUSUARIOS_BORRAR() {
        return USUARIOS_BORRAR;
    }

    /**
     * Backed by the key "pref_usuarios_pass", which the writing constructor sets.
     */
    public boolean isUSUARIOS_PASSWORD() {
        return USUARIOS_PASSWORD;
    }

    public boolean isUSUARIOS_BLOQUEAR() {
        return USUARIOS_BLOQUEAR;
    }

    public boolean isUSUARIOS_ACTIVAR() {
        return USUARIOS_ACTIVAR;
    }

    public boolean isUSUARIOS_LISTADO() {
        return USUARIOS_LISTADO;
    }

    /**
     * Returns the context passed to whichever constructor built this instance; removerPreferencias
     * uses the same object to reopen the file.
     */
    public Context get_context() {
        return _context;
    }
}
