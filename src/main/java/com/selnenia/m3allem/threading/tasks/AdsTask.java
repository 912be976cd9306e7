/*
 * Fetches the ad list from the server on a background thread, ignoring any arguments passed in. It
 * reports through a Response: status 1 with the list in data, or 4 or 8 with the failure in extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.Ads;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class AdsTask extends BaseTask<Response<ArrayList<Ads>>> {
    public AdsTask(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Ads>>>() {
            @Override
            public Response<ArrayList<Ads>> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<ArrayList<Ads>> response = new Response<ArrayList<Ads>>();
                try {
                    final ArrayList<Ads> ads = proxy.getAds();
                    response.status = 1;
                    // data is set only on success; on failure it is left untouched.
                    response.data = ads;
                }
                catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.status = 4;
                    Throwable c = e.getCause();
                    // extra takes the exception's cause when it has one, so callers see the
                    // underlying error rather than the wrapper; otherwise it holds the exception
                    // itself.
                    response.extra = c != null ? c : e;
                }
                catch (DataException e) {
                    e.printStackTrace();
                    response.status = 8;
                    Throwable c = e.getCause();
                    response.extra = c != null ? c : e;
                }
                return response;
            }
        });
    }
}
