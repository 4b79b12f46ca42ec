/*
 * Checks the catalog's thumbnail-address task against one local backend server, started before and
 * stopped after the class. A device is registered first, so the service holds an activation id the
 * server knows; the task must then return the single address template. With an unknown id, the
 * task must throw a ResponseException.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.exception.ResponseException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The thumbnail addresses of the catalog, asked of the backend through the app's XML transaction. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailUrlsTaskTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registeredDeviceGetsTheAddressesAndAnUnknownOneTheServersError() {
        Service service = new Service();
        // The address is built from server.port(), the port the running server reports, not from
        // the 0 it was started with.
        service.url = "http://127.0.0.1:" + server.port() + "/xml/";
        IssueDatesRequest register = new IssueDatesRequest("universal-register", false);
        register.body = "<service-name>main</service-name>";
        String[] activationId = new String[1];
        register.root.getChild("activation-id").setEndTextElementListener(text -> activationId[0] = text);
        register.execute(service, null);
        // Read right after execute returns, so the registration's activation-id listener must have
        // stored the id by then.
        service.activationId = activationId[0];

        List<?> urls = (List<?>) new ThumbnailUrlsTask(service).call();
        assertEquals(Collections.singletonList("http://127.0.0.1:" + server.port() + "/files/thumbnails/{cid}/{date}.png"), urls);

        // The task is expected to throw with code 2 for an id the server has not registered.
        service.activationId = "not-registered";
        try {
            new ThumbnailUrlsTask(service).call();
            fail("an unknown activation must fail");
        } catch (ResponseException e) {
            assertEquals(2, e.code);
        }
    }
}
