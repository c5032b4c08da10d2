/*
 * Keeps the company and address record in step between the device and a web service, in one
 * direction per run. sincronizarDomicilio and sincronizarDomicilioG ask the local Empresa whether
 * it has pending changes. If it does, actualizarDomicilio sends the stored fields as service call
 * 13 and clears the pending flag once the service accepts them. If it does not, obtenerDomicilio
 * fetches call 12 and rebuilds the local Empresa from the reply. Both paths end in a
 * RespuestaSimple with a code (1 is success, 0 is failure) and a message to show.
 */
package mx.com.soltatix.iofacturo.webservice.sincronizacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.control.Usuario;
import mx.com.soltatix.iofacturo.webservice.CoreWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Domicilio_SYNC {

    /**
     * Turns a JSON date of the form "/Date(<millis><offset>)/" into a Date. It does this by
     * removing the wrapper and then dropping the last five characters, which are the offset. For
     * example, "/Date(1500000000000-0600)/" becomes "1500000000000-0600" and then the millisecond
     * value 1500000000000. The offset is discarded, so the instant comes from the milliseconds
     * alone.
     */
    private static Date extractDate(String fecha) {
        String milisConZona = fecha.replace("/Date(", "").replace(")/", "");
        // Any other shape throws an unchecked exception here, which the caller turns into code 0.
        Long timeInMillis = Long.valueOf(milisConZona.substring(0, milisConZona.length() - 5));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.getTime();
    }

    /**
     * Fetches the company record with the session token and stores it locally when Resultado is 1.
     * Any connection or parse failure returns code 0 straight away. The tipo argument is not read.
     */
    public static RespuestaSimple obtenerDomicilio(Context contexto, int tipo) {
        int index = 12;
        JSONObject respuesta = new JSONObject();


        try {
            // OBTENGO LA RESPUESTA SI HAY INTERNET
            respuesta = CoreWS.CallWebService(index, 2, "Token=" + new Usuario(contexto).getTOKEN(), null);

            // A reply without Resultado throws JSONException here, so the method returns early and
            // never reaches the second parsing block.
            if (respuesta.getInt("Resultado") == 1) {
                JSONObject empresaJSON = respuesta.getJSONObject("Empresa");

                Empresa empresa = new Empresa(contexto);
                empresa.crearEmpresa(empresaJSON.getInt("ComplementoRi"), empresaJSON.getString("CorreoElectronicoContacto"),
                        empresaJSON.getInt("EmpresaIntegradora"), empresaJSON.getInt("EmpresaPreferente"),
                        empresaJSON.getInt("FacturacionAutomatica"), extractDate(empresaJSON.getString("FechaRegistro")),
                        extractDate(empresaJSON.getString("FechaUltimaModificacion")), 0,
                        empresaJSON.getInt("IdEmpresa"), empresaJSON.getInt("IdEstadoEmpresa"),
                        empresaJSON.getInt("IdGiroEmpresa"), empresaJSON.getInt("IdPromotor"),
                        empresaJSON.getInt("IdRegimenFiscal"), empresaJSON.getString("NombreComercial"),
                        empresaJSON.getString("NombreContacto"), empresaJSON.getString("NombreRazonSocial"),
                        empresaJSON.getInt("OfreceFCF"), empresaJSON.getString("RFCEmpresa"),
                        empresaJSON.getString("TelFijoClaveInternacional"), empresaJSON.getString("TelFijoContacto"),
                        empresaJSON.getString("TelFijoExt"), empresaJSON.getString("TelMovilClaveInternacional"),
                        empresaJSON.getString("TelMovilContacto"), empresaJSON.getInt("TerminosCondiciones"),
                        empresaJSON.getString("Calle"),

                        empresaJSON.getString("CodigoPostal"),
                        empresaJSON.getString("Colonia"),
                        empresaJSON.getString("DelegacionMunicipio"),
                        empresaJSON.getInt("IdEstadoRepublica"),
                        empresaJSON.getString("Localidad"),
                        empresaJSON.getString("NumExterior"),
                        empresaJSON.getString("NumInterior"),
                        empresaJSON.getString("Pais"),
                        empresaJSON.getString("Referencia"),
                        contexto
                        );

            }




        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error con la conexión");
        } catch (IOException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error con la conexión");
        } catch (JSONException e) {
            // A JSON error ends as code 0 with "Ocurrió un error", so a partly read company record
            // is never reported as stored.
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error");
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error");
        }

        // Reads the outcome again after the store step, so a reply with Resultado other than 1
        // still yields its own code and message. A missing Mensaje becomes code 0.
        int resultado;
        String mensaje;
        try {
            // ESTE ES EL RESULTADO DETERMINA SI INGRESAMOS O NO
            resultado = respuesta.getInt("Resultado");
            // ESTA ES EL MENSAJE SEPARADO CON LA BARRA
            mensaje = respuesta.getString("Mensaje");
            // Only the text after the first bar is kept, e.g. "0|Token inválido" gives "Token
            // inválido".
            if (mensaje.contains("|"))
                mensaje = mensaje.split("\\|")[1];
        } catch (JSONException e) {
            resultado = 0;
            mensaje = "Ocurrió un error";
            e.printStackTrace();
        }

        // SIN CLIENTES SE CONSIDERA EXITO
        if (mensaje.equals("No existen clientes"))
            resultado = 1;

        return new RespuestaSimple(resultado, mensaje);
    }

    // RETORNO LA RESPUESTA ACTUALIZACION DOMICILIO EMPRESA
    public static RespuestaSimple actualizarDomicilio(Context contexto) {
        // The same Empresa instance is read for the payload and later told to unSync.
        Empresa empresa = new Empresa(contexto);

        // ObjectEntity que se enviará
        JSONArray Entidad = new JSONArray();
        JSONObject objeto = new JSONObject();

        try {
            objeto.put("CorreoElectronicoContacto", empresa.getCorreoElectronicoContacto());
            objeto.put("IdEmpresa", empresa.getIdEmpresa());
            objeto.put("IdEstadoEmpresa", empresa.getIdEstadoEmpresa());
            objeto.put("IdRegimenFiscal", empresa.getIdRegimenFiscal());
            objeto.put("NombreComercial", empresa.getNombreComercial());
            objeto.put("NombreContacto", empresa.getNombreContacto());
            objeto.put("NombreRazonSocial", empresa.getNombreRazonSocial());
            objeto.put("RFCEmpresa", empresa.getRfcEmpresa());
            objeto.put("TelFijoClaveInternacional", empresa.getTelFijoClaveInternacional());
            objeto.put("TelFijoContacto", empresa.getTelFijoContacto());
            objeto.put("TelFijoExt", empresa.getTelFijoExt());
            objeto.put("TelMovilClaveInternacional", empresa.getTelMovilClaveInternacional());
            objeto.put("TelMovilContacto", empresa.getTelMovilContacto());

            objeto.put("Calle", empresa.getCalle());
            objeto.put("CodigoPostal", empresa.getCodigoPostal());
            objeto.put("Colonia", empresa.getColonia());
            objeto.put("DelegacionMunicipio", empresa.getDelegacionMunicipio());
            objeto.put("IdEstadoRepublica", empresa.getIdEstadoRepublica());
            objeto.put("Localidad", empresa.getLocalidad());
            objeto.put("NumExterior", empresa.getNumExterior());
            objeto.put("NumInterior", empresa.getNumInterior());
            objeto.put("Pais", empresa.getPais());
            objeto.put("Referencia", empresa.getReferencia());

            // Entidad is filled but is not sent; the request uses objeto directly.
            Entidad.put(objeto);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Crear el servicio con el usuario que hizo login
        JSONObject peticion = new JSONObject();
        try {
            // The entity is sent as a JSON string, not as a nested object. Every empty string
            // value becomes a literal null in that text; quotes inside a value are left as they
            // are.
            peticion.put("Entidad", objeto.toString().replace(":\"\"", ":null"));
            peticion.put("Token", new Usuario(contexto).getTOKEN());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        int index = 13;
        JSONObject respuesta = new JSONObject();

        try {
            // OBTENGO LA RESPUESTA SI HAY INTERNET
            respuesta = CoreWS.CallWebService(index, 1, peticion.toString(),null);

            if (respuesta.has("Resultado")) {

                int respuestaResult = respuesta.getInt("Resultado");
                if (respuestaResult == 1) {
                    // YA INGRESE LA ACTUALIZACION
                    empresa.unSync(); // QUITO LA SINCRONIZACION
                }

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error con la conexión");
        } catch (IOException e) {
            e.printStackTrace();
            return new RespuestaSimple(0, "Ocurrió un error con la conexión");
        } catch (JSONException e) {
            // A parse failure here is not returned directly; the block below then reports code 0
            // if Resultado cannot be read.
            e.printStackTrace();
        }

        int resultado;
        String mensaje;
        try {
            // ESTE ES EL RESULTADO DETERMINA SI INGRESAMOS O NO
            resultado = respuesta.getInt("Resultado");
            // ESTA ES EL MENSAJE SEPARADO CON LA BARRA
            mensaje = respuesta.getString("Mensaje");
            if (mensaje.contains("|"))
                mensaje = mensaje.split("\\|")[1];
        } catch (JSONException e) {
            resultado = 0;
            mensaje = "Ocurrió un error";
            e.printStackTrace();
        }

        return new RespuestaSimple(resultado, mensaje);
    }


    /**
     * Chooses the direction from empresa.sincronzar(): true pushes local changes, false pulls from
     * the server. A code 0 result is shown in an error dialog. Context must be an Activity,
     * because it is cast to one to reach the UI thread.
     */
    public static void sincronizarDomicilio(final Context context) {
        String mensaje = "";

        // Stays true unless the chosen call reports code 0, so success produces no UI at all.
        boolean exito = true;

        Empresa empresa = new Empresa(context);

        if(empresa.sincronzar()) {
            RespuestaSimple respuesta = actualizarDomicilio(context);
            if (respuesta.getCodigo() == 0) {
                mensaje = respuesta.getMensaje();
                exito = false;
            }
        }else{
            RespuestaSimple respuesta = obtenerDomicilio(context, 0);
            if (respuesta.getCodigo() == 0) {
                mensaje = respuesta.getMensaje();
                exito = false;
            }
        }

        if(!exito){
            final String msj = mensaje;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Error")
                            .setMessage(msj)
                            .setPositiveButton("Aceptar",
                                    new DialogInterface.OnClickListener() {
                                        // The listener does nothing; pressing the button only
                                        // closes the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setIcon(R.drawable.ic_launcher_2).show();
                }
            });
        }

    }

    /**
     * Does the same push-or-pull choice as sincronizarDomicilio but discards the result and shows
     * nothing. The context therefore does not need to be an Activity here.
     */
    public static void sincronizarDomicilioG(final Context context) {

        Empresa empresa = new Empresa(context);

        if(empresa.sincronzar()) {
            actualizarDomicilio(context);
        }else{
            obtenerDomicilio(context, 0);
        }

    }

}
