/*
 * Stand-in for stfalcon's UniversalPickerDialog (a dialog with one picker per input list):
 * shows a titled AlertDialog with a NumberPicker per Input; OK reports the chosen indexes.
 */
package stfalcon.universalpickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Builds one NumberPicker per Input, showing String.valueOf of each item, and on OK reports each
 * picker's chosen index in the order the Inputs were given.
 */
public final class UniversalPickerDialog {

    private UniversalPickerDialog() {}

    public interface OnPickListener {
        void onPick(int[] selectedValues, int key);
    }

    public static class Input {
        private final int initialIndex;
        private final List<?> list;

        public Input(int initialIndex, List<?> list) {
            this.initialIndex = initialIndex;
            this.list = list;
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private OnPickListener listener;
        private Input[] inputs;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(OnPickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInputs(Input... inputs) {
            this.inputs = inputs;
            return this;
        }

        public void show() {
            LinearLayout layout = new LinearLayout(context);
            final NumberPicker[] pickers = new NumberPicker[inputs.length];
            for (int i = 0; i < inputs.length; i++) {
                String[] texts = new String[inputs[i].list.size()];
                for (int j = 0; j < texts.length; j++) texts[j] = String.valueOf(inputs[i].list.get(j));
                pickers[i] = new NumberPicker(context);
                pickers[i].setDisplayedValues(texts);
                pickers[i].setMaxValue(texts.length - 1);
                pickers[i].setValue(inputs[i].initialIndex);
                layout.addView(pickers[i]);
            }
            new AlertDialog.Builder(context).setTitle(title).setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int[] indexes = new int[pickers.length];
                            for (int i = 0; i < pickers.length; i++) indexes[i] = pickers[i].getValue();
                            // The stub always reports key 0, while the library passes the key set
                            // with its Builder's setKey, which this stub does not offer.
                            listener.onPick(indexes, 0);
                        }
                    }).show();
        }
    }
}
