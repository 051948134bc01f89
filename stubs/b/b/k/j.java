package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for a support library's minified alert dialog and its builder j.a_2, on the framework's
 * AlertDialog. The builder's field a holds f title, h message, i and j the positive button's text
 * and listener, k and l the negative one's.
 */
public class j extends AlertDialog {

    public j(Context context) {
        super(context);
    }

    public static class a_2 {

        public final Params a;

        public a_2(Context context) {
            a = new Params(context);
        }

        /** Creates the dialog. */
        public j a() {
            j dialog = new j(a.context);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            return dialog;
        }
    }

    public static class Params {
        public final Context context;
        public CharSequence f, h, i, k;
        public DialogInterface.OnClickListener j, l;

        public Params(Context context) {
            this.context = context;
        }
    }
}
