/*
 * Holds a version string, two totals and two lists of local items, all set through the constructor
 * or the setters. The totals are plain stored doubles: nothing here adds up the list items, so a
 * total and its list can disagree unless the caller keeps them in step.
 */
package mx.com.soltatix.cfdi_3_2_lib.complemento;

import java.util.List;

public class ImpuestosLocales {
    private String version;
    
    private double TotaldeRetenciones;
    
    private double TotaldeTraslados;
    
    private List<RetencionLocal> RetencionesLocales;
    
    private List<TrasladoLocal> TrasladosLocales;
    
    /**
     * Leaves version and both lists null and both totals at 0.0.
     */
    public ImpuestosLocales()
    {
    	
    }
    
    /**
     * Keeps both lists by reference, so later edits to the caller's lists show up through the
     * getters.
     */
    public ImpuestosLocales(String version, double totaldeRetenciones,
			double totaldeTraslados,
			List<RetencionLocal> retencionesLocales,
			List<TrasladoLocal> trasladosLocales) 
	{
		this.version = version;
		TotaldeRetenciones = totaldeRetenciones;
		TotaldeTraslados = totaldeTraslados;
		RetencionesLocales = retencionesLocales;
		TrasladosLocales = trasladosLocales;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public double getTotaldeRetenciones() {
		return TotaldeRetenciones;
	}

	public void setTotaldeRetenciones(double totaldeRetenciones) {
		TotaldeRetenciones = totaldeRetenciones;
	}

	public double getTotaldeTraslados() {
		return TotaldeTraslados;
	}

	public void setTotaldeTraslados(double totaldeTraslados) {
		TotaldeTraslados = totaldeTraslados;
	}

	public List<RetencionLocal> getRetencionesLocales() {
		return RetencionesLocales;
	}

	public void setRetencionesLocales(List<RetencionLocal> retencionesLocales) {
		RetencionesLocales = retencionesLocales;
	}

	public List<TrasladoLocal> getTrasladosLocales() {
		return TrasladosLocales;
	}

	public void setTrasladosLocales(List<TrasladoLocal> trasladosLocales) {
		TrasladosLocales = trasladosLocales;
	}
}
