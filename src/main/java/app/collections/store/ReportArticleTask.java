/*
 * Callable that queues a report on an article post. It builds a ReportRequest whose body carries
 * the article id, the post id and the report type. If RequestQueue.find returns a queued match, it
 * updates that entry by its id; otherwise it inserts the request.
 */
package app.collections.store;

import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;

import java.util.concurrent.Callable;

import queue.RequestQueue;

import requests.PendingRequest;
import requests.ReportRequest;

public final class ReportArticleTask implements Callable {

    public final String articleId;
    public final String postId;
    public final int reportType;
    public final Service service;

    public ReportArticleTask(int reportType, Service service, String articleId, String postId) {
        this.articleId = articleId;
        this.postId = postId;
        this.reportType = reportType;
        this.service = service;
    }

    @Override
    public final Object call() {
        ReportRequest lr = new ReportRequest();
        lr.postId = postId;
        JsonObject innerObj = new JsonObject();
        innerObj.addProperty("article_id", articleId);
        innerObj.addProperty("post_id", postId);
        innerObj.addProperty("report", reportType);
        lr.body = innerObj;

        // The result of find is cast to ReportRequest, so a match of another request type throws
        // ClassCastException.
        final PendingRequest result = (ReportRequest) RequestQueue.find(service, lr);
        if (result == null) {

            return RequestQueue.insert(service, lr);
        }

        return RequestQueue.update(service, lr, result.id);
    }
}
