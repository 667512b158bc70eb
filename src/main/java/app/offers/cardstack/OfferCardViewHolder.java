/*
 * Holds the views of one offer card, which are looked up once when the holder is built, and sizes
 * the card, its images and its title as fractions of the screen's height and width. The two format
 * strings are read from resources here so that OfferCardAdapter.bindView can fill them with the
 * token amount and the days left. loadImage shows an image view and hands the URL to Picasso. The
 * expand, animation-state and click callbacks do nothing.
 */
package app.offers.cardstack;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.FormUtils;
import com.squareup.picasso.Picasso;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.loopeer.cardstack.CardStackView;

import kotlin.text.StringsKt;

public final class OfferCardViewHolder
  extends CardStackView.ViewHolder
  implements View.OnClickListener
{
  public final FrameLayout rootView;
  public final LinearLayout descriptionContainer;
  public final LinearLayout cardView;
  public ImageView firstBrandImage;
  public ImageView secondBrandImage;
  public ImageView cardLogo;
  public ImageView snowflakeImage;
  public ImageView barcodeImage;
  public AppCompatTextView titleView;
  public AppCompatTextView tokenAmountView;
  public AppCompatTextView moreView;
  public AppCompatTextView expiresView;
  /**
   * Format string that OfferCardAdapter.bindView fills with the offer's token amount.
   */
  public String tokenAmountText;
  /**
   * Format string that bindView fills with the result of OfferCardAdapter.daysLeft.
   */
  public String expiresText;
  
  public OfferCardViewHolder(View view)
  {
    super(view);
    rootView = ((FrameLayout)view.findViewById(R.id.root_view));
    descriptionContainer = ((LinearLayout)view.findViewById(R.id.card_description_container));
    cardView = ((LinearLayout)view.findViewById(R.id.card_view));
    firstBrandImage = view.findViewById(R.id.first_brand);
    secondBrandImage = view.findViewById(R.id.second_brand);
    cardLogo = view.findViewById(R.id.card_logo);
    snowflakeImage = view.findViewById(R.id.snowflake_image);
    barcodeImage = view.findViewById(R.id.barcode);
    titleView = view.findViewById(R.id.title);
    tokenAmountView = view.findViewById(R.id.ktc_token_amount);
    moreView = view.findViewById(R.id.brivorix_simple_more);
    expiresView = view.findViewById(R.id.expires_text_view);
    tokenAmountText = rootView.getContext().getString(R.string.token_amount);
    expiresText = rootView.getContext().getString(R.string.expires_in_days);
    // With this provider the root view's outline alpha is 0.2, so its shadow is lighter.
    rootView.setOutlineProvider(new CardOutlineProvider());
    // Card and child sizes are fractions of the screen height and width
    int i = (int)(BaseApplication.Companion.getScreenHeight() * 0.55D);
    // The casts truncate, and j comes from the width while i comes from the height. On a 1080 by
    // 2000 pixel screen, j is 993 (993.6 cut down) and i is 1100.
    int j = (int)(BaseApplication.Companion.getScreenWidth() * 0.92D);
    FormUtils.setSize(cardView, j, i);
    i = (int)(BaseApplication.Companion.getScreenHeight() * 0.44D);
    FormUtils.setSpaceHeight(descriptionContainer, i);
    j = (int)(BaseApplication.Companion.getScreenWidth() * 0.27D);
    i = (int)(BaseApplication.Companion.getScreenHeight() * 0.15D);
    FormUtils.setSize(firstBrandImage, j, i);
    FormUtils.setSize(secondBrandImage, j, i);
    i = (int)(BaseApplication.Companion.getScreenHeight() * 0.07D);
    View brandActionImage = view.findViewById(R.id.brand_action_image);
    // This call takes a single size, 7% of the screen height, rather than a width and a height.
    FormUtils.setSize(brandActionImage, i);
    i = (int)(BaseApplication.Companion.getScreenHeight() * 0.031D);
    FormUtils.setSize(snowflakeImage, i);
    i = (int)(BaseApplication.Companion.getScreenHeight() * 0.115D);
    j = (int)(BaseApplication.Companion.getScreenWidth() * 0.451D);
    FormUtils.setSize(barcodeImage, j, i);
    // The roles swap here: j holds the height share and i holds the width share. Passing (i, j)
    // still puts the width-derived value first, so the title gets 65% of the width and 9% of the
    // height.
    j = (int)(BaseApplication.Companion.getScreenHeight() * 0.09D);
    i = (int)(BaseApplication.Companion.getScreenWidth() * 0.65D);
    FormUtils.setSize(titleView, i, j);
  }
  
  /**
   * Loads a remote image into the given view; imageUrl must not be null, since length() is
   * called on it
   */
  public final void loadImage(ImageView imageView, String imageUrl)
  {
    // Empty or rejected strings return early and leave the view's current image in place; the
    // plain | evaluates StringsKt.isBlank even for an empty string
    if ((imageUrl.length() == 0) | StringsKt.isBlank(imageUrl)) {
      return;
    }
    // FormUtils.show is reached only for a non-blank URL.
    FormUtils.show(imageView);
    // Picasso loads the image asynchronously. The null callback means nothing reacts when the load
    // succeeds or fails.
    Picasso.get().load(imageUrl).into(imageView, null);
  }
  
  /**
   * This holder is not registered as a click listener in the shown constructor, and all three
   * callbacks have empty bodies.
   */
  @Override
  public void onItemExpand(boolean expand) {}
  
  @Override
  public void onAnimationStateChange(int state, boolean willBeSelect) {}
  
  @Override
  public void onClick(View view) {}
}
