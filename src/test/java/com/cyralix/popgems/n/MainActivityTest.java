package com.cyralix.popgems.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyralix.lib.CyralixHandler;
import com.cyralix.lib.GoogleAnalyticsController;
import com.facebook.Session;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AdView banner() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        return (AdView) content.getChildAt(1);
    }

    @Test
    public void startsWithGameViewAndBannerOverIt() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        FrameLayout game = (FrameLayout) content.getChildAt(0);
        Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) game.getChildAt(0);
        assertNotNull(ReflectionHelpers.getField(glView, "mEGLConfigChooser"));

        AdView banner = banner();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoading());
        assertNotNull(GoogleAnalyticsController.GetTracker());
        assertNotNull(Session.getActiveSession());
    }

    @Test
    public void bannerHidesAndShowsOnceTheLooperRuns() {
        MainActivity.DismissBannerView();
        assertEquals(View.VISIBLE, banner().getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner().getVisibility());

        MainActivity.ShowBannerView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        MainActivity.ShowInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
    }

    @Test
    public void engineDialogsShowThroughTheAppHandler() {
        activity.sendMessage(Message.obtain(null, CyralixHandler.HANDLER_SHOW_DIALOG, "Game over"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Game over", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        activity.sendMessage(Message.obtain(null, CyralixHandler.HANDLER_SHOW_EDITBOX_DIALOG, "Your name"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog editBox = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(editBox.isShowing());
        assertEquals("Your name", ((EditText) shadowOf(editBox).getView()).getText().toString());
    }
}
