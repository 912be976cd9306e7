/*
 * Loads one InfoItem from the server on a background thread, taking no arguments. It wraps the
 * item in a Response with status 1, or returns status 4 or 8 with the error in extra when the
 * proxy throws.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.InfoItem;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetInfoItemsTask extends BaseTask<Response<InfoItem>> {
    public GetInfoItemsTask(Context context) {
        super(context, new BaseTaskCommander<Response<InfoItem>>() {
            @Override
            public Response<InfoItem> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<InfoItem> response = new Response<InfoItem>();
                try {
                    // getInfoItems yields a single InfoItem, which goes unchanged into data.
                    final InfoItem info = proxy.getInfoItems();
                    response.status = 1;
                    response.data = info;
                }
                catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.status = 4;
                    Throwable c = e.getCause();
                    response.extra = c != null ? c : e;
                }
                catch (DataException e) {
                    e.printStackTrace();
                    response.status = 8;
                    Throwable c = e.getCause();
                    response.extra = c != null ? c : e;
                }
                // A Response is returned on every path, so the callback's onPostExecute always
                // gets a non-null value and must inspect status first.
                return response;
            }
        });
    }
}
