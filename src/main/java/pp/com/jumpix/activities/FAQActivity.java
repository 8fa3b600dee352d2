/*
 * Screen that shows the FAQ string resource, parsed from its HTML markup into styled text, in one
 * text view.
 */
package pp.com.jumpix.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pp.com.jumpix.R;

public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        TextView tvFAQ = findViewById(R.id.tv_faq);
        tvFAQ.setText(Html.fromHtml(getString(R.string.faq)));
    }
}
