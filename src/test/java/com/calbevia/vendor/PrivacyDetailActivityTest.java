/*
 * Opens PrivacyDetailActivity with different intents and checks the title and page it picks from
 * the "type" extra, plus its layout and back control. The helper open sets the target class,
 * builds and resumes the activity, then asserts the title text and the WebView's last loaded URL,
 * whose id parameter follows the type.
 */
package com.calbevia.vendor;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDetailActivityTest {
    private PrivacyDetailActivity screen;

    /** Starts the screen and checks its title and the page it loads. */
    private void open(Intent intent, String title, int id) {
        // The intent arrives without a component, so the class is set here before Robolectric
        // builds the activity from it.
        intent.setClass(RuntimeEnvironment.getApplication(), PrivacyDetailActivity.class);
        screen = Robolectric.buildActivity(PrivacyDetailActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://www.vendor-docs.example/terms/protocol?id=" + id,
                Shadows.shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void userAgreementSitsBelowStatusBar() {
        open(new Intent().putExtra("type", 3), "用户协议", 3);
        // A positive height is asserted first so the margin check cannot pass with both values at
        // zero.
        int statusBar = screen.getStatusBarHeight();
        assertTrue(statusBar > 0);
        assertEquals(statusBar, ((LinearLayout.LayoutParams) screen.findViewById(R.id.rlnNvBar).getLayoutParams()).topMargin);
    }

    @Test
    public void privacyPolicyAndFallback() {
        open(new Intent().putExtra("type", 4), "隐私协议", 4);
        // Without a "type" extra the screen falls back to an empty title and page id 2; reopening
        // replaces screen.
        open(new Intent().putExtra("other", 1), "", 2);
    }

    @Test
    public void backButtonClosesScreen() {
        open(new Intent().putExtra("type", 3), "用户协议", 3);
        ((ViewGroup) screen.findViewById(R.id.rlnNvBar)).getChildAt(0).performClick();
        // Child 0 of the nav bar is the back control; clicking it must finish the activity.
        assertTrue(screen.isFinishing());
    }
}
