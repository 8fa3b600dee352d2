/*
 * Stand-in for polak's ClickNumberPickerView: a "-" button, the value and a "+" button in a row.
 * A tap on the value reaches the listener given to setOnClickListener.
 */
package pl.polak.clicknumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counts in whole steps of one from 0 upward with no upper limit; a tap on the number reaches the
 * listener, while taps elsewhere in the row do not.
 */
public class ClickNumberPickerView extends LinearLayout {

    private final TextView valueView;
    private float value;

    public ClickNumberPickerView(Context context) {
        this(context, null);
    }

    public ClickNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        addView(button("-", -1));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button("+", 1));
        setPickerValue(0);
    }

    private Button button(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPickerValue(Math.max(0, value + step));
            }
        });
        return button;
    }

    public float getValue() {
        return value;
    }

    public void setPickerValue(float value) {
        this.value = value;
        valueView.setText(value % 1 == 0 ? String.valueOf((long) value) : String.valueOf(value));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        valueView.setOnClickListener(listener);
    }
}
