package com.norretro.studioapp.lightingtextphotoeditor;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_MainActivityTest {

    @Test
    public void homeShowsItsButtons() {
        Tony_Studio_App_MainActivity activity = Robolectric.buildActivity(Tony_Studio_App_MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.imgCamera));
        assertNotNull(activity.findViewById(R.id.imgGallery));
        assertNotNull(activity.findViewById(R.id.imgWork));
    }
}
