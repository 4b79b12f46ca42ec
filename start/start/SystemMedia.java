package start;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The system's part in the app's media sessions and speech, which Robolectric leaves out (shadows
 * registered in src/test/resources/robolectric.properties, for the start command and the tests):
 * <ul>
 * <li>the media session service: Robolectric builds sessions and controllers with no service
 * between them, so a controller's commands and transport controls went nowhere; here they reach
 * the app's latest session as the system hands them on (its dispatch methods, with the caller);
 * <li>the text-to-speech engine: Robolectric's TextToSpeech never hears from an engine and says an
 * utterance done at once; here the engine is ready (onInit SUCCESS) and an utterance takes its
 * speaking time (20 ms a character) before onDone, unless stop or a new utterance cuts it.
 * </ul>
 */
public final class SystemMedia {
    private static final List<MediaSession> sessions = new ArrayList<>();

    private SystemMedia() {
    }

    /** Hands a controller's call to the latest session, as the system's session service does. */
    static void dispatch(String method, Class<?>[] types, Object... args) {
        MediaSession session;
        synchronized (sessions) {
            if (sessions.isEmpty()) return;
            session = sessions.get(sessions.size() - 1);
        }
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Class<?>[] all = new Class<?>[types.length + 1];
        Object[] values = new Object[args.length + 1];
        all[0] = RemoteUserInfo.class;
        values[0] = new RemoteUserInfo(context.getPackageName(), Process.myPid(), Process.myUid());
        System.arraycopy(types, 0, all, 1, types.length);
        System.arraycopy(args, 0, values, 1, args.length);
        try {
            Method m = MediaSession.class.getDeclaredMethod(method, all);
            m.setAccessible(true);
            m.invoke(session, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session the system keeps: the latest one gets the controllers' calls. */
    @Implements(MediaSession.class)
    public static class SessionShadow extends ShadowMediaSession {
        @RealObject private MediaSession real;

        @Override
        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            synchronized (sessions) {
                sessions.add(real);
            }
        }

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
            reflector(SessionReflector.class, real).__constructor__(context, tag, sessionInfo);
            synchronized (sessions) {
                sessions.add(real);
            }
        }

        @Implementation
        protected void release() {
            synchronized (sessions) {
                sessions.remove(real);
            }
        }

        @Resetter
        public static void reset() {
            ShadowMediaSession.reset();
            synchronized (sessions) {
                sessions.clear();
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void __constructor__(Context context, String tag, Bundle sessionInfo);
    }

    /** A controller's commands and transport controls go to the session. */
    @Implements(MediaController.class)
    public static class ControllerShadow extends ShadowMediaController {
        @RealObject private MediaController real;
        private MediaController.TransportControls controls;

        @Implementation
        protected MediaController.TransportControls getTransportControls() {
            if (controls == null) {
                controls = ReflectionHelpers.callConstructor(MediaController.TransportControls.class,
                        ReflectionHelpers.ClassParameter.from(MediaController.class, real));
            }
            return controls;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            dispatch("dispatchCommand", new Class<?>[] {String.class, Bundle.class, ResultReceiver.class}, command, args, cb);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class ControlsShadow {
        @Implementation protected void prepare() { dispatch("dispatchPrepare", new Class<?>[0]); }
        @Implementation protected void play() { dispatch("dispatchPlay", new Class<?>[0]); }
        @Implementation protected void pause() { dispatch("dispatchPause", new Class<?>[0]); }
        @Implementation protected void stop() { dispatch("dispatchStop", new Class<?>[0]); }
        @Implementation protected void skipToNext() { dispatch("dispatchNext", new Class<?>[0]); }
        @Implementation protected void skipToPrevious() { dispatch("dispatchPrevious", new Class<?>[0]); }
        @Implementation protected void fastForward() { dispatch("dispatchFastForward", new Class<?>[0]); }
        @Implementation protected void rewind() { dispatch("dispatchRewind", new Class<?>[0]); }
        @Implementation protected void seekTo(long pos) { dispatch("dispatchSeekTo", new Class<?>[] {long.class}, pos); }
        @Implementation protected void setPlaybackSpeed(float speed) {
            dispatch("dispatchSetPlaybackSpeed", new Class<?>[] {float.class}, speed);
        }
    }

    /** The speech engine: ready when asked, and an utterance takes its speaking time. */
    @Implements(TextToSpeech.class)
    public static class SpeechShadow extends ShadowTextToSpeech {
        /** Speaking time of a character, in milliseconds. */
        public static final long CHARACTER_MS = 20;
        private final Handler main = new Handler(Looper.getMainLooper());
        private Runnable pending;

        @Override
        @Implementation
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                String packageName, boolean useFallback) {
            super.__constructor__(context, listener, engine, packageName, useFallback);
            if (listener != null) main.post(() -> listener.onInit(TextToSpeech.SUCCESS));
        }

        @Override
        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            cancel();
            // Robolectric keeps the text (getSpokenTextList); the engine reports the utterance.
            int result = super.speak(text, queueMode, params, null);
            if (result != TextToSpeech.SUCCESS || utteranceId == null) return result;
            UtteranceProgressListener listener = getUtteranceProgressListener();
            if (listener == null) return result;
            main.post(() -> listener.onStart(utteranceId));
            pending = () -> {
                pending = null;
                listener.onDone(utteranceId);
            };
            main.postDelayed(pending, text.length() * CHARACTER_MS);
            return result;
        }

        @Override
        @Implementation
        protected int stop() {
            cancel();
            return super.stop();
        }

        private void cancel() {
            if (pending != null) main.removeCallbacks(pending);
            pending = null;
        }
    }
}
