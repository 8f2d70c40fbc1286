/*
 * Stand-in for cardslib's CardViewNative, which no package registry here serves: only the members
 * the app calls, written from its callers. It shows a Card's content layout and passes taps on it
 * to the card's listener.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardViewNative extends FrameLayout {

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCard(final Card card) {
        removeAllViews();
        View inner = inflate(getContext(), card.getInnerLayout(), null);
        addView(inner);
        card.setupInnerViewElements(this, inner);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (card.getOnClickListener() != null)
                    card.getOnClickListener().onClick(card, view);
            }
        });
    }

}
