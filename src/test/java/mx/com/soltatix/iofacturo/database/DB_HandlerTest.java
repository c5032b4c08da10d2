package mx.com.soltatix.iofacturo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.com.soltatix.iofacturo.database.types.Cliente;
import mx.com.soltatix.iofacturo.database.types.Producto;

/**
 * Un cliente y un producto del catálogo se guardan en las tablas que crea DataBaseHelper y se leen
 * de vuelta por su id.
 */
@RunWith(RobolectricTestRunner.class)
public class DB_HandlerTest {

	@Test
	public void guardaYLeeClienteYProducto() {
		DB_Handler db = new DB_Handler(RuntimeEnvironment.getApplication());

		Cliente cliente = new Cliente("Ana López", "83001234", "52", "12", "8112345678", "52", "ana@cliente.mx", "4321", 3);
		cliente.setRfc("LOAA800101AB1");
		cliente.setNombre("Ana López Arriaga");
		cliente.setIdDomicilio(7);
		int idCliente = db.save(cliente);
		assertNotEquals(-1, idCliente);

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
		assertEquals(12.5, leidoP.getValorUnitario(), 0.0);
		assertEquals(3f, leidoP.getImpuesto(), 0f);
	}
}
