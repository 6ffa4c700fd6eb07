/*
 * Shows a web page in a WebView behind a loading dialog and passes the API token as an
 * Authorization header. onCreate generates the token and, only if it is non-empty, calls
 * viewPageFile. That loads a bundled asset page and, when it finishes, calls viewPage to load the
 * remote page. Each step swaps in its own WebViewClient, so the second page-finished event hides
 * the dialog instead of starting another load. Page scripts reach the activity through the
 * JsObject exposed as "jsi" to refresh the point count, warn that points are too low, or read the
 * stored count.
 */
package com.obmefen.woody.activity;

import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.obmefen.woody.R;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.HashMap;
import java.util.Map;

public class MRZActivity extends BaseActivity {

    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    String AuthToken = "";
    String mPostID ="";

    WebView webview;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_mrz);
        setTitle(UtilityHelper.setTextZU(getResources().getString(R.string.title_activity_reward)));

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        set(navMenuTitles, navMenuIcons);

        mPostID = getIntent().getStringExtra("VotesetActivity.EXTRA_POST");

        try {
            AuthToken = TokenHelper.genAPIToken(this, MRZActivity.this);
            getMellPoint(this, AuthToken);
            getNotification(this, AuthToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webview = (WebView) findViewById(R.id.mrzWebView);

        // The spinner dialog is shown before setup, then given the splash layout and a transparent
        // window background.
        loading = ProgressDialog.show(MRZActivity.this, null, null, true);
        loading.setContentView(R.layout.splash);
        TextView tv = (TextView) loading.findViewById(R.id.textView6);
        tv.setText("Loading...");
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading.show();

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // Exposes JsObject to page scripts under the name jsi; only its @JavascriptInterface
        // methods can be called.
        webview.addJavascriptInterface(new JsObject(), "jsi");

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
            }
        });

        // Without a token, nothing is loaded and the dialog is dismissed at once.
        if(!TextUtils.isEmpty(AuthToken))
        {
            viewPageFile();
        }
        else
        {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        loading.dismiss();
        super.onDestroy();
    }

    void viewPageFile()
    {
        try {
            webview.loadUrl("file:///android_asset/www/main.html");
        }catch (Exception e) {
            Toast.makeText(getBaseContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }

        // once the local page is loaded, switch to the remote page
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                viewPage();
            }
        });
    }

    void viewPage()
    {
        try {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Authorization", AuthToken);
            // The URL is the API endpoint, then "main/", then the String.valueOf of the display
            // setting held in AppValues, which LoadmoreActivity's OnLoadReadSetting fills.
            webview.loadUrl("" + getString(R.string.api_endpoint) + "main/"+String.valueOf(AppValues.getInstance().getZawGyiDisplay()), extraHeaders);
        }catch (Exception e) {
            loading.dismiss();
            Toast.makeText(getBaseContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }


        // Replacing the client ends the chain: this page's finish dismisses the dialog and shows
        // the WebView rather than calling viewPage again.
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.dismiss();
                System.out.println("Title**************************" + view.getTitle());
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    class JsObject {

        @JavascriptInterface
        public void refreshMP()
        {
            // Lets the page ask for a fresh point count with the current token.
            getMellPoint(MRZActivity.this, AuthToken);
        }

        @JavascriptInterface
        public void lowMP()
        {
            Toast.makeText(getBaseContext(), UtilityHelper.setTextZU(getResources().getString(R.string.ra_not_enough_mp)), Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public String getMP()
        {
            // Hands the page the locally stored point count as a string.
            return String.valueOf(UtilityHelper.getMellPointLocal(MRZActivity.this));
        }
    }
}
