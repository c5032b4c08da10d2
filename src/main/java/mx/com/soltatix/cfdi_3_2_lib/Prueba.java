/*
 * Builds one fully populated sample invoice object graph for version "3.2" out of fixed literal
 * data. The single static method first assembles taxes, customs entries, parts, issuer and
 * receiver with their addresses, and line items. It then builds the complements for local taxes,
 * fiscal legends, payroll, notaries and the digital stamp, and hands everything to one Comprobante
 * constructor. Several lists are shared by reference between objects. Each call creates new
 * objects and stamps its dates with the current time.
 */
package mx.com.soltatix.cfdi_3_2_lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.complemento.Complemento;
import mx.com.soltatix.cfdi_3_2_lib.complemento.ImpuestosLocales;
import mx.com.soltatix.cfdi_3_2_lib.complemento.Leyenda;
import mx.com.soltatix.cfdi_3_2_lib.complemento.LeyendasFiscales;
import mx.com.soltatix.cfdi_3_2_lib.complemento.Nomina;
import mx.com.soltatix.cfdi_3_2_lib.complemento.NotariosPublicos;
import mx.com.soltatix.cfdi_3_2_lib.complemento.RetencionLocal;
import mx.com.soltatix.cfdi_3_2_lib.complemento.TimbreFiscalDigital;
import mx.com.soltatix.cfdi_3_2_lib.complemento.TrasladoLocal;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Concepto;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.CuentaPredial;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.InformacionAduanera;
import mx.com.soltatix.cfdi_3_2_lib.conceptos.Parte;
import mx.com.soltatix.cfdi_3_2_lib.emisor.Emisor;
import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;
import mx.com.soltatix.cfdi_3_2_lib.impuestos.Impuestos;
import mx.com.soltatix.cfdi_3_2_lib.receptor.Receptor;

public class Prueba {

    /**
     * Returns a new Comprobante when opcion is 1 and null for any other value. Every object is
     * built before the switch whatever opcion is, so even a null result pays for constructing all
     * the complements.
     */
    public static Comprobante getComprobantePrueba(int opcion) {

        List<Impuestos.Retencion> retenciones = new ArrayList<>();
        // Retencion and Traslado are inner classes, so they need an enclosing Impuestos instance
        // (imp.new ...). imp serves only that role; the Impuestos attached to the invoice is the
        // separate object built further down.
        Impuestos imp = new Impuestos();
        // The list keeps both "IVA" retentions as separate entries; nothing here merges entries
        // that share a tax name.
        retenciones.add(imp.new Retencion("IVA", 12.40));
        retenciones.add(imp.new Retencion("IVA", 15.40));

        List<Impuestos.Traslado> traslados = new ArrayList<>();
        traslados.add(imp.new Traslado("IVA", 16.00, 23.5));

        List<InformacionAduanera> informacionAduanera = new ArrayList<>();
        // new Date() captures the moment of the call, so these dates change from run to run. This
        // same list object goes into both parts and into the second concept, so any change to it
        // shows through all three.
        informacionAduanera.add(new InformacionAduanera("123456", new Date(), "El paso"));
        informacionAduanera.add(new InformacionAduanera("654321", new Date(), "El pasito"));

        List<Parte> partes = new ArrayList<>();
        // Both parts are identical and share the customs list built above.
        partes.add(new Parte(10.0, "pieza", "12345678", "Descripcion del producto", 123.45, 1234.50, informacionAduanera));
        partes.add(new Parte(10.0, "pieza", "12345678", "Descripcion del producto", 123.45, 1234.50, informacionAduanera));

        //Domicilios
        List<String> regimenes = new ArrayList<>();
        // The regimes list is handed to the Emisor constructor below as its last argument.
        regimenes.add("Regimen de personas morales");
        regimenes.add("Regimen general de ley");

        // The issuer takes two addresses. The first passes null in the sixth position, where the
        // other addresses pass "referencia", so the sample also covers an address with that field
        // missing.
        Emisor emisor = new Emisor("XAXA010101XAX",
                "Roberto Gomez Bolaños",
                new Domicilio("Calle Verde", "1234", "456", "Col. Arboles", "Ciudad deTegucigalpa", null,
                        "Municipio de Torres", "Nuevo Leon", "México", "38294"),
                new Domicilio("HIDALGO", "240", "PLAZA LAS CUMBRES", "LAS CUMBRES 3 SECTOR", "MONTERREY", "referencia", "MONTERREY", "NUEVO LEON", "MEXICO", "64610"),
                regimenes);

        // The receiver name holds &, <, >, apostrophes, accented characters and a trailing space,
        // all of which need escaping or care if the name is written as XML.
        Receptor receptor = new Receptor("AAAA010101AAA",
                "Juan & Jose > 'Niño' < Niña ",
                new Domicilio("JUAREZ", "100", "B", "CENTRO", "MONTERREY", "referencia", "MONTERREY", "NUEVO LEON", "MEXICO", "01234"));

        // The four concepts share the same quantity, unit, code, description and amounts. They
        // differ only in the last four arguments.
        List<Concepto> conceptos = new ArrayList<>();

        // The first concept has none of the optional parts, the second carries the customs list,
        // the third a CuentaPredial and the fourth the parts list, with null in every other
        // optional position.
        conceptos.add(new Concepto(10.0, "pieza", "12345678", "Descripcion del producto", 123.45, 1234.50, null, null, null, null));
        conceptos.add(new Concepto(10.0, "pieza", "12345678", "Descripcion del producto", 123.45, 1234.50, informacionAduanera, null, null, null));
        conceptos.add(new Concepto(10.0, "pieza", "12345678", "Descripcion del producto", 123.45, 1234.50, null, new CuentaPredial("123456789"), null, null));
        conceptos.add(new Concepto(10.0, "pieza", "12345678", "Descripcion del producto", 123.45, 1234.50, null, null, null, partes));


        // The two totals are passed as literals alongside the retention and transfer lists built
        // above.
        Impuestos impuestos = new Impuestos(123.5, 45.3, retenciones, traslados);

//        Complemento de ImpuestosLocales

        ImpuestosLocales impLoc = new ImpuestosLocales("1.0", 13.8, 13.8, null, null);

        // impLoc was constructed with null lists. The setter calls below replace them with these
        // single-entry lists, so the setters must run before impLoc is used.
        List<RetencionLocal> retLoc = new ArrayList<>();
        retLoc.add(new RetencionLocal("IMPUESTO LOCAL", 2.32, 11.6));

        List<TrasladoLocal> trasLoc = new ArrayList<>();
        trasLoc.add(new TrasladoLocal("IMPUESTO LOCAL", 2.32, 11.6));

        impLoc.setRetencionesLocales(retLoc);
        impLoc.setTrasladosLocales(trasLoc);

//        Complemento Leyendas Fiscales

        LeyendasFiscales leyeFisc = new LeyendasFiscales("1.0", null);

        // The two legends are identical and both are kept.
        List<Leyenda> leyendas = new ArrayList<>();
        leyendas.add(new Leyenda("LISR 2014", "Sección I, Capítulo II, Título IV",
                "DE LAS PERSONAS FÍSICAS CON ACTIVIDADES EMPRESARIALES Y PROFESIONALES"));
        leyendas.add(new Leyenda("LISR 2014", "Sección I, Capítulo II, Título IV",
                "DE LAS PERSONAS FÍSICAS CON ACTIVIDADES EMPRESARIALES Y PROFESIONALES"));

        // This replaces the null list given to the LeyendasFiscales constructor.
        leyeFisc.setLeyenda(leyendas);

//          Complemento de Nomina

        List<Nomina.Percepciones.Percepcion> percepcion = new ArrayList<>();
        // Percepcion is nested two levels deep, so each entry builds its own throwaway Nomina and
        // Percepciones as enclosing instances. These are not the objects attached to the
        // complement.
        percepcion.add(new Nomina().new Percepciones().new Percepcion(1, "00001", "SUELDOS", 6250.00, 0.00));
        percepcion.add(new Nomina().new Percepciones().new Percepcion(4, "00003", "TIEMPO EXTRA DOBLES", 312.50, 312.50));
        percepcion.add(new Nomina().new Percepciones().new Percepcion(4, "00004", "TIEMPO EXTRA TRIPLES", 781.25, 0.00));
        percepcion.add(new Nomina().new Percepciones().new Percepcion(9, "00043", "FONDO DE AHORRO", 0.00, 625.00));
        // The totals are column sums. The first is 6250.00 + 312.50 + 781.25 + 0.00 = 7343.75, and
        // the second is 0.00 + 312.50 + 0.00 + 625.00 = 937.50.
        Nomina.Percepciones percepciones = new Nomina().new Percepciones(7343.75, 937.50, percepcion);

        List<Nomina.Deducciones.Deduccion> deduccion = new ArrayList<>();
        deduccion.add(new Nomina().new Deducciones().new Deduccion(1, "00503", "FALTA INJUSTIFICADA", 416.66, 0.00));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(36, "00507", "ISR RETENIDO", 416.66, 747.07));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(9, "00517", "FONDO DE AHORRO EMPRESA", 0.00, 625.00));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(9, "00518", "FONDO DE AHORRO EMPLEADO", 0.00, 625.00));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(40, "00533", "IMSS ENF Y MATERNIDAD", 0.00, 63.34));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(40, "00534", "IMSS INVALIDES Y VIDA", 0.00, 44.78));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(40, "00535", "IMSS CESANTIA Y VEJEZ", 0.00, 80.61));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(13, "00542", "FONACOT", 0.00, 200.00));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(36, "00570", "SUBSIDIO AL ISR", 0.00, -120.00));
        deduccion.add(new Nomina().new Deducciones().new Deduccion(1, "00574", "INCAPACIDAD POR ENFERMEDAD GENERAL", 833.33, 0.00));
        // The totals sum the columns above. The first is 416.66 + 416.66 + 833.33 = 1666.65. The
        // second is the sum of the other column, 2265.80, which already nets the -120.00.
        Nomina.Deducciones deducciones = new Nomina().new Deducciones(1666.65, 2265.80, deduccion);

        // The single incapacity amount, 833.33, equals the incapacity deduction listed above.
        List<Nomina.Incapacidad> incapacidades = new ArrayList<>();
        incapacidades.add(new Nomina().new Incapacidad(2.00, 3, 833.33));

        List<Nomina.HorasExtra> horasExtras = new ArrayList<>();
        // The triple-time amount 781.25 equals the triple-time perception entry.
        horasExtras.add(new Nomina().new HorasExtra(2, "Dobles", 6, 625.00));
        horasExtras.add(new Nomina().new HorasExtra(1, "Triples", 5, 781.25));

        // Four separate new Date() calls fill the date arguments, each reading the clock at its
        // own moment. The percepciones, deducciones, incapacidades and horasExtras objects built
        // above are attached here.
        Nomina complementoNomina = new Nomina("1.1", "N4515588991", "000012", "JUAN680116MAZBCÑ90", 1,
                "13099903896", new Date(), new Date(), new Date(), 12.00, "ADMINISTRACION", "230230302302302309",
                123, new Date(), 8, "COORDONADOR C3", "PLANTA", "COMPLETA", "QUINCENAL", 416.67, 3, 551.19,
                percepciones, deducciones, incapacidades, horasExtras);

//        Complemento de Notarios público

        List<NotariosPublicos.DescInmueble> DescInmuebles = new ArrayList<>();

        // The property description passes null in its fifth and sixth positions.
        DescInmuebles.add(new NotariosPublicos().new DescInmueble("Dr. José María Coss", "900", "3A",
                "Centro", null, null, "Monterrey", "05", "MEX",
                "64000", "04"));

        NotariosPublicos.DatosOperacion operacion = new NotariosPublicos().
                new DatosOperacion(456998, new Date(), 250000.00, 200000.00, 0.00);

        NotariosPublicos.DatosNotario notario = new NotariosPublicos().new DatosNotario("TICE700419HCLJND07",
                321, "05", "(Adscripción del Notario)");

        // The nested Datos needs its own NotariosPublicos enclosing instance. The third argument
        // is left null.
        NotariosPublicos.DatosEnajenante enajenante = new NotariosPublicos().
                new DatosEnajenante("No", new NotariosPublicos().new Datos("José", "Hernández", "Hernández",
                "AAAA010101AAA", "AAAA010101HCLJND07"), null);

        // Both entries share the same third-from-last argument. The first passes null for the
        // second, third and fifth arguments, which the second entry fills.
        List<NotariosPublicos.DatosAdquiriente.DatosAdquirienteCopSC> adquitentesCopSC = new ArrayList<>();
        adquitentesCopSC.add(new NotariosPublicos().new DatosAdquiriente().new DatosAdquirienteCopSC("Constructora ABC SA de CV",
                null, null, "AAA010101AAA", null, 50.0));
        adquitentesCopSC.add(new NotariosPublicos().new DatosAdquiriente().new DatosAdquirienteCopSC("Manuel",
                "Lazcano", "Robledo", "AAA010101AAA", "MAGE910617HDFRTN04", 50.0));

        // Passes "Si", a null second argument, and the two-entry list built above.
        NotariosPublicos.DatosAdquiriente adquiriente = new NotariosPublicos().
                new DatosAdquiriente("Si", null, adquitentesCopSC);

        // The four notary parts and the property list built above are combined under version
        // "1.0".
        NotariosPublicos notariosPublicos = new NotariosPublicos("1.0", DescInmuebles, operacion,
                notario, enajenante, adquiriente);

        //Timbre fiscal digital
        TimbreFiscalDigital timbre = new TimbreFiscalDigital("1.0", "461b5d88-4c97-4798-8ec0-9af3f7bb92ef",
                new Date(),
                "Rk6qVrMB4UmZyB844yYDM+WxTeDzoZlPNsRGOex4NOHW9+gKdnkYVIWbXgG3we439+fwm3L5lyd72KeiBVfpWSoHt1" +
                        "ORwGngPynLWToyIyhg1xtTWrJEnw3pyPbz6DITmbuMPEwnss9r+p+NsjO6IypoG9/qfZ8JsdamU6n6CAk=",
                "20001000000100005761",
                "s4Bf2brEnuaNLWQ2deEQCjltuWwh60HXRr1N+Tkql/hdwnWx1yC0eR8mIHL0wj/Qmi0HehvhwJPo7E5DkxUcQj0Hk1PXlAx09XcSegkvZ" +
                        "aXWriZBtJlq1ysl3BAMzJLbAZeaM4kxpT2ylftOoMD1+QMSei82yzJdJm5PZbjLJOM=");

        // res stays null unless a case assigns it. The switch has no default branch, so any opcion
        // other than 1 reaches the return with null.
        Comprobante res = null;
        switch (opcion) {
            case 1:
                // Only in this branch is everything joined. Local taxes, legends and notaries are
                // wrapped as single-element fixed-size lists through Arrays.asList, while payroll
                // and the stamp go in directly. The first Complemento argument is null.
                res = new Comprobante("3.2", "A", "1", new Date(),
                        "lblp7KHhyro0Mf55SbU3jCLIT0W2jZkJB2xS4kTFJHa4PFDgLfU2jwbckcfQlEi5+OWJ2+5uzBEwQ+DKpkCt" +
                                "h43cERnl82mAimmk6eil+L3AKtAbPq4p/1MeMSJp78o5YqO2GMhxXKwt5wy5PUzAWWuH1g/uxnLqJyU8zdU/sxg=",
                        "PAGO EN UNA SOLA EXHIBICION", "20001000000100005867",
                        "MIIEdDCCA1ygAwIBAgIUMjAwMDEwMDAwMDAxMDAwMDU4NjcwDQYJKoZIhvcNAQEFBQAwggFvMRgwFgYDVQQDDA9BLkMuIGRlIHBy" +
                                "dWViYXMxLzAtBgNVBAoMJlNlcnZpY2lvIGRlIEFkbWluaXN0cmFjacOzbiBUcmlidXRhcmlhMTgwNgYDVQQLDC9BZG1pbmlzdHJhY2nDs24gZGUgU2VndXJpZGFkIGRl" +
                                "IGxhIEluZm9ybWFjacOzbjEpMCcGCSqGSIb3DQEJARYaYXNpc25ldEBwcnVlYmFzLnNhdC5nb2IubXgxJjAkBgNVBAkMHUF2LiBIaWRhbGdvIDc3LCBDb2wuIEd1ZXJy" +
                                "ZXJvMQ4wDAYDVQQRDAUwNjMwMDELMAkGA1UEBhMCTVgxGTAXBgNVBAgMEERpc3RyaXRvIEZlZGVyYWwxEjAQBgNVBAcMCUNveW9hY8OhbjEVMBMGA1UELRMMU0FU" +
                                "OTcwNzAxTk4zMTIwMAYJKoZIhvcNAQkCDCNSZXNwb25zYWJsZTogSMOpY3RvciBPcm5lbGFzIEFyY2lnYTAeFw0xMjA3MjcxNzAyMDBaFw0xNjA3MjcxNzAyMDBaMIHb" +
                                "MSkwJwYDVQQDEyBBQ0NFTSBTRVJWSUNJT1MgRU1QUkVTQVJJQUxFUyBTQzEpMCcGA1UEKRMgQUNDRU0gU0VSVklDSU9TIEVNUFJFU0FSSUFMRVMgU0MxKTAnBgNVBAoT" +
                                "IEFDQ0VNIFNFUlZJQ0lPUyBFTVBSRVNBUklBTEVTIFNDMSUwIwYDVQQtExxBQUEwMTAxMDFBQUEgLyBIRUdUNzYxMDAzNFMyMR4wHAYDVQQFExUgLyBIRUdUNzYxMDAz" +
                                "TURGUk5OMDkxETAPBgNVBAsTCFVuaWRhZCAxMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2TTQSPONBOVxpXv9wLYo8jezBrb34i/tLx8jGdtyy27BcesOav2c1" +
                                "NS/Gdv10u9SkWtwdy34uRAVe7H0a3VMRLHAkvp2qMCHaZc4T8k47Jtb9wrOEh/XFS8LgT4y5OQYo6civfXXdlvxWU/gdM/e6I2lg6FGorP8H4GPAJ/qCNwIDAQABox0wGzAM" +
                                "BgNVHRMBAf8EAjAAMAsGA1UdDwQEAwIGwDANBgkqhkiG9w0BAQUFAAOCAQEATxMecTpMbdhSHo6KVUg4QVF4Op2IBhiMaOrtrXBdJgzGotUFcJgdBCMjtTZXSlq1S4DG1jr8" +
                                "p4NzQlzxsdTxaB8nSKJ4KEMgIT7E62xRUj15jI49qFz7f2uMttZLNThipunsN/NF1XtvESMTDwQFvas/Ugig6qwEfSZc0MDxMpKLEkEePmQwtZD+zXFSMVa6hmOu4M+FzGiR" +
                                "Xbj4YJXn9Myjd8xbL/c+9UIcrYoZskxDvMxc6/6M3rNNDY3OFhBK+V/sPMzWWGt8S1yjmtPfXgFs1t65AZ2hcTwTAuHrKwDatJ1ZPfa482ZBROAAX1waz7WwXp0gso7sDCm2" +
                                "/yUVww==",
                        "Comprobante expresado en: Pesos. Con tipo de cambio:1", 6172.50, 0.0,
                        null, "1.0000", "MXN", 1160.0, "ingreso", "TRANSFERENCIA ELECTRONICA",
                        "San Miguel de los Garza, Nuevo León, méxico", "1234", null,
                        null, null, 0.0, emisor, receptor,
                        conceptos, impuestos, new Complemento(null, Arrays.asList(impLoc), Arrays.asList(leyeFisc), complementoNomina, Arrays.asList(notariosPublicos), timbre));
                // Ends the only case, leaving res set to the new invoice.
                break;
        }


        // Callers must handle a null result for any option other than 1.
        return res;
    }
}
