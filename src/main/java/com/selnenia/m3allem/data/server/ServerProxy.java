/*
 * Turns app actions into HTTP calls to endpoints whose addresses are read from string resources,
 * and turns the replies into model objects. Most calls build an HttpDownloadRequest, add their own
 * parameters plus the Language and CountryId captured at construction, and hand it to the
 * inherited load with the type to decode into. The three upload calls with optional image files
 * build a multipart POST, run it on a client from BaseDataProvider with their own timeouts, and
 * decode the ServerResponse envelope themselves. Those three pass the envelope to handleResponse,
 * which rejects any reply whose Identity is not 1 with a DataException carrying the server's Msg.
 */
package com.selnenia.m3allem.data.server;

import android.content.Context;

import com.selnenia.m3allem.R;
import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.Ads;
import com.selnenia.m3allem.data.objects.InfoItem;
import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.data.objects.LoginResponse;
import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.RegistrationItem;
import com.selnenia.m3allem.data.objects.ReviewItem;
import com.selnenia.m3allem.data.objects.SearchItem;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpServerProxy;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerProxy extends HttpServerProxy<ServerResponse>
{
    /**
     * Language and country codes sent with every request; they are read once in the constructor,
     * so a proxy built before a settings change keeps sending the old values.
     */
    protected String lang;
    protected String country;

    protected Context mContext;

    public ServerProxy(Context context)
    {
        this.mContext = context;

        // Both values come from the LocalDataProvider singleton for this context, and the context
        // is kept to resolve endpoint addresses from string resources on each call.
        lang = LocalDataProvider.getInstance(context).getLanguage();
        country = LocalDataProvider.getInstance(context).getCountry();
    }

    /**
     * Returns only the Data field of the envelope, the part that holds the endpoint's payload;
     * Identity and Msg are judged separately in handleResponse.
     */
    @Override
    protected String getDataString(ServerResponse response)
    {
        return response.Data;
    }

    public ArrayList<SearchResultsItem> getSearchResultsItems(SearchItem items)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.get_m3allem);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
        // The anonymous TypeToken subclass keeps the generic element type, so the list decodes
        // into SearchResultsItem objects rather than untyped values.
        Type type = new TypeToken<ArrayList<SearchResultsItem>>(){}.getType();


        // The string "0" means no filter: for category "0", specialization "12" and region "0",
        // only workfieldId=12 is sent besides Language and CountryId. All three getters must
        // return non-null, as equals is called on their results.
        if( !items.getCategory().equals("0") )

        request.addGetParam("categoryId", items.getCategory());

        if( !items.getSpecialization().equals("0") )
        {
            request.addGetParam("workfieldId", items.getSpecialization());
        }


        if( !items.getRegion().equals("0") )
            request.addGetParam("Region", items.getRegion());

        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        // The unchecked cast relies on the TypeToken above matching the list type returned here.
        return (ArrayList<SearchResultsItem>) load(request, type);
    }

    public SearchResultsItem getSearchResultsItemsByid(String m3allemId)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.get_m3allem_byId);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
        Type type = new TypeToken<SearchResultsItem>(){}.getType();

        // The id is sent as given, with no check that it is non-empty.
        request.addGetParam("m3allemId", m3allemId);
        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return (SearchResultsItem) load(request, type);
    }


    public Integer addProfession(ProfessionItem items)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.add_profession);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        Type type = new TypeToken<Integer>(){}.getType();

        // The parameter names here start with capitals while editProfession sends lowercase names;
        // each spelling is what its endpoint receives. Category, specialisation and region must be
        // non-null, since getIdentity is called on each, and the address is sent under
        // Description.
        request.addGetParam("UserId", items.getUserId());
        request.addGetParam("CategoryId", items.getCategory().getIdentity());
        request.addGetParam("WorkfieldId",items.getSpecialisation().getIdentity());
        request.addGetParam("City", items.getRegion().getIdentity());
        request.addGetParam("Description", items.getAddress());

        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return (Integer) load(request, type);
    }

    public LoginResponse getUserId(LoginItem loginItem)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.login);
        // Posted, so that the credentials stay out of the address that servers and proxies log
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_POST);

        request.addPostParam("username", loginItem.getUsername());
        request.addPostParam("password", loginItem.getPassword());

        request.addPostParam("Language", lang);
        request.addPostParam("CountryId", country);

        // A plain Class is enough here because LoginResponse is not generic, so no TypeToken is
        // needed.
        return load(request, LoginResponse.class);
    }


    /**
     * Typed as Void because the caller only learns success or failure; failures arrive as
     * ConnectivityException or DataException.
     */
    public Void changePassword(String userId, String password)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.reset_password);
        // Posted, so that the new password stays out of the address that servers and proxies log
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_POST);

        request.addPostParam("UserId", userId);
        request.addPostParam("password", password);

        request.addPostParam("Language", lang);
        request.addPostParam("CountryId", country);

        return load(request, Void.class);
    }


    /**
     * Unlike login and password change, this goes out as GET, so the email travels in the query
     * string.
     */
    public Void forgotPassword(String email)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.forgot_password);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        request.addGetParam("email", email);

        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return load(request, Void.class);
    }


    public Integer editProfession(ProfessionItem items)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.edit_profession);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        request.addGetParam("userId", items.getUserId());
        // The existing record is picked by professionId, and the reply is decoded as an Integer
        // just like addProfession's.
        request.addGetParam("professionId", items.getProfessionId());
        request.addGetParam("categoryId", items.getCategory().getIdentity());
        request.addGetParam("workfieldId", items.getSpecialisation().getIdentity());
        request.addGetParam("city",items.getRegion().getIdentity());
        request.addGetParam("description", items.getAddress());

        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return load(request, Integer.class);
    }


    public Void deleteProfession(String professionId)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.delete_profession);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        request.addGetParam("professionId", professionId);

        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return load(request, Void.class);
    }


    public Void deleteImage(String imageId)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.delete_image);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        request.addGetParam("imageId", imageId);

        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return load(request, Void.class);
    }


    public ArrayList<ReviewItem> getViewReview(int m3allemId)
            throws ConnectivityException, DataException
    {

        String url = mContext.getString(R.string.view_reviews);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
        Type type = new TypeToken<ArrayList<ReviewItem>>(){}.getType();

        // The numeric id is turned into its decimal text, so 42 is sent as M3allemId=42.
        request.addGetParam("M3allemId", String.valueOf(m3allemId));
        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return (ArrayList<ReviewItem>) load(request,type);
    }


    /**
     * Takes no input; only Language and CountryId select what the server returns.
     */
    public InfoItem getInfoItems()
            throws ConnectivityException, DataException
    {
        String url = mContext.getString(R.string.get_info);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        Type type = new TypeToken<InfoItem>(){}.getType();
        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return (InfoItem) load(request,type);
    }

    public ProfileInfo getProfileInfo(String userId)
            throws ConnectivityException, DataException
    {
        String url = mContext.getString(R.string.get_profile_info);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        request.addGetParam("UserId", userId);
        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);

        return load(request, ProfileInfo.class);
    }


    public ArrayList<Ads> getAds()
            throws ConnectivityException, DataException
    {
        String url = mContext.getString(R.string.ads);
        HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);

        Type type = new TypeToken<ArrayList<Ads>>(){}.getType();
        request.addGetParam("Language", lang);
        request.addGetParam("CountryId", country);


        return (ArrayList<Ads>) load(request,type);
    }


    /**
     * Sends the registration form as a multipart POST so that an optional profile picture file can
     * travel with the text fields, and returns the Integer the server sends back, unboxed to int.
     */
    public int register(RegistrationItem item)
            throws ConnectivityException, DataException
    {
        String url = mContext.getString(R.string.registration_general_info);

        try
        {

            MultipartEntity mpEntity = new MultipartEntity();


            if( !item.getProfilePic().isEmpty() )
            {
                File file = new File(item.getProfilePic());
                mpEntity.addPart("ProfilePicture",
                        new FileBody(file, "image/*" ));
            }

            // Each text part is encoded as UTF-8 so non-ASCII names and descriptions reach the
            // server intact; every getter used here must return non-null for StringBody to be
            // built.
            mpEntity.addPart("Fullname", new StringBody(item.getFullName(), Charset.forName("UTF-8")) );
            mpEntity.addPart("Number", new StringBody(item.getNumber(), Charset.forName("UTF-8") ));
            mpEntity.addPart("Email", new StringBody(item.getEmail(), Charset.forName("UTF-8")) );
            mpEntity.addPart("Password", new StringBody(item.getPassword(), Charset.forName("UTF-8")) );
            mpEntity.addPart("About", new StringBody(item.getAbout(), Charset.forName("UTF-8")) );

            mpEntity.addPart("Language", new StringBody(lang, Charset.forName("UTF-8")));
            mpEntity.addPart("CountryId", new StringBody(country, Charset.forName("UTF-8")));


            HttpDownloadRequest request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_POST);
            // The multipart entity becomes the POST body, so no separate post parameters are added
            // to this request.
            request.setHttpEntity(mpEntity);
            return load(request, Integer.class);

        }
        catch (ConnectivityException | DataException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new DataException("Error occured");
        }
    }

    /**
     * Returns the whole decoded envelope rather than just its Data, after handleResponse has
     * accepted it.
     */
    public ServerResponse editGeneralInfo(ProfileInfo profileInfo)
            throws ConnectivityException, DataException
    {
        String URL = mContext.getString(R.string.edit_general_info);

        try
        {

            HttpClient client = BaseDataProvider.getNewHttpClient();
            HttpPost request = new HttpPost(URL);

            MultipartEntity mpEntity = new MultipartEntity();
            // Timeouts are in milliseconds: 60000 for text-only requests, raised to 120000 when a
            // picture file is attached.
            int timeout = 60000;

            if( !profileInfo.getProfilePicture().isEmpty() && !profileInfo.getProfilePicture().contains("http") )
            {
                timeout = 120000;

                File file = new File(profileInfo.getProfilePicture());
                mpEntity.addPart("ProfilePicture",
                        new FileBody(file, "image/*" ));
            }


            mpEntity.addPart("UserId", new StringBody(profileInfo.getUserId(), Charset.forName("UTF-8")) );
            mpEntity.addPart("Fullname", new StringBody(profileInfo.getFullName(), Charset.forName("UTF-8")) );
            mpEntity.addPart("Number", new StringBody(profileInfo.getNumber(), Charset.forName("UTF-8") ));
            mpEntity.addPart("Email", new StringBody(profileInfo.getEmail(), Charset.forName("UTF-8")) );
            mpEntity.addPart("Password", new StringBody(profileInfo.getPassword(), Charset.forName("UTF-8")) );
            mpEntity.addPart("About", new StringBody(profileInfo.getAbout(), Charset.forName("UTF-8")) );

            mpEntity.addPart("Language", new StringBody(lang, Charset.forName("UTF-8")));
            mpEntity.addPart("CountryId", new StringBody(country, Charset.forName("UTF-8")));


            HttpParams params = client.getParams();
            // The same limit covers connecting, waiting on the socket for data, and waiting for a
            // connection from the client's manager; they must be set before execute to take effect
            // for this request.
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            ConnManagerParams.setTimeout(params, timeout);

            request.setEntity(mpEntity);
            HttpResponse response = client.execute(request);

            // Any status other than 200, including other 2xx codes, is reported as a
            // ConnectivityException before the body is read.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            {
                throw new ConnectivityException();
            }

            HttpEntity entity = response.getEntity();
            String responseBody = EntityUtils.toString(entity);

            // The body is decoded into the envelope and checked, so a reply with Identity other
            // than 1 ends as a DataException carrying the server's Msg.
            ServerResponse serverresponse = JsonProvider.getObject(responseBody, ServerResponse.class);
            handleResponse(serverresponse);

            return serverresponse;

        }
        catch (ConnectivityException | DataException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new DataException("Error occured");
        }
    }

    /**
     * Posts a rating and comment for the given id with an optional image; all text arguments must
     * be non-null, since each becomes a StringBody and image is checked with isEmpty.
     */
    public Void sendFeedback(String m3allemId, String name, String image, String rating, String comment)
            throws ConnectivityException, DataException
    {
        String URL = mContext.getString(R.string.send_feedback);

        try
        {

            HttpClient client = BaseDataProvider.getNewHttpClient();
            HttpPost request = new HttpPost(URL);

            MultipartEntity mpEntity = new MultipartEntity();
            int timeout = 60000;

            // An empty image path sends a text-only feedback with the 60000 timeout; a non-empty
            // path is read as a local file and doubles the timeout.
            if( !image.isEmpty() )
            {
                timeout = 120000;

                File file = new File(image);
                mpEntity.addPart("Image",
                        new FileBody(file, "image/*" ));
            }


            mpEntity.addPart("M3allemId", new StringBody(m3allemId, Charset.forName("UTF-8")) );
            mpEntity.addPart("Name", new StringBody(name, Charset.forName("UTF-8")) );
            mpEntity.addPart("Rating", new StringBody(rating, Charset.forName("UTF-8") ));
            mpEntity.addPart("Comment", new StringBody(comment, Charset.forName("UTF-8")) );

            mpEntity.addPart("Language", new StringBody(lang, Charset.forName("UTF-8")));
            mpEntity.addPart("CountryId", new StringBody(country, Charset.forName("UTF-8")));


            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            ConnManagerParams.setTimeout(params, timeout);

            request.setEntity(mpEntity);
            HttpResponse response = client.execute(request);

            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            {
                throw new ConnectivityException();
            }

            HttpEntity entity = response.getEntity();
            String responseBody = EntityUtils.toString(entity);
            // The envelope is checked first, so a rejected reply ends in a DataException before
            // any result is produced.
            handleResponse(JsonProvider.getObject(responseBody, ServerResponse.class));

            // The same body is decoded a second time, now as Void, for the returned value.
            return JsonProvider.getObject(responseBody, Void.class);

        }
        catch (ConnectivityException | DataException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new DataException("Error occured");
        }
    }


    /**
     * Uploads one image for a user's profession and returns the checked envelope; userId and
     * professionId must be non-null.
     */
    public ServerResponse addImage(String imagePath, String userId, String professionId)
            throws ConnectivityException, DataException
    {
        String URL = mContext.getString(R.string.upload_image);

        try
        {

            HttpClient client = BaseDataProvider.getNewHttpClient();
            HttpPost request = new HttpPost(URL);

            MultipartEntity mpEntity = new MultipartEntity();


            int timeout = 60000;

            // With an empty path no Image part is sent and the shorter timeout stays in force.
            if( !imagePath.isEmpty() )
            {
                timeout = 120000;

                File file = new File(imagePath);
                mpEntity.addPart("Image",
                        new FileBody(file, "image/*" ));
            }


            mpEntity.addPart("userId", new StringBody(userId, Charset.forName("UTF-8")) );
            mpEntity.addPart("professionId", new StringBody(professionId, Charset.forName("UTF-8")) );

            mpEntity.addPart("Language", new StringBody(lang, Charset.forName("UTF-8")));
            mpEntity.addPart("CountryId", new StringBody(country, Charset.forName("UTF-8")));


            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            ConnManagerParams.setTimeout(params, timeout);

            request.setEntity(mpEntity);
            // Runs on the client whose parameters were just set, so the timeouts chosen above
            // apply to this upload.
            HttpResponse response = client.execute(request);

            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            {
                throw new ConnectivityException();
            }

            HttpEntity entity = response.getEntity();
            String responseBody = EntityUtils.toString(entity);

            ServerResponse serverresponse = JsonProvider.getObject(responseBody, ServerResponse.class);
            handleResponse(serverresponse);

            return serverresponse;

        }
        catch (ConnectivityException | DataException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new DataException("Error occured");
        }
    }

    @Override
    protected void handleResponse(ServerResponse response)
            throws DataException
    {
        // Identity 1 is the only value taken as success; any other, including 0, throws with the
        // server's Msg as the exception message.
        if (response.Identity != 1)
        {
            throw new DataException(response.Msg);
        }
    }
}
