/*
 * Shared names for the local SQLite schema: table names, column names, integer flags and sync
 * operation codes, kept as constants so DB_Handler, which implements this interface, can build its
 * SQL from them unqualified. The generic columns at the top appear on every table DB_Handler
 * touches. create stamps _sincronizar with TRUE and _operacion with POST, upDate stamps PUT, and
 * markForDeletion stamps DELETE and hides the row with _visibility 0, so readSync later finds each
 * pending change by flag and operation code. The read methods filter on _visibility, _activo and
 * matriz, and they find records either by the local _id or by one of the two remote ids.
 */
package mx.com.soltatix.iofacturo.database;

/**
 * As interface fields these are compile-time constants, so their strings end up directly in the
 * SQL text that DB_Handler concatenates; a changed value must still match the columns of the
 * database the handler opens.
 */
public interface DB_MetaData {

    //Genericos de todas las tablas
    public static final String ID = "_id";
    /**
     * Numeric remote id, written straight into the SQL text by existeRemoto, upDateRemoto and
     * readRemoto. delete treats -1 as never synced and removes the row outright: getIdRemoto() ==
     * -1 leads to deleteObject, while 42 leads to markForDeletion so the server can be told as
     * well.
     */
    public static final String ID_REMOTO = "_id_remoto";
    /**
     * Text form of the remote id, always passed as a bound ? argument rather than concatenated.
     * delete2 removes the row outright when getIdRemoto(1) is null or empty, and otherwise marks
     * it for deletion.
     */
    public static final String ID_REMOTO2 = "_id_remoto2";
    /**
     * Pending-sync flag, stored as the TRUE or FALSE integers below. readSync selects rows with
     * _sincronizar=1. saveNOSYNC and upDateNOSYNC never set it, so their rows stay out of that
     * query unless the object's own values already carry it.
     */
    public static final String SINCRONIZAR = "_sincronizar";
    /**
     * Holds one of the operation codes PUT, POST or DELETE. readSync appends the code as a number,
     * so readSync(list, POST) filters on _sincronizar=1 AND _operacion=2.
     */
    public static final String OPERACION = "_operacion";
    /**
     * Rows with 1 are listed by readAll, readActivo, readTipo and readLastID. markForDeletion sets
     * 0, so a row awaiting its server delete vanishes from those lists but is still matched by
     * readSync.
     */
    public static final String VISIBILITY = "_visibility";
    /**
     * create sets this to 1 alongside the visibility flag. readActivo needs both _visibility=1 and
     * _activo=1, whereas readAll checks visibility only.
     */
    public static final String ACTIVO = "_activo";
    /**
     * readMatriz loads the first row with matriz=1 from whatever table the object names.
     * LOGOTIPOS_MATRIZ uses the same column name, so the same call works on the logo table.
     */
    public static final String CERTIFICADOS_MATRIZ = "matriz";

    //Constantes de las tablas
    public static final String TABLE_CERTIFICADOS = "T_Certificado";
    public static final String TABLE_CLIENTES = "T_Cliente";
    public static final String TABLE_COMPROBANTES = "T_Comprobantes";
    public static final String TABLE_CONCEPTOS = "T_Concepto";
    public static final String TABLE_COTIZACIONES = "T_Cotizaciones";
    public static final String TABLE_DOMICILIO = "T_Domicilio";
    public static final String TABLE_DONATARIAS = "T_Donatarias";
    public static final String TABLE_IMPLOCAL = "T_ImpLocal";
    public static final String TABLE_LEYENDA = "T_Leyenda";
    public static final String TABLE_LEYENDASFISCALES = "T_Leyendas";
    public static final String TABLE_LOGOTIPOS = "T_EmpresaLogotipo";
    public static final String TABLE_NOTARIOS = "T_Notarios";
    public static final String TABLE_PLANTILLAS = "T_Plantillas";
    public static final String TABLE_PRODUCTOS = "T_Producto";
    public static final String TABLE_REPIMPRESA = "T_RepImpresa";
    public static final String TABLE_RETENCIONES_CONCEPTO = "T_Retenciones_C";
    public static final String TABLE_RETENCIONES_LOCALES = "T_RetencionesLocales";
    public static final String TABLE_RETENCIONES_PRODUCTO = "T_Retenciones_P";
    public static final String TABLE_SERIES = "T_Series";
    public static final String TABLE_SUCURSAL = "T_Sucursal";
    public static final String TABLE_TEMPORALES = "T_Temporales";
    public static final String TABLE_TRASLADOS_CONCEPTO = "T_Traslados_C";
    public static final String TABLE_TRASLADOS_LOCALES = "T_TrasladosLocales";
    public static final String TABLE_TRASLADOS_PRODUCTO = "T_Traslados_P";

    //CERTIFICADOS
    public static final String CERTIFICADOS_NUMERO = "certNum";
    public static final String CERTIFICADOS_INICIO_VIGENCIA = "certIniVig";
    public static final String CERTIFICADOS_FIN_VIGENCIA = "certFinVig";

    //CLIENTES
    public static final String CLIENTE_ID_DOMICILIO = "idDomicilio";
    public static final String CLIENTE_METODOPAGO = "metodoPago";
    public static final String CLIENTE_NOMBRE = "nombre";
    public static final String CLIENTE_TELMOVIL = "telMovil";
    public static final String CLIENTE_TELMOVIL_CLAVE = "telMovilClave";
    public static final String CLIENTE_TELFIJO = "telFjo";
    public static final String CLIENTE_TELFIJO_CLAVE = "telFijoclave";
    public static final String CLIENTE_TELFIJO_EXTENCION = "telFijoExt";
    public static final String CLIENTE_NUM_CTA = "numCta";
    public static final String CLIENTE_CORREO = "correo";
    public static final String CLIENTE_NOMBRECONTACTO = "nombeCont";
    public static final String CLIENTE_RFC = "rfc";

    //COMPROBANTES
    public static final String COMPROBANTES_CADENA = "cadena";
    public static final String COMPROBANTES_CERTIFICADO = "certificado";
    public static final String COMPROBANTES_COND_DE_PAGO = "condDePago";
    public static final String COMPROBANTES_CORREO = "correo";
    public static final String COMPROBANTES_DESCUENTO = "descuento";
    public static final String COMPROBANTES_ENVIADO = "enviado";
    public static final String COMPROBANTES_FECHA = "fecha";
    public static final String COMPROBANTES_FOLIO_FISCAL_ORIG = "folioFiscalOrig";
    public static final String COMPROBANTES_FECHA_FOLIO_FISCAL_ORIG = "fechaFolioFiscalOrig";
    public static final String COMPROBANTES_MONTO_FOLIO_FISCAL_ORIG = "montoFolioFiscalOrig";
    public static final String COMPROBANTES_SERIE_FOLIO_FISCAL_ORIG = "serieFolioFiscalOrig";
    public static final String COMPROBANTES_FOLIO = "folio";
    public static final String COMPROBANTES_FORMA_PAGO = "formaPago";
    public static final String COMPROBANTES_IOESTADO = "io_estado";
    public static final String COMPROBANTES_ID_SUCURSAL = "id_sucursal";
    public static final String COMPROBANTES_LLAVE = "llave";
    public static final String COMPROBANTES_LUGAR_EXPEDICION = "lugarExpedecion";
    public static final String COMPROBANTES_METODO_PAGO = "metoPago";
    public static final String COMPROBANTES_MONEDA = "moneda";
    public static final String COMPROBANTES_MOTIVO_DESCUENTO = "motivoDescuento";
    /**
     * readTipo filters with the literal plantilla column, which is this value, so the two must
     * stay equal.
     */
    public static final String COMPROBANTES_NOMBRE_PANTILLA = "plantilla";
    public static final String COMPROBANTES_NO_CERTIFICADO = "noCertificado";
    public static final String COMPROBANTES_NUM_CTA_PAGO = "numCtaPago";
    public static final String COMPROBANTES_SELLO = "sello";
    public static final String COMPROBANTES_SERIE = "serie";
    public static final String COMPROBANTES_SUBTOTAL = "subtotal";
    public static final String COMPROBANTES_TIPO_CAMBIO = "tipoCambio";
    public static final String COMPROBANTES_TIPO_COMPROBANTE = "tipoComprobante";
    public static final String COMPROBANTES_TOTAL = "total";
    public static final String COMPROBANTES_VERSION = "version";
    public static final String COMPROBANTES_ID_EMISOR = "idEmisor";
    public static final String COMPROBANTES_ID_RECEPTOR = "idReceptor";
    /**
     * Three constants here map to the same tipo column, as do both io_estado constants above, so
     * they address one stored value rather than separate fields.
     */
    public static final String COMPROBANTES_TIPO_IOCOMPROBANTE = "tipo";
    public static final String COMPROBANTES_IO_ESTADO = "io_estado";
    public static final String COMPROBANTES_IO_TIPO = "tipo";
    public static final String COMPROBANTES_IO_COMPROBANTES = "tipo";
    public static final String COMPROBANTES_UUID = "uuid";
    public static final String COMPROBANTES_JSON = "json";
    public static final String COMPROBANTES_URL = "url";
    public static final String COMPROBANTES_XML = "xml";

    //COTIZACIONES
    public static final String COTIZACIONES_NUMERO = "numero";

    //DOMICILIO
    public static final String DOMICILIO_CALLE = "domCalle";
    public static final String DOMICILIO_DELEGACION = "domDel";
    public static final String DOMICILIO_ESTADO = "domEstado";
    public static final String DOMICILIO_CODIGOPOSTAL = "domCP";
    public static final String DOMICILIO_COLONIA = "domColonia";
    public static final String DOMICILIO_LOCALIDAD = "domLoc";
    public static final String DOMICILIO_NUM_EX = "domNumExt";
    public static final String DOMICILIO_NUM_INT = "domNumInt";
    public static final String DOMICILIO_PAIS = "domPais";
    public static final String DOMICILIO_REFERENCIA = "domRef";

    //DONATARIAS
    public static final String DONATARIAS_AUTORIZACION = "autorizacion";
    public static final String DONATARIAS_FECHA = "fecha";
    public static final String DONATARIAS_VERSION = "version";
    public static final String DONATARIAS_LEYENDA = "leyenda";

    //IMPLOCAL
    public static final String IMPLOCAL_ID_LOCAL = "id_local";
    public static final String IMPLOCAL_TRASLADOS = "traslados";
    public static final String IMPLOCAL_RETENCIONES = "retenciones";

    //LEYENDAS
    public static final String LEYENDA_ID_FISCAL = "id_leyenda";

    //LEYENDAS FISCALES
    public static final String LEYENDASFISCALES_VERSION = "version";
    public static final String LEYENDA_TEXTO = "texto";
    public static final String LEYENDA_DISPOSICION = "dispo";
    public static final String LEYENDA_NORMA = "norma";

    //LOGOTIPOS
    public static final String LOGOTIPOS_Extension = "Extension";
    public static final String LOGOTIPOS_IdEmpresa = "IdEmpresa";
    public static final String LOGOTIPOS_Nombre = "Nombre";
    public static final String LOGOTIPOS_Uri = "Uri";
    public static final String LOGOTIPOS_Uri2 = "Uri2";
    public static final String LOGOTIPOS_MATRIZ = "matriz";

    //NOTARIOS
    public static final String NOTARIOS_ADSCRIPCION = "ads";
    public static final String NOTARIOS_CURP = "curp";
    public static final String NOTARIOS_ENTIDAD = "entidad";
    public static final String NOTARIOS_FECHA_INSTRUMENTO = "fecha";
    public static final String NOTARIOS_IVA = "iva";
    public static final String NOTARIOS_MONTO = "monto";
    public static final String NOTARIOS_NUM_INSTRUMENTO = "numero";
    public static final String NOTARIOS_NOTARIA = "notaria";
    public static final String NOTARIOS_SUBTOTAL = "subtotal";

    //PLANTILLAS
    public static final String PLANTILLAS_NOMBRE = "nombre";

    //PRODUCTO
    public static final String PRODUCTOS_CANTIDAD = "cantidad";
    public static final String PRODUCTOS_CLAVE = "clave";
    public static final String PRODUCTOS_CUENTA_PREDIAL = "ctaPredial";
    public static final String PRODUCTOS_DESCRIPCION = "descripcion";
    public static final String PRODUCTOS_DESCUENTO = "descuento";
    public static final String PRODUCTOS_IMPORTE = "importe";
    public static final String PRODUCTOS_UNIDAD = "unidad";
    public static final String PRODUCTOS_VALORIMPUESTO = "impuesto";
    public static final String PRODUCTOS_VALORIMPUESTOFRONTERIZO = "fronterizo";
    public static final String PRODUCTOS_VALORUNITARIO = "v_unitario";


    //REPIMPRESA
    public static final String REPIMPRESA_DIGITOS_CALCULO = "repDigCalc";
    public static final String REPIMPRESA_DIGITOS_RI = "repDigRi";
    public static final String REPIMPRESA_ESTILO = "repEstilo";
    public static final String REPIMPRESA_ID_LOGO = "repIdLogo";

    //SERIES
    public static final String SERIES_FOLIO = "seriesFolio";
    public static final String SERIES_SERIE = "seriesSerie";

    //SUCURSAL
    public static final String SUCURSAL_CLAVE = "sucClave";
    public static final String SUCURSAL_ID_CERT = "sucNumCert";
    public static final String SUCURSAL_ID_DOMICILIO = "sucIdDom";
    public static final String SUCURSAL_ID_REP = "sucIdRep";
    public static final String SUCURSAL_INDICADORFRONTERIZO = "sucInd";
    public static final String SUCURSAL_NOMBRE = "sucNombre";

    //TEMPORALES
    public static final String TEMPORALES_FECHA = "fecha";
    public static final String TEMPORALES_RFC = "rfc";
    public static final String TEMPORALES_TOTAL = "total";

    //COMPLEMENTOS
    //IEDU
    public static final String TABLE_IEDU ="T_IEDU";
    /**
     * id_producto is the column name shared by the IEDU, customs, vehicle and tax tables.
     */
    public static final String IEDU_ID_PRODUCTO ="id_producto";
    public static final String IEDU_CURP ="curp";
    public static final String IEDU_NOMBRE_ALUMNO ="nombreAlumno";
    public static final String IEDU_NIVEL_ESCOLAR ="nivelEducativo";
    public static final String IEDU_RFC_PAGO ="rfcPago";
    public static final String IEDU_RECONOCIMIENTO_VALIDEZ ="autRVOE";
    //INFO ADUANERA
    public static final String TABLE_INFOADUANERA ="T_InfoAduanera";
    public static final String INFOADUANERA_ID_PRODUCTO ="id_producto";
    public static final String INFOADUANERA_NUM_DOC ="numero";
    public static final String INFOADUANERA_NOM_ADUANA ="aduana";
    public static final String INFOADUANERA_FECHA ="fecha";
    public static final String INFOADUANERA_ID_VEHICULOS ="id_vehiculo";
    //VEHICULOS
    public static final String TABLE_VEHICULOS ="T_Vehiculos";
    public static final String VEHICULOS_ID_PRODUCTO ="id_producto";
    public static final String VEHICULOS_CLAVE_VEHICULAR ="claveVehicular";
    public static final String VEHICULOS_IDENTIFICACION_VEHICULAR ="niv";


    //TABLAS IMPUESTOS
    //TABLE IMPUESTOS
    public static final String IMPUESTOS_ID_PRODUCTO = "id_producto";
    public static final String IMPUESTOS_ID_CONCEPTO = "id_concepto";
    public static final String IMPUESTOS_IMPUESTO = "impuesto";
    public static final String IMPUESTOS_TASA = "tasa";
    public static final String IMPUESTOS_IMPORTE = "importe";

    /**
     * These are integer flags because SQLite has no boolean type; the literal 1 used in the
     * DB_Handler filters equals TRUE.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;


    //ESTADOS PARA LA BASE DE DATOS
    public static final int PUT = 1;
    public static final int POST = 2;
    /**
     * Set by markForDeletion together with _sincronizar TRUE and _visibility 0.
     */
    public static final int DELETE = 3;
    public static final int GET = 4;
}
