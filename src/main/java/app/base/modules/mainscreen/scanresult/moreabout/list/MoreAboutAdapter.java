/*
 * Binds ProductDetails items to rows inflated from item_more_about and held by ProductViewHolder.
 * For each item it loads the two images and sets the title. It adds a tappable learn-more link
 * after the description and after the summary. When the video URL yields a video id, it shows an
 * embedded YouTube player in place of the second image. The items list is filled from outside and
 * read by getItemCount and onBindViewHolder.
 */
package app.base.modules.mainscreen.scanresult.moreabout.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.ProductDetails;

import app.util.FormUtils;

import com.brivorix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class MoreAboutAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable: callers append to it directly and must then call notifyDataSetChanged,
     * as MoreAboutPresenterImpl does.
     */
    public final List<ProductDetails> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ProductViewHolder productHolder = (ProductViewHolder) holder;

        ProductDetails product = this.items.get(position);

        // Stored so the holder's click handlers know which product's URLs to open.
        productHolder.product = product;

        // A null item binds nothing further. The string fields read below are not null-checked, so
        // a non-null product must carry non-null strings.
        if (product != null) {

            productHolder.loadImage(productHolder.productImage, product.imageUrl);
            productHolder.titleLabel.setText(product.title);
            productHolder.loadImage(productHolder.secondImage, product.imageUrlSec);
            if (!(product.description.length() == 0 | StringsKt.isBlank(product.description))) {
                TextView text = productHolder.descriptionLabel;
                text.setText(product.description);
                // The link covers the space and the learn-more text; for a 5-character description
                // and a 10-character label, the text is 16 characters long and the span runs from
                // 5 to 16.
                int spanStart = product.description.length();

                text.setText(productHolder.createLinkSpan(product.description + ' ' + productHolder.learnMoreText, spanStart, spanStart + productHolder.learnMoreText.length() + 1, text.getId()));
                // If the label cuts the text off, ellipsizeSummary later shortens it so the link
                // stays visible.
                productHolder.ellipsizeSummary(productHolder.learnMoreText, product.description, productHolder.descriptionLabel);
            } else {
                productHolder.descriptionLabel.setText(null);
            }

            if (!(product.summary.length() == 0 | StringsKt.isBlank(product.summary))) {
                TextView text = productHolder.summaryLabel;
                text.setText(product.summary);
                int spanStart = product.summary.length();

                text.setText(productHolder.createLinkSpan(product.summary + ' ' + productHolder.learnMoreText, spanStart, spanStart + productHolder.learnMoreText.length() + 1, text.getId()));
                productHolder.ellipsizeSummary(productHolder.learnMoreText, product.summary, productHolder.summaryLabel);
            } else {
                productHolder.summaryLabel.setText(null);
            }

            CharSequence videoUrl = product.videoUrl;
            if (videoUrl.length() == 0 | StringsKt.isBlank(videoUrl)) {
                FormUtils.hide(productHolder.videoPlayer);
            }
            else {
                // The lookbehind anchors after one of the listed URL forms and captures up to the
                // next #, backslash, & or ?; for a URL ending in watch?v=abc123&t=10 the id is
                // abc123.
                Pattern pattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\\\&\\?]*");
                Matcher matcher = pattern.matcher(videoUrl);
                String videoId;
                if (matcher.find()) {
                    videoId = matcher.group();
                } else {
                    videoId = "";
                }
                boolean emptyId = videoId.length() == 0;

                if (StringsKt.isBlank(videoId) | emptyId) {
                    FormUtils.hide(productHolder.videoPlayer);
                } else {
                    // The video takes the second image's place, so the image is hidden before the
                    // player is shown.
                    productHolder.hideViewById(productHolder.secondImage.getId());
                    FormUtils.show(productHolder.videoPlayer);
                    // The listener cues this id once the player reports that it is ready.
                    productHolder.videoPlayer.addYouTubePlayerListener(new VideoCuePlayer(videoId));
                }
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_about, parent, false);
        return new ProductViewHolder(view);
    }
}
