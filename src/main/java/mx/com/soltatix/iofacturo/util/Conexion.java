/*
 * Reports whether the device has a connected Wi-Fi or mobile network, checking Wi-Fi first; one
 * variant also shows an error dialog when neither is connected. Each check asks the system
 * connectivity service and treats a missing service or network info as not connected.
 */
package mx.com.soltatix.iofacturo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mx.com.soltatix.iofacturo.R;

public class Conexion {

    public static Boolean estaConectado(Context contexto) {
        if (conectadoWifi(contexto))
            return true;
        else if (conectadoRedMovil(contexto))
            return true;
        else
            return false;
    }

    /**
     * Gives the same result as estaConectado, but on false it first shows a dialog with the
     * network error text, so the context must be able to host a window, such as an Activity.
     */
    public static Boolean estaConectadoMensaje(Context contexto) {
        if (conectadoWifi(contexto))
            return true;
        else if (conectadoRedMovil(contexto))
            return true;
        else
            new AlertDialog.Builder(contexto)
                    .setTitle("Error")
                    .setMessage(contexto.getResources().getString(R.string.R_E_red))
                    .setPositiveButton(contexto.getString(R.string.R_dlg_aceptar),
                            new DialogInterface.OnClickListener() {
                                // The handler is empty: the button only dismisses the dialog.
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            }
                    ).setIcon(R.drawable.ic_launcher_2).show();
        return false;
    }

    public static Boolean conectadoWifi(Context contexto) {
        ConnectivityManager conectividadManager = (ConnectivityManager) contexto
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectividadManager != null) {
            NetworkInfo info = conectividadManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Boolean conectadoRedMovil(Context contexto) {
        ConnectivityManager conectividadManager = (ConnectivityManager) contexto
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectividadManager != null) {
            NetworkInfo info = conectividadManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
