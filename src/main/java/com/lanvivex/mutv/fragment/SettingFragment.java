/*
 * Builds the settings screen: a profile header sized to the screen, reminder and notification
 * switches backed by shared preferences, and rows that either open pages themselves or pass an
 * action type to the host's ActionCallback. onCreateView sizes the header and calls setupView,
 * which reads the stored profile to choose between the signed-in header and the login prompt. The
 * notification switch is wired in two steps. checkNotificationStatus detaches its listener and
 * sets isConnecting while the server setting is fetched. setupNotificationSwitch then re-reads the
 * stored value and attaches the listener that sends changes back to the server. onResume shows or
 * hides the offer row each time the screen returns.
 */
package com.lanvivex.mutv.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.SubscribeActivity;
import com.lanvivex.mutv.activity.DeveloperActivity;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class SettingFragment extends BaseFragment {

    /**
     * isTablet is read from the isTabletLand boolean resource in onCreateView; isAllowDowngrade is
     * read again on every onResume.
     */
    boolean isTablet, isAllowDowngrade;
    AQuery aq;
    ActionCallback callback;
    /**
     * Taps left on the version text before the developer screen opens; it counts down from 10 and
     * goes back to 10 when that screen is opened.
     */
    int clickCounter = 10;

    /**
     * The callback is kept in a plain field, not in the arguments bundle. A copy the system
     * rebuilds through the no-argument constructor takes it from its host in onAttach.
     */
    public static SettingFragment newInstance(ActionCallback callback) {
        SettingFragment frag = new SettingFragment();
        frag.callback = callback;
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A copy the system recreates has no callback; every caller hands newInstance its host.
        if (callback == null) callback = (ActionCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The tablet flag picks the header proportions and background used below.
        isTablet = getActivity().getResources().getBoolean(R.bool.isTabletLand);

        View view = inflater.inflate(R.layout.fragment_settings, null);
        aq = new AQuery(view);

        if (isTablet) {
            // Header height is derived from the screen width with the tablet artwork's 1536 by 670
            // pair, so it tracks the device width rather than a fixed size; the phone branch uses
            // 1080 by 715.
            aq.id(R.id.profile_container).getView().getLayoutParams().height = ConstantHelper.getAspectRatioHeight(ConstantHelper.screenWidth(getActivity()), 1536.0F, 670.0F);
            aq.id(R.id.profile_container).background(R.drawable.profile_bg_tablet);
        } else {
            aq.id(R.id.profile_container).getView().getLayoutParams().height = ConstantHelper.getAspectRatioHeight(ConstantHelper.screenWidth(getActivity()), 1080.0F, 715.0F);
            aq.id(R.id.profile_container).background(R.drawable.profile_bg);
        }

        aq.id(R.id.container_unmissable_offer).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubscribeActivity.class);
                // The subscribe screen's result comes back to this fragment under request code 10.
                startActivityForResult(intent, 10);
            }
        });

        setupView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreateView, so the offer row follows any
        // change made while the screen was away, such as after the subscribe screen returns.
        isAllowDowngrade = ConstantHelper.allowDowngrade(getActivity());
        if (isAllowDowngrade) {
            aq.id(R.id.container_unmissable_offer).getView().setVisibility(View.VISIBLE);
        } else {
            aq.id(R.id.container_unmissable_offer).getView().setVisibility(View.GONE);
        }

    }

    /**
     * set-up all views
     */
    private void setupView() {
        // All setup is skipped when isFragmentSafe reports false.
        if (!isFragmentSafe()) {
            return;
        }

        aq.id(R.id.versionNameTextView).text(ConstantHolder.getVersionName(getContext()));

        Switch reminderSwitch = ((Switch) aq.id(R.id.user_reminder_switch).getView());
        Switch notificationSwitch = ((Switch) aq.id(R.id.user_notification_switch).getView());

        if (reminderSwitch != null) {
            // The reminder preference counts as off when it has never been stored.
            if (SharedPrefHelper.with(getActivity()).getBoolean("user_reminder", false)) {
                reminderSwitch.setChecked(true);
            } else {
                reminderSwitch.setChecked(false);
            }
        }

        // Stores the choice with save() and reports it to analytics with true as the second
        // argument; the notification switch passes false there.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isFragmentSafe()) {
                    return;
                }
                LogHelper.debug("reminder switch = " + isChecked);
                SharedPrefHelper.with(getActivity()).addBoolean("user_reminder", isChecked).save();
                CustomAnalytics.toggleNotification(getContext(), true, isChecked);
            }
        });

        if (notificationSwitch != null) {
            // Set before checkNotificationStatus runs and defaults to on, so the switch shows the
            // last stored choice while the server check is pending.
            notificationSwitch.setChecked(SharedPrefHelper.with(getActivity()).getBoolean("U_MUTV_P", true));
        }

        // Runs after the initial setChecked; it removes the listener so the later refresh from
        // storage does not send a server update.
        checkNotificationStatus();

        UserModel profile = UserModel.getUserProfile(getActivity());

        // Both checks must pass to show the profile header; otherwise the top bar and the
        // create-account row show instead.
        if (profile != null && UserModel.isLoggedInAndHasProfile(getActivity())) {

            // Member types 0 and 1 keep the create-account row and hide the login button; any
            // other type hides the create row.
            if (profile.getMemberType() != 1 && profile.getMemberType() != 0) {
                aq.id(R.id.frag_setting_create_container).gone();
            } else {
                aq.id(R.id.frag_setting_create_container).visible();
                aq.id(R.id.btn_login).gone();
            }

            aq.id(R.id.settingTopBar).gone();
            aq.id(R.id.profile_container).visible();

            setupProfileInfo();
            setupProfileImage();

        } else {
            aq.id(R.id.settingTopBar).visible();
            aq.id(R.id.profile_container).gone();
            aq.id(R.id.frag_setting_create_container).visible();
        }
        // The FAQ and terms rows open their pages in an outside viewer through ACTION_VIEW.
        setupFAQAndTOS();

        aq.id(R.id.feedback_container).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these rows only passes an action type up; the host decides what happens.
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SEND_FEEDBACK);
            }
        });

        aq.id(R.id.btn_login).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.LOGIN);
            }
        });

        aq.id(R.id.btn_create_acc).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SIGN_UP);
            }
        });

        aq.id(R.id.btn_edit_profile).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.EDIT_PROFILE);
            }
        });

        aq.id(R.id.versionNameTextView).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden entry to the developer screen; see navigateToDeveloperOption for the tap
                // count.
                navigateToDeveloperOption();
            }
        });
    }

    private void setupFAQAndTOS() {
        aq.id(R.id.faq_container).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ConstantHolder.faqLink()));
                startActivity(intent);
            }
        });

        aq.id(R.id.tos_container).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://videoapp.example/terms"));
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the new notification choice to the server and stores it under U_MUTV_P only on
     * SUCCESS, so after a failure the stored value keeps the old choice while the switch shows the
     * new one.
     */
    private void connUpdateNotification(final boolean isCheck) {
        if (!isFragmentSafe()) {
            return;
        }

        ConnectionHolder.connUpdateNotification(getActivity(), isCheck, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, final Object object) {
                LogHelper.debug("[connUpdateNotification] response = " + message);

                // The fragment may have detached while the request ran, so the check repeats
                // before the activity is used.
                if (!isFragmentSafe()) {
                    return;
                }

                if (result == ConnectionHolder.RESULT.SUCCESS) {
                    SharedPrefHelper.with(getActivity()).addBoolean("U_MUTV_P", isCheck).apply();
                    // After a successful update the analytics identifier is set again, with null
                    // as the second argument.
                    CustomAnalytics.setIdentifier(getContext(), null);
                }
            }
        });
    }

    /**
     * setup profile picture
     */
    private void setupProfileImage() {
        if (!isFragmentSafe()) {
            return;
        }

        UserModel model = UserModel.getUserProfile(getActivity());
        File imageFile = null;

        try {
            // new File throws on a null path; that is caught here and leaves imageFile null, so
            // the URL branch below handles it.
            imageFile = new File(model.getProfileImageURL());

            LogHelper.debug("[FileDir] " + imageFile.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A file that exists on the device wins. Otherwise the placeholder shows at once and, when
        // the value is non-empty, Picasso tries it as a remote address, keeping the placeholder
        // drawable on error.
        if (imageFile != null && imageFile.exists()) {
            Picasso.get()
                    .load(imageFile)
                    .error(R.drawable.profile)
                    .transform(new CropCircleTransformation())
                    .fit()
                    .centerCrop()
                    .into(aq.id(R.id.setting_user_picture).getImageView());
        } else {
            aq.id(R.id.setting_user_picture).image(R.drawable.profile);

            if (model.getProfileImageURL() != null && model.getProfileImageURL().length() > 0) {
                Picasso.get()
                        .load(model.getProfileImageURL())
                        .error(R.drawable.profile)
                        .transform(new CropCircleTransformation())
                        .fit()
                        .centerCrop()
                        .into(aq.id(R.id.setting_user_picture).getImageView());
            }
        }

        // Tapping the picture does the same as the edit-profile button.
        aq.id(R.id.setting_user_picture).clickable(true).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.EDIT_PROFILE);
            }
        });
    }

    /**
     * setup username / email
     */
    private void setupProfileInfo() {
        // Fills name and email from the stored profile; setupView calls this only after it has
        // found one.
        UserModel model = UserModel.getUserProfile(getActivity());

        aq.id(R.id.settings_display_name).text(model.getName());
        aq.id(R.id.settings_user_name).text(model.getEmail());
    }

    /**
     * True while the server check for the notification setting runs; the switch listener uses it
     * to undo toggles made during that time.
     */
    boolean isConnecting = false;

    /**
     * Refreshes the notification setting from the server before the switch is set up.
     */
    private void checkNotificationStatus() {
        if (!isFragmentSafe()) {
            return;
        }

        isConnecting = true;
        Switch notificationSwitch = ((Switch) aq.id(R.id.user_notification_switch).getView());

        if (notificationSwitch != null) {
            // With no listener attached, the setChecked calls that refresh the switch cannot send
            // an update.
            notificationSwitch.setOnCheckedChangeListener(null);
        }

        // The result is not inspected: the flag is cleared and the switch rebuilt from the stored
        // value on every outcome.
        ConnectionHolder.connCheckSetting(getActivity(), new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object object) {
                isConnecting = false;
                setupNotificationSwitch();
            }
        });
    }

    private void setupNotificationSwitch() {
        if (!isFragmentSafe()) {
            return;
        }

        Switch notificationSwitch = ((Switch) aq.id(R.id.user_notification_switch).getView());
        // Defaults to on when nothing is stored, as when the screen opened.
        notificationSwitch.setChecked(SharedPrefHelper.with(getActivity()).getBoolean("U_MUTV_P", true));

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogHelper.debug("notification switch = " + isChecked);

                // A toggle made during the check is undone by running setup again. The nested
                // setChecked fires this listener at most once more, because that second call finds
                // the value already set and changes nothing.
                if (isConnecting) {
                    setupNotificationSwitch();
                    return;
                }

                CustomAnalytics.toggleNotification(getContext(), false, isChecked);
                // Only the server request follows here; storage changes when it succeeds.
                connUpdateNotification(isChecked);
            }
        });
    }

    private void navigateToDeveloperOption() {
        // From 10, taps one to nine count down to 1, and the tenth tap opens the developer screen
        // and resets the count.
        if (clickCounter > 1) {
            clickCounter--;
        } else {
            clickCounter = 10; // Reset clickCounter
            Intent intent = new Intent(getActivity(), DeveloperActivity.class);
            startActivity(intent);
        }
    }

}
