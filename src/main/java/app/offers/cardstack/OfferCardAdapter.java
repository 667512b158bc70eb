package app.offers.cardstack;

import android.content.Context;

import app.api.model.Offer;

import com.loopeer.cardstack.StackAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OfferCardAdapter
  extends StackAdapter<Offer>
{
  /**
   * Never cleared here; OfferListCallback appends every response to it
   */
  public final List<Offer> offers = new ArrayList();
  
  public OfferCardAdapter(Context paramContext)
  {
    super(paramContext);
  }
}
