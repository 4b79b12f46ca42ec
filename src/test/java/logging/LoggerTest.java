package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.logging.LoggingTree;
import app.threading.MainThread;
import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private String defaultTag;

    @Before
    public void plantTree() {
        Context context = RuntimeEnvironment.getApplication();
        String packageName = context.getPackageName();
        defaultTag = packageName.substring(packageName.lastIndexOf('.') + 1);
        Timber.plant(new LoggingTree(context));
        ShadowLog.clear();
    }

    @After
    public void uprootTrees() {
        Timber.uprootAll();
    }

    @Test
    public void tagAppliesToTheNextCallOnly() {
        Logger.tag("Auth");
        Logger.error(new IllegalStateException("boom"));
        Logger.report(new IllegalArgumentException("again"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals("Auth", logs.get(0).tag);
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(defaultTag, logs.get(logs.size() - 1).tag);
    }

    @Test
    public void channelFormatsArgsAndTaggedBuilderSetsTheTag() {
        Logger.Channel channel = Logger.channel;
        channel.setTag("Db");
        channel.error("Inserting failed - %s", "disk full");
        channel.error(LogHelper.withTag(channel, "Stats", "id = ").append(7).toString());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(2, logs.size());
        assertEquals("Db", logs.get(0).tag);
        assertEquals("Inserting failed - disk full", logs.get(0).msg);
        assertEquals("Stats", logs.get(1).tag);
        assertEquals("id = 7", logs.get(1).msg);
    }

    @Test
    public void mainThreadHandlerRunsPostsOnTheMainLooper() {
        MainThread.ensureInitialized();
        assertEquals(Looper.getMainLooper(), MainThread.handler.getLooper());
        AtomicBoolean ran = new AtomicBoolean();
        MainThread.handler.postDelayed(() -> ran.set(true), 100L);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ran.get());
        assertEquals(MainThread.handler, MainThread.getHandler());
    }
}
