/*
 * Checks a purchase with a remote verification server on a background thread and hands back a
 * yes/no answer on the main thread. doInBackground form-encodes the purchase data, the signature,
 * the game_id string resource and a fixed free=0 flag, then POSTs them. It counts the purchase as
 * valid only if the first response line is exactly OK. onPostExecute then passes that Boolean to
 * the Listener given to the constructor.
 */
package com.evvolia.jp.tatsujin;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PurchaseVerifier extends AsyncTask<Void, Integer, Boolean> {


    private String mPurchaseData;
    private String mDataSignature;
    private Listener mListener;

    /**
     * onSuccess is called with both true and false results; the name does not mean the check
     * passed.
     */
    interface Listener {
        void onSuccess(Boolean result);
    }

    PurchaseVerifier(String purchaseData, String signature, Listener listener) {
        mPurchaseData = purchaseData;
        mDataSignature = signature;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean bIsOk = false;

        String postData= "";
        HttpURLConnection conn = null;
        String gameid = TatsujinApplication.getInstance().activity().getString(R.string.game_id);
        try {
            // URLEncoder escapes characters such as & and =, so a value like a&b becomes a%26b and
            // cannot split the form fields.
            postData = "signedData=" + URLEncoder.encode( mPurchaseData, "UTF-8") +
                    "&signature=" + URLEncoder.encode( mDataSignature, "UTF-8") +
                    "&gameid=" + URLEncoder.encode( gameid, "UTF-8" ) +
                    "&free=" + URLEncoder.encode( "0", "UTF-8");
            Log.i("purchase", "receipt verify request");

            // When the tatsujin.verifyUrl system property is set, it replaces URL_SVR as the
            // endpoint.
            URL url = new URL( System.getProperty("tatsujin.verifyUrl", URL_SVR) );
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading are each capped at 5000 ms; a timeout throws and the result
            // becomes false.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            output.write(postData.getBytes("UTF-8"));
            output.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            output.close();
            reader.close();
            // Any other reply, an empty body (null line) or an exception leaves bIsOk false. The
            // finally block disconnects in every case.
            if (line != null && line.equals("OK")) {
                bIsOk = true;
            }

        } catch (Exception e) {
            Log.e("purchaseVerifier", String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.i("purchaseVerifier", "complete receipt verify, result:" + bIsOk);
        return bIsOk;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    private static final String URL_SVR = "https://verify.example/VerifyServer/Google201807.aspx";
}
