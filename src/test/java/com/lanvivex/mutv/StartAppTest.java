/*
 * Checks the first launch: SplashScreen leads to MainActivity with a member of type 0 and the live
 * fragment in place, then the test waits for the channel title and prints the visible texts.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.fragment.LiveFragment;
import com.lanvivex.mutv.model.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartAppTest extends AppTestCase {

    @Test
    public void launcherMakesDemoMemberAndOpensLiveTabWithChannel() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));

        UserModel user = UserModel.getUserProfile(main);
        assertNotNull(user);
        assertEquals(0, user.getMemberType());
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout_live));
        // The title fills in later, so an empty text means the channel has not loaded yet.
        waitFor("channel title", () -> text(main, R.id.live_video_main_title).length() > 0);
        System.out.println(visibleTexts(main.getWindow().getDecorView()));
    }
}
