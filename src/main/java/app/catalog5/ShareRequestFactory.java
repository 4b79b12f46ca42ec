package app.catalog5;

import android.app.Activity;

import com.evsanor.android.core.Service;

import model.Article;
import app.reading.Issue;
import app.pages.PageSet;
import hv.s_2;

import java.util.Set;

/**
 * Builds a share request and returns its string result wrapped in s_2.
 */
public interface ShareRequestFactory {
    s_2<String> create(Activity activity, Service service, Article article, Issue issue, PageSet pageSet, Set<Integer> set);
}
