package mx.com.soltatix.iofacturo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Diálogo para elegir un archivo: muestra el contenido de una carpeta ("..", las carpetas y
 * luego los archivos), entra a la carpeta que se elige y entrega el archivo elegido a sus
 * escuchas.
 */
public class FileDialog {

	private static final String CARPETA_PADRE = "..";

	/**
	 * Recibe el archivo que eligió el usuario.
	 */
	public interface FileSelectedListener {
		void fileSelected(File file);
	}

	private Activity activity;
	private File rutaActual;
	private String titulo;
	private Drawable icono;
	private int tema;
	private String[] nombres;
	private List<FileSelectedListener> escuchas = new ArrayList<FileSelectedListener>();

	public FileDialog(Activity activity, File path, String title, Drawable icon, int themeResId) {
		this.activity = activity;
		this.titulo = title;
		this.icono = icon;
		this.tema = themeResId;
		cargaCarpeta(path);
	}

	public void addFileListener(FileSelectedListener listener) {
		escuchas.add(listener);
	}

	/**
	 * Muestra la carpeta actual; elegir una carpeta vuelve a mostrar el diálogo con su contenido.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, tema);
		builder.setTitle(titulo + "\n" + rutaActual.getPath());
		builder.setIcon(icono);
		builder.setItems(nombres, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File elegido = archivoElegido(nombres[which]);
				dialog.dismiss();
				if (elegido.isDirectory()) {
					cargaCarpeta(elegido);
					showDialog();
				} else {
					for (FileSelectedListener escucha : escuchas)
						escucha.fileSelected(elegido);
				}
			}
		});
		builder.create().show();
	}

	// Lee el contenido de la carpeta: primero "..", luego las carpetas y los archivos en orden
	private void cargaCarpeta(File carpeta) {
		rutaActual = carpeta;
		List<String> lista = new ArrayList<String>();
		if (carpeta.getParentFile() != null)
			lista.add(CARPETA_PADRE);
		File[] archivos = carpeta.listFiles();
		if (archivos != null) {
			Arrays.sort(archivos);
			for (File archivo : archivos)
				if (archivo.isDirectory())
					lista.add(archivo.getName() + "/");
			for (File archivo : archivos)
				if (!archivo.isDirectory())
					lista.add(archivo.getName());
		}
		nombres = lista.toArray(new String[lista.size()]);
	}

	private File archivoElegido(String nombre) {
		if (nombre.equals(CARPETA_PADRE))
			return rutaActual.getParentFile();
		return new File(rutaActual, nombre);
	}
}
