/*
 * Builds random sample values for test data: 13-character codes, letter strings, timestamp text
 * and money amounts. It also picks from fixed lists of company names, products, receipt types and
 * person names. Every method makes its own Random and keeps no state between calls.
 */
package mx.com.soltatix.iofacturo.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

public class TestClass {

    public static String generarRFCRandom() {
        String AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String NUM = "0123456789";
        String NUM4 = "123456789";
        String NUM2 = "89";
        String NUM3 = "012";
        Random rnd = new Random();
        // Builds 13 characters: four letters, six digits, two letters and one digit. The 5th
        // character is 8 or 9, the 7th is always 0, the 9th is 0–2 and the 10th is 1–9, for
        // example ABCD850712XY3.
        StringBuilder sb = new StringBuilder(22);
        for (int i = 0; i < 4; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        sb.append(NUM2.charAt(rnd.nextInt(NUM2.length())));
        sb.append(NUM.charAt(rnd.nextInt(NUM.length())));
        sb.append(0);
        sb.append(NUM.charAt(rnd.nextInt(NUM.length())));
        sb.append(NUM3.charAt(rnd.nextInt(NUM3.length())));
        sb.append(NUM4.charAt(rnd.nextInt(NUM4.length())));
        for (int i = 0; i < 2; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        sb.append(NUM.charAt(rnd.nextInt(NUM.length())));
        return sb.toString();
    }

    public static String generarCadenaRandom() {
        String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random rnd = new Random();
        // Always 20 upper- or lowercase letters; the capacity of 22 is only an initial size.
        StringBuilder sb = new StringBuilder(22);
        for (int i = 0; i < 20; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    public static String generarCadenaRandom(int size) {
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(22);
        // Uppercase letters and digits, exactly size characters long; zero or a negative size
        // gives an empty string.
        for (int i = 0; i < size; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    public static String generarFechaRandom() {
        String NUM2 = "34";
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(13);
        // Years are 2013 or 2014.
        sb.append("201");
        sb.append(NUM2.charAt(rnd.nextInt(NUM2.length()))+"-");
        sb.append(String.format("%02d", (rnd.nextInt(12) + 1))+"-");
        // Days run only from 01 to 29, and the separator keeps its quotes, giving text like
        // 2013-07-15'T'09:42:05.
        sb.append(String.format("%02d", (rnd.nextInt(29) + 1))+"'T'");
        sb.append(String.format("%02d", (rnd.nextInt(24)))+":");
        // nextInt(59) limits minutes and seconds to 00–58.
        sb.append(String.format("%02d", (rnd.nextInt(59)))+":");
        sb.append(String.format("%02d", (rnd.nextInt(59))));

        return sb.toString();
    }

    public static String generarImporteRandom(){
        Random rnd = new Random();
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
        // Fixes the decimal point and comma grouping regardless of the device locale.
        unusualSymbols.setDecimalSeparator('.');
        unusualSymbols.setGroupingSeparator(',');
        DecimalFormat dFor = new DecimalFormat ("###,##0.00",unusualSymbols);
        // Adds 1000, a whole number from 0 to 98000 and a fraction below 1, so amounts lie from
        // 1000 up to just under 99001. For example, 46678.5 formats as $46,678.50.
        Float cantidad = 1000+rnd.nextInt(98001)+rnd.nextFloat();//ingreso
        return "$" + dFor.format(cantidad);
    }

    public static String generarEmpresaRandom(){
        String empresas[] = {
                "Plantronics México","Terra México","Microsoft México","Dell","W. L. Gore & Associates","Belcorp",
                "BASF Mexicana Sitio Puebla","CINIA","Grupo Comercial Chedraui","BBVA Bancomer","Whirlpool México",
                "FedEx Express","Liverpool","Grupo Bimbo"
        };
        Random rnd = new Random();
        // Makes a uniform pick from the list; the product and receipt type methods pick the same
        // way.
        return empresas[rnd.nextInt(empresas.length)];
    }

    public static String generarProductoRandom(){
        String productos[] = {
                "ABRAZADERA","ANTEOJO UCU 042B","ARANDELA PLANA Hº 1.1/4\"","CARBON FELISATTI 6.3 x 15.8 x 22","CEPILLO TRENZADO SIMPLE","EXHIBIDOR Nº 5 ABRAZADERAS",
                "LIJA PAPEL MADERA G-120","LLAVE PASO AGUJA 1/2 GAS","PINZA PORTA ELECTRODOS 300 AMP","REDUCTOR AF1810 OXIGEN. EOLO","SOLDADOR PLOMERO RECTO 22 MM.",
                "TUERCA GRADO 5 UNC DORADO 3/4","VARILLA ROSCADA Hº METRICA 16","REMACHADORA Fuelle MANUAL *EJP*"
        };
        Random rnd = new Random();
        return productos[rnd.nextInt(productos.length)];
    }

    public static String generarTipoComprobanteRandom(){
        String tipos[] = {"ARRENDAMIENTO","HONORARIOS","FACTURA COMERCIAL", "NOTA DE CRÉDITO","FACTURA DE TRASLADO",
                "CARTA DE PORTE","NOTA DE CARGO","RECIBO DE DONATIVO","NOMINA"
        };

        Random rnd = new Random();
        return tipos[rnd.nextInt(tipos.length)];
    }

    public static String generarNombreRandom(){
        String nombres[] = {"Eduardo","Elisa","Estefanía","Eva",
                "Abril","Agustín","Alan","Alicia","Osvaldo","Rafael","Raquel","Mauricio","Martha Susana"
        };
        String apellidos[]={"Arellano","Alvarez","Dominguez De la Torre","Del Carmen",
                "Fernandez","Ferrera","Macias","Moreno Jimenez","Zabaleta","Olivares","Perez", "Padilla","Torres",
                "Trujillo","Lopez","Gonzalez","Vazquez","Vargas"};
        Random rnd = new Random();
        // First name and surname are drawn independently, and some entries contain spaces, so the
        // result can have more than two words.
        return nombres[rnd.nextInt(nombres.length)] +" " + apellidos[rnd.nextInt(apellidos.length)];
    }
}
