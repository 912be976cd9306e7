/*
 * Requests a password reset for the single String argument in the background. On success, data
 * carries the message from the server's last reply; otherwise status is 4 or 8 with the error in
 * extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class ForgotPasswordTask extends BaseTask<Response<String>> {
    public ForgotPasswordTask(Context context) {
        super(context, new BaseTaskCommander<Response<String>>() {
            @Override
            public Response<String> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<String> response = new Response<String>();
                try {
                    // Only params[0] is read; any further arguments are ignored, and an empty
                    // array throws before the proxy is called.
                    proxy.forgotPassword((String) params[0]);
                    response.status = 1;
                    // Msg is read only after forgotPassword returned without throwing, so it
                    // belongs to a reply that raised no exception.
                    response.data = proxy.getLastResponse().Msg;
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
                return response;
            }
        });
    }
}
