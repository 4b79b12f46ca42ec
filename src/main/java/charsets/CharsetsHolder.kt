package charsets

import java.nio.charset.Charset

/** The charset the app's request signatures and payloads are encoded in: UTF-8, Android's default charset. */
object CharsetsHolder {
    @JvmField
    val defaultCharset: Charset = Charsets.UTF_8
}
