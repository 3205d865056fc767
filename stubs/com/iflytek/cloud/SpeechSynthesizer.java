/*
 * Stand-in for com.iflytek.cloud.SpeechSynthesizer of the iFlytek MSC speech SDK (shipped only as a
 * vendor jar, served by no registry). The one caller (stocknews KDS_BasebaseNewsView) only stops the
 * synthesizer when the news page is left; nothing in the app starts speech, and this stand-in has
 * no speech engine, so nothing is ever spoken and there is nothing to stop.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    private static SpeechSynthesizer sInstance;

    private SpeechSynthesizer() {
    }

    /**
     * One synthesizer per process, as the SDK keeps it. The listener is never called: the stand-in
     * has no engine to report on (the caller passes null).
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void stopSpeaking() {
        // Nothing is ever spoken through this stand-in (see the class comment).
    }
}
