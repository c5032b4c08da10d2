/*
 * Stores a client in table T_Cliente. Its rfc and nombre come from the inherited Receptor type. It
 * also holds contact data (contact name, landline with clave and extension, mobile with clave,
 * email), a domicilio id, an account number, a payment method code and the shared sync fields.
 * getContentValues turns the object into a row, and setDataByCursor and the Cursor constructor
 * fill it from the cursor's first row. getObjets builds one new Cliente per row from the current
 * position to the end and appends each to the caller's list. Column names must match exactly
 * between the writer and both readers, or a value would be written under one name and looked up
 * under another.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Cliente extends Receptor implements DB_Object, DB_MetaData {

	private static final long serialVersionUID = 8409474680883911019L;
	
	/**
	 * id, operacion and IdRemoto start at -1; a Cliente keeps its remote id only as an int, stored
	 * in column _id_remoto.
	 */
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	private int IdRemoto = -1;
	
	/**
	 * idDomicilio is a plain int that defaults to 0 when never set.
	 */
	private int idDomicilio; 
	private String nombreCont;
	private String telFijo;
	private String telFijoClave;
	private String telFijoExt;
	private String telMovil;
	private String telMovilClave;
	private String correo;
	private String numCuenta;
	/**
	 * metodoPago is an int code stored and read back as given, with no range check here.
	 */
	private int metodoPago;

	public Cliente(){
	}
	
	/**
	 * Fills the object from the cursor's first row through setDataByCursor.
	 */
	public Cliente(Cursor cursor){
		setDataByCursor(cursor);
	}

	/**
	 * Sets only the contact and payment fields; rfc, nombre, idDomicilio and the sync fields keep
	 * their defaults until set separately.
	 */
	public Cliente(String nombreCont,
			String telFijo, String telFijoClave, String telFijoExt, String telMovil,
			String telMovilClave, String correo, String numCuenta,int metodoPago) {
	
		this.nombreCont = nombreCont;
		this.telFijo = telFijo;
		this.telFijoClave = telFijoClave;
		this.telFijoExt = telFijoExt;
		this.telMovil = telMovil;
		this.telMovilClave = telMovilClave;
		this.correo = correo;
		this.numCuenta = numCuenta;
		this.metodoPago = metodoPago;
	}

	public int getIdDomicilio() {
		return idDomicilio;
	}

	public void setIdDomicilio(int idDomicilio) {
		this.idDomicilio = idDomicilio;
	}

	public String getNombreCont() {
		return nombreCont;
	}

	public void setNombreCont(String nombreCont) {
		this.nombreCont = nombreCont;
	}

	public String getTelFijo() {
		return telFijo;
	}

	public void setTelFijo(String telFijo) {
		this.telFijo = telFijo;
	}

	public String getTelFijoClave() {
		return telFijoClave;
	}

	public void setTelFijoClave(String telFijoClave) {
		this.telFijoClave = telFijoClave;
	}

	public String getTelFijoExt() {
		return telFijoExt;
	}

	public void setTelFijoExt(String telFijoExt) {
		this.telFijoExt = telFijoExt;
	}

	public String getTelMovil() {
		return telMovil;
	}

	public void setTelMovil(String telMovil) {
		this.telMovil = telMovil;
	}

	public String getTelMovilClave() {
		return telMovilClave;
	}

	public void setTelMovilClave(String telMovilClave) {
		this.telMovilClave = telMovilClave;
	}

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	public String getNumCuenta() {
		return numCuenta;
	}

	public void setNumCuenta(String numCuenta) {
		this.numCuenta = numCuenta;
	}

	public int getMetodoPago() {
		return metodoPago;
	}

	public void setMetodoPago(int metodoPago) {
		this.metodoPago = metodoPago;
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

	@Override
	public void setId(int id) {
		this.id = id;		
	}

	@Override
	public void setSincronizar(boolean sinc) {
		this.sincronizar = sinc;		
	}

	@Override
	public void setOperacion(int op) {
		this.operacion = op;		
	}

	@Override
	public void setIdRemoto(int id) {
		this.IdRemoto = id;		
	}

	@Override
	public boolean getActivo() {
		return this.activo;
	}

	@Override
	public void setActivo(boolean activo) {
		this.activo = activo;
		
	}

	@Override
	public ContentValues getContentValues() {
		// Every field is written, so an object never saved or loaded carries _id -1 and _id_remoto
		// -1 in these values.
		ContentValues cv = new ContentValues();
		cv.put("_id", getId());
		// Flags go out as 1 or 0 and are read back as true only for 1.
		cv.put("_sincronizar", (getSincronizar()?1:0));
		cv.put("_operacion", getOperacion());
		cv.put("_activo", (getActivo()?1:0));
		cv.put("_id_remoto", getIdRemoto());
		// rfc and nombre are read through the inherited Receptor getters.
		cv.put("rfc", getRfc());
		cv.put("nombre", getNombre());
		// These column names (nombeCont, telFjo, telFijoclave) are spelled the same in both
		// readers below; renaming one means changing all three places and the table.
		cv.put("nombeCont", getNombreCont());
		cv.put("telFjo", getTelFijo());
		cv.put("telFijoclave", getTelFijoClave());
		cv.put("telFijoExt", getTelFijoExt());
		cv.put("telMovil", getTelMovil());
		cv.put("telMovilClave", getTelMovilClave());
		cv.put("correo", getCorreo());
		cv.put("idDomicilio", getIdDomicilio());
		cv.put("numCta", getNumCuenta());
		cv.put("metodoPago", getMetodoPago());
		return cv;
	}

	@Override
	public void setDataByCursor(Cursor cursor) {
		// Reads row 0 whatever the cursor's current position is.
		cursor.moveToFirst();
		setId(cursor.getInt(cursor.getColumnIndex("_id")));
		setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
		setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
		setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
		// Unlike Certificado, the remote id here is read as an int from _id_remoto.
		setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
		
		setRfc(cursor.getString(cursor.getColumnIndex("rfc")));
		setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
		setNombreCont(cursor.getString(cursor.getColumnIndex("nombeCont")));
		setTelFijo(cursor.getString(cursor.getColumnIndex("telFjo")));
		setTelFijoClave(cursor.getString(cursor.getColumnIndex("telFijoclave")));
		setTelFijoExt(cursor.getString(cursor.getColumnIndex("telFijoExt")));
		setTelMovil(cursor.getString(cursor.getColumnIndex("telMovil")));
		setTelMovilClave(cursor.getString(cursor.getColumnIndex("telMovilClave")));
		setCorreo(cursor.getString(cursor.getColumnIndex("correo")));
		setIdDomicilio(cursor.getInt(cursor.getColumnIndex("idDomicilio")));
		setNumCuenta(cursor.getString(cursor.getColumnIndex("numCta")));
		setMetodoPago(cursor.getInt(cursor.getColumnIndex("metodoPago")));
	}

	@Override
	public String getTableName() {
		return "T_Cliente";
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		return new Cliente(cursor);
	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursor) {
		
		// The row under the cursor is read before the first move, so the caller must have placed
		// the cursor on a valid row; each row after it adds one more Cliente to lista.
		do{
			Cliente cliente = new Cliente();
			cliente.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			cliente.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
			cliente.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
			cliente.setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
			cliente.setIdRemoto(cursor.getInt(cursor.getColumnIndex("_id_remoto")));
			cliente.setRfc(cursor.getString(cursor.getColumnIndex("rfc")));
			cliente.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
			cliente.setNombreCont(cursor.getString(cursor.getColumnIndex("nombeCont")));
			cliente.setTelFijo(cursor.getString(cursor.getColumnIndex("telFjo")));
			cliente.setTelFijoClave(cursor.getString(cursor.getColumnIndex("telFijoclave")));
			cliente.setTelFijoExt(cursor.getString(cursor.getColumnIndex("telFijoExt")));
			cliente.setTelMovil(cursor.getString(cursor.getColumnIndex("telMovil")));
			cliente.setTelMovilClave(cursor.getString(cursor.getColumnIndex("telMovilClave")));
			cliente.setCorreo(cursor.getString(cursor.getColumnIndex("correo")));
			cliente.setIdDomicilio(cursor.getInt(cursor.getColumnIndex("idDomicilio")));
			cliente.setNumCuenta(cursor.getString(cursor.getColumnIndex("numCta")));
			cliente.setMetodoPago(cursor.getInt(cursor.getColumnIndex("metodoPago")));
			lista.add(cliente);
		}while (cursor.moveToNext());
		
	}

	@Override
	public String getIdRemoto(int tipo) {
		// Returns null for every tipo, because a Cliente keeps no text remote id.
		return null;
	}

	/**
	 * Ignores its argument, so a Cliente's text remote id stays unset.
	 */
	@Override
	public void setIdRemoto(String id) {
	}

}
