/*
 * Shows a survey page for one post inside a WebView. Loading happens in two steps: a bundled HTML
 * file loads first, and when it finishes the remote page for the post loads with the token
 * appended, after which the progress dialog closes and the view is made visible. Without a token
 * nothing loads and only the dialog is closed. Page scripts can call a bridge named jsi, and Back
 * leads to PromoteActivity.
 */
package com.obmefen.woody.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obmefen.woody.R;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

public class VotesetActivity extends AppCompatActivity {
    WebView webview;
    String AuthToken = "";
    String mPostID = "";
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewvoteset);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(UtilityHelper.setTextZU(getResources().getString(R.string.title_activity_survey)));
        mPostID = getIntent().getStringExtra("VotesetActivity.EXTRA_POST");
        try {
            AuthToken = TokenHelper.genAPIToken(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webview = (WebView) findViewById(R.id.myWebView);
        // Stays up until the remote page finishes, the token check fails or the remote URL cannot
        // be built; onDestroy dismisses it as well.
        loading = ProgressDialog.show(this, null, null, true);
        loading.setContentView(R.layout.splash);
        TextView tv = (TextView) loading.findViewById(R.id.textView6);
        tv.setText("Loading...");
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading.show();

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // Exposes JsObject to page scripts as window.jsi; only its methods marked
        // @JavascriptInterface are callable from the page.
        webview.addJavascriptInterface(new JsObject(), "jsi");
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });

        if (!TextUtils.isEmpty(AuthToken))//implement action for valid token
        {
            ButterKnife.inject(this);
            viewPageFile();
        } else {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        loading.dismiss();
        super.onDestroy();
    }

    void viewPageFile() {

        try {

            webview.loadUrl("file:///android_asset/www/main.html");

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }

        // Set after loadUrl, which loads asynchronously, so the finish callback of the bundled
        // page still reaches this client.
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, final String url) {
                // Chains the remote load once the bundled page has finished.
                viewPage();
            }
        });
    }

    void viewPage() {
        try {
            // Sends the second space-separated part of the token: a token "X abc" gives auth=abc.
            // A token with no space throws here, and the catch turns that into a closed dialog and
            // a toast.
            webview.loadUrl(getString(R.string.webview_endpoint) + "mell/" + Uri.encode(mPostID) + "?auth=" + Uri.encode(AuthToken.split(" ")[1]));
        } catch (Exception e) {
            loading.dismiss();
            Toast.makeText(getBaseContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }

        // Replaces the first client, so finishing the remote page dismisses the dialog and shows
        // the WebView instead of starting another load.
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, final String url) {
                loading.dismiss();
                System.out.println("Title**************************" + view.getTitle());
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public void onBackPressed() {
        // Back always opens a new PromoteActivity and finishes this one, whichever screen started
        // it.
        Intent intent = new Intent(this, PromoteActivity.class);

        startActivity(intent);
        finish();
    }

    class JsObject {
        @JavascriptInterface
        public void refreshMP(String result) {
            Toast.makeText(getBaseContext(), "Hello " + result, Toast.LENGTH_SHORT).show();
        }
    }
}
