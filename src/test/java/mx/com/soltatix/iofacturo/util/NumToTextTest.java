/*
 * Checks that NumToText.Convertir, called with true, spells amounts in Spanish capitals, followed
 * by cents over 100 and "M.N.".
 */
package mx.com.soltatix.iofacturo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumToTextTest {

	@Test
	public void importeConMilesYCentavos() {
		assertEquals("MIL DOSCIENTOS TREINTA Y CUATRO PESOS 56/100 M.N.", new NumToText().Convertir("1234.56", true));
		assertEquals("DOS MILLONES CIENTO VEINTIÚN MIL QUINIENTOS PESOS 07/100 M.N.", new NumToText().Convertir("2121500.07", true));
	}
}
