/*
 * Shows the edit-profile form inside an AlertDialog and turns a confirm tap into a chain of steps:
 * an email change goes to ConnectionHolder first, a password change runs from that step's success
 * or on its own, and a pending photo goes to the host last through savePhotoCallBack. Progress,
 * errors, success and logout all reach the host through callback. setupView and setupProfileImage
 * run while the dialog is built, since both read views through aq. setImageCache stores a picked
 * photo Uri and redraws the avatar from it, and onResume fixes the window width and wires the
 * close controls.
 */
package com.lanvivex.mutv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Dialog form of the edit-profile screen, using the same fragment_edit_profile layout as
 * EditProfileFragment. Every outcome goes to callback, so callback must be set through newInstance
 * before the dialog is shown (a copy the system recreates takes it from its host).
 */
public class EditProfileDialogFragment extends CustomDialogFragment {

    /**
     * View helper bound to the inflated layout in onCreateDialog; every view lookup here goes
     * through it, so it is null before the dialog is built.
     */
    AQuery aq;

    /**
     * Callback interface
     */
    ActionCallback callback;

    /**
     * Recomputed on each confirm tap by comparing the saved email with the typed one.
     */
    boolean updateEmail = false;
    boolean updatePassword = false;
    /**
     * Together with a non-null bitmapUri, decides whether the avatar loads from bitmapUri and
     * whether confirm hands a photo to the host.
     */
    boolean updateImage = false;
    /**
     * Written only by setImageCache, which also sets updateImage to true.
     */
    Uri bitmapUri = null;

    /**
     * callback and updateImage are plain fields, not arguments. If Android recreates the fragment,
     * updateImage comes back false and onAttach takes the callback from the host.
     */
    public static  EditProfileDialogFragment newInstance(ActionCallback callback, boolean updateImage) {
        EditProfileDialogFragment newFragment = new EditProfileDialogFragment();
        newFragment.callback = callback;
        newFragment.updateImage = updateImage;
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A copy the system recreates has no callback; every caller hands newInstance its host.
        if (callback == null) callback = (ActionCallback) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_edit_profile, null);
        aq = new AQuery(view);

        // The container height comes from the popup_width dimension through
        // ConstantHelper.getAspectRatioHeight, so it follows the popup size rather than the
        // screen.
        ViewGroup.LayoutParams layoutParams = aq.id(R.id.edit_profile_container).getView().getLayoutParams();
        layoutParams.height = ConstantHelper.getAspectRatioHeight(getResources().getDimensionPixelSize(R.dimen.popup_width), 1536.0f, 670.0f);

        aq.id(R.id.edit_profile_container).background(R.drawable.profile_bg_tablet);

        // setupView goes before setupProfileImage; both return early when the fragment is not
        // attached, and only setupProfileImage then sends HIDE_PROGRESS.
        setupView();

        setupProfileImage();

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {

        super.onResume();

        final int iWidth = getResources().getDimensionPixelSize(R.dimen.popup_width);

        // The window is given the popup width and a height that wraps its content each time the
        // dialog resumes.
        getDialog().getWindow().setLayout(iWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        getDialog().setOnKeyListener(new  DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes BACK so that dismiss is the only thing the key does; any
                // other key returns false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EditProfileDialogFragment.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        /***** CROSS BUTTON CLOSES THE DIALOG ****/
        aq.id(R.id.edit_back).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditProfileDialogFragment.this.dismiss();
            }
        });

    }

    private void setupView() {
        if (!isFragmentSafe())	return;

        // The profile is read once here to fill the email field and choose logout visibility;
        // confirm reads it again at tap time, so it compares against the email saved at that
        // moment.
        final UserModel user = UserModel.getUserProfile(getActivity());

        aq.id(R.id.edittext_email).text(user.getEmail());

        // CONFIRM BUTTON
        aq.id(R.id.edit_confirm).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Progress is requested before the checks; each outcome of the comparison below
                // ends with HIDE_PROGRESS, SUCCESS_UPDATE_PROFILE, or a network call whose
                // callback sends one of them.
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SHOW_PROGRESS);

                if (getActivity() == null) return;

                String savedEmail = UserModel.getUserProfile(getActivity()).getEmail();
                String typedEmail = aq.id(R.id.edittext_email).getText().toString();

                if (!savedEmail.equals(typedEmail)) {
                    updateEmail = true;
                } else {
                    updateEmail = false;
                }

                if (!updateEmail) {
                    if (checkPasswordRequireUpdate()) {
                        connUpdatePassword();
                    } else {

                        // With no email change, no password change and no pending photo, only
                        // progress is hidden and the dialog stays open.
                        if (!updateImage || bitmapUri == null) {
                            callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
                            return;
                        } else {
                            // Photo-only change: no network call is made here; the Uri goes to the
                            // host and success is reported at once.
                            callback.savePhotoCallBack(bitmapUri);
                            callback.actionCallBack(ConstantHolder.ACTION_TYPE.SUCCESS_UPDATE_PROFILE);
                        }

                    }
                } else {
                    // Email path: the password check and the photo hand-off happen later, inside
                    // connUpdateEmail's callback.
                    connUpdateEmail(typedEmail);
                }
            }
        });

        // LOGOUT BUTTON
        aq.id(R.id.btn_log_out).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Local logout finishes before the host is told with LOGOUT.
                ConstantHelper.logoutUser(getActivity());
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.LOGOUT);
            }
        });

        aq.id(R.id.btn_preference_centre).getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The typed email is used, so an edit not yet confirmed still goes into the
                // preference-centre link.
                String currentEmail = aq.id(R.id.edittext_email).getText().toString();
                EditProfileFragment.openPreferenceCentre(getActivity(),currentEmail);

            }
        });

        // A subscription type of "4", compared ignoring case, hides logout; a null or any other
        // type shows it.
        if (user.getSubType() != null && user.getSubType().equalsIgnoreCase("4")) {
            aq.id(R.id.btn_log_out).gone();
        } else {
            aq.id(R.id.btn_log_out).visible();
        }
    }


    /**
     * Both values come from getText().toString(), and the result is true only when the two fields
     * differ: both empty gives false, "old1" and "new2" give true, and "abc" with an empty new
     * field also gives true.
     */
    private boolean checkPasswordRequireUpdate() {
        String currentPassword = aq.id(R.id.edit_current_password).getText().toString();
        String newPassword = aq.id(R.id.edit_new_password).getText().toString();
        if (currentPassword != null && newPassword == null) {
            return false;
        } else if (newPassword != null && currentPassword == null) {
            return false;
        } else {
            if (currentPassword.equals(newPassword)) {
                return false;
            } else {
                return true;
            }
        }
    }

    private void connUpdateEmail(String email) {

        // When detached, progress is hidden and no request is sent.
        if (!isFragmentSafe()) {
            callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
            return;
        }

        ConnectionHolder.connUpdateEmail(getActivity(), email, new ConnectionCallBack() {

            public void DidFinishLoad(RESULT result, String dataError, Object data) {

                // On failure the chain stops: no password update and no photo hand-off follow,
                // only the hidden progress and the error text.
                if (result == RESULT.FAILED) {
                    callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
                    callback.showErrorMessage(dataError);
                } else {
                    // The password fields are read again at response time, so edits made while the
                    // email request was pending are what decide this.
                    if (checkPasswordRequireUpdate()) {
                        connUpdatePassword();
                    } else {
                        // The photo is handed over only after the server steps have succeeded, and
                        // success is reported even when there is no photo.
                        if (updateImage && bitmapUri != null) callback.savePhotoCallBack(bitmapUri);
                        callback.actionCallBack(ConstantHolder.ACTION_TYPE.SUCCESS_UPDATE_PROFILE);
                    }
                }
            }
        });
    }

    /**
     * Reads both password fields at call time and sends them in current-then-new order; it ends
     * the chain, so success here also hands over a pending photo.
     */
    private void connUpdatePassword() {

        if (!isFragmentSafe()) {
            callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
            return;
        }

        String currentPassword = aq.id(R.id.edit_current_password).getText().toString();
        String newPassword = aq.id(R.id.edit_new_password).getText().toString();

        ConnectionHolder.connUpdatePassword(getActivity(), currentPassword, newPassword ,new ConnectionCallBack() {

            public void DidFinishLoad(RESULT result, String dataError, Object data) {

                // A failed password change hides progress and shows the server error; a pending
                // photo is not saved.
                if (result == RESULT.FAILED) {
                    callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
                    callback.showErrorMessage(dataError);
                } else {
                    if (updateImage && bitmapUri != null) callback.savePhotoCallBack(bitmapUri);
                    callback.actionCallBack(ConstantHolder.ACTION_TYPE.SUCCESS_UPDATE_PROFILE);
                }
            }
        });
    }

    /**
     * Picks the avatar source in order: a pending photo Uri, then a local file at the stored image
     * path, then that same string loaded as a remote address; every Picasso load uses the profile
     * drawable on error and crops to a centred circle that fits the view.
     */
    private void setupProfileImage() {
        if (!isFragmentSafe()) {
            callback.actionCallBack(ConstantHolder.ACTION_TYPE.HIDE_PROGRESS);
            return;
        }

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
                // new File(null) throws NullPointerException, so a missing path is caught here and
                // leaves photoFile null, sending control to the remote branch.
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

                // The default drawable is set first, so it remains visible while a remote load
                // runs and when the stored address is empty.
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
     * A null Uri is only logged and changes nothing; otherwise the Uri is kept for the next
     * confirm and the avatar is redrawn from it straight away.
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
