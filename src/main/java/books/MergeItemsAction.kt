/*
 * Reconciles local book items with the remote list: local items matched by no remote id are
 * deleted, and remote ids with no local item are returned alongside the unchanged remote list.
 */
package books

import library.book.MyLibraryBookItem
import model.BookRef

object MergeItemsAction : Function2<List<MyLibraryBookItem>, List<BookRef>, Pair<List<BookRef>, Set<String>>>{

    override fun invoke(local: List<MyLibraryBookItem>, remote: List<BookRef>): Pair<List<BookRef>, Set<String>> {
        local.forEach { localItem ->
            val exists = remote.any { localItem.book?.getCid() == it.getId().toString() }
            if (!exists) {
                localItem.delete()
            }
        }
        // LinkedHashSet keeps remote order and drops duplicates, so local {1,2} and remote {2,3}
        // give {"3"}.
        val cid = LinkedHashSet<String>()
        remote.forEach { remoteRef ->
            val exists = local.any { remoteRef.getId().toString() == it.getCid() }
            if (!exists) {
                cid.add(remoteRef.getId().toString())
            }
        }
        return Pair(remote, cid)
    }
}
