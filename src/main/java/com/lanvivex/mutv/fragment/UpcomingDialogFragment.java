/*
 * Shows one upcoming video as a dialog docked at the bottom: title, info, time range, logo,
 * thumbnail and a reminder button. onCreateDialog reads the video and logo from the arguments,
 * fills the views and locks portrait. The reminder button passes the video to the host's
 * VideoCallBack and then recolors itself from the reminder table behind SQLHelper. onStart sizes
 * the window, and onResume makes both the back key and the back icon dismiss.
 */
package com.lanvivex.mutv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.interfaces.VideoCallBack;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SQLHelper;

import java.util.List;

public class UpcomingDialogFragment extends CustomDialogFragment {

	AQuery aq;
	/**
	 * Replaced from the arguments newInstance sets, which may hold null. The null case is handled
	 * when filling views and coloring the button.
	 */
	VideoModel video = new VideoModel(VideoModel.IS_UPCOMING);
	boolean isTabletLand;
	VideoCallBack callback;
	List<VideoModel> videoList;
	String urlLogo;
	NestedScrollView scrollView;

	/**
	 * The video and logo are kept in the arguments, so a copy the system rebuilds shows the same
	 * video; it takes the callback from its host in onAttach.
	 */
	public static UpcomingDialogFragment newInstance(VideoCallBack allListCallBack, VideoModel video, String urlLogo) {
		UpcomingDialogFragment frag = new UpcomingDialogFragment();
		frag.callback = allListCallBack;
		Bundle args = new Bundle();
		args.putSerializable("video", video);
		args.putString("urlLogo", urlLogo);
		frag.setArguments(args);
		return frag;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Every caller hands newInstance its host, which a recreated copy takes again here.
		if (callback == null) callback = (VideoCallBack) context;
	}

	/**
	 * This is called when the Dialog is first created.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The dialog uses the app's Theme_Dialog style; its content view is set further down.
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		video = (VideoModel) getArguments().getSerializable("video");
		urlLogo = getArguments().getString("urlLogo");
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_upcoming, null);
		aq = new AQuery(view);
		isTabletLand = getResources().getBoolean(R.bool.isTabletLand);
		// The view is recorded as soon as the dialog is built, before the null check below, so a
		// null video is passed to analytics too.
		CustomAnalytics.trackContent(getContext(), video, false);

		// Locks the host activity to portrait while the dialog is built.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		scrollView = view.findViewById(R.id.upcoming_scrollView);

		if (video != null) {
			// Concatenating with an empty string turns each value into text for the view.
			aq.id(R.id.txt_video_title).text("" + video.getVideoMainTitle());
			aq.id(R.id.txt_video_info).text("" + video.getVideoMainInfo());
			aq.id(R.id.txt_upcoming_video_date).text("" + ConstantHelper.getUpcomingTimeRange(video.getVideoDate(), video.getVid_gmt()));
			ConstantHelper.loadImage(getActivity(), urlLogo,  aq.id(R.id.upcoming_logo).getImageView(), false);

			int screenWidth = ConstantHelper.screenWidth(getActivity());
			int margin = getActivity().getResources().getDimensionPixelOffset(R.dimen.upcoming_header_margin);
			// The thumbnail's height comes from half the width left after a margin on each side: a
			// 1080-pixel screen with a 40-pixel margin passes (1080 - 80) / 2 = 500.
			int height = ConstantHelper.getAspectRatioHeight((screenWidth - margin - margin)/2);
			aq.id(R.id.upcoming_video_thumb).getView().getLayoutParams().height = height;
			LogHelper.debug("banner image = "+ video.getFullImage());

			ConstantHelper.loadLandscapeRoundedImage(getActivity(), video.getFullImage(), aq.id(R.id.upcoming_video_thumb).getImageView());
		}

		aq.id(R.id.btn_reminder).getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addVideoReminder();
			}
		});

		setupReminderColor();

		dialog.setContentView(view);
		// Only on landscape tablets does tapping the toolbar also dismiss the dialog.
		if (isTabletLand) {
			aq.id(R.id.upcoming_toolbar).clickable(true).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
		dialog.show();
		return dialog;
	}

	private void addVideoReminder() {
		// The button is recolored right after the callback returns, from whatever the reminder
		// table then holds.
		callback.setReminder(video);
		setupReminderColor();
	}

	private void setupReminderColor() {
		SQLHelper sqlHelper = SQLHelper.getInstance(getActivity(), false);
		if(video != null) {
			// A stored reminder for this video id gives the red "set" label; no reminder, or a
			// null video, gives the gray "remind me" label.
			if (sqlHelper.CheckIsReminderIdExist(video.getId())) {
				aq.id(R.id.btn_reminder).text(R.string.upcoming_remind_set);
				aq.id(R.id.btn_reminder).getButton().setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
				aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_red_pill_btn);
			} else {
				aq.id(R.id.btn_reminder).text(R.string.remind_me);
				aq.id(R.id.btn_reminder).getButton().setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
				aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_gray_pill_btn);
			}
		}else{
				aq.id(R.id.btn_reminder).text(R.string.remind_me);
				aq.id(R.id.btn_reminder).getButton().setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
				aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_gray_pill_btn);
		}
	}

	 @Override
	 public void onStart() {
		 super.onStart();

		 if (getDialog() != null) {

			 // The window exists by onStart. It is docked at the bottom, fills the width, wraps
			 // its height and is transparent behind the rounded layout.
			 getDialog().getWindow().setGravity(Gravity.BOTTOM);
			 getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			 getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 }
	 }

	@Override
	public void onResume() {
		super.onResume();
		// Returning true consumes the back key after dismissing, so the activity does not also
		// handle it.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
					return true;
				}
				return false;
			}
		});
		//backbtn pressed
		aq.id(R.id.upcoming_back_icon).getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
