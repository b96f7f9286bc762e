/*
 * Defines the Retrofit 1 client for the mobile endpoint. The constructor builds one RestAdapter
 * and turns the nested FoodServiceApi interface into a proxy. getApi hands out that same proxy to
 * callers. Each annotated method becomes an HTTP GET whose path and query come from its
 * annotations and arguments.
 */
package com.food.mobile.services;

import com.food.mobile.model.StoresModel;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class FoodService {
    /**
     * Base endpoint for every method below; each annotated path starts with "/" and is appended to
     * it.
     */
    private static final String STORES_URL = "https://www.mealplanner.example/mobile";

    /**
     * Set once in the constructor and never replaced, so every getApi caller shares this proxy.
     */
    private FoodServiceApi mFoodServiceApi;

    /**
     * The adapter is built once per FoodService. Nothing is logged, since the URLs and bodies carry
     * the user's id and token.
     */
    public FoodService() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
            }
        };


        // Create the REST adapter
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(STORES_URL)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        // Create an instance of our service API
        mFoodServiceApi = restAdapter.create(FoodServiceApi.class);

    }

    /**
     * Returns the same proxy on every call; creating a new FoodService builds a new adapter and
     * proxy.
     */
    public FoodServiceApi getApi() {
        return mFoodServiceApi;
    }


    /**
     * Methods ending in a Callback parameter return void and run asynchronously, with the result
     * or error delivered to the callback; getStores instead returns an Observable.
     */
    public interface FoodServiceApi {

        /**
         * Sends only the path id, with no query string, to the same path that getUserInfo uses.
         */
        @GET("/devices/{UUID}")
        void dummyLogin(@Path("UUID") String userId, final Callback<Response> responseCallback);

        /**
         * Same path as dummyLogin, with each argument added as a query pair under the name in its
         * annotation.
         */
        @GET("/devices/{UUID}")
        void getUserInfo(@Path("UUID") String userId, @Query("fid") String fid, @Query("tracking[fid]") String fid2, @Query("tracking[version]") String version, @Query("tracking[osname]") String osName, @Query("tracking[platform_version]") String platformVersion, @Query("tracking[brand]") String brand, @Query("_sl") String sl, @Query("_ssp") String ssp, final Callback<Response> responseCallback);

        /**
         * Every query value is fixed in the annotation, so the method takes no arguments and the
         * response body is converted to a list of StoresModel.
         */
        @GET("/stores.json?&lat=30.2216496&lng=-97.7432106&limit=10&include_current=0&user_id=USER_ID_PLACEHOLDER&token=TOKEN_PLACEHOLDER&tracking[fid]=FID_PLACEHOLDER&tracking[version]=4.1.1&tracking[osname]=android&tracking[platform_version]=5.1&tracking[brand]=fdc&_sl=1&_ssp=1")
        rx.Observable<List<StoresModel>> getStores();

        /**
         * Takes the same path and parameters as getFdcRecipeDetails below, so the two build
         * identical requests.
         */
        @GET("/recipes/{recipeId}")
        void getRecipeDetails(@Path("recipeId") String recipeId, @Query("supports_glo") String glo, @Query("supports_sale_ingredients") String salesList, @Query("user_id") String userid, @Query("token") String token, @Query("tracking[fid]") String fid, @Query("tracking[version]") String version, @Query("tracking[osname]") String osname, @Query("tracking[platform_version]") String platfromVersion, @Query("tracking[brand]") String brand, @Query("_sl") String sl, @Query("_ssp") String ssp, final Callback<Response> responseCallback);

        @GET("/recipes/{recipeId}")
        void getFdcRecipeDetails(@Path("recipeId") String recipeId, @Query("supports_glo") String glo, @Query("supports_sale_ingredients") String salesList, @Query("user_id") String userid, @Query("token") String token, @Query("tracking[fid]") String fid, @Query("tracking[version]") String version, @Query("tracking[osname]") String osname, @Query("tracking[platform_version]") String platfromVersion, @Query("tracking[brand]") String brand, @Query("_sl") String sl, @Query("_ssp") String ssp, final Callback<Response> responseCallback);


    }
}
