/*
 * Creates the RecyclerView holders for the article feed from integer view type codes: each code in
 * createViewHolder either inflates one XML layout and wraps it in a holder class or, for code 14,
 * builds the views in code with SectionBuilder. createViewHolder2 adds a null check on the parent
 * and then hands the call to createViewHolder. The same class also implements Compose's
 * PlatformTypefaces; both of its overrides end in the companion's createTypeface, which maps a
 * family name, FontWeight and style to an Android Typeface. The companion also holds Lottie
 * helpers that read keyframes through KeyframesAccess and wrap them in Animatable values, one of
 * which aligns gradient stop positions, plus a helper that formats an object's class name and
 * identity hash. The class and its companion declare no fields, so calls share no state and can be
 * made in any order.
 */
package app.newsfeed.factory

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.PlatformTypefaces
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.holders.ArticleListHolder
import app.article.holders.ArticlePairHolder
import app.article.holders.ArticlePairHolderAlt
import app.article.holders.FeaturedFourArticleHolder
import app.article.holders.FeaturedThreeArticleAltHolder
import app.article.holders.FeaturedThreeArticleHolder
import app.article.holders.FourArticleHolder
import app.article.holders.SingleArticleAltHolder
import app.article.holders.SingleArticleHolder
import app.article.holders.ThreeArticleTwoColumnHolder
import app.article.holders.TwoArticleHolder
import app.article.viewholders.FiveArticlesViewHolder
import app.article.viewholders.FourArticlesViewHolder
import app.article.viewholders.OneArticleViewHolder
import app.article.viewholders.SixArticlesViewHolder
import app.article.viewholders.ThreeArticleHolder
import app.article.viewholders.ThreeArticleMixedHolder
import app.article.viewholders.ThreeArticleSimpleHolder
import app.article.viewholders.ThreeArticleSpacedHolder
import app.article.viewholders.ThreeArticlesCompactViewHolder
import app.article.viewholders.ThreeArticlesViewHolder
import app.article.viewholders.TwoArticleCompactHolder
import app.article.viewholders.TwoArticleFirstGapHolder
import app.article.viewholders.TwoArticleFiveGapHolder
import app.article.viewholders.TwoArticleFourGapHolder
import device.DeviceInfo
import app.feed.viewholder.AnchorViewHolder
import app.feed.viewholder.ArticleCardHolder
import app.feed.viewholder.ArticleCardHolderBase
import app.feed.viewholder.RalraRoPageSetViewHolder
import app.feed.viewholder.ArticleViewHolder
import app.feed.viewholder.BaseArticleHolder
import app.feed.viewholder.ClearedTextViewHolder
import app.feed.viewholder.ContinueSectionViewHolder
import app.feed.viewholder.GiftViewHolder
import app.feed.viewholder.InterestsAdapter
import app.feed.viewholder.InterestsSectionViewHolder
import app.feed.viewholder.InvertArticleViewHolder
import app.feed.viewholder.PlaceholderViewHolder
import app.feed.viewholder.PrAdblockViewHolder
import app.feed.viewholder.RecommendedCardHolder
import app.feed.viewholder.SectionHeaderViewHolder
import app.feed.viewholder.SectionViewHolder
import app.feed.viewholder.ShowMoreViewHolder
import app.feed.viewholder.SingleColumnViewHolder
import app.feed.viewholder.SpacerViewHolder
import app.feed.viewholder.SquareCellViewHolder
import app.feed.viewholder.TitleViewHolder
import app.flow.InterestsClickListener
import app.theme.ThemeColors
import app.ui.widgets.SectionBuilder
import com.nacion2.xalokpaper2.R
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.model.animatable.AnimatableScaleValue
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.parser.KeyframesAccess
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.utils.Utils
import java.io.IOException
import java.util.Arrays
import ui.articlelayout.ArticleCenterHolder
import ui.articlelayout.ArticleEightHolder
import ui.articlelayout.ArticleFiveHolder
import ui.articlelayout.ArticleFourImageHolder
import ui.articlelayout.ArticleFourNoImageAltHolder
import ui.articlelayout.ArticleFourNoImageHolder
import ui.articlelayout.ArticleFourTwoImageHolder
import ui.articlelayout.ArticleQuadHolder
import ui.articlelayout.ArticleSixHolder
import ui.articlelayout.ArticleTripleHolderA
import ui.articlelayout.ArticleTripleHolderB
import ui.articlelayout.ArticleTripleHolderC
import ui.articlelayout.ArticleTripleHolderD
import ui.articlelayout.ArticleTripleHolderE
import ui.articlelayout.ArticleTripleHolderF
import ui.articlelayout.ArticleTripleHolderG

/**
 * Maps view type codes to inflated holders, and also serves as PlatformTypefaces by building typefaces
 * through the companion's createTypeface.
 */
open class HomefeedViewHolderFactory() : PlatformTypefaces {

    constructor(variant: Int) : this()

    /**
     * Hands the generic family's name to createTypeface, which looks the face up with
     * Typeface.create by that name; a family named "serif" reaches it as "serif".
     */
    override fun createNamed(family: GenericFontFamily, weight: FontWeight, style: Int): Typeface {
        return createTypeface(family.name, weight, style)
    }

    /**
     * With a null family name, createTypeface returns Typeface.DEFAULT for the normal weight and
     * style; otherwise it derives the weighted or italic variant from Typeface.DEFAULT.
     */
    override fun createDefault(weight: FontWeight, style: Int): Typeface {
        return createTypeface(null, weight, style)
    }

    /**
     * Each call builds a new view tree and holder, and nothing is cached or reused here. The
     * layouts inflated for the 2xx, 3xx and 4xx codes are the 2column, 3column and 4column
     * composites, and the negative codes give the loading rows. Adding a new view type means
     * adding a branch here, or creation fails in the else branch.
     */
    open fun createViewHolder(parent: ViewGroup, viewType: Int): BaseArticleHolder {

        return when(viewType) {
            2 -> {
                // Passing parent with attachToRoot false lets the inflater build layout params
                // from the parent without adding the view; the RecyclerView attaches the row
                // itself. With true, inflate would return the parent instead of the row.
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_flow_article, parent, false)
                ArticleCardHolderBase(view)
            }

            202 -> {


                SingleArticleHolder(LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_1article,
                    parent,
                    false)
                )
            }



            24 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
                SectionHeaderViewHolder(view)
            }

            // Code 14 is the only branch with no XML layout. Views are added one call at a time,
            // and the later title, text and button get fixed ids
            // (R.id.newsfeed_recommended_card_second_title and the others) so they can be found by
            // id afterwards, while the first title and subtitle get none.
            14 -> {
                val context = parent!!.context
                val builder = SectionBuilder(context)
                // fontSize is 28 times DeviceInfo.density, so 56 at a density of 2.0, a pixel
                // figure rather than a density-independent one; the font is looked up by the
                // family name "sans-serif-black".
                builder.addCardTitle(R.string.recommended,
                    marginTop = DeviceInfo.dp(0),
                    marginBottom = DeviceInfo.dp(0),
                    fontSize = 28 * DeviceInfo.density,
                    fontFamily = Typeface.create("sans-serif-black", Typeface.NORMAL),
                    textColor = androidx.core.content.ContextCompat.getColor(context, R.color.colorOnSecondary),
                    style = 3)
                builder.addText(R.string.newsfeed_recommended_card_subtitle,
                    marginTop = 0,
                    marginBottom = DeviceInfo.dp(30),
                    textColor = androidx.core.content.ContextCompat.getColor(context, R.color.colorTextSecondary),
                    textStyle = 3
                )
                builder.addImage(R.drawable.newsfeed_recommended_card_image,
                    marginTop = DeviceInfo.dp(20))
                // This title's colour is resolved from the theme attribute feedCardTitleTextColor
                // against builder.context, so it follows the active theme, unlike the first title,
                // which takes the fixed colorOnSecondary resource.
                builder.addCardTitle(R.string.newsfeed_recommended_card_empty,
                    marginTop = DeviceInfo.dp(0),
                    marginBottom = DeviceInfo.dp(10),
                    textColor = ThemeColors.resolveColor(builder.context, R.attr.feedCardTitleTextColor),
                    id = R.id.newsfeed_recommended_card_second_title
                )
                builder.addText(R.string.newsfeed_recommended_card_empty_description,
                    marginTop = 0,
                    marginBottom = DeviceInfo.dp(10),
                    textColor = androidx.core.content.ContextCompat.getColor(builder.context, R.color.grey_30),
                    maxWidth = DeviceInfo.dp(300),
                    id = R.id.newsfeed_recommended_card_second_text
                )
                // Each card built here gets its own new InterestsClickListener instance.
                builder.addMaterialButton(R.string.onboarding_choose_interests,
                    marginTop = 0,
                    marginBottom = DeviceInfo.dp(20),
                    listener = InterestsClickListener(),
                    id = R.id.newsfeed_recommended_card_button
                )
                // builder.prop is the view passed to RecommendedCardHolder. It gets the same
                // padding on all four sides, a background from colorSecondary and an elevation of
                // 2 times the density, for example 4.0 at a density of 2.0.
                val prop = builder.prop
                val padding = DeviceInfo.dp(16)
                prop.setPadding(padding, padding, padding, padding)
                prop.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorSecondary))
                prop.elevation = 2 * DeviceInfo.density
                RecommendedCardHolder(prop)
            }

            // 10 and 12 share the plain section layout
            1, 10, 12 -> {
                // Codes 1, 10 and 12 produce the same holder class from the same layout, so the
                // holder's type alone cannot tell later code which of the three codes created it.
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_section, parent, false)
                SectionViewHolder(view)
            }

            304 -> {
                ThreeArticleSpacedHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_center_image, parent, false)
                )
            }
            206 -> {
                FeaturedThreeArticleAltHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false)
                )
            }
            308 -> {
                TwoArticleFirstGapHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_right_image, parent, false)
                )
            }


            8 -> {
                // Code 8 inflates the page set layout, and RalraRoPageSetViewHolder receives the
                // view unchanged.
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_flow_page_set, parent, false)
                RalraRoPageSetViewHolder(view)

            }

            303 -> {
                ThreeArticleSimpleHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles, parent, false)
                )
            }
            307 -> {
                TwoArticleCompactHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_no_image, parent, false)
                )
            }
            309 -> {
                TwoArticleFiveGapHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_left_image, parent, false)
                )
            }
            312 -> {
                FiveArticlesViewHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_5articles, parent, false)
                )
            }
            313 -> {
                SixArticlesViewHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_6articles, parent, false)
                )
            }
            305 -> {
                ThreeArticleMixedHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_2images, parent, false)
                )
            }
            302 -> {
                ThreeArticleHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false)
                )
            }
            301 -> {
                // Codes 301 and 314 inflate the same article_composite_3column_3articles_no_image
                // layout, so any difference between them lies only in ThreeArticlesViewHolder
                // versus ThreeArticlesCompactViewHolder.
                ThreeArticlesViewHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
                )
            }
            314 -> {
                ThreeArticlesCompactViewHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
                )
            }
            306 -> {
                OneArticleViewHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_1article, parent, false)
                )
            }
            310 -> {
                TwoArticleFourGapHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_center_image, parent, false)
                )
            }
            203 -> {
                // Codes 203 and 211 share the article_composite_2column_2articles_no_images
                // layout; only the holder class, TwoArticleHolder or ArticleListHolder, differs.
                TwoArticleHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_2articles_no_images,
                        parent,
                        false)
                )
            }

            211 -> {
                ArticleListHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_2articles_no_images,
                        parent,
                        false)
                )
            }

            209 -> {
                ArticlePairHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_2articles_1image, parent, false)
                )
            }

            210 -> {
                FeaturedThreeArticleHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_3articles_no_image, parent, false)
                )
            }

            208 -> {
                SingleArticleAltHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_1article_right_image, parent, false)
                )
            }
            201 -> {
                ArticlePairHolderAlt(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_2articles, parent, false)
                )
            }
            207 -> {
                FourArticleHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_4articles, parent, false)
                )
            }

            311 -> {
                FourArticlesViewHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_4articles_2images, parent, false)
                )
            }
            205 -> {
                FeaturedFourArticleHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_4articles_1large_2small_images, parent, false)
                )
            }
            204 -> {
                ThreeArticleTwoColumnHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_2column_3articles, parent, false)
                )
            }

            -4 -> {
                // Codes -4, -3 and -2 all give a ShowMoreViewHolder and differ only in the layout:
                // listview_loading_manual, listview_loading_full and listview_loading
                // respectively.
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.listview_loading_manual, parent, false)
                ShowMoreViewHolder(view)
            }
            -3 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.listview_loading_full, parent, false)
                ShowMoreViewHolder(view)
            }
            -2 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.listview_loading, parent, false)
                ShowMoreViewHolder(view)
            }


            25 -> {
                // The !! throws a NullPointerException before inflation if parent is null.
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_section_interests, parent, false)
                InterestsSectionViewHolder(view).apply {
                    // A RecyclerView LayoutManager can be attached to only one RecyclerView, so
                    // each holder gets a new horizontal LinearLayoutManager. Inside apply, this is
                    // the new holder, and every holder from this branch passes the same
                    // InterestsSectionViewHolder.sharedPool reference to its adapter.
                    recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                    recyclerView.adapter = InterestsAdapter(this, InterestsSectionViewHolder.sharedPool)

                }
            }

            106 -> {
                // Code 106 inflates the same article_flow_article layout as code 2 but wraps it in
                // SquareCellViewHolder instead of ArticleCardHolderBase.
                SquareCellViewHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_flow_article, parent, false))
            }

            105 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_homefeed_invert, parent, false)
                InvertArticleViewHolder(view)
            }

            103 -> {
                // Code 103 uses parent!!, so a null parent fails here with a NullPointerException
                // rather than at inflation.
                ArticleCardHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_compact, parent, false))
            }


            104 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_homefeed_compact_image, parent, false)
                ArticleViewHolder(view)
            }


            102 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_homefeed_small, parent, false)
                SingleColumnViewHolder(view)
            }
            101 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_homefeed_anchor, parent, false)
                AnchorViewHolder(view)
            }


            11 -> {
                // Code 11 also asserts a non-null parent with !! before reading its context.
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_section_continue, parent, false)
                ContinueSectionViewHolder(view)
            }


            5 -> {
                // Code 5 inflates the search_nothing layout into a SpacerViewHolder.
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.search_nothing, parent, false)
                SpacerViewHolder(view)
            }

            6 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.flow_end_stream, parent, false)
                PlaceholderViewHolder(view)
            }

            7 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.campaign_issue_gift, parent, false)
                GiftViewHolder(view)
            }
            9 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.pr_adblock, parent, false)
                PrAdblockViewHolder(view)
            }
            // 2147483646 and 2147483647 are the two largest Int values, so they cannot clash with
            // the small positive and negative codes above.
            2147483646 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.debug_string_block, parent, false)
                ClearedTextViewHolder(view)
            }
            2147483647 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.unknown_block, parent, false)
                TitleViewHolder(view)
            }

            409 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_6articles_no_images, parent, false)
                ArticleSixHolder(view)
            }
            405 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_5articles_3images, parent, false)
                ArticleFiveHolder(view)
            }

            406 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_4articles_2images, parent, false)
                ArticleFourTwoImageHolder(view)
            }

            403 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_4articles_4images, parent, false)
                ArticleFourImageHolder(view)
            }

            410 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false)
                ArticleCenterHolder(view)
            }

            401 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles, parent, false)
                ArticleTripleHolderG(view)
            }

            402 -> {
                // Codes 402 and 416 inflate the same article_composite_4column_4articles_noimages
                // layout; only the holder class, ArticleFourNoImageHolder or
                // ArticleFourNoImageAltHolder, differs.
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
                ArticleFourNoImageHolder(view)
            }

            408 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_8articles_8images, parent, false)

                ArticleEightHolder(view)
            }

            414 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image,
                        parent,
                        false)

                ArticleTripleHolderD(view)
            }

            413 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image,
                        parent,
                        false)

                ArticleTripleHolderB(view)
            }



            412 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_no_image, parent, false)

                ArticleTripleHolderC(view)
            }

            411 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row,
                        parent,
                        false)

                ArticleTripleHolderA(view)
            }

            404 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_one_image_2_side, parent, false)

                ArticleTripleHolderF(view)
            }

            415 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_3articles_no_image_2_column, parent, false)

                ArticleTripleHolderE(view)
            }


            407 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false)
                ArticleQuadHolder(view)
            }

            416 -> {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
                ArticleFourNoImageAltHolder(view)
            }

            else -> {
                // Any code without a branch stops creation with a message built from the code, for
                // example "500 not implemented" for viewType 500.
                throw IllegalArgumentException("$viewType not implemented")
            }
        }
    }

    /** The adapters' holder for [viewType]; factories for other screens replace some of them. */
    open fun createViewHolder2(parent: ViewGroup?, viewType: Int): BaseArticleHolder = createViewHolder(requireNotNull(parent), viewType)

    companion object {

        // Falls back to the platform default typeface when nothing but the default weight and style is requested
        @JvmStatic
        fun createTypeface(familyName: String?, weight: FontWeight, style: Int): Typeface {
            // The shortcut needs all three: the normal style (FontStyle.Normal), weight FontWeight.Normal, and
            // a null or empty family name. Any other weight, style or name goes through
            // Typeface.create.
            if (style == FontStyle.Normal && weight == FontWeight.Normal && (familyName == null || familyName.length == 0)) {
                // Returns the shared platform default instance rather than creating a new
                // Typeface.
                return Typeface.DEFAULT
            }
            // The base face is Typeface.DEFAULT for a null name, otherwise the name looked up in
            // normal style. The weight and italic flag are then applied on top of it. For example,
            // "serif" with FontWeight.Bold and italic style becomes
            // Typeface.create(Typeface.create("serif", NORMAL), 700, true). An empty name with a
            // non-normal weight or style does not take the shortcut and is passed to
            // Typeface.create as a name.
            return Typeface.create(
                if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, Typeface.NORMAL),
                weight.weight,
                style == FontStyle.Italic
            )
        }

        // The scale is fixed at 1.0f, so the float keyframe values are used as read; a value of
        // 0.5 in the input stays 0.5.
        @JvmStatic
        @Throws(IOException::class)
        fun parseFixedScaleValue(reader: JsonReader, composition: LottieComposition): AnimatableFloatValue {
            return AnimatableFloatValue(KeyframesAccess.floats(reader, composition, 1.0f))
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseOptionallyScaledValue(reader: JsonReader, composition: LottieComposition, scaled: Boolean): AnimatableIntegerValue {
            // The scale is Utils.dpScale() only when scaled is true, otherwise 1.0f as in the
            // unscaled parsers.
            return AnimatableIntegerValue(KeyframesAccess.integers(reader, composition, if (scaled) Utils.dpScale() else 1.0f))
        }

        // Brings the start and end values of each keyframe onto the union of their stop positions when their counts differ
        @JvmStatic
        @Throws(IOException::class)
        fun parseMergedStopsValue(reader: JsonReader, composition: LottieComposition, count: Int): AnimatableGradientColorValue {
            // count has to be stored on the parser before KeyframesParser.parse runs, because the
            // keyframes are read inside that call.
            val parser = KeyframesAccess.GradientColors()
            parser.colorPoints = count
            val list = KeyframesAccess.parse(reader, composition, 1.0f, parser)
            // The loop walks by index because each keyframe may be replaced in place; the list
            // length does not change during the loop.
            for (index in 0 until list.size) {
                var keyframe = list[index]
                // The safe-nullable casts let null start or end values through, but a value that
                // is not a GradientColor would throw ClassCastException. A keyframe missing either
                // value is written back unchanged.
                val start = keyframe.startValue as GradientColor?
                val end = keyframe.endValue as GradientColor?
                if (start != null && end != null) {
                    val startPositions = start.positions
                    val endPositions = end.positions
                    // Merging happens only when the stop counts differ. Two colours with the same
                    // count but different positions are left as they are.
                    if (startPositions.size != endPositions.size) {
                        // Worked example: start positions [0, 0.5, 1] and end positions [0, 1]
                        // give total 5. After copying and sorting, merged is [0, 0, 0.5, 1, 1].
                        val total = startPositions.size + endPositions.size
                        val merged = FloatArray(total)
                        System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
                        Arrays.sort(merged)
                        // Starting from NaN makes the first value always count as new, because NaN
                        // compares unequal to every float.
                        var last = Float.NaN
                        var unique = 0
                        // Duplicates are compacted in place toward the front. unique never passes
                        // position, so each read sees a value that has not yet been overwritten.
                        // Because the array is sorted, equal values are adjacent and one
                        // comparison with the last kept value is enough. In the example, [0, 0,
                        // 0.5, 1, 1] compacts to a front of [0, 0.5, 1] with unique at 3.
                        for (position in 0 until total) {
                            val value = merged[position]
                            if (value != last) {
                                merged[unique] = value
                                unique++
                                last = merged[position]
                            }
                        }
                        // Only the first unique entries are kept, giving [0, 0.5, 1] in the
                        // example; the rest of merged is discarded.
                        val positions = Arrays.copyOfRange(merged, 0, unique)
                        // Start and end are both rebuilt on the same positions array, so both
                        // colours now have equal stop counts at identical positions. The keyframe
                        // is replaced by the one returned from KeyframesAccess.withValues.
                        keyframe = KeyframesAccess.withValues(keyframe, composition, KeyframesAccess.copyWithPositions(start, positions), KeyframesAccess.copyWithPositions(end, positions))
                    }
                }
                // Writes back into the list returned by KeyframesParser.parse, so that list must
                // allow replacement.
                list[index] = keyframe
            }
            // The wrapped list is the same list that was updated in place above.
            return AnimatableGradientColorValue(list)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parsePlainValue(reader: JsonReader, composition: LottieComposition): AnimatablePointValue {
            // Unlike the other parsers here, this call passes no scale factor to KeyframesAccess.
            return AnimatablePointValue(KeyframesAccess.points(reader, composition))
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseScaledMultiDimensionalValue(reader: JsonReader, composition: LottieComposition): AnimatableScaleValue {
            // Unlike the other parsers, this one passes true as the last argument to
            // KeyframesParser.parse and always applies the Utils.dpScale() scale.
            return AnimatableScaleValue(KeyframesAccess.scales(reader, composition, Utils.dpScale()))
        }

        @JvmStatic
        fun describeInstance(instance: Any): String {
            // For an anonymous class, simpleName is empty, so the binary name (such as Outer$1) is
            // used to keep the result readable; every other class uses its simple name.
            val name = if (instance.javaClass.isAnonymousClass) instance.javaClass.name else instance.javaClass.simpleName
            // The identity hash is printed as lowercase hex, zero-padded to at least seven digits.
            // An identity hash of 0x1a2b gives "Foo@0001a2b", while a hash needing eight hex
            // digits prints all eight.
            val hash = String.format("%07x", System.identityHashCode(instance))
            return "$name@$hash"
        }
    }
}
