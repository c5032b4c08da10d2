/*
 * Loads an image file shrunk to fit a 600 by 265 pixel box with its aspect ratio kept. It can also
 * write a bitmap into the logo folder stored in shared preferences and return the saved path.
 */
package mx.com.soltatix.iofacturo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap reescalarBitmap(String ruta) {
        String rutaLogo = ruta;
        int anchoNuevo = 600, altoNuevo = 265;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Reads only the width and height, without loading pixels, so the scale can be chosen
        // before the full decode below.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(rutaLogo, bmOptions);
        int altoOrig = bmOptions.outHeight;
        int anchoOrig = bmOptions.outWidth;

        float ratio = 1;

        // Images already inside the box keep ratio 1 and are never enlarged. Otherwise the larger
        // side sets the first ratio and the other side is checked. For example, 1200x400 gives
        // ratio 2, and 400/2 = 200 fits under 265, so the result is 600x200.
        if (anchoOrig > anchoNuevo || altoOrig > altoNuevo) {
            if (anchoOrig > altoOrig) {

                ratio = (float) anchoOrig / anchoNuevo;

                if (altoOrig / ratio > altoNuevo) {
                    ratio = (float) altoOrig / altoNuevo;
                }
            } else {

                ratio = (float) altoOrig / altoNuevo;

                if (anchoOrig / ratio > anchoNuevo) {
                    ratio = (float) anchoOrig / anchoNuevo;
                }
            }
        }


        int newW = (int) (anchoOrig / ratio);
        int newH = (int) (altoOrig / ratio);


        // Trims any overflow left by float rounding by removing the same pixel count from both
        // sides rather than rescaling.
        if (newW > anchoNuevo) {
            int dif = newW - anchoNuevo;
            newW = newW - dif;
            newH = newH - dif;
        } else if (newH > altoNuevo) {
            int dif = newH - altoNuevo;
            newW = newW - dif;
            newH = newH - dif;
        }

        Bitmap btmp = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(rutaLogo), newW, newH, false);
        return btmp;
    }

    public static String almacenaLogo(Bitmap bmp, String nombre, String extension, Context contexto) throws IOException {
        String rutaLogo;
        FileOutputStream fileTo;
        // An empty or missing preference leaves the folder empty, so the path becomes "/" plus the
        // name.
        String folder = contexto.getSharedPreferences("control", Context.MODE_PRIVATE).getString("rutalogos", "");
        String file= folder + "/" + nombre;

        // Only the extension PNG, in any letter case and with or without its dot (the screens pass
        // ".png"), gives a PNG file. Every other value is written as ".jpg".
        if (extension.toUpperCase( contexto.getResources().getConfiguration().locale).endsWith("PNG") ) {
            fileTo = new FileOutputStream(file + ".png");
            rutaLogo = file + ".png";
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fileTo);
        } else {
            fileTo = new FileOutputStream(file + ".jpg");
            rutaLogo = file + ".jpg";
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileTo);
        }

        fileTo.flush();
        fileTo.close();
        return rutaLogo;
    }
}
