/*
 * Full-screen form of the edit-profile screen, built in onCreateView, running the same confirm
 * chain as EditProfileDialogFragment: an email update through ConnectionHolder first, then a
 * password update if either password field has text, then a pending photo handed to the host. A
 * confirm with nothing changed and the back button both send SETTING to the host. Logout first
 * stops audio that is playing, the preference centre opens only after a settings check, and a
 * manage-subscription link appears for subscriptions bought on Android. openPreferenceCentre is
 * static and is shared by both forms.
 */
package com.lanvivex.mutv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConnectionHolder.RESULT;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.Singleton;
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EditProfileFragment extends BaseFragment {

    /**
     * Bound to the view inflated in onCreateView; all view reads and writes in this class go
     * through it.
     */
    AQuery aq;

    /**
     * Callback interface
     */
    ActionCallback callback;

    boolean updateEmail = false;
    boolean updatePassword = false;
    /**
     * With a non-null bitmapUri, this chooses the avatar source and whether success steps pass a
     * photo to the host.
     */
    boolean updateImage = false;
    Uri bitmapUri = null;

    /**
     * callback and updateImage are set as plain fields; callback has no other source in this
     * class.
     */
    public static EditProfileFragment newInstance(ActionCallback callback, boolean updateImage) {
        EditProfileFragment newFragment = new EditProfileFragment();
        newFragment.callback = callback;
        newFragment.updateImage = updateImage;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, null);
        aq = new AQuery(v);

        ViewGroup.LayoutParams layoutParams = aq.id(R.id.edit_profile_container).getView().getLayoutParams();
        // The container height is derived from the screen width, unlike the dialog form, which
        // uses a fixed popup dimension.
        layoutParams.height = ConstantHelper.getAspectRatioHeight(ConstantHelper.screenWidth(getActivity()), 1080.0f, 715.0f);

        setupView();

        setupProfileImage();

        return v;
    }

    private void setupView() {
        if (!isFragmentSafe())	return;

        final UserModel user = UserModel.getUserProfile(getActivity());

        aq.id(R.id.edittext_email).text(user.getEmail());

        // CONFIRM BUTTON
        aq.id(R.id.edit_confirm).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SHOW_PROGRESS);

                // When the fragment is not safe, nothing past SHOW_PROGRESS runs.
                if (isFragmentSafe()) {
                    String currentPassword = aq.id(R.id.edit_current_password).getText().toString();
                    String newPassword = aq.id(R.id.edit_new_password).getText().toString();
                    // A password update is wanted when either field has text: "" and "" give
                    // false, while "" and "abc" give true; the flag is kept for connUpdateEmail's
                    // callback.
                    updatePassword = currentPassword.isEmpty() && newPassword.isEmpty() ? false : true;

                    String savedEmail = UserModel.getUserProfile(getActivity()).getEmail();
                    String typedEmail = aq.id(R.id.edittext_email).getText().toString();

                    // The email comparison is exact and case-sensitive, so a case-only edit still
                    // sends an email update.
                    if (!savedEmail.equals(typedEmail)) {
                        updateEmail = true;
                    } else {
                        updateEmail = false;
                    }

                    if (!updateEmail) {
                        if (updatePassword) {
                            connUpdatePassword();
                        } else {
                            // Nothing to change: progress is hidden, then SETTING tells the host
                            // to leave the form.
                            if (!updateImage || bitmapUri == null) {
                                callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
                                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SETTING);
                                return;
                            } else {
                                callback.savePhotoCallBack(bitmapUri);
                                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SUCCESS_UPDATE_PROFILE);
                            }
                        }
                    } else {
                        connUpdateEmail(typedEmail);
                    }
                }
            }
        });

        // LOGOUT BUTTON
        aq.id(R.id.btn_log_out).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Free Player
                if (Singleton.getInstance().isAudioPlaying()){
                    Singleton.getInstance().getkAudioVideoView().changeAudioStatus(false,getActivity());
                    Singleton.getInstance().getkAudioVideoView().killPlayer();
                }
                ConstantHelper.logoutUser(getActivity());
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.LOGOUT);
            }
        });

        aq.id(R.id.btn_preference_centre).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SHOW_PROGRESS);

                // The callback ignores the request result and reads the stored flag only after the
                // check returns; a detached fragment drops the response, and progress is not
                // hidden in that case.
                ConnectionHolder.connCheckSetting(getActivity(), new ConnectionCallBack() {
                    @Override
                    public void DidFinishLoad(RESULT result, String dataError, Object data) {
                        if (!isFragmentSafe())	return;
                        callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);

                        // The flag defaults to false, so when it was never stored the host is
                        // asked to show the marketing-preference popup instead of opening the
                        // link.
                        boolean showMarketingPreferenceConfirmation = SharedPrefHelper.with(getActivity()).getBoolean("MARKETING_PREFERENCE_SHOW", false);

                        if (showMarketingPreferenceConfirmation){
                            String currentEmail = aq.id(R.id.edittext_email).getText().toString();
                            EditProfileFragment.openPreferenceCentre(getActivity(),currentEmail);

                        }
                        else{

                            callback.actionCallBack(ConstantHolder.ACTION_TYPE.MARKETING_PREFERENCE_POPUP);

                        }
                    }
                });
            }
        });

        // BACK BUTTON
        aq.id(R.id.edit_back).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SETTING);
            }
        });

        // Subscription type "4", compared ignoring case, hides logout; a null or any other type
        // shows it.
        if (user.getSubType() != null && user.getSubType().equalsIgnoreCase("4")) {
            aq.id(R.id.btn_log_out).gone();
        } else {
            aq.id(R.id.btn_log_out).visible();
        }

        final String subscribeItem =   user.getSubscribedItem();
        final String subscribedOS =   user.getSubscribedOS();

        // The link is shown only for a non-empty subscribed item whose subscription OS is
        // "android", ignoring case.
        if (subscribeItem!=null && subscribeItem.length()>0 && subscribedOS.equalsIgnoreCase("android"))
        {
            aq.id(R.id.btn_manage_subscription).visible();
            aq.id(R.id.btn_manage_subscription).getView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The subscribed item goes in as the sku, and the package name is fixed in the
                    // query.
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku="+subscribeItem+"&package=com.lanvivex.mutv"));
                    startActivity(intent);
                }
            });
        }
        else{
            aq.id(R.id.btn_manage_subscription).gone();
        }
    }

    /**
     * Builds the link from ConstantHelper.getMarketingPreferenceLink with the given email and
     * opens it through an ACTION_VIEW intent; activity must be non-null because it both builds and
     * starts the intent.
     */
    public static  void openPreferenceCentre(Activity activity, String emailId){

        String marketLink = ConstantHelper.getMarketingPreferenceLink(activity,emailId);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink  ));
        activity.startActivity(browserIntent);

    }

    private void connUpdateEmail(String email) {

        // Unlike the dialog form, there is no attachment check before the request is sent.
        ConnectionHolder.connUpdateEmail(getActivity(), email, new ConnectionCallBack() {

            public void DidFinishLoad(RESULT result, String dataError, Object data) {

                if (result == RESULT.FAILED) {
                    callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
                    callback.showErrorMessage(dataError);
                } else {
                    // Uses the updatePassword flag computed at tap time, while connUpdatePassword
                    // reads the field values again when it runs.
                    if (updatePassword) {
                        connUpdatePassword();
                    } else {
                        // The photo is handed over only after the email step succeeds and no
                        // password step follows.
                        if (updateImage && bitmapUri != null) callback.savePhotoCallBack(bitmapUri);
                        callback.actionCallBack(ConstantHolder.ACTION_TYPE.SUCCESS_UPDATE_PROFILE);
                    }
                }
            }
        });
    }

    private void connUpdatePassword() {
        String currentPassword = aq.id(R.id.edit_current_password).getText().toString();
        String newPassword = aq.id(R.id.edit_new_password).getText().toString();

        ConnectionHolder.connUpdatePassword(getActivity(), currentPassword, newPassword ,new ConnectionCallBack() {

            public void DidFinishLoad(RESULT result, String dataError, Object data) {

                // Failure shows only the error; no photo is handed over.
                if (result == RESULT.FAILED) {
                    callback.showErrorMessage(dataError);
                } else {
                    if (updateImage && bitmapUri != null) callback.savePhotoCallBack(bitmapUri);
                    callback.actionCallBack(ConstantHolder.ACTION_TYPE.SUCCESS_UPDATE_PROFILE);
                }
                // Progress is hidden after either outcome, so on success the host receives
                // SUCCESS_UPDATE_PROFILE first and HIDE_PROGRESS second.
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
            }
        });
    }

    /**
     * Same source order as the dialog form: pending Uri, then a local file, then a remote address,
     * with the profile drawable as fallback; when detached it returns without any callback.
     */
    private void setupProfileImage() {
        if (!isFragmentSafe())	return;

        final UserModel user = UserModel.getUserProfile(getActivity());

        LogHelper.debug("[stpProfileImage]");

        if (updateImage && bitmapUri != null) {
            Picasso.get()
                    .load(bitmapUri)
                    .error(R.drawable.profile)
                    .transform(new CropCircleTransformation())
                    .fit()
                    .centerCrop()
                    .into(aq.id(R.id.img_user_profile).getImageView());
        } else {
            File photoFile = null;
            try {
                // A null stored path makes the File constructor throw NullPointerException; it is
                // caught here and leaves photoFile null, which leads to the remote branch.
                photoFile = new File(user.getProfileImageURL());
                LogHelper.debug("[stpProfile] Success");
            } catch (Exception e) {
                LogHelper.debug("[stpProfile] Feild");
                e.printStackTrace();
            }

            if (photoFile != null && photoFile.exists()) {
                LogHelper.debug("[stpProfile] Nil");

                Picasso.get()
                        .load(photoFile)
                        .error(R.drawable.profile)
                        .transform(new CropCircleTransformation())
                        .fit()
                        .centerCrop()
                        .into(aq.id(R.id.img_user_profile).getImageView());
            } else {
                LogHelper.debug("[stpProfile] File not file");

                // The default image is shown first, so it stays in place while a remote load runs
                // or when no address is stored.
                aq.id(R.id.img_user_profile).image(R.drawable.profile);

                if (user.getProfileImageURL() != null && user.getProfileImageURL().length() > 0) {

                    Picasso.get()
                            .load(user.getProfileImageURL())
                            .error(R.drawable.profile)
                            .transform(new CropCircleTransformation())
                            .fit()
                            .centerCrop()
                            .into(aq.id(R.id.img_user_profile).getImageView());
                }
            }
        }
    }

    /**
     * A null Uri changes nothing; a non-null one is stored for the next confirm and the avatar is
     * reloaded from it at once.
     */
    public void setImageCache(Uri photoUri) {
        if (photoUri != null) {
            LogHelper.debug("[setImageCache]");
            updateImage = true;
            bitmapUri = photoUri;

            setupProfileImage();

        } else {
            LogHelper.debug("[setImageCache] nil");
        }
    }
}
