/*
 * Fetches the profile for the String given as the first argument, in the background. It returns a
 * Response: status 1 with the ProfileInfo in data, or 4 or 8 with the failure in extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetProfileInfoTask extends BaseTask<Response<ProfileInfo>> {
    public GetProfileInfoTask(Context context) {
        super(context, new BaseTaskCommander<Response<ProfileInfo>>() {
            @Override
            public Response<ProfileInfo> executeAsync(Context ctx, Object... params) {
                Response<ProfileInfo> response = new Response<ProfileInfo>();
                try {
                    // The proxy and the String cast both sit inside the try, yet only the two
                    // library exceptions are caught, so a wrong argument type still propagates.
                    ServerProxy proxy = new ServerProxy(ctx);
                    ProfileInfo profileInfo = proxy.getProfileInfo((String) params[0]);
                    response.status = 1;
                    response.data = profileInfo;
                }
                catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.status = 4;
                    Throwable c = e.getCause();
                    // Example: a DataException wrapping a parse error gives status 8 with that
                    // parse error in extra.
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
