/*
 * Callback contract through which other code hands results back to an implementer: generic action
 * types, progress visibility, errors, video sharing and selection, saved photos, login results
 * with their AQuery, cast devices, fragment returns and load completion. It keeps no state and
 * requires no order of calls.
 */
package com.lanvivex.mutv.interfaces;

import android.net.Uri;

import com.androidquery.AQuery;
import com.kaltura.playersdk.casting.KCastDevice;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;

public interface ActionCallback {

    void actionCallBack(ConstantHolder.ACTION_TYPE actionType);
    void actionCallBackShowProgress(boolean show);
    /**
     * Overloaded: this form carries an extra error string beside the message.
     */
    void showErrorMessage(String error, String message);
    void shareVideo(VideoModel videoModel, boolean isVOD);
    void showErrorMessage(String message);
    void savePhotoCallBack(Uri uri);
    void loginCallBack(ConstantHolder.ACTION_TYPE action_type, AQuery aQuery);
    void actionVideoCallBack(VideoHolderModel videoHolderModel);
    void objectCallBack(ConstantHolder.ACTION_TYPE action_type, KCastDevice kCastDevice);
    void returnToFragment(int type);
    void finishLoaded(String type);
}
