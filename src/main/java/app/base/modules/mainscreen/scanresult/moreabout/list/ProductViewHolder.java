/*
 * Holds one product row's views and handles its links, images and text fitting. The constructor
 * looks up the views and sizes and spaces them as fractions of the screen. It also registers the
 * holder as the click listener on the description and summary labels. Taps on those labels, or on
 * their learn-more spans, go through onLinkClicked, which picks a URL from the bound product and
 * opens it through a chooser. ellipsizeSummary posts an EllipsizeRunnable that, after layout,
 * rewrites a cut-off label so it ends with dots and a link span made by createLinkSpan.
 */
package app.base.modules.mainscreen.scanresult.moreabout.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.ProductDetails;
import app.ui.span.LinkSpan;

import app.util.FormUtils;
import com.squareup.picasso.Picasso;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set by MoreAboutAdapter on each bind; onLinkClicked does nothing while it is null.
     */
    public ProductDetails product;
    public final ImageView productImage;
    public final TextView titleLabel;
    public final TextView descriptionLabel;
    public final YouTubePlayerView videoPlayer;
    public final ImageView secondImage;
    public final TextView summaryLabel;
    /**
     * Colour of the learn-more link spans, read once from resources.
     */
    public final int primaryColor;
    public final String learnMoreText;

    @Override
    public void onClick(View v) {
        // A tap anywhere on a label opens the same URL as that label's learn-more span, because
        // both pass the label's id.
        this.onLinkClicked(v.getId());
    }

    /**
     * Static forwarders to the instance methods; they add no behaviour of their own.
     */
    public static final int accessCountVisibleChars(ProductViewHolder holder, TextView textView) {
        return holder.countVisibleChars(textView);
    }

    public static final void accessOnLinkClicked(ProductViewHolder holder, int id) {
        holder.onLinkClicked(id);
    }

    /**
     * Counts the characters shown up to the end of the last allowed line. When that end equals the
     * full text length, the ellipsized characters on that line are subtracted; otherwise the
     * visible end is returned unchanged. The label must already be laid out (getLayout non-null)
     * and have maxLines of at least 1, since the method reads line maxLines − 1.
     */
    public final int countVisibleChars(TextView textView) {
        int totalCharCount = textView.getText().length();
        int visibleCharCount = textView.getLayout().getLineVisibleEnd(textView.getMaxLines() - 1);
        int ellipsisCount = textView.getLayout().getEllipsisCount(textView.getMaxLines() - 1);
        return totalCharCount == visibleCharCount ? visibleCharCount - ellipsisCount : visibleCharCount;
    }

    public final void openUrl(String url) {
        // An invalid URL is dropped silently. So is a URL that no installed app can open, since
        // resolveActivity then returns null.
        boolean isUrlValid = URLUtil.isValidUrl(url);
        if (isUrlValid) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // The summary label's context serves the links of both labels.
            Context context = summaryLabel.getContext();
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // A chooser with no title lets the user pick the app on every open.
                intent = Intent.createChooser(intent, null);
                summaryLabel.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Description and summary each prefer their Google URL and fall back to the product URL when
     * the Google URL is empty or blank. Any id other than those two labels opens nothing.
     */
    public final void onLinkClicked(int id) {
        ProductDetails productDetails = product;
        if (productDetails != null) {
            if (id != R.id.description) {
                if (id == R.id.summary) {
                    if (productDetails.summaryGoogleUrl.length() > 0 && !StringsKt.isBlank(productDetails.summaryGoogleUrl)) {
                        this.openUrl(productDetails.summaryGoogleUrl);
                    } else if (productDetails.summaryProductUrl.length() > 0 && !StringsKt.isBlank(productDetails.summaryProductUrl)) {
                        this.openUrl(productDetails.summaryProductUrl);
                    }
                }
            } else if (productDetails.descriptionGoogleUrl.length() > 0 && !StringsKt.isBlank(productDetails.descriptionGoogleUrl)) {
                this.openUrl(productDetails.descriptionGoogleUrl);
            } else if (productDetails.descriptionProductUrl.length() > 0 && !StringsKt.isBlank(productDetails.descriptionProductUrl)) {
                this.openUrl(productDetails.descriptionProductUrl);
            }
        }
    }

    /**
     * Applies one LinkSpan in primaryColor from start to end with no span flags. start and end
     * must lie within the text, or setSpan throws.
     */
    public final SpannableString createLinkSpan(String text, int start, int end, int id) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new LinkSpan(primaryColor, new LinkClickListener()), start,
                end, 0);
        return spannableString;
    }

    /**
     * An empty or blank URL hides the view through hideViewById instead of loading anything.
     * Otherwise the view is made visible again, since a recycled holder may have hidden it for an
     * earlier item, and Picasso loads the image into it with no callback.
     */
    public final void loadImage(ImageView imageView, String url) {
        if (url.length() == 0 | StringsKt.isBlank(url)) {
            hideViewById(imageView.getId());
            return;
        }
        FormUtils.show(imageView);
        Picasso.get().load(url).into(imageView, null);
    }

    /**
     * Only the product image and second image ids are handled; any other id is ignored.
     */
    public final void hideViewById(int viewId) {
        if (viewId != R.id.product_image) {
            if (viewId == R.id.second_image) {
                FormUtils.hide(secondImage);
            }
        } else {
            FormUtils.hide(productImage);
        }
    }

    /**
     * Posting runs the check after the label has laid out the text just set, so its Layout and
     * ellipsis count are current. The arguments are held weakly, and if any of them has been
     * collected by the time the runnable runs, nothing changes.
     */
    public final void ellipsizeSummary(final String learnMore, final String summary, final TextView textView) {
        final WeakReference<String> learnMoreRef = new WeakReference<>(learnMore);
        final WeakReference<String> summaryRef = new WeakReference<>(summary);
        final WeakReference<TextView> viewRef = new WeakReference<>(textView);
        textView.post(new EllipsizeRunnable(viewRef, learnMoreRef, summaryRef));
    }

    public ProductViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.product_image);

        this.titleLabel = itemView.findViewById(R.id.title);

        this.descriptionLabel = itemView.findViewById(R.id.description);

        videoPlayer = itemView.findViewById(R.id.youtube_player_view);

        secondImage = itemView.findViewById(R.id.second_image);

        summaryLabel = itemView.findViewById(R.id.summary);

        primaryColor = ContextCompat.getColor(itemView.getContext(), R.color.primary_blue);

        learnMoreText = itemView.getContext().getString(R.string.learn_more);

        // Sizes are fractions of the screen. On a screen 2000 pixels tall and 1080 wide, the
        // product image is 1080 × 420. The second image and the video player share 820 × 440, from
        // 1080 × 0.76 = 820.8 and 2000 × 0.22 = 440.
        int imageHeight = (int) (BaseApplication.Companion.getScreenHeight() * 0.21);

        FormUtils.setSize(productImage, BaseApplication.Companion.getScreenWidth(), imageHeight);
        FormUtils.setTopMargin(productImage, (int) (BaseApplication.Companion.getScreenHeight() * 0.016));

        int secondaryImageHeight = (int) (BaseApplication.Companion.getScreenHeight() * 0.22);
        int secondaryImageWidth = (int) (BaseApplication.Companion.getScreenWidth() * 0.76);

        FormUtils.setSize(secondImage, secondaryImageWidth, secondaryImageHeight);
        secondImage.setMaxHeight(secondaryImageHeight);

        FormUtils.setSize(videoPlayer, secondaryImageWidth, secondaryImageHeight);

        // The title, description and summary labels all take the second image's width.
        int titleTextViewMargin = (int) (BaseApplication.Companion.getScreenHeight() * 0.031);

        FormUtils.setWidth(titleLabel, secondaryImageWidth);
        FormUtils.setTopMargin(titleLabel, titleTextViewMargin);

        int descriptionMargin = (int) (BaseApplication.Companion.getScreenHeight() * 0.02);

        FormUtils.setWidth(descriptionLabel, secondaryImageWidth);

        FormUtils.setTopMargin(descriptionLabel, descriptionMargin);

        int secondaryImageLinkHeight = (int) (BaseApplication.Companion.getScreenHeight() * 0.022);

        FormUtils.setTopMargin(secondImage, secondaryImageLinkHeight);
        FormUtils.setTopMargin(videoPlayer, secondaryImageLinkHeight);

        FormUtils.setWidth(summaryLabel, secondaryImageWidth);
        FormUtils.setTopMargin(summaryLabel, secondaryImageLinkHeight);

        summaryLabel.setOnClickListener(this);
        descriptionLabel.setOnClickListener(this);
    }

    public final class LinkClickListener implements LinkSpan.SpanClickListener {

        @Override
        public void onClick(View widget) {
            // The span passes the label it sits in, so the label's id chooses between the
            // description URLs and the summary URLs.
            ProductViewHolder.this.onLinkClicked(widget.getId());
        }
    }

    // Shortens an ellipsized text so that "... <learn more>" fits and stays clickable.
    public final class EllipsizeRunnable implements Runnable {
        /**
         * Does nothing unless the last allowed line was ellipsized.
         */
        @Override
        public void run() {
            TextView textView = viewRef.get();
            if (textView != null) {

                if (textView.getLayout().getEllipsisCount(textView.getMaxLines() - 1) > 0) {
                    String learnMoreText = learnMoreRef.get();
                    if (learnMoreText != null) {

                        // With a 10-character label, dots is 14 characters long. If 120 characters
                        // are visible, the first 106 characters of the text are kept, the result
                        // is again 120 long, and the span runs from 110 to 120 over the label
                        // alone.
                        int visibleCharCount = ProductViewHolder.this.countVisibleChars(textView);
                        String dots = "... " + learnMoreText;
                        int dotEndIndex = visibleCharCount - dots.length();
                        String summary = summaryRef.get();
                        if (summary != null) {
                            try {
                                String visiblePart = summary.substring(0, dotEndIndex);
                                int spanStart = visibleCharCount - learnMoreText.length();
                                String modifiedSummary = visiblePart + dots;
                                SpannableString textWithLinkspan =
                                        ProductViewHolder.this.createLinkSpan(modifiedSummary, spanStart, modifiedSummary.length(), textView.getId());
                                textView.setText(textWithLinkspan, TextView.BufferType.SPANNABLE);
                            } catch (StringIndexOutOfBoundsException e) {
                                e.getMessage();
                            }
                        }

                    }
                }

            }
        }

        /**
         * Weak references, so a pending post does not keep the label or the strings reachable.
         */
        final WeakReference<TextView> viewRef;
        final WeakReference<String> learnMoreRef;
        final WeakReference<String> summaryRef;

        EllipsizeRunnable(WeakReference<TextView> viewRef, WeakReference<String> learnMoreRef, WeakReference<String> summaryRef) {
            this.viewRef = viewRef;
            this.learnMoreRef = learnMoreRef;
            this.summaryRef = summaryRef;
        }
    }
}
