package mx.com.soltatix.filemanager_lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Utilerías de archivos: escribir un texto a disco y obtener la ruta de un archivo elegido en la
 * galería. Ningún método lanza excepciones verificadas; los errores se imprimen y se reportan con
 * el valor de retorno.
 */
public class FileManager {

	/**
	 * Escribe el contenido en el archivo en UTF-8, reemplazando lo que tuviera. Crea las carpetas
	 * que falten.
	 *
	 * @param contenido texto a guardar
	 * @param archivo archivo destino
	 */
	public static void crearArchivo(String contenido, File archivo) {
		File carpeta = archivo.getAbsoluteFile().getParentFile();
		if (carpeta != null && !carpeta.exists()) {
			carpeta.mkdirs();
		}
		Writer escritor = null;
		try {
			escritor = new OutputStreamWriter(new FileOutputStream(archivo, false), "UTF-8");
			escritor.write(contenido == null ? "" : contenido);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (escritor != null) {
				try {
					escritor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ruta en disco del archivo al que apunta la Uri: una Uri file:// da su ruta; una content:// se
	 * busca en la columna de datos de MediaStore.
	 *
	 * @return la ruta, o null si no se puede saber
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			return consultaRuta(context.getContentResolver(), uri);
		}
		return null;
	}

	/**
	 * Ruta en disco de una Uri de contenido, según la columna de datos de MediaStore.
	 *
	 * @return la ruta, o null si el proveedor no la da
	 */
	public static String getRealPathFromURI(Uri uri, Activity activity) {
		if (uri == null) {
			return null;
		}
		return consultaRuta(activity.getContentResolver(), uri);
	}

	private static String consultaRuta(ContentResolver resolver, Uri uri) {
		String[] proyeccion = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, proyeccion, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columna = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (columna != -1) {
					return cursor.getString(columna);
				}
			}
		} catch (RuntimeException e) {
			// Proveedores que no conocen la columna o no permiten la consulta
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
