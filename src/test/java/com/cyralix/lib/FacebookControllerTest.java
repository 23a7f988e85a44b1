package com.cyralix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.cyralix.popgems.n.MainActivity;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.facebook.widget.WebDialog;

import graph.GraphStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookControllerTest {
    private GraphStandIn graph;

    @Before
    public void setUp() throws Exception {
        Session stale = Session.getActiveSession();
        if (stale != null) {
            stale.closeAndClearTokenInformation();
            Session.setActiveSession(null);
        }
        ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        graph = GraphStandIn.start();
    }

    @After
    public void tearDown() {
        graph.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app starts with the player's token cached, as after an earlier log-in. */
    private static MainActivity startLoggedInAs(String player) {
        Bundle token = new Bundle();
        TokenCachingStrategy.putToken(token, player);
        TokenCachingStrategy.putExpirationMilliseconds(token, System.currentTimeMillis() + 3600_000L);
        TokenCachingStrategy.putLastRefreshMilliseconds(token, System.currentTimeMillis());
        TokenCachingStrategy.putSource(token, AccessTokenSource.WEB_VIEW);
        new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(token);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(FacebookController.IsLoggedIn());
        return activity;
    }

    private static Uri shownDialogUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog && dialog.isShowing());
        return Uri.parse(ReflectionHelpers.<String>getField(dialog, "url"));
    }

    @Test
    public void loginOpensTheSessionOnceItsResultIsHandedBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(FacebookController.IsLoggedIn());

        FacebookController.Login();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, login.intent);
        shadowOf(loginController.get()).setCallingPackage(activity.getPackageName());
        loginController.setup();
        WebView signIn = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "webView");
        shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn,
                "fbconnect://success#access_token=ann&expires_in=3600");
        ShadowActivity finished = shadowOf(loginController.get());
        assertTrue(loginController.get().isFinishing());

        shadowOf(activity).receiveResult(login.intent, finished.getResultCode(), finished.getResultIntent());
        idle();
        assertTrue(FacebookController.IsLoggedIn());
    }

    @Test
    public void shareOpensTheFeedDialogWithTheWord() {
        startLoggedInAs("ann");
        FacebookController.ShareToFacebook("SAPPHIRE");
        idle();
        Uri url = shownDialogUrl();
        assertTrue(url.getPath().endsWith("/dialog/feed"));
        assertEquals("SAPPHIRE", url.getQueryParameter("name"));
    }

    @Test
    public void inviteOpensTheRequestsDialogWithTheMessage() {
        startLoggedInAs("ann");
        FacebookController.SendRequest("Come and play");
        idle();
        Uri url = shownDialogUrl();
        assertTrue(url.getPath().endsWith("/dialog/apprequests"));
        assertEquals("Come and play", url.getQueryParameter("message"));
    }

    @Test
    public void loggedOutShareAndInviteStartLoginInstead() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FacebookController.ShareToFacebook("SAPPHIRE");
        FacebookController.SendRequest("Come and play");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 2; i++) {
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void friendsScoreIsTheNumberOfOtherPlayers() throws Exception {
        graph.putScore("ann", 300, "classic");
        graph.putScore("bob", 200, "classic");
        graph.putScore("cid", 100, "timed");
        startLoggedInAs("ann");
        FacebookController.GetFriendsScoreFromServer();
        idle();
        assertEquals(2, FacebookController.GetFriendsScore());
    }

    @Test
    public void postScoreStoresOnlyAHigherScore() throws Exception {
        graph.putScore("ann", 300, "classic");
        startLoggedInAs("ann");

        FacebookController.PostScore(500, "timed");
        idle();
        assertEquals(500, graph.scoreOf("ann").getInt("score"));
        assertEquals("timed", graph.scoreOf("ann").getString("type"));

        FacebookController.PostScore(400, "classic");
        idle();
        assertEquals(500, graph.scoreOf("ann").getInt("score"));
        assertEquals("timed", graph.scoreOf("ann").getString("type"));
    }
}
