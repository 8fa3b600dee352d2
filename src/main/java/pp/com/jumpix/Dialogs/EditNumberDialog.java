/*
 * Alert dialog for entering a whole number: it opens with the given value in an edit field, and
 * its OK button passes the parsed value to a Callbacks listener and closes. Empty input just
 * closes the dialog without reporting anything.
 */
package pp.com.jumpix.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import pp.com.jumpix.R;

public class EditNumberDialog extends AlertDialog {

    private static final String TAG = "EditNumberDialog";

    private Callbacks callbacks;
    /**
     * Starting value shown in the field, written as decimal text, so 0 appears as "0".
     */
    private int seconds=0;

    public EditNumberDialog(Context context) {
        super(context);

    }

    /**
     * The listener given here is the only way the entered number leaves the dialog; with the
     * one-argument constructor it stays null.
     */
    public EditNumberDialog(Context context, int seconds, Callbacks callbacks) {
        super(context);

        this.callbacks = callbacks;
        this.seconds = seconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_number, null);
        // The custom view must be set before super.onCreate, because AlertDialog's onCreate builds
        // the window content from whatever view is set at that point.
        setView(view);
        EditText etSeconds = view.findViewById(R.id.et_dialog_edit_number);
        AppCompatButton btOk = view.findViewById(R.id.bt_dialog_edit_ok);
        etSeconds.setText(""+seconds);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK does nothing at all, not even closing the dialog.
                if(callbacks != null) {
                    // Only blank text after trimming counts as empty; "  " closes without a
                    // report, while "  42 " is trimmed to "42" and reported as 42.
                    if(etSeconds.getText().toString().trim().isEmpty()) {
                        if(etSeconds.isFocused()) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // This toggles the soft keyboard, showing it if hidden or hiding it if
                            // shown, only when the field still holds focus.
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        dismiss();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSeconds.getWindowToken(), 0);
                        try {
                            // "-" or a number beyond int range is not reported, and the dialog
                            // stays open.
                            callbacks.onClick(Integer.valueOf(etSeconds.getText().toString().trim()));
                            dismiss();
                        } catch (NumberFormatException ex) {}
                    }
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    public interface Callbacks {
        public void onClick(int s);
    }
}
