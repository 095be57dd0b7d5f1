/*
 * Single callback that receives a request's result code, a string parameter and the raw response.
 */
package com.lanvivex.mutv.interfaces;

import com.lanvivex.mutv.holder.ConnectionHolder;

public interface ConnectionCallBack {

    void DidFinishLoad(ConnectionHolder.RESULT result, String parameter, Object respond);
}
