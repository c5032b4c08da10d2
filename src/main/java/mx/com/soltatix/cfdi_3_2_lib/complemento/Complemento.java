/*
 * Groups six optional parts of a document in one holder: four lists and two single objects, each
 * stored by plain reference with no checks. Callers either build it empty and fill it through the
 * setters, or pass every part to the full constructor; nothing reads one field to set another.
 * Each getter returns the exact list or object last stored, so changes made through it show up
 * here.
 */
package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.List;

public class Complemento {

	/**
	 * Each field shares its name with its type; in expressions Java resolves that name to the
	 * field, which is why the assignments below store into fields instead of failing.
	 */
	private List<Donatarias> Donatarias;
	private List<ImpuestosLocales> ImpuestosLocales;
	private List<LeyendasFiscales> LeyendasFiscales;
	private Nomina Nomina;
	private List<NotariosPublicos> NotariosPublicos;
	private TimbreFiscalDigital TimbreFiscalDigital;
	
	public Complemento() {
	}

	public Complemento(List<Donatarias> donatarias,
			List<ImpuestosLocales> impuestosLocales,
			List<LeyendasFiscales> leyendasFiscales, Nomina nomina,
			List<NotariosPublicos> notariosPublicos,
			TimbreFiscalDigital timbreFiscalDigital) {
		Donatarias = donatarias;
		ImpuestosLocales = impuestosLocales;
		LeyendasFiscales = leyendasFiscales;
		Nomina = nomina;
		NotariosPublicos = notariosPublicos;
		TimbreFiscalDigital = timbreFiscalDigital;
	}

	public List<Donatarias> getDonatarias() {
		return Donatarias;
	}

	public void setDonatarias(List<Donatarias> donatarias) {
		Donatarias = donatarias;
	}

	public List<ImpuestosLocales> getImpuestosLocales() {
		return ImpuestosLocales;
	}

	public void setImpuestosLocales(List<ImpuestosLocales> impuestosLocales) {
		ImpuestosLocales = impuestosLocales;
	}

	public List<LeyendasFiscales> getLeyendasFiscales() {
		return LeyendasFiscales;
	}

	public void setLeyendasFiscales(List<LeyendasFiscales> leyendasFiscales) {
		LeyendasFiscales = leyendasFiscales;
	}

	public Nomina getNomina() {
		return Nomina;
	}

	public void setNomina(Nomina nomina) {
		Nomina = nomina;
	}

	public List<NotariosPublicos> getNotariosPublicos() {
		return NotariosPublicos;
	}

	public void setNotariosPublicos(List<NotariosPublicos> notariosPublicos) {
		NotariosPublicos = notariosPublicos;
	}

	public TimbreFiscalDigital getTimbreFiscalDigital() {
		return TimbreFiscalDigital;
	}

	public void setTimbreFiscalDigital(TimbreFiscalDigital timbreFiscalDigital) {
		TimbreFiscalDigital = timbreFiscalDigital;
	}
}
