/*
 * Opens the app's SQLite file ioFacturo1.db through SQLiteOpenHelper and, when the file is first
 * created, builds every table from the DB_Statements strings, then seeds default rows into the
 * configuration tables. SQLiteOpenHelper calls onCreate only when the file has no schema yet and
 * wraps it in one transaction. A failing statement therefore rolls back the whole creation, and
 * onCreate runs again on the next open.
 */
package mx.com.soltatix.iofacturo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file to choose between
	 * onCreate and onUpgrade.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "ioFacturo1.db";
	/**
	 * Static, so it holds the Context from the most recent constructor call and is shared by every
	 * instance.
	 */
	public static Context contexto;

	
	public DataBaseHelper(Context contex) {
		super(contex, DATABASE_NAME, null, DATABASE_VERSION);
		contexto = contex;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_Statements.CREATE_TABLE_LOGOTIPOS);
		db.execSQL(DB_Statements.CREATE_TABLE_PRODUCTOS);
		db.execSQL(DB_Statements.CREATE_TABLE_CONCEPTOS);
		db.execSQL(DB_Statements.CREATE_TABLE_CLIENTES);
		db.execSQL(DB_Statements.CREATE_TABLE_DOMICILIO);
		db.execSQL(DB_Statements.CREATE_TABLE_SERIES);
		db.execSQL(DB_Statements.CREATE_TABLE_REPIMPRESA);
		db.execSQL(DB_Statements.CREATE_TABLE_CERTIFICADOS);
		db.execSQL(DB_Statements.CREATE_TABLE_SUCURSAL);
		db.execSQL(DB_Statements.CREATE_TABLE_DONATARIAS);
		db.execSQL(DB_Statements.CREATE_TABLE_IMPLOCAL);
		db.execSQL(DB_Statements.CREATE_TABLE_RETENCIONES_LOCALES);
		db.execSQL(DB_Statements.CREATE_TABLE_TRASLADOS_LOCALES);
		db.execSQL(DB_Statements.CREATE_TABLE_TRASLADOS_CONCEPTO);
		db.execSQL(DB_Statements.CREATE_TABLE_RETENCIONES_CONCEPTO);
		db.execSQL(DB_Statements.CREATE_TABLE_LEYENDASFISCALES);
		db.execSQL(DB_Statements.CREATE_TABLE_LEYENDAS);
        db.execSQL(DB_Statements.CREATE_TABLE_NOTARIOS);
        db.execSQL(DB_Statements.CREATE_TABLE_TEMPORALES);
		db.execSQL(DB_Statements.CREATE_TABLE_PLANTILLAS);
        db.execSQL(DB_Statements.CREATE_TABLE_COTIZACIONES);
		db.execSQL(DB_Statements.CREATE_TABLE_COMPROBANTES);

		// Must follow the CREATE statements because it inserts into those tables; it runs in the
		// same transaction, so seed rows and schema commit together.
		llenaDefault(db);

	}
	
	// Inserts the initial default rows for the configuration tables
	private void llenaDefault(SQLiteDatabase db){
		ContentValues cv;
		// A fresh ContentValues per row keeps the previous table's keys out of the next insert,
		// where an unknown column would make that insert fail.
		cv = new ContentValues();
		// Columns left unset, including all the GENERAL ones, stay NULL; in the new table this row
		// gets _id 1.
		cv.put("repIdLogo", -1);
		cv.put("repDigCalc", 6);
		cv.put("repDigRi", 0);
		cv.put("repEstilo", 0);
		db.insert("T_RepImpresa", null, cv);
		
		cv = new ContentValues();
		cv.put("version", "1.1");
		cv.put("autorizacion", "");
		cv.put("fecha", "");
		cv.put("leyenda", "");
		db.insert("T_Donatarias", null, cv);
		
		cv = new ContentValues();
		cv.put("retenciones", "");
		cv.put("traslados", "");
		db.insert("T_ImpLocal", null, cv);
		
		cv = new ContentValues();
		cv.put("id_local", 1);
		cv.put("importe", "");
		cv.put("impuesto", "");
		cv.put("tasa", "");
		db.insert("T_RetencionesLocales", null, cv);
		
		cv = new ContentValues();
		cv.put("id_local", 1);
		cv.put("importe", "");
		cv.put("impuesto", "");
		cv.put("tasa", "");
		db.insert("T_TrasladosLocales", null, cv);
		
		cv = new ContentValues();
		cv.put("version", "1.0");
		db.insert("T_Leyendas", null, cv);
		
		cv = new ContentValues();
		cv.put("id_leyenda", 1);
		cv.put("dispo", "");
		cv.put("norma", "");
		cv.put("texto", "");
		db.insert("T_Leyenda", null, cv);

        // notaria and numero are INTEGER columns, and an empty string cannot convert to a number,
        // so SQLite stores '' there as TEXT.
        cv = new ContentValues();
        cv.put("numero", "");
        cv.put("fecha", "");
        cv.put("monto", "");
        cv.put("subtotal", "");
        cv.put("iva", "");
        cv.put("curp", "");
        cv.put("notaria", "");
        cv.put("entidad", "");
        cv.put("ads", "");
        db.insert("T_Notarios", null, cv);
		
	}


	/**
	 * Empty, so after a higher DATABASE_VERSION existing files keep their old tables and seed
	 * rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
