package com.pelnolia.melbournevictransit.View;

/**
 * Intermediary between Items and ItemTouchHelper
 */
public interface ItemTouchHelperAdapter
{
    /**
     * Called by the TouchHelper when an item has been dragged onto
     * @param fromPosition start pos
     * @param toPosition current pos
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Called by the TouchHelper when an item has been swiped.
     * @param position the position of the removed item
     */
    void onItemDismiss(int position);

}
