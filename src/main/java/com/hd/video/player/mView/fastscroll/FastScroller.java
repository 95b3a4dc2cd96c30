package com.hd.video.player.mView.fastscroll;

/**
 * Fast scrolling support of {@link FastScrollRecyclerView}.
 */
public final class FastScroller {

    /**
     * Holds only the nested interface, so it is never instantiated.
     */
    private FastScroller() {
    }

    /**
     * Implemented by adapters: the label of the section an item belongs to.
     */
    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }
}
