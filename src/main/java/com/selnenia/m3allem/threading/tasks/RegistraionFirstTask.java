/*
 * Registers a user from a RegistrationItem through ServerProxy and wraps the outcome in a
 * Response<Integer> for BaseTask. The commander expects the item as its first parameter. On
 * success the id returned by the server goes into data with status 1. A ConnectivityException
 * gives status 4 and a DataException gives status 8, each with the root cause in extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.RegistrationItem;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class RegistraionFirstTask extends BaseTask<Response<Integer>> {

    public RegistraionFirstTask(Context context) {
        super(context, new BaseTaskCommander<Response<Integer>>() {
            @Override
            public Response<Integer> executeAsync(Context context, Object... params) {
                Response<Integer> response = new Response<Integer>();
                ServerProxy proxy = new ServerProxy(context);
                try {
                    // params[0] must be a RegistrationItem. A missing or wrong parameter throws
                    // out of the method, since only the two network exceptions are caught.
                    int m3allemId = proxy.register((RegistrationItem)params[0]);
                    response.data = m3allemId;
                    response.status = 1;
                } catch (ConnectivityException connectivityException) {
                    connectivityException.printStackTrace();
                    response.status = 4;
                    Throwable c = connectivityException.getCause();
                    response.extra = c != null ? c : connectivityException;
                } catch (DataException dataException) {
                    dataException.printStackTrace();
                    response.status = 8;
                    Throwable c = dataException.getCause();
                    response.extra = c != null ? c : dataException;
                }
                return response;
            }
        });
    }
}
