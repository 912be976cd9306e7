/*
 * Shows the registration images from the details held by AppContext in a swipeable pager, opening
 * at the index passed in the "position" extra, or at 0 when that extra is absent.
 */
package com.selnenia.m3allem;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selnenia.m3allem.adapters.ViewImagesAdapter;
import com.selnenia.m3allem.data.objects.RegistrationImages;

import java.util.ArrayList;

public class ViewImagesActivity extends BaseActivity {

    private ViewPager viewPager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_images);
        getSupportActionBar().hide();


        viewPager = (ViewPager) findViewById(R.id.view_images_viewPager);

        // The images come from the shared details on AppContext, not from the intent, so those
        // details must be set before this screen opens.
        ArrayList<RegistrationImages> images = ((AppContext) getApplicationContext()).getM3allemDetails().getImages();
        ViewImagesAdapter adapter = new ViewImagesAdapter(getSupportFragmentManager(),
                images);


        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

}
