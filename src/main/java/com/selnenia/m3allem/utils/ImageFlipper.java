/*
 * Shows a list of ads as swipeable pages that turn on their own every four seconds and open each
 * ad's link when tapped. startGallery builds a fragment adapter from the fragment manager set
 * beforehand, attaches the optional indicator and starts a self-reposting Runnable on the shared
 * Handler. A touch listener pauses that loop while a finger is down and restarts the delay on
 * release. Each page is an AdFragment that gets its Ads through its argument bundle and loads the
 * photo lazily.
 */
package com.selnenia.m3allem.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.data.objects.Ads;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ImageFlipper extends CustomViewPager {

    /**
     * Milliseconds between automatic page turns, also used as the delay after a touch ends.
     */
    public static final int SCROLL_DELAY = 4000;

    private AdAdapter mAdapter;

    private Handler mHandler;

    private Runnable mScrollPage;

    private CirclePageIndicator mIndicator;

    private OnResultListener mListener;

    private FragmentManager mFragmentManager;

    public interface OnResultListener {
        void onSuccess();
    }

    public ImageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Advances one page and wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. It
        // reposts itself through the current mHandler, so the loop keeps running until removed. It
        // stops on its own once the pager has no adapter.
        mScrollPage = new Runnable() {
            @Override
            public void run() {
                if (ImageFlipper.this.getAdapter() != null) {
                    int i = ImageFlipper.this.getCurrentItem();
                    int imagesCount = ImageFlipper.this.getAdapter().getCount();

                    if (imagesCount != 0) {
                        ImageFlipper.this.setCurrentItem((i + 1) % imagesCount,
                                true);
                    } else {
                        ImageFlipper.this.setCurrentItem(0, true);
                    }
                    mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
                }
            }
        };

        mHandler = new Handler();
    }

    /**
     * setFragmentManager must be called first, since the adapter is built from that manager. The
     * indicator is shown only for two or more ads. Calling this again replaces the adapter and
     * installs a new touch listener.
     */
    public void startGallery(ArrayList<Ads> images) {
        mAdapter = new AdAdapter(mFragmentManager, images);
        this.setAdapter(mAdapter);
        if ((this.mIndicator != null) && (images.size() >= 2)) {
            this.mIndicator.setVisibility(View.VISIBLE);
            this.mIndicator.setViewPager(this);
        }

        // Removing any pending run first keeps repeated calls from stacking several scroll loops
        // on the handler.
        mHandler.removeCallbacks(mScrollPage);
        mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // A finger on the pager cancels the pending turn, so the page does not move
                    // under the user's swipe.
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(mScrollPage);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mScrollPage);
                        mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
                        break;
                }

                // Returning false leaves the event to the pager itself, so manual swiping still
                // works.
                return false;
            }
        });
        // The listener is told only after the adapter, indicator and scroll loop are in place.
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The scroll Runnable reads this field on each run, so a replacement handler receives the
     * later reposts. Runs already posted to the old handler stay there.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public Runnable getScrollPage() {
        return mScrollPage;
    }

    public CirclePageIndicator getIndicator() {
        return mIndicator;
    }

    public void setIndicator(CirclePageIndicator indicator) {
        this.mIndicator = indicator;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public OnResultListener getListener() {
        return mListener;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.mListener = listener;
    }

    class AdAdapter extends FragmentPagerAdapter {

        private ArrayList<Ads> ads;

        public AdAdapter(FragmentManager fm, ArrayList<Ads> images) {
            super(fm);
            this.ads = images;
        }

        @Override
        public Fragment getItem(int position) {
            return AdFragment.newInstance(ads.get(position));
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        /**
         * The manager keeps each page's fragment under this id, so each ad list gets ids of its
         * own: a later list is not shown with the pages of an earlier one.
         */
        @Override
        public long getItemId(int position) {
            return ((long) System.identityHashCode(ads) << 32) + position;
        }
    }

    public static class AdFragment extends Fragment {

        /**
         * Stores the ad in the fragment's arguments under "Ads" so that onCreateView can read it
         * back, including after the framework recreates the fragment.
         */
        public static AdFragment newInstance(Ads ad) {

            AdFragment frag = new AdFragment();

            Bundle b = new Bundle();
            b.putParcelable("Ads", ad);
            frag.setArguments(b);
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.view_pager_flipper,
                    null, false);
            final Ads ad = getArguments().getParcelable("Ads");

            LazyImage lazyImage = (LazyImage) layout
                    .findViewById(R.id.home_image);
            lazyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // load the ad photo through the lazy image loader
            lazyImage.loadBitmap(((AppContext) getActivity()
                    .getApplicationContext()).getBufferProvider()
                    .getImageBuffer(), ad.getPhoto());
            lazyImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Opens the ad link in whatever app handles it. Any failure, such as a
                        // null link or no app for it, is dropped and the tap does nothing.
                        String url = ad.getLink();
                        Intent implicit = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(implicit);
                    } catch (Exception e) {

                    }
                }
            });

            return layout;
        }
    }
}
