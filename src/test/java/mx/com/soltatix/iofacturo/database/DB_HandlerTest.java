/*
 * Catalog records go through DB_Handler on Robolectric's application database: each is saved, and
 * the id that save returns is used to read it into an empty object. The complement test needs no
 * database. renglon turns a type's ContentValues into a one-row MatrixCursor, and the type's
 * cursor constructor rebuilds the object from it.
 */
package mx.com.soltatix.iofacturo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.MatrixCursor;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.IEDU;
import mx.com.soltatix.iofacturo.database.types.InfoAduanera;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.database.types.Retencion;
import mx.com.soltatix.iofacturo.database.types.Traslado;
import mx.com.soltatix.iofacturo.database.types.Vehiculos;

/**
 * Un cliente y un producto del catálogo se guardan en las tablas que crea DataBaseHelper y se leen
 * de vuelta por su id.
 */
@RunWith(RobolectricTestRunner.class)
public class DB_HandlerTest {

	@Test
	public void guardaYLeeClienteYProducto() {
		DB_Handler db = new DB_Handler(RuntimeEnvironment.getApplication());

		// The positional arguments are checked below as contact name, mobile phone, mail, account
		// number and payment method 3.
		Cliente cliente = new Cliente("Ana López", "83001234", "52", "12", "8112345678", "52", "ana@cliente.mx", "4321", 3);
		cliente.setRfc("LOAA800101AB1");
		cliente.setNombre("Ana López Arriaga");
		cliente.setIdDomicilio(7);
		int idCliente = db.save(cliente);
		// -1 means the insert failed.
		assertNotEquals(-1, idCliente);

		// read fills the object it is given rather than returning a new one.
		Cliente leido = new Cliente();
		db.read(idCliente, leido);
		assertEquals(idCliente, leido.getId());
		assertEquals("LOAA800101AB1", leido.getRfc());
		assertEquals("Ana López Arriaga", leido.getNombre());
		assertEquals("Ana López", leido.getNombreCont());
		assertEquals("ana@cliente.mx", leido.getCorreo());
		assertEquals("8112345678", leido.getTelMovil());
		assertEquals("4321", leido.getNumCuenta());
		assertEquals(3, leido.getMetodoPago());
		assertEquals(7, leido.getIdDomicilio());
		// Un registro nuevo queda activo y pendiente de sincronizar
		assertTrue(leido.getActivo());
		assertTrue(leido.getSincronizar());

		Producto producto = new Producto();
		producto.setNoIdentificacion("TOR-34");
		producto.setDescripcion("Tuerca grado 5 de 3/4");
		producto.setUnidad("PIEZA");
		// The unit value is a double. The tax is read back as the float 3.
		producto.setValorUnitario(12.5);
		producto.setImpuesto(3);
		int idProducto = db.save(producto);
		assertNotEquals(-1, idProducto);

		Producto leidoP = new Producto();
		db.read(idProducto, leidoP);
		assertEquals("T_Producto", leidoP.getTableName());
		assertEquals(idProducto, leidoP.getId());
		assertEquals("TOR-34", leidoP.getNoIdentificacion());
		assertEquals("Tuerca grado 5 de 3/4", leidoP.getDescripcion());
		assertEquals("PIEZA", leidoP.getUnidad());
		// A delta of 0 demands exact equality, so 12.5 must survive storage unchanged.
		assertEquals(12.5, leidoP.getValorUnitario(), 0.0);
		assertEquals(3f, leidoP.getImpuesto(), 0f);
	}

	@Test
	public void guardaYLeeImpuestosDelConcepto() {
		DB_Handler db = new DB_Handler(RuntimeEnvironment.getApplication());

		Traslado traslado = new Traslado();
		traslado.setImpuesto("IVA");
		traslado.setTasa(16f);
		traslado.setImporte(160f);
		Traslado leidoT = new Traslado();
		// The id returned by save goes straight into read.
		db.read(db.save(traslado), leidoT);
		assertEquals("IVA", leidoT.getImpuesto());
		assertEquals(16f, leidoT.getTasa(), 0f);
		assertEquals(160f, leidoT.getImporte(), 0f);

		Retencion retencion = new Retencion();
		retencion.setImpuesto("ISR");
		retencion.setTasa(10f);
		retencion.setImporte(100f);
		Retencion leidaR = new Retencion();
		db.read(db.save(retencion), leidaR);
		assertEquals("ISR", leidaR.getImpuesto());
		assertEquals(10f, leidaR.getTasa(), 0f);
		assertEquals(100f, leidaR.getImporte(), 0f);
	}

	/** Cada campo de los complementos del concepto va en su propia columna. */
	@Test
	public void complementosGuardanCadaCampo() {
		IEDU iedu = new IEDU();
		iedu.setIdProducto(4);
		iedu.setNombreAlumno("Luis Pérez");
		iedu.setCURP("PEGL100101HNLRRS09");
		iedu.setNivelEducativo("Primaria");
		iedu.setAutRVOE("RVOE-123");
		iedu.setRfcPago("PEGJ700101AB1");
		IEDU leidoI = new IEDU(renglon(iedu.getContentValues()));
		// getIdProducto returns an Integer, hence Integer.valueOf in the comparison.
		assertEquals(Integer.valueOf(4), leidoI.getIdProducto());
		assertEquals("Luis Pérez", leidoI.getNombreAlumno());
		assertEquals("PEGL100101HNLRRS09", leidoI.getCURP());
		assertEquals("Primaria", leidoI.getNivelEducativo());
		assertEquals("RVOE-123", leidoI.getAutRVOE());
		assertEquals("PEGJ700101AB1", leidoI.getRfcPago());

		InfoAduanera aduana = new InfoAduanera();
		aduana.setIdProducto(4);
		aduana.setIdVehiculo(2);
		aduana.setNumero("15 24 3458 5001234");
		// GregorianCalendar months start at zero, so 4 is May.
		aduana.setFecha(new GregorianCalendar(2015, 4, 20).getTime());
		aduana.setAduana("Nuevo Laredo");
		InfoAduanera leidaA = new InfoAduanera(renglon(aduana.getContentValues()));
		assertEquals(Integer.valueOf(4), leidaA.getIdProducto());
		assertEquals(Integer.valueOf(2), leidaA.getIdVehiculo());
		assertEquals("15 24 3458 5001234", leidaA.getNumero());
		// This compares whole Date objects, so the stored value must keep the full millisecond
		// time.
		assertEquals(aduana.getFecha(), leidaA.getFecha());
		assertEquals("Nuevo Laredo", leidaA.getAduana());

		Vehiculos vehiculo = new Vehiculos();
		vehiculo.setIdProducto(4);
		vehiculo.setClaveVehicular("0120301");
		vehiculo.setNiv("3VWFE21C04M000001");
		Vehiculos leidoV = new Vehiculos(renglon(vehiculo.getContentValues()));
		assertEquals(Integer.valueOf(4), leidoV.getIdProducto());
		assertEquals("0120301", leidoV.getClaveVehicular());
		assertEquals("3VWFE21C04M000001", leidoV.getNiv());
	}

	/** Un renglón con las columnas y valores que el tipo entrega para guardarse. */
	private static MatrixCursor renglon(ContentValues valores) {
		// The column names and the values both come in keySet order, so each value lines up with
		// its column.
		String[] columnas = valores.keySet().toArray(new String[0]);
		Object[] datos = new Object[columnas.length];
		for (int i = 0; i < columnas.length; i++) datos[i] = valores.get(columnas[i]);
		MatrixCursor cursor = new MatrixCursor(columnas);
		cursor.addRow(datos);
		return cursor;
	}
}
