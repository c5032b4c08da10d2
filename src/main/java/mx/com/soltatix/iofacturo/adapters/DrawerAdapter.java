package mx.com.soltatix.iofacturo.adapters;

/**
 * This type declares no fields or methods.
 */
public class DrawerAdapter {
}
