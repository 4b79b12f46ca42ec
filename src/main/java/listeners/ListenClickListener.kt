package listeners

import android.os.Bundle
import android.view.View
import app.navigation.LoginFlowFactory
import app.ui2.CatalogItem
import base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Locale
import radio.RadioFragment

/**
 * A library issue's Listen: the radio screen (RadioFragment) opens over the host's screens, on its
 * dialog router, to read the issue aloud: issue_cid, issue_date (yyyyMMdd) and issue_service_name
 * name it (the service it came from; null: the current one).
 */
class ListenClickListener(private val host: BaseActivity, private val item: CatalogItem, private val serviceName: String?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val date = item.issueDate ?: return
        val router = LoginFlowFactory.ActivityAccessor.findDialogRouter(host) ?: LoginFlowFactory.ActivityAccessor.findContentRouter(host) ?: return
        val radio = RadioFragment()
        radio.arguments = Bundle().apply {
            putString("issue_cid", item.cid)
            putString("issue_date", SimpleDateFormat("yyyyMMdd", Locale.US).format(date))
            putString("issue_service_name", serviceName)
        }
        router.replaceFragment(radio)
    }
}
