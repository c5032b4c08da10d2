/*
 * Shows the saved fiscal receipts (IOComprobantes) as a list grouped by year and month, newest
 * first, by filling the hooks of BaseListFragment. setUP loads and sorts the shared comprobantes
 * list, and setUpQueryList, setAlfabeto and setSplitByList must run after it because they walk
 * that same list in its sorted order. The section keys are the first seven characters of each
 * formatted date, and getPattern and getHeaderView read those keys back. Tapping an emitted
 * receipt runs VistaPreviaTask, which turns the stored XML into HTML with a bundled XSLT and opens
 * VistaPrevia. Sending writes a mail body of download URLs, and refresh syncs with the web service
 * before reloading through setData.
 */
package mx.com.soltatix.iofacturo.actividades.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mx.com.soltatix.filemanager_lib.FileManager;
import mx.com.soltatix.filemanager_lib.XsltFiles;
import mx.com.soltatix.iofacturo.R;
import mx.com.soltatix.iofacturo.actividades.DrawerActivity;
import mx.com.soltatix.iofacturo.actividades.VistaPrevia;
import mx.com.soltatix.iofacturo.control.DatosAdicionales;
import mx.com.soltatix.iofacturo.control.Empresa;
import mx.com.soltatix.iofacturo.database.DB_Handler;
import mx.com.soltatix.iofacturo.database.DB_Object;
import mx.com.soltatix.iofacturo.database.types.IOComprobantes;
import mx.com.soltatix.iofacturo.database.types.Logotipo;
import mx.com.soltatix.iofacturo.database.types.RepImpresa;
import mx.com.soltatix.iofacturo.util.Conexion;
import mx.com.soltatix.iofacturo.util.Correo;
import mx.com.soltatix.iofacturo.util.NumToText;
import mx.com.soltatix.iofacturo.util.QRCodeEncoder;
import mx.com.soltatix.iofacturo.webservice.ManejadorWS;
import mx.com.soltatix.iofacturo.webservice.RespuestaSimple;

public class Comprobantes extends BaseListFragment{

    /**
     * Filled and sorted by setUP; the query, alphabet and split lists are index-aligned with this
     * list, so they must be rebuilt whenever it changes.
     */
    List<DB_Object> comprobantes;
    /**
     * Estado labels, looked up with getIoEstado() - 1 because estados start at 1.
     */
    String[] TipoComprobante;
    DB_Handler db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLista(R.id.BaseList);
        setMenu(R.menu.context_comprobantes);
        TipoComprobante = getResources().getStringArray(R.array.estadoFacturas);
        db=new DB_Handler(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listas, container, false);
    }

    @Override
    void setUP(){
        comprobantes=new ArrayList<>();
        // readAll receives the list already holding one blank IOComprobantes.
        comprobantes.add(new IOComprobantes());
        db.readAll(comprobantes);

        // Sorting ascending by date and then reversing puts the newest receipt first, so sections
        // come out newest month first; reversing also flips the order of receipts with equal
        // dates.
        Collections.sort(comprobantes, new Comparator<DB_Object>() {
            @Override
            public int compare(DB_Object lhs, DB_Object rhs) {
                return ((IOComprobantes) lhs).getFecha().compareTo(((IOComprobantes) rhs).getFecha());
            }
        });
        Collections.reverse(comprobantes);

        // The adapter takes a List<Object> copy, so the sorted DB_Object list is rewrapped before
        // sectioning.
        ListAdapter adapter = new SeparatedListAdapter(new ArrayList<Object>(comprobantes));
        ((SeparatedListAdapter)adapter).seccionaLista();
        setAdapter(adapter);
    }

    @Override
    List<List<String>> setUpQueryList(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        List<String> queryList1 = new ArrayList<>();
        List<String> queryList2 = new ArrayList<>();
        List<String> queryList3 = new ArrayList<>();
        List<String> queryList4 = new ArrayList<>();

        // Builds four parallel lists (RFC, formatted date, total, estado label), where position i
        // in each belongs to comprobantes.get(i).
        for(DB_Object comprobante:comprobantes){
            queryList1.add(((IOComprobantes)comprobante).getRFC());
            queryList2.add(sdf.format(((IOComprobantes)comprobante).getFecha()));
            queryList3.add(""+((IOComprobantes)comprobante).getTotal());
            // Estado 1 maps to index 0 of estadoFacturas; an estado of 0 or beyond the array
            // length throws ArrayIndexOutOfBoundsException.
            queryList4.add(TipoComprobante[((IOComprobantes)comprobante).getIoEstado()-1]);
        }

        List<List<String>> listas=new ArrayList<>();

        listas.add(queryList1);
        listas.add(queryList2);
        listas.add(queryList3);
        listas.add(queryList4);

        return listas;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((DrawerActivity)activity).onSectionAttached(4);
        ((DrawerActivity)activity).setActionMode(mActionMode);
    }

    @Override
    void accionBorrar() {

    }

    @Override
    void accionEnviar() {
        if(permisos.isFACTURAS_ENVIAR()){
            // Only the rows ticked in the separated adapter are sent.
            List<Object> comprobantes = separatedAdapter.getSelectedItems();

            new Enviar().execute(comprobantes);
        }else{
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("No tiene los permisos para efectuar esta acción")
                    .setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(R.drawable.ic_launcher_2)
                    .show();
        }

    }

    @Override
    void accionCancelar() {
        //nada que hacer
    }

    @Override
    void accionClickFila(Object objeto) {
        // Only receipts in the EMITIDA estado get a preview; any other estado shows a toast
        // instead.
        if(((IOComprobantes)objeto).getIoEstado()==IOComprobantes.EMITIDA){
            new VistaPreviaTask().execute(objeto);
        }else{
            Toast.makeText(getActivity(),"Este comprobante no se puede visualizar",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the receipt XML to xml.xml in the temp folder named by the "rutatmp" preference,
     * which is the file VistaPreviaTask later transforms, and also writes a copy as prueba.xml
     * under the app's internal files directory.
     */
    private void setXML(String XML) {
        SharedPreferences prefsControl = getActivity().getSharedPreferences("control", Context.MODE_PRIVATE);

        String carpetaTMP = prefsControl.getString("rutatmp", "");
        File archivo = new File(carpetaTMP, "xml.xml");
        FileManager.crearArchivo(XML, archivo);

        File root = getActivity().getFilesDir();
        File log = new File (root.getAbsolutePath (), "prueba.xml");
        FileManager.crearArchivo(XML, log);
    }

    @Override
    View getRowView(ViewHolder holder, Object objeto){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        // The title shows the RFC, the first subtitle the full timestamp, and the second subtitle
        // the total prefixed with a dollar sign.
        holder.title.setText(""+((IOComprobantes)objeto).getRFC());
        holder.subtitle1.setText(""+sdf.format(((IOComprobantes)objeto).getFecha()));
        holder.subtitle2.setText("$" + ((IOComprobantes) objeto).getTotal());

        holder.icon.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);

        // The status label gets a fixed width from R.dimen.width_status so that estado text lines
        // up across rows.
        ViewGroup.LayoutParams params = holder.status.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.width_status);

        holder.status.setLayoutParams(params);
        holder.status.setText(TipoComprobante[((IOComprobantes) objeto).getIoEstado() - 1]);

        // Returns null; all row content is written through the holder's views.
        return null;
    }

    /**
     * Collects each distinct year-month key in list order, which is newest first, then appends "#"
     * as the last entry. For example, three receipts falling in two different months give an array
     * of length 3: the two keys followed by "#".
     */
    @Override
    String[] setAlfabeto(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        List<String> lista = new ArrayList<>();

        boolean bandera = true;

        for(DB_Object comprobante:comprobantes){
            // substring(0, 7) of "yyyy-MM-dd'T'HH:mm:ss" keeps the four-digit year, the hyphen and
            // the two-digit month.
            String seccion = sdf.format(((IOComprobantes)comprobante).getFecha()).substring(0, 7);
            if(lista.size()>0){
                // A linear scan of the keys found so far; a match clears bandera so the key is not
                // added twice.
                for(int i=0;i<lista.size();i++){
                    if(lista.get(i).equals(seccion)){
                        bandera=false;
                    }
                }
            }

            if(bandera){
                lista.add(seccion);
            }
            // bandera is reset so that every receipt starts out as a candidate new key.
            bandera=true;
        }

        String[] alfabeto = new String[lista.size()+1];

        for(int i=0;i<lista.size();i++){
            alfabeto[i]=lista.get(i);
        }

        alfabeto[lista.size()]="#";

        return alfabeto;
    }

    @Override
    List<String> setSplitByList(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        List<String> lista = new ArrayList<>();

        for(DB_Object comprobante:comprobantes){
            lista.add(sdf.format(((IOComprobantes)comprobante).getFecha()).substring(0, 7));
        }

        return lista;
    }

    @Override
    String getPattern(){
        // Matches the year-month keys from setSplitByList, that is, digits, a hyphen, then a month
        // digit in 0-1 followed by another digit.
        return "[0-9]+[0-9]+[0-9]+[0-9]+[-]+[0-1]+[0-9]";
    }

    @Override
    void getHeaderView(TextView header){
        // Month abbreviations indexed 0 to 11.
        String[] meses={"Ene","Feb","Mzo","Abr","May","Jun","Jul","Ago","Sep","Oct","Nov","Dic"};

        String fecha = header.getText().toString();
        // substring(5) is the two-digit month of a "yyyy-MM" key. For example, "07" gives
        // Integer.valueOf 7, then meses[6], which is "Jul", and the header becomes "Jul / "
        // followed by the year.
        String mes = meses[Integer.valueOf(fecha.substring(5))-1];
        header.setText(mes+" / "+fecha.substring(0, 4));
    }

    @Override
    void accionActivar() {
        //no se puede activar un comprobante
    }

    @Override
    void accionInactivar() {
        //no se puede desactivar un comprobante
    }

    @Override
    void accionTimbrar() {
        //no se puede timbrar un comprobante
    }

    @Override
    void accionRefresh(final SwipeRefreshLayout swipeLayout) {
        // The web-service sync runs off the UI thread; only the spinner reset and the reload are
        // posted back to it.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Without a connection the sync is skipped, but the list is still reloaded below.
                if(Conexion.estaConectadoMensaje(getActivity())){
                    ManejadorWS.sincronizarComprobantes(getActivity());
                }
                try {
                    // If the fragment has been detached, getActivity() returns null and the
                    // resulting exception is swallowed, so the spinner and the list are left as
                    // they were.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(false);
                            new setData().execute("");
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    void accionAgregar() {
        ((DrawerActivity)getActivity()).cambiaSeccion(DrawerActivity.SECCION_NUEVO);
    }

    /**
     * Builds the HTML preview of one receipt in the background, then starts VistaPrevia with it on
     * the UI thread. The data, carpetaTMP and fileXSLT fields carry values from doInBackground to
     * onPostExecute and setXSLT.
     */
    private class VistaPreviaTask extends AsyncTask<Object, Void, Void> {

        ProgressDialog mProgressDialog;
        Intent data;
        String carpetaTMP;
        File fileXSLT;

        @Override
        protected void onPreExecute() {
            // A non-cancelable spinner blocks the screen until onPostExecute closes it.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            mProgressDialog.setMessage("Procesando");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... params) {

            IOComprobantes comprobante = ((IOComprobantes) params[0]);
            // xml.xml has to be written before fileXML below points at it.
            setXML(comprobante.getComprobanteXML());

            String[] TipoComprobante = getResources().getStringArray(R.array.TipoComprobantes);
            String[] monedas = getResources().getStringArray(R.array.Moneda);

            SharedPreferences prefsCTRL = getActivity().getSharedPreferences("control", Context.MODE_PRIVATE);
            // carpetaTMP must be set before setXSLT, which writes xslt.xslt into that folder.
            carpetaTMP = prefsCTRL.getString("rutatmp", "");

            generaFormato(2);

            RepImpresa rep = new RepImpresa();
            DB_Handler db = new DB_Handler(getActivity());
            db.read(comprobante.getIdSucursal(), rep);

            // Decimal places equal getDigRi() + 2. For example, a value of 1 gives
            // "###,###,###,##0.000".
            String formato = generaFormato(rep.getDigRi() + 2);

            File fileXML = new File(carpetaTMP, "xml.xml");

            Map<String, Object> map = new HashMap<>();

            DatosAdicionales datos = new DatosAdicionales(getActivity());

            if (datos.isActivado()) {
                if (datos.getEncabezado() != null) {
                    map.put("Encabezado", datos.getEncabezado());
                }
                if (datos.getPie() != null) {
                    map.put("PiePagina", datos.getPie());
                }
            }

            DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
            unusualSymbols.setDecimalSeparator('.');
            // Pads the total to 10 integer digits and 6 decimals with a forced dot, whatever the
            // locale. For example, 1234.5 becomes "0000001234.500000".
            DecimalFormat df = new DecimalFormat("0000000000.000000", unusualSymbols);

            try {
                // The QR text carries the issuer RFC (re), the receiver RFC (rr), the padded total
                // (tt) and the UUID (id).
                String cadena = "?re=" + new Empresa(getActivity()).getRfcEmpresa()
                        + "&rr=" + comprobante.getRFC()
                        + "&tt=" + df.format(comprobante.getTotal())
                        + "&id=" + comprobante.getUuid();

                Bitmap bitmap = new QRCodeEncoder(cadena,
                        null,
                        "TEXT_TYPE",
                        BarcodeFormat.QR_CODE.toString(),
                        500)
                        .encodeAsBitmap();

                String qrBase64 = encodeTobase64(bitmap);

                // Base64.DEFAULT breaks its output into lines, so newlines are stripped to keep
                // the data URI on one line. If QR encoding throws a WriterException, the map gets
                // no "QR" entry.
                map.put("QR", "data:image/jpg;base64," + qrBase64.replace("\n", ""));
            } catch (WriterException e) {
                e.printStackTrace();
            }

            map.put("cadenaOriginalTfd", comprobante.getCadena());

            // An IoComprobante of -1 means no document type, so "tipoDocumento" is left out.
            if (comprobante.getIoComprobante() != -1) {
                map.put("tipoDocumento", TipoComprobante[comprobante.getIoComprobante()]);
            }

            if (comprobante.getIoEstado() == IOComprobantes.CANCELADA) {
                map.put("esCancelada", true);
            }

            int idMoneda = comprobante.getMoneda();
            float total = comprobante.getTotal();

            map.put("DigitosRI", formato);

            NumToText n2t = new NumToText();
            // Formats the total with at least one integer digit and exactly two decimals, with a
            // dot; for example, 1234.5 becomes "1234.50" before NumToText turns it into words.
            DecimalFormat df1 = new DecimalFormat("##########0.00", unusualSymbols);
            String texto = n2t.Convertir(df1.format(total), true);
            map.put("ImporteConLetra", texto);
            // A logo id of -1 means the branch has no logo, so OcultarLogo is set to true.
            if (rep.getIdLogo() != -1) {
                Logotipo logo = new Logotipo();
                db.read(rep.getIdLogo(), logo);

                Bitmap btmp = BitmapFactory.decodeFile(logo.getUri());
                // A logo file that is gone or unreadable is left out.
                if (btmp != null) {
                    String logoBase64 = encodeTobase64(btmp);
                    map.put("Logo", "data:image/jpg;base64," + logoBase64.replace("\n", ""));
                }
                map.put("OcultarLogo", btmp == null);
            } else {
                map.put("OcultarLogo", true);
            }
            // Indices 0 to 3 also get a currency symbol; any other index other than -1 sets Moneda
            // but no SimboloMoneda.
            if (idMoneda != -1) {
                map.put("Moneda", monedas[idMoneda]);
                switch (idMoneda) {
                    case 0://Pesos
                        map.put("SimboloMoneda", "$");
                        break;
                    case 1://Euros
                        map.put("SimboloMoneda", "\u20ac");
                        break;
                    case 2://Libras
                        map.put("SimboloMoneda", "\u00A3");
                        break;
                    case 3://Dolares
                        map.put("SimboloMoneda", "$");
                        break;
                }
            }

            setXSLT(rep.getEstilo());

            // The META tag declares UTF-8 for the generated HTML. If setXSLT failed with an
            // IOException, fileXSLT is still unset here.
            String html = "<META http-equiv=Content-Type content=\"text/html; charset=utf-8\">\n" + XsltFiles.transformaArchivoXSLT(fileXML, fileXSLT, map);

            data = new Intent(getActivity(), VistaPrevia.class);
            data.putExtra("HTML", html);
            // The receipt travels to VistaPrevia as Gson JSON alongside the HTML.
            data.putExtra("COMPROBANTE", new Gson().toJson(comprobante));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground has filled data.
            startActivity(data);
            mProgressDialog.cancel();
            super.onPostExecute(aVoid);
        }

        public String encodeTobase64(Bitmap image) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 100, which matches the image/jpg data URIs built above.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

            return imageEncoded;
        }

        /**
         * Builds a grouped number pattern with exactly the requested count of zero decimals; for
         * example, 2 gives "###,###,###,##0.00".
         */
        private String generaFormato(int decimales) {
            String cadena = "###,###,###,##0.";
            for (int i = 0; i < decimales; i++) {
                cadena += "0";
            }
            return cadena;
        }

        /**
         * Style indices 0 to 4 pick a bundled asset, and any other value falls back to
         * default.xslt. The chosen asset is copied to xslt.xslt in the temp folder because the
         * transformer reads from a File.
         */
        private void setXSLT(int opcion) {
            String estilo;
            switch (opcion) {
                case 0:
                    estilo = "default.xslt";
                    break;
                case 1:
                    estilo = "awesomenismo.xslt";
                    break;
                case 2:
                    estilo = "cubismo.xslt";
                    break;
                case 3:
                    estilo = "art_deco.xslt";
                    break;
                case 4:
                    estilo = "minimalista.xslt";
                    break;
                default:
                    estilo = "default.xslt";
                    break;
            }
            AssetManager assetManager = getResources().getAssets();
            InputStream ims;
            try {
                ims = assetManager.open(estilo);
                BufferedReader r = new BufferedReader(new InputStreamReader(ims));
                StringBuilder total = new StringBuilder();
                String line;
                // readLine drops line terminators, so the XSLT is rebuilt as a single line with no
                // newlines.
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();
                fileXSLT = new File(carpetaTMP, "xslt.xslt");

                FileManager.crearArchivo(total.toString(), fileXSLT);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the selected receipts and then, on the UI thread, opens a mail with their download
     * URLs.
     */
    private class Enviar extends AsyncTask<List<Object>, Void, RespuestaSimple> {

        List<IOComprobantes> comprobantes=new ArrayList<>();
        ProgressDialog mProgressDialog;
        String[] filepaths;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            mProgressDialog.setMessage("Procesando");
            super.onPreExecute();
        }

        @Override
        protected RespuestaSimple doInBackground(List<Object>... params) {
            List<Object> seleccion=params[0];

            for(Object object:seleccion){
                comprobantes.add(((IOComprobantes) object));
            }

            // An empty path array, so the mail carries no attachments.
            filepaths = new String[0];

            return null;
        }

        @Override
        protected void onPostExecute(RespuestaSimple respuesta) {
            mProgressDialog.cancel();

            // Each receipt's URL is followed by a blank line.
            String cuerpo = "Envío la dirección para la descarga de comprobantes fiscales \n\n";

            boolean mismoCorreo = true;
            // The recipient starts as the first receipt's address. An empty selection makes get(0)
            // throw IndexOutOfBoundsException.
            String correo = comprobantes.get(0).getCorreo();

            for (int i = 0; i < comprobantes.size(); i++) {
                cuerpo += comprobantes.get(i).getUrl() + "\n\n";
                // Receipts with a null address are skipped. If the first address is null and any
                // later one is not, equals(null) is false, so the recipient is cleared.
                if (comprobantes.get(i).getCorreo() != null) {
                    if (!comprobantes.get(i).getCorreo().equals(correo)) {
                        mismoCorreo = false;
                    }
                }
            }

            String asunto = "Comprobantes fiscales";

            // Mixed addresses leave the recipient empty so the user picks one in the mail app.
            if (!mismoCorreo) {
                correo="";
            }

            Correo.enviarCorreo(getActivity(), correo, asunto, cuerpo, filepaths);

            // Reloads the list once the mail has been handed to Correo.
            new setData().execute("");

            super.onPostExecute(respuesta);
        }
    }
}
