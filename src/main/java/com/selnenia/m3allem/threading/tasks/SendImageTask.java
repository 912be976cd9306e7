/*
 * Uploads an image file for a given id and profession id through ServerProxy and returns the
 * server's numeric result in a Response<Integer> for BaseTask. Status 1 means the upload succeeded
 * and the value was parsed, 4 means a ConnectivityException and 8 means a DataException. On either
 * failure, extra holds the cause or the exception.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.data.server.ServerResponse;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class SendImageTask extends BaseTask<Response<Integer>> {

    public SendImageTask(Context context) {
        super(context, new BaseTaskCommander<Response<Integer>>() {
            @Override
            public Response<Integer> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);
                // Takes three String parameters in fixed order: the image path, the id, then the
                // profession id.
                String imagePath = (String)params[0];
                String m3allemId = (String)params[1];
                String professionID = (String)params[2];
                Response<Integer> response = new Response<Integer>();
                try {
                    ServerResponse serverResponse = proxy.addImage(imagePath,m3allemId,professionID);
                    response.status = 1;
                    // The value comes from the string form of Data, so "42" yields 42. Text that
                    // is not a decimal integer throws out of the method, because only the two
                    // network exceptions are caught.
                    response.data = Integer.parseInt(serverResponse.Data.toString());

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
