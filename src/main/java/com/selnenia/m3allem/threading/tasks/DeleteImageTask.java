/*
 * Deletes one image on the server through a background run and reports only an outcome. Status is
 * 1 when deleteImage returns normally, and 4 or 8 when it throws the connectivity or data
 * exception.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

/**
 * data is never set, since the result type is Void, so callers check status alone.
 */
public class DeleteImageTask extends BaseTask<Response<Void>> {
    public DeleteImageTask(Context context) {
        super(context, new BaseTaskCommander<Response<Void>>() {
            @Override
            public Response<Void> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<Void> response = new Response<Void>();
                // The image id must arrive as a String first argument; a missing or different
                // value fails before the try.
                String imageId = (String) params[0];
                try {
                    proxy.deleteImage(imageId);
                    response.status = 1;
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
