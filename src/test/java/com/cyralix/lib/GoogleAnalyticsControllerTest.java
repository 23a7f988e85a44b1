package com.cyralix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyralix.popgems.n.MainActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsControllerTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void eachHitReachesTheTrackerWithItsValues() {
        assertSame(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTracker("UA-XXXXXXXX-X"),
                GoogleAnalyticsController.GetTracker());

        GoogleAnalyticsController.TrackView("Menu");
        GoogleAnalyticsController.TrackEvent("Game", "Start");
        GoogleAnalyticsController.TrackEventWithLabel("Game", "End", "Level 3");
        GoogleAnalyticsController.TrackEventWithLabelAndValue("Game", "Score", "Level 3", 420);

        assertEquals(List.of("UA-XXXXXXXX-X view: Menu",
                "UA-XXXXXXXX-X event: category=Game, action=Start, label=Start, value=0",
                "UA-XXXXXXXX-X event: category=Game, action=End, label=Level 3, value=0",
                "UA-XXXXXXXX-X event: category=Game, action=Score, label=Level 3, value=420"), logged("Tracker"));
    }

    @Test
    public void trackerFailureIsCaughtByViewAndEventButNotByTheLabelVariants() {
        ReflectionHelpers.setStaticField(GoogleAnalyticsController.class, "mTracker", null);

        GoogleAnalyticsController.TrackView("Menu");
        GoogleAnalyticsController.TrackEvent("Game", "Start");
        List<String> errors = logged("GoogleAnalyticsController");
        assertTrue(errors.stream().anyMatch(m -> m.startsWith("TrackView error")));
        assertTrue(errors.stream().anyMatch(m -> m.startsWith("TrackEvent error")));

        assertThrows(NullPointerException.class,
                () -> GoogleAnalyticsController.TrackEventWithLabel("Game", "End", "Level 3"));
        assertThrows(NullPointerException.class,
                () -> GoogleAnalyticsController.TrackEventWithLabelAndValue("Game", "Score", "Level 3", 420));
    }
}
