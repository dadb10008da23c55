/*
 * Shows a single web page in a WebView with JavaScript, DOM storage and database storage turned
 * on, and zoom and scrollbars turned off. initViews configures the view and setup loads the URL.
 */
package feedback.ui;

import app.text.StringDecryptor;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telsalin.sdk.R;

public class WebPageFragment extends BaseFragment {
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.web_view;
    }

    @Override
    public void initViews(View view) {
        webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName(StringDecryptor.decrypt(""));
        settings.setJavaScriptEnabled(true);// 支持js
        // 设置是否支持缩放
        settings.setSupportZoom(false);
        // 隐藏放大缩小控件
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        // 可以加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // 设置自动加载图片
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Single-column layout moves all content into one column as wide as the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 取消滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setHorizontalScrollbarOverlay(false);
        // Both overrides only call through to the default behaviour, so progress and title events
        // change nothing here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void setup() {
        // webView is assigned in initViews, so this call needs initViews to have run first.
        webView.loadUrl(StringDecryptor.decrypt(""));
    }
}
