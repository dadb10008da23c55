/*
 * Robolectric tests drive LQCSActivity through its WebView: they call the registered JavaScript
 * bridge, the chrome client and onActivityResult directly. They check the loaded page, the
 * bridge's close and link calls, and how a chosen file goes back to the page. The chooser test
 * relies on call order: onShowFileChooser must store the page's callback before a result with
 * request code 1 can answer it.
 */
package com.telsalin.sdk.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LQCSActivityTest {

    /**
     * setup() runs onCreate through onResume. JUnit makes a new instance for each test, so every
     * test gets a fresh activity.
     */
    private final LQCSActivity activity = Robolectric.buildActivity(LQCSActivity.class).setup().get();

    // With the hidden address and keys, the page that the code builds is the empty URL
    @Test
    public void loadsItsPageAndCloseFinishesIt() {
        assertEquals("", shadowOf(activity.webView).getLastLoadedUrl());
        // The bridge is fetched by the name it was registered under and then cast, so registering
        // a different object type breaks this cast.
        LQCSActivity.JsBridge bridge = (LQCSActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        bridge.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void androidkfOpensTheLinkAndCloses() {
        LQCSActivity.JsBridge bridge = (LQCSActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        bridge.androidkf("https://help.example/faq");
        // androidkf must start an intent that carries the given link as its data and the BROWSABLE
        // category, and it must also finish the activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://help.example/faq"), intent.getData());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedFileOrNoneGoesBackToThePage() {
        Uri[][] received = new Uri[1][];
        // No FileChooserParams are passed. The lambda records whatever Uri array the activity
        // hands back, so received[0] shows the latest answer.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> received[0] = value, null);
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://media/external/images/1");
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        // An OK result whose intent has no data still answers the stored callback, with null.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertNull("a pick without a file is answered too", received[0]);
        // Clearing uploadMessage first checks that a cancelled result with null data and no
        // pending callback returns without throwing.
        activity.uploadMessage = null;
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
    }
}
