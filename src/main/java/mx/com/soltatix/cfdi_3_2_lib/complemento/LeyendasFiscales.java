/*
 * Pairs a version string with a list of Leyenda items, keeping the caller's list by reference
 * instead of copying it.
 */
package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.List;

public class LeyendasFiscales {
   private String version;
   
   /**
    * The field's name matches its element type; as an expression the name means this field.
    */
   private List<Leyenda> Leyenda;
   
   public LeyendasFiscales()
   {
	   
   }
   
   public LeyendasFiscales(String version, List<Leyenda> leyenda) 
   {
	   this.version = version;
	   Leyenda = leyenda;
   }

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<Leyenda> getLeyenda() {
		return Leyenda;
	}

	public void setLeyenda(List<Leyenda> leyenda) {
		Leyenda = leyenda;
	}
}
