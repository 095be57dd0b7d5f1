/*
 * Wraps the loopj asynchronous response handler so a request can show a non-cancelable progress
 * dialog for its whole lifetime: the constructor creates and shows it, onStart shows it again and
 * onFinish dismisses it. The empty success and failure bodies let subclasses override only the
 * callbacks they need.
 */
package com.lanvivex.mutv.connection;

import android.app.ProgressDialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class CustomAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    boolean showProgress;
    ProgressDialog progressDialog;
    Context contxt;

    public CustomAsyncHttpResponseHandler(Context context, String progress, boolean showProgress) {
        this.showProgress = showProgress;
        this.contxt = context;
        // With a null context or showProgress false, progressDialog stays null, and onStart and
        // onFinish then do nothing.
        if (context != null) {
            if (showProgress) {
                progressDialog = ProgressDialog.show(contxt, "", progress);
                progressDialog.setCancelable(false);
            }
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {

    }

}
