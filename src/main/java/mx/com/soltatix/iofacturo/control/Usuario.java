/*
 * Caches the signed-in user's profile in a private SharedPreferences file named "usuario" and
 * exposes it through getters. The constructor reads every key into fields, with missing keys
 * giving "" for text and 0 for numbers. crearUsuario replaces the fields with the given values and
 * writes them in one commit, while setTOKEN and setPAQUETES each write their own key at once.
 * Dates are stored as text in a single pattern and parsed back when loading.
 */
package mx.com.soltatix.iofacturo.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mx.com.soltatix.iofacturo.MetaData.UsuarioMD;

public class Usuario extends UsuarioMD{
	private String IMAGEN_URI;
	private int IDUSUARIO;
	private int IDEMPRESA;
	private String NOMREUSUARIO;
	private int IDESTADOUSUARIO;
	private int IDPERFIL;
	private String TELFIJO_CLAVEINTERNACIONAL;
	private String TELFIJO_USUARIO;
	private String TELFIJO_EXT;
	private String TELMOVIL_CLAVEINTERNACIONAL;
	private String TELMOVIL_USUARIO;
	private String CORREO;
	private String COMENTARIOS;
	private String CONTRA;
	private String TOKEN;
	private String PAQUETES;
	private Date FECHA_RENOV_CONTRA;
	private Date FECHA_ULTIMO_ACCESO;
	private String NOMBRECOMPLETO;
	private int WIZARD;
	/**
	 * Kept so removerUsuario can reopen the same preferences file later.
	 */
	private Context _context;
	private SharedPreferences preferencias;
	
	public Usuario(Context contexto){
		_context = contexto;
		preferencias = contexto.getSharedPreferences("usuario", Context.MODE_PRIVATE);
		getUsuario();
	}
	
	/**
	 * Clears every key with a synchronous commit; the fields of this instance keep their values,
	 * and only a new instance sees the empty defaults.
	 */
	public void removerUsuario(){
		preferencias = _context.getSharedPreferences("usuario", Context.MODE_PRIVATE);
		preferencias.edit().clear().commit();
	}
	
	private void getUsuario(){
		// Same pattern crearUsuario uses when writing, so stored dates read back correctly; both
		// sides use the device's default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		this.IMAGEN_URI = preferencias.getString("usuario_imagen", "");
		this.IDUSUARIO = preferencias.getInt("usuario_id", 0);
		this.IDEMPRESA = preferencias.getInt("usuario_idempresa", 0);
		this.NOMREUSUARIO = preferencias.getString("usuario_nombre_usuario", "");
		this.IDESTADOUSUARIO = preferencias.getInt("usuario_idestado", 0);
		this.IDPERFIL = preferencias.getInt("usuario_idperfil", 0);
		this.TELFIJO_CLAVEINTERNACIONAL = preferencias.getString("usuario_tf_clv", "");
		this.TELFIJO_USUARIO = preferencias.getString("usuario_tf", "");
		this.TELFIJO_EXT = preferencias.getString("usuario_tf_ext", "");
		this.TELMOVIL_CLAVEINTERNACIONAL = preferencias.getString("usuario_tm_clv", "");
		this.TELMOVIL_USUARIO = preferencias.getString("usuario_tm", "");
		this.CORREO = preferencias.getString("usuario_correo", "");
		this.COMENTARIOS= preferencias.getString("usuario_comentarios", "");
		this.CONTRA= preferencias.getString("usuario_contra", "");
		// The TOKEN and PAKS keys are written only by setTOKEN and setPAQUETES, not by
		// crearUsuario, so they survive a crearUsuario call unchanged.
		this.TOKEN = preferencias.getString("TOKEN", "");
		this.PAQUETES = preferencias.getString("PAKS", "");
	
		String tmpDate= preferencias.getString("usuario_fecha_renov", "");
		// An empty string means the key was never stored, and the current time is used so
		// FECHA_RENOV_CONTRA is never null; text that does not match the pattern gets the same
		// fallback after its stack trace is printed.
		if(tmpDate.equals("")) FECHA_RENOV_CONTRA=new Date();
		else{ 
			try {
				FECHA_RENOV_CONTRA= dateFormat.parse(tmpDate);
			} catch (ParseException e) {
				FECHA_RENOV_CONTRA= new Date();
				e.printStackTrace();
			}
		}		
		
		// Same rule as the renewal date: missing or unparseable text becomes the current time.
		tmpDate= preferencias.getString("usuario_ultimo_acceso", "");
		if(tmpDate.equals("")) FECHA_ULTIMO_ACCESO=new Date();
		else{ 
			try {
				FECHA_ULTIMO_ACCESO= dateFormat.parse(tmpDate);
			} catch (ParseException e) {
				FECHA_ULTIMO_ACCESO= new Date();
				e.printStackTrace();
			}
		}
		
		this.NOMBRECOMPLETO= preferencias.getString("usuario_nombre_completo", "");
		this.WIZARD = preferencias.getInt("usuario_wizard", 0);

	}

	/**
	 * Sets every field from the arguments and persists all of them except IMAGEN_URI, which stays
	 * in memory only. The context argument replaces the one given to the constructor. Both dates
	 * must be non-null, because format is called on them.
	 */
	public void crearUsuario(String iMAGEN_URI, int iDUSUARIO, int iDEMPRESA,
			String nOMREUSUARIO, int iDESTADOUSUARIO, int iDPERFIL,
			String tELFIJO_CLAVEINTERNACIONAL, String tELFIJO_USUARIO,
			String tELFIJO_EXT, String tELMOVIL_CLAVEINTERNACIONAL,
			String tELMOVIL_USUARIO, String cORREO, String cOMENTARIOS,
			String cONTRA, Date fECHA_RENOV_CONTRA, Date fECHA_ULTIMO_ACCESO,
			String nOMBRECOMPLETO,int wIZARD, Context contexto) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		this.IMAGEN_URI = iMAGEN_URI;
		this.IDUSUARIO = iDUSUARIO;
		this.IDEMPRESA = iDEMPRESA;
		this.NOMREUSUARIO = nOMREUSUARIO;
		this.IDESTADOUSUARIO = iDESTADOUSUARIO;
		this.IDPERFIL = iDPERFIL;
		this.TELFIJO_CLAVEINTERNACIONAL = tELFIJO_CLAVEINTERNACIONAL;
		this.TELFIJO_USUARIO = tELFIJO_USUARIO;
		this.TELFIJO_EXT = tELFIJO_EXT;
		this.TELMOVIL_CLAVEINTERNACIONAL = tELMOVIL_CLAVEINTERNACIONAL;
		this.TELMOVIL_USUARIO = tELMOVIL_USUARIO;
		this.CORREO = cORREO;
		this.COMENTARIOS = cOMENTARIOS;
		this.CONTRA = cONTRA;
		this.FECHA_RENOV_CONTRA = fECHA_RENOV_CONTRA;
		this.FECHA_ULTIMO_ACCESO = fECHA_ULTIMO_ACCESO;
		this.NOMBRECOMPLETO = nOMBRECOMPLETO;
		this.WIZARD = wIZARD;
		_context = contexto;
		preferencias = contexto.getSharedPreferences("usuario", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putInt("usuario_id", this.IDUSUARIO);
		editor.putInt("usuario_idempresa", this.IDEMPRESA);
		editor.putString("usuario_nombre_usuario", this.NOMREUSUARIO);
		editor.putInt("usuario_idestado", this.IDESTADOUSUARIO);
		editor.putInt("usuario_idperfil", this.IDPERFIL);
		editor.putString("usuario_tf_clv", this.TELFIJO_CLAVEINTERNACIONAL);
		editor.putString("usuario_tf", this.TELFIJO_USUARIO);
		editor.putString("usuario_tf_ext", this.TELFIJO_EXT);
		editor.putString("usuario_tm_clv", this.TELMOVIL_CLAVEINTERNACIONAL);
		editor.putString("usuario_tm", this.TELMOVIL_USUARIO);
		editor.putString("usuario_correo", this.CORREO);
		editor.putString("usuario_comentarios", this.COMENTARIOS);
		editor.putString("usuario_contra", this.CONTRA);
		// The pattern has no milliseconds, so a date read back by a later instance can differ from
		// the one passed in by less than a second.
		editor.putString("usuario_fecha_renov", dateFormat.format(this.FECHA_RENOV_CONTRA));
		editor.putString("usuario_ultimo_acceso", dateFormat.format(this.FECHA_ULTIMO_ACCESO));
		editor.putString("usuario_nombre_completo", this.NOMBRECOMPLETO);
		
		
		editor.putInt("usuario_wizard", this.WIZARD);
		// One commit writes all the keys together, synchronously.
		editor.commit();
	}	
	

	
	
	
	
	public String getPAQUETES() {
		return PAQUETES;
	}

	public void setPAQUETES(String pAQUETES) {
		// The value is committed to disk before the field changes, and commit blocks until it is
		// stored.
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putString("PAKS", pAQUETES);
		editor.commit();
		PAQUETES = pAQUETES;
		
		
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String tOKEN) {
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putString("TOKEN", tOKEN);
		editor.commit();
		
		TOKEN = tOKEN;
	}

	public String getIMAGEN_URI() {
		return IMAGEN_URI;
	}

	/**
	 * Changes only the in-memory value; nothing is written to preferences, so a new instance does
	 * not see it.
	 */
	public void setIMAGEN_URI(String iMAGEN_URI) {
		IMAGEN_URI = iMAGEN_URI;
	}

	public int getIDUSUARIO() {
		return IDUSUARIO;
	}

	public int getIDEMPRESA() {
		return IDEMPRESA;
	}

	public String getNOMREUSUARIO() {
		return NOMREUSUARIO;
	}

	public int getIDESTADOUSUARIO() {
		return IDESTADOUSUARIO;
	}

	public int getIDPERFIL() {
		return IDPERFIL;
	}

	public String getTELFIJO_CLAVEINTERNACIONAL() {
		return TELFIJO_CLAVEINTERNACIONAL;
	}

	public String getTELFIJO_USUARIO() {
		return TELFIJO_USUARIO;
	}

	public String getTELFIJO_EXT() {
		return TELFIJO_EXT;
	}

	public String getTELMOVIL_CLAVEINTERNACIONAL() {
		return TELMOVIL_CLAVEINTERNACIONAL;
	}

	public String getTELMOVIL_USUARIO() {
		return TELMOVIL_USUARIO;
	}

	public String getCORREO() {
		return CORREO;
	}

	public String getCOMENTARIOS() {
		return COMENTARIOS;
	}

	public String getCONTRA() {
		return CONTRA;
	}

	public Date getFECHA_RENOV_CONTRA() {
		return FECHA_RENOV_CONTRA;
	}

	public Date getFECHA_ULTIMO_ACCESO() {
		return FECHA_ULTIMO_ACCESO;
	}

	public String getNOMBRECOMPLETO() {
		return NOMBRECOMPLETO;
	}

	public int getWIZARD() {
		return WIZARD;
	}
	
	
}
