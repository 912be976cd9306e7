package com.selnenia.m3allem;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selnenia.m3allem.data.local.LocalDataProvider;

import java.util.Locale;

/**
 * Base of every screen but the splash and the push popup. Before the screen inflates its layout,
 * the language saved in LocalDataProvider is applied to the resources, so a screen started after
 * a language switch shows its texts in that language.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = LocalDataProvider.getInstance(this).getLanguage();
        // Until the splash saves one, the language is "firstTime" and the device's stays.
        if (!language.equals("firstTime")) {
            Resources resources = getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(new Locale(language));
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
    }
}
