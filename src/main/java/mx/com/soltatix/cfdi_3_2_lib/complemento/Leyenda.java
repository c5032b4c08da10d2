/*
 * Holds the three text parts of a single legend, set either all at once through the constructor or
 * one by one through the setters.
 */
package mx.com.soltatix.cfdi_3_2_lib.complemento;

public class Leyenda {
    private String disposicionFiscal;
    
    private String norma;
    
    private String textoLeyenda;
    
    /**
     * Leaves all three strings null; nothing here checks for null or empty text.
     */
    public Leyenda()
    {
    	
    }
    
    public Leyenda(String disposicionFiscal, String norma, String textoLeyenda)
	{
		this.disposicionFiscal = disposicionFiscal;
		this.norma = norma;
		this.textoLeyenda = textoLeyenda;
	}

	public String getDisposicionFiscal() {
		return disposicionFiscal;
	}

	public void setDisposicionFiscal(String disposicionFiscal) {
		this.disposicionFiscal = disposicionFiscal;
	}

	public String getNorma() {
		return norma;
	}

	public void setNorma(String norma) {
		this.norma = norma;
	}

	public String getTextoLeyenda() {
		return textoLeyenda;
	}

	public void setTextoLeyenda(String textoLeyenda) {
		this.textoLeyenda = textoLeyenda;
	}
}
