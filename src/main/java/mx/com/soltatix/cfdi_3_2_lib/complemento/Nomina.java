/*
 * Stores one record as a mutable bean: twenty-two scalar and date fields plus the inner types
 * Incapacidad, HorasExtra, Percepciones and Deducciones, the last two each owning a list of their
 * own nested item type. Every inner type is non-static, so an instance can only be made through an
 * enclosing one, and Percepcion and Deduccion need a chain of two. Nothing computes, validates or
 * copies: totals, dates and lists hold exactly what callers set, and getters return the stored
 * Date and list objects themselves.
 */
package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.Date;
import java.util.List;

/**
 * With the no-arg constructor every reference field starts null and every int or double field at
 * zero, so callers filling the record through setters must set each part they need.
 */
public class Nomina {

	/*
	 * Complemento de comprobante fiscal digital que contiene información de la relación de una empresa con 
	 * sus empleados por concepto de la prestación de un trabajo personal subordinado que incluye percepciones, 
	 * deducciones y otros pagos derivados de la ejecución de la relación laboral 
	 */

    public Nomina()
    {
    	
    }
    
    /**
     * Takes all 26 values positionally and assigns each to its field unchanged; several neighbours
     * share a type, such as three Dates in a row and two runs of four Strings, so arguments passed
     * in the wrong order still compile and land in the wrong fields.
     */
    public Nomina(String version, String registroPatronal, String numEmpleado, 
    		String cURP, int tipoRegimen, String numSeguridadSocial, Date fechaPago,
    		Date fechaInicialPago, Date fechaFinalPago, double numDiasPagados, String departamento,
    		String cLABE, int banco, Date fechaInicioRelLaboral,int antiguedad, 
    		String puesto, String tipoContrato, String tipoJornada, String periodicidadPago, 
    		double salarioBaseCotApor, int riesgoPuesto, double salarioDiarioIntegrado,
    		Percepciones percepciones, Deducciones deducciones, List<Incapacidad> incapacidades, 
    		List<HorasExtra> horasExtras)
	{
		// These fields are declared at the bottom of the class; Java lets the constructor assign
		// them wherever they appear.
		Version = version;
		RegistroPatronal = registroPatronal;
		NumEmpleado = numEmpleado;
		// The parameter is spelled cURP so that it differs from the field CURP; the same spelling
		// keeps cLABE apart from CLABE.
		CURP = cURP;
		TipoRegimen = tipoRegimen;
		NumSeguridadSocial = numSeguridadSocial;
		// Each Date is kept as the caller's own object, not a copy, so changing it afterwards
		// changes this record too.
		FechaPago = fechaPago;
		FechaInicialPago = fechaInicialPago;
		FechaFinalPago = fechaFinalPago;
		NumDiasPagados = numDiasPagados;
		Departamento = departamento;
		CLABE = cLABE;
		Banco = banco;
		FechaInicioRelLaboral = fechaInicioRelLaboral;
		Antiguedad = antiguedad;
		Puesto = puesto;
		TipoContrato = tipoContrato;
		TipoJornada = tipoJornada;
		PeriodicidadPago = periodicidadPago;
		SalarioBaseCotApor = salarioBaseCotApor;
		RiesgoPuesto = riesgoPuesto;
		SalarioDiarioIntegrado = salarioDiarioIntegrado;
		// The this prefix is required because parameter and field share the name percepciones;
		// without it the parameter would be assigned to itself and the field would stay null.
		this.percepciones = percepciones;
		this.deducciones = deducciones;
		// Both lists are kept by reference; the caller and this record share the same list
		// objects.
		Incapacidades = incapacidades;
		HorasExtras = horasExtras;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getRegistroPatronal() {
		return RegistroPatronal;
	}

	public void setRegistroPatronal(String registroPatronal) {
		RegistroPatronal = registroPatronal;
	}

	public String getNumEmpleado() {
		return NumEmpleado;
	}

	public void setNumEmpleado(String numEmpleado) {
		NumEmpleado = numEmpleado;
	}

	public String getCURP() {
		return CURP;
	}

	public void setCURP(String cURP) {
		CURP = cURP;
	}

	public int getTipoRegimen() {
		return TipoRegimen;
	}

	public void setTipoRegimen(int tipoRegimen) {
		TipoRegimen = tipoRegimen;
	}

	public String getNumSeguridadSocial() {
		return NumSeguridadSocial;
	}

	public void setNumSeguridadSocial(String numSeguridadSocial) {
		NumSeguridadSocial = numSeguridadSocial;
	}

	/**
	 * Returns the stored Date itself; calling setTime on the result alters the value later
	 * returned here.
	 */
	public Date getFechaPago() {
		return FechaPago;
	}

	/**
	 * Stores the given Date without copying; null is accepted and later returned as is.
	 */
	public void setFechaPago(Date fechaPago) {
		FechaPago = fechaPago;
	}

	public Date getFechaInicialPago() {
		return FechaInicialPago;
	}

	public void setFechaInicialPago(Date fechaInicialPago) {
		FechaInicialPago = fechaInicialPago;
	}

	public Date getFechaFinalPago() {
		return FechaFinalPago;
	}

	public void setFechaFinalPago(Date fechaFinalPago) {
		FechaFinalPago = fechaFinalPago;
	}

	/**
	 * Held as a double, so a fractional count such as 14.5 is stored and returned unchanged.
	 */
	public double getNumDiasPagados() {
		return NumDiasPagados;
	}

	public void setNumDiasPagados(double numDiasPagados) {
		NumDiasPagados = numDiasPagados;
	}

	public String getDepartamento() {
		return Departamento;
	}

	public void setDepartamento(String departamento) {
		Departamento = departamento;
	}

	public String getCLABE() {
		return CLABE;
	}

	public void setCLABE(String cLABE) {
		CLABE = cLABE;
	}

	public int getBanco() {
		return Banco;
	}

	public void setBanco(int banco) {
		Banco = banco;
	}

	public Date getFechaInicioRelLaboral() {
		return FechaInicioRelLaboral;
	}

	public void setFechaInicioRelLaboral(Date fechaInicioRelLaboral) {
		FechaInicioRelLaboral = fechaInicioRelLaboral;
	}

	public int getAntiguedad() {
		return Antiguedad;
	}

	public void setAntiguedad(int antiguedad) {
		Antiguedad = antiguedad;
	}

	public String getPuesto() {
		return Puesto;
	}

	public void setPuesto(String puesto) {
		Puesto = puesto;
	}

	public String getTipoContrato() {
		return TipoContrato;
	}

	public void setTipoContrato(String tipoContrato) {
		TipoContrato = tipoContrato;
	}

	public String getTipoJornada() {
		return TipoJornada;
	}

	public void setTipoJornada(String tipoJornada) {
		TipoJornada = tipoJornada;
	}

	public String getPeriodicidadPago() {
		return PeriodicidadPago;
	}

	public void setPeriodicidadPago(String periodicidadPago) {
		PeriodicidadPago = periodicidadPago;
	}

	public double getSalarioBaseCotApor() {
		return SalarioBaseCotApor;
	}

	public void setSalarioBaseCotApor(double salarioBaseCotApor) {
		SalarioBaseCotApor = salarioBaseCotApor;
	}

	public int getRiesgoPuesto() {
		return RiesgoPuesto;
	}

	public void setRiesgoPuesto(int riesgoPuesto) {
		RiesgoPuesto = riesgoPuesto;
	}

	public double getSalarioDiarioIntegrado() {
		return SalarioDiarioIntegrado;
	}

	public void setSalarioDiarioIntegrado(double salarioDiarioIntegrado) {
		SalarioDiarioIntegrado = salarioDiarioIntegrado;
	}

	/**
	 * Returns the Percepciones object through which its inner Percepcion items must be created.
	 */
	public Percepciones getPercepciones() {
		return percepciones;
	}

	public void setPercepciones(Percepciones percepciones) {
		this.percepciones = percepciones;
	}

	public Deducciones getDeducciones() {
		return deducciones;
	}

	public void setDeducciones(Deducciones deducciones) {
		this.deducciones = deducciones;
	}

	/**
	 * Returns the live list; adding or removing entries changes this record directly.
	 */
	public List<Incapacidad> getIncapacidades() {
		return Incapacidades;
	}

	public void setIncapacidades(List<Incapacidad> incapacidades) {
		Incapacidades = incapacidades;
	}

	public List<HorasExtra> getHorasExtras() {
		return HorasExtras;
	}

	public void setHorasExtras(List<HorasExtra> horasExtras) {
		HorasExtras = horasExtras;
	}

    /**
     * Fields are declared after the methods; placement does not affect initialisation, and each
     * holds its default until the constructor or a setter runs.
     */
    private String Version;

    private String RegistroPatronal;

    private String NumEmpleado;

    private String CURP;

    private int TipoRegimen;

    private String NumSeguridadSocial;

    private Date FechaPago;

    private Date FechaInicialPago;

    private Date FechaFinalPago;

    private double NumDiasPagados;

    private String Departamento;

    private String CLABE;

    private int Banco;

    private Date FechaInicioRelLaboral;

    private int Antiguedad;

    private String Puesto;

    private String TipoContrato;

    private String TipoJornada;

    private String PeriodicidadPago;

    private double SalarioBaseCotApor;

    private int RiesgoPuesto;

    private double SalarioDiarioIntegrado;

    /**
     * Unlike its neighbours this field starts lowercase; inside Percepciones the same name means
     * that class's own list, so code there reaches this one only as Nomina.this.percepciones.
     */
    private Percepciones percepciones;

    /**
     * Likewise hidden inside Deducciones by that class's own list field named deducciones.
     */
    private Deducciones deducciones;

    /**
     * The element type is the inner class Nomina.Incapacidad, so every entry is tied to some
     * enclosing Nomina instance, not necessarily this one.
     */
    private List<Incapacidad> Incapacidades;

    private List<HorasExtra> HorasExtras;
     
     /**
      * Non-static inner class: outside Nomina it is created as nomina.new Incapacidad(...), and
      * each instance keeps a hidden reference to that enclosing Nomina.
      */
     public class Incapacidad {
    	
         private double DiasIncapacidad;
         private int TipoIncapacidad;
         private double Descuento;
         
         public Incapacidad()
         {
        	 
         }
         
		/**
		 * Stores the three values as given; no range or sign check is made, so negative days or
		 * discounts are accepted.
		 */
		public Incapacidad(double diasIncapacidad, int tipoIncapacidad,
				 double descuento) 
		{
			DiasIncapacidad = diasIncapacidad;
			TipoIncapacidad = tipoIncapacidad;
			Descuento = descuento;
		}
		public double getDiasIncapacidad() {
			return DiasIncapacidad;
		}
		public void setDiasIncapacidad(double diasIncapacidad) {
			DiasIncapacidad = diasIncapacidad;
		}
		public int getTipoIncapacidad() {
			return TipoIncapacidad;
		}
		public void setTipoIncapacidad(int tipoIncapacidad) {
			TipoIncapacidad = tipoIncapacidad;
		}
		public double getDescuento() {
			return Descuento;
		}
		public void setDescuento(double descuento) {
			Descuento = descuento;
		}
     }

     /**
      * Also non-static, so it needs an enclosing Nomina, as in nomina.new HorasExtra(...).
      */
     public class HorasExtra {
         private int Dias;
         private String TipoHoras;
         /**
          * This field has the same name as its class; in the assignment and getter below the
          * simple name resolves to the field, not the type.
          */
         private int HorasExtra;
         private double ImportePagado;
         
         public HorasExtra()
         {
        	 
         }
         
		/**
		 * Assigns the four values unchanged; ImportePagado is not derived from Dias or HorasExtra.
		 */
		public HorasExtra(int dias, String tipoHoras, int horasExtra,
				double importePagado) {
			Dias = dias;
			TipoHoras = tipoHoras;
			HorasExtra = horasExtra;
			ImportePagado = importePagado;
		}
		
		public int getDias() {
			return Dias;
		}
		public void setDias(int dias) {
			Dias = dias;
		}
		public String getTipoHoras() {
			return TipoHoras;
		}
		public void setTipoHoras(String tipoHoras) {
			TipoHoras = tipoHoras;
		}
		public int getHorasExtra() {
			return HorasExtra;
		}
		public void setHorasExtra(int horasExtra) {
			HorasExtra = horasExtra;
		}
		public double getImportePagado() {
			return ImportePagado;
		}
		public void setImportePagado(double importePagado) {
			ImportePagado = importePagado;
		}
     }
     
     /**
      * Keeps two totals beside a list of Percepcion items, but the totals are plain stored numbers
      * that nothing here sums from the list.
      */
     public class Percepciones
     {
    	
         private double TotalGravado;

         private double TotalExento;

    	 /**
    	  * Hides Nomina's own percepciones field within this class and its inner Percepcion.
    	  */
    	 private List<Percepcion> percepciones;

    	 public Percepciones()
    	 {
    		 
    	 }
		/**
		 * For example, built with totalGravado 100.0 and items whose ImporteGravado add up to
		 * 150.0, getTotalGravado still returns 100.0, since no sum is taken.
		 */
		public Percepciones(double totalGravado, double totalExento,
				List<Percepcion> percepciones) {
			TotalGravado = totalGravado;
			TotalExento = totalExento;
			// The this prefix separates the field from the same-named parameter.
			this.percepciones = percepciones;
		}
		public double getTotalGravado() {
			return TotalGravado;
		}
		public void setTotalGravado(double totalGravado) {
			TotalGravado = totalGravado;
		}
		public double getTotalExento() {
			return TotalExento;
		}
		public void setTotalExento(double totalExento) {
			TotalExento = totalExento;
		}
		public List<Percepcion> getPercepciones() {
			return percepciones;
		}
		public void setPercepciones(List<Percepcion> percepciones) {
			this.percepciones = percepciones;
		}
		
		/**
		 * Nested two levels deep and non-static, so it is created through a Percepciones instance,
		 * as percepciones.new Percepcion(...), and that instance itself belongs to a Nomina.
		 */
		public class Percepcion
		{
	        private int TipoPercepcion;

	        private String Clave;

	        private String Concepto;

	        /**
	         * Per-item gravado and exento amounts are independent values; setting them does not
	         * update the owning Percepciones totals.
	         */
	        private double ImporteGravado;

	        private double ImporteExento;
	        
	        public Percepcion()
	        {
	        	
	        }
	        
			public Percepcion(int tipoPercepcion, String clave,
					String concepto, double importeGravado, double importeExento) 
			{
				TipoPercepcion = tipoPercepcion;
				Clave = clave;
				Concepto = concepto;
				ImporteGravado = importeGravado;
				ImporteExento = importeExento;
			}
			public int getTipoPercepcion() {
				return TipoPercepcion;
			}
			public void setTipoPercepcion(int tipoPercepcion) {
				TipoPercepcion = tipoPercepcion;
			}
			public String getClave() {
				return Clave;
			}
			public void setClave(String clave) {
				Clave = clave;
			}
			public String getConcepto() {
				return Concepto;
			}
			public void setConcepto(String concepto) {
				Concepto = concepto;
			}
			public double getImporteGravado() {
				return ImporteGravado;
			}
			public void setImporteGravado(double importeGravado) {
				ImporteGravado = importeGravado;
			}
			public double getImporteExento() {
				return ImporteExento;
			}
			public void setImporteExento(double importeExento) {
				ImporteExento = importeExento;
			}
		}
     }
     
     /**
      * Mirrors Percepciones field for field: two stored totals beside a Deduccion list, with no
      * link kept between them.
      */
     public class Deducciones
     {
    	 
    	 private double TotalGravado;
    	 
    	 private double TotalExento;
    	 
    	 /**
    	  * Hides Nomina's own deducciones field inside this class and Deduccion.
    	  */
    	 private List<Deduccion> deducciones;
    	 
    	 public Deducciones()
    	 {
    		 
    	 }
    	 
		public Deducciones(double totalGravado, double totalExento,
				List<Deduccion> deducciones) {
			TotalGravado = totalGravado;
			TotalExento = totalExento;
			this.deducciones = deducciones;
		}
		public double getTotalGravado() {
			return TotalGravado;
		}
		public void setTotalGravado(double totalGravado) {
			TotalGravado = totalGravado;
		}
		public double getTotalExento() {
			return TotalExento;
		}
		public void setTotalExento(double totalExento) {
			TotalExento = totalExento;
		}
		public List<Deduccion> getDeducciones() {
			return deducciones;
		}
		public void setDeducciones(List<Deduccion> deducciones) {
			this.deducciones = deducciones;
		}
    	
    	/**
    	 * Non-static inner class of Deducciones, so it is built as deducciones.new Deduccion(...)
    	 * from an existing Deducciones object.
    	 */
    	public class Deduccion
    	{
            private int TipoDeduccion;

            private String Clave;

            private String Concepto;

            private double ImporteGravado;

            private double ImporteExento;

    		public Deduccion()
    		{
    			
    		}
    		
			public Deduccion(int tipoDeduccion, String clave, String concepto,
					double importeGravado, double importeExento) 
			{
				TipoDeduccion = tipoDeduccion;
				Clave = clave;
				Concepto = concepto;
				ImporteGravado = importeGravado;
				ImporteExento = importeExento;
			}
			public int getTipoDeduccion() {
				return TipoDeduccion;
			}
			public void setTipoDeduccion(int tipoDeduccion) {
				TipoDeduccion = tipoDeduccion;
			}
			public String getClave() {
				return Clave;
			}
			public void setClave(String clave) {
				Clave = clave;
			}
			public String getConcepto() {
				return Concepto;
			}
			public void setConcepto(String concepto) {
				Concepto = concepto;
			}
			public double getImporteGravado() {
				return ImporteGravado;
			}
			public void setImporteGravado(double importeGravado) {
				ImporteGravado = importeGravado;
			}
			/**
			 * As with ImporteGravado, changing this amount leaves the owning Deducciones totals
			 * untouched.
			 */
			public double getImporteExento() {
				return ImporteExento;
			}
			public void setImporteExento(double importeExento) {
				ImporteExento = importeExento;
			}
    	}
     }
}
