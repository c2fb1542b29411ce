package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for a support library's alert dialog, on the framework's.
 */
public class ie {
    /** The dialog's builder. */
    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }

        /** The message. */
        public a b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** The positive button. */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** The negative button. */
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return create();
        }

        /** Creates the dialog and shows it. */
        public AlertDialog c() {
            return show();
        }
    }
}
