// Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechSynthesizer): speaks text through Android's
// TextToSpeech, with iFlytek's parameters (speed, pitch, volume 0-100 with 50 as normal; stream_type) and
// its listener callbacks, delivered on the main thread. TextToSpeech cannot pause, so a pause stops the
// text where it was and a resume speaks the rest.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;

public class SpeechSynthesizer {

    /** iFlytek's code for an error it has no closer code for. */
    static final int ERROR_UNKNOWN = 20999;

    private final TextToSpeech tts;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();

    private SynthesizerListener listener;
    private String text;
    /** Where in text the current utterance starts (a resume speaks from here). */
    private int base;
    /** Where in text the word being spoken starts. */
    private int position;
    private int utterance;
    private boolean paused;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (initListener != null) {
                    initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : ERROR_UNKNOWN);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new Progress());
    }

    /**
     * Always returns a synthesizer, unlike iFlytek, which gives null when SpeechUtility has not
     * been created first.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(context, initListener);
    }

    /** Key "params" with a null value clears all parameters. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** 0 when speaking started. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        this.text = text;
        base = 0;
        position = 0;
        paused = false;
        return speakFrom(0);
    }

    public void pauseSpeaking() {
        if (text == null || paused) {
            return;
        }
        paused = true;
        utterance++;
        tts.stop();
        final SynthesizerListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSpeakPaused();
            }
        });
    }

    public void resumeSpeaking() {
        if (text == null || !paused) {
            return;
        }
        paused = false;
        speakFrom(position);
        final SynthesizerListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSpeakResumed();
            }
        });
    }

    public void stopSpeaking() {
        text = null;
        paused = false;
        utterance++;
        tts.stop();
    }

    public boolean destroy() {
        stopSpeaking();
        tts.shutdown();
        return true;
    }

    private int speakFrom(int start) {
        base = start;
        // Only speed, pitch, volume and stream_type take effect here; other keys such as
        // voice_name are stored and ignored, unlike iFlytek, where voice_name picks the speaker.
        tts.setSpeechRate(number("speed") / 50f);
        tts.setPitch(number("pitch") / 50f);
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number("volume") / 100f);
        String stream = params.get("stream_type");
        if (stream != null) {
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(stream));
        }
        utterance++;
        int result = tts.speak(text.substring(start), TextToSpeech.QUEUE_FLUSH, bundle, String.valueOf(utterance));
        return result == TextToSpeech.SUCCESS ? 0 : ERROR_UNKNOWN;
    }

    private int number(String key) {
        String value = params.get(key);
        return value == null ? 50 : Integer.parseInt(value);
    }

    /** TextToSpeech reports from its own thread: hand on to the main thread, for the current utterance only. */
    private class Progress extends UtteranceProgressListener {

        /**
         * This stub never calls onBufferProgress, unlike iFlytek, which reports buffering through
         * it while synthesizing.
         */
        @Override
        public void onStart(final String utteranceId) {
            post(utteranceId, new Runnable() {
                @Override
                public void run() {
                    if (base == 0) {
                        listener.onSpeakBegin();
                    }
                }
            });
        }

        @Override
        public void onRangeStart(final String utteranceId, final int start, final int end, int frame) {
            post(utteranceId, new Runnable() {
                @Override
                public void run() {
                    position = base + start;
                    int length = Math.max(text.length(), 1);
                    listener.onSpeakProgress(position * 100 / length, position, base + end);
                }
            });
        }

        @Override
        public void onDone(final String utteranceId) {
            post(utteranceId, new Runnable() {
                @Override
                public void run() {
                    text = null;
                    listener.onCompleted(null);
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            onError(utteranceId, TextToSpeech.ERROR);
        }

        @Override
        public void onError(final String utteranceId, final int errorCode) {
            post(utteranceId, new Runnable() {
                @Override
                public void run() {
                    text = null;
                    listener.onCompleted(new SpeechError(ERROR_UNKNOWN));
                }
            });
        }

        private void post(final String utteranceId, final Runnable runnable) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (String.valueOf(utterance).equals(utteranceId) && text != null) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
