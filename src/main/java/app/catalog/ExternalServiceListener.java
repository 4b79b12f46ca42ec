package app.catalog;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.Map;

/**
 * The {@code <external-service>} element of a get-issues answer (the account of an external
 * subscription system): each attribute goes into the issue map prefixed with
 * "external-service-", so its "response" is read as "external-service-response" (the text the
 * order shows under the account status).
 */
public final class ExternalServiceListener implements StartElementListener {
    public final Map<String, String> issueInfo;

    public ExternalServiceListener(Map<String, String> issueInfo) {
        this.issueInfo = issueInfo;
    }

    @Override
    public final void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            issueInfo.put("external-service-" + attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
