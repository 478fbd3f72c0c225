/*
 * Declares, as a Retrofit service interface, the HTTP requests the app makes to its backend and to
 * a few public services. These cover children, staff, rooms, boards, swap shop, library, posts and
 * reports. Retrofit turns each annotated method into a request. Reads are GETs whose identifiers
 * are filled into the path from @Path arguments by name. Writes are POSTs whose Gson JsonObject
 * body goes through the configured converter, and most of them are answered as BaseEntity. Results
 * come back as an RxJava 2 Observable or Single, which sends the request on subscription, or as a
 * retrofit2.Call, which the caller executes or enqueues.
 */
package app.network.api;

import okhttp3.ResponseBody;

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

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Relative routes resolve against the base URL given to the Retrofit builder that creates this
 * interface, which Retrofit requires to end in a slash when it has a path. The absolute URLs below
 * bypass that base. The Observable and Single returns need an RxJava 2 call adapter registered on
 * the same builder.
 */
public interface ApiService {

    /**
     * An absolute URL replaces the base URL, so this request goes to YouTube's public channel feed
     * instead of the backend. The feed is Atom XML, so it comes back as a raw ResponseBody that
     * the caller must parse and close. The channel is fixed in the URL, so the method takes no
     * arguments.
     */
    @GET("https://www.youtube.com/feeds/videos.xml?channel_id=CHANNEL_ID_PLACEHOLDER")
    Observable<ResponseBody> getVideoFeed();

    /**
     * Calls the Open Library Books API directly. Retrofit appends the three arguments as query
     * parameters and leaves out any that are null. The answer stays a generic JsonObject whose
     * keys depend on the bibkeys and jscmd sent, so the caller reads the fields itself.
     */
    @GET("https://openlibrary.org/api/books")
    Single<JsonObject> getOpenLibraryBooks(@Query("bibkeys") String bibkeys, @Query("jscmd") String jscmd, @Query("format") String format);

    /**
     * Reads posts from a WordPress REST route on a separate host. The converter maps the JSON
     * array of posts onto StaffNewsEntity items.
     */
    @GET("http://news.example/wp-json/wp/v2/posts/")
    Observable<List<StaffNewsEntity>> getStaffNews();

    /**
     * The caller builds the JsonObject request body. A null body makes the request fail before
     * anything is sent. The reply is converted to BaseEntity.
     */
    @POST("notifications/markread")
    Observable<BaseEntity> markNotificationsRead(@Body JsonObject markNotificationsReadRequest);

    /**
     * The fields the caller puts in the JsonObject decide which notifications are deleted. The
     * path carries no ids.
     */
    @POST("notifications/delete")
    Observable<BaseEntity> deleteNotifications(@Body JsonObject deleteNotificationsRequest);

    /*Children*/

    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Single<ResponseBody> getChildrenByParent(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    @GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
    Single<List<DiaryEntity>> getDailyDiary(@Path("centreid") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);

    /**
     * A Single sends the request once per subscription and emits either the converted list or an
     * error, such as an HttpException on a non-2xx reply.
     */
    @GET("children/getexcursions/{centreid}/{uid}/{tkn}")
    Single<List<DiaryEntity>> getChildExcursions(@Path("centreid") String centreId,
                                                               @Path("uid") String uid,
                                                               @Path("tkn") String tkn);

    /**
     * Unlike the other excursion read, this one is an Observable and also takes the excursion id.
     * That id sits between the centre id and the user id in the path, and the reply is still a
     * list of DiaryEntity.
     */
    @GET("children/getexcursion/{centreid}/{excursionId}/{uid}/{tkn}")
    Observable<List<DiaryEntity>> getChildExcursion(@Path("centreid") String centreId,
                                                                @Path("excursionId") String excursionId,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn);

    /**
     * Observables here emit one converted body and complete, or signal an error. Nothing is sent
     * until they are subscribed. roomId is the last segment, after the token.
     */
    @GET("children/today/{centreId}/{uid}/{tkn}/{roomId}")
    Observable<List<UserEntity>> getTodayChildren(@Path("centreId") String centreId,
                                                           @Path("uid") String uid,
                                                           @Path("tkn") String tkn,
                                                           @Path("roomId") String roomId);

    /**
     * date goes into the path exactly as the caller formats it, after URL-encoding. The reply is
     * one ChildDetailEntity, not a list.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Observable<ChildDetailEntity> getChildDailyStats(@Path("centreId") String centreId,
                                                           @Path("uid") String uid,
                                                           @Path("tkn") String tkn,
                                                           @Path("childId") String childId,
                                                           @Path("date") String date);

    /**
     * Filters private notes by child, with childId as the final segment after the token.
     */
    @GET("tasks/privatenotes/{centreId}/{uid}/{tkn}/{childId}")
    Observable<List<ReportEntity>> getPrivateNotes(@Path("centreId") String centreId,
                                                            @Path("uid") String uid,
                                                            @Path("tkn") String tkn,
                                                            @Path("childId") String childId);

    /**
     * getSleepChecksByRoom declares this same route as a Single, so a change to the path has to be
     * made in both places.
     */
    @GET("tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}")
    Observable<List<ReportEntity>> getCalvoTorTimes(@Path("centreId") String centreId,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn,
                                                                @Path("roomId") String roomId);

    /**
     * attendanceDate comes before roomId in both the path and the parameter list. Both are strings
     * written into the URL as the caller formats them.
     */
    @GET("tasks/attendances/byweek/{centreId}/{uid}/{tkn}/{attendanceDate}/{roomId}")
    Observable<List<ReportEntity>> getAttendancesByWeek(@Path("centreId") String centreId,
                                                                  @Path("uid") String uid,
                                                                  @Path("tkn") String tkn,
                                                                  @Path("attendanceDate") String attendanceDate,
                                                                  @Path("roomId") String roomId);

    /**
     * getTemperatures declares the same route and result type. addTemperatureRecord and
     * deleteTemperatureRecord write to the same temperature resource.
     */
    @GET("tasks/temperature/report/{centreId}/{uid}/{tkn}")
    Single<List<ReportEntity>> getTemperatureReport(@Path("centreId") String centreId,
                                                     @Path("uid") String uid,
                                                     @Path("tkn") String tkn);

    /*get Info sector*/

    @GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    Single<List<DiaryEntity>> getCurriculum(@Path("centreId") String centreId,
                                                            @Path("userId") String userId,
                                                            @Path("token") String token,
                                                            @Path("filter") String filter);

    /**
     * Takes no user id or token, only date and region as path segments. Both are URL-encoded, so a
     * region containing a space becomes %20 in the path.
     */
    @GET("weather/{date}/{region}")
    Single<List<InfoEntity>> getWeather(@Path("date") String date,
                                                         @Path("region") String region);


    /**
     * Adding and updating staff diary entries use different routes with the same contract: a
     * JsonObject in and a BaseEntity out. The caller defines the body layout.
     */
    @POST("staff/diary/add")
    Observable<BaseEntity> addStaffDiary(@Body JsonObject addStaffDiaryRequest);

    @POST("staff/diary/update")
    Observable<BaseEntity> updateStaffDiary(@Body JsonObject updateStaffDiaryRequest);

    /**
     * UserApi.getAllStaff and getStaffs declare this same route. This variant returns an
     * Observable of the staff list.
     */
    @GET("staff/getall/{centreId}/{uid}/{tkn}")
    Observable<List<UserEntity>> getAllStaff(@Path("centreId") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);

    /**
     * staffId sits between the centre id and the user id. The reply is converted to a list even
     * though one staff id is given. getStaffMember declares the same route as a Call.
     */
    @GET("staff/get/{centreId}/{staffId}/{uid}/{tkn}")
    Observable<List<UserEntity>> getStaff(@Path("centreId") String centreId,
                                                              @Path("staffId") String staffId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);
    /**
     * The path carries no ids, so anything the server needs to find the staff record must be
     * inside the JsonObject.
     */
    @POST("staff/update")
    Observable<BaseEntity> updateStaff(@Body JsonObject updateStaffRequest);

    @POST("users/update")
    Observable<BaseEntity> updateUsers(@Body JsonObject updateUsersRequest);

    /*get Parent Info*/

    @GET("parents/details/get/{centreId}/{uid}/{tkn}")
    Observable<List<UserEntity>> getParentDetails(@Path("centreId") String centreId,
                                                          @Path("uid") String uid,
                                                          @Path("tkn") String tkn);

    /**
     * Write counterpart of getParentDetails. Like every POST in this interface it has no path ids,
     * so the parent being updated is identified only through the body.
     */
    @POST("parents/details/update")
    Observable<BaseEntity> updateParentDetails(@Body JsonObject updateParentDetailsRequest);

    /*get Staff Meeting*/
    @GET("centre/staffmeetings/get/{centreId}/{uid}/{tkn}")
    Observable<List<MeetingEntity>> getStaffMeetings(@Path("centreId") String centreId,
                                                                 @Path("uid") String uid,
                                                                 @Path("tkn") String tkn);
    /**
     * Adding and updating staff meetings share this contract. The meetings are read back with
     * getStaffMeetings as MeetingEntity items.
     */
    @POST("centre/staffmeetings/add")
    Observable<BaseEntity> addStaffMeeting(@Body JsonObject addStaffMeetingRequest);

    @POST("centre/staffmeetings/update")
    Observable<BaseEntity> updateStaffMeeting(@Body JsonObject updateStaffMeetingRequest);

    /**
     * Temperature writes return a Single, unlike the Observable-based staff and meeting writes
     * above. The record is described entirely by the body.
     */
    @POST("tasks/temperature/add")
    Single<BaseEntity> addTemperatureRecord(@Body JsonObject addTemperatureRecord);

    /**
     * Same contract as addTemperatureRecord; the body names the record to delete.
     * deleteTemperature declares this route too.
     */
    @POST("tasks/temperature/delete")
    Single<BaseEntity> deleteTemperatureRecord(@Body JsonObject deleteTemperatureRecord);
    /*get Hazard*/
    @GET("centre/hazardlog/get/{centreId}/{uid}/{tkn}")
    Observable<List<HazardEntity>> getHazardLog(@Path("centreId") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn);

    /**
     * Hazard log add and update follow the same pattern as the staff meeting writes. getHazardLog
     * reads the log back as HazardEntity items.
     */
    @POST("centre/hazardlog/add")
    Observable<BaseEntity> addHazardLog(@Body JsonObject addHazardLogRequest);

    @POST("centre/hazardlog/update")
    Observable<BaseEntity> updateHazardLog(@Body JsonObject updateHazardLogRequest);
    /**
     * The reply of this staff route is converted to RoomEntity items, so its JSON is read with the
     * room type's fields.
     */
    @GET("staff/dataforleftmenu/{centreId}/{uid}/{tkn}")
    Single<List<RoomEntity>> getLeftMenuRooms(@Path("centreId") String centreId,
                                                         @Path("uid") String uid,
                                                         @Path("tkn") String tkn);

    /**
     * Returns the raw ResponseBody. The caller parses the location JSON itself and must close the
     * body to release the connection.
     */
    @GET("staff/location/{centreId}/{uid}/{tkn}")
    Single<ResponseBody> getStaffLocation(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn);

    /**
     * documentId sits between the centre id and the user id. The policies reply is converted to
     * SettingEntity items.
     */
    @GET("centres/policies/{centreId}/{documentId}/{uid}/{tkn}")
    Observable<List<SettingEntity>> getCentrePolicies(@Path("centreId") String centreId,
                              @Path("documentId") String documentId,
                              @Path("uid") String uid,
                              @Path("tkn") String tkn);

    /**
     * The experience being evaluated and the evaluation itself travel only in the body.
     */
    @POST("curriculum/experience/evaluation")
    Observable<BaseEntity> evaluateCurriculumExperience(@Body JsonObject curriculumExperienceEvaluationRequest);

    /**
     * Part of the staff message board writes, together with add, delete, flag, read and pin. All
     * of them post a JsonObject body and differ only in route and return type.
     */
    @POST("staff/messageboard/update")
    Observable<BaseEntity> updateStaffMessage(@Body JsonObject updateStaffMessageRequest);

    @POST("staff/messageboard/read")
    Observable<BaseEntity> markStaffMessageRead(@Body JsonObject markStaffMessageReadRequest);

    /**
     * Pinning returns a Single. Update, read and add return Observables, and delete and flag
     * return Calls, so each is run in its own style.
     */
    @POST("staff/messageboard/pin")
    Single<BaseEntity> pinStaffMessage(@Body JsonObject pinStaffMessageRequest);

    /**
     * A GET whose reply is converted to BaseEntity rather than a dedicated points type.
     */
    @GET("loyaltypoints/user/{centreId}/{uid}/{tkn}")
    Single<BaseEntity> getLoyaltyPoints(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * Adds a form. getCentreForms reads the centre's forms and getCentreForm reads one form, both
     * as FormBuilderEntity.
     */
    @POST("centre/forms/add")
    Observable<BaseEntity> addCentreForm(@Body JsonObject addCentreFormRequest);

    /**
     * Returns the centre's forms as a Single list, with the lowercase centreid placeholder bound
     * by its annotation name.
     */
    @GET("centre/forms/{centreid}/{uid}/{tkn}")
    Single<List<FormBuilderEntity>> getCentreForms(@Path("centreid") String centreId,
                                                                 @Path("uid") String uid,
                                                                 @Path("tkn") String tkn);

    /**
     * formid is the last segment, after the token. The reply is a list of FormBuilderEntity even
     * though one form id is given.
     */
    @GET("centre/forms/form/{centreid}/{uid}/{tkn}/{formid} ")
    Observable<List<FormBuilderEntity>> getCentreForm(@Path("centreid") String centreId,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("formid") String formid);

    /**
     * Entitlements are converted to MeetingEntity items, the same type the staff meeting reads
     * use.
     */
    @GET("ccss/entitlements/{centreId}/{uid}/{tkn}")
    Observable<List<MeetingEntity>> getCentreEntitlements(@Path("centreId") String centreId,
                                                                    @Path("uid") String uid,
                                                                    @Path("tkn") String tkn);


    /*Board*/

    @GET("boards/all/{businessId}/{uid}/{tkn}/{status}")
    Single<List<BoardEntity>> getBoards(@Path("businessId") String businessId,
                                                         @Path("uid") String uid,
                                                         @Path("tkn") String tkn,
                                                         @Path("status") String status);

    /**
     * The path puts boardId right after businessId, but the Java parameters put it fourth, after
     * the token. Because binding is by name, callers pass businessId, uid, tkn, boardId, status.
     * For example, business B1, user U, token T, board 7 and status S give board/get/B1/7/U/T/S.
     */
    @GET("board/get/{businessId}/{boardId}/{uid}/{tkn}/{status}")
    Single<BoardEntity> getBoard(@Path("businessId") String businessId,
                                                   @Path("uid") String uid,
                                                   @Path("tkn") String tkn,
                                                   @Path("boardId") String boardId,
                                                   @Path("status") String status);

    /**
     * Board writes all return Single<BaseEntity>. Boards, their lists and their cards each have
     * separate add and update routes.
     */
    @POST("boards/add")
    Single<BaseEntity> addBoard(@Body JsonObject addBoardRequest);

    /**
     * Updates a board itself. Lists and cards inside it change through the boards/list and
     * boards/cards routes below.
     */
    @POST("boards/update")
    Single<BaseEntity> updateBoard(@Body JsonObject updateBoardRequest);

    /**
     * Board POSTs carry no path ids, so the board a new list belongs to must be named in the body.
     */
    @POST("boards/list/add")
    Single<BaseEntity> addBoardListItem(@Body JsonObject addBoardListItemRequest);

    @POST("boards/list/update")
    Single<BaseEntity> updateBoardList(@Body JsonObject updateBoardListRequest);

    /**
     * Cards have add, update and delete routes, plus a separate route for their order,
     * updateBoardCardOrder, apart from updateBoardCard.
     */
    @POST("boards/cards/add")
    Single<BaseEntity> addBoardCard(@Body JsonObject addBoardCardRequest);

    @POST("boards/cards/update")
    Single<BaseEntity> updateBoardCard(@Body JsonObject updateBoardCardRequest);

    @POST("boards/cards/delete")
    Single<BaseEntity> deleteBoardCard(@Body JsonObject deleteBoardCardRequest);

    @POST("boards/cards/update/order")
    Single<BaseEntity> updateBoardCardOrder(@Body JsonObject updateBoardCardOrderRequest);

    /*Market Place*/

    @GET("swapshop/all/{uid}/{tkn}/{filter}/{limit}/{skip}")
    Observable<List<MarketEntity>> getSwapshopItems(@Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("filter") String filter,
                                                              @Path("limit") int limit,
                                                              @Path("skip") int skip);

    /**
     * Reads one swap shop item by product id but still converts the reply to a list of
     * MarketEntity. Like the other swap shop reads, it takes no centre id.
     */
    @GET("swapshop/get/{uid}/{tkn}/{productid}")
    Observable<List<MarketEntity>> getSwapshopItem(@Path("uid") String uid,
                                                             @Path("tkn") String tkn,
                                                             @Path("productid") String productid);

    /**
     * Pages an item's comments with limit and skip, which are ints written into the path in
     * decimal. For example, item 5, user U, token T, limit 10 and skip 20 give
     * swapshop/comments/get/5/U/T/10/20.
     */
    @GET("swapshop/comments/get/{itemid}/{uid}/{tkn}/{limit}/{skip}")
    Observable<List<CommentEntity>> getSwapshopComments(@Path("itemid") String itemid,
                                                              @Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("limit") int limit,
                                                              @Path("skip") int skip);

    /**
     * Swap shop writes (item add, item update, comment add) all post a body and return
     * Observable<BaseEntity>.
     */
    @POST("swapshop/add")
    Observable<BaseEntity> addSwapshopItem(@Body JsonObject addSwapshopItemRequest);

    @POST("swapshop/update")
    Observable<BaseEntity> updateSwapshopItem(@Body JsonObject updateSwapshopItemRequest);

    @POST("swapshop/comments/add")
    Observable<BaseEntity> addSwapshopComment(@Body JsonObject addSwapshopCommentRequest);

    /*Library*/
    @GET("library/getitems/{uid}/{tkn}/{centreId}/{filter}/{sortBy}/{limit}/{skip}")
    Single<List<LibraryEntity>> getLibraryItems(@Path("uid") String uid,
                                                              @Path("tkn") String tkn,
                                                              @Path("centreId") String centreId,
                                                              @Path("filter") String filter,
                                                              @Path("sortBy") String sortBy,
                                                              @Path("limit") int limit,
                                                              @Path("skip") int skip);

    @GET("library/getitem/{uid}/{tkn}/{centreId}/{libaryItemId}")
    Single<List<LibraryEntity>> getLibraryItem(@Path("uid") String uid,
                                                             @Path("tkn") String tkn,
                                                             @Path("centreId") String centreId,
                                                             @Path("libaryItemId") String libraryItemId);

    /**
     * Library writes (add, like, borrow, review) all return Single<BaseEntity>. The item acted on
     * is carried in the body.
     */
    @POST("library/add")
    Single<BaseEntity> addLibraryItem(@Body JsonObject addLibraryItemRequest);

    @POST("library/like")
    Single<BaseEntity> likeLibraryItem(@Body JsonObject likeLibraryItemRequest);

    @POST("library/borrow")
    Single<BaseEntity> borrowLibraryItem(@Body JsonObject borrowLibraryItemRequest);

    @POST("library/review")
    Single<BaseEntity> reviewLibraryItem(@Body JsonObject reviewLibraryItemRequest);

 /*Regular Visitors*/
    @GET("visitors/regular/get/{centreid}/{uid}/{tkn}")
    Observable<List<UserEntity>> getRegularVisitors(@Path("centreid") String centreid,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn);

    /**
     * Writes child records through the body only. Documents for a child go through
     * addChildDocument instead.
     */
    @POST("children/update")
    Observable<BaseEntity> updateChildren(@Body JsonObject updateChildrenRequest);

    /**
     * Puts the parent id in the user id position, between the centre id and the token, and returns
     * a Single list of UserEntity.
     */
    @GET("bookings/children/rooms/{centreId}/{parentId}/{tkn}")
    Single<List<UserEntity>> getBookingRooms(@Path("centreId") String centreId,
                                                    @Path("parentId") String parentId,
                                                    @Path("tkn") String tkn);

    /**
     * Invitations, child documents and poll votes are separate writes. addChildDocument returns a
     * Single while inviteFamilies and votePoll return Observables.
     */
    @POST("families/invite")
    Observable<BaseEntity> inviteFamilies(@Body JsonObject inviteFamiliesRequest);

    @POST("children/document/add")
    Single<BaseEntity> addChildDocument(@Body JsonObject addChildDocumentRequest);

    @POST("poll/vote")
    Observable<BaseEntity> votePoll(@Body JsonObject votePollRequest);

    /* Paths below follow the resource/action/{centreId}/{uid}/{tkn} style; parameters bind by
       name, whatever their order. */

    @GET("config/get/{centreId}")
    retrofit2.Call<List<au.com.dortelio.entity.ConfigEntity>> getConfig(@Path("centreId") String centreId);

    /**
     * Returns a plain retrofit2.Call. Nothing is sent until the caller runs execute() or
     * enqueue(), and a Call runs only once, so repeating the request needs clone().
     */
    @POST("posts/view")
    retrofit2.Call<BaseEntity> postView(@Body JsonObject postViewRequest);

    /**
     * Pinned posts come back as MediaEntity items. With a Call, a non-2xx reply does not throw; it
     * gives a Response whose body() is null, so callers check isSuccessful() first.
     */
    @GET("posts/pinned/{centreId}/{uid}/{tkn}")
    retrofit2.Call<List<au.com.dortelio.entity.MediaEntity>> getPinned(@Path("centreId") String centreId,
                                                                      @Path("uid") String uid,
                                                                      @Path("tkn") String tkn);

    /**
     * Post pages put the user id and token before the centre id. Limit and skip are written in
     * decimal: user U, token T, centre C, filter F, limit 10 and skip 30 give
     * posts/getall/U/T/C/F/10/30.
     */
    @GET("posts/getall/{uid}/{tkn}/{centreId}/{filter}/{limit}/{skip}")
    retrofit2.Call<List<au.com.dortelio.entity.MediaEntity>> getPosts(@Path("uid") String uid,
                                                                     @Path("tkn") String tkn,
                                                                     @Path("centreId") String centreId,
                                                                     @Path("filter") String filter,
                                                                     @Path("limit") int limit,
                                                                     @Path("skip") int skip);

    /**
     * The Java parameters run uid, tkn, centreId while the path starts with the centre id. Binding
     * is by name, so the URL is still staff/info/centre/uid/tkn. The reply is a single UserEntity,
     * not a list.
     */
    @GET("staff/info/{centreId}/{uid}/{tkn}")
    retrofit2.Call<UserEntity> getStaffInfo(@Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("centreId") String centreId);

    /**
     * Takes a centre id and a region but no user id or token. Returns one InfoEntity rather than a
     * list.
     */
    @GET("info/get/{centreId}/{region}")
    retrofit2.Call<InfoEntity> getInfo(@Path("centreId") String centreId, @Path("region") String region);

    /**
     * Declares ArrayList instead of List as its element container. The reply is converted to
     * InjuryEntity items for one child, whose id is the last segment.
     */
    @GET("injury/getall/{centreId}/{uid}/{tkn}/{childId}")
    Observable<java.util.ArrayList<au.com.dortelio.entity.InjuryEntity>> getInjuries(@Path("centreId") String centreId,
                                                                                     @Path("uid") String uid,
                                                                                     @Path("tkn") String tkn,
                                                                                     @Path("childId") String childId);

    /**
     * Updates an injury report. addInjury and sendInjury further down use the same body-in,
     * BaseEntity-out contract on their own routes.
     */
    @POST("injury/update")
    Observable<BaseEntity> updateInjury(@Body JsonObject updateInjuryRequest);

    /**
     * Takes an app id, a centre id and a user id but no token, and pages with limit and skip. The
     * categories are converted to plain BaseEntity items.
     */
    @GET("events/categories/{appId}/{centreId}/{uid}/{limit}/{skip}")
    retrofit2.Call<List<BaseEntity>> getEventCategories(@Path("appId") String appId,
                                                        @Path("centreId") String centreId,
                                                        @Path("uid") String uid,
                                                        @Path("limit") int limit,
                                                        @Path("skip") int skip);

    /** The token comes before the user id in the arguments. */
    @GET("rooms/all/{centreId}/{uid}/{tkn}")
    retrofit2.Call<List<RoomEntity>> getAllRooms(@Path("centreId") String centreId,
                                                 @Path("tkn") String tkn,
                                                 @Path("uid") String uid);

    /** The nappy changes of one room ("-" = every room); token before user id as above. */
    @GET("nappy/getall/{centreId}/{uid}/{tkn}/{roomId}")
    retrofit2.Call<List<ReportEntity>> getNappyChanges(@Path("centreId") String centreId,
                                                       @Path("tkn") String tkn,
                                                       @Path("uid") String uid,
                                                       @Path("roomId") String roomId);

    /**
     * Posts to the nappy delete route. The body names the record to remove.
     */
    @POST("nappy/delete")
    retrofit2.Call<BaseEntity> deleteReport(@Body JsonObject deleteReportRequest);

    /**
     * Newsletters are converted to DiaryEntity items and returned as a Call.
     */
    @GET("newsletter/getall/{centreId}/{uid}/{tkn}")
    retrofit2.Call<List<DiaryEntity>> getNewsletter(@Path("centreId") String centreId,
                                                    @Path("uid") String uid,
                                                    @Path("tkn") String tkn);

    /**
     * Records a click on a document. The Call must still be executed or enqueued for anything to
     * be sent.
     */
    @POST("documents/click")
    retrofit2.Call<BaseEntity> storeDocumentClick(@Body JsonObject storeDocumentClickRequest);

    /**
     * Uses a different route from getAllRooms (rooms/getall versus rooms/all). Its parameters
     * follow the usual centre, user, token order.
     */
    @GET("rooms/getall/{centreId}/{uid}/{tkn}")
    retrofit2.Call<List<RoomEntity>> getRooms(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    /** Same route as getAllStaff. */
    @GET("staff/getall/{centreId}/{uid}/{tkn}")
    Observable<List<UserEntity>> getStaffs(@Path("centreId") String centreId,
                                           @Path("uid") String uid,
                                           @Path("tkn") String tkn);

    /** Same route as getTemperatureReport. */
    @GET("tasks/temperature/report/{centreId}/{uid}/{tkn}")
    Single<List<ReportEntity>> getTemperatures(@Path("centreId") String centreId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn);

    /** Same route as deleteTemperatureRecord. */
    @POST("tasks/temperature/delete")
    Single<BaseEntity> deleteTemperature(@Body JsonObject deleteTemperatureRequest);

    /** The rooms of the sleep check screen; its room spinner then loads the checks by room. */
    @GET("tasks/sleepcheck/rooms/{centreId}/{uid}/{tkn}")
    retrofit2.Call<List<RoomEntity>> getSleepCheckRooms(@Path("centreId") String centreId,
                                                        @Path("uid") String uid,
                                                        @Path("tkn") String tkn);

    /**
     * Deleting a sleep check is a Call, while the sleep check reads are Single or Observable. The
     * entry to delete is named in the body.
     */
    @POST("tasks/sleepcheck/delete")
    retrofit2.Call<BaseEntity> deleteCalvoTor(@Body JsonObject deleteCalvoTorRequest);

    /** Same route as getCalvoTorTimes ("all" = every room). */
    @GET("tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}")
    Single<List<ReportEntity>> getSleepChecksByRoom(@Path("centreId") String centreId,
                                                    @Path("uid") String uid,
                                                    @Path("tkn") String tkn,
                                                    @Path("roomId") String roomId);

    /* Staff message board. filter "-" lists every message, any other text searches them; limit and
       skip page the list, which is answered as a raw JSON array of MediaEntity. POST bodies wrap
       their fields under "message". */
    @GET("staff/messageboard/list/{centreId}/{uid}/{tkn}/{filter}/{limit}/{skip}")
    retrofit2.Call<ResponseBody> getStaffMessages(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("filter") String filter,
                                                  @Path("limit") int limit,
                                                  @Path("skip") int skip);

    /**
     * Fetches one message by id as a single MediaEntity, whereas the list route returns a raw body
     * the caller parses.
     */
    @GET("staff/messageboard/get/{centreId}/{uid}/{tkn}/{messageId}")
    retrofit2.Call<au.com.dortelio.entity.MediaEntity> getStaffMessage(@Path("centreId") String centreId,
                                                                      @Path("uid") String uid,
                                                                      @Path("tkn") String tkn,
                                                                      @Path("messageId") String messageId);

    /**
     * Adding a message returns an Observable, while delete and flag below return Calls, so each
     * needs its own execution style.
     */
    @POST("staff/messageboard/add")
    Observable<BaseEntity> addStaffMessage(@Body JsonObject addStaffMessageRequest);

    @POST("staff/messageboard/delete")
    retrofit2.Call<BaseEntity> deleteStaffMessage(@Body JsonObject deleteStaffMessageRequest);

    @POST("staff/messageboard/flag")
    retrofit2.Call<BaseEntity> flagStaffMessage(@Body JsonObject flagStaffMessageRequest);

    /** Same route as getStaff, as a Call: the signed-in staff member for the task list. */
    @GET("staff/get/{centreId}/{staffId}/{uid}/{tkn}")
    retrofit2.Call<List<UserEntity>> getStaffMember(@Path("centreId") String centreId,
                                                    @Path("staffId") String staffId,
                                                    @Path("uid") String uid,
                                                    @Path("tkn") String tkn);

    /** Whether the user may create another post: {"isLimit": Boolean, "limit": Int}. */
    @GET("posts/limit/{centreId}/{uid}/{tkn}")
    retrofit2.Call<JsonObject> getPostLimit(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    /** The centre's children whose name contains {filter} ("-" for all), for the side menu's search. */
    @GET("children/search/{centreId}/{uid}/{tkn}/{filter}")
    Single<List<UserEntity>> searchChildren(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("filter") String filter);

    /* Injury reports, roster and attendance mode */

    /** Adds an injury report; body {"incident": {...}}; answers the new report (its id). */
    @POST("injury/add")
    Observable<BaseEntity> addInjury(@Body JsonObject addInjuryRequest);

    /** Sends an injury report to the child's parents; body {"incident": {"Id", ...}}. */
    @POST("injury/send")
    Observable<BaseEntity> sendInjury(@Body JsonObject sendInjuryRequest);

    /** The centre's shifts of the week that starts on {date} (a Monday, yyyy-MM-dd). */
    @GET("roster/byweek/{centreId}/{uid}/{tkn}/{date}")
    Single<List<au.com.dortelio.entity.RosterEntity>> getRostersByWeek(@Path("centreId") String centreId,
                                                                      @Path("uid") String uid,
                                                                      @Path("tkn") String tkn,
                                                                      @Path("date") String date);

    /** The staff on leave during the week that starts on {date} (with leaveFrom/leaveTo). */
    @GET("staff/leave/{centreId}/{uid}/{tkn}/{date}")
    Single<List<UserEntity>> getLeaveStaffs(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("date") String date);

    /** Today's medications to give, one child per row (name, childId, medication). */
    @GET("children/medication/today/{centreId}/{uid}/{tkn}")
    Single<List<UserEntity>> getTodayMedications(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    /** Replaces a child's attendance signature of a day; body {"attendance": {...}}. */
    @POST("parents/child/signature/update")
    retrofit2.Call<BaseEntity> updateChildSignature(@Body JsonObject updateChildSignatureRequest);

    /**
     * The children of a room ("-" = every room) for a report page, one row each with today's record
     * of that kind (report: sunscreen, temperature, nappy, sleepcheck, bottle or dailyinfo).
     */
    @GET("tasks/children/{centreId}/{uid}/{tkn}/{report}/{roomId}")
    Single<List<ReportEntity>> getReportChildren(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn,
                                                 @Path("report") String report,
                                                 @Path("roomId") String roomId);

    /** Records a sunscreen application; body {"sunscreen": {...}}. */
    @POST("tasks/sunscreen/add")
    Single<BaseEntity> addSunscreen(@Body JsonObject addSunscreenRequest);

    /** The children of a room ("-" = every room) attending on a day (yyyy-MM-dd). */
    @GET("children/byday/{centreId}/{uid}/{tkn}/{roomId}/{date}")
    Single<List<UserEntity>> getChildrenByDay(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("roomId") String roomId,
                                              @Path("date") String date);

}
