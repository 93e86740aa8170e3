/*
 * Drives the speech helper against Robolectric's text-to-speech shadow. The engine is created and
 * its init listener is fired by hand. A queued message is then awaited until the shadow reports it
 * as spoken. A second case checks that an empty message is refused.
 */
package com.didiglobal.oasis;

import android.speech.tts.TextToSpeech;

import com.didiglobal.oasis.common.ttsext.TtsHelperNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A voice message goes through the speech queue to the platform text-to-speech engine. */
@RunWith(RobolectricTestRunner.class)
public class OasisTtsTest {

    @Test
    public void manualPlaySpeaksTheText() {
        TtsHelperNew.initEngine();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric's shadow does not call the init listener by itself, so the test fires it
        // with SUCCESS before anything is queued.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        int id = TtsHelperNew.manualPlay("Your driver is arriving", null);
        assertTrue(id != -1);
        // The text goes through the speech queue rather than reaching the engine at once, so the
        // test polls until the shadow's last spoken text matches.
        OasisOrderFlowTest.await(() -> "Your driver is arriving".equals(shadowOf(tts).getLastSpokenText()));
        assertEquals("Your driver is arriving", shadowOf(tts).getLastSpokenText());
        TtsHelperNew.stopAll();
    }

    @Test
    public void emptyTextIsNotQueued() {
        // An empty string gets the same -1 that the first case treats as not queued.
        assertEquals(-1, TtsHelperNew.manualPlay("", null));
    }
}
