/*
 * Submits edited profile information to the server off the UI thread and turns the outcome into a
 * Response. Unlike the other tasks, it copies the status from the server reply instead of writing
 * 1. It leaves data unset in every case, and failures map to 4 and 8 as elsewhere.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.data.server.ServerResponse;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class EditGeneralInfoTask extends BaseTask<Response<Integer>> {
    public EditGeneralInfoTask(Context context) {
        super(context, new BaseTaskCommander<Response<Integer>>() {
            @Override
            public Response<Integer> executeAsync(Context ctx, Object... params) {
                Response<Integer> response = new Response<Integer>();
                try {
                    ServerProxy proxy = new ServerProxy(ctx);
                    // params[0] must be a ProfileInfo. The cast sits inside the try, but a
                    // ClassCastException is not among the caught types and escapes.
                    ServerResponse base_response = proxy.editGeneralInfo((ProfileInfo) params[0]);
                    // Status is the server's Identity value, which editGeneralInfo returns only when
                    // it is 1: a refusal comes as a DataException.
                    response.status = base_response.Identity;
                }
                catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.status = 4;
                    Throwable c = e.getCause();
                    // extra holds the cause if present, otherwise the exception itself.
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
