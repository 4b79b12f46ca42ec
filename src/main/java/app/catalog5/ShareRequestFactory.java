/*
 * Builds, as a single asynchronous RxJava value, a share string from an activity, service,
 * article, issue, page set and integer set.
 */
package app.catalog5;

import android.app.Activity;

import com.evsanor.android.core.Service;

import model.Article;
import app.reading.Issue;
import app.pages.PageSet;
import io.reactivex.Single;

import java.util.Set;

public interface ShareRequestFactory {
    Single<String> create(Activity activity, Service service, Article article, Issue issue, PageSet pageSet, Set<Integer> set);
}
