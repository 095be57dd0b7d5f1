/*
 * Shows a full-screen dialog built from an InfoModel, with its title, description and an optional
 * banner loaded by Glide. The first button opens the model's cta link. The second button closes
 * the dialog and then calls DialogListener.onDismiss. Touches outside the dialog do not cancel it.
 */
package com.lanvivex.mutv.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.DialogInfoModelBinding;
import com.lanvivex.mutv.model.InfoModel;

public class DialogUtils {


    public static void showInfoModel(Context context, InfoModel model, DialogListener listener) {
        // The full-screen no-title theme, with a transparent window background and match-parent
        // layout, lets the inflated layout draw its own backdrop across the whole screen.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);

        DialogInfoModelBinding dialogInfoModelBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_info_model, null, false);

        dialogInfoModelBinding.textTitle.setText(model.getTitle());
        dialogInfoModelBinding.textDescription.setText(model.getDesc());

        // The banner is loaded only for a non-empty URL; otherwise the view is set to GONE so it
        // takes no space.
        if (model.getBanner() != null && !model.getBanner().isEmpty()) {
            Glide.with(dialogInfoModelBinding.imageBanner)
                    .load(model.getBanner())
                    .into(dialogInfoModelBinding.imageBanner);
            dialogInfoModelBinding.imageBanner.setVisibility(View.VISIBLE);
        } else {
            dialogInfoModelBinding.imageBanner.setVisibility(View.GONE);
        }

        // When getDismiss() returns 0, the second button is hidden and only the back key can close
        // the dialog. Closing by back key does not call listener.onDismiss.
        if(model.getDismiss() == 0) {
            dialogInfoModelBinding.textButtonSecond.setVisibility(View.GONE);
        }

        dialogInfoModelBinding.textButtonFirst.setOnClickListener(view -> {
            // The dialog stays open after the link is launched. It is closed only through the
            // second button or the back key. A missing link, or one no app opens, does nothing.
            if (model.getCta() == null || model.getCta().isEmpty()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCta()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        dialogInfoModelBinding.textButtonSecond.setOnClickListener(view -> {
            // listener is invoked without a null check, so callers must supply one.
            dialog.dismiss();
            listener.onDismiss();
        });

        // The content view must be set before show so the dialog appears with its layout.
        dialog.setContentView(dialogInfoModelBinding.getRoot());
        dialog.show();
    }

    public interface DialogListener {
        void onDismiss();
    }
}
