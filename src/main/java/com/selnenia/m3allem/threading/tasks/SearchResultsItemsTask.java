/*
 * Runs a search described by a SearchItem through ServerProxy and returns the matching
 * SearchResultsItem list in a Response for BaseTask. The criteria come from the first parameter.
 * Status 1 marks a delivered list, 4 a ConnectivityException and 8 a DataException. On both
 * failures data stays unset, while extra carries the cause or, if there is none, the exception.
 */
package com.selnenia.m3allem.threading.tasks;

import android.content.Context;

import com.selnenia.m3allem.data.objects.SearchItem;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class SearchResultsItemsTask extends BaseTask<Response<ArrayList<SearchResultsItem>>> {

    public SearchResultsItemsTask(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<SearchResultsItem>>>() {
            @Override
            public Response<ArrayList<SearchResultsItem>> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<SearchResultsItem>> response = new Response<ArrayList<SearchResultsItem>>();
                // The cast runs outside the try, so a parameter that is not a SearchItem throws
                // instead of producing a failure status.
                SearchItem searchItem = (SearchItem) params[0];
                try {
                    ArrayList<SearchResultsItem> searchItemList = proxy.getSearchResultsItems(searchItem);
                    response.status = 1;
                    // The list is stored as the proxy returns it, and an empty result still counts
                    // as status 1.
                    response.data = searchItemList;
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
