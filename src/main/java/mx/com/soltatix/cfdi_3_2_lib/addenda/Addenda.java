/*
 * Declares an empty class; its instances carry no fields or methods.
 */
package mx.com.soltatix.cfdi_3_2_lib.addenda;

public class Addenda {
}
