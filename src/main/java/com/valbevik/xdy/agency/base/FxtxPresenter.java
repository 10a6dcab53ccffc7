/*
 * Gives each presenter the process-wide ApiService, the user id read at construction and a
 * CompositeSubscription of its requests. addSubscription subscribes on the io scheduler and
 * delivers to the subscriber, such as FxSubscriber, on the main thread, keeping each subscription
 * so onUnsubscribe can cancel all pending ones at once.
 */
package com.valbevik.xdy.agency.base;

import com.valbevik.xdy.agency.api.ApiService;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.util.SpUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: the server's ApiService, the logged-in user's id and the requests kept
 * until onUnsubscribe.
 */
public class FxtxPresenter {
    private static ApiService service;

    protected OnBaseView baseView;
    protected ApiService apiService;
    protected String userId;
    private CompositeSubscription compositeSubscription;

    public FxtxPresenter(OnBaseView baseView) {
        this.baseView = baseView;
        this.apiService = getApiService();
        // Read once here, so a login or logout after construction does not change this presenter's
        // userId.
        this.userId = UserInfo.getInstance().getUserId();
    }

    /**
     * The server address setting is read on each request, so a changed address takes effect at
     * once. Every request carries the chosen project's company id.
     */
    private static synchronized ApiService getApiService() {
        // Synchronized with this null check, the client and service are built once per process.
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    HttpUrl url = chain.request().url();
                    String query = url.encodedQuery();
                    // Example: a call built as "/user/smsCode?phone=1&type=2" gives path
                    // "user/smsCode?phone=1&type=2", which is resolved against the stored server
                    // URL; a URL ending in "/api/" keeps "api", while one ending in "/api" without
                    // a slash loses it. HttpUrl.get throws IllegalArgumentException when the
                    // stored URL is not valid.
                    String path = url.encodedPath().substring(1) + (query == null ? "" : "?" + query);
                    return chain.proceed(chain.request().newBuilder()
                            .url(HttpUrl.get(new SpUtil().getServerUrl()).resolve(path))
                            .header("companyId", new SpUtil().getCompanyId()).build());
                }
            }).build();
            // Gson parses answers, and the RxJava adapter makes each ApiService method return an
            // Observable that sends the request only when subscribed.
            service = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return service;
    }

    public <T> Subscription addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        // Created on the first request.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Kept so onUnsubscribe can cancel it.
        compositeSubscription.add(subscription);
        return subscription;
    }

    public void onUnsubscribe() {
        // Once unsubscribed, a CompositeSubscription unsubscribes anything added later at once, so
        // requests made after this on the same presenter are cancelled; an empty composite is left
        // untouched and stays usable.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }

    public static class FLAG {
        public static final int _1 = 1;
        public static final int _2 = 2;
        public static final int _3 = 3;
        public static final int _4 = 4;
        public static final int _5 = 5;
        public static final int _21 = 21;
        public static final int _210 = 210;
        public static final int _401 = 401;
        public static final int _402 = 402;
    }
}
