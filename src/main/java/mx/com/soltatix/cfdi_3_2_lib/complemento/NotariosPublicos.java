package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.Date;
import java.util.List;

import mx.com.soltatix.cfdi_3_2_lib.general.Domicilio;

/**
 * Esta clases contiene todos los datos necesarios para
 * expresar la informaci√≥n compleme tenga que ver con
 * notario pubico.
 * 
 *
 */
public class NotariosPublicos {
	/*VERSION NUMBER*/
	private String Version;	
	/*DESCRIPCION DEL INMUEBLE*/
	private List<DescInmueble> DescInmuebles;
	/**
	 * Non-static inner class, so every instance is tied to an enclosing NotariosPublicos and must
	 * be created as notarios.new DescInmueble(...). The address fields come from Domicilio; this
	 * class adds only the property type.
	 */
	public class DescInmueble extends Domicilio{
		private String TipoInmueble;
		public DescInmueble()
		{
			super();
		}
		/**
		 * The ten address values go to Domicilio in the same order as its own constructor. The
		 * last argument is the only one kept here.
		 */
		public DescInmueble(String calle, String noExterior, String noInterior, String colonia, String localidad,
				String referencia, String municipio, String estado, String pais, String codigoPostal,
				String tipoInmueble) {
			super(calle, noExterior, noInterior, colonia, localidad, referencia, municipio, estado, pais, codigoPostal);
			// The string is stored as given. Null or empty values are not checked.
			TipoInmueble = tipoInmueble;
		}
		/**
		 * @return the tipoInmueble
		 */
		public String getTipoInmueble() {
			return TipoInmueble;
		}
		/**
		 * @param tipoInmueble the tipoInmueble to set
		 */
		public void setTipoInmueble(String tipoInmueble) {
			TipoInmueble = tipoInmueble;
		}
	}
	/*DATOS DE LA OPERACION*/
	/*Son el informe de los datos de la escritura que dio origen al acto de enajenación.*/
	private DatosOperacion DatosOperacion;
	/**
	 * Holds the details of the deed behind the transfer. It is a non-static inner class, so
	 * outside code needs an existing NotariosPublicos to write notarios.new DatosOperacion(...).
	 */
	public class DatosOperacion{
		/**
		 * Stored as an int, so leading zeros in the instrument number are not kept. For example,
		 * "0045" is held as 45.
		 */
		private int NumInstrumentoNotarial;
		/**
		 * The Date object is stored and returned as the same reference. Changing it after setting
		 * also changes this record.
		 */
		private Date FechaInstNotarial;
		/**
		 * The amounts are binary doubles, so decimal values such as 0.1 are only approximated.
		 * Round them when writing them out.
		 */
		private double MontoOperacion;
		private double Subtotal;
		private double IVA;
		/**
		 * With the no-argument constructor, the numbers start at 0 and the date starts as null
		 * until the setters run.
		 */
		public DatosOperacion()
		{
			
		}
		public DatosOperacion(int numInstrumentoNotarial,
				Date fechaInstNotarial, double montoOperacion, double subtotal,
				double iVA) {
			NumInstrumentoNotarial = numInstrumentoNotarial;
			FechaInstNotarial = fechaInstNotarial;
			MontoOperacion = montoOperacion;
			Subtotal = subtotal;
			IVA = iVA;
		}
		/**
		 * @return the numInstrumentoNotarial
		 */
		public int getNumInstrumentoNotarial() {
			return NumInstrumentoNotarial;
		}
		/**
		 * @param numInstrumentoNotarial the numInstrumentoNotarial to set
		 */
		public void setNumInstrumentoNotarial(int numInstrumentoNotarial) {
			NumInstrumentoNotarial = numInstrumentoNotarial;
		}
		/**
		 * @return the fechaInstNotarial
		 */
		public Date getFechaInstNotarial() {
			return FechaInstNotarial;
		}
		/**
		 * @param fechaInstNotarial the fechaInstNotarial to set
		 */
		public void setFechaInstNotarial(Date fechaInstNotarial) {
			FechaInstNotarial = fechaInstNotarial;
		}
		/**
		 * @return the montoOperacion
		 */
		public double getMontoOperacion() {
			return MontoOperacion;
		}
		/**
		 * @param montoOperacion the montoOperacion to set
		 */
		public void setMontoOperacion(double montoOperacion) {
			MontoOperacion = montoOperacion;
		}
		/**
		 * @return the subtotal
		 */
		public double getSubtotal() {
			return Subtotal;
		}
		/**
		 * @param subtotal the subtotal to set
		 */
		public void setSubtotal(double subtotal) {
			Subtotal = subtotal;
		}
		/**
		 * @return the iVA
		 */
		public double getIVA() {
			return IVA;
		}
		/**
		 * @param iVA the iVA to set
		 */
		public void setIVA(double iVA) {
			IVA = iVA;
		}
	}
	/*DATOS DE LOS NOTARIOS*/
	private DatosNotario DatosNotario;
	/**
	 * Identifies the notary. It is a non-static inner class, so it is created through an enclosing
	 * NotariosPublicos instance.
	 */
	public class DatosNotario
	{
		private String CURP;
		/**
		 * The notary number defaults to 0 when the no-argument constructor is used.
		 */
		private int NumNotaria;
		private String EntidadFederativa;
		private String Adscripcion;
		public DatosNotario()
		{	}
		public DatosNotario(String cURP, int numNotaria,
				String entidadFederativa, String adscripcion) {
			CURP = cURP;
			NumNotaria = numNotaria;
			EntidadFederativa = entidadFederativa;
			Adscripcion = adscripcion;
		}
		/**
		 * @return the cURP
		 */
		public String getCURP() {
			return CURP;
		}
		/**
		 * @param cURP the cURP to set
		 */
		public void setCURP(String cURP) {
			CURP = cURP;
		}
		/**
		 * @return the numNotaria
		 */
		public int getNumNotaria() {
			return NumNotaria;
		}
		/**
		 * @param numNotaria the numNotaria to set
		 */
		public void setNumNotaria(int numNotaria) {
			NumNotaria = numNotaria;
		}
		/**
		 * @return the entidadFederativa
		 */
		public String getEntidadFederativa() {
			return EntidadFederativa;
		}
		/**
		 * @param entidadFederativa the entidadFederativa to set
		 */
		public void setEntidadFederativa(String entidadFederativa) {
			EntidadFederativa = entidadFederativa;
		}
		/**
		 * @return the adscripcion
		 */
		public String getAdscripcion() {
			return Adscripcion;
		}
		/**
		 * @param adscripcion the adscripcion to set
		 */
		public void setAdscripcion(String adscripcion) {
			Adscripcion = adscripcion;
		}
		
	}
	
	/*DATOS DEL ENAJENANTE */
	/*Contiene los datos de las personas que enajenan el inmueble.*/
	private DatosEnajenante DatosEnajenante;
	/**
	 * Describes who transfers the property. DatosUnEnajenante holds a single seller.
	 * DatosEnajenanteCopSC holds co-owners or a marital partnership, each with a share. The code
	 * does not enforce that only one of the two is filled.
	 */
	public class DatosEnajenante
	{
		private String CoproSocConyugalE;
		private Datos DatosUnEnajenante;
		/**
		 * The list is kept by reference, not copied. Changes the caller makes later show up here,
		 * and null is allowed.
		 */
		private List<DatosEnajenantesCopSC> DatosEnajenanteCopSC;
		public DatosEnajenante()
		{	}
		public DatosEnajenante(String coproSocConyugalE,
				Datos datosUnEnajenante,
				List<DatosEnajenantesCopSC> datosEnajenanteCopSC) {
			CoproSocConyugalE = coproSocConyugalE;
			DatosUnEnajenante = datosUnEnajenante;
			DatosEnajenanteCopSC = datosEnajenanteCopSC;
		}
		/**
		 * @return the coproSocConyugalE
		 */
		public String getCoproSocConyugalE() {
			return CoproSocConyugalE;
		}
		/**
		 * @param coproSocConyugalE the coproSocConyugalE to set
		 */
		public void setCoproSocConyugalE(String coproSocConyugalE) {
			CoproSocConyugalE = coproSocConyugalE;
		}
		/**
		 * @return the datosUnEnajenante
		 */
		public Datos getDatosUnEnajenante() {
			return DatosUnEnajenante;
		}
		/**
		 * @param datosUnEnajenante the datosUnEnajenante to set
		 */
		public void setDatosUnEnajenante(Datos datosUnEnajenante) {
			DatosUnEnajenante = datosUnEnajenante;
		}
		/**
		 * @return the datosEnajenanteCopSC
		 */
		public List<DatosEnajenantesCopSC> getDatosEnajenanteCopSC() {
			return DatosEnajenanteCopSC;
		}
		/**
		 * @param datosEnajenanteCopSC the datosEnajenanteCopSC to set
		 */
		public void setDatosEnajenanteCopSC(
				List<DatosEnajenantesCopSC> datosEnajenanteCopSC) {
			DatosEnajenanteCopSC = datosEnajenanteCopSC;
		}
		
		/**
		 * Inner class of DatosEnajenante and subclass of the inner class Datos. Creating one needs
		 * a DatosEnajenante, as in enajenante.new DatosEnajenantesCopSC(...). The implicit super()
		 * uses that object's enclosing NotariosPublicos.
		 */
		public class DatosEnajenantesCopSC extends Datos
		{
			/**
			 * The share is not checked against 0 to 100. Nothing checks that the shares in the
			 * list add up to 100 either; for example, two co-owners with 50 each.
			 */
			private double Porcentaje;
			public DatosEnajenantesCopSC()
			{
				super();
			}
			public DatosEnajenantesCopSC(String nombre, String apellidoPaterno,
					String apellidoMaterno, String rFC, String cURP,
					double porcentaje) {
				super(nombre, apellidoPaterno, apellidoMaterno, rFC, cURP);
				Porcentaje = porcentaje;
			}
			/**
			 * @return the porcentaje
			 */
			public double getPorcentaje() {
				return Porcentaje;
			}
			/**
			 * @param porcentaje the porcentaje to set
			 */
			public void setPorcentaje(double porcentaje) {
				Porcentaje = porcentaje;
			}
			
			
		}
	}
	
	/*DATOS DEL ADQUIRIENTE*/
	private DatosAdquiriente DatosAdquiriente;
	/**
	 * Mirrors DatosEnajenante for the buyer side, with the same single-person versus co-owner
	 * split. Nothing here links the two sides.
	 */
	public class DatosAdquiriente
	{
		/**
		 * The field has the same name as the seller's, ending in E, but here it holds the buyer's
		 * flag.
		 */
		private String CoproSocConyugalE;
		private Datos DatosUnAdquiriente;
		/**
		 * Stored by reference without copying, and null is allowed.
		 */
		private List<DatosAdquirienteCopSC> DatosAdquirientesCopSC;

		public DatosAdquiriente()
		{
		}

		public DatosAdquiriente(String coproSocConyugalE,
				Datos datosUnAdquiriente,
				List<DatosAdquirienteCopSC> datosAdquirientesCopSC) {
			CoproSocConyugalE = coproSocConyugalE;
			DatosUnAdquiriente = datosUnAdquiriente;
			DatosAdquirientesCopSC = datosAdquirientesCopSC;
		}
		
		/**
		 * @return the coproSocConyugalE
		 */
		public String getCoproSocConyugalE() {
			return CoproSocConyugalE;
		}
		/**
		 * @param coproSocConyugalE the coproSocConyugalE to set
		 */
		public void setCoproSocConyugalE(String coproSocConyugalE) {
			CoproSocConyugalE = coproSocConyugalE;
		}
		/**
		 * @return the datosUnAdquiriente
		 */
		public Datos getDatosUnAdquiriente() {
			return DatosUnAdquiriente;
		}
		/**
		 * @param datosUnAdquiriente the datosUnAdquiriente to set
		 */
		public void setDatosUnAdquiriente(Datos datosUnAdquiriente) {
			DatosUnAdquiriente = datosUnAdquiriente;
		}
		/**
		 * @return the datosAdquirientesCopSC
		 */
		public List<DatosAdquirienteCopSC> getDatosAdquirientesCopSC() {
			return DatosAdquirientesCopSC;
		}
		/**
		 * @param datosAdquirientesCopSC the datosAdquirientesCopSC to set
		 */
		public void setDatosAdquirientesCopSC(
				List<DatosAdquirienteCopSC> datosAdquirientesCopSC) {
			DatosAdquirientesCopSC = datosAdquirientesCopSC;
		}

		/**
		 * Creating one requires an existing DatosAdquiriente, as in adquiriente.new
		 * DatosAdquirienteCopSC(...).
		 */
		public class DatosAdquirienteCopSC extends Datos
		{
			/**
			 * The percentage is stored as given. No range or sum check is made.
			 */
			private double Porcentaje;
			public DatosAdquirienteCopSC()
			{
				super();
			}
			public DatosAdquirienteCopSC(String nombre,
					String apellidoPaterno, String apellidoMaterno, String rFC,
					String cURP, double porcentaje) {
				super(nombre, apellidoPaterno, apellidoMaterno, rFC, cURP);
				Porcentaje = porcentaje;
			}
			/**
			 * @return the porcentaje
			 */
			public double getPorcentaje() {
				return Porcentaje;
			}
			/**
			 * @param porcentaje the porcentaje to set
			 */
			public void setPorcentaje(double porcentaje) {
				Porcentaje = porcentaje;
			}
			
		}
	}
	
	/**
	 * Personal data shared by sellers and buyers and by their co-owner subclasses. Because it is a
	 * non-static inner class, even a single Datos needs notarios.new Datos(...).
	 */
	public class Datos
	{
		private String Nombre;
		private String ApellidoPaterno;
		private String ApellidoMaterno;
		/**
		 * RFC and CURP are plain strings. Their format and length are not checked.
		 */
		private String RFC;
		private String CURP;
		public Datos()
		{
			
		}
		public Datos(String nombre, String apellidoPaterno,
				String apellidoMaterno, String rFC, String cURP) {
			Nombre = nombre;
			ApellidoPaterno = apellidoPaterno;
			ApellidoMaterno = apellidoMaterno;
			RFC = rFC;
			CURP = cURP;
		}
		/**
		 * @return the nombre
		 */
		public String getNombre() {
			return Nombre;
		}
		/**
		 * @param nombre the nombre to set
		 */
		public void setNombre(String nombre) {
			Nombre = nombre;
		}
		/**
		 * @return the apellidoPaterno
		 */
		public String getApellidoPaterno() {
			return ApellidoPaterno;
		}
		/**
		 * @param apellidoPaterno the apellidoPaterno to set
		 */
		public void setApellidoPaterno(String apellidoPaterno) {
			ApellidoPaterno = apellidoPaterno;
		}
		/**
		 * @return the apellidoMaterno
		 */
		public String getApellidoMaterno() {
			return ApellidoMaterno;
		}
		/**
		 * @param apellidoMaterno the apellidoMaterno to set
		 */
		public void setApellidoMaterno(String apellidoMaterno) {
			ApellidoMaterno = apellidoMaterno;
		}
		/**
		 * @return the rFC
		 */
		public String getRFC() {
			return RFC;
		}
		/**
		 * @param rFC the rFC to set
		 */
		public void setRFC(String rFC) {
			RFC = rFC;
		}
		/**
		 * @return the cURP
		 */
		public String getCURP() {
			return CURP;
		}
		/**
		 * @param cURP the cURP to set
		 */
		public void setCURP(String cURP) {
			CURP = cURP;
		}
		
	}

	
	/**
	 * All parts start null until they are set. Callers reading them must handle null.
	 */
	public NotariosPublicos()
	{	
	}
	/**
	 * The arguments are stored by reference. The inner objects passed in may belong to a different
	 * NotariosPublicos instance than this one, and that is not checked.
	 */
	public NotariosPublicos(String version, List<DescInmueble> descInmuebles,
			DatosOperacion datosOperacion, DatosNotario datosNotario,
			DatosEnajenante datosEnajenante, DatosAdquiriente datosAdquiriente) {
		Version = version;
		DescInmuebles = descInmuebles;
		DatosOperacion = datosOperacion;
		DatosNotario = datosNotario;
		DatosEnajenante = datosEnajenante;
		DatosAdquiriente = datosAdquiriente;
	}
	/**
	 * @param descInmuebles the descInmuebles to set
	 */
	public void setDescInmuebles(List<DescInmueble> descInmuebles) {
		DescInmuebles = descInmuebles;
	}
	/**
	 * @param datosOperacion the datosOperacion to set
	 */
	public void setDatosOperacion(DatosOperacion datosOperacion) {
		DatosOperacion = datosOperacion;
	}
	/**
	 * @param datosNotario the datosNotario to set
	 */
	public void setDatosNotario(DatosNotario datosNotario) {
		DatosNotario = datosNotario;
	}
	/**
	 * @param datosEnajenante the datosEnajenante to set
	 */
	public void setDatosEnajenante(DatosEnajenante datosEnajenante) {
		DatosEnajenante = datosEnajenante;
	}
	/**
	 * @param datosAdquiriente the datosAdquiriente to set
	 */
	public void setDatosAdquiriente(DatosAdquiriente datosAdquiriente) {
		DatosAdquiriente = datosAdquiriente;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		Version = version;
	}
	
	/**
	 * @return the version
	 */
	public String getVersion() {
		return Version;
	}
	/**
	 * @return the descInmuebles
	 */
	public List<DescInmueble> getDescInmuebles() {
		return DescInmuebles;
	}
	/**
	 * @return the datosOperacion
	 */
	public DatosOperacion getDatosOperacion() {
		return DatosOperacion;
	}
	/**
	 * @return the datosNotario
	 */
	public DatosNotario getDatosNotario() {
		return DatosNotario;
	}
	/**
	 * @return the datosEnajenante
	 */
	public DatosEnajenante getDatosEnajenante() {
		return DatosEnajenante;
	}
	/**
	 * @return the datosAdquiriente
	 */
	public DatosAdquiriente getDatosAdquiriente() {
		return DatosAdquiriente;
	}
	
	
}
