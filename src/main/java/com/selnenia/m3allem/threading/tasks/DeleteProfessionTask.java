/*
 * Removes a profession on the server in the background. On success it hands back the server's
 * message as data; otherwise it returns status 4 or 8 with the failure in extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class DeleteProfessionTask extends BaseTask<Response<String>> {
    public DeleteProfessionTask(Context context) {
        super(context, new BaseTaskCommander<Response<String>>() {
            @Override
            public Response<String> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<String> response = new Response<String>();
                // The id is passed as a String, unlike AddProfessionTask, which takes a whole
                // ProfessionItem.
                String professionId = (String) params[0];
                try {
                    proxy.deleteProfession(professionId);
                    response.status = 1;
                    // Msg comes from the proxy's record of its last reply, which is the
                    // deleteProfession call just made.
                    response.data = proxy.getLastResponse().Msg;
                }
                catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.status = 4;
                    Throwable c = e.getCause();
                    // Example: a ConnectivityException with no cause yields status 4, with extra
                    // set to that same exception.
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
