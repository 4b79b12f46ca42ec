package radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;
import com.evsanor.android.ui.OrderFragment;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import app.mylibrary.MyLibraryController;
import app.subscriptions.SubscriptionManager;
import testing.AppStart;

/**
 * Listen on a downloaded issue in My Library opens the radio, which reads the issue's articles
 * (its radio programme from the server) aloud with TextToSpeech one after another, with the radio
 * notification; pause stops the speech, play goes on, next and previous move through the articles.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListenTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void listenReadsTheIssuesArticlesAloud() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(() -> appStart.server.requests.contains("POST xml/get-user-info"), 60);

        // the radio is for a signed-in reader who subscribed the title: More's sign-in, then the
        // auto-download switch of the weekly's order screen (from the Catalog tab's hub)
        AppStart.signIn(main, "reader@127.0.0.1", "reader-pass");
        settle(() -> ServiceLocator.getInstance().getServiceManager().getCurrentService().isRegistered(), 100);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        settle(appStart::catalogLoaded, 400);
        main.findViewById(R.id.tab_local_store).performClick();
        TextView[] row = new TextView[1];
        settle(() -> (row[0] = findText(main.findViewById(R.id.publications_hub_list), "Market Weekly")) != null, 400);
        assertTrue(row[0] != null && row[0].performClick());
        settle(() -> main.getDialogRouterFragment().getTopBaseFragment() instanceof OrderFragment, 100);
        CompoundButton autoDownload = main.getDialogRouterFragment().getTopBaseFragment().requireView().findViewById(R.id.order_cb_subscribe);
        autoDownload.setPressed(true);
        autoDownload.performClick();
        autoDownload.setPressed(false);
        settle(() -> SubscriptionManager.findSubscription(service, "9002") != null, 100);
        assertNotNull(appStart.server.requests.toString(), SubscriptionManager.findSubscription(service, "9002"));

        // an issue downloaded as IssueDownloadTest orders it (the weekly's issue with a radio
        // programme, with its smart layout)
        Publication[] publication = new Publication[1];
        settle(() -> (publication[0] = ServiceLocator.getInstance().getTService().getPublication(null, "9002")) != null, 400);
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-02");
        new MyLibraryController(main).openNewspaper(publication[0], date, service, 1, true, false, false);
        MyLibraryItem[] item = new MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null
                && item[0].getPdfFile().length() > 0 && item[0].getLayoutFile().length() > 0, 300);
        assertNotNull("downloaded " + appStart.server.requests, item[0]);

        // My Library: the issue's Listen
        main.findViewById(R.id.tab_my_library).performClick();
        settle(() -> false, 20);
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.downloads_view);
        settle(() -> list.getChildCount() > 0, 50);
        View listen = list.getChildAt(0).findViewById(R.id.item_listen);
        assertTrue("Listen is on for the issue", listen.isEnabled());
        listen.performClick();

        // the first article is read, the radio shows it and its notification
        settle(() -> spoken().size() > 0, 100);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/v1/radio/9002/20261202"));
        assertTrue(spoken().toString(), last().startsWith("Harbour bridge reopens"));
        View play = main.findViewById(R.id.playback_control_play);
        assertNotNull("the radio screen", play);
        TextView title = main.findViewById(R.id.radio_toolbar_title);
        settle(() -> "Market Weekly".contentEquals(title.getText()) && "Pause".contentEquals(play.getContentDescription()), 20);
        assertEquals("Market Weekly", title.getText().toString());
        assertEquals("Pause", play.getContentDescription().toString());
        settle(() -> notification() != null, 20);
        assertEquals("Harbour bridge reopens after repairs", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // pause: the speech stops and nothing more is read
        settle(5);
        main.findViewById(R.id.playback_control_play).performClick();
        settle(() -> shadowOf(tts()).isStopped() && "Play".contentEquals(play.getContentDescription()), 20);
        assertEquals("Play", play.getContentDescription().toString());
        int count = spoken().size();
        settle(60);
        assertEquals(count, spoken().size());

        // play: the article is read again; next and previous move through the programme
        main.findViewById(R.id.playback_control_play).performClick();
        settle(() -> spoken().size() > count, 20);
        assertTrue(last().startsWith("Harbour bridge reopens"));
        main.findViewById(R.id.playback_control_next).performClick();
        settle(() -> !last().startsWith("Harbour bridge reopens"), 20);
        String second = last();
        main.findViewById(R.id.playback_control_prev).performClick();
        settle(() -> last().startsWith("Harbour bridge reopens"), 20);

        // left to play, the articles follow one after another to the last one
        settle(() -> spoken().size() > count + 4, 300);
        List<String> texts = spoken();
        assertTrue(texts.toString(), texts.get(texts.size() - 2).equals(second));
        assertTrue(texts.toString(), !texts.get(texts.size() - 1).equals(second) && !texts.get(texts.size() - 1).startsWith("Harbour"));

        // closing the radio stops it
        main.findViewById(R.id.radio_toolbar_close).performClick();
        settle(() -> shadowOf(tts()).isStopped(), 20);
        int finalCount = spoken().size();
        settle(40);
        assertEquals(finalCount, spoken().size());
    }

    private static TextToSpeech tts() {
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    private static List<String> spoken() {
        TextToSpeech tts = tts();
        return tts == null ? java.util.Collections.emptyList() : shadowOf(tts).getSpokenTextList();
    }

    private static String last() {
        List<String> texts = spoken();
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("com.evsanor.pressreader.android.channel_radio".equals(n.getChannelId())) return n;
        }
        return null;
    }
}
