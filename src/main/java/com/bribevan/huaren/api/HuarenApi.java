/*
 * Retrofit service interface for the app's HTTP endpoints: accounts, comments and interactions,
 * news and video feeds, community posts, photo submissions, points tasks, AI chat, service
 * reviews, and generic fetch and download calls. Every method returns an RxJava Observable, so a
 * request is sent only when it is subscribed. Each path except the three @Url methods is an
 * absolute URL, which Retrofit uses as given instead of resolving it against the base URL. Most
 * replies are wrapped in BaseEntity; getShowDot and publish yield a raw JsonObject, and the two
 * download calls yield a streamed ResponseBody.
 */
package com.bribevan.huaren.api;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.bribevan.huaren.api.entity.ArticleCommentEntity;
import com.bribevan.huaren.api.entity.AuthOptionsEntity;
import com.bribevan.huaren.api.entity.AuthStatusEntity;
import com.bribevan.huaren.api.entity.BaseEntity;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.ChatEntity;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.CommentEntity;
import com.bribevan.huaren.api.entity.HmEntity;
import com.bribevan.huaren.api.entity.HomeCarouseEntity;
import com.bribevan.huaren.api.entity.LastedMsgEntity;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.entity.MainButtonEntity;
import com.bribevan.huaren.api.entity.MerchantDetailEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.NodeData;
import com.bribevan.huaren.api.entity.PersonalInfoEntity;
import com.bribevan.huaren.api.entity.PhotoDocEntity;
import com.bribevan.huaren.api.entity.PhotoOptionsEntity;
import com.bribevan.huaren.api.entity.RecommendSubjectEntity;
import com.bribevan.huaren.api.entity.ReportEntity;
import com.bribevan.huaren.api.entity.SelectSubjectEntity;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.entity.SubjectDetailEntity;
import com.bribevan.huaren.api.entity.SysMsgEntity;
import com.bribevan.huaren.api.entity.TaskListEntity;
import com.bribevan.huaren.api.entity.UploadFileEntity;
import com.bribevan.huaren.api.entity.UserInfoEntity;
import com.bribevan.huaren.api.entity.VidListEntity;
import com.bribevan.huaren.api.entity.VideoListBean;
import com.bribevan.huaren.api.entity.YsVideoEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;


import com.google.gson.JsonObject;

public interface HuarenApi {

    /**
     * The credentials travel as a free-form JSON body, so the caller must build the field names
     * because JsonObject carries no schema.
     */
    @POST("https://backend.example/api/v1/user/login") Observable<BaseEntity<LoginResponseEntity>> login(@Body JsonObject body);

    @POST("https://backend.example/api/v1/user/signup") Observable<BaseEntity<Object>> signUp(@Body JsonObject body);

    @POST("https://backend.example/api/v1/user/logout") Observable<BaseEntity<Object>> logout(@Body JsonObject body);

    /**
     * This hits the same logout URL as logout but sends no request body, and it reads the payload
     * as a String rather than an Object.
     */
    @POST("https://backend.example/api/v1/user/logout") Observable<BaseEntity<String>> signOut();

    @POST("https://backend.example/api/v1/user/sendEmail") Observable<BaseEntity<String>> sendRegisterEmail(@Body JsonObject body);

    /**
     * This posts the JSON body to the user forgetPassword endpoint, and the reply payload stays
     * untyped as Object.
     */
    @POST("https://backend.example/api/v1/user/forgetPassword") Observable<BaseEntity<Object>> registerWithEmailPasscode(@Body JsonObject body);

    @POST("https://backend.example/api/v1/user/sendSms") Observable<BaseEntity<String>> sendSms(@Body JsonObject body);

    @GET("https://backend.example/api/v1/common/redDot") Observable<BaseEntity<LastedMsgEntity>> getLastedMsg();

    /**
     * Paged document comments, where size is sent as pageSize. A second getComments overload below
     * takes a serviceId and a String page, and Java chooses between the two by argument types.
     */
    @GET("https://backend.example/api/v1/common/getDocCommentList") Observable<BaseEntity<ListEntity<ArticleCommentEntity>>> getComments(@Query("docId") String docId, @Query("pageSize") int size, @Query("page") int page);

    /**
     * Multipart upload: the file part carries the bytes, and each map entry becomes its own text
     * part named by its key.
     */
    @Multipart @POST("https://backend.example/api/v1/globalPhoto/uploadFile") Observable<BaseEntity<UploadFileEntity>> uploadFile(@Part MultipartBody.Part file, @PartMap Map<String, String> body);

    @GET("https://backend.example/api/v2/news/getAIKnowWordCloud") Observable<BaseEntity<List<NodeData>>> getNodeList();

    @POST("https://backend.example/api/v1/common/comment") Observable<BaseEntity<String>> postComment(@Body JsonObject body);

    @POST("https://backend.example/api/v1/common/accuse") Observable<BaseEntity<String>> report(@Body JsonObject body);

    /**
     * Collect, like and follow return the server's JSON object with no typed model, so callers
     * read its fields by name.
     */
    @POST("https://backend.example/api/v1/common/collect") Observable<BaseEntity<JsonObject>> collect(@Body JsonObject body);

    /**
     * This posts the JSON body to batchCancelCollect and reads the payload as a String.
     */
    @POST("https://backend.example/api/v1/common/batchCancelCollect") Observable<BaseEntity<String>> getNewsByIds(@Body JsonObject body);

    @POST("https://backend.example/api/v1/common/like") Observable<BaseEntity<JsonObject>> like(@Body JsonObject body);

    @POST("https://backend.example/api/v1/common/follow") Observable<BaseEntity<JsonObject>> follow(@Body JsonObject body);

    @GET("https://backend.example/api/v1/common/getBtnShow") Observable<BaseEntity<JsonObject>> getAppConfig();

    /**
     * Here pageSize is a String while page is an int; Retrofit writes both with toString, so
     * passing "20" sends pageSize=20.
     */
    @GET("https://backend.example/api/v1/common/getFollowList") Observable<BaseEntity<ListEntity<PersonalInfoEntity>>> getUserList(@Query("page") int page, @Query("type") String type, @Query("bloggerUid") String bloggerUid, @Query("pageSize") String pageSize);

    @GET("https://backend.example/api/v1/common/getCollectList") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> getCollectList(@Query("category") String category, @Query("page") int page);

    @GET("https://backend.example/api/v1/common/myFollowerList") Observable<BaseEntity<ListEntity<PersonalInfoEntity>>> getRecentUserList(@Query("page") int page, @Query("pageSize") String pageSize);

    @GET("https://backend.example/api/v1/common/mySystermMsgList") Observable<BaseEntity<ListEntity<SysMsgEntity>>> getSysMsgList(@Query("page") int page, @Query("pageSize") String pageSize);

    @GET("https://backend.example/api/v1/common/getDocInteraction") Observable<BaseEntity<JsonObject>> getDocInteraction(@Query("docId") String docId);

    @GET("https://backend.example/api/v1/common/bloggerHomePageUserInfo") Observable<BaseEntity<PersonalInfoEntity>> getUserInfo(@Query("bloggerUid") String bloggerUid);

    @GET("https://backend.example/api/v1/common/myHomePageUserInfo") Observable<BaseEntity<PersonalInfoEntity>> getCurrentUserInfo();

    @GET("https://backend.example/api/v1/common/getAccuseReason") Observable<BaseEntity<List<ReportEntity>>> getReportTypes();

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a null siteId or
     * code is simply not sent.
     */
    @GET("https://backend.example/api/v2/news/getNewsList") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> getNewsList(@Query("siteId") String siteId, @Query("channelCode") String code, @Query("page") int page);

    /**
     * pageSize=10 is fixed in the URL and Retrofit appends the other parameters, giving for
     * example ?pageSize=10&page=2&level=1&name=x.
     */
    @GET("https://backend.example/api/v2/news/getAIKnowNodeList?pageSize=10") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> getNodeNewsList(@Query("page") int page, @Query("level") int level, @Query("name") String code);

    /**
     * This shares the getIndexNewsList URL with getIndexNewsList below, but it parses items as
     * YsVideoEntity and takes page before code.
     */
    @GET("https://backend.example/api/v1/news/getIndexNewsList") Observable<BaseEntity<ListEntity<YsVideoEntity>>> getIndexVideoList(@Query("page") int page, @Query("code") String code);

    @GET("https://backend.example/api/v1/news/getVideoList") Observable<BaseEntity<ListEntity<VidListEntity>>> getVideoList(@Query("siteId") String siteId, @Query("page") int page, @Query("docId") String docId, @Query("mark") String mark);

    @GET("https://backend.example/api/v1/news/getMoviesList") Observable<BaseEntity<ListEntity<YsVideoEntity>>> getMoviesList(@Query("page") int page);

    /**
     * Different host from the rest, and the response is the raw object without the BaseEntity
     * wrapper.
     */
    @GET("https://portal.example/overseas/circle/redDot") Observable<JsonObject> getShowDot();

    /**
     * The parameter named View is sent as the content query.
     */
    @GET("https://backend.example/api/v1/news/getSearchNewsList") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> searchNews(@Query("page") int page, @Query("siteId") String siteId, @Query("content") String View);

    @GET("https://backend.example/api/v1/news/getSiteList") Observable<BaseEntity<List<CityEntity>>> getCityList();

    @GET("https://backend.example/api/v1/news/getAllSiteList") Observable<BaseEntity<List<CityEntity>>> getAllSiteList();

    /**
     * This uses the same URL as getIndexVideoList with items parsed as NewsListEntityHuaren,
     * because the converter maps the reply onto whichever type the declaration names.
     */
    @GET("https://backend.example/api/v1/news/getIndexNewsList") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> getIndexNewsList(@Query("code") String code, @Query("page") int page);

    @GET("https://backend.example/api/v1/news/getAllButtons") Observable<BaseEntity<List<ChannelEntity>>> getSiteMenus(@Query("siteId") String siteId);

    @GET("https://backend.example/api/v1/news/getIndexAdList") Observable<BaseEntity<List<HomeCarouseEntity>>> getCarousel(@Query("siteId") String siteId);

    @GET("https://backend.example/api/v1/news/getOverseasList") Observable<BaseEntity<List<HmEntity>>> getHmList();

    @GET("https://backend.example/api/v1/news/getIndexButtonList") Observable<BaseEntity<MainButtonEntity>> getMainButtons();

    //COMMUNITY=============

    @GET("https://backend.example/api/v1/community/channelList") Observable<BaseEntity<List<ChannelEntity>>> getChannelList();

    /**
     * myWorks takes no user id, unlike worksList below, which adds uid.
     */
    @GET("https://backend.example/api/v1/community/myWorks") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> getCurrentUserNewsList(@Query("page") int page, @Query("type") String type);

    @GET("https://backend.example/api/v1/community/worksList") Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> getUserNewsList(@Query("page") int page, @Query("type") String type, @Query("uid") String uid);

    @GET("https://backend.example/api/v1/community/getCommunityNewsList") Observable<BaseEntity<ListEntity<StoryListEntity>>> getChannelStoryList(@Query("channelCode") String channelCode, @Query("page") int page);

    @GET("https://backend.example/api/v1/community/subjectList") Observable<BaseEntity<List<SelectSubjectEntity>>> getSubjects();

    /**
     * subjectId fills the {subjectId} path segment and is URL-encoded by Retrofit, while page goes
     * into the query string.
     */
    @GET("https://backend.example/api/v1/community/subject/{subjectId}") Observable<BaseEntity<SubjectDetailEntity>> getSubjectDetail(@Path("subjectId") String subjectId, @Query("page") int page);

    @GET("https://backend.example/api/v1/community/getFollowedNewsList") Observable<BaseEntity<ListEntity<StoryListEntity>>> getStoryList(@Query("page") int page, @Query("pageSize") int pageSize);

    @POST("https://backend.example/api/v1/community/appPubDynamic") Observable<BaseEntity<String>> publishDynamic(@Body JsonObject body);

    @POST("https://backend.example/api/v1/community/appPubNormal") Observable<BaseEntity<String>> publishArticle(@Body JsonObject body);

    @GET("https://backend.example/api/v1/community/recommendSubjects") Observable<BaseEntity<List<RecommendSubjectEntity>>> getRecommendSubjects();

    /**
     * A single multipart file part with no extra fields, and the payload comes back as a String.
     */
    @Multipart @POST("https://backend.example/api/v1/common/uploadImg") Observable<BaseEntity<String>> uploadImage(@Part MultipartBody.Part file);

    @GET("https://backend.example/api/v1/user/getProfile") Observable<BaseEntity<UserInfoEntity>> getProfile();

    @POST("https://backend.example/api/v1/user/updateProfile") Observable<BaseEntity<UserInfoEntity>> updateProfile(@Body JsonObject body);

    @POST("https://backend.example/api/v1/user/thirdLogin") Observable<BaseEntity<LoginResponseEntity>> thirdLogin(@Body JsonObject body);

    /**
     * refreshToken and thirdLogin return the same LoginResponseEntity shape as login.
     */
    @POST("https://backend.example/api/v1/user/refreshToken") Observable<BaseEntity<LoginResponseEntity>> refreshToken(@Body JsonObject body);

    @POST("https://backend.example/api/v1/globalPhoto/submitUserAuth") Observable<BaseEntity<String>> submit(@Body JsonObject body);

    @GET("https://backend.example/api/v1/globalPhoto/getPhotoDocList") Observable<BaseEntity<ListEntity<PhotoDocEntity>>> getMyShootList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Unlike the other photo calls, the reply is a raw JsonObject with no BaseEntity wrapper, so
     * the caller must inspect any status fields itself.
     */
    @POST("https://backend.example/api/v1/globalPhoto/submitPhotoDoc") Observable<JsonObject> publish(@Body JsonObject body);

    @GET("https://backend.example/api/v1/globalPhoto/getPhotoOptions") Observable<BaseEntity<PhotoOptionsEntity>> getPhotoOptions();

    @GET("https://backend.example/api/v1/globalPhoto/getAuthOptions") Observable<BaseEntity<AuthOptionsEntity>> getAuthOptions();

    @POST("https://backend.example/api/v1/user/cancelAccount") Observable<BaseEntity<String>> cancelAccount();

    /**
     * source=hrPlus is fixed in the URL, so every call sends it.
     */
    @GET("https://backend.example/api/v1/globalPhoto/getAuthStatus?source=hrPlus") Observable<BaseEntity<AuthStatusEntity>> getAuthStatus();

    /**
     * Form-encoded POST: taskCode goes as taskCode=value in an application/x-www-form-urlencoded
     * body.
     */
    @FormUrlEncoded @POST("https://backend.example/api/v1/points/finishTask") Observable<BaseEntity<String>> finishTask(@Field("taskCode") String taskCode);

    /**
     * The payload is deserialised as a boxed Integer, so a missing or null data field yields null
     * rather than 0.
     */
    @GET("https://backend.example/api/v1/points/getPoints") Observable<BaseEntity<Integer>> getTaskCount();

    @GET("https://backend.example/api/v1/points/getPointsTaskList") Observable<BaseEntity<List<TaskListEntity>>> getTaskList();

    @GET("https://backend.example/api/v1/points/getAutoLoginUrl") Observable<BaseEntity<String>> getEventUrl(@Query("dbredirect") String dbredirect);

    @GET("https://backend.example/api/v1/ai/getAIQuestionList") Observable<BaseEntity<List<String>>> getAiQuestionList(@Query("siteId") String siteId);

    @POST("https://backend.example/api/v1/ai/chat") Observable<BaseEntity<ChatEntity>> chat(@Body JsonObject body);

    /**
     * Overload of getComments in which page is a String and the data is a bare List with no
     * ListEntity paging wrapper.
     */
    @GET("https://backend.example/api/v1/getServiceEvaList") Observable<BaseEntity<List<CommentEntity>>> getComments(@Query("serviceId") String serviceId, @Query("page") String page);

    @GET("https://backend.example/api/v1/getMyServiceEvaList") Observable<BaseEntity<ListEntity<CommentEntity>>> getCommentsById(@Query("page") String page);

    @GET("https://backend.example/api/v1/getServiceDetail") Observable<BaseEntity<MerchantDetailEntity>> getMerchantDetail(@Query("id") String id);

    @POST("https://backend.example/api/v1/evaluate") Observable<BaseEntity<String>> submitReport(@Body JsonObject body);

    /**
     * Both page and pageSize are ints here, unlike the String pageSize used by the follow and
     * message lists.
     */
    @GET("https://backend.example/api/v1/miniSeries/recommendList") Observable<BaseEntity<ListEntity<VideoListBean>>> getMiniVideoList(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET Observable<BaseEntity<JsonObject>> getJson(@Url String url);

    @Streaming @GET Observable<ResponseBody> downloadImage(@Url() String url);

    /**
     * Declared exactly like downloadImage; the two differ only by name.
     */
    @Streaming @GET Observable<ResponseBody> downloadFile(@Url() String url);
}
