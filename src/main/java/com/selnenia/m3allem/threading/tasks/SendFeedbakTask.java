/*
 * Sends a feedback message to the server through ServerProxy and reports only the outcome in a
 * Response<String> for BaseTask. Success leaves data empty and sets status 1. A
 * ConnectivityException gives status 4 and a DataException gives status 8, with extra holding the
 * cause or the exception.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class SendFeedbakTask extends BaseTask<Response<String>> {
    public SendFeedbakTask(Context context) {
        super(context, new BaseTaskCommander<Response<String>>() {
            @Override
            public Response<String> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);
                Response<String> response = new Response<String>();
                try {
                    // Expects five String parameters in the order sendFeedback takes them. The
                    // casts run inside the try, but a missing or non-String parameter is not
                    // caught.
                    proxy.sendFeedback((String)params[0],(String)params[1],(String)params[2],(String)params[3],(String)params[4]);
                    response.status = 1;
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.status = 4;
                    Throwable c = e.getCause();
                    response.extra = c != null ? c : e;

                } catch (DataException e) {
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
