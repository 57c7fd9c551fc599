package pt.captain.utils.api;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import pt.captain.CaptainApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one process-wide OkHttpClient and ApiService, both built on the first call to
 * getApiService.
 */
public final class ApiClient {
    private static OkHttpClient httpClient;
    private static ApiService apiService;
    private static ExecutorService callbackExecutor;
    private static final HttpLoggingInterceptor.Level loggingLevel = HttpLoggingInterceptor.Level.BASIC; // Default logging level

    /**
     * Creates a reusable HTTP client by configuring an OkHttpClient.
     *
     * @param context  Not used.
     * @param withAuth A boolean indicating whether to add authentication headers.
     * @return The configured OkHttpClient instance.
     */
    public static OkHttpClient createHttpClient(WeakReference<Context> context, boolean withAuth) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Set timeouts for network operations
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.callTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        // Add logging interceptor in debugging mode only
        if (CaptainApp.isDebug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(loggingLevel);
            builder.addInterceptor(logging);
        }

        // Add Authorization header if needed
        if (withAuth) {
            // The user and token are read on every request, so a login or logout takes effect
            // without rebuilding the client.
            Interceptor authInterceptor = chain -> {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder;

                // With a token, the Authorization value is id + ":" + token; for example, id 42
                // and token abc give "42:abc". Without a token, the device language code is sent
                // as Accept-Language instead.
                if (CaptainApp.getAppReference().get().getCurrentPlayer().getAccess_token() != null) {
                    requestBuilder = originalRequest.newBuilder();
                    requestBuilder.addHeader("Authorization", CaptainApp.getAppReference().get().getCurrentPlayer().getId() + ":" + CaptainApp.getAppReference().get().getCurrentPlayer().getAccess_token());
                    requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
                    requestBuilder.addHeader("Accept", "application/json");
                } else {
                    requestBuilder = originalRequest.newBuilder();
                    requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
                    requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
                    requestBuilder.addHeader("Accept", "application/json");
                }

                return chain.proceed(requestBuilder.build());
            };
            builder.addInterceptor(authInterceptor);
        }

        return builder.build();
    }

    /**
     * Returns the ApiService instance, creating it on first use.
     *
     * @param context Passed on to {@link #createHttpClient}.
     * @return An instance of ApiService.
     */
    public static ApiService getApiService(WeakReference<Context> context) {
        // The base URL is read only when the service is built, so pointing to another server
        // requires resetApiService first.
        if (apiService == null) {
            if (httpClient == null) {
                httpClient = createHttpClient(context, true);
            }

            // Create a new Retrofit instance using the reusable HTTP client
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            retrofitBuilder.baseUrl(CaptainApp.getAppReference().get().getPrefs().getApiAddress());
            retrofitBuilder.client(httpClient);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            // The first build creates a pool sized to the processor count, and later builds reuse
            // it. Retrofit callbacks run on it, not on the main thread.
            if (callbackExecutor == null) {
                callbackExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }
            retrofitBuilder.callbackExecutor(callbackExecutor);
            Retrofit retrofit = retrofitBuilder.build();

            apiService = retrofit.create(ApiService.class);
        }

        return apiService;
    }

    /**
     * Resets the ApiService instance.
     */
    public static void resetApiService() {
        // Only the service is cleared. The next getApiService call reuses the existing httpClient
        // with a fresh Retrofit and base URL.
        apiService = null;
    }
}
