/*
 * Fills each list row with up to two content cards taken from one AdData item, and the second card
 * can show a Google native content ad instead. getView inflates a row or reuses one, keeps its
 * child views in a ViewHolder stored in the row's tag, and sets every visibility again on each
 * call because rows are recycled. getContentTypeLabel turns type codes into labels, and Glide
 * loads images from the image_url prefix. A search term longer than one character is colored
 * orange in the titles, and tapping a card sends a hit through ContentsApi and opens WebViewer.
 */
package com.zaldador.cocoin.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.ContentsApi
import com.zaldador.cocoin.model.AdData
import com.zaldador.cocoin.view.WebViewer

/**
 * The click handlers add FLAG_ACTIVITY_NEW_TASK, which Android requires when activity is not an
 * Activity context. searchText is matched against lowercased titles, and showTypeLabels decides
 * whether category labels appear.
 */
class ContentListAdapter(
    private val activity: Context,
    private val contentListData: ArrayList<AdData>,
    private val searchText: String,
    private val showTypeLabels: Boolean
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(activity)
    /**
     * All click listeners of this adapter share one tracker instance.
     */
    private val tracker = ContentsApi()

    override fun getCount(): Int {
        return contentListData.size
    }

    override fun getItem(position: Int): Any {
        return contentListData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("NewApi")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder

        // Both type labels get this bold typeface, which is read from the assets.
        val typeFace = Typeface.createFromAsset(activity.assets, "OpenSans-Bold.ttf")

        // convertView is null only when the list has no row to recycle, so the findViewById
        // lookups run once per inflated row and later binds read them from the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listview_templete_content_item, parent, false)
            holder = ViewHolder()
            holder.contentLayout1 = view.findViewById<View>(R.id.item1) as LinearLayout
            holder.contentLayout2 = view.findViewById<View>(R.id.item2) as LinearLayout
            holder.title1 = view.findViewById<View>(R.id.title1) as TextView
            holder.type1Label = view.findViewById<View>(R.id.type1) as TextView
            holder.image1 = view.findViewById<View>(R.id.imageView1) as ImageView
            holder.title2 = view.findViewById<View>(R.id.title2) as TextView
            holder.type2Label = view.findViewById<View>(R.id.type2) as TextView
            holder.image2 = view.findViewById<View>(R.id.imageView2) as ImageView
            holder.marginLayout = view.findViewById<View>(R.id.margin) as LinearLayout

            holder.adView = view.findViewById<View>(R.id.admob) as NativeContentAdView

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // Only position 0 shows the top margin. The else branch hides the margin again when that
        // view is recycled for a lower row.
        if (position < 1) {
            holder.marginLayout!!.visibility = View.VISIBLE
        } else {
            holder.marginLayout!!.visibility = View.GONE
        }

        // One AdData feeds both cards: imageUrl, body and advertiser feed the first, and
        // starRating, iconUrl and logoUrl feed the second.
        val contents = contentListData[position]

        // First item
        if (contents.imageUrl != null) {
            // Here imageUrl holds the first card's type code, and a null imageUrl hides the first
            // card and its label.
            holder.title1!!.text = contents.body
            holder.type1Label!!.text = getContentTypeLabel(contents.imageUrl!!)
            holder.type1Label!!.typeface = typeFace

            holder.contentLayout1!!.visibility = View.VISIBLE
            if (showTypeLabels) {
                holder.type1Label!!.visibility = View.VISIBLE
            } else {
                holder.type1Label!!.visibility = View.GONE
            }

            // The URL is the image_url string resource followed by advertiser, and
            // DiskCacheStrategy.ALL keeps the downloaded images on disk.
            Glide.with(activity)
                .load(activity.getString(R.string.image_url) + contents.advertiser)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image1!!)
        } else {
            holder.contentLayout1!!.visibility = View.GONE
            holder.type1Label!!.visibility = View.GONE
        }

        // A null starRating means the row has no second card.
        if (contents.starRating != null) {
            (holder.contentLayout2!!.parent as FrameLayout).visibility = View.VISIBLE
            // A native ad item has starRating "AD", and getContentTypeLabel also returns "AD" for
            // any code it does not know.
            holder.type2Label!!.text = getContentTypeLabel(contents.starRating!!)
            holder.type2Label!!.typeface = typeFace

            // Ad init
            if (contents.starRating == "AD" && contents.isReady) {
                // The ad replaces the second card only once isReady is true. An "AD" item that is
                // not ready yet goes down the ordinary card path with iconUrl and logoUrl.
                holder.contentLayout2!!.visibility = View.GONE
                holder.adView!!.visibility = View.VISIBLE
                bindNativeAd(contents.nativeAd, holder.adView!!)
            } else {
                holder.adView!!.visibility = View.GONE
                holder.contentLayout2!!.visibility = View.VISIBLE

                holder.title2!!.text = contents.iconUrl
                holder.contentLayout2!!.visibility = View.VISIBLE

                Glide.with(activity)
                    .load(activity.getString(R.string.image_url) + contents.logoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image2!!)
            }

            // The "AD" label stays visible even when showTypeLabels is false. For example,
            // "002004" with labels off is hidden, but "AD" or an unknown code is shown.
            if (showTypeLabels || holder.type2Label!!.text == "AD") {
                holder.type2Label!!.visibility = View.VISIBLE
            } else {
                holder.type2Label!!.visibility = View.GONE
            }

        } else {
            // The empty second card is hidden, not stripped of its background, so a recycled row
            // shows it again.
            (holder.contentLayout2!!.parent as FrameLayout).visibility = View.INVISIBLE
            // INVISIBLE keeps the parent's space in the row, unlike GONE. The children are also
            // hidden, so a later reuse starts from a known state.
            holder.contentLayout2!!.visibility = View.GONE
            holder.adView!!.visibility = View.GONE
            holder.type2Label!!.visibility = View.GONE
        }

        // Highlight the search text in the titles
        if (searchText.length > 1) {
            // Second item present
            if (contents.starRating != null) {
                // The title is lowercased before searching, and the span goes onto the original
                // text. For example, with iconUrl "Big Win" and searchText "win", indexOf gives 4
                // and the end is 7, so "Win" turns orange. Only the first match is colored. With
                // no match, indexOf returns -1, setSpan throws on the negative start, and the
                // empty catch leaves the title plain.
                var str = contents.iconUrl!!
                str = str.lowercase()
                val spannable = SpannableStringBuilder(contents.iconUrl)
                try {
                    val layoutSpan = ForegroundColorSpan(activity.resources.getColor(R.color.textOrange))
                    val startIdx = str.indexOf(searchText)
                    val endIdx = startIdx + searchText.length
                    spannable.setSpan(layoutSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                }

                holder.title2!!.text = spannable
                // While a search is active both type labels are hidden, which overrides the
                // visibility set above.
                holder.type2Label!!.visibility = View.GONE

                // body gets the same highlighting for the first title, so body and iconUrl must
                // both be non-null when searching.
                str = contents.body!!
                str = str.lowercase()
                val spannable1 = SpannableStringBuilder(contents.body)
                try {
                    val layoutSpan = ForegroundColorSpan(activity.resources.getColor(R.color.textOrange))
                    val startIdx = str.indexOf(searchText)
                    val endIdx = startIdx + searchText.length
                    spannable1.setSpan(layoutSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                }
                holder.title1!!.text = spannable1
                holder.type1Label!!.visibility = View.GONE
            } else {
                // Without a second card, only the first title is highlighted.
                var str = contents.body!!
                str = str.lowercase()
                val spannable = SpannableStringBuilder(contents.body)
                try {
                    val layoutSpan = ForegroundColorSpan(activity.resources.getColor(R.color.textOrange))
                    val startIdx = str.indexOf(searchText)
                    val endIdx = startIdx + searchText.length
                    spannable.setSpan(layoutSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                }
                holder.title1!!.text = spannable
                holder.type1Label!!.visibility = View.GONE
            }
        }

        // The listeners are set again on every bind, so a recycled row never keeps an earlier
        // position. The first card opens callToAction in WebViewer and reports headline.
        holder.contentLayout1!!.setOnClickListener {
            val intent = Intent(activity, WebViewer::class.java)
            intent.putExtra("type", "content")
            intent.putExtra("URL", contentListData[position].callToAction)

            // The callback ignores both of its arguments, so the result of the hit does not affect
            // the navigation.
            tracker.sendHit(contentListData[position].headline!!) { _, _ -> }

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }

        // The second card opens storeName and reports price. No listener is set on adView here,
        // because ad clicks go through the NativeContentAdView.
        holder.contentLayout2!!.setOnClickListener {
            val intent = Intent(activity, WebViewer::class.java)
            intent.putExtra("type", "content")
            intent.putExtra("URL", contentListData[position].storeName)

            tracker.sendHit(contentListData[position].price!!) { _, _ -> }

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }

        return view
    }

    /**
     * Holds a row's child views after a single lookup per inflated row. The fields are nullable
     * and are read with !! after that lookup.
     */
    private class ViewHolder {
        internal var contentLayout1: LinearLayout? = null
        internal var contentLayout2: LinearLayout? = null
        internal var title1: TextView? = null
        internal var type1Label: TextView? = null
        internal var image1: ImageView? = null
        internal var title2: TextView? = null
        internal var type2Label: TextView? = null
        internal var image2: ImageView? = null
        internal var marginLayout: LinearLayout? = null

        internal var adView: NativeContentAdView? = null
    }

    /**
     * Maps the five category codes to localized label strings, and any other string, including
     * "AD", yields "AD".
     */
    private fun getContentTypeLabel(label: String): String {
        return when (label) {
            "002001" -> activity.getString(R.string.content_fun)
            "002002" -> activity.getString(R.string.content_news)
            "002003" -> activity.getString(R.string.content_issue)
            "002004" -> activity.getString(R.string.content_sport)
            "002005" -> activity.getString(R.string.content_celebrity)
            else -> "AD"
        }
    }

    private fun bindNativeAd(nativeContentAd: NativeContentAd, adView: NativeContentAdView) {
        val img = adView.findViewById<ImageView>(R.id.ad_image)
        val images = nativeContentAd.images
        // The first ad image is handed to Glide as its placeholder drawable instead of being
        // fetched from a URL.
        Glide.with(activity)
            .load("")
            .placeholder(images[0].drawable)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(img)

        adView.headlineView = adView.findViewById(R.id.ad_headline)

        // The image is not registered as an asset view, so a tap on it is forwarded to the
        // headline view, which is the registered asset.
        img.setOnClickListener { adView.headlineView.performClick() }

        (adView.headlineView as TextView).text = nativeContentAd.headline
        // setNativeAd runs after headlineView is assigned and its text filled, so the registered
        // asset view is already in place when the ad is attached.
        adView.setNativeAd(nativeContentAd)
    }
}
