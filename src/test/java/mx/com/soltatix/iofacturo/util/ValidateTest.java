/*
 * Checks Validate.isRfc with person and company RFCs and with three malformed ones. Checks
 * Validate.isMail with a full address, a domain without a dot and a space.
 */
package mx.com.soltatix.iofacturo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateTest {

	@Test
	public void rfc() {
		assertTrue(Validate.isRfc("GOBR850712JK4"));	// persona física
		// A company RFC with three letters, including & and Ñ.
		assertTrue(Validate.isRfc("M&Ñ010203AB1"));		// persona moral
		assertFalse(Validate.isRfc("GOBR851312JK4"));	// mes 13
		assertFalse(Validate.isRfc("GO850712JK4"));		// 2 letras
		assertFalse(Validate.isRfc("GOBR850712JK"));	// homoclave incompleta
	}

	@Test
	public void correo() {
		assertTrue(Validate.isMail("ana.lopez@empresa.com.mx"));
		assertFalse(Validate.isMail("ana.lopez@empresa"));
		assertFalse(Validate.isMail("ana lopez@empresa.com"));
	}
}
