/*
 * Drives the consent gate, PrivacyActivity, under Robolectric and checks each way out of it. Each
 * test calls launch to create and resume a fresh activity, clicks panel children by index, then
 * reads the result through view visibility, the "agree" flag in the "data" preferences, and the
 * next intent the shadow recorded. A first launch shows the alert panel with two links; agreeing
 * stores the flag and opens MainActivity; a stored flag skips the gate; rejecting twice closes it
 * with nothing stored.
 */
package com.calbevia.vendor;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * Robolectric gives each test a fresh application, so preferences written in one test do not
     * carry into the next.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private PrivacyActivity gate;

    @Before
    public void setUp() {
        // Set by a device's installer; SoLoader.init reads it.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
    }

    private void launch() {
        gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    /**
     * Panels are addressed by child position: in the alert panel child 1 agrees and child 2
     * rejects, and in the confirm panel child 2 rejects again.
     */
    private void click(int panel, int child) {
        ((ViewGroup) gate.findViewById(panel)).getChildAt(child).performClick();
    }

    /**
     * Each call removes the intent it returns, so successive calls see successive launches, and
     * null means nothing was started.
     */
    private Intent started() {
        return Shadows.shadowOf(gate).getNextStartedActivity();
    }

    /**
     * Reads false when the key is absent, so never saved and saved as false look the same here.
     */
    private boolean agreeStored() {
        return app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("agree", false);
    }

    /** The text's two links: their words, colour and the detail screens they open. */
    private void assertLinks(int textId) {
        TextView text = gate.findViewById(textId);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "《用户协议》" : "《隐私政策》",
                    spanned.toString().substring(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i])));
            // A fresh paint shows only the colour the span itself sets, which must be the app's
            // vogue colour.
            TextPaint paint = new TextPaint();
            spans[i].updateDrawState(paint);
            assertEquals(gate.getColor(R.color.vogue), paint.getColor());
            spans[i].onClick(text);
            Intent intent = started();
            assertEquals(PrivacyDetailActivity.class.getName(), intent.getComponent().getClassName());
            // The first link expects type 3 and the second type 4; started() already consumed the
            // first intent, so the second pass sees its own.
            assertEquals(3 + i, intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void firstLaunchShowsGateWithLinks() {
        launch();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.alert).getVisibility());
        assertEquals(View.GONE, gate.findViewById(R.id.alertConfirm).getVisibility());
        assertLinks(R.id.tvContent);
    }

    @Test
    public void agreeSavesConsentAndStartsMain() {
        launch();
        click(R.id.alert, 1);
        assertTrue(agreeStored());
        // Agreeing must also initialise SoLoader, which reads the library directory set in setUp.
        assertTrue(SoLoader.isInitialized());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void storedConsentGoesStraightToMain() {
        // commit writes synchronously, so the flag is present when launch runs onCreate.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("agree", true).commit();
        launch();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void rejectShowsConfirmPanelWithLinks() {
        launch();
        click(R.id.alert, 2);
        assertEquals(View.GONE, gate.findViewById(R.id.alert).getVisibility());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.alertConfirm).getVisibility());
        assertLinks(R.id.tvContentConfirm);
    }

    @Test
    public void rejectAgainClosesWithNothingSaved() {
        launch();
        click(R.id.alert, 2);
        click(R.id.alertConfirm, 2);
        assertTrue(gate.isFinishing());
        assertFalse(agreeStored());
        // Null confirms that neither MainActivity nor a detail screen was opened.
        assertNull(started());
    }
}
