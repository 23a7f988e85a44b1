/*
 * Hosts a Cocos2d-x game view and adds ads on top of it: onCreate builds a bottom-centered smart
 * banner and an interstitial, then starts the analytics, utility and Facebook helpers. The static
 * Show/Dismiss methods only post message codes to a static handler. That handler either changes
 * the banner's visibility or starts an interstitial load, on the handler's own thread. The
 * interstitial is shown from its listener once loading finishes, so each request fetches a new ad.
 * The handler relies on onCreate having set both ad fields before any message arrives.
 */
package com.cyralix.popgems.n;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cyralix.lib.GoogleAnalyticsController;
import com.cyralix.lib.CyralixHandler;
import com.cyralix.lib.CyralixUtils;
import com.cyralix.lib.FacebookController;
import com.facebook.Session;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {
    private CyralixHandler mCyralixHandler;
    private static AdView mAdView;
    private static InterstitialAd mInterstitialAd;

    private static final String AD_FULLSCREEN_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";//your interstitial id here
    private static final String AD_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";//your banner id here

    /**
     * Message codes shared by the static request methods and the handler's switch; any other code
     * falls through the switch and is ignored.
     */
    public final static int HANDLER_SHOW_ADS_BANNER = 1;
    public final static int HANDLER_HIDE_ADS_BANNER = 2;
    public final static int HANDLER_SHOW_ADS_FULLSREEN = 3;

    private static final String TAG = MainActivity.class.getSimpleName();
    static {
        Log.i(TAG, "Load library");
        try {
            System.loadLibrary("cocos2dcpp");
        } catch (UnsatisfiedLinkError ex) {
            Log.i(TAG, "Fail to load library with reason = " + ex.getMessage());
        }
    }

    private static PackageManager pkgMgr = null;
    private static PackageInfo pkgInfo = null;

    /**
     * Bound to the looper of the thread that initializes the class, so the ad views are changed
     * there rather than on whichever thread calls the static methods.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_ADS_BANNER:
                    mAdView.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_HIDE_ADS_BANNER:
                    mAdView.setVisibility(View.GONE);
                    break;
                case HANDLER_SHOW_ADS_FULLSREEN:
                    // the interstitial is shown by its listener once loaded
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCyralixHandler = new CyralixHandler(this);

        // Kept in static fields and handed to CyralixUtils.init at the end of onCreate.
        pkgMgr = getPackageManager();
        try {
            // On failure pkgInfo stays null and is passed to CyralixUtils.init as null.
            pkgInfo = pkgMgr.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Fail to get Package Manager");
        }

        // Any exception while building or loading the banner is only logged, and onCreate goes on
        // to set up the interstitial.
        try {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER); // set size for smart banner
            mAdView.setAdUnitId(AD_BANNER_UNIT_ID);
            mAdView.setVisibility(View.VISIBLE);
            // The view is first added with match-parent params, then given wrap-content params
            // with bottom and center-horizontal gravity, so the banner keeps its own size and is
            // anchored at the bottom center.
            addContentView(mAdView, params);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mAdView.setLayoutParams(lp);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            Log.d("", "error: " + e);
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_FULLSCREEN_UNIT_ID);
        // Calling show inside onAdLoaded ties display to load completion; a failed load is only
        // logged with its error code and is not retried.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%d)", errorCode);
                Log.d(TAG, message);
            }
        });

        // GA
        GoogleAnalyticsController.init(this.getApplicationContext());
        CyralixUtils.init(this, pkgMgr, pkgInfo);
        FacebookController.init(this, this, mCyralixHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the active Facebook session, after the base
        // class has handled it.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // test should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * Forwards to this instance's CyralixHandler, not to the static ad handler.
     */
    public void sendMessage(Message msg) {
        mCyralixHandler.sendMessage(msg);
    }

    /**
     * Static, so callers need no activity reference; it only posts the message, and the load and
     * show happen later on the handler's thread.
     */
    static void ShowInterstitial() {
        Log.d(TAG, "Show Interstitial");
        handler.sendEmptyMessage(HANDLER_SHOW_ADS_FULLSREEN);
    }

    static void ShowBannerView() {
        Log.d(TAG, "Show Banner View");
        handler.sendEmptyMessage(HANDLER_SHOW_ADS_BANNER);
    }

    static void DismissBannerView() {
        Log.d(TAG, "Dismiss Banner View");
        handler.sendEmptyMessage(HANDLER_HIDE_ADS_BANNER);
    }
}
