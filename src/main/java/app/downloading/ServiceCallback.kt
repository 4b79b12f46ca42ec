/*
 * Adapts two kinds of owner to RxJava's Function and Consumer interfaces, with the opcode choosing
 * the behaviour. As a Function, opcode 0 forwards the input to a Kotlin function returning
 * Boolean, and other opcodes read the JSON "issue" field and execute an IssueInfo/GetIssueInfo
 * request for it. As a Consumer, opcode 0 passes a Boolean to startPendingDownloads, and other
 * opcodes hand the input to a Kotlin function.
 */
package app.downloading

import com.evsanor.android.core.Service
import com.evsanor.android.core.downloading.DownloadService
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import kotlin.jvm.functions.Function1
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// opcode selects which wrapped owner handles the call
class ServiceCallback(private val opcode:Int, private val owner:Any):Consumer<Any?>,Function<Any?,Any?> {
	override fun apply(t:Any?):Any? {
		when(this.opcode){
			0 -> {
				return (owner as Function1<Any?,Boolean>).invoke(t)
			}
			else -> {
				var svc = owner as Service
				var element:JsonElement = t as JsonElement
				return with (svc) {
					var issue = element.asJsonObject["issue"].asString
					var b = ApiRequestBuilder(svc, "IssueInfo/GetIssueInfo/")
					b.addParam("issue", issue)
					return@with b.execute()
				}
			}
		}
	}
	override fun accept(t:Any?) {
		when (opcode) {
			0 -> {
				with (owner as DownloadService) {
					var show_msg = t as Boolean
					this.startPendingDownloads(show_msg)
				}
			}
			else -> {
				var e = owner as Function1<Any?, Any?>
				e.invoke(t)
			}
		}
	}
}
