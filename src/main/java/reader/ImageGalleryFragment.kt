/*
 * Builds the gallery entirely in code: a dark, clickable frame holding a ViewPager whose adapter
 * makes one page per address, with the image loaded through Glide after address() rewrites it.
 * Taps reach close() from the frame or from a page's margin, and close() removes the fragment
 * through its parent manager.
 */
package reader

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * A page's image gallery over the page reader: its images (the "resource_ids" argument, image
 * addresses, protocol-relative ones taken as https) one at a time, swiped through. The issue's
 * date, slug and page come as "NEWSPAPER_DATE", "NEWSPAPER_SLUG" and "NEWSPAPER_PAGE". A tap
 * outside an image, or back, closes it.
 */
class ImageGalleryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // A missing argument gives an empty list, so the pager has no pages and only the dark
        // backdrop shows until a tap closes it.
        val images = arguments?.getStringArrayList("resource_ids") ?: arrayListOf()
        val root = FrameLayout(context)
        root.setBackgroundColor(0xE6000000.toInt())
        root.isClickable = true
        root.setOnClickListener { close() }
        val pager = ViewPager(context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough here.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(parent: ViewGroup, position: Int): Any {
                val page = FrameLayout(parent.context)
                page.setOnClickListener { close() }
                val image = ImageView(parent.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.adjustViewBounds = true
                // A clickable image takes the tap itself, so only taps on the page around it reach
                // the page's close listener.
                image.isClickable = true
                Glide.with(image).load(address(images[position])).into(image)
                page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                parent.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return page
            }

            override fun destroyItem(parent: ViewGroup, position: Int, item: Any) {
                parent.removeView(item as View)
            }
        }
        root.addView(pager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return root
    }

    private fun close() {
        // The isAdded guard skips fragments already detached, where parentFragmentManager would
        // throw; allowing state loss lets the removal run after state is saved.
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private fun address(resource: String): String = if (resource.startsWith("//")) "https:$resource" else resource
}
