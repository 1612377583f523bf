/*
 * Stand-in for ca.laplanete's PagedDragDropGrid library (not served by any registry here).
 */
package ca.laplanete.mobile.pageddragdropgrid;

public interface OnPageChangedListener {
    void onPageChanged(PagedDragDropGrid sender, int newPageNumber);
}
