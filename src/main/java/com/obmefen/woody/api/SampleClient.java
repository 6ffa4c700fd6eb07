/*
 * Describes the server's REST routes as a Retrofit 1 interface and builds a client for them on
 * every call to getWoodyApiClient. Each interface method is asynchronous: it returns void and
 * delivers either the parsed body or a RetrofitError to its Callback. Requests pass through a
 * UrlConnectionClient that checks connectivity before any connection is opened. Screens compare a
 * failure's message with the api_error_offline string to show their offline notice. No client is
 * cached, so each call builds a new RestAdapter.
 */
package com.obmefen.woody.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmefen.woody.R;
import com.obmefen.woody.api.model.API_Response;
import com.obmefen.woody.api.model.ArticleResult;
import com.obmefen.woody.api.model.Categories;
import com.obmefen.woody.api.model.Messages;
import com.obmefen.woody.api.model.Post;
import com.obmefen.woody.api.model.Rewardcardview;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.api.model.Vote;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/** Builds the Retrofit client for the app's server at R.string.api_endpoint. */
public class SampleClient {

    /**
     * Annotations give each method its HTTP verb and path. The Authorization header carries the
     * token string exactly as passed, with nothing added here.
     */
    public interface WoodyApiClient {
        @POST("/register")
        void postRegistration(@Body User user, Callback<API_Response> callback);

        @POST("/verify")
        void postVerifyCode(@Body User user, @Query("code") String code, @Query("referral") String referral, Callback<API_Response> callback);

        @GET("/me")
        void getProfile(@Header("Authorization") String token, Callback<User> callback);

        @PUT("/me")
        void updateProfile(@Header("Authorization") String token, @Body User user, Callback<API_Response> callback);

        @GET("/notifications")
        void getNotifications(@Header("Authorization") String token, Callback<Messages> callback);

        @GET("/posts")
        void getPostLists(@Header("Authorization") String token, @Query("index") String index, @Query("post_id") String postId, @Query("skip_id") String skipId, Callback<List<Post>> callback);

        @GET("/posts/{id}")
        void getPost(@Header("Authorization") String token, @Path("id") String postId, Callback<Post> callback);

        @POST("/posts")
        void postNewPost(@Header("Authorization") String token, @Body Post post, Callback<API_Response> callback);

        /**
         * Sends a multipart body: the picture file as one part, and the title, five items and
         * three categories as text parts.
         */
        @Multipart
        @POST("/posts/image")
        void newPostWithImage(@Header("Authorization") String token, @Part("picture") TypedFile picture, @Part("title") String title,
                              @Part("item1") String item1, @Part("item2") String item2, @Part("item3") String item3,
                              @Part("item4") String item4, @Part("item5") String item5, @Part("category1") String category1,
                              @Part("category2") String category2, @Part("category3") String category3, Callback<API_Response> callback);

        @POST("/posts/{id}/vote")
        void postAVote(@Header("Authorization") String token, @Path("id") String postId, @Body Vote vote, Callback<API_Response> callback);

        @GET("/categories")
        void getCategories(@Header("Authorization") String token, Callback<Categories> callback);

        /**
         * The user path segment is filled from the argument; the promote screen passes "me".
         */
        @GET("/messages/{user}")
        void getMessages(@Header("Authorization") String token, @Path("user") String user, Callback<Messages> callback);

        @GET("/tips")
        void getDailyTips(@Header("Authorization") String token, Callback<ArticleResult> callback);

        @GET("/tips/categories")
        void getTipCategories(@Header("Authorization") String token, Callback<ArticleResult> callback);

        @GET("/tips/articles")
        void getArticles(@Header("Authorization") String token, @Query("category") String category, Callback<ArticleResult> callback);

        @GET("/rewards")
        void getRewards(@Header("Authorization") String token, Callback<List<Rewardcardview>> callback);
    }

    /**
     * Keeps only the application context, so the built client does not hold the calling activity.
     * The context passed in must not be null.
     */
    public static WoodyApiClient getWoodyApiClient(final Context context) {
        final Context app = context.getApplicationContext();
        return new RestAdapter.Builder()
                .setEndpoint(app.getString(R.string.api_endpoint))
                .setClient(new UrlConnectionClient() {
                    @Override
                    public Response execute(Request request) throws IOException {
                        // With no network the request fails with the message R.string.api_error_offline
                        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        // A null NetworkInfo means there is no active network at all, and a
                        // present but unconnected network is treated the same way.
                        if (info == null || !info.isConnected()) {
                            throw new IOException(app.getString(R.string.api_error_offline));
                        }
                        // Only a connected network reaches the real HTTP call.
                        return super.execute(request);
                    }
                })
                .build()
                .create(WoodyApiClient.class);
    }
}
