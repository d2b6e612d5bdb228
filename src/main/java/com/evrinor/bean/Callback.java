/*
 * Abstract base for callbacks: subclasses supply onStart and onData, where onData may throw
 * JSONException, and can show or hide a spinner dialog around their work.
 */
package com.evrinor.bean;

import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;

public abstract class Callback {
    ProgressDialog progressDialog;

    public abstract void onStart();

    public abstract void onData(String data) throws JSONException;

    /**
     * Each call builds a new dialog and keeps only the latest, so stopDialog dismisses only the
     * most recent one; calling stopDialog before any show does nothing.
     */
    public void showDialog(Context context, String data) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(data);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void stopDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
