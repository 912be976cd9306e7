/*
 * Fetches one SearchResultsItem by id through ServerProxy and returns it in a Response for
 * BaseTask. The id is read from the first parameter before the request is made. Success sets
 * status 1 and data. A ConnectivityException gives status 4 and a DataException gives status 8,
 * and in both cases data stays unset.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class SearchResultsItemsByIdTask extends BaseTask<Response<SearchResultsItem>> {

    public SearchResultsItemsByIdTask(Context context) {
        super(context, new BaseTaskCommander<Response<SearchResultsItem>>() {
            @Override
            public Response<SearchResultsItem> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);
                Response<SearchResultsItem> response = new Response<SearchResultsItem>();
                // The id is passed as a String, unlike the Integer id that ViewReviewsItemsTask
                // takes. The cast happens outside the try, so a wrong type throws to the caller.
                String m3allemId = (String) params[0];
                try {
                    SearchResultsItem searchItem = proxy.getSearchResultsItemsByid(m3allemId);
                    response.status = 1;
                    response.data = searchItem;
                } catch (ConnectivityException connectivityException) {
                    connectivityException.printStackTrace();
                    response.status = 4;
                    Throwable c = connectivityException.getCause();
                    // extra holds the underlying cause when there is one and otherwise the
                    // exception itself, so callers get the most specific error available.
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
