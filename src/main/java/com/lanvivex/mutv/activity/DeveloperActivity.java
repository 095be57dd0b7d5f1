/*
 * Shows a read-only screen of diagnostic values: the app version code, the build's env string, the
 * server address, the Firebase push token, a device UUID and the Urban Airship channel id. Each
 * value is fetched once in onCreate and written into its text view through the data-binding
 * object, and the close control just finishes the activity.
 */
package com.lanvivex.mutv.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.iid.FirebaseInstanceId;
import com.kaltura.playersdk.drm.DeviceUuidFactory;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.ActivityDeveloperOptionBinding;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.urbanairship.UAirship;

public class DeveloperActivity extends CustomActivity{

    private ActivityDeveloperOptionBinding mainBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before any of the text views below can be filled.
        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_developer_option);

        mainBinding.tvAppVersion.setText(getAppVersion());

        mainBinding.tvEnv.setText(getString(R.string.env));
        mainBinding.tvUrl.setText(ConstantHolder.getServerAddress());
        mainBinding.tvPushToken.setText(FirebaseInstanceId.getInstance().getToken());
        mainBinding.tvDeviceId.setText(getDeviceId(getApplicationContext()));

        mainBinding.tvAirshipId.setText(getAirshipId());

        mainBinding.signUpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the channel id of the shared Urban Airship instance.
     */
    String getAirshipId() {
        return UAirship.shared().getChannel().getId();
    }

    /**
     * Builds the label as "v" plus the package's version code, so a version code of 42 is shown as
     * "v42".
     */
    String getAppVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "v"+pi.versionCode;
    }

    /**
     * Asks the Kaltura DRM DeviceUuidFactory for the device UUID and returns its string form.
     */
    String getDeviceId(Context context) {
        final DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        return deviceUuidFactory.getDeviceUuid().toString();
    }
}
