package com.cyralix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyralix.popgems.n.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CyralixUtilsTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.cyralix.wordsmine";
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void openURLStartsAViewIntent() {
        CyralixUtils.OpenURL("https://example.org/help");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/help"), started.getData());
    }

    @Test
    public void appVersionIsTheManifestVersionName() {
        assertEquals("1.0", CyralixUtils.GetAppVersion());
    }

    @Test
    public void isAppInstalledOnlyForInstalledPackages() {
        assertTrue(CyralixUtils.IsAppInstalled("com.cyralix.popgems.n"));
        assertFalse(CyralixUtils.IsAppInstalled("com.example.absent"));
    }

    private AlertDialog askToRate() {
        CyralixUtils.AskPlayerToRate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Buy time", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void rateDialogOpensTheStorePageOnlyOnYes() {
        askToRate().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        askToRate().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(STORE_PAGE), started.getData());
    }
}
