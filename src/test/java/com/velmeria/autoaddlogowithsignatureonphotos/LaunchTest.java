/*
 * Drives the launch path under Robolectric. The splash activity is built and must start the home
 * activity and finish itself. The home activity is then built from that same intent, checked for
 * its drawer, its three visible rows, its title and its unlocked drawer, and rendered to a PNG
 * through TestHost.
 */
package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, and the README's start command: the launcher hands over to the home screen, whose PNG
 * is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs before every test, so the launch path always meets the databases as TestHost resets
     * them, not as an earlier test left them.
     */
    @Before
    public void resetDatabases() {
        TestHost.resetDatabases();
    }

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        TestHost.startFontServer();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent keeps any extras and flags that the splash screen set
        // on it.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = controller.get();
        // Runs the work that setup() left queued on the main looper, so the checks below see the
        // settled home screen.
        ShadowLooper.idleMainLooper();
        assertNotNull(home.findViewById(R.id.nav_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_home_logo).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_home_text).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_home_position).getVisibility());
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
                ((DrawerLayout) home.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));

        // The decor view is rendered rather than the content view, so the action bar and its title
        // are also in the PNG.
        View root = home.getWindow().getDecorView();
        File png = TestHost.writePng(root, new File("target/home.png"));
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }
}
