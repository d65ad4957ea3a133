/*
 * Lets the user pick one app from the loaded all-apps list and returns it to the caller. onCreate
 * records the caller's extras and shows the list sorted by AppComparator; a tap runs selectItem,
 * which clears earlier checks and stores the chosen item's id, package and intent URI, then
 * returnResult sends them back with RESULT_OK and finishes. The key-name extras from the caller
 * decide which of those values are echoed back.
 */
package com.android.launcher3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAppActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AppListAdapter adapter;
    /**
     * extraName and pairedName are key names supplied by the caller; the values paired with them
     * are overwritten by selectItem.
     */
    private String extraName = null;
    private String extraValue = null;
    private String pairedName = null;
    private String pairedValue = null;
    private String sourcePackage = null;
    String selectedPackage = null;
    List items;
    AppModel model;
    LayoutInflater inflater;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result stays canceled unless an item is picked.
        setResult(RESULT_CANCELED);
        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            finish();
        }
        setContentView(R.layout.list_content_simple);
        
        extraName = launchIntent.getStringExtra(SelectAppExtras.EXTRA_ID_KEY);
        extraValue = launchIntent.getStringExtra(SelectAppExtras.EXTRA_ID);
        pairedName = launchIntent.getStringExtra(SelectAppExtras.EXTRA_INTENT_KEY);
        pairedValue = launchIntent.getStringExtra(SelectAppExtras.EXTRA_INTENT_URI);
        sourcePackage = launchIntent.getStringExtra(SelectAppExtras.EXTRA_SOURCE);
        selectedPackage = launchIntent.getStringExtra(SelectAppExtras.EXTRA_SELECTED_PACKAGE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LauncherAppState appState = LauncherAppState.getInstance();
        this.model = appState.getAppModel();
        
        // Copies the model's list so sorting here does not reorder the shared data.
        this.items = new ArrayList(appState.model.allAppsList.data);
        Collections.sort(this.items, AppComparator.COMPARATOR);

        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        this.listView = findViewById(android.R.id.list);
        this.adapter = new AppListAdapter(this);
        this.listView.setAdapter(adapter);
        this.listView.setItemsCanFocus(true);
        this.listView.setOnItemClickListener(this);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ignores positions outside the item list, so no index error reaches selectItem.
        if ((position < 0) || (position >= this.items.size())) {
            return;
        }

        selectItem(position);

        ((RadioButton) view.findViewById(R.id.app_checked)).setChecked(true);
        returnResult();
    }

    final void selectItem(int position) {
        this.extraValue = null;
        this.selectedPackage = null;
        this.pairedValue = null;

        
        // Resets every checked state stored below the adapter map's size and unchecks the radio
        // button in each visible row before the new choice is marked.
        for (int i = 0; i < this.listView.getCount(); i++) {
            if (i < this.adapter.checkedStates.size()) {
                this.adapter.checkedStates.put(i, false);
            }
            if (i < this.listView.getChildCount()) {
                ((RadioButton) this.listView.getChildAt(i).findViewById(R.id.app_checked)).setChecked(false);
            }
        }
        

        // Items are cast to ShortcutItem; the numeric id becomes the returned string, e.g. 42
        // gives "42".
        ShortcutItem data = (ShortcutItem) this.items.get(position);

        this.extraValue = String.valueOf(data.id);
        this.adapter.checkedStates.put(position, true);

        this.selectedPackage = data.getPackageName();

        // An item without an intent returns an empty URI string rather than null.
        if (data.intent != null) {
            this.pairedValue = data.intent.toURI();
        } else {
            this.pairedValue = "";
        }
    }

    final void returnResult() {
        Intent intent = new Intent();

        // Each id or intent pair is returned only when the caller gave its key name; the source
        // and selected package are always returned, possibly null.
        if (!TextUtils.isEmpty(this.extraName)) {
            intent.putExtra(SelectAppExtras.EXTRA_ID_KEY, this.extraName);
            intent.putExtra(SelectAppExtras.EXTRA_ID, this.extraValue);
        }
        intent.putExtra(SelectAppExtras.EXTRA_SOURCE, this.sourcePackage);
        intent.putExtra(SelectAppExtras.EXTRA_SELECTED_PACKAGE, this.selectedPackage);
        if (!TextUtils.isEmpty(this.pairedName)) {
            intent.putExtra(SelectAppExtras.EXTRA_INTENT_KEY, this.pairedName);
            intent.putExtra(SelectAppExtras.EXTRA_INTENT_URI, this.pairedValue);
        }
        setResult(RESULT_OK, intent);

        finish();
    }
}
