package model

import com.google.gson.annotations.SerializedName

/** Asks the books service for the books with these cids, in this order. */
class BooksRequest(@SerializedName("ids") val cids: List<String>)
