/*
 * Logs in in the background by passing a LoginItem to proxy.getUserId. It returns the
 * LoginResponse as data with status 1. A connectivity failure gives status 4 and a data failure
 * status 8, each with the root error in extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.data.objects.LoginResponse;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class LoginTask extends BaseTask<Response<LoginResponse>> {
    public LoginTask(Context context) {
        super(context, new BaseTaskCommander<Response<LoginResponse>>() {
            @Override
            public Response<LoginResponse> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<LoginResponse> response = new Response<LoginResponse>();
                // The LoginItem is cast before the try, so the caller must supply it as the first
                // argument to executeAsync.
                LoginItem loginItem = (LoginItem) params[0];
                try {
                    final LoginResponse login = proxy.getUserId(loginItem);
                    response.status = 1;
                    response.data = login;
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
                // The Response reaches BaseTaskCallback.onPostExecute on the UI thread, and
                // because it is non-null it marks the task finished for one-time executions.
                return response;
            }
        });
    }
}
