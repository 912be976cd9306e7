/*
 * Shows search results, with dark styling for flagged entries and a rank for the rest. The adapter
 * keeps two lists. The one given to the superclass stays fixed, while the items field can be
 * replaced by filterResults and is what getCount, getItem and getView read. Ranks are counted
 * against the fixed list and stored on each item, so filtering doesn't renumber them. size is the
 * total shown after "of" in each rank.
 */
package com.selnenia.m3allem.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.SearchResultsActivity;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class SearchResultsAdapter extends ArrayAdapter<SearchResultsItem> {

    private HttpDownloadBuffer<Bitmap> mBuffer;

    private ArrayList<SearchResultsItem> items;
    private int size;
    private int flagedCount;
    private Context context;

    public SearchResultsAdapter(Context context, ArrayList<SearchResultsItem> items, int size, int flagedCount) {
        super(context, R.layout.row_search_results, items);
        mBuffer = ((AppContext) context.getApplicationContext()).getBufferProvider().getImageBuffer();
        this.items = items;
        this.size = size;
        this.flagedCount = flagedCount;
        this.context = context;
    }

    /**
     * context must be a SearchResultsActivity, or the cast throws ClassCastException. The activity
     * counts the flagged entries of the new list, and notifyDataSetChanged makes the list view
     * redraw from it.
     */
    public void filterResults(ArrayList<SearchResultsItem> items) {
        this.items = items;
        this.flagedCount = ((SearchResultsActivity) context).getFlagedCount(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchResultsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position in the current list, so an item's id changes when filterResults
        // swaps the list.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SearchResultsItem item = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_search_results, null);
            viewHolder = new ViewHolder();
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.search_results_textview_name);
            viewHolder.txtRanking = (TextView) convertView.findViewById(R.id.search_results_textview_rank);
            viewHolder.txtReviews = (TextView) convertView.findViewById(R.id.search_results_textview_review);
            viewHolder.imgProfile = (LazyImage) convertView.findViewById(R.id.search_results_img_profile);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.search_results_ratingbar);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtName.setText(item.getName());
        viewHolder.txtRanking.setText(item.getRanking());
        // For 7 reviews the text reads "(7 reviews)".
        viewHolder.txtReviews.setText("(" + String.valueOf(item.getNumberReviews()) + " reviews)");
        viewHolder.ratingBar.setRating(item.getRating());

        viewHolder.imgProfile.loadBitmap(mBuffer, item.getProfilePic());

        // Recycled rows keep their previous colours and visibility, so each branch sets the
        // background, name colour, rank visibility and review colour again. Dropping any of these
        // would let a flagged row's styling carry over into an unflagged one, or the reverse.
        if (item.isFlag()) {
            convertView.setBackgroundColor(Color.parseColor("#4E2F1C"));
            viewHolder.txtName.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.txtRanking.setVisibility(View.INVISIBLE);
            viewHolder.txtReviews.setTextColor(Color.parseColor("#FACC2E"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.txtName.setTextColor(Color.parseColor("#000000"));
            viewHolder.txtRanking.setVisibility(View.VISIBLE);
            // rank counts only unflagged results, so flagged ones are skipped
            if (item.getRanking() == null || item.getRanking().trim().isEmpty()) {
                // Stored on the item, so the rank is worked out once and kept after filtering. It
                // counts the unflagged items of the whole list (the one given to super) up to this
                // one, so an item first shown in a filtered list gets the same rank: the sixth
                // item with 2 flagged before it and size 20 gives "#4 of 20".
                int rank = 0;
                // super.getPosition finds the item in the fixed list by equals. The loop includes
                // the item itself, which is unflagged here, so the lowest rank is 1. If the item
                // isn't in that list, getPosition returns -1, the loop doesn't run and the rank
                // reads "#0 of" size.
                for (int i = 0; i <= super.getPosition(item); i++)
                    if (!super.getItem(i).isFlag())
                        rank++;
                item.setRanking("#" + rank + " of " + this.size);
            }
            viewHolder.txtRanking.setText(item.getRanking());
            viewHolder.txtReviews.setTextColor(Color.GRAY);
        }
        return convertView;
    }

    static class ViewHolder {
        protected TextView txtName;
        protected TextView txtRanking;
        protected RatingBar ratingBar;
        protected TextView txtReviews;
        protected LazyImage imgProfile;
        protected ImageView[] imgRating;
        protected boolean flag;
    }
}
