/*
 * Opens an app chooser to send an email to one address with a subject, body text and optional file
 * attachments.
 */
package mx.com.soltatix.iofacturo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class Correo {
    public static void enviarCorreo(final Activity contexto, final String emailDIR, final String subject, final String message, final String file[]) {

        final String[] emails = {emailDIR};
        final Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        email.putExtra(Intent.EXTRA_EMAIL, emails);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, message);


        ArrayList<Uri> uris = new ArrayList<Uri>();
        // A null array adds no attachment extra; otherwise each path becomes a file URI in the
        // stream list.
        if (file != null) {
            for (String file1 : file) {
                File fileIn = new File(file1);
                Uri u = Uri.fromFile(fileIn);
                uris.add(u);
            }
            email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // The message/rfc822 type narrows the chooser mainly to email apps.
        email.setType("message/rfc822");
        // Request code 123 comes back in the activity's onActivityResult.
        contexto.startActivityForResult(Intent.createChooser(email, "Choose an Email client :"), 123);
    }
}
