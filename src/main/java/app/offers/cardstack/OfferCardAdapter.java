package app.offers.cardstack;

import android.content.Context;
import android.view.ViewGroup;

import app.api.model.Offer;

import com.brivorix.R;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public final class OfferCardAdapter
  extends StackAdapter<Offer>
{
  /**
   * The offers of the last response; OfferListCallback replaces them
   */
  public final List<Offer> offers = new ArrayList();
  
  public OfferCardAdapter(Context context)
  {
    super(context);
  }

  @Override
  protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType)
  {
    return new OfferCardViewHolder(mInflater.inflate(R.layout.list_item_offer_card, parent, false));
  }

  /**
   * Fills one card: description, token amount, days left until ended_at and the two offer images
   */
  @Override
  protected void bindView(Offer offer, int position, CardStackView.ViewHolder holder)
  {
    OfferCardViewHolder card = (OfferCardViewHolder) holder;
    card.titleView.setText(offer.description);
    card.tokenAmountView.setText(String.format(card.tokenAmountText, offer.tokenAmount));
    card.expiresView.setText(String.format(card.expiresText, daysLeft(offer.endedAt)));
    card.loadImage(card.firstBrandImage, offer.image1 == null ? "" : offer.image1);
    card.loadImage(card.secondBrandImage, offer.image2 == null ? "" : offer.image2);
  }

  /**
   * Calendar days from today until the "yyyy-MM-dd HH:mm:ss" date, as the offer screen counts them
   * (CardOfferPresenter); 0 once it has passed or is unreadable.
   */
  static int daysLeft(String endedAt)
  {
    try {
      Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(endedAt);
      return Math.max(0, Days.daysBetween(LocalDate.now(), new LocalDate(end)).getDays());
    } catch (ParseException | NullPointerException e) {
      return 0;
    }
  }
}
