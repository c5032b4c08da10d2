/*
 * Holds the SQLite CREATE TABLE statements for the app's local database as string constants. Each
 * is built by joining a table name, the shared GENERAL prefix and that table's own columns. The
 * strings are only assembled here; DataBaseHelper.onCreate passes them to execSQL in its own
 * order. No statement declares a foreign key, so columns such as idDomicilio or sucIdDom relate
 * rows only through the values callers store.
 */
package mx.com.soltatix.iofacturo.database;

/**
 * Every operand of every concatenation below is a constant, so Java folds each statement into a
 * single compile-time string and nothing here needs an instance.
 */
public class DB_Statements implements DB_MetaData {
	/**
	 * Opens the column list and ends with a comma, so every statement using it must add at least
	 * one column of its own and close with ')'; for T_Series this yields 'CREATE TABLE
	 * T_Series(_id INTEGER PRIMARY KEY AUTOINCREMENT,_sincronizar INTEGER,...,_id_remoto
	 * INTEGER,seriesSerie TEXT,seriesFolio TEXT)'. AUTOINCREMENT makes SQLite hand out rising _id
	 * values that are not reused after deletes, and _id_remoto2 is TEXT while _id_remoto is
	 * INTEGER.
	 */
	private static final String GENERAL = "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "_sincronizar INTEGER,"
			+ "_operacion INTEGER,"
			+ "_visibility INTEGER,"
			+ "_activo INTEGER,"
			+ "_id_remoto2 TEXT,"
			+ "_id_remoto INTEGER,";
	
	//////////////////////////////////////////////SENTENCIA PRINCIPALES
	public static final String CREATE_TABLE_CLIENTES="CREATE TABLE T_Cliente"
            + GENERAL
            + "rfc TEXT,"
            + "nombre TEXT,"
            + "nombeCont TEXT,"
            + "telFjo TEXT,"
            + "telFijoclave TEXT,"
            + "telFijoExt TEXT,"
            + "telMovil TEXT,"
            + "telMovilClave TEXT,"
            + "correo TEXT,"
            + "idDomicilio INTEGER,"
            + "numCta INTEGER,"
            + "metodoPago TEXT"
            + ")";
	
	/**
	 * T_Cliente.idDomicilio and T_Sucursal.sucIdDom are plain INTEGER columns, so the schema does
	 * not check that a T_Domicilio row with that _id exists.
	 */
	public static final String CREATE_TABLE_DOMICILIO="CREATE TABLE T_Domicilio"
            + GENERAL
            + "domCalle TEXT,"
            + "domNumExt TEXT,"
            + "domNumInt TEXT,"
            + "domColonia TEXT,"
            + "domRef TEXT,"
            + "domLoc TEXT,"
            + "domDel TEXT,"
            + "domCP TEXT,"
            + "domEstado TEXT,"
            + "domPais TEXT"
            + ")";

    /**
     * Creates T_Concepto, the table with cantidad and ctaPredial, not T_Producto; amounts such as
     * v_unitario and importe are TEXT and keep the exact strings callers write.
     */
    public static final String CREATE_TABLE_PRODUCTOS="CREATE TABLE T_Concepto"
            + GENERAL
            + "cantidad TEXT,"
            + "unidad TEXT,"
            + "clave TEXT,"
            + "descripcion TEXT,"
            + "v_unitario TEXT,"
            + "importe TEXT,"
            + "descuento TEXT,"
            + "ctaPredial TEXT"
            + ")";

    /**
     * Creates T_Producto, which has no cantidad but adds impuesto and fronterizo; code that goes
     * by table name must pair it with this constant, not CREATE_TABLE_PRODUCTOS.
     */
    public static final String CREATE_TABLE_CONCEPTOS="CREATE TABLE T_Producto"
            + GENERAL
            + "unidad TEXT,"
            + "clave TEXT,"
            + "descripcion TEXT,"
            + "v_unitario TEXT,"
            + "importe TEXT,"
            + "descuento TEXT,"
            + "impuesto TEXT,"
            + "fronterizo TEXT"
            + ")";
	
	/**
	 * T_Comprobantes, T_Plantillas, T_Cotizaciones and T_Temporales share most columns but not
	 * all: only T_Cotizaciones and T_Temporales have xml, T_Plantillas lacks correo and moneda,
	 * T_Comprobantes lacks serie, and only T_Comprobantes has io_estado, uuid, url, cadena and
	 * enviado. Copying a row between them therefore needs a column list per table.
	 */
	public static final String CREATE_TABLE_COMPROBANTES="CREATE TABLE T_Comprobantes"
            + GENERAL
            + "certificado TEXT,"
            + "correo TEXT,"
            + "rfc TEXT,"
            + "fecha TEXT,"
            + "total TEXT,"
            + "tipo TEXT,"
            + "io_estado TEXT,"
            + "llave TEXT,"
            + "uuid TEXT,"
            + "url TEXT,"
            + "cadena TEXT,"
            + "enviado INTEGER,"
            + "id_sucursal INTEGER,"
            + "moneda INTEGER,"
            + "json TEXT"
            + ")";
	
	/**
	 * seriesFolio is TEXT, so an ORDER BY on it compares strings and puts '10' before '9'.
	 */
	public static final String CREATE_TABLE_SERIES="CREATE TABLE T_Series"
            + GENERAL
            + "seriesSerie TEXT,"
            + "seriesFolio TEXT"
            + ")";

	public static final String CREATE_TABLE_PLANTILLAS="CREATE TABLE T_Plantillas"
            + GENERAL
            + "certificado TEXT,"
            + "nombre TEXT,"
            + "rfc TEXT,"
            + "fecha TEXT,"
            + "total TEXT,"
            + "tipo TEXT,"
            + "id_sucursal INTEGER,"
            + "llave TEXT,"
            + "serie INTEGER,"
            + "json TEXT"
            + ")";

    public static final String CREATE_TABLE_COTIZACIONES="CREATE TABLE T_Cotizaciones"
            + GENERAL
            + "certificado TEXT,"
            + "numero INTEGER,"
            + "nombre TEXT,"
            + "correo TEXT,"
            + "rfc TEXT,"
            + "fecha TEXT,"
            + "total TEXT,"
            + "tipo TEXT,"
            + "id_sucursal INTEGER,"
            + "moneda INTEGER,"
            + "llave TEXT,"
            + "xml TEXT,"
            + "serie INTEGER,"
            + "json TEXT"
            + ")";
	
	public static final String CREATE_TABLE_TEMPORALES="CREATE TABLE T_Temporales"
            + GENERAL

            + "certificado TEXT,"
            + "correo TEXT,"
            + "rfc TEXT,"
            + "fecha TEXT,"
            + "total TEXT,"
            + "tipo TEXT,"
            + "id_sucursal INTEGER,"
            + "llave TEXT,"
            + "xml TEXT,"
            + "moneda INTEGER,"
            + "serie INTEGER,"
            + "json TEXT"
            + ")";

    /**
     * numero and notaria are INTEGER while the money columns are TEXT; DataBaseHelper seeds every
     * one of them with an empty string.
     */
    public static final String CREATE_TABLE_NOTARIOS="CREATE TABLE T_Notarios"
            + GENERAL

            + "numero INTEGER,"
            + "fecha TEXT,"
            + "monto TEXT,"
            + "subtotal TEXT,"
            + "iva TEXT,"
            + "curp TEXT,"
            + "notaria INTEGER,"
            + "entidad TEXT,"
            + "ads TEXT"
            + ")";

    /**
     * This makes T_Leyenda with id_leyenda, dispo, norma and texto, while
     * CREATE_TABLE_LEYENDASFISCALES makes T_Leyendas with only version; the two table names differ
     * by one letter, so queries must spell them exactly.
     */
    public static final String CREATE_TABLE_LEYENDAS="CREATE TABLE T_Leyenda"
            + GENERAL

            + "id_leyenda INTEGER,"
            + "dispo TEXT,"
            + "norma TEXT,"
            + "texto TEXT"
            + ")";
	
	
	/**
	 * repDigCalc and repDigRi are TEXT, so the integers the seed row writes (6 and 0) come back as
	 * the strings '6' and '0'.
	 */
	public static final String CREATE_TABLE_REPIMPRESA="CREATE TABLE T_RepImpresa"
            + GENERAL

            + "repIdLogo INTEGER,"
            + "repDigCalc TEXT,"
            + "repDigRi TEXT,"
            + "repEstilo INTEGER"
            + ")";

    /**
     * certIniVig and certFinVig are TEXT, so comparing them in SQL is a string comparison and
     * orders correctly only if every value uses the same fixed-width format.
     */
    public static final String CREATE_TABLE_CERTIFICADOS="CREATE TABLE T_Certificado"
            + GENERAL

            + "matriz INTEGER,"
            + "certNum TEXT,"
            + "certIniVig TEXT,"
            + "certFinVig TEXT"
            + ")";

    public static final String CREATE_TABLE_IMPLOCAL="CREATE TABLE T_ImpLocal"
            + GENERAL

            + "retenciones TEXT,"
            + "traslados TEXT"
            + ")";

    public static final String CREATE_TABLE_LEYENDASFISCALES="CREATE TABLE T_Leyendas"
            + GENERAL

            + "version TEXT"
            + ")";

    /**
     * sucNumCert, sucIdDom and sucIdRep have no REFERENCES clause, so the schema enforces no link
     * from them to any other table's _id.
     */
    public static final String CREATE_TABLE_SUCURSAL="CREATE TABLE T_Sucursal"
            + GENERAL

            + "sucClave TEXT,"
            + "sucNombre TEXT,"
            + "sucNumCert INTEGER,"
            + "sucIdDom INTEGER,"
            + "sucIdRep INTEGER,"
            + "sucInd INTEGER"
            + ")";
	

	public static final String CREATE_TABLE_LOGOTIPOS="CREATE TABLE T_EmpresaLogotipo"
            + GENERAL
            + "matriz INTEGER,"
            + "IdEmpresa TEXT,"
            + "Uri TEXT,"
            + "Uri2 TEXT,"
            + "Nombre TEXT,"
            + "Extension TEXT "
            + ")";
	

	public static final String CREATE_TABLE_DONATARIAS="CREATE TABLE T_Donatarias"
            + GENERAL
            + "version TEXT,"
            + "autorizacion TEXT,"
            + "fecha TEXT,"
            + "leyenda TEXT"
            + ")";
	

	/**
	 * T_Traslados_C, T_Retenciones_C, T_Traslados_P and T_Retenciones_P have identical columns
	 * (importe, tasa, impuesto, all TEXT); only the table name separates their rows.
	 */
	public static final String CREATE_TABLE_TRASLADOS_CONCEPTO="CREATE TABLE T_Traslados_C"
            + GENERAL
            + "importe TEXT,"
            + "tasa TEXT,"
            + "impuesto TEXT"
            + ")";

    public static final String CREATE_TABLE_RETENCIONES_CONCEPTO="CREATE TABLE T_Retenciones_C"
            + GENERAL
            + "importe TEXT,"
            + "tasa TEXT,"
            + "impuesto TEXT"
            + ")";


    public static final String CREATE_TABLE_TRASLADOS_PRODUCTO="CREATE TABLE T_Traslados_P"
            + GENERAL
            + "importe TEXT,"
            + "tasa TEXT,"
            + "impuesto TEXT"
            + ")";

    public static final String CREATE_TABLE_RETENCIONES_PRODUCTO="CREATE TABLE T_Retenciones_P"
            + GENERAL
            + "importe TEXT,"
            + "tasa TEXT,"
            + "impuesto TEXT"
            + ")";

    /**
     * T_TrasladosLocales and T_RetencionesLocales add id_local to those same three columns, and
     * the seed row in each gets id_local 1.
     */
    public static final String CREATE_TABLE_TRASLADOS_LOCALES="CREATE TABLE T_TrasladosLocales"
            + GENERAL
            + "id_local INTEGER,"
            + "importe TEXT,"
            + "tasa TEXT,"
            + "impuesto TEXT"
            + ")";

    public static final String CREATE_TABLE_RETENCIONES_LOCALES="CREATE TABLE T_RetencionesLocales"
            + GENERAL
            + "id_local INTEGER,"
            + "importe TEXT,"
            + "tasa TEXT,"
            + "impuesto TEXT"
            + ")";
	
	
}
