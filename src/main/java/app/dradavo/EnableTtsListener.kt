package app.dradavo

import android.sax.EndTextElementListener

/**
 * The activation answer's <DocumentOptions><EnableTTS>: "true" makes the issue one the radio
 * (text to speech) can read, radioType 1 (isRadioSupported); anything else, 0.
 */
class EnableTtsListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        downloader.item.radioType = if (body.trim().equals("true", ignoreCase = true)) 1 else 0
    }
}
