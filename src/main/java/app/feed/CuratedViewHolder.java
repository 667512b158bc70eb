/*
 * Holds one grid cell and turns taps on its image, favourite button and share button into actions
 * on the product at the holder's adapter position. Each tap goes through an ItemClickListener
 * whose id picks the action. The listener finds the adapter through the holder's listener field
 * and the fragment through the adapter's weak delegate reference. The image opens the product URL,
 * the favourite button sends the inverted favourite flag with a LikeCallback, and the share button
 * builds a dynamic link for the product id.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink2.DynamicLinkBuilder;
import app.model.Product;
import app.feed.callback.LikeCallback;
import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.R;

import java.lang.ref.WeakReference;

/**
 * Curated content item view holder.
 */
public final class CuratedViewHolder extends RecyclerView.ViewHolder {
    /**
     * @see ItemListener
     */
    public ItemListener listener;
    public final View.OnClickListener imageClickListener;
    public final View.OnClickListener favouriteClickListener;
    public final View.OnClickListener shareClickListener;

    public final ViewGroup imageWrapper;
    public final ImageView imageView;
    public final ImageButton favouriteButton;
    public final ImageButton shareButton;

    /**
     * A null itemView raises NullPointerException before any view lookup.
     */
    public CuratedViewHolder(View itemView) {
        super(itemView);

        if (itemView == null) {
            throw null;
        } else {
            this.imageWrapper = itemView.findViewById(R.id.image_wrapper);

            this.imageView = itemView.findViewById(R.id.image_container);

            this.favouriteButton = itemView.findViewById(R.id.btn_favourite);

            this.shareButton = itemView.findViewById(R.id.btn_share);

            // Listeners are built once per holder and kept in fields, so rebinding the holder to
            // another item needs no new listeners; the item is found from the position at tap
            // time.
            this.imageClickListener = new ItemClickListener(0, this);
            this.favouriteClickListener = new ItemClickListener(1, this);
            this.shareClickListener = new ItemClickListener(2, this);

            this.imageView.setOnClickListener(this.imageClickListener);
            this.favouriteButton.setOnClickListener(this.favouriteClickListener);
            this.shareButton.setOnClickListener(this.shareClickListener);
        }
    }

    /**
     * Listener for the actions triggered by an item.
     */
    public interface ItemListener {
    }

    /**
     * Click listener for the image (0), favourite (1) and share (2) buttons.
     */
    public static final class ItemClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ContentAdapter contentAdapter;
            // Each branch reads the adapter position when the tap happens, so it acts on the item
            // the holder shows at that moment.
            switch (this.actionId) {
                case 0: {
                    int position = ((CuratedViewHolder) this.target)
                        .getAdapterPosition();
                    // The holder's listener is cast to ContentAdapter; while it is null, the tap
                    // is ignored.
                    ItemListener listener = ((CuratedViewHolder) this.target).listener;
                    if (listener != null) {
                        contentAdapter = ((ContentAdapter) listener);
                        String productUrl = contentAdapter.items.get(position).productUrl;
                        WeakReference<ContentAdapter.Delegate> delegateRef = contentAdapter.delegateRef;
                        if (delegateRef != null) {
                            ContentAdapter.Delegate delegate = delegateRef.get();
                            if (delegate != null) {
                                // The delegate is cast to the fragment so that the intent is
                                // started from it.
                                Fragment fragment = (CuratedContentFragment) delegate;
                                if (productUrl != null) {
                                    // A VIEW intent on the parsed URL lets the system pick a
                                    // handler. Any exception, such as no app being able to open
                                    // it, is caught and the tap then has no effect.
                                    Uri uri = Uri.parse(productUrl);
                                    try {
                                        fragment.startActivity(new Intent("android.intent.action.VIEW", uri), null);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    int index = ((CuratedViewHolder) this.target)
                        .getAdapterPosition();
                    ItemListener listener = ((CuratedViewHolder) this.target).listener;
                    if (listener != null) {
                        contentAdapter = ((ContentAdapter) listener);
                        // The product itself is not changed here; the requested state travels to
                        // LikeCallback along with its id.
                        Product product = contentAdapter.items.get(index);
                        Integer id = product.id;
                        Boolean favourite = product.getFavourite();
                        WeakReference<ContentAdapter.Delegate> delegateRef = contentAdapter.delegateRef;
                        if (delegateRef != null) {
                            ContentAdapter.Delegate delegate = delegateRef.get();
                            if (delegate != null) {
                                CuratedContentPresenter presenter = ((CuratedContentFragment) delegate).presenter;
                                if (presenter != null) {
                                    String userId = AppPreferences.Companion.getLoggedUser();
                                    // The user id, the product id and the current favourite flag
                                    // must all be known, so a product with a null flag cannot be
                                    // toggled.
                                    if (userId != null && id != null && favourite != null) {
                                        UserSessionPreferences session = UserSessionPreferences.Companion.forUser(userId);
                                        if (session != null) {
                                            String token = session.getAccessToken();
                                            if (token != null) {
                                                CuratedContentModel model = presenter.getModel();
                                                int productId = id;
                                                // Inverts the current flag: a favourited product
                                                // (true) sends false, and an unfavourited one sends
                                                // true.
                                                boolean newFavourite = !favourite;
                                                FeedContract contract = model.presenterRef.get();
                                                if (contract != null) {
                                                    // LikeCallback receives the contract, the id and the
                                                    // requested value, and setFavourite sends the same
                                                    // id and value with the user's token.
                                                    LikeCallback callback = new LikeCallback(contract, productId, newFavourite);
                                                    WebApiClient.getInstance().setFavourite(userId,
                                                        token,
                                                        productId,
                                                        newFavourite,
                                                        callback);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    int position = ((CuratedViewHolder) this.target)
                        .getAdapterPosition();
                    ItemListener listener = ((CuratedViewHolder) this.target).listener;
                    if (listener != null) {
                        contentAdapter = ((ContentAdapter) listener);
                        // Only the numeric id is shared; a product with a null id is skipped
                        // below.
                        Integer productId = contentAdapter.items.get(position).id;
                        WeakReference<ContentAdapter.Delegate> delegateRef = contentAdapter.delegateRef;
                        if (delegateRef != null) {
                            ContentAdapter.Delegate delegate = delegateRef.get();
                            if (delegate != null) {
                                CuratedContentPresenter presenter = ((CuratedContentFragment) delegate).presenter;
                                if (presenter != null && productId != null) {
                                    Object context = presenter.contextRef.get();
                                    // The presenter's context is used only if it is an
                                    // AppCompatActivity. Any other context, or a freed one, ends
                                    // the share with nothing shown.
                                    AppCompatActivity activity = (AppCompatActivity) (context instanceof AppCompatActivity ? context : null);
                                    if (activity != null) {
                                        // The product id is passed as a decimal string, so 42
                                        // becomes "42", and the first two arguments are null. The
                                        // builder receives the activity as a weak reference and
                                        // two actions bound to the presenter, one for the result
                                        // and one for the error.
                                        DynamicLinkBuilder.INSTANCE.buildLink(null, null, String.valueOf(productId.intValue()),
                                            new WeakReference<>(activity),
                                            new ShareLinkAction(presenter), new ErrorMessageAction(presenter));
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    // Reached only by an id outside 0 to 2; throw null raises a
                    // NullPointerException.
                    throw null;
            }
        }

        /**
         * Picks the branch in onClick; the holder's constructor passes only 0, 1 and 2.
         */
        public final int actionId;
        /**
         * The holder this listener serves, typed as Object and cast to CuratedViewHolder in each
         * branch.
         */
        public final Object target;

        public ItemClickListener(int actionId, Object target) {
            this.actionId = actionId;
            this.target = target;

        }

    }
}
