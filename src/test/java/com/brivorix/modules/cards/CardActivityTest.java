/*
 * Saves offer 101 for a new signed-in user directly on the backend, then opens the cards screen.
 * Its card stack must show that one offer's title and token amount. The test waits for the adapter
 * count first, because the saved offers arrive after the activity is set up.
 */
package com.brivorix.modules.cards;

import static com.brivorix.testing.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.cards.CardsFragment;

import com.brivorix.R;
import com.loopeer.cardstack.CardStackView;

import com.brivorix.testing.SignedInUser;
import com.brivorix.testing.TestBackend;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: the saved cards screen shows what the user has redeemed. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    private SignedInUser user;

    @Before
    public void signedIn() throws Exception {
        TestBackend.server();
        TestBackend.freshInstall();
        user = SignedInUser.fresh();
    }

    @Test
    public void aRedeemedOfferAppearsInTheStack() throws Exception {
        // Saving goes straight to the backend, so the cards screen has to load the offer rather
        // than receive it from the test.
        user.call("POST", "savedOffers", "{\"offerID\":\"101\",\"action\":\"save\"}");

        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        CardsFragment fragment = (CardsFragment) activity.getSupportFragmentManager().findFragmentByTag("CardsFragment");
        waitFor(() -> fragment.cardAdapter.getItemCount() == 1);

        CardStackView stack = activity.findViewById(R.id.card_list);
        // With exactly one child, child 0 can only be the card of the saved offer.
        assertEquals(1, stack.getChildCount());
        TextView title = stack.getChildAt(0).findViewById(R.id.title);
        assertEquals("20% off Crunchy Oat Cereal", title.getText().toString());
        TextView amount = stack.getChildAt(0).findViewById(R.id.ktc_token_amount);
        assertEquals("15 tokens", amount.getText().toString());
    }
}
