package app.catalog;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.Map;

/**
 * The {@code <issue>} element of a get-issues answer: each of its attributes ("cid", "date",
 * "issue-title", "price", "price-formatted", "result", "request-access-result",
 * "result-description", …) goes into the issue map under its own name, as OrderHelper and
 * GetIssuesResponse read them.
 */
public final class IssueElementListener implements StartElementListener {
    public final Map<String, String> issueInfo;

    public IssueElementListener(Map<String, String> issueInfo) {
        this.issueInfo = issueInfo;
    }

    @Override
    public final void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            issueInfo.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
