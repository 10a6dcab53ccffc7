/*
 * Declares the server's endpoints for Retrofit: each method maps to a relative path, sends @Query
 * params in the URL or, under @FormUrlEncoded, @Field params in a form body, and returns an RxJava
 * Observable that FxtxPresenter.addSubscription runs. FxtxPresenter's interceptor resolves every
 * path against the stored server address and adds a companyId header. Gson parses answers into
 * BaseModel types: BaseEntity carries one entity, BaseList a page in list. Retrofit leaves out a
 * String param that is null, so callers pass null to omit a filter; int params are always sent.
 */
package com.valbevik.xdy.agency.api;

import com.valbevik.xdy.agency.base.bean.BaseDefault;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.bean.AnalysisCodeBean;
import com.valbevik.xdy.agency.bean.BeHomeGoods;
import com.valbevik.xdy.agency.bean.CombinationGoodsDetailsBean;
import com.valbevik.xdy.agency.bean.CourseEntityBean;
import com.valbevik.xdy.agency.bean.IntegralInfoBean;
import com.valbevik.xdy.agency.bean.InvitationCodeBean;
import com.valbevik.xdy.agency.bean.LeveBean;
import com.valbevik.xdy.agency.bean.MatterClassifyBean;
import com.valbevik.xdy.agency.bean.MatterItemBean;
import com.valbevik.xdy.agency.bean.MineBean;
import com.valbevik.xdy.agency.bean.WarehouseCartShopBean;
import com.valbevik.xdy.agency.bean.WarehouseMealBean;
import com.valbevik.xdy.agency.contants.BeUser;
import com.valbevik.xdy.agency.ui.address.bean.BeAdd;
import com.valbevik.xdy.agency.ui.integral.bean.HistoryBean;
import com.valbevik.xdy.agency.ui.integral.bean.TaskBean;
import com.valbevik.xdy.agency.ui.main.bean.BeHomeList;
import com.valbevik.xdy.agency.ui.main.bean.BeOrderNum;
import com.valbevik.xdy.agency.ui.shop.bean.BeGoods;
import com.valbevik.xdy.agency.ui.shop.bean.BeShop;
import com.valbevik.xdy.agency.ui.shop.bean.BeStore;
import com.valbevik.xdy.agency.ui.shop.bean.BeSubShop;
import com.valbevik.xdy.agency.ui.speech.bean.BeVoiceLexicon;
import com.valbevik.xdy.agency.updata.BeUpdate;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app's server. Every answer extends BaseModel; code 200 is success.
 */
public interface ApiService {
    // 用户
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseEntity<BeUser>> login(@Field("loginName") String loginName, @Field("password") String password);

    /**
     * A null shareCode is left out of the form body.
     */
    @FormUrlEncoded
    @POST("user/codeLogin")
    Observable<BaseEntity<BeUser>> codeLogin(@Field("phone") String phone, @Field("code") String code, @Field("shareCode") String shareCode);

    /**
     * Only code and msg come back, so success is judged by code alone.
     */
    @GET("user/smsCode")
    Observable<BaseModel> getSmsCode(@Query("phone") String phone, @Query("type") String type);

    /**
     * Order is phone, code, password; changePassword takes password before code, so positional
     * calls are easy to swap.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseModel> register(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    /**
     * Sends the account as userName, not phone.
     */
    @FormUrlEncoded
    @POST("user/forgetPassword")
    Observable<BaseModel> forgetPassword(@Field("userName") String userName, @Field("code") String code, @Field("password") String password);

    /**
     * Order is phone, password, code, unlike register.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    Observable<BaseModel> changePassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    /**
     * Only code and msg come back; the caller learns the outcome from FxSubscriber's success or
     * failure path.
     */
    @FormUrlEncoded
    @POST("user/checkPayPassword")
    Observable<BaseModel> checkPayPassword(@Field("userId") String userId, @Field("payPassword") String payPassword);

    // 项目
    @GET("project/analysis")
    Observable<BaseEntity<AnalysisCodeBean>> analysis(@Query("shareCode") String shareCode);

    /**
     * Same element type as analysis, but a list of matches for keySearch.
     */
    @GET("project/search")
    Observable<BaseList<AnalysisCodeBean>> clientSearch(@Query("keySearch") String keySearch);

    // 兼职
    @GET("invitation/create")
    Observable<BaseEntity<InvitationCodeBean>> createInvitationCode(@Query("userId") String userId, @Query("levelId") String levelId);

    /**
     * Same answer type as createInvitationCode.
     */
    @GET("invitation/check")
    Observable<BaseEntity<InvitationCodeBean>> checkInvitationCode(@Query("userId") String userId, @Query("invitationCode") String invitationCode);

    /**
     * Same answer type as checkInvitationCode.
     */
    @GET("invitation/upgrade")
    Observable<BaseEntity<InvitationCodeBean>> upGradeToTemporary(@Query("userId") String userId, @Query("invitationCode") String invitationCode);

    /**
     * Five optional filters; any passed as null is omitted.
     */
    @GET("member/levels")
    Observable<BaseList<LeveBean>> getLeveList(@Query("type") String type, @Query("status") String status, @Query("parentId") String parentId, @Query("levelName") String levelName, @Query("companyId") String companyId);

    // 首页、店铺
    @GET("home/details")
    Observable<BeHomeList> httpGetHomeDetails(@Query("addressId") String addressId, @Query("userId") String userId);

    /**
     * Same answer type as home details, sending only userId.
     */
    @GET("home/banners")
    Observable<BeHomeList> httpGetClientBannerList(@Query("userId") String userId);

    /**
     * Twelve params; pageNum and pageSize are ints and always sent. BeHomeGoods declares no
     * fields, so only code and msg survive parsing.
     */
    @GET("home/cityShopGoods")
    Observable<BeHomeGoods> httpGetCityShopGoods(@Query("shopId") String shopId, @Query("userId") String userId, @Query("memberId") String memberId,
                                                 @Query("shopCatId2") String shopCatId2, @Query("keyword") String keyword, @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize, @Query("load") String load, @Query("type") String type,
                                                 @Query("sortType") String sortType, @Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * Typed BaseDefault; its three extra fields stay null unless the answer has them.
     */
    @GET("shop/collect")
    Observable<BaseDefault> collectShopUpdate(@Query("userId") String userId, @Query("shopId") String shopId);

    /**
     * Note shopId comes before userId here, the reverse of collectShopUpdate.
     */
    @GET("shop/focus")
    Observable<BaseModel> focusOffcal(@Query("shopId") String shopId, @Query("userId") String userId);

    /**
     * One BeShop for shopId in entity.
     */
    @GET("shop/info")
    Observable<BaseEntity<BeShop>> getShopLogo(@Query("shopId") String shopId);

    /**
     * Filters by companyId as well as userId.
     */
    @GET("shop/mine")
    Observable<BaseList<BeSubShop>> httpGetMyShopList(@Query("companyId") String companyId, @Query("userId") String userId);

    /**
     * The user's cart grouped into BeStore items.
     */
    @GET("cart/list")
    Observable<BaseList<BeStore>> findCartList(@Query("userId") String userId);

    /**
     * No params, so the answer differs only by the companyId header the interceptor adds.
     */
    @GET("voice/lexicon")
    Observable<BaseList<BeVoiceLexicon>> getVoiceLexicon();

    // 课程
    @GET("course/list")
    Observable<CourseEntityBean> httpGetCourseList(@Query("courseId") String courseId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("name") String name);

    /**
     * Same answer type as the course list, whose categories and courses are List<Object>, so Gson
     * yields maps, not typed beans, for their elements.
     */
    @GET("course/recommend")
    Observable<CourseEntityBean> httpGetRecommendList(@Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("txt") String txt);

    // 积分
    @GET("integral/info")
    Observable<IntegralInfoBean> httpGetIntegralInfo(@Query("memberId") String memberId);

    /**
     * Only code and msg come back.
     */
    @GET("integral/signIn")
    Observable<BaseModel> httpSignIn(@Query("memberId") String memberId, @Query("integralInfoId") String integralInfoId);

    /**
     * The list under memberId.
     */
    @GET("integral/todayTask")
    Observable<BaseList<TaskBean>> httpGetTodayTask(@Query("memberId") String memberId);

    /**
     * Paged by pageNum and pageSize, both always sent.
     */
    @GET("integral/history")
    Observable<BaseList<HistoryBean>> httpGetIntegralHistoryList(@Query("memberId") String memberId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Sends only memberId; the result is code and msg.
     */
    @GET("integral/exchange")
    Observable<BaseModel> httpCreditsExchange(@Query("memberId") String memberId);

    // 素材
    @GET("matter/category")
    Observable<BaseList<MatterClassifyBean>> httpGetCategory(@Query("parentId") String parentId);

    /**
     * Eight params; the three category ids may be null to be omitted.
     */
    @GET("matter/list")
    Observable<BaseList<MatterItemBean>> httpGetMatterList(@Query("userId") String userId, @Query("categoryIdOne") String categoryIdOne,
                                                         @Query("categoryIdTwo") String categoryIdTwo, @Query("categoryIdThree") String categoryIdThree,
                                                         @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                         @Query("sortType") String sortType, @Query("mediaTypes") String mediaTypes);

    /**
     * isCollect travels as a String, not a boolean.
     */
    @GET("matter/collect")
    Observable<BaseModel> httpMatterCollect(@Query("userId") String userId, @Query("mediaId") String mediaId, @Query("isCollect") String isCollect);

    /**
     * Sends only mediaId.
     */
    @GET("matter/share")
    Observable<BaseModel> shareMediaNum(@Query("mediaId") String mediaId);

    // 云仓
    @GET("warehouse/combos")
    Observable<BaseList<WarehouseMealBean>> httpGetWarehouseComboList(@Query("userId") String userId, @Query("pageNum") int pageNum);

    /**
     * Sends pageNum but no pageSize, so page size is up to the server.
     */
    @GET("warehouse/goods")
    Observable<BaseList<BeGoods>> httpGetWarehouseGoodsList(@Query("userId") String userId, @Query("pageNum") int pageNum);

    /**
     * CombinationGoodsDetailsBean declares no fields, so only code and msg survive parsing.
     */
    @GET("warehouse/goodsDetails")
    Observable<CombinationGoodsDetailsBean> httpGetWarehouseGoodsDetails(@Query("userId") String userId, @Query("cloudId") String cloudId);

    /**
     * number goes as a String; packageMapId may be null to be omitted.
     */
    @GET("warehouse/addCart")
    Observable<BaseModel> warehouseAddCart(@Query("userId") String userId, @Query("cloudWarehouseId") String cloudWarehouseId,
                                           @Query("goodsId") String goodsId, @Query("number") String number, @Query("packageMapId") String packageMapId);

    /**
     * Takes only userId, unlike warehouseAddCart, which names the goods.
     */
    @GET("warehouse/clearCart")
    Observable<BaseModel> warehouseRemoveCart(@Query("userId") String userId);

    /**
     * Overloads the method above by parameters: one String hits warehouse/cart and returns cart
     * shops, while (String, int) hits warehouse/goods.
     */
    @GET("warehouse/cart")
    Observable<BaseList<WarehouseCartShopBean>> httpGetWarehouseGoodsList(@Query("userId") String userId);

    /**
     * entity is a boxed Double; it is null when the answer lacks it, and unboxing that null throws
     * NullPointerException.
     */
    @GET("warehouse/shippingFee")
    Observable<BaseEntity<Double>> getShopSendPrice(@Query("userId") String userId, @Query("shopId") String shopId, @Query("addressId") String addressId);

    /**
     * The whole order travels as one form field, so the caller turns it into a String first.
     */
    @FormUrlEncoded
    @POST("warehouse/saveTakeGoodsOrder")
    Observable<BaseDefault> saveTakeGoodsOrder(@Field("order") String order);

    // 地址
    @GET("address/default")
    Observable<BaseEntity<BeAdd>> getDefault(@Query("userId") String userId);

    /**
     * All addresses of userId as BeAdd.
     */
    @GET("address/list")
    Observable<BaseList<BeAdd>> getAddressList(@Query("userId") String userId);

    // 我的、设置
    @GET("order/count")
    Observable<BaseEntity<BeOrderNum>> getOrderCount(@Query("userId") String userId, @Query("type") String type);

    /**
     * Only userId, where getOrderCount also sends type.
     */
    @GET("order/clientCount")
    Observable<BaseEntity<BeOrderNum>> getClientOrderCount(@Query("userId") String userId);

    /**
     * No params; BaseDefault has a contactPhone field for the answer.
     */
    @GET("config/phone")
    Observable<BaseDefault> getPhone();

    /**
     * One MineBean in entity for configKey.
     */
    @GET("config/key")
    Observable<BaseEntity<MineBean>> getByConfigKey(@Query("configKey") String configKey);

    /**
     * Three strings, each omitted when null.
     */
    @GET("app/update")
    Observable<BaseEntity<BeUpdate>> update(@Query("type") String type, @Query("platform") String platform, @Query("packageName") String packageName);
}
