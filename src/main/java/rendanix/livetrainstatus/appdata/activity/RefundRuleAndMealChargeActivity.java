/*
 * Shows one of two PDF documents, the meal charges or the refund rules, in a WebView through the
 * online Google Docs viewer. Constant.fromPosition (6 or 7) picks both the toolbar title and the
 * document address. onCreate first calls fbFull, which requests a full-screen ad only when
 * MainActivity.fb_select_show is set and clears that flag when the ad is dismissed. It then
 * configures and loads the WebView in setWebViewData. A loading indicator stays up until the
 * WebView reports a finished page, and the back key steps back through the WebView's history
 * before leaving the screen.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.MainActivity;

public class RefundRuleAndMealChargeActivity extends AppCompatActivity {
    WebView webView;
    private InterstitialAd interstitialAdFB;

    //Initialize facebook full ad
    private void fbFull() {
        if (MainActivity.fb_select_show) {
            interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id_1));
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("TAG", "Interstitial ad dismissed.");
                    // The flag is static and shared with other screens, so after a dismissal no
                    // screen that checks it requests this ad until something sets it true again.
                    MainActivity.fb_select_show = false;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    // The ad shows as soon as it loads, on top of the document.
                    interstitialAdFB.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("TAG", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("TAG", "Interstitial ad impression logged!");
                }
            });
            interstitialAdFB.loadAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_and_meal_charge);
        try {
            fbFull();
            // Any value other than 6 or 7 sets no title here, and setWebViewData then loads no
            // address.
            if (Constant.fromPosition == 6) {
                Constant.setupToolbar(this, getResources().getString(R.string.meal_charges));
            } else if (Constant.fromPosition == 7) {
                Constant.setupToolbar(this, getResources().getString(R.string.refund_rules));
            }
            setWebViewData();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stops an ad that is still loading from showing once the screen is gone.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }

    //Show Content Load From URL
    private void setWebViewData() {
        webView = findViewById(R.id.webView1);
        // The indicator is final so the anonymous WebViewClient below can hide it.
        final AVLoadingIndicatorView progressBar = findViewById(R.id.progressBar1);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The indicator is hidden on the first finished page, and later navigations inside
                // the WebView never show it again.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setUseWideViewPort(true);
        // An initial scale of 1 together with the wide viewport starts the page zoomed out to its
        // full width. The zoom settings below let the user enlarge it.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        //Set Url
        if (Constant.fromPosition == 6) {
            // The PDF address goes in the viewer's url parameter, and the viewer page renders it
            // inside the WebView.
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=http://www.indianrailways.gov.in/railwayboard/uploads/directorate/coaching/pdf/MenuMeals.pdf");
        } else if (Constant.fromPosition == 7) {
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=http://contents.irctc.co.in/en/REFUND%20RULES%20wef%2012-Nov-15.pdf");
        }
        // loadUrl returns before the page loads, so making the indicator visible here still
        // happens before onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
    }



    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView, and only leaves the activity
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
