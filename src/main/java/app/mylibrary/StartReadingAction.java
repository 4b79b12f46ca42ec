/*
 * Builds the reader intent for a library item, adds the article and page targets from the issue
 * info, starts the reader, and then runs the optional completion. openIssue passes it to the
 * access-permission check as the action to run.
 */
package app.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.android.mylibrary.NewspaperInfo;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;

public final class StartReadingAction implements kotlin.jvm.functions.Function0 {
   public final MyLibraryItem item;
   public final NewspaperInfo info;
   public final Activity activity;
   public final Runnable completion;

   public StartReadingAction(MyLibraryItem item, NewspaperInfo info, Activity activity, Runnable completion) {
      this.item = item;
      this.info = info;
      this.activity = activity;
      this.completion = completion;
   }

   @Override
   public final Object invoke() {
      Intent intent = ServiceLocator.getInstance().getCmService().createReaderIntent(this.item);
      NewspaperInfo info = this.info;
      // The article id is added only when non-empty, and the page number only when positive, so a
      // page of 0 adds no extra.
      if(!TextUtils.isEmpty(info.articleId)) {
         intent.putExtra("article_id", info.articleId);
      }

      int pageNumber = info.pageNumber;
      if(pageNumber > 0) {
         intent.putExtra("page_number", pageNumber);
      }

      this.activity.startActivity(intent);
      Runnable completion = this.completion;
      if(completion != null) {
         completion.run();
      }

      // Returns null, since Function0 needs a result and the caller gets no value here.
      return null;
   }
}
