/*
 * Holds one library item reference. clone makes a shallow copy that shares the item, and logs and
 * returns null if cloning fails.
 */
package app.mylibrary;

import app.dradavo.MyLibraryItem;

public final class ItemSnapshot implements Cloneable {
   public final MyLibraryItem item;

   public ItemSnapshot(MyLibraryItem item) {
      this.item = item;
   }

   @Override
   public final Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         timber.log.Timber.e(e);
         return null;
      }
   }
}
