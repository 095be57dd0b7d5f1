/*
 * Static helpers the screens share for dates, player figures, images, the reminder alarm, the
 * stored member and integrity checks. convertStringToTime is the single date parser:
 * getUpcomingTimeRange, getRemainingDay and the alarm time all go through it, and all treat its 0
 * as "no usable date". The alarm helper reads the reminder table through SQLHelper, so it must run
 * after insertOrRemoveReminder has toggled the row. The member helpers keep UserModel in
 * preferences under USER_PROFILE, PREVIOUS_USER_PROFILE and GIGIYA_ID_TOKEN_COPY. generateConfig
 * and getMarketingPreferenceLink both take their host from ConstantHolder.URL.
 */
package com.lanvivex.mutv.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.kaltura.playersdk.KPPlayerConfig;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.SubscribeActivity;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.services.ReminderBroadcast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens: dates, sizes, images, the player configuration, the
 * reminder alarm, the stored member and the integrity checks.
 */
public class ConstantHelper {

    /**
     * SHA-256 (Base64) of the release signing certificate. This project has no release
     * certificate, so the digest is unknown and no installed certificate matches it.
     */
    private static final String RELEASE_CERT_SHA256 = "";

    /**
     * Packages of the tools that patch out licence and purchase checks.
     */
    private static final String[] TAMPER_PACKAGES = {
            "com.chelpus.lackypatch",
            "com.chelpus.luckypatcher",
            "com.dimonvideo.luckypatcher",
            "com.forpda.lp",
            "com.android.vending.billing.InAppBillingService.LUCK",
            "com.android.vending.billing.InAppBillingService.CLON",
            "com.android.vending.billing.InAppBillingService.LOCK",
            "cc.madkite.freedom"
    };

    /**
     * The Kaltura partner of the player configuration; the player stand-in needs none.
     */
    private static final String KALTURA_PARTNER_ID = "";

    /**
     * 86,400,000 ms. getRemainingDay divides by it and rounds up.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /*
     * DATES
     */

    /**
     * Parses a feed date "yyyy-MM-dd HH:mm:ss" with its zone offset gmt (such as "+0000"). An
     * empty or null gmt reads the date in the device's zone. An unreadable date gives 0.
     */
    public static long convertStringToTime(String date, String gmt) {
        // A null or empty date returns 0 without logging. Callers read 0 as "no date", the same as
        // an unreadable one.
        if (date == null || date.length() == 0) {
            return 0;
        }
        // Each call builds its own SimpleDateFormat. That class is not thread-safe, so no
        // formatter is shared between callers on different threads.
        try {
            // With no offset the pattern has no zone field, so the text is read as wall time in
            // the device's default zone.
            if (gmt == null || gmt.length() == 0) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date).getTime();
            }
            // Appending gmt lets the trailing Z read an RFC 822 offset. With "+0100" the instant
            // comes out one hour earlier than the same wall time read as "+0000".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH).parse(date + gmt).getTime();
        } catch (ParseException e) {
            // Only a ParseException is caught here. The log line joins date and gmt with no
            // separator.
            LogHelper.debug("cannot read date " + date + gmt);
            return 0;
        }
    }

    /**
     * The long is boxed to a Long, and DateFormat.format(Object) takes a Number as epoch
     * milliseconds. The result is in the device's zone with English day and month names.
     */
    public static String convertTimeToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(millis);
    }

    /**
     * The start of an upcoming programme as shown on its card, or "" when it has no date.
     */
    public static String getUpcomingTimeRange(String date, String gmt) {
        long time = convertStringToTime(date, gmt);
        // The card shows the short weekday, day, short month, then " - " and the 24-hour time.
        // Because 0 means "no date", an epoch-zero time also shows "".
        return time == 0 ? "" : convertTimeToString(time, "EE dd MMM - HH:mm");
    }

    /**
     * Days left before an on-demand video expires ("yyyy-MM-dd HH:mm:ss"), or "" when it has no
     * expiry or has expired.
     */
    public static String getRemainingDay(String expiredDate) {
        // The subtraction runs before the null check. This is harmless because convertStringToTime
        // already returns 0 for null. An empty gmt reads the expiry in the device's zone.
        long remaining = convertStringToTime(expiredDate, "") - System.currentTimeMillis();
        if (expiredDate == null || expiredDate.length() == 0 || remaining <= 0) {
            return "";
        }
        // Ceiling division. With 1.5 days left (129,600,000 ms), adding 86,399,999 and dividing
        // gives 2, so "2 DAYS LEFT". Any positive remainder under a full day shows "1 DAY LEFT".
        long days = (remaining + DAY_MS - 1) / DAY_MS;
        return days == 1 ? "1 DAY LEFT" : days + " DAYS LEFT";
    }

    /**
     * A copy of the map ordered by key, ascending or descending.
     */
    public static <K extends Comparable<K>, V> Map<K, V> sortByKeys(Map<K, V> map, boolean ascending) {
        // A TreeMap with natural order sorts ascending, and reverseOrder sorts descending. A null
        // key throws NullPointerException in putAll, because natural ordering cannot compare null.
        Map<K, V> sorted = ascending ? new TreeMap<K, V>() : new TreeMap<K, V>(Collections.<K>reverseOrder());
        sorted.putAll(map);
        return sorted;
    }

    /*
     * PLAYER
     */

    public static String milliSecondsToTimer(long milliSeconds) {
        // Milliseconds are truncated to whole seconds. 3,725,000 ms gives 3725 s, which is 1 hour,
        // so "1:02:05". 65,000 ms gives "1:05". Minutes are not zero-padded in the short form.
        long seconds = milliSeconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // Guards the division while the total is still unknown or zero.
        if (totalDuration <= 0) {
            return 0;
        }
        // The multiplication happens in long before dividing. For example, 30,000 of 120,000 ms
        // gives 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in milliseconds for a progress percentage.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // The cast to long keeps progress × totalDuration from overflowing int for long durations.
        // For example, 50 of 7,200,000 ms gives 3,600,000.
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * The player configuration for the video's entry and player (ui conf), with the session
     * token ks, served from the backend's host.
     */
    public static KPPlayerConfig generateConfig(Context context, VideoModel video, String ks, boolean chromecast) {
        KPPlayerConfig config = new KPPlayerConfig(URI.create(ConstantHolder.URL).resolve("/").toString(),
                video.getVid_config(), KALTURA_PARTNER_ID);
        config.setEntryId(video.getVid_entry());
        config.setKS(ks);
        if (chromecast) {
            // Without the flag the config carries no "chromecast.plugin" key at all.
            config.addConfig("chromecast.plugin", "true");
        }
        return config;
    }

    /*
     * REMINDER
     */

    /**
     * Sets the alarm for the video's start while its reminder row exists, and cancels it once the
     * row is gone. When it goes off, ReminderBroadcast posts the programme's notification.
     */
    public static void generateAlarmNotification(Context context, VideoModel video) {
        // The extras carry the video's id, title and entry id to the broadcast when the alarm
        // fires.
        Intent intent = new Intent(context, ReminderBroadcast.class);
        intent.putExtra("id", video.getId());
        intent.putExtra("title", video.getVideoMainTitle());
        intent.putExtra("entryId", video.getVid_entry());
        // The request code is the video id, so each video gets its own PendingIntent. Rebuilding
        // the same intent for the same id matches the one set earlier, which is what lets cancel
        // below find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, video.getId(), intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // This checks the row's state after the caller's toggle. It also resets the shared
        // SQLHelper handle to a readable one, because getInstance reassigns it on every call.
        if (SQLHelper.getInstance(context, false).CheckIsReminderIdExist(video.getId())) {
            // The trigger is the programme start from its date and offset. An unreadable date
            // gives 0, a time in the past, and AlarmManager fires past alarms right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    convertStringToTime(video.getVideoDate(), video.getVid_gmt()), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /*
     * SCREEN AND IMAGES
     */

    public static int screenWidth(Context context) {
        // Physical pixels in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The 16:9 height for width.
     */
    public static int getAspectRatioHeight(float width) {
        // For example, a width of 1080 gives 1080 × 9 / 16 = 607.5, truncated to 607.
        return getAspectRatioHeight(width, 16.0f, 9.0f);
    }

    public static int getAspectRatioHeight(float width, float ratioWidth, float ratioHeight) {
        // The int cast truncates toward zero.
        return (int) (width * ratioHeight / ratioWidth);
    }

    /**
     * Loads url into imageView; fill crops the image to fill the view. An empty url loads nothing.
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean fill) {
        // A whitespace-only url or a missing view returns before Picasso is touched, so the view
        // keeps whatever it showed.
        if (url == null || url.trim().length() == 0 || imageView == null) {
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        if (fill) {
            // fit() makes Picasso wait until the view has been measured, then resizes to its size
            // before cropping to fill it.
            request.fit().centerCrop();
        }
        request.into(imageView);
    }

    public static void loadLandscapeRoundedImage(Context context, String url, ImageView imageView) {
        if (url == null || url.trim().length() == 0 || imageView == null) {
            return;
        }
        // The same guards as loadImage apply. The image is not resized here, only given rounded
        // corners.
        Picasso.get().load(url).transform(getPicassoLandscapeRoundCornerTransformation(context)).into(imageView);
    }

    public static Transformation getPicassoLandscapeRoundCornerTransformation(Context context) {
        // The radius is 8 dp in pixels. At density 2.0 this gives 16 px, with a margin of 0.
        int radius = (int) (8 * context.getResources().getDisplayMetrics().density);
        return new RoundedCornersTransformation(radius, 0);
    }

    /**
     * Phones stay in portrait; landscape tablets in landscape.
     */
    public static void fixOrientationMode(Activity activity) {
        // The flag comes from resources, so the configuration's resource qualifiers decide which
        // value a device gets.
        if (activity.getResources().getBoolean(R.bool.isTabletLand)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A new empty picture file in the shared pictures folder, or null when it cannot be made.
     */
    public static File createTemporaryImageFile() {
        try {
            // The result of mkdirs is ignored. If the folder cannot be made, createTempFile throws
            // and the method returns null.
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            directory.mkdirs();
            // createTempFile puts generated digits between "MUTV_" and ".jpg", so each call gets a
            // distinct new file.
            return File.createTempFile("MUTV_", ".jpg", directory);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        // Returns a file-scheme Uri of the file's path; the context is not consulted.
        return Uri.fromFile(imageFile);
    }

    /*
     * MEMBER
     */

    /**
     * Copies the picked photo into the app's files and makes it the stored member's picture.
     */
    public static void saveToInternalStorage(Context context, Uri image) {
        try {
            // This runs on the caller's thread, so the copy blocks it. A missing source throws
            // FileNotFoundException, an IOException, and nothing is stored.
            setProfileImage(context, saveProfileImage(context, context.getContentResolver().openInputStream(image)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the avatar at url, in the background, and makes it the stored member's picture.
     * The stored member is read and written back on the main thread, as every other save of it
     * is, so a profile saved while the download runs is not overwritten.
     */
    public static void saveToInternalStorage(final Context context, final String url) {
        // The handler is bound to the main looper, so the post below runs on the main thread
        // whichever thread called this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network read runs on the new thread. A malformed url throws
                    // MalformedURLException, an IOException, which is caught below.
                    final File file = saveProfileImage(context, new URL(url).openStream());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setProfileImage(context, file);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each picture gets a new file name, so image caches keyed by path never show the old one.
     */
    private static File saveProfileImage(Context context, InputStream input) throws IOException {
        // The name carries the current millisecond, for example "profile_" followed by the time
        // and ".png".
        File file = new File(context.getFilesDir(), "profile_" + System.currentTimeMillis() + ".png");
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB blocks until read returns -1 at end of stream.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed here even when the copy throws.
            input.close();
            output.close();
        }
        return file;
    }

    private static void setProfileImage(Context context, File file) {
        UserModel user = UserModel.getUserProfile(context);
        // With no stored member there is nothing to attach the file to, so it stays on disk
        // unreferenced.
        if (user == null) {
            return;
        }
        // Only an earlier picture inside the app's files folder is deleted. A remote url or any
        // other path is left alone.
        if (user.getProfileImageURL() != null && user.getProfileImageURL().startsWith(context.getFilesDir().getPath())) {
            new File(user.getProfileImageURL()).delete();
        }
        user.setProfileImageURL(file.getAbsolutePath());
        UserModel.saveUser(context, user);
    }

    /**
     * Stores the member of a profile reply (XMLHelper.parseProfileIntoSession). The stored
     * sign-in token, ids and picture are kept. The slots are all null when the reply held no
     * single profile; the stored values then stay.
     */
    public static void saveProfileInfo(Context context, String mid, String[] profile) {
        // With no stored member, a new one is built from mid so the reply can still be saved.
        UserModel user = UserModel.getUserProfile(context);
        if (user == null) {
            user = new UserModel(mid);
        }
        user.setUserID(mid);
        // Slots 0 to 9 and 14 are read here; slots 10 to 13 are not used by this method.
        if (profile != null && profile[0] != null) {
            user.setName(profile[0]);
            user.setFirstName(profile[1]);
            user.setLastName(profile[2]);
            user.setEmail(profile[3]);
            user.setBirthday(profile[4]);
            user.setCountry(profile[5]);
            // An empty slot keeps the stored member type unchanged.
            if (profile[6].length() > 0) {
                user.setMemberType(Integer.parseInt(profile[6]));
            }
            user.setSubType(profile[7]);
            user.setSubscribedOS(profile[8]);
            user.setSubscribedItem(profile[9]);
            user.setNotificationType(profile[14]);
        }
        // The member is saved even when the reply held no profile, so the new mid is still stored.
        UserModel.saveUser(context, user);
    }

    /**
     * Undoes a login: the member saved before it (UserModel.copyPreviousUser) and that member's
     * sign-in token come back, or no member is stored when there was none.
     */
    public static void reverseUser(Context context) {
        // Each change below is written as soon as it is made (see SharedPrefHelper); save() at the
        // end commits synchronously.
        SharedPrefHelper prefs = SharedPrefHelper.with(context);
        UserModel previous = prefs.getObject("PREVIOUS_USER_PROFILE", UserModel.class);
        if (previous != null) {
            // The backed-up member replaces the current one whole, including its picture path and
            // ids.
            prefs.addObject("USER_PROFILE", previous);
        } else {
            prefs.remove("USER_PROFILE");
        }
        // The token copy follows the restored member: it is restored only when that member had a
        // non-empty token, and removed otherwise.
        if (previous != null && previous.getGigyaToken() != null && previous.getGigyaToken().length() > 0) {
            prefs.addString("GIGIYA_ID_TOKEN_COPY", previous.getGigyaToken());
        } else {
            prefs.remove("GIGIYA_ID_TOKEN_COPY");
        }
        // The backup is removed, so a second call finds no previous member and clears the stored
        // member and token entirely.
        prefs.remove("PREVIOUS_USER_PROFILE").save();
    }

    /**
     * Forgets the stored member and its sign-in token. The splash screen then sets up a demo
     * member.
     */
    public static void logoutUser(Context context) {
        // PREVIOUS_USER_PROFILE is left in place, so a later reverseUser can still restore it.
        SharedPrefHelper.with(context)
                .remove("USER_PROFILE")
                .remove("GIGIYA_ID_TOKEN_COPY")
                .save();
    }

    /**
     * The downgrade offer is for a full member whose plan is not the first, lower-priced plan of
     * the plan list (action 1011).
     */
    public static boolean allowDowngrade(Context context) {
        UserModel user = UserModel.getUserProfile(context);
        // Member type 2 with a known plan id is required. Any other type, or no stored member,
        // means no offer.
        if (user == null || user.getMemberType() != 2 || user.getSubscribedItem() == null || user.getSubscribedItem().length() == 0) {
            return false;
        }
        // The plan list is session memory. Until it has loaded, no downgrade is offered.
        if (SessionHolder.subcriptionList == null || SessionHolder.subcriptionList.size() == 0) {
            return false;
        }
        // Compares case-insensitively with the first plan's id; any other plan counts as higher.
        return !user.getSubscribedItem().equalsIgnoreCase(SessionHolder.subcriptionList.get(0).id);
    }

    public static void openSubscribePage(Activity activity, boolean disableCancel) {
        Intent intent = new Intent(activity, SubscribeActivity.class);
        // FORCE_PURCHASE_TAG carries disableCancel. The calling activity receives the result in
        // onActivityResult with request code 3.
        intent.putExtra(SubscribeActivity.FORCE_PURCHASE_TAG, disableCancel);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * The preference centre page for email, on the backend's host.
     */
    public static String getMarketingPreferenceLink(Context context, String email) {
        return URI.create(ConstantHolder.URL).resolve("/preference-centre").toString() + "?email=" + Uri.encode(email);
    }

    public static String getVersionName(Context context) {
        try {
            // The own package is always installed, so the catch only covers the checked exception
            // the API declares.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The object's top-level values by key, for the analytics calls.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // Only the top level is converted. Nested objects and arrays stay as org.json values, and
        // a JSON null stays as JSONObject.NULL.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }

    /*
     * INTEGRITY
     */

    /**
     * True when one of the tamper tools is installed.
     */
    public static boolean checkLuckyPatcher(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stops at the first package that resolves, because getPackageInfo throws
        // NameNotFoundException for packages it cannot find.
        for (String packageName : TAMPER_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /**
     * True only when the installed package is signed with the release certificate.
     */
    public static boolean checkAppSignature(Context context) {
        try {
            // GET_SIGNATURES fills the signatures array with the package's signing certificates.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null) {
                return false;
            }
            for (Signature signature : packageInfo.signatures) {
                // A fresh digest is used per certificate. Its SHA-256 is Base64-encoded on one
                // line (NO_WRAP), so it can be compared as an exact string.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                String current = Base64.encodeToString(digest.digest(signature.toByteArray()), Base64.NO_WRAP);
                if (current.equals(RELEASE_CERT_SHA256)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, is logged and falls through to false.
            LogHelper.error("signature check failed: " + e);
        }
        return false;
    }
}
