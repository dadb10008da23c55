/*
 * Checks that WebViewActivity, after the full setup sequence, loads exactly the URL it received in
 * its launch intent's extra.
 */
package com.telsalin.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheUrlItWasHanded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("", "https://policy.example/terms");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The URL must arrive unchanged, with nothing added or rewritten.
        assertEquals("https://policy.example/terms", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
