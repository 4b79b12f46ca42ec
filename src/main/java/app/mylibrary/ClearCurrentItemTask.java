/*
 * Clears an owner's current item, but only if the owner is still reachable and still shows a
 * library item with the stored row id.
 */
package app.mylibrary;

import app.dradavo.MyLibraryItem;
import items.ItemOwner;

public final class ClearCurrentItemTask implements Runnable {
   public final MyLibraryController.ItemCache.CachedItem cachedItem;
   public final long rowId;

   public ClearCurrentItemTask(MyLibraryController.ItemCache.CachedItem cachedItem, long rowId) {
      this.cachedItem = cachedItem;
      this.rowId = rowId;
   }

   @Override
   public final void run() {
      ItemOwner owner = this.cachedItem.itemRef.get();
      ItemSnapshot snapshot;
      if(owner != null) {
         snapshot = owner.getMyLibraryGroupItem();
      } else {
         snapshot = null;
      }

      if(snapshot != null) {
         MyLibraryItem item = snapshot.item;
         // A different row id means the owner now shows another item, so it is left untouched.
         if(item != null && item.rowId == this.rowId) {
            owner.clearItem();
         }
      }
   }
}
