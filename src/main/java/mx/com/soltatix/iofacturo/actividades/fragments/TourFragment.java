package mx.com.soltatix.iofacturo.actividades.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Fragmento que contendrá a una imagen que muestra un parte del tour por la applicación
 */
public final class TourFragment extends Fragment {

    /**
     * The Bundle key for mContent. onSaveInstanceState writes it and onCreate reads it back, so
     * both must use the same key.
     */
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String KEY_IMAGEN = "TourFragment:Imagen";

    private String mContent = "???";
    private int idImagen = 0;

    /**
     * Permite la creación de un fragmento que muestra una imagen determinada
     * @param content el ID del drawable que se mostrará en la vista
     * @return el objeto construido
     */
    public static TourFragment newInstance(int content) {
        TourFragment fragment = new TourFragment();
        // The drawable ID is set on the new instance and also kept in the arguments Bundle,
        // so onCreate can restore it when the system recreates the fragment.
        // onCreateView reads it from this field.
        fragment.idImagen = content;
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGEN, content);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Recupera el contenido guardado en el Bundle, si existe
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getArguments() != null) && getArguments().containsKey(KEY_IMAGEN)) {
            idImagen = getArguments().getInt(KEY_IMAGEN);
        }
        // The Bundle is null on a first creation. When the key is missing, mContent keeps its
        // default value.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    /**
     * Devuelve un LinearLayoud con la imagen mostrada.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        ImageView imagen = new ImageView(getActivity().getApplicationContext());
        imagen.setPadding(20, 20, 20, 20);
        // idImagen must be a real drawable resource ID. getDrawable throws for an ID that does not
        // resolve, and that includes the field's default of 0.
        imagen.setImageDrawable(getResources().getDrawable(idImagen));

        LinearLayout layout = new LinearLayout(getActivity());
        // FILL_PARENT on both axes, together with CENTER gravity, keeps the padded image centred
        // in the whole page.
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.addView(imagen);

        return layout;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

}
