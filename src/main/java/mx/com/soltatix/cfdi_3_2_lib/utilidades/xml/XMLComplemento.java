/*
 * Writes the complement section of an invoice XML document through an XmlPull serializer supplied
 * by the caller, turning model objects into nested elements with attributes. generaXMLComplemento
 * opens cfdi:Complemento and calls each complement writer in a fixed order, but only when that
 * complement's getter returns non-null. The writers can also be called on their own, as long as
 * the serializer is at a point where an element may start. Every optional attribute goes through
 * compruebaCampo, so null or empty-string values are left out rather than written empty. Each
 * method builds its own date and number formatters, so no formatting state is shared between
 * calls.
 */
package mx.com.soltatix.cfdi_3_2_lib.utilidades.xml;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mx.com.soltatix.cfdi_3_2_lib.complemento.Complemento;
import mx.com.soltatix.cfdi_3_2_lib.complemento.Donatarias;
import mx.com.soltatix.cfdi_3_2_lib.complemento.ImpuestosLocales;
import mx.com.soltatix.cfdi_3_2_lib.complemento.Leyenda;
import mx.com.soltatix.cfdi_3_2_lib.complemento.LeyendasFiscales;
import mx.com.soltatix.cfdi_3_2_lib.complemento.Nomina;
import mx.com.soltatix.cfdi_3_2_lib.complemento.NotariosPublicos;
import mx.com.soltatix.cfdi_3_2_lib.complemento.RetencionLocal;
import mx.com.soltatix.cfdi_3_2_lib.complemento.TimbreFiscalDigital;
import mx.com.soltatix.cfdi_3_2_lib.complemento.TrasladoLocal;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static methods and no fields; the serializer passed in carries all output state. Each
 * method leaves the serializer at the nesting depth it found it, because every startTag is matched
 * by an endTag in the same method.
 */
public class XMLComplemento {

	/**
	 * Returns true when the value is non-null and not equal to the empty string. For a String, ""
	 * is rejected but " " is accepted. For standard library types such as dates or numbers,
	 * equals("") is false, so any non-null value passes, and a primitive argument is boxed and so
	 * always passes.
	 */
	private static boolean compruebaCampo(Object campo) {
		if (campo != null) {
			if (!campo.equals("")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Nothing at all is written when complemento is null, not even an empty element. Otherwise the
	 * children appear in this fixed order however the object was filled, so reordering these
	 * blocks reorders the document. The list-valued getters are checked only for null, so an empty
	 * list still passes and simply adds no child elements.
	 */
	public static void generaXMLComplemento(XmlSerializer serializer, Complemento complemento)
			throws IllegalArgumentException, IllegalStateException, IOException {
		if (complemento != null) {
			// The prefix is part of the literal element name and the namespace argument is empty,
			// so these calls declare no namespace binding for cfdi or for any other prefix used
			// below.
			serializer.startTag("", "cfdi:Complemento");
			if (complemento.getTimbreFiscalDigital() != null) {
				XMLComplemento.generaXMLTimbreFiscal(serializer, complemento.getTimbreFiscalDigital());
			}
			if (complemento.getDonatarias() != null) {
				XMLComplemento.generaXMLDonatarias(serializer, complemento.getDonatarias());
			}
			if (complemento.getImpuestosLocales() != null) {
				XMLComplemento.generaXMLImpuestosLocales(serializer, complemento.getImpuestosLocales());
			}
			if (complemento.getLeyendasFiscales() != null) {
				XMLComplemento.generaXMLLeyendasFiscales(serializer, complemento.getLeyendasFiscales());
			}
			if (complemento.getNomina() != null ) {
				XMLComplemento.generaXMLNomina(serializer,complemento.getNomina());
			}

			if (complemento.getNotariosPublicos()!= null) {
				XMLComplemento.generaXMLNotariosPublicos(serializer,complemento.getNotariosPublicos());
			}

			// The element is closed only after every child writer returns; if any writer throws,
			// the element is left open in the serializer.
			serializer.endTag("", "cfdi:Complemento");
		}
	}

	/**
	 * Writes one stamp element with up to six attributes and no child elements.
	 * timbreFiscalDigital must be non-null, because its getters are called without a check.
	 */
	public static void generaXMLTimbreFiscal(XmlSerializer serializer, TimbreFiscalDigital timbreFiscalDigital)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// The pattern gives a four-digit year, month, day, a literal T and 24-hour time, with no
		// fractional seconds and no zone offset. The time is computed in the JVM default time
		// zone.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		// XmlSerializer accepts attributes only between startTag and the first content or child
		// tag, and throws IllegalStateException after that. This is why every writer here emits
		// all attributes before any nested element.
		serializer.startTag("", "tfd:TimbreFiscalDigital");
		if (compruebaCampo(timbreFiscalDigital.getVersion())) {
			serializer.attribute("", "version", timbreFiscalDigital.getVersion());
		}
		if (compruebaCampo(timbreFiscalDigital.getUUID())) {
			serializer.attribute("", "UUID", timbreFiscalDigital.getUUID());
		}
		if (compruebaCampo(timbreFiscalDigital.getFechaTimbrado())) {
			// SimpleDateFormat.format(Object) accepts a Date or a Number; any other type throws
			// IllegalArgumentException.
			serializer.attribute("", "FechaTimbrado", formatoFecha.format(timbreFiscalDigital.getFechaTimbrado()));
		}
		if (compruebaCampo(timbreFiscalDigital.getSelloCFD())) {
			serializer.attribute("", "selloCFD", timbreFiscalDigital.getSelloCFD());
		}
		if (compruebaCampo(timbreFiscalDigital.getNoCertificadoSAT())) {
			serializer.attribute("", "noCertificadoSAT", timbreFiscalDigital.getNoCertificadoSAT());
		}
		if (compruebaCampo(timbreFiscalDigital.getSelloSAT())) {
			serializer.attribute("", "selloSAT", timbreFiscalDigital.getSelloSAT());
		}
		serializer.endTag("", "tfd:TimbreFiscalDigital");

	}

	/**
	 * Writes one donat:Donatarias element per list entry, in list order, each with up to four
	 * attributes and no children. The list must be non-null because the for-each loop dereferences
	 * it; an empty list writes nothing.
	 */
	public static void generaXMLDonatarias(XmlSerializer serializer, List<Donatarias> donatariasL)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// The pattern is date-only, so the time of day is dropped, and the day is computed in the
		// JVM default time zone.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		for (Donatarias donatarias : donatariasL) {
			serializer.startTag("", "donat:Donatarias");
			if (compruebaCampo(donatarias.getVersion())) {
				serializer.attribute("", "version", donatarias.getVersion());
			}
			if (compruebaCampo(donatarias.getNoAutorizacion())) {
				serializer.attribute("", "noAutorizacion", donatarias.getNoAutorizacion());
			}
			if (compruebaCampo(donatarias.getFechaAutorizacion())) {
				serializer.attribute("", "fechaAutorizacion",
						formatoFecha.format(donatarias.getFechaAutorizacion()));
			}
			if (compruebaCampo(donatarias.getLeyenda())) {
				serializer.attribute("", "leyenda", donatarias.getLeyenda());
			}
			serializer.endTag("", "donat:Donatarias");
		}
	}

	/**
	 * Writes one implocal:ImpuestosLocales element per list entry: its totals as attributes, then
	 * one child per local retention, then one per local transfer. Each retention or transfer
	 * becomes its own element named in the plural form, with no wrapper element around the group.
	 * The outer list must be non-null.
	 */
	public static void generaXMLImpuestosLocales(XmlSerializer serializer, List<ImpuestosLocales> impuestosLocalesL)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Forces '.' as the decimal separator whatever the default locale, so amounts never come
		// out with a comma. The pattern contains no comma, so no grouping is applied and the space
		// grouping separator never appears in the output.
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		// Always two decimals and at least one integer digit: 1234.5678 becomes 1234.57, 0.5
		// becomes 0.50 and 7 becomes 7.00. DecimalFormat rounds HALF_EVEN by default. The argument
		// must be a Number, otherwise format throws IllegalArgumentException.
		DecimalFormat formatoPrecioImpl = new DecimalFormat("########0.00", unusualSymbols);
		for (ImpuestosLocales impuestosLocales : impuestosLocalesL) {
			serializer.startTag("", "implocal:ImpuestosLocales");
			if (compruebaCampo(impuestosLocales.getVersion())) {
				serializer.attribute("", "version", impuestosLocales.getVersion());
			}
			if (compruebaCampo(impuestosLocales.getTotaldeRetenciones())) {
				serializer.attribute("", "TotaldeRetenciones", formatoPrecioImpl.format(impuestosLocales.getTotaldeRetenciones()));
			}
			if (compruebaCampo(impuestosLocales.getTotaldeTraslados())) {
				serializer.attribute("", "TotaldeTraslados", formatoPrecioImpl.format(impuestosLocales.getTotaldeTraslados()));
			}
			// A null list and an empty list both produce no retention elements, so
			// TotaldeRetenciones may be present with no matching children.
			if (impuestosLocales.getRetencionesLocales() != null) {
				if (impuestosLocales.getRetencionesLocales().size() > 0) {
					int contadorConcepto = 0;
					// The loop reads by index and calls the getter on every pass, so the list must
					// not change size while it is being written.
					while (contadorConcepto < impuestosLocales.getRetencionesLocales().size()) {
						RetencionLocal retenciones = impuestosLocales.getRetencionesLocales().get(contadorConcepto);
						serializer.startTag("", "implocal:RetencionesLocales");
						// ImpLocRetenido is copied as-is, while the rate and amount go through the
						// two-decimal formatter; a rate of 3 becomes 3.00.
						if (compruebaCampo(retenciones.getImpLocRetenido())) {
							serializer.attribute("", "ImpLocRetenido", retenciones.getImpLocRetenido());
						}
						if (compruebaCampo(retenciones.getTasadeRetencion())) {
							serializer.attribute("", "TasadeRetencion", formatoPrecioImpl.format(retenciones.getTasadeRetencion()));
						}
						if (compruebaCampo(retenciones.getImporte())) {
							serializer.attribute("", "Importe", formatoPrecioImpl.format(retenciones.getImporte()));
						}
						serializer.endTag("", "implocal:RetencionesLocales");
						contadorConcepto++;
					}
				}
			}
			// Transfers are written after all retentions, so within each ImpuestosLocales element
			// every RetencionesLocales child comes before every TrasladosLocales child.
			if (impuestosLocales.getTrasladosLocales() != null) {
				if (impuestosLocales.getTrasladosLocales().size() > 0) {
					int contadorConcepto = 0;
					while (contadorConcepto < impuestosLocales.getTrasladosLocales().size()) {
						TrasladoLocal traslados = impuestosLocales.getTrasladosLocales().get(contadorConcepto);
						serializer.startTag("", "implocal:TrasladosLocales");
						if (compruebaCampo(traslados.getImpLocTrasladado())) {
							serializer.attribute("", "ImpLocTrasladado", traslados.getImpLocTrasladado());
						}
						if (compruebaCampo(traslados.getTasadeTraslado())) {
							serializer.attribute("", "TasadeTraslado", formatoPrecioImpl.format(traslados.getTasadeTraslado()));
						}
						if (compruebaCampo(traslados.getImporte())) {
							serializer.attribute("", "Importe", formatoPrecioImpl.format(traslados.getImporte()));
						}
						serializer.endTag("", "implocal:TrasladosLocales");
						contadorConcepto++;
					}
				}
			}
			// Each entry is closed only after both child groups, so retentions and transfers stay
			// nested inside their own ImpuestosLocales element.
			serializer.endTag("", "implocal:ImpuestosLocales");
		}
	}

	/**
	 * Writes one leyendasFisc:LeyendasFiscales element per entry, each holding one
	 * leyendasFisc:Leyenda child per legend. The outer list must be non-null; a null inner list
	 * leaves the element with only its version attribute.
	 */
	public static void generaXMLLeyendasFiscales(XmlSerializer serializer, List<LeyendasFiscales> leyendasFiscalesL)
			throws IllegalArgumentException, IllegalStateException, IOException {
		for (LeyendasFiscales leyendasFiscales : leyendasFiscalesL) {
			serializer.startTag("", "leyendasFisc:LeyendasFiscales");
			if (compruebaCampo(leyendasFiscales.getVersion())) {
				serializer.attribute("", "version", leyendasFiscales.getVersion());
			}
			// Only null is checked here; an empty list makes the loop run zero times, which gives
			// the same result.
			if (leyendasFiscales.getLeyenda() != null) {
				int contadorLeyenda = 0;
				while (contadorLeyenda < leyendasFiscales.getLeyenda().size()) {
					Leyenda leyenda = leyendasFiscales.getLeyenda().get(contadorLeyenda);
					serializer.startTag("", "leyendasFisc:Leyenda");
					if (compruebaCampo(leyenda.getDisposicionFiscal())) {
						serializer.attribute("", "disposicionFiscal", leyenda.getDisposicionFiscal());
					}
					if (compruebaCampo(leyenda.getNorma())) {
						serializer.attribute("", "norma", leyenda.getNorma());
					}
					if (compruebaCampo(leyenda.getTextoLeyenda())) {
						serializer.attribute("", "textoLeyenda", leyenda.getTextoLeyenda());
					}
					serializer.endTag("", "leyendasFisc:Leyenda");
					contadorLeyenda++;
				}
			}
			serializer.endTag("", "leyendasFisc:LeyendasFiscales");
		}
	}

	/**
	 * Writes a single nomina:Nomina element. Its attributes describe the employee and the pay
	 * period, followed by optional child groups in a fixed order: perceptions, deductions,
	 * incapacities and overtime. nomina must be non-null.
	 */
	public static void generaXMLNomina(XmlSerializer serializer, Nomina nomina)
			throws IllegalArgumentException, IllegalStateException, IOException {

		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');

		// Six decimals for every amount and day count in this complement: 15 becomes 15.000000 and
		// 1234.5 becomes 1234.500000. The same '.' separator rule applies as in the local-tax
		// writer.
		DecimalFormat formatoPrecioImpl = new DecimalFormat("########0.000000", unusualSymbols);
		// Zero-pads type codes to three digits with no decimals: 1 becomes 001 and 45 becomes 045,
		// and a code of 1000 or more is written in full. Fractions are rounded HALF_EVEN, so 1.5
		// would become 002. The argument must be a Number.
		DecimalFormat formatoPrecioTIPO = new DecimalFormat("000", unusualSymbols);

		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		serializer.startTag("", "nomina:Nomina");
		if (compruebaCampo(nomina.getVersion())) {
			serializer.attribute("", "Version", nomina.getVersion());
		}
		if (compruebaCampo(nomina.getRegistroPatronal())) {
			serializer.attribute("", "RegistroPatronal", nomina.getRegistroPatronal());
		}
		if (compruebaCampo(nomina.getNumEmpleado())) {
			serializer.attribute("", "NumEmpleado", nomina.getNumEmpleado());
		}
		if (compruebaCampo(nomina.getCURP())) {
			serializer.attribute("", "CURP", nomina.getCURP());
		}
		if (compruebaCampo(nomina.getTipoRegimen())) {
			// String.valueOf writes the value through its own toString, so fields written this way
			// get no padding and no fixed decimals, unlike the formatted fields.
			serializer.attribute("", "TipoRegimen", String.valueOf(nomina.getTipoRegimen()));
		}
		if (compruebaCampo(nomina.getNumSeguridadSocial())) {
			serializer.attribute("", "NumSeguridadSocial", nomina.getNumSeguridadSocial());
		}
		if (compruebaCampo(nomina.getFechaPago())) {
			serializer.attribute("", "FechaPago", formatoFecha.format(nomina.getFechaPago()));
		}
		if (compruebaCampo(nomina.getFechaInicialPago())) {
			serializer.attribute("", "FechaInicialPago", formatoFecha.format(nomina.getFechaInicialPago()));
		}
		if (compruebaCampo(nomina.getFechaFinalPago())) {
			serializer.attribute("", "FechaFinalPago", formatoFecha.format(nomina.getFechaFinalPago()));
		}
		if (compruebaCampo(nomina.getNumDiasPagados())) {
			// The day count uses the six-decimal money formatter, so 15 paid days is written as
			// 15.000000.
			serializer.attribute("", "NumDiasPagados", formatoPrecioImpl.format(nomina.getNumDiasPagados()));
		}
		if (compruebaCampo(nomina.getDepartamento())) {
			serializer.attribute("", "Departamento", nomina.getDepartamento());
		}
		if (compruebaCampo(nomina.getCLABE())) {
			serializer.attribute("", "CLABE", nomina.getCLABE());
		}
		if (compruebaCampo(nomina.getBanco())) {
			serializer.attribute("", "Banco", String.valueOf(nomina.getBanco()));
		}
		if (compruebaCampo(nomina.getFechaInicioRelLaboral())) {
			serializer.attribute("", "FechaInicioRelLaboral",
					formatoFecha.format(nomina.getFechaInicioRelLaboral()));
		}
		if (compruebaCampo(nomina.getAntiguedad())) {
			serializer.attribute("", "Antiguedad", String.valueOf(nomina.getAntiguedad()));
		}
		if (compruebaCampo(nomina.getPuesto())) {
			serializer.attribute("", "Puesto", nomina.getPuesto());
		}
		if (compruebaCampo(nomina.getTipoContrato())) {
			serializer.attribute("", "TipoContrato", nomina.getTipoContrato());
		}
		if (compruebaCampo(nomina.getTipoJornada())) {
			serializer.attribute("", "TipoJornada", nomina.getTipoJornada());
		}
		if (compruebaCampo(nomina.getPeriodicidadPago())) {
			serializer.attribute("", "PeriodicidadPago", nomina.getPeriodicidadPago());
		}
		if(compruebaCampo(nomina.getSalarioBaseCotApor())) {
			serializer.attribute("", "SalarioBaseCotApor", formatoPrecioImpl.format(nomina.getSalarioBaseCotApor()));
		}
		if (compruebaCampo(nomina.getRiesgoPuesto())) {
			serializer.attribute("", "RiesgoPuesto", String.valueOf(nomina.getRiesgoPuesto()));
		}
		if (compruebaCampo(nomina.getSalarioDiarioIntegrado())) {
			serializer.attribute("", "SalarioDiarioIntegrado", formatoPrecioImpl.format(nomina.getSalarioDiarioIntegrado()));
		}

		// Both totals are written before any Percepcion child, because attributes must come before
		// children. The inner list from getPercepciones() is used without a null check, so it must
		// be non-null whenever the group object is. An empty list yields a Percepciones element
		// that carries only its totals.
		if (nomina.getPercepciones() != null) {
			serializer.startTag("", "nomina:Percepciones");
			if (compruebaCampo(nomina.getPercepciones().getTotalGravado())) {
				serializer.attribute("", "TotalGravado",
						formatoPrecioImpl.format(nomina.getPercepciones().getTotalGravado()));
			}
			if (compruebaCampo(nomina.getPercepciones().getTotalExento())) {
				serializer.attribute("", "TotalExento",
						formatoPrecioImpl.format(nomina.getPercepciones().getTotalExento()));
			}
			int contadorPercepcion = 0;
			while (contadorPercepcion < nomina.getPercepciones().getPercepciones().size()) {
				Nomina.Percepciones.Percepcion percepcion = nomina.getPercepciones().getPercepciones()
						.get(contadorPercepcion);
				serializer.startTag("", "nomina:Percepcion");
				// The type code goes through the three-digit formatter, so it must be a Number,
				// and 1 is written as 001. Clave and Concepto are copied unchanged.
				if (compruebaCampo(percepcion.getTipoPercepcion())) {
					serializer.attribute("", "TipoPercepcion",
							formatoPrecioTIPO.format(percepcion.getTipoPercepcion()));
				}
				if (compruebaCampo(percepcion.getClave())) {
					serializer.attribute("", "Clave", percepcion.getClave());
				}
				if (compruebaCampo(percepcion.getConcepto())) {
					serializer.attribute("", "Concepto", percepcion.getConcepto());
				}
				if (compruebaCampo(percepcion.getImporteGravado())) {
					serializer.attribute("", "ImporteGravado",
							formatoPrecioImpl.format(percepcion.getImporteGravado()));
				}
				if (compruebaCampo(percepcion.getImporteExento())) {
					serializer.attribute("", "ImporteExento",
							formatoPrecioImpl.format(percepcion.getImporteExento()));
				}
				serializer.endTag("", "nomina:Percepcion");
				contadorPercepcion++;
			}
			serializer.endTag("", "nomina:Percepciones");
		}

		// Follows the perceptions block: totals first, then one Deduccion per entry. The same
		// non-null rule applies to the inner list, and the type code uses the same three-digit
		// format.
		if (nomina.getDeducciones() != null) {
			serializer.startTag("", "nomina:Deducciones");
			if (compruebaCampo(nomina.getDeducciones().getTotalGravado())) {
				serializer.attribute("", "TotalGravado",
						formatoPrecioImpl.format(nomina.getDeducciones().getTotalGravado()));
			}
			if (compruebaCampo(nomina.getDeducciones().getTotalExento())) {
				serializer.attribute("", "TotalExento",
						formatoPrecioImpl.format(nomina.getDeducciones().getTotalExento()));
			}
			int contadorDeduccion = 0;
			while (contadorDeduccion < nomina.getDeducciones().getDeducciones().size()) {
				Nomina.Deducciones.Deduccion deduccion = nomina.getDeducciones().getDeducciones()
						.get(contadorDeduccion);
				serializer.startTag("", "nomina:Deduccion");
				if (compruebaCampo(deduccion.getTipoDeduccion())) {
					serializer.attribute("", "TipoDeduccion",
							formatoPrecioTIPO.format(deduccion.getTipoDeduccion()));
				}
				if (compruebaCampo(deduccion.getClave())) {
					serializer.attribute("", "Clave", deduccion.getClave());
				}
				if (compruebaCampo(deduccion.getConcepto())) {
					serializer.attribute("", "Concepto", deduccion.getConcepto());
				}
				if (compruebaCampo(deduccion.getImporteGravado())) {
					serializer.attribute("", "ImporteGravado",
							formatoPrecioImpl.format(deduccion.getImporteGravado()));
				}
				if (compruebaCampo(deduccion.getImporteExento())) {
					serializer.attribute("", "ImporteExento",
							formatoPrecioImpl.format(deduccion.getImporteExento()));
				}
				serializer.endTag("", "nomina:Deduccion");

				contadorDeduccion++;
			}
			serializer.endTag("", "nomina:Deducciones");
		}

		// Unlike the perceptions and deductions groups, this group has no totals. A non-null but
		// empty list still writes an empty Incapacidades wrapper, since only null skips the block.
		if (nomina.getIncapacidades() != null) {
			serializer.startTag("", "nomina:Incapacidades");
			int contadorIncapacidad = 0;
			while (contadorIncapacidad < nomina.getIncapacidades().size()) {
				Nomina.Incapacidad incapacidad = nomina.getIncapacidades().get(contadorIncapacidad);
				serializer.startTag("", "nomina:Incapacidad");
				// Days of incapacity use the six-decimal formatter, so 3 becomes 3.000000. The
				// type is written through String.valueOf without padding.
				if (compruebaCampo(incapacidad.getDiasIncapacidad())) {
					serializer.attribute("", "DiasIncapacidad",
							formatoPrecioImpl.format(incapacidad.getDiasIncapacidad()));
				}
				if (compruebaCampo(incapacidad.getTipoIncapacidad())) {
					serializer.attribute("", "TipoIncapacidad",
							String.valueOf(incapacidad.getTipoIncapacidad()));
				}
				if (compruebaCampo(incapacidad.getDescuento())) {
					serializer.attribute("", "Descuento",
							formatoPrecioImpl.format(incapacidad.getDescuento()));
				}
				serializer.endTag("", "nomina:Incapacidad");

				contadorIncapacidad++;
			}
			serializer.endTag("", "nomina:Incapacidades");
		}

		// Same shape as incapacities: a wrapper is written whenever the list is non-null, then one
		// HorasExtra per entry.
		if (nomina.getHorasExtras() != null) {
			serializer.startTag("", "nomina:HorasExtras");
			int contadorHorasExtra = 0;
			while (contadorHorasExtra < nomina.getHorasExtras().size()) {
				Nomina.HorasExtra horasExtra = nomina.getHorasExtras().get(contadorHorasExtra);
				serializer.startTag("", "nomina:HorasExtra");
				// Dias and HorasExtra go through String.valueOf and so carry no fixed decimals;
				// only ImportePagado is formatted, with six decimals.
				if (compruebaCampo(horasExtra.getDias())) {
					serializer.attribute("", "Dias", String.valueOf(horasExtra.getDias()));
				}
				if (compruebaCampo(horasExtra.getTipoHoras())) {
					serializer.attribute("", "TipoHoras", horasExtra.getTipoHoras());
				}
				if (compruebaCampo(horasExtra.getHorasExtra())) {
					serializer.attribute("", "HorasExtra", String.valueOf(horasExtra.getHorasExtra()));
				}
				if (compruebaCampo(horasExtra.getImportePagado())) {
					serializer.attribute("", "ImportePagado",
							formatoPrecioImpl.format(horasExtra.getImportePagado()));
				}
				serializer.endTag("", "nomina:HorasExtra");

				contadorHorasExtra++;
			}
			serializer.endTag("", "nomina:HorasExtras");
		}

		serializer.endTag("", "nomina:Nomina");

	}

	/**
	 * Writes one notariospublicos:NotariosPublicos element per entry. Inside it the optional
	 * groups appear in a fixed order: property descriptions, operation data, notary data, seller
	 * data and buyer data. Each group is skipped only when its getter returns null, and the list
	 * itself must be non-null.
	 */
	public static void generaXMLNotariosPublicos(XmlSerializer serializer, List<NotariosPublicos> notariosPublicosL)
			throws IllegalArgumentException, IllegalStateException, IOException {
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		// Operation amounts use six decimals, while the co-ownership percentages further down use
		// a separate two-decimal formatter built on the same symbols.
		DecimalFormat formatoPrecioImpl = new DecimalFormat("########0.000000", unusualSymbols);
		for (NotariosPublicos notariosPublicos : notariosPublicosL) {

			serializer.startTag("", "notariospublicos:NotariosPublicos");
			if (compruebaCampo(notariosPublicos.getVersion())) {
				serializer.attribute("", "Version", notariosPublicos.getVersion());
			}

			// An empty property list still writes an empty DescInmuebles wrapper. Every address
			// attribute is a plain copy with no formatting.
			if (notariosPublicos.getDescInmuebles() != null) {
				serializer.startTag("", "notariospublicos:DescInmuebles");
				int contadorInmuebles = 0;
				while (contadorInmuebles < notariosPublicos.getDescInmuebles().size()) {
					NotariosPublicos.DescInmueble descInmueble = notariosPublicos.getDescInmuebles().get(contadorInmuebles);
					serializer.startTag("", "notariospublicos:DescInmueble");
					if (compruebaCampo(descInmueble.getTipoInmueble())) {
						serializer.attribute("", "TipoInmueble", descInmueble.getTipoInmueble());
					}
					if (compruebaCampo(descInmueble.getCalle())) {
						serializer.attribute("", "Calle", descInmueble.getCalle());
					}
					if (compruebaCampo(descInmueble.getNoExterior())) {
						serializer.attribute("", "NoExterior", descInmueble.getNoExterior());
					}
					if (compruebaCampo(descInmueble.getNoInterior())) {
						serializer.attribute("", "NoInterior", descInmueble.getNoInterior());
					}
					if (compruebaCampo(descInmueble.getColonia())) {
						serializer.attribute("", "Colonia", descInmueble.getColonia());
					}
					if (compruebaCampo(descInmueble.getLocalidad())) {
						serializer.attribute("", "Localidad", descInmueble.getLocalidad());
					}
					if (compruebaCampo(descInmueble.getReferencia())) {
						serializer.attribute("", "Referencia", descInmueble.getReferencia());
					}
					if (compruebaCampo(descInmueble.getMunicipio())) {
						serializer.attribute("", "Municipio", descInmueble.getMunicipio());
					}
					if (compruebaCampo(descInmueble.getEstado())) {
						serializer.attribute("", "Estado", descInmueble.getEstado());
					}
					if (compruebaCampo(descInmueble.getPais())) {
						serializer.attribute("", "Pais", descInmueble.getPais());
					}
					if (compruebaCampo(descInmueble.getCodigoPostal())) {
						serializer.attribute("", "CodigoPostal", descInmueble.getCodigoPostal());
					}
					serializer.endTag("", "notariospublicos:DescInmueble");
					contadorInmuebles++;
				}
				serializer.endTag("", "notariospublicos:DescInmuebles");
			}

			if (notariosPublicos.getDatosOperacion() != null) {
				serializer.startTag("", "notariospublicos:DatosOperacion");
				// NumInstrumentoNotarial goes through String.valueOf, and the instrument date is
				// date-only in the default time zone. MontoOperacion, Subtotal and IVA use six
				// decimals, so an IVA of 160 becomes 160.000000.
				if (compruebaCampo(notariosPublicos.getDatosOperacion().getNumInstrumentoNotarial())) {
					serializer.attribute("", "NumInstrumentoNotarial", String.valueOf(notariosPublicos.getDatosOperacion().getNumInstrumentoNotarial()));
				}
				if (compruebaCampo(notariosPublicos.getDatosOperacion().getFechaInstNotarial())) {
					serializer.attribute("", "FechaInstNotarial", formatoFecha.format(notariosPublicos.getDatosOperacion().getFechaInstNotarial()));
				}
				if (compruebaCampo(notariosPublicos.getDatosOperacion().getMontoOperacion())) {
					serializer.attribute("", "MontoOperacion", formatoPrecioImpl.format(notariosPublicos.getDatosOperacion().getMontoOperacion()));
				}
				if (compruebaCampo(notariosPublicos.getDatosOperacion().getSubtotal())) {
					serializer.attribute("", "Subtotal", formatoPrecioImpl.format(notariosPublicos.getDatosOperacion().getSubtotal()));
				}
				if (compruebaCampo(notariosPublicos.getDatosOperacion().getIVA())) {
					serializer.attribute("", "IVA", formatoPrecioImpl.format(notariosPublicos.getDatosOperacion().getIVA()));
				}
				serializer.endTag("", "notariospublicos:DatosOperacion");
			}

			if (notariosPublicos.getDatosNotario() != null) {
				serializer.startTag("", "notariospublicos:DatosNotario");
				// Every notary attribute goes through String.valueOf, which turns any non-null
				// value into its toString text; compruebaCampo has already excluded null and the
				// empty string.
				if (compruebaCampo(notariosPublicos.getDatosNotario().getCURP())) {
					serializer.attribute("", "CURP", String.valueOf(notariosPublicos.getDatosNotario().getCURP()));
				}
				if (compruebaCampo(notariosPublicos.getDatosNotario().getNumNotaria())) {
					serializer.attribute("", "NumNotaria", String.valueOf(notariosPublicos.getDatosNotario().getNumNotaria()));
				}
				if (compruebaCampo(notariosPublicos.getDatosNotario().getEntidadFederativa())) {
					serializer.attribute("", "EntidadFederativa", String.valueOf(notariosPublicos.getDatosNotario().getEntidadFederativa()));
				}
				if (compruebaCampo(notariosPublicos.getDatosNotario().getAdscripcion())) {
					serializer.attribute("", "Adscripcion", String.valueOf(notariosPublicos.getDatosNotario().getAdscripcion()));
				}
				serializer.endTag("", "notariospublicos:DatosNotario");
			}


			// The seller group holds the co-ownership flag, then an optional single seller, then
			// an optional list of co-owners. Each part is checked on its own, so the single seller
			// and the co-owner list may both appear, with the single seller always first.
			if (notariosPublicos.getDatosEnajenante() != null) {
				serializer.startTag("", "notariospublicos:DatosEnajenante");
				if (compruebaCampo(notariosPublicos.getDatosEnajenante().getCoproSocConyugalE())) {
					serializer.attribute("", "CoproSocConyugalE", String.valueOf(notariosPublicos.getDatosEnajenante().getCoproSocConyugalE()));
				}

				if (notariosPublicos.getDatosEnajenante().getDatosUnEnajenante() != null) {
					NotariosPublicos.Datos datos = notariosPublicos.getDatosEnajenante().getDatosUnEnajenante();
					serializer.startTag("", "notariospublicos:DatosUnEnajenante");
					if (compruebaCampo(datos.getNombre())) {
						serializer.attribute("", "Nombre", datos.getNombre());
					}
					if (compruebaCampo(datos.getApellidoPaterno())) {
						serializer.attribute("", "ApellidoPaterno", datos.getApellidoPaterno());
					}
					if (compruebaCampo(datos.getApellidoMaterno())) {
						serializer.attribute("", "ApellidoMaterno", datos.getApellidoMaterno());
					}
					if (compruebaCampo(datos.getRFC())) {
						serializer.attribute("", "RFC", datos.getRFC());
					}
					if (compruebaCampo(datos.getCURP())) {
						serializer.attribute("", "CURP", datos.getCURP());
					}
					serializer.endTag("", "notariospublicos:DatosUnEnajenante");
				}

				if (notariosPublicos.getDatosEnajenante().getDatosEnajenanteCopSC() != null) {
					// Built inside the branch, so a new two-decimal formatter is made for each
					// NotariosPublicos entry that has co-owners. A Porcentaje of 50 becomes 50.00
					// and 33.333 becomes 33.33.
					DecimalFormat formatoPrecioImpl2Dig = new DecimalFormat("########0.00", unusualSymbols);
					serializer.startTag("", "notariospublicos:DatosEnajenantesCopSC");
					int contadorcBeneficiario = 0;
					// The wrapper element name is plural and each entry gets the singular name. An
					// empty co-owner list still writes the empty wrapper.
					while (contadorcBeneficiario < notariosPublicos.getDatosEnajenante().getDatosEnajenanteCopSC().size()) {
						NotariosPublicos.DatosEnajenante.DatosEnajenantesCopSC copSC = notariosPublicos.getDatosEnajenante().getDatosEnajenanteCopSC().get(contadorcBeneficiario);
						serializer.startTag("", "notariospublicos:DatosEnajenanteCopSC");
						if (compruebaCampo(copSC.getNombre())) {
							serializer.attribute("", "Nombre", copSC.getNombre());
						}
						if (compruebaCampo(copSC.getApellidoPaterno())) {
							serializer.attribute("", "ApellidoPaterno", copSC.getApellidoPaterno());
						}
						if (compruebaCampo(copSC.getApellidoMaterno())) {
							serializer.attribute("", "ApellidoMaterno", copSC.getApellidoMaterno());
						}
						if (compruebaCampo(copSC.getRFC())) {
							serializer.attribute("", "RFC", copSC.getRFC());
						}
						if (compruebaCampo(copSC.getCURP())) {
							serializer.attribute("", "CURP", copSC.getCURP());
						}
						if (compruebaCampo(copSC.getPorcentaje())) {
							serializer.attribute("", "Porcentaje", formatoPrecioImpl2Dig.format(copSC.getPorcentaje()));
						}
						serializer.endTag("", "notariospublicos:DatosEnajenanteCopSC");

						contadorcBeneficiario++;
					}
					serializer.endTag("", "notariospublicos:DatosEnajenantesCopSC");
				}

				serializer.endTag("", "notariospublicos:DatosEnajenante");
			}

			// Uses the same layout as the seller block: co-ownership flag, optional single buyer,
			// then an optional co-owner list with two-decimal percentages.
			if (notariosPublicos.getDatosAdquiriente() != null) {
				serializer.startTag("", "notariospublicos:DatosAdquiriente");
				if (compruebaCampo(notariosPublicos.getDatosAdquiriente().getCoproSocConyugalE())) {
					serializer.attribute("", "CoproSocConyugalE", String.valueOf(notariosPublicos.getDatosAdquiriente().getCoproSocConyugalE()));
				}

				if (notariosPublicos.getDatosAdquiriente().getDatosUnAdquiriente() != null) {
					NotariosPublicos.Datos datos = notariosPublicos.getDatosAdquiriente().getDatosUnAdquiriente();
					serializer.startTag("", "notariospublicos:DatosUnAdquiriente");
					if (compruebaCampo(datos.getNombre())) {
						serializer.attribute("", "Nombre", datos.getNombre());
					}
					if (compruebaCampo(datos.getApellidoPaterno())) {
						serializer.attribute("", "ApellidoPaterno", datos.getApellidoPaterno());
					}
					if (compruebaCampo(datos.getApellidoMaterno())) {
						serializer.attribute("", "ApellidoMaterno", datos.getApellidoMaterno());
					}
					if (compruebaCampo(datos.getRFC())) {
						serializer.attribute("", "RFC", datos.getRFC());
					}
					if (compruebaCampo(datos.getCURP())) {
						serializer.attribute("", "CURP", datos.getCURP());
					}
					serializer.endTag("", "notariospublicos:DatosUnAdquiriente");
				}

				if (notariosPublicos.getDatosAdquiriente().getDatosAdquirientesCopSC() != null) {
					// A new two-decimal formatter is made per entry here as well; for example, a
					// Porcentaje of 25 becomes 25.00.
					DecimalFormat formatoPrecioImpl2Dig = new DecimalFormat("########0.00", unusualSymbols);
					serializer.startTag("", "notariospublicos:DatosAdquirientesCopSC");
					int contadorcBeneficiario = 0;
					while (contadorcBeneficiario < notariosPublicos.getDatosAdquiriente().getDatosAdquirientesCopSC().size()) {
						NotariosPublicos.DatosAdquiriente.DatosAdquirienteCopSC copSC = notariosPublicos.getDatosAdquiriente().getDatosAdquirientesCopSC().get(contadorcBeneficiario);
						serializer.startTag("", "notariospublicos:DatosAdquirienteCopSC");
						if (compruebaCampo(copSC.getNombre())) {
							serializer.attribute("", "Nombre", copSC.getNombre());
						}
						if (compruebaCampo(copSC.getApellidoPaterno())) {
							serializer.attribute("", "ApellidoPaterno", copSC.getApellidoPaterno());
						}
						if (compruebaCampo(copSC.getApellidoMaterno())) {
							serializer.attribute("", "ApellidoMaterno", copSC.getApellidoMaterno());
						}
						if (compruebaCampo(copSC.getRFC())) {
							serializer.attribute("", "RFC", copSC.getRFC());
						}
						if (compruebaCampo(copSC.getCURP())) {
							serializer.attribute("", "CURP", copSC.getCURP());
						}
						if (compruebaCampo(copSC.getPorcentaje())) {
							serializer.attribute("", "Porcentaje", formatoPrecioImpl2Dig.format(copSC.getPorcentaje()));
						}
						serializer.endTag("", "notariospublicos:DatosAdquirienteCopSC");

						contadorcBeneficiario++;
					}
					serializer.endTag("", "notariospublicos:DatosAdquirientesCopSC");
				}

				serializer.endTag("", "notariospublicos:DatosAdquiriente");
			}



			// The entry is closed after all five optional groups, so each NotariosPublicos element
			// contains only the groups whose getters returned non-null.
			serializer.endTag("", "notariospublicos:NotariosPublicos");
		}

	}

}
