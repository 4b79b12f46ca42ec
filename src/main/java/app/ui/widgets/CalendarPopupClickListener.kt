/*
 * Opens the calendar in an OverlayPopupWindow when clicked, but only if showPopup was set. It
 * sizes the popup width from a minimum and a half-screen cap. The calendar pages are created on
 * the first open and reused afterwards. On large screens the popup drops down from the anchor;
 * otherwise it is centred in the activity's decor view. Finally the popup is stored on the
 * calendar view and a CalendarRunnable is posted to it.
 */
package app.ui.widgets

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import app.calendar.CalendarRunnable
import device.DeviceInfo
import app.navigation.LoginFlowFactory
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.CalendarView
import kotlin.math.max

class CalendarPopupClickListener(private val showPopup: Boolean, private val calendarView: CalendarView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (showPopup) {
            val popUp = OverlayPopupWindow(calendarView.context)
            val paddings = Rect()
            popUp.background.getPadding(paddings)

            // Eight times 44dp, widened to fit the anchor and the paddings.
            var minPopupWidth = DeviceInfo.dpToPx(44) * 8
            val calendarViewWidth = if(calendarView.anchorView != null) calendarView.anchorView!!.width else 0


            // Example: at 2x density the base is 704px, and with 16px paddings per side and a
            // 900px anchor the width becomes 932px.
            minPopupWidth = max(minPopupWidth, paddings.left + paddings.right + calendarViewWidth)
            val maxPopUpWidth = (DeviceInfo.realScreenSize(calendarView.context).x * 0.5).toInt()

            // The half-screen cap applies only on large screens; elsewhere the popup keeps the
            // full minimum even when wider than half the screen.
            popUp.width = if (DeviceInfo.isLargeScreen() && minPopupWidth > maxPopUpWidth) {
                maxPopUpWidth
            } else {
                minPopupWidth
            }

            popUp.setBackgroundDrawable(ContextCompat.getDrawable(calendarView.context, R.drawable.drawable_pop_up_bg))
            popUp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            calendarView.let {
                // The first open builds the pages and draws the day table. Later opens detach the
                // existing pages from their old parent, since a view can belong to only one parent
                // at a time.
                if (it.mCalendarContent == null) {
                    it.mCalendarContent = CalendarView.CalendarPages(calendarView.context)
                    it.showTable(
                            it.mCalendarContent!!.viewFlipper.currentView as TableLayout,
                            CalendarView.CalendarViewType.DAY)
                } else {
                    val viewParent = it.mCalendarContent!!.parent
                    val parentView = if (viewParent is ViewGroup) {
                        viewParent
                    } else {
                        null
                    }
                    parentView?.removeView(it.mCalendarContent)
                }
                popUp.contentView = it.mCalendarContent
                popUp.isOutsideTouchable = true
                popUp.isTouchable = true
                popUp.isFocusable = true
                // Measured unconstrained so its height is known before placing the popup.
                it.mCalendarContent?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val activity = LoginFlowFactory.ActivityAccessor.findActivity(it.context)
                // With no activity found the popup is not shown, yet it is still stored and the
                // runnable still posted.
                if (activity != null) {
                    if (DeviceInfo.isLargeScreen()) {
                        val viewBounds = Rect()
                        val screenBounds = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
                        ViewGeometry.computeViewBounds(it.anchorView, viewBounds, screenBounds)
                        val bottomLayout = viewBounds.bottom - (it.mCalendarContent?.measuredHeight ?: 0)
                        // If the anchor's bottom lies at least as far down as the content is tall,
                        // the popup is lifted by that height. Otherwise it is lifted by the anchor
                        // height plus the top padding.
                        if (bottomLayout >= 0) {
                            popUp.showAsDropDown(
                                    it.anchorView,
                                    -paddings.left, -(it.mCalendarContent?.measuredHeight ?: 0))
                        } else {
                            popUp.showAsDropDown(
                                    it.anchorView,
                                    -paddings.left, -(it.anchorView!!.measuredHeight + paddings.top))
                        }
                    } else {
                        popUp.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
                    }
                }

                it.mPopupWindow = popUp
                it.post(CalendarRunnable(1, it))
            }
        }
    }
}
