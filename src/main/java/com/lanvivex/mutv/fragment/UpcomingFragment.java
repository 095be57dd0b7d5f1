/*
 * Builds the upcoming page in one ListView. The chosen programme's details are inflated as a
 * header that cannot be selected, and the channel's upcoming programmes fill the adapter below it.
 * onCreateView fills the header through an AQuery, wires the reminder and back buttons, installs
 * an empty adapter, then starts the request whose reply replaces that adapter. Reminder state is
 * read from SQLHelper both for the header button and for each new adapter. The VideoCallBack host
 * makes the actual reminder change.
 */
package com.lanvivex.mutv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.adapter.UpcomingAdapter;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.interfaces.VideoCallBack;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.SQLHelper;

/**
 * Phone upcoming page: the chosen programme (the fragment_upcoming view of the tablet dialog, as
 * the list header) over the channel's upcoming list (7002) in itemList. MainActivity.setReminder
 * finds that list's UpcomingAdapter through the header wrapper.
 */
public class UpcomingFragment extends BaseFragment {

    /**
     * This AQuery is rooted on the header view, so its id lookups find only header views.
     */
    AQuery aq;
    VideoModel video;
    VideoCallBack callback;
    String urlLogo;
    ListView itemList;

    public static UpcomingFragment newInstance(VideoCallBack allListCallBack, VideoModel video, String urlLogo) {
        UpcomingFragment frag = new UpcomingFragment();
        frag.callback = allListCallBack;
        frag.video = video;
        frag.urlLogo = urlLogo;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_list, container, false);
        itemList = view.findViewById(R.id.itemList);

        // itemList is passed as the parent so ListView layout params apply, but the header is not
        // attached here; addHeaderView adds it.
        View header = inflater.inflate(R.layout.fragment_upcoming, itemList, false);
        aq = new AQuery(header);
        // A null data object and false make the header unselectable, so taps on it are not treated
        // as list item clicks.
        itemList.addHeaderView(header, null, false);
        CustomAnalytics.trackContent(getContext(), video, false);

        // The "" prefix turns each value into a String, so a null value shows as the text "null".
        aq.id(R.id.txt_video_title).text("" + video.getVideoMainTitle());
        aq.id(R.id.txt_video_info).text("" + video.getVideoMainInfo());
        aq.id(R.id.txt_upcoming_video_date).text("" + ConstantHelper.getUpcomingTimeRange(video.getVideoDate(), video.getVid_gmt()));
        ConstantHelper.loadImage(getActivity(), urlLogo, aq.id(R.id.upcoming_logo).getImageView(), false);

        int screenWidth = ConstantHelper.screenWidth(getActivity());
        int margin = getResources().getDimensionPixelOffset(R.dimen.upcoming_header_margin);
        // The thumbnail's width basis is the screen width minus the header margin on both sides.
        // For example, a 1080 px screen with a 24 px margin gives 1032 px, and ConstantHelper
        // derives the height from that.
        aq.id(R.id.upcoming_video_thumb).getView().getLayoutParams().height = ConstantHelper.getAspectRatioHeight(screenWidth - margin - margin);
        ConstantHelper.loadLandscapeRoundedImage(getActivity(), video.getFullImage(), aq.id(R.id.upcoming_video_thumb).getImageView());

        aq.id(R.id.btn_reminder).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.setReminder(video);
                // The button is refreshed right after the host call, and SQLHelper is read again,
                // so the button shows what the host stored.
                setupReminderColor();
            }
        });
        // Sets the button's starting state before any tap.
        setupReminderColor();

        aq.id(R.id.upcoming_back_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).close(v);
            }
        });

        // Set at once, empty, so a reminder tap before the list arrives still finds the adapter.
        setupList(new VideoHolderModel());
        connGetUpcoming();
        return view;
    }

    /**
     * Upcoming items carry their channel as the first category.
     */
    private void connGetUpcoming() {
        // With no categories, the request goes out with channel 0.
        int channelId = video.categoryList.size() > 0 ? video.categoryList.get(0) : 0;
        ConnectionHolder.connGetUpcoming(getActivity(), channelId, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object object) {
                // The reply can arrive after the fragment has left its activity. setupList needs
                // getActivity(), so it runs only while isFragmentSafe holds.
                if (!isFragmentSafe()) return;
                setupList((VideoHolderModel) object);
            }
        });
    }

    private void setupList(VideoHolderModel holder) {
        // A new adapter is built on each call, so the reminder list is read fresh for both the
        // empty adapter and the loaded one.
        UpcomingAdapter adapter = new UpcomingAdapter(getActivity(), false, holder, itemList, callback);
        adapter.setReminders(SQLHelper.getInstance(getActivity(), true).getReminderList());
        itemList.setAdapter(adapter);
    }

    private void setupReminderColor() {
        // Looked up by video id on every call, so the button follows the database rather than a
        // cached flag.
        if (SQLHelper.getInstance(getActivity(), false).CheckIsReminderIdExist(video.getId())) {
            aq.id(R.id.btn_reminder).text(R.string.upcoming_remind_set);
            aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_red_pill_btn);
        } else {
            aq.id(R.id.btn_reminder).text(R.string.remind_me);
            aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_gray_pill_btn);
        }
    }
}
