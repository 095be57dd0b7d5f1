/*
 * Wraps each server endpoint in a static method. The method builds form parameters from the stored
 * user profile, the device identifiers and shared preferences, posts them through
 * CustomHttpClient, and hands the outcome to a ConnectionCallBack. Every request gets its own
 * anonymous AsyncHttpResponseHandler whose fields hold the result, the message and the parsed
 * payload. onSuccess or onFailure fills those fields, and onFinish, which the library runs after
 * either one, reports them. Most replies are XML whose root element carries response_status and
 * response_msg attributes, read through getElement and XMLHelper. Several calls also write side
 * results into shared preferences, the Realm database, the saved user or Singleton.
 */
package com.lanvivex.mutv.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.CategoryModel;
import com.lanvivex.mutv.model.DeviceModel;
import com.lanvivex.mutv.model.InfoModel;
import com.lanvivex.mutv.model.SettingModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.DialogUtils;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.Singleton;
import com.lanvivex.mutv.utils.XMLHelper;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no state of its own: every request keeps its state in the fields of its handler instance,
 * so concurrent calls do not share results.
 */
public class ConnectionHolder {

  /**
   * Parses the whole reply text into a DOM and returns the root element. Any failure, including a
   * null or malformed string, is printed and turned into a null return, so callers hand null to
   * XMLHelper and depend on their own try blocks to absorb what follows.
   */
  public static Element getElement(String XMLString) {
    Element element = null;
    try {
      DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      InputSource is = new InputSource();
      is.setCharacterStream(new StringReader(XMLString));
      Document doc = db.parse(is);
      element = doc.getDocumentElement();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return element;
  }

  /**
   * Asks the server for an info notice for this operating system and decides whether to show it in
   * a dialog, at most once per day when the notice can be dismissed. dialogListener is always
   * told, either through the dialog or directly through onDismiss.
   */
  public static void connGetInfo(Context context, final ConnectionCallBack callback, final DialogUtils.DialogListener dialogListener) {
    RequestParams param = new RequestParams();
    param.put("operating_system", "android");
    CustomHttpClient.post(context, CustomHttpClient.CONN_INFO, param, new AsyncHttpResponseHandler() {
      // Starts as FAILED, so a network failure or an exception while parsing is what onFinish
      // reports; only the completed 200 branch below sets SUCCESS.
      RESULT result = RESULT.FAILED;

      @Override
      public void onFinish() {
        super.onFinish();
        if (callback != null) {
          // The callback gets only the result, with empty strings in the message and data slots.
          // Unlike most handlers here, a null callback is tolerated.
          callback.DidFinishLoad(result, "", "");
        }
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // new String(byte[]) decodes with the platform default charset; the same decoding is used
        // by every handler in this class.
        String stringResponse = new String(responseBody);
        LogHelper.debug("nocache timestamp response = " + stringResponse);
        try {
          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          // Success here depends on the HTTP status code being 200 rather than on the
          // response_status attribute.
          if (statusCode == 200) {
            if (context != null) {
              // Both the stored value and today's value use the yyyy-MM-dd pattern with an English
              // locale, so they compare by plain string equality and the time of day plays no
              // part.
              SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
              String newDate = df.format(new Date());
              String lastDate = SharedPrefHelper.with(context, "CACHE_INFO_MODEL_SHOWN").getString("CACHE_INFO_MODEL_SHOWN", "");
              Gson gson = new Gson();
              // The same reply text is mapped by Gson onto InfoModel, whose status and dismiss
              // values drive the choice below.
              InfoModel infoModel = gson.fromJson(stringResponse, InfoModel.class);
              if (infoModel.getStatus() == 1) {
                // With a non-zero dismiss value and a stored date equal to today, the dialog is
                // skipped. Otherwise today's date is stored and the dialog is shown. Example:
                // status 1, dismiss 1 and a stored string matching today lead to onDismiss only;
                // on the next day the strings differ, so the dialog shows and the date is
                // rewritten. With dismiss 0 the dialog shows on every call.
                if ((infoModel.getDismiss() != 0) && lastDate.equals(newDate)) {
                  dialogListener.onDismiss();
                } else {
                  SharedPrefHelper.with(context, "CACHE_INFO_MODEL_SHOWN").addString("CACHE_INFO_MODEL_SHOWN", newDate);
                  DialogUtils.showInfoModel(context, infoModel, dialogListener);
                }
              } else {
                // A status other than 1 means there is no notice; the listener still gets
                // onDismiss so the waiting flow can continue.
                dialogListener.onDismiss();
              }
            }
            // This line is also reached when context is null, so a 200 reply reports SUCCESS even
            // when no dialog logic ran.
            result = RESULT.SUCCESS;
          }
        } catch (Exception e) {
          e.printStackTrace();
          result = RESULT.FAILED;
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }
    });
  }

  /**
   * connection to get time stamp
   *
   * @param context
   * @param callback
   */
  public static void connGetTimeStamp(Context context, final ConnectionCallBack callback) {
    // Fetches the list of updatedate_data entries and stores each action's nocache value in the
    // timestamp preference file, where other code can look values up by action.
    CustomHttpClient.post(context, CustomHttpClient.CONNECTION_TIMESTAMP, new RequestParams(), new AsyncHttpResponseHandler() {
      @Override
      public void onFinish() {
        super.onFinish();
        if (callback != null) {
          // Reports SUCCESS on every path, including network failure and parse errors, so callers
          // cannot use this result to tell whether the stored values were refreshed.
          callback.DidFinishLoad(RESULT.SUCCESS, "", "");
        }
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("nocache timestamp response = " + stringResponse);
        try {
          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS && context != null) {
            // The file is cleared before it is refilled, so actions missing from this reply lose
            // their old value. The clear happens only after a success status with a context, so a
            // failed or non-success reply leaves the previous values in place.
            SharedPrefHelper.with(context, "com.lanvivex.mutv.timestamp")
                    .clearAll();
            NodeList nodeList = element.getElementsByTagName("updatedate_data");
            LogHelper.debug("nodeList " + nodeList.getLength());
            for (int i = 0, len = nodeList.getLength(); i < len; ++i) {
              Node node = nodeList.item(i);
              if (node == null) {
                continue;
              }
              // The action attribute becomes the key and the nocache attribute the value. If an
              // action appears twice, the value read last wins.
              String action = XMLHelper.getAttributeText(node, "action");
              String val = XMLHelper.getAttributeText(node, "nocache");
              LogHelper.debug("nocache timestamp = " + action + " = " + val);
              // Each entry is saved as soon as it is added, so entries written before an exception
              // in a later node stay stored.
              SharedPrefHelper.with(context, "com.lanvivex.mutv.timestamp")
                      .addString(action, val)
                      .save();
            }
          }
        } catch (Exception e) {
        }
      }

      // Network failures are ignored here; onFinish still runs and reports SUCCESS.
      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * connection to update email
   *
   * @param context
   * @param email
   * @param callback
   */
  public static void connUpdateEmail(final Context context, final String email, final ConnectionCallBack callback) {
    // Changes the member's email on the server and, after a success status, in the stored profile.
    // mid is sent only when a profile is stored.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    // device_id is the platform's ANDROID_ID value; the same identifier is sent by every
    // device-related call in this class.
    param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    param.put("email", email);
    CustomHttpClient.post(context, CustomHttpClient.CONN_MEMBER_UPDATE, param, new AsyncHttpResponseHandler() {

      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onFinish() {
        super.onFinish();
        // callback must not be null: onFinish calls it unconditionally.
        callback.DidFinishLoad(result, responseMessage, "");
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("update email response: " + stringResponse);
        try {
          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          // response_msg is kept whatever the status, so the server's text for a rejected change
          // reaches the callback as the message.
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
            // Only the email field of the stored profile changes, and only after a success status.
            // If no profile is stored, the server update still counts as SUCCESS.
            UserModel user = UserModel.getUserProfile(context);
            if(user != null){
              user.setEmail(email);
              UserModel.saveUser(context, user);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          result = RESULT.FAILED;
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }
    });
  }

  /**
   * connection to get conflicting account
   *
   * @param context
   * @param regToken
   * @param callback
   */
  public static void connGetConflictingAccount(final Context context, String regToken, final ConnectionCallBack callback) {
    // Asks which sign-in provider already owns the account tied to regToken. The answer is
    // normalized to one of four fixed words.
    RequestParams param = new RequestParams();
    param.put("regToken", regToken);
    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_CONFLICTION_ACCOUNT, param, new AsyncHttpResponseHandler() {

      // Holds the raw social_provider attribute. It is set only on a success status and stays null
      // on failure or parse error; onFinish then normalizes it.
      String conflictProvider = null;

      @Override
      public void onFinish() {
        super.onFinish();
        // The lowercased text is matched by substring in a fixed order: facebook, then google,
        // then apple, with anything else becoming site. Example: "Facebook.com" gives "facebook",
        // and a text containing both google and apple gives "google" because that test comes
        // first.
        if (conflictProvider != null && !conflictProvider.isEmpty()) {
          if (conflictProvider.toLowerCase().contains("facebook")) {
            conflictProvider = "facebook";
          } else if (conflictProvider.toLowerCase().contains("google")) {
            conflictProvider = "google";
          } else if (conflictProvider.toLowerCase().contains("apple")) {
            conflictProvider = "apple";
          } else {
            conflictProvider = "site";
          }
        } else {
          // A null or empty provider, which is also what a failed request leaves, falls back to
          // "site".
          conflictProvider = "site";
        }

        // Always SUCCESS with a null message; the provider word travels in the data slot, so
        // callers get a usable value even after a network failure.
        callback.DidFinishLoad(RESULT.SUCCESS, null, conflictProvider);
      }


      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("conflicting account response = " + stringResponse);
        try {
          // Parses inline rather than through getElement, with the same builder steps. Any
          // exception is caught here and leaves conflictProvider null.
          DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          InputSource is = new InputSource();
          is.setCharacterStream(new StringReader(stringResponse));
          Document doc = db.parse(is);
          Element element = doc.getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            conflictProvider = XMLHelper.getAttributeText(element, "social_provider");
            LogHelper.debug("conflicting account provider = " + conflictProvider);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * connection to link account
   *
   * @param context
   * @param email
   * @param password
   * @param regToken
   * @param callback
   */
  public static void connLinkAccount(final Context context, final String email, final String password, String regToken, final ConnectionCallBack callback) {
    // Links the social sign-in registration (regToken) to the site account given by email and
    // password. After a success status it copies the returned token and uid into the stored
    // profile.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    param.put("email", email);
    param.put("password", password);
    param.put("regToken", regToken);
    CustomHttpClient.post(context, CustomHttpClient.CONN_LINK_SOCIAL_ACCOUNT, param, new AsyncHttpResponseHandler() {

      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onFinish() {
        super.onFinish();
        // callback must not be null; it receives the server's response_msg even on a non-success
        // status.
        callback.DidFinishLoad(result, responseMessage, "");
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);

        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          InputSource is = new InputSource();
          is.setCharacterStream(new StringReader(stringResponse));
          Document doc = db.parse(is);
          Element element = doc.getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;

            UserModel user = UserModel.getUserProfile(context);
            if (user != null) {
              // The token is replaced only when non-empty, so an empty token attribute keeps the
              // previous one. The uid, by contrast, is overwritten unconditionally, even with a
              // null or empty value.
              String gigyaToken = XMLHelper.getAttributeText(element, "token");
              String gigyaUID = XMLHelper.getAttributeText(element, "uid");
              if (gigyaToken != null && !gigyaToken.isEmpty()) {
                user.setGigyaToken(gigyaToken);
              }
              user.setGigyaUID(gigyaUID);
              LogHelper.debug("link account success = " + user.getGigyaUID());
              LogHelper.debug("link account token success = " + user.getGigyaToken());
              // The profile is saved only when one was already stored; with no stored profile the
              // link still reports SUCCESS.
              UserModel.saveUser(context, user);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          result = RESULT.FAILED;
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }
    });
  }

  /**
   * connection to get gigya profile
   *
   * @param context
   * @param user
   * @param callback
   */
  public static void connGetGigyaProfile(final Context context, final UserModel user, final ConnectionCallBack callback) {
    // Fetches profile details for the given user's uid and writes them straight into that same
    // UserModel object. Nothing is saved to storage here; persisting is left to the caller.
    RequestParams param = new RequestParams();
    if (user != null) {
      param.put("uid", user.getGigyaUID());
    }
    CustomHttpClient.post(context, CustomHttpClient.CONN_GIGYA_PROFILE, param, new AsyncHttpResponseHandler() {

      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onFinish() {
        super.onFinish();
        // The data slot carries the caller's own user object, changed in place by onSuccess, so
        // its fields may be updated even when the result is FAILED.
        callback.DidFinishLoad(result, responseMessage, user);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[GIGYA PROFILE] Response " + stringResponse);
        try {
          Element element = getElement(stringResponse);

          // Each text field is copied only when the attribute read yields non-null. These writes
          // run before the response_status check, so a non-success reply that carries these
          // attributes still changes the user.
          String email = XMLHelper.getAttributeText(element, "email");
          if (email != null) {
            user.setEmail(email);
          }
          String firstname = XMLHelper.getAttributeText(element, "firstName");
          if (firstname != null) {
            user.setFirstName(firstname);
          }
          String lastname = XMLHelper.getAttributeText(element, "lastName");
          if (lastname != null) {
            user.setLastName(lastname);
          }
          String imageURL = XMLHelper.getAttributeText(element, "photoUrl");
          if (imageURL != null) {
            user.setProfileImageURL(imageURL);
          }
          LogHelper.debug("gigya photoURL = " + imageURL);
          int birthdayDay = XMLHelper.getAttributeInteger(element, "birthDay");
          int birthdayMonth = XMLHelper.getAttributeInteger(element, "birthMonth");
          int birthdayYear = XMLHelper.getAttributeInteger(element, "birthYear");
          // A birthday is set only when day, month and year are all positive. They are joined with
          // slashes in that order without zero padding, so day 7 and month 3 give a string
          // starting "7/3/".
          if (birthdayDay > 0 && birthdayMonth > 0 && birthdayYear > 0) {
            user.setBirthday(birthdayDay + "/" + birthdayMonth + "/" + birthdayYear);
          }
          // Result depends on response_status alone; the field copies above happen whether or not
          // this passes.
          if (XMLHelper.getAttributeInteger(element, "response_status") == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }

        } catch (Exception e) {
          e.printStackTrace();
          result = RESULT.FAILED;
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }
    });
  }

  /**
   * Changes the password of the account identified by the stored profile's email. No mid or
   * device_id is sent. If no profile is stored, only the two passwords go out.
   */
  public static void connUpdatePassword(final Context context, final String oldPassword, final String newPassword, final ConnectionCallBack callback) {
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("email_address", user.getEmail());
    }
    param.put("old_password", oldPassword);
    param.put("new_password", newPassword);
    CustomHttpClient.post(context, CustomHttpClient.CONN_CHANGE_PASSWORD, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onFinish() {
        super.onFinish();
        callback.DidFinishLoad(result, responseMessage, "");
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);

        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          InputSource is = new InputSource();
          is.setCharacterStream(new StringReader(stringResponse));
          Document doc = db.parse(is);
          Element element = doc.getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          // response_msg is kept whatever the status, so a rejected change reaches the callback
          // with the server's explanation.
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }
        } catch (Exception e) {
          e.printStackTrace();
          result = RESULT.FAILED;
        }
      }

      // Network failure changes nothing: the result stays at its initial FAILED and the message
      // stays null.
      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * Loads the live TV channel for the member and country, returning it as a VideoModel. As a side
   * effect it records the channel's audio entry id in Singleton.
   */
  public static void connGetTVChannel(final Context context, final ConnectionCallBack callback) {
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());

    }
    // country comes from the COUNTRY_SAVE preference; an empty string is sent when nothing is
    // stored.
    String country = SharedPrefHelper.with(context).getString("COUNTRY_SAVE", "");
    param.put("country", country);
    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_TV_CHANNEL, param, new AsyncHttpResponseHandler() {

      RESULT result = RESULT.FAILED;
      VideoModel vid = null;
      String responseMessage = null;

      @Override
      public void onFinish() {
        super.onFinish();
        callback.DidFinishLoad(result, responseMessage, vid);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[CONN_GET_TV_CHANNEL] Response " + stringResponse);
        try {
          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            // SUCCESS is set before parseTVChannel runs, so if that parse throws, the callback
            // gets SUCCESS with vid still null.
            result = RESULT.SUCCESS;
            vid = XMLHelper.parseTVChannel(element);

            // Only the first channel_data node is read, and its audio_entry_id overwrites the
            // Singleton value on every success reply.
            NodeList nodeList = element.getElementsByTagName("channel_data");
            if (nodeList != null && nodeList.getLength() > 0) {
              Node node = nodeList.item(0);
              String entryId = XMLHelper.getAttributeText(node, "audio_entry_id");
              Singleton.getInstance().setAudioEntryId(entryId);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * CONNECTION TO GET DEVICE LIST FROM SERVER
   *
   * @param context
   * @param callback
   */
  public static void connGetDeviceList(final Context context, final ConnectionCallBack callback) {
    // Lists the member's registered devices. The play_status value "1" is always sent.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    param.put("play_status", "1");

    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_REGISTERED_DEVICES, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;
      List<DeviceModel> deviceModel = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[CONN_GET_REGISTERED_DEVICES] " + stringResponse);
        Element element = getElement(stringResponse);
        int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
        responseMessage = XMLHelper.getAttributeText(element, "response_msg");
        // deviceModel stays null unless the status is success, so callers must handle a null list
        // alongside FAILED.
        if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
          result = RESULT.SUCCESS;
          deviceModel = XMLHelper.parseDeviceList(element);
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Data is the parsed device list, or null on failure or non-success.
        callback.DidFinishLoad(result, responseMessage, deviceModel);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * update device token
   *
   * @param context
   * @param callback
   */
  public static void connUpdateDeviceToken(final Context context, final ConnectionCallBack callback) {
    // Registers or refreshes this device's push registration id with the server, together with
    // brand and model from Build. The model string is sent twice, as model and as device_name.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    // The registration id comes from the c2dm_registerid preference; an empty string is sent when
    // none is stored.
    String regId = SharedPrefHelper.with(context).getString("c2dm_registerid", "");
    param.put("registration_id", regId);
    param.put("operating_system", "android");
    param.put("brand", Build.BRAND);
    param.put("model", Build.MODEL);
    param.put("device_name", Build.MODEL);
    CustomHttpClient.post(context, CustomHttpClient.CONN_UPDATE_DEVICE, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[CONN_UPDATE_DEVICE] " + stringResponse);
        Element element = getElement(stringResponse);
        int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
        responseMessage = XMLHelper.getAttributeText(element, "response_msg");
        if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
          result = RESULT.SUCCESS;
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failure only logs; the callback still receives FAILED and a null message.
        Log.i("###", "###");
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Data is always null; only the result and response_msg matter to callers.
        callback.DidFinishLoad(result, responseMessage, null);
      }
    });
  }


  /**
   * UPDATE REGISTRATION FOR CONNECTED DEVICE
   *
   * @param context
   * @param callback
   */
  public static void connUpdateDevice(final Context context, final RequestParams param, final ConnectionCallBack callback){
    // Reuses the caller's RequestParams when one is given, so that very object gains the entries
    // below; a null argument gets a fresh object. The fixed fields match connUpdateDeviceToken,
    // which this extends with caller-chosen extras.
    RequestParams rParam = param != null?param:new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      rParam.put("mid", user.getUserID());
    }
    rParam.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    String regId = SharedPrefHelper.with(context).getString("c2dm_registerid", "");
    rParam.put("registration_id", regId);
    rParam.put("operating_system", "android");
    rParam.put("brand", Build.BRAND);
    rParam.put("model", Build.MODEL);
    rParam.put("device_name", Build.MODEL);
    CustomHttpClient.post(context, CustomHttpClient.CONN_UPDATE_DEVICE, rParam, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[CONN_UPDATE_DEVICE] " + stringResponse);
        Element element = getElement(stringResponse);
        int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
        responseMessage = XMLHelper.getAttributeText(element, "response_msg");
        if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
          result = RESULT.SUCCESS;
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // callback must not be null; data is always null.
        callback.DidFinishLoad(result, responseMessage, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * GET KSESSION TOKEN
   *
   * @param context
   * @param entryId
   * @param callback
   */
  public static void connGetKSessionToken(final Context context, String entryId, final ConnectionCallBack callback) {
    // Requests a session value for the media entry entryId. On success the value comes back in the
    // callback's message slot.
    RequestParams param = new RequestParams();
    param.put("entryId", entryId);
    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_KSESSION, param, new AsyncHttpResponseHandler() {

      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);

        LogHelper.debug("[CONN_GET_KSESSION] " + stringResponse);
        try {
          Element element = getElement(stringResponse);

          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
            // On success the message is replaced by parseKSession's output. On any other status it
            // still holds response_msg, so callers must check the result before treating the
            // message as the session value.
            responseMessage = XMLHelper.parseKSession(element);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }


      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }

      @Override
      public void onFinish() {
        super.onFinish();
        callback.DidFinishLoad(result, responseMessage, "");
      }
    });
  }


  /**
   * GET UPCOMING VIDEO LIST FROM SERVER
   *
   * @param context
   * @param channelId
   * @param callback
   */
  public static void connGetUpcoming(final Context context, final int channelId, final ConnectionCallBack callback) {

    // Loads the upcoming video list for one channel.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    param.put("channel_id", String.valueOf(channelId));
    // A limit of 9999 with offset 0 asks for everything in a single page; no paging is done here.
    param.put("limit", "9999");
    param.put("offset", "0");
    CustomHttpClient.post(context, CustomHttpClient.UPCOMING_LIST, param, new AsyncHttpResponseHandler() {

      // These defaults are non-null: an empty list and an empty VideoHolderModel. A failed request
      // therefore hands the callback an empty holder rather than null.
      List<VideoModel> list = new ArrayList<>();
      RESULT result = RESULT.FAILED;
      VideoHolderModel holder = new VideoHolderModel();
      String responseMessage = null;


      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[UPCOMING_LIST] Response " + stringResponse);
        try {

          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          // Parsing happens before the status check, so any list and ad data the reply carries are
          // returned even when the status is not success.
          list = XMLHelper.parseUpcomingList(element);
          holder = XMLHelper.parseCardDataAds(element);
          // The holder built from the card ad data is then given the parsed list, so the
          // callback's one object carries both.
          holder.setVideoList(list);
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        callback.DidFinishLoad(result, responseMessage, holder);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * CONNECTION TO GET UPDATE NOTIFICATION COMPARE WITH SERVER
   *
   * @param context
   * @param status
   * @param callback
   */
  public static void connUpdateNotification(final Context context, final boolean status, final ConnectionCallBack callback) {


    // Sends the member's push on or off choice to the server and records it locally.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    // The boolean goes out as "1" or "0".
    param.put("man_utd_push", status ? "1" : "0");

    // The choice is saved locally before the request is made, so the N_PARTNER preference reflects
    // it even if the server update fails.
    SharedPrefHelper.with(context).addBoolean("N_PARTNER", status).save();
    CustomHttpClient.post(context, CustomHttpClient.CONN_SETTING_UPDATE, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      // The message starts as an empty string and is set only on network failure, to the default
      // connection error text. The same string fills both the message and the data slot.
      String responseMessage = "";

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug(stringResponse);
        LogHelper.debug("[CONN_SETTING_UPDATE] response " + stringResponse);
        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance()
                  .newDocumentBuilder();
          Element element = db.parse(new InputSource(new StringReader(stringResponse))).getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // context must still be valid when the failure arrives, since it is used to read the
        // string resource.
        responseMessage = context.getString(R.string.error_connection_default);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        callback.DidFinishLoad(result, responseMessage, responseMessage);
      }

    });
  }

  /**
   * CONNECTION TO GET VIDEO LIST
   *
   * @param context
   * @param callBack
   */
  public static void connGetVideoList(Context context, final ConnectionCallBack callBack) {
    // Loads the full video list for the member in one page (limit 9999, offset 0), returned inside
    // a VideoHolderModel.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    param.put("limit", "9999");
    param.put("offset", "0");

    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_VIDEO_LIST, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;
      // Non-null defaults let the callback receive an empty holder and list when the request fails
      // or parsing throws.
      VideoHolderModel videoHolder = new VideoHolderModel();
      List<VideoModel> list = new ArrayList<VideoModel>();

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[TOP_PICK_LIST] Response " + stringResponse);
        try {

          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          // The list and the holder data are both parsed before the status check; the holder then
          // receives the list, as in connGetUpcoming.
          list = XMLHelper.parseVOD(element);
          videoHolder = XMLHelper.parseVideoListData(element);
          videoHolder.setVideoList(list);
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        callBack.DidFinishLoad(result, responseMessage, videoHolder);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * CONNECTION TO GET CATEGORY LIST
   *
   * @param context
   * @param callBack
   */
  public static void connGetVideoCategory(final Context context, final ConnectionCallBack callBack) {
    // Replaces the locally stored video categories with the ones in the reply and stores the
    // category ad settings. The callback gets no data; callers read the categories from Realm.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }
    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_VIDEO_CATEGORY, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[CONN_GET_VIDEO_CATEGORY] Response " + stringResponse);
        Realm instance = null;
        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          InputSource is = new InputSource();
          is.setCharacterStream(new StringReader(stringResponse));
          Document doc = db.parse(is);
          Element element = doc.getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          NodeList nodeList = element.getElementsByTagName("category_data");
          LogHelper.debug("nodeList " + nodeList.getLength());
          // The ad settings are read only from the first video_category_list node, and only when a
          // context is available.
          if (context != null) {
            NodeList nodeListAds = element.getElementsByTagName("video_category_list");
            if (nodeListAds != null && nodeListAds.getLength() > 0) {
              Node node = nodeListAds.item(0);
              int sortingIndex = XMLHelper.getAttributeInteger(node, "ads_position");
              int adsStatus = XMLHelper.getAttributeInteger(node, "ads_status");
              // ads_status 1 becomes true and every other value false. The position is stored as
              // read, under preference keys whose spelling other code must match exactly.
              boolean status = adsStatus == 1 ? true : false;
              LogHelper.debug("category ads pos = " + sortingIndex);
              LogHelper.debug("category ads status = " + status);
              SharedPrefHelper.with(context)
                      .addInt("SHOW_CATRGORY_ADS_POSITION", sortingIndex)
                      .addBoolean("SHOW_CATRGORY_ADS", status)
                      .save();
            }
          }
          // Inside one transaction, every stored CategoryModel is deleted and one row is inserted
          // per category_data node, so the table mirrors this reply. A reply with no such nodes
          // leaves it empty. The commit comes before the status check, so the replacement happens
          // whatever response_status says.
          instance = Realm.getDefaultInstance();
          instance.beginTransaction();
          // Delete the entries first
          instance.where(CategoryModel.class)
                  .findAll()
                  .deleteAllFromRealm();
          for (int i = 0, len = nodeList.getLength(); i < len; ++i) {
            Node node = nodeList.item(i);
            // Null items are skipped, so they produce no row.
            if (node == null) {
              continue;
            }
            CategoryModel category = new CategoryModel();
            int categoryId = XMLHelper.getAttributeInteger(node, "category_id");
            String categoryName = XMLHelper.getAttributeText(node, "category_ui_name");
            // list_order is kept as the category's sorting value so readers can restore the
            // server's order.
            int listOrder = XMLHelper.getAttributeInteger(node, "list_order");
            category.setCategoryId(categoryId);
            category.setCategoryName(categoryName);
            category.setSorting(listOrder);
            LogHelper.debug("Adding category = " + category.getCategoryId());
            instance.insert(category);
          }
          instance.commitTransaction();
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }
        } catch (Exception e) {
          e.printStackTrace();
          // On any exception after beginTransaction, the open transaction is cancelled. This
          // undoes the deletion, so the previous categories remain.
          if (instance != null && instance.isInTransaction()) {
            instance.cancelTransaction();
          }
        } finally {
          // Closing in finally releases the instance on every path. It is non-null only if
          // getDefaultInstance succeeded.
          if (instance != null) {
            instance.close();
          }
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        callBack.DidFinishLoad(result, responseMessage, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * CONNECTION TO GET PROMO VIDEO
   *
   * @param context
   * @param callBack
   */
  public static void connGetPromoVideo(final Context context, final ConnectionCallBack callBack) {
    // Loads the promo video for the fixed device type and promo category constants from
    // ConstantHolder.
    RequestParams param = new RequestParams();
    UserModel user = UserModel.getUserProfile(context);
    if (user != null) {
      param.put("mid", user.getUserID());
    }

    param.put("device_type", ConstantHolder.DEVICE_TYPE + "");
    param.put("cate", ConstantHolder.PROMO_VIDEO_CATEGORY + "");

    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_PROMO_VIDEO, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;
      VideoModel videoModel = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[CONN_GET_PROMO_VIDEO] Response " + stringResponse);
        try {

          Element element = getElement(stringResponse);
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          // The parse runs before the status check. videoModel stays null if the parse throws, and
          // the callback then receives null.
          videoModel = XMLHelper.parsePromoVideo(element);
          // The parsed video is flagged as promo before being handed back.
          videoModel.isPromo = true;
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        callBack.DidFinishLoad(result, responseMessage, videoModel);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

      }
    });
  }

  /**
   * Asks the server to start a password reset for the given email.
   */
  public static void connForgetPassword(final Context context, final String email, final ConnectionCallBack callback) {
    RequestParams param = new RequestParams();
    param.put("email_address", email);
    CustomHttpClient.post(context, CustomHttpClient.CONN_RESET_PASSWORD, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = "";

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug(stringResponse);

        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance()
                  .newDocumentBuilder();
          Element element = db.parse(new InputSource(new StringReader(stringResponse))).getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          LogHelper.debug("registration response status = " + responseStatus);

          // The explicit else keeps the result FAILED for any non-success status. The message
          // carries the server's response_msg either way.
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            result = RESULT.SUCCESS;
          } else {
            result = RESULT.FAILED;
          }
        } catch (ParserConfigurationException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (SAXException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // The same message string goes in both the message and the data slot; it is empty when
        // nothing was parsed.
        callback.DidFinishLoad(result, responseMessage, responseMessage);
      }
    });
  }

  /**
   * GET PROFILE FROM SERVER
   *
   * @param context
   * @param callback
   */
  public static void connGetProfile(final Context context, final ConnectionCallBack callback) {
    // Fetches the member profile using device, carrier, country and app version details. On a
    // success status it stores the returned values through ConstantHelper and refreshes the
    // analytics identifier.
    RequestParams param = new RequestParams();
    param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    param.put("operating_system", "android");
    String regId = SharedPrefHelper.with(context).getString("c2dm_registerid", "");
    param.put("registration_id", regId);
    param.put("brand", Build.BRAND);
    param.put("model", Build.MODEL);
    param.put("os_version", "" + Build.VERSION.SDK_INT);
    String mnc = SharedPrefHelper.with(context).getString("U_SIM_MNC", "");
    String mcc = SharedPrefHelper.with(context).getString("U_SIM_MCC", "");
    String country = SharedPrefHelper.with(context).getString("COUNTRY_SAVE", "");

    UserModel user = UserModel.getUserProfile(context);
    LogHelper.debug("Get Profile id = " + (user != null ? user.getUserID() : null));

    // A non-empty uid takes priority over mid. Example: a profile with an empty uid sends mid
    // instead, and with no stored profile neither key is sent.
    if (user != null) {
      String gigyaUID = user.getGigyaUID();
      if (gigyaUID != null && gigyaUID.length() > 0) {
        param.put("uid", user.getGigyaUID());
      } else {
        param.put("mid", user.getUserID());
      }
    }
    // mcc, mnc and country come from preferences and are sent only when non-empty.
    if (mcc != null && mcc.length() > 0) {
      param.put("mcc", mcc);
    }

    if (mnc != null && mnc.length() > 0) {
      param.put("mnc", mnc);
    }

    if (country != null && country.length() > 0) {
      param.put("country", country);
    }

    LogHelper.debug("check country = " + country);
    // versionName stays an empty string if the package lookup fails, so app_version is always
    // present.
    String versionName = "";
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    param.put("app_version", versionName);
    CustomHttpClient.post(context, CustomHttpClient.CONN_GET_PROFILE, param, new AsyncHttpResponseHandler() {
      String responseMessage = null;
      RESULT result = RESULT.FAILED;

      @Override
      public void onStart() {
        LogHelper.debug("get profile start");

      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("get profile response = " + stringResponse);
        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance()
                  .newDocumentBuilder();
          Element element = db.parse(new InputSource(new StringReader(stringResponse))).getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          LogHelper.debug("get profile response status = " + responseStatus);
          // The result is reset to FAILED before the status decides it, so any exception below
          // leaves FAILED.
          result = RESULT.FAILED;
          if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
            // The parsed array must have at least fourteen entries, since indexes 6 and 13 are
            // read. A shorter array throws, the catch below absorbs it, and the result stays
            // FAILED.
            String[] valueArr = XMLHelper.parseProfileIntoSession(element);
            if (valueArr != null) {
              // Values are saved only when index 6 is non-empty. Index 13 is passed separately to
              // saveProfileInfo together with the whole array.
              if (valueArr[6].length() > 0) {
                LogHelper.debug("splash get profile member type is " + valueArr[6]);
                UserModel user = UserModel.getUserProfile(context);
                // This comparison only logs; it changes nothing.
                if (user != null && user.getMemberType() == 2 && valueArr[6].equals("1")) {
                  LogHelper.debug("splash get profile member expired");
                }
                ConstantHelper.saveProfileInfo(context, valueArr[13], valueArr);
                // set analytics profile identifier
                CustomAnalytics.setIdentifier(context, null);
              }
            }
            // A success status reports SUCCESS even when the array was null or index 6 was empty,
            // in which case nothing was saved.
            result = RESULT.SUCCESS;
          } else {
            if (responseMessage != null && responseMessage.length() > 0) {

            } else {

            }
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }

      @Override
      public void onFinish() {
        // Here the callback runs before super.onFinish, the reverse of most handlers in this
        // class.
        callback.DidFinishLoad(result, responseMessage, null);
        super.onFinish();
      }

    });
  }

  /**
   * CONNECTION TO CHECK USER NOTIFICATION SETTINGS
   *
   * @param context
   * @param callback
   */
  public static void connCheckSetting(final Context context, final ConnectionCallBack callback) {
    // Reads the member's notification settings into preferences. For members whose type is not 2,
    // it then chains an update of the partner profile. userModel is read once and reused by the
    // chained request.
    final UserModel userModel = UserModel.getUserProfile(context);
    RequestParams param = new RequestParams();
    if (userModel != null) {
      param.put("mid", userModel.getUserID());
    }
    param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    CustomHttpClient.post(context, CustomHttpClient.CONN_CHECK_SETTING, param, new AsyncHttpResponseHandler() {
      RESULT result = RESULT.FAILED;
      String responseMessage = null;

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String stringResponse = new String(responseBody);
        LogHelper.debug("[connCheckSetting]  = " + stringResponse);
        try {
          DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          Element element = db.parse(new InputSource(new StringReader(stringResponse))).getDocumentElement();
          int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
          responseMessage = XMLHelper.getAttributeText(element, "response_msg");
          LogHelper.debug("Splash check setting response status = " + responseStatus);
          // A non-empty response_msg counts as failure: the result stays FAILED and the text goes
          // to the callback. Only an empty or missing message lets the status decide, and then the
          // message is reset to "". Example: a success status with a message gives FAILED plus
          // that message.
          if (responseMessage != null && responseMessage.length() > 0) {
          } else {
            if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
              result = RESULT.SUCCESS;
              SettingModel setting = XMLHelper.parseSetting(element);
              if (setting != null) {
                // All flags are written in one chain and saved once. marketingPreference becomes
                // true only when it equals 1.
                SharedPrefHelper.with(context)
                        .addBoolean("MARKETING_PREFERENCE_SHOW", setting.marketingPreference == 1)
                        .addBoolean("N_BREAK_NEWS", setting.getFbNews())
                        .addBoolean("N_PRESS_CONF", setting.getPressConf())
                        .addBoolean("N_KICK_OFF", setting.getKickOff())
                        .addBoolean("N_GOALS", setting.getGoals())
                        .addBoolean("N_MATCH_REPORT", setting.getReport())
                        .addBoolean("N_HIGHLIGHT_VIDEOS", setting.getHighLight())
                        .addBoolean("N_MARKETING", setting.getMarketing()).addBoolean("N_FEATURE_VIDEO", setting.getFeatureVideo())
                        .addBoolean("U_MUTV_P", setting.isMutvPush())
                        .save();
                // for analytics profile identifier
                CustomAnalytics.setIdentifier(context, null);
              }
              result = RESULT.SUCCESS;
            } else {

              result = RESULT.FAILED;
            }
            responseMessage = "";
          }
        } catch (Exception e) {
          e.printStackTrace();
          result = RESULT.FAILED;
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result = RESULT.FAILED;
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Members of type 2 get the callback at once. Everyone else first triggers a second post
        // to CONN_MEMBER_UPDATE, and the callback waits until that finishes.
        if (UserModel.memberType(context) == 2) {
          callback.DidFinishLoad(result, responseMessage, null);
        } else {
          RequestParams param = new RequestParams();
          if (userModel != null) {
            param.put("mid", userModel.getUserID());
          }

          // The partner id comes from the PARTNER_PROFILE_ID preference, or an empty string if
          // none is stored. auth is always "0".
          String partnerId = SharedPrefHelper.with(context).getString("PARTNER_PROFILE_ID", "");
          LogHelper.debug("update partner profile " + partnerId);
          param.put("partner_profile", partnerId);
          param.put("auth", "0");

          CustomHttpClient.post(context, CustomHttpClient.CONN_MEMBER_UPDATE, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
              // The callback carries the first request's result and message. The chained request's
              // own success or failure never changes them.
              callback.DidFinishLoad(result, responseMessage, null);
              super.onFinish();
            }
          });

        }
      }

      // Overridden as a no-op, so nothing happens when the request starts.
      @Override
      public void onStart() {
      }
    });
  }

  /**
   * Outcome passed to every callback. Handlers start at FAILED, except connGetTimeStamp and
   * connGetConflictingAccount, which always report SUCCESS.
   */
  public enum RESULT {
    SUCCESS,
    FAILED
  }
}
