/*
 * Synchronizes the product catalog between the local database and the web service in a fixed
 * sequence of steps. The steps are a download, then deletes, inserts and updates. The download
 * writes server products into the local table already flagged as synchronized, and skips local
 * rows that still carry pending changes. Each upload method reads the rows queued for one
 * operation from DB_Handler and sends them in a single request. For each row the server accepts,
 * it then clears that row's pending flags or deletes the local row. Every step returns a
 * RespuestaSimple whose code 0 means failure, and tax codes are translated between local values
 * and server ids in both directions.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Sincronizacion;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_MetaData;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.Producto;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields; the steps share state only through the local
 * database and the Sincronizacion flag.
 */
public class Productos_SYNC {
    
    /**
     * Downloads products and inserts or updates them locally. tipo is 0 for a full first download
     * and 1 after that. Returns code 0 on network, memory or JSON errors.
     */
    public static RespuestaSimple obtenerProductos(Context contexto, int tipo){
        
        // Endpoint index passed to CoreWS. Each method here uses its own: 8 for download, 9 for
        // insert, 10 for update and 11 for delete.
        int index = 8;
        JSONObject respuesta = new JSONObject();
        
        try {
            // Sends the token and TipoOperacion as a form-style parameter string with operation 2.
            // A connection failure leaves respuesta empty and returns code 0 from the catch blocks
            // below.
            respuesta = CoreWS.CallWebService(index, 2,
            "Token=" + new Usuario(contexto).getTOKEN() + "&TipoOperacion=" + tipo, null);
            
            // Any Resultado other than 1 skips saving entirely; the method still reaches the
            // second read below and returns that Resultado to the caller.
            if (respuesta.getInt("Resultado") == 1) { // Correcto
                
                DB_Handler db = new DB_Handler(contexto);
                
                JSONArray productos = respuesta.getJSONArray("Productos");
                
                for(int i = 0; i < productos.length(); i++){
                    
                    // Each element is cast to JSONObject. A missing key throws JSONException,
                    // which ends the loop and returns code 0, while products saved in earlier
                    // iterations stay saved.
                    JSONObject productoJSON = (JSONObject) productos.get(i);
                    
                    //Creando un producto de la base de datos.
                    Producto producto = new Producto();
                    
                    producto.setIdRemoto(productoJSON.getString("IdProducto"));
                    
                    //Redundancia, para aprovechar el método getIdRemoto de DB_Object
                    producto.setNoIdentificacion(producto.getIdRemoto(1));
                    // Downloaded rows get Sincronizar false and Operacion -1, the same state the
                    // upload methods set after the server accepts a row.
                    producto.setSincronizar(false);
                    producto.setOperacion(-1);
                    // getString yields the text "null" for a JSON null, so that case is stored as
                    // an empty description.
                    producto.setDescripcion(productoJSON.getString("DescProducto").equals("null") ? "" : productoJSON.getString("DescProducto"));
                    // Only state id 1 means active; any other id is stored as inactive, and the
                    // uploads send back 1 or 0.
                    producto.setActivo(productoJSON.getInt("IdEstadoProducto") == 1 ? true : false);
                    producto.setValorUnitario(productoJSON.getDouble("PrecioProducto"));
                    producto.setUnidad(productoJSON.getString("UnidadMedida"));
                    
                    // Server tax ids are mapped to local tax codes, and the upload switches
                    // reverse the mapping. For example, server 7 becomes local 1.0f and goes back
                    // out as 7, while server 1 becomes 3.0f and returns as 1.
                    int impuesto = productoJSON.getInt("IdValorImpuesto");
                    
                    switch(impuesto){
                        
                        case 1: //NO APLICA
                            
                            producto.setImpuesto(3.0f);
                            
                            break;
                            
                        case 2: //EXENTO
                            
                            producto.setImpuesto(2.0f);
                            
                            break;
                            
                        case 3: //TASA 0%
                            
                            producto.setImpuesto(0.0f);
                            
                            break;
                            
                        case 7: //TASA 11.0%
                            
                            producto.setImpuesto(1.0f);
                            
                            break;
                            
                        default: //Por si acaso viene algún id que no esté en el switch
                            
                            // An unknown id such as 5 is stored as 0.0f, the same as id 3, so a
                            // later upload sends it as 3.
                            producto.setImpuesto(0.0f);
                            
                            break;
                    }
                    
                    // Matching is by remote id. When a local row already has it, that row's local
                    // id is looked up first, so upDateNOSYNC overwrites it instead of adding a
                    // second row.
                    if (db.existeRemotoString(producto)) { // actualizar el producto, pero primero debo obtener su ID local.
                                        
                        Producto prod = new Producto();
                        prod.setIdRemoto(producto.getIdRemoto(2));
                        // prod is filled from the local row with the same remote id; only its
                        // local id and its pending flag are used afterwards.
                        db.readRemoto2(prod);
                        // A product with changes still to upload keeps them.
                        if (prod.getSincronizar()) continue;
                        
                        // The downloaded values replace the local ones wholesale under the
                        // existing local id.
                        producto.setId(prod.getId());
                        
                        db.upDateNOSYNC(producto);
                        
                    } else { // insertar el producto
                    	
                        // New remote products are inserted already flagged as synchronized.
                        db.saveNOSYNC(producto);
                    }
                }
            }
            
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error con la conexión");
            
        } catch (IOException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error con la conexión");
            
        } catch (JSONException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error");
            
        }
        
        // The response is read again; when Resultado or Mensaje
        // is missing, the caller gets code 0 and a generic message.
        int resultado;
        String mensaje;

        try {
        
            // Reached both after a successful download and after a Resultado other than 1, so the
            // server's own code and message are passed through.
            resultado = respuesta.getInt("Resultado");
            mensaje = respuesta.getString("Mensaje");

            // A message of the form "code|text" keeps only the second bar-separated part, e.g.
            // "E1|Sin productos" becomes "Sin productos".
            if(mensaje.contains("|"))
                mensaje = mensaje.split("\\|")[1];

        } catch (JSONException e){
            resultado = 0;
            mensaje = "Ocurrió un error";
            e.printStackTrace();
        } catch(OutOfMemoryError e){ //Puede ocurrir con respuestas muy grandes del WebService.
            Log.e("WebService", "obtenerProductos: OutOfMemoryError");
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error por falta de memoria en el dispositivo, cierre algunas aplicaciones que no esté usando y vuelva a intentarlo");
        }
        
        // This exact message is reported as success, code 1, whatever Resultado was.
        if (mensaje.equals("No existen clientes"))
        resultado = 1;
        
        return new RespuestaSimple(resultado, mensaje);
    }

    
    /**
     * Uploads locally created products in one request with operation 0. When nothing is queued, it
     * returns code 1 with an empty message. On a connection failure it returns code 0 at once;
     * otherwise the code and message come from the server response.
     */
    public static RespuestaSimple insertarProductos (Context contexto){
        
        int index = 9;
        
        DB_Handler db = new DB_Handler(contexto);
        List<DB_Object> productos = new ArrayList<DB_Object>();
        // The list is seeded with one empty Producto and handed to readSync with DB_MetaData.POST;
        // every element afterwards is cast to Producto.
        productos.add(new Producto());
        
        db.readSync(productos, DB_MetaData.POST);
        
        JSONArray Entidad = new JSONArray();
        // These defaults are what the caller gets when the block below is skipped.
        int resultado = 1;
        String mensaje = "";
        
        if(productos.size() > 0) {
            
            for (DB_Object db_Object : productos) {
                
                JSONObject objeto = new JSONObject();
                
                try {
                    
                    // The product's NoIdentificacion is what the server receives as IdProducto.
                    objeto.put("IdProducto", ((Producto) db_Object).getNoIdentificacion());
                    objeto.put("DescProducto", ((Producto) db_Object).getDescripcion());
                    objeto.put("UnidadMedida", ((Producto) db_Object).getUnidad());

                    // new BigDecimal(double) keeps the exact binary value, and setScale(6,
                    // ROUND_HALF_EVEN) rounds it to six decimals. For example, 12.5 is sent as
                    // 12.500000 and 0.1 as 0.100000.
                    BigDecimal big = new BigDecimal(((Producto) db_Object).getValorUnitario());
                    objeto.put("PrecioProducto", big.setScale(6, BigDecimal.ROUND_HALF_EVEN));
                    
                    objeto.put("IdEstadoProducto", ((Producto) db_Object).getActivo() ? 1 : 0);
                    // The border tax id is sent as 1 for every product.
                    objeto.put("IdValorImpuestoFronterizo", 1);

                    //Se encuentra el id de la unidad en el arreglo de unidades de medida.
		            String unidad = ((Producto) db_Object).getUnidad();
		            String[] unidades = contexto.getResources().getStringArray(R.array.unidadMedida);
		            ArrayList<String> listaU = new ArrayList<String>(Arrays.asList(unidades));
		            boolean enSpinner = false;
		            int pos =  0, icont=0;
		                   
		                    
		            // The loop does not stop at a match, so pos ends as the zero-based index of
		            // the last entry equal to the unit. For example, with entries "Pieza" and
		            // "Kilo" and unit "Kilo", IdUnidadMedida is 1.
		            for (String string : listaU) {
		                 
		                if (string.equals(unidad)){
		                    enSpinner = true;
		                    pos = icont;
		                }
		                icont++;
		            }
		            // A unit absent from the array falls back to 1, the same value a match at
		            // index 1 would give.
		            if(enSpinner){
		                    
		                objeto.put("IdUnidadMedida", pos);
		                   
		            }else{
		                    
		                objeto.put("IdUnidadMedida", 1);
		            }
                    
		            // The float tax code is truncated to int before the switch, so only its whole
		            // part selects the server id.
		            int impuesto = (int)((Producto) db_Object).getImpuesto();
		                   
                    switch(impuesto){
		                       
                        case 1: //TASA 11.0%
		
		                    objeto.put("IdValorImpuesto", 7);
		
		                    break;
		                               
                        case 2: //EXENTO
		
		                    objeto.put("IdValorImpuesto", 2);
		
		                    break;
		                                         
                        case 3: //NO APLICA
		
		                    objeto.put("IdValorImpuesto", 1);
		                       
                    	break;
		
	                    case 0: //TASA 0%
		
	                        objeto.put("IdValorImpuesto", 3);
		
	                        break;
		                       
	                    // Any local code outside 0 to 3 is sent as 1.
	                    default: //NO APLICA. Por si acaso viene algún id que no esté en el switch
		
	                        objeto.put("IdValorImpuesto", 1);
	
	                        break;
		                    }
		                Entidad.put(objeto);
		
                } catch (JSONException e) {
                    // A product whose fields fail to serialize is logged and left out of Entidad,
                    // while it stays in productos.
                    e.printStackTrace();
                }
            }
            
            JSONObject peticion = new JSONObject();
            
            try {
                
                // Entidad is sent as a string holding the JSON array, with every empty-string
                // value rewritten to null. For example, "DescProducto":"" becomes
                // "DescProducto":null.
                peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
                peticion.put("Token", new Usuario(contexto).getTOKEN());
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            JSONObject respuesta = new JSONObject();
            
            try {
                
                // The whole payload, token included, goes out with operation 0 on endpoint 9.
                respuesta = CoreWS.CallWebService(index, 0, peticion.toString(), null);
                
                // A response without Resultado changes no local rows, and the second read then
                // reports code 0.
                if (respuesta.has("Resultado")){
                    
                    if (respuesta.getInt("Resultado") == 1) { // correcto, todos los registros se sincronizaron en el WebService
                        
                        JSONArray resultados = respuesta.getJSONArray("respuestaPost");
                        
                        // respuestaPost element i is paired with productos.get(i) by position, so
                        // the loop depends on the server answering rows in the order they were
                        // sent.
                        for(int i = 0; i < productos.size(); i++){
                            
                            productos.get(i).setSincronizar(false);
                            productos.get(i).setOperacion(-1);
                            // The IdEntidad the server assigned to row i is stored through
                            // setIdRemoto before the next call and the update that persists the
                            // cleared flags.
                            productos.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
                            
                            
                            productos.get(i).setIdRemoto(0);
                            
                            db.upDateNOSYNC(productos.get(i));
                        }
                        
                    } else {
                        
                        // When not every row was accepted, each respuestaPost entry carries its
                        // own Resultado as text. Only rows with 1 are marked synchronized; the
                        // others keep their pending flags for a later run.
                        JSONArray resultados = respuesta.getJSONArray("respuestaPost");
                        
                        for(int i = 0; i < productos.size(); i++){
                            
                            if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
                                
                                productos.get(i).setSincronizar(false);
                                productos.get(i).setOperacion(-1);
                                productos.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
                                
                                
                                productos.get(i).setIdRemoto(0);
                                
                                db.upDateNOSYNC(productos.get(i));
                            }
                        }
                    }
                }
                
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return new RespuestaSimple(0, "Ocurrió un error con la conexión");
                
            } catch (IOException e) {
                e.printStackTrace();
                return new RespuestaSimple(0, "Ocurrió un error con la conexión");
                
            } catch (JSONException e) {
                // A JSON error while reading the response is only logged; the second read below
                // then decides the returned code.
                e.printStackTrace();
            }
            
            try {
                
                // Only reached without a connection failure; a missing Resultado or Mensaje yields
                // code 0 and a generic message.
                resultado = respuesta.getInt("Resultado");
                mensaje = respuesta.getString("Mensaje");
                
                if(mensaje.contains("|"))
                mensaje = mensaje.split("\\|")[1];
                
            } catch (JSONException e){
                resultado = 0;
                mensaje = "Ocurrió un error";
                
                e.printStackTrace();
            }
        }
        
        return new RespuestaSimple(resultado, mensaje);
    }
    
    
    /**
     * Sends locally edited products queued under DB_MetaData.PUT with operation 1 on endpoint 10.
     * The flow mirrors insertarProductos, except that the price goes out unrounded and IdUsuario
     * and IdEmpresa are sent as 0. Accepted rows only get their flags cleared and the returned
     * IdEntidad stored.
     */
    public static RespuestaSimple actualizarProductos (Context contexto){
        
        int index = 10;
        
        DB_Handler db = new DB_Handler(contexto);
        List<DB_Object> productos = new ArrayList<DB_Object>();
        productos.add(new Producto());
        db.readSync(productos, DB_MetaData.PUT);
        
        JSONArray Entidad = new JSONArray();
        int resultado = 1;
        String mensaje = "";
        
        if(productos.size() > 0) {
            
            for (DB_Object db_Object : productos) {
                
                try {
                    
                    JSONObject objeto = new JSONObject();
                    
                    objeto.put("IdProducto", ((Producto) db_Object).getNoIdentificacion());
                    objeto.put("DescProducto", ((Producto) db_Object).getDescripcion());
                    objeto.put("UnidadMedida", ((Producto) db_Object).getUnidad());
                    // The price is sent as the raw double here, without the six-decimal rounding
                    // used on insert.
                    objeto.put("PrecioProducto", ((Producto) db_Object).getValorUnitario());
                    objeto.put("IdEstadoProducto", ((Producto) db_Object).getActivo() ? 1 : 0);
		            objeto.put("IdUsuario", 0);
		            objeto.put("IdEmpresa", 0);
                    // This value is replaced by the tax switch below, since put on an existing key
                    // overwrites the earlier value.
                    objeto.put("IdValorImpuesto", 1);
		            objeto.put("IdValorImpuestoFronterizo", 1);
		            
		           //Se encuentra el id de la unidad en el arreglo de unidades de medida.
		            String unidad = ((Producto) db_Object).getUnidad();
		            String[] unidades = contexto.getResources().getStringArray(R.array.unidadMedida);
		            ArrayList<String> listaU = new ArrayList<String>(Arrays.asList(unidades));
		            boolean enSpinner = false;
		            int pos =  0, icont=0;
		                   
		                    
		            for (String string : listaU) {
		                 
		                if (string.equals(unidad)){
		                    enSpinner = true;
		                    pos = icont;
		                }
		                icont++;
		            }
		            if(enSpinner){
		                    
		                objeto.put("IdUnidadMedida", pos);
		                   
		            }else{
		                    
		                objeto.put("IdUnidadMedida", 1);
		            }
		                   
		            // Truncated to int as on insert, so the same local-to-server tax mapping
		            // applies.
		            int impuesto = (int)((Producto) db_Object).getImpuesto();
		                   
                    switch(impuesto){
		                       
                        case 1: //TASA 11.0%
		
		                    objeto.put("IdValorImpuesto", 7);
		
		                    break;
		                               
                        case 2: //EXENTO
		
		                    objeto.put("IdValorImpuesto", 2);
		
		                    break;
		                                         
                        case 3: //NO APLICA
		
		                    objeto.put("IdValorImpuesto", 1);
		                       
                        break;
		
	                    case 0: //TASA 0%
		
	                        objeto.put("IdValorImpuesto", 3);
		
	                        break;
		                       
	                    default: //NO APLICA. Por si acaso viene algún id que no esté en el switch
		
	                        objeto.put("IdValorImpuesto", 1);
	
	                        break;
		                    }

                    // Added only when every put succeeded; a failing product is logged and
                    // skipped, while it stays in productos.
                    Entidad.put(objeto);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            JSONObject peticion = new JSONObject();
            
            try {
                
                peticion.put("Entidad", Entidad.toString().replace(":\"\"", ":null"));
                peticion.put("Token", new Usuario(contexto).getTOKEN());
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            JSONObject respuesta = new JSONObject();
            
            try {
                
                // The same token-and-Entidad payload as on insert, with operation 1 on endpoint
                // 10.
                respuesta = CoreWS.CallWebService(index, 1, peticion.toString(), null);
                
                if (respuesta.has("Resultado")){
                    
                    if (respuesta.getInt("Resultado") == 1) { // correcto, todos los registros se sincronizaron en el WebService
                        
                        JSONArray resultados = respuesta.getJSONArray("respuestaPost");
                        
                        // respuestaPost element i is read for product i, so the server must answer
                        // in the order the rows were sent.
                        for(int i = 0; i < productos.size(); i++){
                            
                            productos.get(i).setSincronizar(false);
                            productos.get(i).setOperacion(-1);
                            productos.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
                            
                            db.upDateNOSYNC(productos.get(i));
                        }
                        
                    } else {
                        
                        JSONArray resultados = respuesta.getJSONArray("respuestaPost");
                        
                        for(int i = 0; i < productos.size(); i++){
                            
                            // The per-row Resultado arrives as text and is parsed with
                            // Integer.parseInt; rows not equal to 1 keep their pending flags.
                            if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
                                
                                productos.get(i).setSincronizar(false);
                                productos.get(i).setOperacion(-1);
                                productos.get(i).setIdRemoto(((JSONObject)resultados.get(i)).getString("IdEntidad"));
                                
                                db.upDateNOSYNC(productos.get(i));
                            }
                        }
                    }
                }
                
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return new RespuestaSimple(0, "Ocurrió un error con la conexión");
                
            } catch (IOException e) {
                e.printStackTrace();
                return new RespuestaSimple(0, "Ocurrió un error con la conexión");
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            
            try {
                
                resultado = respuesta.getInt("Resultado");
                mensaje = respuesta.getString("Mensaje");
                
                if(mensaje.contains("|"))
                mensaje = mensaje.split("\\|")[1];
                
            } catch (JSONException e){
                resultado = 0;
                mensaje = "Ocurrió un error";
                
                e.printStackTrace();
            }
        }
        
        return new RespuestaSimple(resultado, mensaje);
    }
    
    
    /**
     * Sends the remote ids of products queued under DB_MetaData.DELETE with operation 3 on
     * endpoint 11. It then deletes from the local database each row the server confirms. With
     * nothing queued, it returns code 1 and an empty message without calling the service.
     */
    public static RespuestaSimple eliminarProductos(Context contexto){
        
        int index = 11;
        
        JSONObject respuesta = new JSONObject();
        
        DB_Handler db = new DB_Handler(contexto);
        List<DB_Object> productos = new ArrayList<DB_Object>();
        productos.add(new Producto());
        
        db.readSync(productos, DB_MetaData.DELETE);
        
        int resultado = 1;
        String mensaje = "";
        
        if(productos.size() > 0){
            
            // Builds a JSON-style array of quoted remote ids separated by ", ", e.g. two products
            // with remote ids 12 and 15 give ["12", "15"].
            String IDS = "[";
            
            for(int i = 0; i < productos.size(); i++){
                
                IDS += "\"" + productos.get(i).getIdRemoto(2) + "\"";
                
                if(i != productos.size() - 1)
                IDS += ", ";
            }
            
            IDS += "]";
            
            
            try {
                
                // The array text is URL-encoded as UTF-8, so its quotes, brackets and spaces
                // survive inside the form-style parameter string.
                respuesta = CoreWS.CallWebService(index, 3, "Token=" + new Usuario(contexto).getTOKEN() + "&Ids=" + URLEncoder.encode(IDS, "UTF-8"), null);
                
                if(respuesta.has("Resultado")){
                    
                    if(respuesta.getInt("Resultado") == 1){ //correcto, se eliminaron todos los productos
                        
                        for(int i = 0; i < productos.size(); i++) {
                            
                            // Each confirmed product has setIdRemoto(-1) applied before db.delete
                            // removes its local row.
                            productos.get(i).setIdRemoto(-1);
                            
                            db.delete(productos.get(i));
                        }
                        
                    } else {
                        
                        JSONArray resultados = respuesta.getJSONArray("respuestaPost");
                        
                        for(int i = 0; i < productos.size(); i++){
                            
                            // Only entries whose textual Resultado parses to 1 are deleted
                            // locally; the rest stay queued for deletion, paired by position with
                            // productos.
                            if(Integer.parseInt(((JSONObject)resultados.get(i)).getString("Resultado")) == 1){
                                
                                productos.get(i).setIdRemoto(-1);
                                
                                db.delete(productos.get(i));
                            }
                        }
                    }
                }
                
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return new RespuestaSimple(0, "Ocurrió un error con la conexión");
                
            } catch (IOException e) {
                e.printStackTrace();
                return new RespuestaSimple(0, "Ocurrió un error con la conexión");
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            try {
                
                // A response without Resultado, including the empty object left by a JSON error
                // above, yields code 0 and a generic message.
                resultado = respuesta.getInt("Resultado");
                mensaje = respuesta.getString("Mensaje");
                
                if(mensaje.contains("|"))
                mensaje = mensaje.split("\\|")[1];
                
            } catch (JSONException e){
                resultado = 0;
                mensaje = "Ocurrió un error";
                
                e.printStackTrace();
            }
        }
        
        return new RespuestaSimple(resultado, mensaje);
    }
    
    
    
    /**
     * Runs the four steps in order, and a failing step does not stop the later ones. When several
     * fail, each later failure overwrites mensaje, so only the last one's message is shown. The
     * context must be an Activity, because the error dialog is posted through runOnUiThread.
     */
    public static void sincronizarProductos(final Context context){
        
        String mensaje = "";
        boolean exito = true;
        
        // The stored flag picks the download kind: 0 until a full download has returned code 1,
        // and 1 afterwards.
        int tipo = new Sincronizacion(context).isProductosSincronizados() ? 1 : 0;
        
        RespuestaSimple respuesta = obtenerProductos(context, tipo);
        
        if(respuesta.getCodigo() == 0){
            exito = false;
            mensaje = respuesta.getMensaje();
        } else {
            //Si la operación se completó exitosamente  y se pidieron los productos al inicio entonces ya todo está sincronizado desde el terminal.
            if(tipo == 0 && respuesta.getCodigo() == 1)
            new Sincronizacion(context).setProductosSincronizados(true);
        }
        
        // The uploads run after the download, which leaves rows with pending changes untouched, so
        // those changes are still there to be sent.
        respuesta = eliminarProductos(context);
        
        if(respuesta.getCodigo() == 0){
            exito = false;
            mensaje = respuesta.getMensaje();
        }
        
        respuesta = insertarProductos(context);
        
        if(respuesta.getCodigo() == 0){
            exito = false;
            mensaje = respuesta.getMensaje();
        }
        
        respuesta = actualizarProductos(context);
        
        if(respuesta.getCodigo() == 0){
            exito = false;
            mensaje = respuesta.getMensaje();
        }
        
        if(!exito){
        	
            // mensaje is copied into a final local so the anonymous Runnable can capture it.
            final String msj = mensaje;
            
            ((Activity)context).runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    
                    // Built inside runOnUiThread because dialogs must be shown from the UI thread,
                    // while this method makes its web calls in line. The Aceptar button only
                    // closes the dialog.
                    new AlertDialog.Builder(context).setTitle("Error").setMessage(msj)
                    
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    
                    }).setIcon(R.drawable.ic_launcher_2).show();
                }
            });
        }
    }
    
    
    /**
     * Runs the same sequence as sincronizarProductos, but it ignores the results of delete, insert
     * and update and shows no dialog, so it does not cast the context to Activity.
     */
    public static void sincronizarProductosG(final Context context){
        
        int tipo = new Sincronizacion(context).isProductosSincronizados() ? 1 : 0;
        
        RespuestaSimple respuesta = obtenerProductos(context, tipo);
        
        if(respuesta.getCodigo() == 1){	//Si la operación se completó exitosamente  y se pidieron los productos al inicio entonces ya todo está sincronizado desde el terminal.
            
            // The flag is set only when tipo was 0 and the download returned code 1; later calls
            // then request the follow-up kind of download.
            if(tipo == 0)
            new Sincronizacion(context).setProductosSincronizados(true);
        }
        
        eliminarProductos(context);
        
        insertarProductos(context);
        
        actualizarProductos(context);
    }
}
