/*
 * Loads the reviews for one id through ServerProxy and returns them as a list of ReviewItem in a
 * Response for BaseTask. The id is taken from the first parameter. A delivered list sets status 1,
 * a ConnectivityException yields status 4 and a DataException yields status 8, with extra holding
 * the root cause or the exception.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.ReviewItem;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class ViewReviewsItemsTask extends BaseTask<Response<ArrayList<ReviewItem>>> {

    public ViewReviewsItemsTask(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<ReviewItem>>>() {
            @Override
            public Response<ArrayList<ReviewItem>> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<ReviewItem>> response = new Response<ArrayList<ReviewItem>>();
                // params[0] must be an Integer. Unboxing a null throws a NullPointerException and
                // any other type throws a ClassCastException, both outside the try.
                int m3allemId = (Integer) params[0];
                try {
                    ArrayList<ReviewItem> reviewsItemList = proxy.getViewReview(m3allemId);
                    response.status = 1;
                    response.data = reviewsItemList;
                } catch (ConnectivityException connectivityException) {
                    connectivityException.printStackTrace();
                    response.status = 4;
                    Throwable c = connectivityException.getCause();
                    // Taking the cause first means callers see the lower-level error that the
                    // networking exception wraps, when it wraps one.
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
