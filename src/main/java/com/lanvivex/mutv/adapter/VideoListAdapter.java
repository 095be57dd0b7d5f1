/*
 * Fills a vertical list where each row is a titled horizontal pager of one VideoModelGroup.
 * getView inflates a new row on every call, sizes the pager as an ad, full-width or default row,
 * and attaches a HorizontalVideoAdapter. It also builds page dots and restores the pager page last
 * saved for that row position in scrolledPage. Page changes recolour the row's dots and record the
 * page. The pager's scrolling state is forwarded to scrollingCallBack, so a host can react while a
 * row is being dragged. UpdateVideoModelGroupList clears horizontalViewList, swaps the list and
 * refreshes, but it keeps scrolledPage.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.interfaces.HorizontalVideoCallBack;
import com.lanvivex.mutv.interfaces.ScrollingCallBack;
import com.lanvivex.mutv.model.VideoModelGroup;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// the adapter uses to manipulate list of item
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private List<VideoModelGroup> videoModelGroupList;
    private HorizontalVideoCallBack horizontalVideoCallBack;

    /**
     * Overwritten by each setupDotUI call, so these hold only the dots of the last row built;
     * onPageSelected recolours through the layout's children instead.
     */
    private ImageView[] dots;
    private int dotsCount;

    /**
     * Both maps are keyed by row position, not by group, so saved state follows the index when the
     * list is replaced.
     */
    private Map<Integer, View> horizontalViewList = new HashMap<Integer, View>(); //used to store the view, using int position
    private Map<Integer, Integer> scrolledPage = new HashMap<Integer, Integer>(); //used to store the selected pager page, using int position
    /**
     * Public so a host can attach it after construction; it is read each time a pager reports
     * scrolling, so it can be set or changed later.
     */
    public ScrollingCallBack scrollingCallBack = null;


    public VideoListAdapter(Context context, List<VideoModelGroup> videoModelGroupList, HorizontalVideoCallBack horizontalVideoCallBack) {
        this.context = context;
        this.videoModelGroupList = videoModelGroupList;
        this.horizontalVideoCallBack = horizontalVideoCallBack;

        notifyDataSetChanged();
    }

    public void UpdateVideoModelGroupList(List<VideoModelGroup> videoModelGroupList) {
        //need to clean those memory
        DestroyHorizontalView();
        // scrolledPage is not cleared here, so a row at the same position in the new list reopens
        // on the page saved for the old one.
        this.videoModelGroupList = videoModelGroupList;
        notifyDataSetChanged();
    }

    private void DestroyHorizontalView(){
        horizontalViewList.clear();
    }

    @Override
    public int getCount() {
        return this.videoModelGroupList.size();
    }

    @Override
    public VideoModelGroup getItem(int i) {
        return videoModelGroupList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Adds one dot per pager page, with the first dot selected and 10 px side margins. It does not
     * clear the layout first, which relies on getView passing a freshly inflated, empty dot
     * layout.
     */
    public void setupDotUI(HorizontalVideoAdapter horizontalVideoAdapter, LinearLayout linearLayout){
        //setup dot
        dotsCount = horizontalVideoAdapter.getCount();
        dots = new ImageView[dotsCount];
        for (int j=0; j<dotsCount; j++){
            dots[j] = new ImageView(context);
            dots[j].setImageResource(j == 0 ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,0,10,0);
            linearLayout.addView(dots[j], params);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LogHelper.debug("loading list = " + position);

        float padding = context.getResources().getDimension(R.dimen.upcoming_padding);

        VideoModelGroup model = videoModelGroupList.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call and the recycled view is ignored, so each row gets a
        // new pager and adapter, and saved pages have to be restored from scrolledPage.
        View row = inflater.inflate(R.layout.horizontal_video_layout, null);

        LinearLayout
                linearLayoutTitle = row.findViewById(R.id.horizontalVideoLayoutTitleLayout),
                linearLayoutDot = row.findViewById(R.id.horizontalVideoLayoutDot),
                linearLayoutMoreVideos = row.findViewById(R.id.horizontalVideoLayoutMoreVideoButton);

        TextView textViewTitle = row.findViewById(R.id.horizontalVideoLayoutTitle);
        MyViewPager
                myViewPager = row.findViewById(R.id.horizontalVideoLayoutPager);

        View viewLine = row.findViewById(R.id.horizontalVideoLayoutBottomLine);

        // Ad rows hide the title and line and use the ad height dimension. Full-width rows use
        // 16:9, e.g. a 1080 px screen gives 1080*9/16 = 607 px with integer division. Other rows
        // use a fixed height dimension.
        if (model.isAds()) {
            linearLayoutTitle.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            myViewPager.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.on_demand_ads_height);
            myViewPager.getLayoutParams().width = ConstantHelper.screenWidth(context);
        } else {
            if (model.getShowFullWidth()) {
                myViewPager.getLayoutParams().width = ConstantHelper.screenWidth(context);
                myViewPager.getLayoutParams().height = myViewPager.getLayoutParams().width * 9 / 16;

            } else {
                myViewPager.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.on_demand_video_height);
                myViewPager.getLayoutParams().width = ConstantHelper.screenWidth(context);
            }
        }
        textViewTitle.setText(model.getTitle());

        if (model.getShowPagerDot()) {
            linearLayoutDot.setVisibility(View.VISIBLE);
        }else{
            linearLayoutDot.setVisibility(View.GONE);
        }

        HorizontalVideoAdapter horizontalVideoAdapter = new HorizontalVideoAdapter(context, model, horizontalVideoCallBack);
        myViewPager.setAdapter(horizontalVideoAdapter);
        horizontalVideoAdapter.notifyDataSetChanged();

        linearLayoutDot.setWillNotDraw(false);

        // Swiping is enabled only when the group has more than one video.
        if (model.getVideoModelList().size() > 1) {
            myViewPager.setPagingEnabled(true);
        }else{
            myViewPager.setPagingEnabled(false);
        }

        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Recolours this row's own dots so that only the selected page is highlighted.
                for (int j=0; j<linearLayoutDot.getChildCount(); j++){
                    ((ImageView) linearLayoutDot.getChildAt(j)).setImageResource(j == page ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot);

                }
                linearLayoutDot.requestLayout();
                linearLayoutDot.invalidate();

                LogHelper.debug("saved scroll page = " + position +" = "+ page);
                // Recorded so the next getView for this position can reopen the row on the same
                // page.
                scrolledPage.put(position,page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myViewPager.callback = new MyViewPager.Callback() {
            @Override
            public void isScrolling(boolean isScrolling) {
                LogHelper.debug("is scrolling " + isScrolling);
                if (scrollingCallBack != null){
                    scrollingCallBack.isScrolling(isScrolling);
                }
            }
        };

        // Built after the adapter is set, so getCount reflects this group's pages.
        if (model.getShowPagerDot()){
            setupDotUI(horizontalVideoAdapter, linearLayoutDot);
        }

        // Non-ad rows with no videos are hidden; ad rows keep the visibility from the layout.
        if (!model.isAds()) {
            if (model.getVideoModelList() == null || model.getVideoModelList().size() == 0) {
                row.setVisibility(View.GONE);
            } else {
                row.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the dots and the page listener are in place, so a page-change notification
        // from this jump can recolour the dots.
        if (scrolledPage.containsKey(position)){
            LogHelper.debug("jump page "+scrolledPage.get(position));
            myViewPager.setCurrentItem(scrolledPage.get(position));
            myViewPager.invalidate();
        }

        return row;
    }
}
