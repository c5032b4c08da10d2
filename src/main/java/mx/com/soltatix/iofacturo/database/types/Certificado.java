/*
 * Maps a certificate record (number, validity start and end text, and a matriz flag) to and from
 * rows of table T_Certificado, along with the shared sync fields id, sincronizar, operacion,
 * activo and the remote ids. getContentValues builds the row for writing. setDataByCursor and the
 * Cursor constructor load the cursor's first row, while getObjets walks the cursor from its
 * current row and appends one new Certificado per row to the caller's list. Flags go to the table
 * as 1/0 and come back true only when the stored value is 1.
 */
package mx.com.soltatix.iofacturo.database.types;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;

public class Certificado implements DB_Object, DB_MetaData {
	private static final long serialVersionUID = 8477595470309817779L;

	/**
	 * id, operacion and IdRemoto start at -1 and stay there until a constructor, a setter or a
	 * cursor read sets them.
	 */
	private int id = -1;
	private boolean sincronizar = false;
	private int operacion = -1;
	private boolean activo = false;
	/**
	 * IdRemoto2 is the text remote id and the one written to and read from column _id_remoto2; the
	 * int IdRemoto is not put into the values by getContentValues.
	 */
	private String IdRemoto2;
	private int IdRemoto = -1;
	private String num;
	private String iniVig;
	private String finVig;
	private boolean matriz;

	public Certificado(){
	}

	/**
	 * idCert goes into the int IdRemoto, not IdRemoto2, so it does not reach the _id_remoto2
	 * column; activo and matriz keep their false defaults.
	 */
	public Certificado(int id, boolean sincronizar, int operacion,
			int idCert, String num, String iniVig,
			String finVig) {

		this.id = id;
		this.sincronizar = sincronizar;
		this.operacion = operacion;
		this.IdRemoto = idCert;
		this.num = num;
		this.iniVig = iniVig;
		this.finVig = finVig;
	}

	/**
	 * Fills the object from the cursor's first row, because setDataByCursor moves there before
	 * reading.
	 */
	public Certificado(Cursor cursor){
		setDataByCursor(cursor);
	}


	public Certificado(String num, String iniVig,
			String finVig) {
		
		this.num = num;
		this.iniVig = iniVig;
		this.finVig = finVig;
	}

	
	
	public boolean isMatriz() {
		return matriz;
	}

	public void setMatriz(boolean matriz) {
		this.matriz = matriz;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getIniVig() {
		return iniVig;
	}

	public void setIniVig(String iniVig) {
		this.iniVig = iniVig;
	}

	public String getFinVig() {
		return finVig;
	}

	public void setFinVig(String finVig) {
		this.finVig = finVig;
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
		ContentValues cv = new ContentValues();
		cv.put("_id", getId());
		cv.put("_sincronizar", (getSincronizar()?1:0));
		cv.put("_operacion", getOperacion());
		cv.put("_activo", (getActivo()?1:0));
		// getIdRemoto(1) returns IdRemoto2 whatever the argument, so the text id is what fills
		// _id_remoto2.
		cv.put("_id_remoto2",getIdRemoto(1));
		cv.put("certNum",getNum());
		cv.put("certIniVig" , getIniVig());
		cv.put("certFinVig" , getFinVig());
		// matriz is put as a Boolean, while the other flags are put as explicit 1/0 ints; both
		// readers below read it back as an int compared with 1.
		cv.put("matriz" , isMatriz());
		return cv;
	}

	@Override
	public void setDataByCursor(Cursor cursor) {
		// Moving to the first row means this reads row 0 whatever position the caller left the
		// cursor at.
		cursor.moveToFirst();
		this.id = cursor.getInt(cursor.getColumnIndex("_id"));
		// Any stored value other than 1, for example 0 or 2, gives false.
		this.sincronizar = (cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
		this.operacion = cursor.getInt(cursor.getColumnIndex("_operacion"));
		this.activo = (cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
		this.IdRemoto2 = cursor.getString(cursor.getColumnIndex("_id_remoto2"));
		this.num = cursor.getString(cursor.getColumnIndex("certNum"));
		this.iniVig = cursor.getString(cursor.getColumnIndex("certIniVig"));
		this.finVig = cursor.getString(cursor.getColumnIndex("certFinVig"));
		this.setMatriz(cursor.getInt(cursor.getColumnIndex("matriz"))==1);

	}

	@Override
	public String getTableName() {
		return "T_Certificado";
	}

	@Override
	public DB_Object getInstance(Cursor cursor) {
		return new Certificado(cursor);
	}

	@Override
	public void getObjets(List<DB_Object> lista, Cursor cursor) {

		// The do-while reads the current row before moving, so the caller must already have put
		// the cursor on a valid row; each row from there to the end becomes one Certificado added
		// to lista.
		do{
			Certificado certificado = new Certificado();
			certificado.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			certificado.setSincronizar(cursor.getInt(cursor.getColumnIndex("_sincronizar")) == 1);
			certificado.setOperacion(cursor.getInt(cursor.getColumnIndex("_operacion")));
			certificado.setActivo(cursor.getInt(cursor.getColumnIndex("_activo")) == 1);
			// This is the String overload, so the value lands in IdRemoto2, matching what
			// setDataByCursor reads.
			certificado.setIdRemoto(cursor.getString(cursor.getColumnIndex("_id_remoto2")));
			certificado.setNum(cursor.getString(cursor.getColumnIndex("certNum")));
			certificado.setIniVig(cursor.getString(cursor.getColumnIndex("certIniVig")));
			certificado.setFinVig(cursor.getString(cursor.getColumnIndex("certFinVig")));
			certificado.setMatriz(cursor.getInt(cursor.getColumnIndex("matriz"))==1);
			lista.add(certificado);
		}while (cursor.moveToNext());
	}

	@Override
	public String getIdRemoto(int tipo) {
		return this.IdRemoto2;
	}

	@Override
	public void setIdRemoto(String id) {
		this.IdRemoto2 = id;

	}
}
