/*
 * Draws one interest card: a rounded, tappable image area with a centred name and a dimmer
 * description on top of it. The card's background is picked from a fixed list of eight drawables
 * using a CRC32 hash of the name, so a given name always gets the same background. setBitmap and
 * clearImage show or hide the image and switch the custom state_with_image drawable state, which
 * the card's drawables can respond to. When the width is exact, onMeasure makes the card square.
 */
package com.evsanor.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.RoundCornersHelper
import com.evsanor.android.view.RoundedFrameLayout
import java.util.zip.CRC32
import kotlin.math.absoluteValue
import device.DeviceInfo

internal class SearchResultsInterestCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	FrameLayout(context, attrs) {

	val name: TextView
	val description: TextView
	val image: AppCompatImageView
	private val imageContainer: RoundedFrameLayout
	/**
	 * The setter refreshes the drawable state only when the value actually changes, which rebuilds
	 * the state through onCreateDrawableState.
	 */
	private var hasIssueImage: Boolean = false
		set(value) {
			if (field != value) {
				field = value
				refreshDrawableState()
			}
		}

	private val withImageState = intArrayOf(R.attr.state_with_image)

	init {
		// Uses the first background until setName picks one from the name.
		background = ContextCompat.getDrawable(context, backgroundResIds[0])

		imageContainer = RoundedFrameLayout(context)
		// Lets the rounded container, and the selectable background set on it at the end of init,
		// show the card's pressed state.
		imageContainer.isDuplicateParentStateEnabled = true
		imageContainer.setCornerRadius(DeviceInfo.dpToPx(10), RoundCornersHelper.RadiusType.ABSOLUTE)
		image = AppCompatImageView(context).apply {
			scaleType = ImageView.ScaleType.CENTER_CROP
			foreground = ColorDrawable(0x79000000)
			visibility = View.INVISIBLE
		}

		imageContainer.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
		addView(imageContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
		// The image and its container must be created before this call; it hides the image and
		// clears the with-image state from the start.
		clearImage()
		val vg = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
		}

		name = createTextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.white)) }
		description = createTextView(context).apply {
			alpha = 0.5F
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
		}

		val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		vg.addView(name, lp)
		vg.addView(description, lp)
		val lp2 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
		lp2.gravity = Gravity.CENTER_VERTICAL
		addView(vg, lp2)

		val value = TypedValue()
		// Resolves the theme's selectableItemBackground attribute to a resource id for the
		// container's press feedback.
		context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
		imageContainer.setBackgroundResource(value.resourceId)
	}

	private fun View.setLTRLayoutDirection(){
		this.layoutDirection = View.LAYOUT_DIRECTION_LTR
	}

	/**
	 * Every text view is laid out left to right, centred, at most two lines with an ellipsis at
	 * the end, with a soft dark shadow, and follows the card's pressed state.
	 */
	fun createTextView(context: Context) = TextView(context).apply {
		setLTRLayoutDirection()
		val padding = DeviceInfo.dpToPx(5)
		setPadding(padding, 0, padding, DeviceInfo.dpToPx(2))
		setTextColor(Color.WHITE)
		gravity = Gravity.CENTER_HORIZONTAL
		maxLines = 2
		ellipsize = TextUtils.TruncateAt.END
		this.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
		isDuplicateParentStateEnabled = true
		setShadowLayer(DeviceInfo.dpToPx(4).toFloat(), 0F, DeviceInfo.dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
	}

	fun clearImage() {
		image.visibility = View.INVISIBLE
		image.setImageDrawable(null)
		hasIssueImage = false
		jumpDrawablesToCurrentState()
	}

	/**
	 * One extra slot is reserved so that state_with_image can be merged into the array while an
	 * image is shown.
	 */
	override fun onCreateDrawableState(extraSpace: Int): IntArray {
		if (hasIssueImage) {
			val drawableState = super.onCreateDrawableState(extraSpace + 1)
			mergeDrawableStates(drawableState, withImageState)
			return drawableState
		} else {
			return super.onCreateDrawableState(extraSpace)
		}
	}

	/**
	 * An exact width is passed as the height spec as well, so the card becomes a square; for
	 * example, an exact width of 300 px also gives a height of 300 px.
	 */
	public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec)
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		}
	}

	/**
	 * jumpDrawablesToCurrentState applies the new with-image state immediately, without a
	 * transition animation.
	 */
	fun setBitmap(bitmap: Bitmap) {
		image.visibility = View.VISIBLE
		image.setImageBitmap(bitmap)
		hasIssueImage = true
		jumpDrawablesToCurrentState()
	}

	fun setName(name: CharSequence){
		this.name.text = name
		background = ContextCompat.getDrawable(context, getBackgroundIdForInterest(name.toString()))
	}

	companion object {
		private val backgroundResIds = listOf(
			R.drawable.interest_search_card_bg1,
			R.drawable.interest_search_card_bg2,
			R.drawable.interest_search_card_bg3,
			R.drawable.interest_search_card_bg4,
			R.drawable.interest_search_card_bg5,
			R.drawable.interest_search_card_bg6,
			R.drawable.interest_search_card_bg7,
			R.drawable.interest_search_card_bg8
		)

		/**
		 * The CRC32 value is never negative, so taking it modulo the list size picks an index from
		 * 0 to 7; for example, a hash of 1003 gives index 3, the fourth background.
		 */
		private fun getBackgroundIdForInterest(name: String): Int {
			fun Long.toIndex() = (this % backgroundResIds.size)
				.toInt()
				.absoluteValue

			val hash = CRC32().apply {
				update(name.toByteArray(Charsets.UTF_8))
			}.value
			return backgroundResIds[hash.toIndex()]
		}
	}
}
