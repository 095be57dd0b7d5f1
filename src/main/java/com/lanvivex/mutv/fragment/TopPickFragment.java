/*
 * Shows a portrait list of video groups, one per category, with an optional ad row. Loading is
 * chained. connGetTopPick uses the holder given to newInstance if it has videos, or fetches the
 * list otherwise. connGetCategoryList then uses the stored categories if more than one is stored,
 * or fetches them. Both paths end in setupOnDemand, which groups the videos by category, places
 * the ad row from stored preferences and sets the list adapter.
 */
package com.lanvivex.mutv.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.adapter.VideoListAdapter;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.interfaces.ScrollingCallBack;
import com.lanvivex.mutv.layout.CustomListView;
import com.lanvivex.mutv.model.CategoryModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.model.VideoModelGroup;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopPickFragment extends BaseFragment {

    boolean isTablet;
    ActionCallback callback;
    /**
     * newInstance keeps this empty default when it is passed null.
     */
    VideoHolderModel videoHolder = new VideoHolderModel();
    VideoListAdapter videoListAdapter;
    AQuery aq;


    public static TopPickFragment newInstance(ActionCallback callback, VideoHolderModel videoHolder) {
        TopPickFragment frag = new TopPickFragment();
        frag.callback = callback;
        if(videoHolder != null){
            frag.videoHolder = videoHolder;
        }
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isTablet = getResources().getBoolean(R.bool.isTabletLand);

        View view = inflater.inflate(R.layout.fragment_top_pick,null);
        aq = new AQuery(view);

        try{
            // Any exception from requesting portrait is swallowed, so loading still goes ahead.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }catch (Exception e){
        }

        connGetTopPick();

        return view;
    }

    private void connGetTopPick(){
        // A holder with at least one video skips the video-list fetch.
        if(videoHolder != null && videoHolder.getVideoList().size() > 0){
            connGetCategoryList();
        }else {
            ConnectionHolder.connGetVideoList(getActivity(), new ConnectionCallBack() {
                @Override
                public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object object) {
                    // The returned object becomes the holder whatever the result.
                    videoHolder = (VideoHolderModel)object;
                    connGetCategoryList();
                }
            });
        }
    }


    private void connGetCategoryList(){
        Map<Integer, CategoryModel> categoryModelMap = CategoryModel.getList(getActivity());
        // More than one stored category counts as already loaded; an empty map or a single entry
        // leads to a fetch, whose result is not inspected.
        if(categoryModelMap != null && categoryModelMap.size() > 1) {
            LogHelper.debug("aleady have category, no need redownload = " + categoryModelMap.size());
            reloadCategoryList();
        }else {
            ConnectionHolder.connGetVideoCategory(getActivity(), new ConnectionCallBack() {
                @Override
                public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object object) {
                    reloadCategoryList();
                }
            });
        }
    }

    private void reloadTopPickList(){

    }

    private void reloadCategoryList(){
        setupOnDemand();
    }


    private void setupOnDemand() {
        if (!isFragmentSafe()) {
            return;
        }

        List<VideoModelGroup> videoGroupList = new ArrayList<>();
        UserModel.getUserProfile(getActivity()).getMemberType();

        List<VideoModel> videoList = videoHolder.getVideolistSorted();

        Map<Integer,CategoryModel> categoryModelMap = CategoryModel.getList(getActivity());

        // -1 means no ad row. When SHOW_CATRGORY_ADS is on, the stored position (default 0) is the
        // number of counted categories after which the ad row goes.
        int adsPosition = -1;
        if(SharedPrefHelper.with(getActivity()).getBoolean("SHOW_CATRGORY_ADS", false)){
            adsPosition = SharedPrefHelper.with(getActivity()).getInt("SHOW_CATRGORY_ADS_POSITION", 0);
        }


        //Key = category.id; value = category
        int categoryCount = 0;
        for(CategoryModel cat : categoryModelMap.values()){
            List<VideoModel> videoGroupSub = new ArrayList<>();
            for(VideoModel video : videoList){
                // A video joins every category whose id appears in its categoryList, so it can
                // show in several groups.
                if(video.categoryList.contains(cat.getCategoryId())){
                    videoGroupSub.add(video);
                }
            }

            // Position 0 puts the ad row before the first group.
            if(adsPosition == categoryCount && categoryCount == 0){
                videoGroupList.add(addAdsVideoModelGroup());
                // Placed once: -1 keeps an id-0 category, which leaves the counter as it is, from
                // matching again.
                adsPosition = -1;
            }

            // Category id 0 is not counted, so ad positions count only non-zero categories.
            if(cat.getCategoryId() != 0){
                categoryCount++;
            }

            // A category with no matching video adds no group, yet a non-zero one still advanced
            // the count above.
            if(videoGroupSub.size() > 0){
                VideoModelGroup group = new VideoModelGroup();
                group.videoCategoryID = String.valueOf(cat.getCategoryId());
                group.setShowFullWidth(false);
                group.setShowMoreVideo(false);
                group.setShowPagerDot(false);
                group.setTitle(cat.getCategoryName().toUpperCase());
                group.setVideoModelList(videoGroupSub);
                videoGroupList.add(group);
            }

            // The ad row goes after the group whose count reaches the position. With position 2
            // and categories 5, 7 and 9, it lands after the category-7 group (count 2). The second
            // test puts a position at or beyond the map size after the category that brings the
            // count to the map size.
            if(adsPosition == categoryCount || (categoryCount >= categoryModelMap.size() && adsPosition >= categoryModelMap.size())){
                videoGroupList.add(addAdsVideoModelGroup());
                adsPosition = -1;
            }
        }

        videoListAdapter = new VideoListAdapter(getActivity(), videoGroupList, null);

        videoListAdapter.scrollingCallBack = new ScrollingCallBack() {
            @Override
            public void isScrolling(boolean isScrolling) {
                if(aq.id(R.id.top_pick_list).getListView() == null)
                    return;
                ((CustomListView)aq.id(R.id.top_pick_list).getListView()).enableScroll(!isScrolling);
            }
        };
        aq.id(R.id.top_pick_list).getListView().setAdapter(videoListAdapter);

    }

    /**
     * The ad group is full-width and untitled, with one empty VideoModel, so the adapter has a
     * single item to draw.
     */
    private VideoModelGroup addAdsVideoModelGroup(){
        VideoModelGroup groupAds = new VideoModelGroup();
        groupAds.setShowFullWidth(true);
        groupAds.setShowMoreVideo(false);
        groupAds.setShowPagerDot(false);
        groupAds.setTitle("");
        groupAds.setIsAds(true);
        groupAds.setIsLive(false);
        List<VideoModel> videoModelList = new ArrayList<>();
        videoModelList.add(new VideoModel());
        groupAds.setVideoModelList(videoModelList);

        return groupAds;
    }
}
