/*
 * Base for sign-in providers that open an authorization URL in a browser and later report the
 * result through a stored callback. authorize saves the callback and key in fields that subclasses
 * read when the browser returns. It then chooses how to open the URL from the installed apps that
 * can both view it and host a Custom Tabs service.
 */
package app.signin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import app.accounts.AccountProvider

abstract class BaseAuthProvider(id: String, title: String, onboardingTitle: String) : ProviderInfo(id, title, onboardingTitle) {
    var callback: AccountProvider.AccountProviderCallback? = null
    var authKey: String? = null

    final override fun authorize(activity: Activity, url: String, key: String, callback: AccountProvider.AccountProviderCallback) {
        this.callback = callback
        this.authKey = key

        val pm: PackageManager = activity.packageManager
        val allPackages = mutableListOf<ResolveInfo>()

        // Browsers that can open the URL and also offer a Custom Tabs service
        val pressReaderUri = Uri.parse(url)
        val testActivity = Intent(Intent.ACTION_VIEW, pressReaderUri)
        // Only apps that also resolve the Custom Tabs service action are kept. A browser that can
        // open the URL but offers no such service is ignored.
        for (info in pm.queryIntentActivities(testActivity, 0)) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                allPackages.add(info)
            }
        }

        val tmpAllPackages = mutableListOf<String>()
        for (resolveInfo in allPackages) {
            val packageName = resolveInfo.activityInfo.packageName
            tmpAllPackages.add(packageName)
        }

        // Firefox without Chrome gets a plain ACTION_VIEW intent, so the URL opens outside Custom
        // Tabs. For example, when both Firefox and Chrome qualify, this branch is skipped and the
        // Chrome branch runs.
        if (tmpAllPackages.contains("org.mozilla.firefox") && !tmpAllPackages.contains("com.android.chrome")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        } else if (tmpAllPackages.contains("com.android.chrome")){
            val builder = androidx.browser.customtabs.CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            // Pinning the package makes the Custom Tab open in Chrome rather than in the default
            // browser.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(activity, Uri.parse(url))
        } else {
            // With neither package among the qualifying apps, including when no app qualified at
            // all, the Custom Tab launches unpinned.
            val builder = androidx.browser.customtabs.CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(activity, Uri.parse(url))
        }
    }
}
