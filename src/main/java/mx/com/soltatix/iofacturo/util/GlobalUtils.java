/*
 * Hides the on-screen keyboard by asking the input method service to close it for the window that
 * holds the given text field.
 */
package mx.com.soltatix.iofacturo.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class GlobalUtils {
    public static void hideSoftImput(EditText myEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
    }
}
