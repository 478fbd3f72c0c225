package app.network.api;

import a0.l0;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.entity.MarketEntity;
import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.StaffNewsEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import x.a.d_2;
import x.a.h;

/**
 * Retrofit endpoint declarations. Relative paths resolve against the base URL of whichever
 * Retrofit instance builds this interface. Most reads put centre, user id and token into the path.
 * Retrofit rejects a null path value with an exception, and an empty string leaves an empty
 * segment, so the server sees a different route.
 */
public interface ApiService {

    /**
     * A full URL in the annotation replaces the base URL, so this request always goes to this host
     * whatever base URL is configured.
     */
    @GET("https://www.youtube.com/feeds/videos.xml?channel_id=CHANNEL_ID_PLACEHOLDER")
    d_2<l0> getVideoFeed();

    /**
     * Also a full URL, so the base URL is ignored. Retrofit drops any query parameter whose value
     * is null, so a null argument omits that key instead of sending it empty.
     */
    @GET("https://openlibrary.org/api/books")
    h<JsonObject> getOpenLibraryBooks(@Query("bibkeys") String bibkeys, @Query("jscmd") String jscmd, @Query("format") String format);

    /**
     * A full URL on another host, with a trailing slash that is kept as part of the request path.
     */
    @GET("http://news.example/wp-json/wp/v2/posts/")
    d_2<List<StaffNewsEntity>> getStaffNews();

    /**
     * Each POST here sends a Gson JsonObject as the whole request body. The field names the server
     * expects are assembled by callers and are not declared in this interface.
     */
    @POST("notifications/markread")
    d_2<BaseEntity> markNotificationsRead(@Body JsonObject obj);

    @POST("notifications/delete")
    d_2<BaseEntity> deleteNotifications(@Body JsonObject obj);

    /*Children*/

    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    h<l0> getChildrenByParent(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    @GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
    h<List<DiaryEntity>> getDailyDiary(@Path("centreid") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);

    @GET("children/getexcursions/{centreid}/{uid}/{tkn}")
    h<List<DiaryEntity>> getChildExcursions(@Path("centreid") String centreId,
                                                               @Path("uid") String uid,
                                                               @Path("tkn") String tkn);

    @GET("children/getexcursion/{centreid}/{excursionId}/{uid}/{tkn}")
    d_2<List<DiaryEntity>> getChildExcursion(@Path("centreid") String centreId,
                                                                @Path("excursionId") String excursionId,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn);

    @GET("children/today/{centreId}/{uid}/{tkn}/{roomId}")
    d_2<List<UserEntity>> getTodayChildren(@Path("centreId") String centreId,
                                                           @Path("uid") String uid,
                                                           @Path("tkn") String tkn,
                                                           @Path("roomId") String roomId);

    /**
     * Path values are URL-encoded by default. A date containing "/" is sent as %2F inside one
     * segment rather than splitting into extra segments.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    d_2<ChildDetailEntity> getChildDailyStats(@Path("centreId") String centreId,
                                                           @Path("uid") String uid,
                                                           @Path("tkn") String tkn,
                                                           @Path("childId") String childId,
                                                           @Path("date") String date);

    @GET("tasks/privatenotes/{centreId}/{uid}/{tkn}/{childId}")
    d_2<List<ReportEntity>> getPrivateNotes(@Path("centreId") String centreId,
                                                            @Path("uid") String uid,
                                                            @Path("tkn") String tkn,
                                                            @Path("childId") String childId);

    @GET("tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}")
    d_2<List<ReportEntity>> getCalvoTorTimes(@Path("centreId") String centreId,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn,
                                                                @Path("roomId") String roomId);

    /**
     * The date sits before roomId in the URL. The parameters are bound by name, so keeping the
     * Java order aligned with the URL only serves readability.
     */
    @GET("tasks/attendances/byweek/{centreId}/{uid}/{tkn}/{attendanceDate}/{roomId}")
    d_2<List<ReportEntity>> getAttendancesByWeek(@Path("centreId") String centreId,
                                                                  @Path("uid") String uid,
                                                                  @Path("tkn") String tkn,
                                                                  @Path("attendanceDate") String attendanceDate,
                                                                  @Path("roomId") String roomId);

    @GET("tasks/temperature/report/{centreId}/{uid}/{tkn}")
    h<List<ReportEntity>> getTemperatureReport(@Path("centreId") String centreId,
                                                     @Path("uid") String uid,
                                                     @Path("tkn") String tkn);

    /*get Info sector*/

    @GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    h<List<DiaryEntity>> getCurriculum(@Path("centreId") String centreId,
                                                            @Path("userId") String userId,
                                                            @Path("token") String token,
                                                            @Path("filter") String filter);

    /**
     * Unlike the other reads, this route carries no user id or token.
     */
    @GET("weather/{date}/{region}")
    h<List<InfoEntity>> getWeather(@Path("date") String date,
                                                         @Path("region") String region);


    @POST("staff/diary/add")
    d_2<BaseEntity> addStaffDiary(@Body JsonObject addStaffDiaryRequest);

    @POST("staff/diary/update")
    d_2<BaseEntity> updateStaffDiary(@Body JsonObject updateStaffDiaryRequest);

    @GET("staff/getall/{centreId}/{uid}/{tkn}")
    d_2<List<UserEntity>> getAllStaff(@Path("centreId") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);

    /**
     * A single staff lookup is still decoded as a list, so the server must answer with a JSON
     * array. A bare object fails Gson parsing.
     */
    @GET("staff/get/{centreId}/{staffId}/{uid}/{tkn}")
    d_2<List<UserEntity>> getStaff(@Path("centreId") String centreId,
                                                              @Path("staffId") String staffId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);
    @POST("staff/update")
    d_2<BaseEntity> updateStaff(@Body JsonObject updateStaffRequest);

    @POST("users/update")
    d_2<BaseEntity> updateUsers(@Body JsonObject updateUsersRequest);

    /*get Parent Info*/

    @GET("parents/details/get/{centreId}/{uid}/{tkn}")
    d_2<List<UserEntity>> getParentDetails(@Path("centreId") String centreId,
                                                          @Path("uid") String uid,
                                                          @Path("tkn") String tkn);

    @POST("parents/details/update")
    d_2<BaseEntity> updateParentDetails(@Body JsonObject updateParentDetailsRequest);

    /*get Staff Meeting*/
    @GET("centre/staffmeetings/get/{centreId}/{uid}/{tkn}")
    d_2<List<MeetingEntity>> getStaffMeetings(@Path("centreId") String centreId,
                                                                 @Path("uid") String uid,
                                                                 @Path("tkn") String tkn);
    @POST("centre/staffmeetings/add")
    d_2<BaseEntity> addStaffMeeting(@Body JsonObject addStaffMeetingRequest);

    @POST("centre/staffmeetings/update")
    d_2<BaseEntity> updateStaffMeeting(@Body JsonObject updateStaffMeetingRequest);

    @POST("tasks/temperature/add")
    h<BaseEntity> addTemperatureRecord(@Body JsonObject addTemperatureRecord);

    @POST("tasks/temperature/delete")
    h<BaseEntity> deleteTemperatureRecord(@Body JsonObject deleteTemperatureRecord);
    /*get Hazard*/
    @GET("centre/hazardlog/get/{centreId}/{uid}/{tkn}")
    d_2<List<HazardEntity>> getHazardLog(@Path("centreId") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);

    @POST("centre/hazardlog/add")
    d_2<BaseEntity> addHazardLog(@Body JsonObject addHazardLogRequest);

    @POST("centre/hazardlog/update")
    d_2<BaseEntity> updateHazardLog(@Body JsonObject updateHazardLogRequest);
    @GET("staff/dataforleftmenu/{centreId}/{uid}/{tkn}")
    h<List<RoomEntity>> getLeftMenuRooms(@Path("centreId") String centreId,
                                                         @Path("uid") String uid,
                                                         @Path("tkn") String tkn);

    @GET("staff/location/{centreId}/{uid}/{tkn}")
    h<l0> getStaffLocation(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn);

    @GET("centres/policies/{centreId}/{documentId}/{uid}/{tkn}")
    d_2<List<SettingEntity>> getCentrePolicies(@Path("centreId") String centreId,
                              @Path("documentId") String documentId,
                              @Path("uid") String uid,
                              @Path("tkn") String tkn);

    @POST("curriculum/experience/evaluation")
    d_2<BaseEntity> evaluateCurriculumExperience(@Body JsonObject curriculumExperienceEvaluationRequest);

    @POST("staff/messageboard/update")
    d_2<BaseEntity> updateStaffMessage(@Body JsonObject updateStaffMessageRequest);

    @POST("staff/messageboard/read")
    d_2<BaseEntity> markStaffMessageRead(@Body JsonObject markStaffMessageReadRequest);

    @POST("staff/messageboard/pin")
    h<BaseEntity> pinStaffMessage(@Body JsonObject pinStaffMessageRequest);

    @GET("loyaltypoints/user/{centreId}/{uid}/{tkn}")
    h<BaseEntity> getLoyaltyPoints(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    @POST("centre/forms/add")
    d_2<BaseEntity> addCentreForm(@Body JsonObject addCentreFormRequest);

    @GET("centre/forms/{centreid}/{uid}/{tkn}")
    h<List<FormBuilderEntity>> getCentreForms(@Path("centreid") String centreId,
                                                                 @Path("uid") String uid,
                                                                 @Path("tkn") String tkn);

    @GET("centre/forms/form/{centreid}/{uid}/{tkn}/{formid} ")
    d_2<List<FormBuilderEntity>> getCentreForm(@Path("centreid") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("formid") String formid);

    @GET("ccss/entitlements/{centreId}/{uid}/{tkn}")
    d_2<List<MeetingEntity>> getCentreEntitlements(@Path("centreId") String centreId,
                                                                    @Path("uid") String uid,
                                                                    @Path("tkn") String tkn);


    /*Board*/

    @GET("boards/all/{businessId}/{uid}/{tkn}/{status}")
    h<List<BoardEntity>> getBoards(@Path("businessId") String businessId,
                                                         @Path("uid") String uid,
                                                         @Path("tkn") String tkn,
                                                         @Path("status") String status);

    /**
     * Placeholders bind by name, not position. The URL has boardId before uid, but the method
     * takes uid, tkn, boardId, status. Callers must follow the signature, and because all of these
     * are Strings, reordering them compiles and silently swaps values.
     */
    @GET("board/get/{businessId}/{boardId}/{uid}/{tkn}/{status}")
    h<BoardEntity> getBoard(@Path("businessId") String businessId,
                                                   @Path("uid") String uid,
                                                   @Path("tkn") String tkn,
                                                   @Path("boardId") String boardId,
                                                   @Path("status") String status);

    @POST("boards/add")
    h<BaseEntity> addBoard(@Body JsonObject addBoardRequest);

    @POST("boards/update")
    h<BaseEntity> updateBoard(@Body JsonObject updateBoardRequest);

    @POST("boards/list/add")
    h<BaseEntity> addBoardListItem(@Body JsonObject addBoardListItemRequest);

    @POST("boards/list/update")
    h<BaseEntity> updateBoardList(@Body JsonObject updateBoardListRequest);

    @POST("boards/cards/add")
    h<BaseEntity> addBoardCard(@Body JsonObject addBoardCardRequest);

    @POST("boards/cards/update")
    h<BaseEntity> updateBoardCard(@Body JsonObject addBoardCardRequest);

    @POST("boards/cards/delete")
    h<BaseEntity> deleteBoardCard(@Body JsonObject deleteBoardCardRequest);

    @POST("boards/cards/update/order")
    h<BaseEntity> updateBoardCardOrder(@Body JsonObject updateBoardCardOrderRequest);

    /*Market Place*/

    @GET("swapshop/all/{uid}/{tkn}/{filter}/{limit}/{skip}")
    d_2<List<MarketEntity>> getSwapshopItems(@Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("filter") String filter,
                                                              @Path("limit") int limit,
                                                              @Path("skip") int skip);

    /**
     * Like getStaff, one product id still yields a list, so the response must be a JSON array.
     */
    @GET("swapshop/get/{uid}/{tkn}/{productid}")
    d_2<List<MarketEntity>> getSwapshopItem(@Path("uid") String uid,
                                                             @Path("tkn") String tkn,
                                                             @Path("productid") String productid);

    /**
     * limit and skip are ints written into the path as decimal text. For example, limit 20 and
     * skip 40 end the URL with ".../20/40".
     */
    @GET("swapshop/comments/get/{itemid}/{uid}/{tkn}/{limit}/{skip}")
    d_2<List<CommentEntity>> getSwapshopComments(@Path("itemid") String itemid,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("limit") int limit,
                                                              @Path("skip") int skip);

    @POST("swapshop/add")
    d_2<BaseEntity> addSwapshopItem(@Body JsonObject addSwapshopItemRequest);

    @POST("swapshop/update")
    d_2<BaseEntity> updateSwapshopItem(@Body JsonObject addSwapshopItemRequest);

    @POST("swapshop/comments/add")
    d_2<BaseEntity> addSwapshopComment(@Body JsonObject addSwapshopCommentRequest);

    /*Library*/
    @GET("library/getitems/{uid}/{tkn}/{centreId}/{filter}/{sortBy}/{limit}/{skip}")
    h<List<LibraryEntity>> getLibraryItems(@Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("centreId") String centreId,
                                                              @Path("filter") String filter,
                                                              @Path("sortBy") String type,
                                                              @Path("limit") int limit,
                                                              @Path("skip") int skip);

    @GET("library/getitem/{uid}/{tkn}/{centreId}/{libaryItemId}")
    h<List<LibraryEntity>> getLibraryItem(@Path("uid") String uid,
                                                             @Path("tkn") String tkn,
                                                             @Path("centreId") String centreId,
                                                             @Path("libaryItemId") String libaryItemId);

    @POST("library/add")
    h<BaseEntity> addLibraryItem(@Body JsonObject addLibraryItemRequest);

    @POST("library/like")
    h<BaseEntity> likeLibraryItem(@Body JsonObject likeLibraryItemRequest);

    @POST("library/borrow")
    h<BaseEntity> borrowLibraryItem(@Body JsonObject borrowLibraryItemRequest);

    @POST("library/review")
    h<BaseEntity> reviewLibraryItem(@Body JsonObject reviewLibraryItemRequest);

 /*Regular Visitors*/
    @GET("visitors/regular/get/{centreid}/{uid}/{tkn}")
    d_2<List<UserEntity>> getRegularVisitors(@Path("centreid") String centreid,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn);

    @POST("children/update")
    d_2<BaseEntity> updateChildren(@Body JsonObject updateChildrenRequest);

    /**
     * The second segment is filled from parentId. It is still bound by name, so it is the parent's
     * id that takes that position.
     */
    @GET("bookings/children/rooms/{centreId}/{parentId}/{tkn}")
    h<List<UserEntity>> getBookingRooms(@Path("centreId") String centreId,
                                                    @Path("parentId") String parentId,
                                                    @Path("tkn") String tkn);

    @POST("families/invite")
    d_2<BaseEntity> inviteFamilies(@Body JsonObject inviteFamiliesRequest);

    @POST("children/document/add")
    h<BaseEntity> addChildDocument(@Body JsonObject addChildDocumentRequest);

    @POST("poll/vote")
    d_2<BaseEntity> votePoll(@Body JsonObject votePollRequest);


}
