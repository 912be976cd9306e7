/*
 * Sends a changed profession item to the server in the background. On success, status is 1 and
 * data holds the int that editProfession returns. On a connectivity or data failure, status is 4
 * or 8 with the error in extra.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class EditProfessionTask extends BaseTask<Response<Integer>> {
    public EditProfessionTask(Context context) {
        super(context, new BaseTaskCommander<Response<Integer>>() {
            @Override
            public Response<Integer> executeAsync(Context ctx, Object... params) {
                ServerProxy proxy = new ServerProxy(ctx);
                Response<Integer> response = new Response<Integer>();
                // Same argument contract as AddProfessionTask: a ProfessionItem in the first slot,
                // cast before the try.
                ProfessionItem professionItem = (ProfessionItem) params[0];
                try {
                    final int professionId = proxy.editProfession(professionItem);
                    response.status = 1;
                    response.data = professionId;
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
                    // Storing the cause, when present, gives callers the root error instead of the
                    // wrapping exception type.
                    response.extra = c != null ? c : e;
                }
                return response;
            }
        });
    }
}
