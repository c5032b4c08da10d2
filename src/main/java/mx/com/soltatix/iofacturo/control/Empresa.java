/*
 * Mirrors one company record (fiscal identity, contact phones and address) between these fields
 * and the private SharedPreferences file "empresa", each field under a key equal to its name. The
 * constructor loads every field through getEmpresa, and setters change only memory. save writes
 * all fields back and sets the stored debeSincronizar flag to true. crearEmpresa assigns and
 * writes everything from its arguments without touching that flag. The flag is read back through
 * sincronzar and cleared by unSync, and the same file also holds the keys written by
 * DatosAdicionales.
 */
package mx.com.soltatix.iofacturo.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mx.com.soltatix.iofacturo.MetaData.EmpresaMD;

public class Empresa extends EmpresaMD {

    /**
     * Cache of the stored key debeSincronizar. Only getEmpresa and sincronzar assign it; save and
     * unSync change the stored value without updating this field.
     */
    private boolean debeSincronizar;
    /**
     * complementoRi, empresaIntegradora, empresaPreferente, facturacionAutomatica, gratuidad,
     * ofreceFCF and terminosCondiciones are kept as int and stored with putInt. Each defaults to 0
     * when its key is absent, so a gratuidad never saved reads back as 0.
     */
    private int complementoRi;
    private String correoElectronicoContacto;
    private int empresaIntegradora;
    private int empresaPreferente;
    private int facturacionAutomatica;
    /**
     * Both dates are stored as text in the pattern yyyy-MM-dd'T'HH:mm:ss, which carries no time
     * zone, so they are formatted and parsed in the device default zone.
     */
    private Date fechaRegistro;
    private Date fechaUltimaModificacion;
    private int gratuidad;
    /**
     * Id fields also default to 0, so a stored 0 and a missing key read back the same.
     */
    private int idEmpresa;
    private int idEstadoEmpresa;
    private int idGiroEmpresa;
    private int idPromotor;
    private int idRegimenFiscal;
    /**
     * String fields default to an empty string when their key is absent.
     */
    private String nombreComercial;
    private String nombreContacto;
    private String nombreRazonSocial;
    private int ofreceFCF;
    private String rfcEmpresa;
    private String telFijoClaveInternacional;
    private String telFijoContacto;
    private String telFijoExt;
    private String telMovilClaveInternacional;
    private String telMovilContacto;
    private int terminosCondiciones;
    private String calle;
    private String codigoPostal;
    private String colonia;
    private String delegacionMunicipio;
    private int idEstadoRepublica;
    private String localidad;
    private String numExterior;
    private String numInterior;
    private String pais;
    private String referencia;
    /**
     * Context used to open the preferences file; crearEmpresa replaces it with its own argument.
     */
    private Context _context;
    /**
     * Handle on the "empresa" file used by getEmpresa, save, unSync and sincronzar; it must be set
     * before any of them runs.
     */
    private SharedPreferences preferencias;


    public Empresa(Context contexto){
        _context = contexto;
        preferencias = _context.getSharedPreferences("empresa", Context.MODE_PRIVATE);

        // Runs only after preferencias is opened on the line above, because every read in
        // getEmpresa goes through that handle and would throw on null.
        getEmpresa();
    }

    /**
     * Clears every key in "empresa", including the header, footer and flag keys of
     * DatosAdicionales, and commits at once. The fields keep their values, so a later save writes
     * the whole record back.
     */
    public void removerEmpresa(){
        preferencias = _context.getSharedPreferences("empresa", Context.MODE_PRIVATE);
        preferencias.edit().clear().commit();
    }

    private void getEmpresa(){
        // A new formatter per call. save and crearEmpresa use the same pattern, and they must keep
        // matching it or stored dates stop parsing here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // The key here is debeSincronizar, while DatosAdicionales uses debeSincronizarDatos, so
        // the two flags never affect each other.
        debeSincronizar = preferencias.getBoolean("debeSincronizar", false);
        complementoRi = preferencias.getInt("complementoRi", 0);
        correoElectronicoContacto = preferencias.getString("correoElectronicoContacto", "");
        empresaIntegradora = preferencias.getInt("empresaIntegradora", 0);
        empresaPreferente = preferencias.getInt("empresaPreferente", 0);
        facturacionAutomatica = preferencias.getInt("facturacionAutomatica", 0);
        String tmpDate = preferencias.getString("fechaRegistro", "");
        // An absent date reads as the empty default and falls back to the current time instead of
        // null. That keeps save and crearEmpresa able to format it later.
        if (tmpDate.equals("")){
            fechaRegistro = new Date();
        }else{
            try {
                fechaRegistro = dateFormat.parse(tmpDate);
            } catch (ParseException e) {
                fechaRegistro = new Date();
                e.printStackTrace();
            }
        }
        // Same fallback rules as fechaRegistro: missing or unreadable text becomes the load time.
        tmpDate = preferencias.getString("fechaUltimaModificacion", "");
        if (tmpDate.equals("")){
            fechaUltimaModificacion = new Date();
        }else{
            try {
                fechaUltimaModificacion = dateFormat.parse(tmpDate);
            } catch (ParseException e) {
                fechaUltimaModificacion = new Date();
                e.printStackTrace();
            }
        }

        gratuidad = preferencias.getInt("gratuidad", 0);
        idEmpresa = preferencias.getInt("idEmpresa", 0);
        idEstadoEmpresa = preferencias.getInt("idEstadoEmpresa", 0);
        idGiroEmpresa = preferencias.getInt("idGiroEmpresa", 0);
        idPromotor = preferencias.getInt("idPromotor", 0);
        idRegimenFiscal = preferencias.getInt("idRegimenFiscal", 0);
        nombreComercial = preferencias.getString("nombreComercial", "");
        nombreContacto = preferencias.getString("nombreContacto", "");
        nombreRazonSocial = preferencias.getString("nombreRazonSocial", "");
        ofreceFCF = preferencias.getInt("ofreceFCF", 0);
        rfcEmpresa = preferencias.getString("rfcEmpresa", "");
        telFijoClaveInternacional = preferencias.getString("telFijoClaveInternacional", "");
        telFijoContacto = preferencias.getString("telFijoContacto", "");
        telFijoExt = preferencias.getString("telFijoExt", "");
        telMovilClaveInternacional = preferencias.getString("telMovilClaveInternacional", "");
        telMovilContacto = preferencias.getString("telMovilContacto", "");
        terminosCondiciones = preferencias.getInt("terminosCondiciones", 0);
        calle = preferencias.getString("calle","");
        codigoPostal = preferencias.getString("codigoPostal", "");
        colonia = preferencias.getString("colonia", "");
        delegacionMunicipio = preferencias.getString("delegacionMunicipio", "");
        idEstadoRepublica = preferencias.getInt("idEstadoRepublica", 0);
        localidad = preferencias.getString("localidad", "");
        numExterior = preferencias.getString("numExterior", "");
        numInterior = preferencias.getString("numInterior", "");
        pais = preferencias.getString("pais", "");
        referencia = preferencias.getString("referencia", "");
    }
    /**
     * Assigns every field from the arguments and writes the same keys as save, in one commit. It
     * does not write debeSincronizar, so the stored flag keeps whatever value it had. Both dates
     * must be non-null, because formatting a null Date throws before anything is committed.
     */
    public void crearEmpresa(int complementoRi, String correoElectronicoContacto, int empresaIntegradora,
                      int empresaPreferente, int facturacionAutomatica, Date fechaRegistro,
                      Date fechaUltimaModificacion, int gratuidad, int idEmpresa,
                      int idEstadoEmpresa, int idGiroEmpresa, int idPromotor,
                      int idRegimenFiscal, String nombreComercial, String nombreContacto, String nombreRazonSocial,
                      int ofreceFCF, String rfcEmpresa, String telFijoClaveInternacional, String telFijoContacto, String telFijoExt,
                      String telMovilClaveInternacional, String telMovilContacto, int terminosCondiciones, String calle,
                      String codigoPostal, String colonia, String delegacionMunicipio, int idEstadoRepublica, String localidad,
                      String numExterior, String numInterior, String pais, String referencia, Context _context) {

        // The pattern must stay identical to the one getEmpresa parses with.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        this.complementoRi = complementoRi;
        this.correoElectronicoContacto = correoElectronicoContacto;
        this.empresaIntegradora = empresaIntegradora;
        this.empresaPreferente = empresaPreferente;
        this.facturacionAutomatica = facturacionAutomatica;
        this.fechaRegistro = fechaRegistro;
        this.fechaUltimaModificacion = fechaUltimaModificacion;
        this.gratuidad = gratuidad;
        this.idEmpresa = idEmpresa;
        this.idEstadoEmpresa = idEstadoEmpresa;
        this.idGiroEmpresa = idGiroEmpresa;
        this.idPromotor = idPromotor;
        this.idRegimenFiscal = idRegimenFiscal;
        this.nombreComercial = nombreComercial;
        this.nombreContacto = nombreContacto;
        this.nombreRazonSocial = nombreRazonSocial;
        this.ofreceFCF = ofreceFCF;
        this.rfcEmpresa = rfcEmpresa;
        this.telFijoClaveInternacional = telFijoClaveInternacional;
        this.telFijoContacto = telFijoContacto;
        this.telFijoExt = telFijoExt;
        this.telMovilClaveInternacional = telMovilClaveInternacional;
        this.telMovilContacto = telMovilContacto;
        this.terminosCondiciones = terminosCondiciones;
        this.calle = calle;
        this.codigoPostal = codigoPostal;
        this.colonia = colonia;
        this.delegacionMunicipio = delegacionMunicipio;
        this.idEstadoRepublica = idEstadoRepublica;
        this.localidad = localidad;
        this.numExterior = numExterior;
        this.numInterior = numInterior;
        this.pais = pais;
        this.referencia = referencia;

        // The passed context replaces the one from the constructor, and preferencias is reopened
        // from it, so later save, unSync, sincronzar and removerEmpresa work through this context.
        this._context = _context;
        preferencias = _context.getSharedPreferences("empresa", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferencias.edit();

        editor.putInt("complementoRi", complementoRi);
        editor.putString("correoElectronicoContacto", correoElectronicoContacto);
        editor.putInt("empresaIntegradora", empresaIntegradora);
        editor.putInt("empresaPreferente", empresaPreferente);
        editor.putInt("facturacionAutomatica", facturacionAutomatica);
        // HH is the 24-hour field, so nine in the evening is written as 21 in the hour part and
        // parses back to the same hour.
        editor.putString("fechaRegistro", dateFormat.format(fechaRegistro));
        editor.putString("fechaUltimaModificacion", dateFormat.format(fechaUltimaModificacion));
        editor.putInt("gratuidad", gratuidad);
        editor.putInt("idEmpresa", idEmpresa);
        editor.putInt("idEstadoEmpresa", idEstadoEmpresa);
        editor.putInt("idGiroEmpresa", idGiroEmpresa);
        editor.putInt("idPromotor", idPromotor);
        editor.putInt("idRegimenFiscal", idRegimenFiscal);
        // putString with a null value removes the key, so a null string argument is read back by
        // getEmpresa as an empty string.
        editor.putString("nombreComercial", nombreComercial);
        editor.putString("nombreContacto", nombreContacto);
        editor.putString("nombreRazonSocial", nombreRazonSocial);
        editor.putInt("ofreceFCF", ofreceFCF);
        editor.putString("rfcEmpresa", rfcEmpresa);
        editor.putString("telFijoClaveInternacional", telFijoClaveInternacional);
        editor.putString("telFijoContacto", telFijoContacto);
        editor.putString("telFijoExt", telFijoExt);
        editor.putString("telMovilClaveInternacional", telMovilClaveInternacional);
        editor.putString("telMovilContacto", telMovilContacto);
        editor.putInt("terminosCondiciones", terminosCondiciones);
        editor.putString("calle", calle);
        editor.putString("codigoPostal", codigoPostal);
        editor.putString("colonia", colonia);
        editor.putString("delegacionMunicipio", delegacionMunicipio);
        editor.putInt("idEstadoRepublica", idEstadoRepublica);
        editor.putString("localidad", localidad);
        editor.putString("numExterior", numExterior);
        editor.putString("numInterior", numInterior);
        editor.putString("pais", pais);
        editor.putString("referencia", referencia);
        // commit writes all these puts together and synchronously, so an Empresa constructed right
        // after this call loads the new values.
        editor.commit();

    }

    /**
     * Returns the flag as it is currently stored, so changes made by save and unSync are seen.
     */
    public boolean sincronzar(){
        // Reads false when the key is absent, for example after removerEmpresa cleared the file or
        // before any save.
        debeSincronizar = preferencias.getBoolean("debeSincronizar", false);
        return debeSincronizar;
    }

    /**
     * Getters return the cached fields, loaded at construction or changed by setters or
     * crearEmpresa. They never re-read storage, so a save made through another instance is not
     * seen here.
     */
    public int getComplementoRi() {
        return complementoRi;
    }

    public String getCorreoElectronicoContacto() {
        return correoElectronicoContacto;
    }

    public int getEmpresaIntegradora() {
        return empresaIntegradora;
    }

    public int getEmpresaPreferente() {
        return empresaPreferente;
    }

    public int getFacturacionAutomatica() {
        return facturacionAutomatica;
    }

    /**
     * May hold the load time instead of a stored date when the stored text was missing or did not
     * parse.
     */
    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    /**
     * Same substitution as fechaRegistro when the stored text is missing or unreadable.
     */
    public Date getFechaUltimaModificacion() {
        return fechaUltimaModificacion;
    }

    public int getGratuidad() {
        return gratuidad;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public int getIdEstadoEmpresa() {
        return idEstadoEmpresa;
    }

    public int getIdGiroEmpresa() {
        return idGiroEmpresa;
    }

    public int getIdPromotor() {
        return idPromotor;
    }

    public int getIdRegimenFiscal() {
        return idRegimenFiscal;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public String getNombreContacto() {
        return nombreContacto;
    }

    public String getNombreRazonSocial() {
        return nombreRazonSocial;
    }

    public int getOfreceFCF() {
        return ofreceFCF;
    }

    public String getRfcEmpresa() {
        return rfcEmpresa;
    }

    public String getTelFijoClaveInternacional() {
        return telFijoClaveInternacional;
    }

    public String getTelFijoContacto() {
        return telFijoContacto;
    }

    public String getTelFijoExt() {
        return telFijoExt;
    }

    public String getTelMovilClaveInternacional() {
        return telMovilClaveInternacional;
    }

    public String getTelMovilContacto() {
        return telMovilContacto;
    }

    public int getTerminosCondiciones() {
        return terminosCondiciones;
    }

    public String getCalle() {
        return calle;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public String getColonia() {
        return colonia;
    }

    public String getDelegacionMunicipio() {
        return delegacionMunicipio;
    }

    public int getIdEstadoRepublica() {
        return idEstadoRepublica;
    }

    public String getLocalidad() {
        return localidad;
    }

    public String getNumExterior() {
        return numExterior;
    }

    public String getNumInterior() {
        return numInterior;
    }

    public String getPais() {
        return pais;
    }

    public String getReferencia() {
        return referencia;
    }

    /**
     * Setters change only memory; nothing reaches the file, and the sync flag is not raised, until
     * save is called.
     */
    public void setComplementoRi(int complementoRi) {
        this.complementoRi = complementoRi;
    }

    public void setCorreoElectronicoContacto(String correoElectronicoContacto) {
        this.correoElectronicoContacto = correoElectronicoContacto;
    }

    public void setEmpresaIntegradora(int empresaIntegradora) {
        this.empresaIntegradora = empresaIntegradora;
    }

    public void setEmpresaPreferente(int empresaPreferente) {
        this.empresaPreferente = empresaPreferente;
    }

    public void setFacturacionAutomatica(int facturacionAutomatica) {
        this.facturacionAutomatica = facturacionAutomatica;
    }

    /**
     * A null date set here makes the next save throw when it formats the value.
     */
    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    /**
     * Same rule as setFechaRegistro: save formats this date, so it must not be null.
     */
    public void setFechaUltimaModificacion(Date fechaUltimaModificacion) {
        this.fechaUltimaModificacion = fechaUltimaModificacion;
    }

    public void setGratuidad(int gratuidad) {
        this.gratuidad = gratuidad;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdEstadoEmpresa(int idEstadoEmpresa) {
        this.idEstadoEmpresa = idEstadoEmpresa;
    }

    public void setIdGiroEmpresa(int idGiroEmpresa) {
        this.idGiroEmpresa = idGiroEmpresa;
    }

    public void setIdPromotor(int idPromotor) {
        this.idPromotor = idPromotor;
    }

    public void setIdRegimenFiscal(int idRegimenFiscal) {
        this.idRegimenFiscal = idRegimenFiscal;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    public void setNombreContacto(String nombreContacto) {
        this.nombreContacto = nombreContacto;
    }

    public void setNombreRazonSocial(String nombreRazonSocial) {
        this.nombreRazonSocial = nombreRazonSocial;
    }

    public void setOfreceFCF(int ofreceFCF) {
        this.ofreceFCF = ofreceFCF;
    }

    public void setRfcEmpresa(String rfcEmpresa) {
        this.rfcEmpresa = rfcEmpresa;
    }

    public void setTelFijoClaveInternacional(String telFijoClaveInternacional) {
        this.telFijoClaveInternacional = telFijoClaveInternacional;
    }

    public void setTelFijoContacto(String telFijoContacto) {
        this.telFijoContacto = telFijoContacto;
    }

    public void setTelFijoExt(String telFijoExt) {
        this.telFijoExt = telFijoExt;
    }

    public void setTelMovilClaveInternacional(String telMovilClaveInternacional) {
        this.telMovilClaveInternacional = telMovilClaveInternacional;
    }

    public void setTelMovilContacto(String telMovilContacto) {
        this.telMovilContacto = telMovilContacto;
    }

    public void setTerminosCondiciones(int terminosCondiciones) {
        this.terminosCondiciones = terminosCondiciones;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public void setDelegacionMunicipio(String delegacionMunicipio) {
        this.delegacionMunicipio = delegacionMunicipio;
    }

    public void setIdEstadoRepublica(int idEstadoRepublica) {
        this.idEstadoRepublica = idEstadoRepublica;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public void setNumExterior(String numExterior) {
        this.numExterior = numExterior;
    }

    public void setNumInterior(String numInterior) {
        this.numInterior = numInterior;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    /**
     * Clears only the stored flag. The in-memory debeSincronizar field is refreshed the next time
     * sincronzar() is called.
     */
    public void unSync() {
        // Goes through the handle from the constructor or the last crearEmpresa and leaves every
        // other key untouched.
        SharedPreferences.Editor editor = preferencias.edit();

        editor.putBoolean("debeSincronizar", false);
        editor.commit();
    }

    /**
     * Writes every field plus debeSincronizar true, marking the record as changed. The
     * debeSincronizar field itself is not updated, so the flag must be read through sincronzar.
     * Unlike crearEmpresa, it keeps the current context and handle.
     */
    public void save() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SharedPreferences.Editor editor = preferencias.edit();
        // The flag is put in the same editor as the data, so the one commit at the end stores it
        // together with the fields.
        editor.putBoolean("debeSincronizar", true);
        editor.putInt("complementoRi", complementoRi);
        editor.putString("correoElectronicoContacto", correoElectronicoContacto);
        editor.putInt("empresaIntegradora", empresaIntegradora);
        editor.putInt("empresaPreferente", empresaPreferente);
        editor.putInt("facturacionAutomatica", facturacionAutomatica);
        // Both dates must be non-null here. getEmpresa guarantees that after loading, but
        // setFechaRegistro and setFechaUltimaModificacion accept null.
        editor.putString("fechaRegistro", dateFormat.format(fechaRegistro));
        editor.putString("fechaUltimaModificacion", dateFormat.format(fechaUltimaModificacion));
        editor.putInt("gratuidad", gratuidad);
        editor.putInt("idEmpresa", idEmpresa);
        editor.putInt("idEstadoEmpresa", idEstadoEmpresa);
        editor.putInt("idGiroEmpresa", idGiroEmpresa);
        editor.putInt("idPromotor", idPromotor);
        editor.putInt("idRegimenFiscal", idRegimenFiscal);
        // A null string field removes its key on commit, so it reloads as an empty string rather
        // than null.
        editor.putString("nombreComercial", nombreComercial);
        editor.putString("nombreContacto", nombreContacto);
        editor.putString("nombreRazonSocial", nombreRazonSocial);
        editor.putInt("ofreceFCF", ofreceFCF);
        editor.putString("rfcEmpresa", rfcEmpresa);
        editor.putString("telFijoClaveInternacional", telFijoClaveInternacional);
        editor.putString("telFijoContacto", telFijoContacto);
        editor.putString("telFijoExt", telFijoExt);
        editor.putString("telMovilClaveInternacional", telMovilClaveInternacional);
        editor.putString("telMovilContacto", telMovilContacto);
        editor.putInt("terminosCondiciones", terminosCondiciones);
        editor.putString("calle", calle);
        editor.putString("codigoPostal", codigoPostal);
        editor.putString("colonia", colonia);
        editor.putString("delegacionMunicipio", delegacionMunicipio);
        editor.putInt("idEstadoRepublica", idEstadoRepublica);
        editor.putString("localidad", localidad);
        editor.putString("numExterior", numExterior);
        editor.putString("numInterior", numInterior);
        editor.putString("pais", pais);
        editor.putString("referencia", referencia);
        // All puts of this editor are applied by this single synchronous commit, so a new Empresa
        // built afterwards loads them.
        editor.commit();
    }
}
