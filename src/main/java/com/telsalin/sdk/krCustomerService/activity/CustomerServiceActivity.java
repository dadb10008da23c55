/*
 * Customer-service screen with three fragment pages in a ViewPager and a SlidingTabLayout above
 * it. onCreate sets the static AppConfig.baseUrl before it creates the fragments. It then binds
 * the pager to the tab strip by hand and opens on the middle page, the issue-submission form.
 */
package com.telsalin.sdk.krCustomerService.activity;

import app.text.StringDecryptor;
import app.permission.PermissionActivity;
import app.pay.model.AppKeys;
import app.constant.AppConfig;
import app.reply.adapter.TabPagerAdapter;
import feedback.ui.IssuesFragment;
import feedback.ui.SubmitIssuesFragment;
import feedback.ui.WebPageFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Collections;

public class CustomerServiceActivity extends PermissionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_activity);

        // finish() only schedules the close, so the rest of onCreate still runs when gameId is
        // empty.
        if(TextUtils.isEmpty(AppKeys.gameId))
            finish();

        // decrypt is given one of two literals, chosen by whether mallId and serverId are both
        // set. The result goes into the static AppConfig.baseUrl, which the whole process shares.
        AppConfig.baseUrl = StringDecryptor.decrypt(TextUtils.isEmpty(AppKeys.mallId) || TextUtils.isEmpty(AppKeys.serverId)
                ? "" : "");

        SlidingTabLayout slidingTabLayout = findViewById(R.id.customer_service_stl);
        ViewPager viewPager = findViewById(R.id.customer_service_vp);

        WebPageFragment webPageFragment = new WebPageFragment();
        SubmitIssuesFragment submitIssuesFragment = new SubmitIssuesFragment();
        IssuesFragment issuesFragment = new IssuesFragment();

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(webPageFragment);
        fragmentList.add(submitIssuesFragment);
        fragmentList.add(issuesFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(tabPagerAdapter);
        // Index 1 is submitIssuesFragment, the second entry added above.
        viewPager.setCurrentItem(1);

        slidingTabLayout.setTextSelectColor(Color.parseColor(StringDecryptor.decrypt("")));
        slidingTabLayout.setTextUnselectColor(Color.parseColor(StringDecryptor.decrypt("")));
        slidingTabLayout.setIndicatorColor(Color.parseColor(StringDecryptor.decrypt("")));
        slidingTabLayout.setTabSpaceEqual(true);

        String[] tabs = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
        // These checks require one title per page, so with the three fragments above the tabs
        // array must also hold three entries.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        }

        if (tabs.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        }
        // bind the pager to the tab layout with the tab titles
        slidingTabLayout.viewPager = viewPager;
        Collections.addAll(slidingTabLayout.titles = new ArrayList<>(), tabs);
        // Removing the listener before adding it keeps the tab layout registered only once, even
        // if this binding runs again on the same pager.
        slidingTabLayout.viewPager.removeOnPageChangeListener(slidingTabLayout);
        slidingTabLayout.viewPager.addOnPageChangeListener(slidingTabLayout);
        slidingTabLayout.notifyDataSetChanged();

        // PageCallback declares no methods, so this only gives the fragment a non-null listener
        // object.
        submitIssuesFragment.customerServiceListener = new PageCallback() {
        };

    }

    /**
     * Marker interface with no methods; an instance of it is handed to SubmitIssuesFragment.
     */
    public interface PageCallback {

    }

}
