/*
 * Runnable that defers NewspaperOpener.openIssue for a given activity and issue.
 * openOrDownloadIssue passes it to runIfDownloadAllowed for incomplete, not-new issues in
 * cellular-only mode.
 */
package app.mylibrary;

import com.evsanor.android.mylibrary.NewspaperInfo;

import app.issue.IdleAwareActivity;
import util.CompletionTask;

public final class OpenLibraryItemTask implements Runnable {
   public final IdleAwareActivity activity;
   public final NewspaperInfo info;
   public final Runnable completion;

   public OpenLibraryItemTask(IdleAwareActivity activity, NewspaperInfo info, CompletionTask completion) {
      this.activity = activity;
      this.info = info;
      this.completion = completion;
   }

   @Override
   public final void run() {
      NewspaperOpener.openIssue(this.activity, this.info, this.completion);
   }
}
