/*
 * Stand-in for cardslib's Card, which no package registry here serves: only the members the app
 * calls, written from its callers. A card names the layout of its content, fills that content in
 * setupInnerViewElements and hands taps to its click listener.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    private final int mInnerLayout;
    private OnCardClickListener mOnClickListener;

    public Card(Context context, int innerLayout) {
        this.mInnerLayout = innerLayout;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * This stand-in has only the content area, so a listener for any area takes taps on the card.
     */
    public void addPartialOnClickListener(int area, OnCardClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

}
