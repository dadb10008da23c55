/*
 * Runs a two-step account link through a browser tab. Started without link data, it makes a random
 * state, keeps it in issuedState, opens the link page in a Custom Tab with that state and the
 * package name, then finishes. Started again by a link carrying a token, it keeps the token only
 * if the returned state matches, and onDestroy passes the token and user id to
 * HLFacebookLoginListenerManager's listener.
 */
package com.telsalin.sdk.login.view;

import app.text.StringDecryptor;
import app.permission.PermissionActivity;
import app.pay.model.FbTokenResult;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.telsalin.sdk.listener.HLFacebookLoginListenerManager;

import java.util.UUID;

public class HLFacebookLinkActivity extends PermissionActivity {

    /**
     * Non-null only in the instance that opened the link page; onResume and onDestroy use it to
     * tell that instance from one started by a returning link.
     */
    public CustomTabsIntent customTabsIntent;

    /**
     * Cleared when the tab opens and set again at the end of each onResume, so a later resume of
     * the opening instance means the user came back without a link.
     */
    public boolean launchedCustomTab = true;

    public String accessToken;
    public String userId;
    public String state;

    // The state sent with the last link page opened; only a link that brings it back is taken
    public static String issuedState;

    @Override
    public void onDestroy() {
        super.onDestroy();

        HLFacebookLoginListenerManager.HLFacebookLoginListener listener = HLFacebookLoginListenerManager.getHLFacebookLoginListener();
        // An accepted token reports success; the opening instance reports an empty error only
        // after such a later resume.
        if(customTabsIntent == null && !TextUtils.isEmpty(accessToken) && listener != null){
            FbTokenResult result = new FbTokenResult();
            result.userId = userId;
            result.accessToken = accessToken;

            listener.onFbTokenResult(result);
        }else if(customTabsIntent != null && launchedCustomTab){
            if(listener != null){
                listener.onFbTokenResultError("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null && intent.getData() != null && intent.getData().getQueryParameter(StringDecryptor.decrypt("")) != null){
            Uri uri = intent.getData();
            accessToken = uri.getQueryParameter(StringDecryptor.decrypt(""));
            userId = uri.getQueryParameter(StringDecryptor.decrypt(""));
            state = uri.getQueryParameter(StringDecryptor.decrypt(""));
            // A null issuedState, as in a new process, rejects every link; a match clears it so
            // one link is taken once.
            if (state != null && state.equals(issuedState)) {
                issuedState = null;
            } else {
                accessToken = null;
                finish();
            }
        }else{
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            launchedCustomTab = false;
            customTabsIntent = builder.build();
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            issuedState = UUID.randomUUID().toString();
            customTabsIntent.launchUrl(this, Uri.parse(StringDecryptor.decrypt("") + getPackageName()).buildUpon()
                    .appendQueryParameter(StringDecryptor.decrypt(""), issuedState).build());

            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    @Override
    public void onResume() {
        super.onResume();
        if((customTabsIntent == null && !TextUtils.isEmpty(accessToken)) || (customTabsIntent != null && launchedCustomTab)){
            finish();
        }
        launchedCustomTab = true;
    }
}
