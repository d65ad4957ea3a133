/*
 * Shows a shortcut list whose adapter gets icons through a ResourceIconHelper bound to this
 * activity, and hands taps to ShortcutClickListener. The result starts canceled, so leaving
 * without choosing returns RESULT_CANCELED.
 */
package com.android.launcher3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ios.i.launcher.R;

public class ShortcutActivity extends AppCompatActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        setContentView(R.layout.list_content_simple);

        ListView lv = findViewById(android.R.id.list);
        ResourceIconHelper helper = new ResourceIconHelper(this);
        ShortcutListAdapter adapter = new ShortcutListAdapter(helper);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ShortcutClickListener(this, adapter));
    }
}
