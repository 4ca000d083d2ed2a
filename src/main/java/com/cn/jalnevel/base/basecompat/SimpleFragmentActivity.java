package com.cn.jalnevel.base.basecompat;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cn.jalnevel.R;

/**
 * Shows one fragment under the navigation bar. The extras name the fragment class
 * ("fragment_name") and the title ("fragment_title"); all extras become the fragment's arguments.
 */
public class SimpleFragmentActivity extends NavBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        navBar.setTitle(extras.getString("fragment_title"));
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, extras.getString("fragment_name"), extras);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
