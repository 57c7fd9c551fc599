/*
 * Declares the server's REST endpoints as a Retrofit interface, which ApiClient.getApiService
 * turns into a working object. That object is bound to the base URL from the app preferences, to
 * the OkHttp client carrying the auth interceptor, and to a Gson converter that maps JSON
 * responses onto the entity classes. Each method returns an unstarted Call that the caller runs
 * with execute or enqueue. Enqueue callbacks land on ApiClient's fixed thread pool, not the main
 * thread, so UI work must be posted back. Relative paths resolve against the base URL, and @Path
 * values are percent-encoded by default.
 */
package pt.captain.utils.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Notification;
import pt.captain.entities.Player;
import pt.captain.entities.Team;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("join")
    Call<Player> join(@Field("phone_number") String phoneNumber, @Field("device_type") String deviceType);

    @FormUrlEncoded
    @POST("activate-player")
    Call<Player> activatePlayer(@Field("confirmation_code") String confirmationCode, @Field("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("activate-firebase-player")
    Call<Player> activateFirebasePlayer(@Field("phone_number") String phoneNumber, @Field("uid") String uid, @Field("id_token_string") String firebaseToken);

    @GET("profile")
    Call<Player> getProfile();

    /**
     * The profile path takes two shapes: this form-encoded call for text fields, and
     * updateProfileAvatar below for a multipart upload.
     */
    @FormUrlEncoded
    @POST("profile")
    Call<ResponseBody> updateProfile(@Field("name") String name,
                                          @Field("username") String username,
                                          @Field("device_token") String deviceToken,
                                          @Field("device_type") String deviceType,
                                          @Field("lang") String language);

    /**
     * Sends two parts: one named "avatar" built from a RequestBody, and a MultipartBody.Part that
     * the caller builds with its own name and filename headers.
     */
    @Multipart
    @POST("profile")
    Call<ResponseBody> updateProfileAvatar(@Part("avatar") RequestBody avatar, @Part MultipartBody.Part avatarPart);

    /**
     * The name and the two list strings travel as URL query parameters, while only the avatar goes
     * in the multipart body, so long lists lengthen the URL.
     */
    @Multipart
    @POST("groups")
    Call<Group> createGroupWithAvatar(@Query("name") String name, @Part("avatar") RequestBody avatar, @Part MultipartBody.Part avatarPart, @Query("phone_numbers") String numbers, @Query("usernames") String usernames);

    @DELETE("profile")
    Call<Void> deleteProfile();

    @POST("groups")
    Call<Group> createGroup(@Query("name") String name, @Query("phone_numbers") String numbers, @Query("usernames") String usernames);

    @FormUrlEncoded
    @POST("groups/{id}/add-players")
    Call<List<Player>> addPlayers(@Path("id") String groupId, @Field("phone_numbers") String numbers, @Field("usernames") String usernames);

    @FormUrlEncoded
    @POST("games/{gid}/rsvp")
    Call<ResponseBody> rsvpGame(@Path("gid") String gameId, @Field("status") String rsvpStatus);

    @FormUrlEncoded
    @POST("sync-contacts")
    Call<List<Player>> syncContacts(@Field("phone_numbers") String phoneNumbers);

    @POST("groups/{gid}/posts/{pid}/like")
    Call<ResponseBody> likePost(@Path("gid") String groupId, @Path("pid") String postId);

    @POST("groups/{gid}/posts/{pid}/unlike")
    Call<ResponseBody> unlikePost(@Path("gid") String groupId, @Path("pid") String postId);

    @POST("groups/{gid}/posts/{pid}/pin")
    Call<ResponseBody> pinPost(@Path("gid") String groupId, @Path("pid") String postId);

    @POST("groups/{gid}/posts/{pid}/unpin")
    Call<ResponseBody> unpinPost(@Path("gid") String groupId, @Path("pid") String postId);

    @GET("groups")
    Call<List<Group>> getGroups();

    @GET("groups/{gid}")
    Call<Group> getGroup(@Path("gid") String groupId);

    @FormUrlEncoded
    @POST("groups/{id}/games")
    Call<Game> createGame(@Path("id") String groupId, @Field("name") String name, @Field("location_name") String locationName, @Field("location") String location, @Field("starts_at") String startsAt, @Field("deadline_at") String deadlineAt, @Field("min_players") String minPlayers, @Field("max_players") String maxPlayers);

    /**
     * encoded = true puts the argument into the query string under the key limit unchanged, so the
     * caller must percent-encode characters such as spaces or plus signs itself.
     */
    @GET("previous-games")
    Call<List<pt.captain.entities.Game>> getPreviousGames(@Query(encoded = true, value = "limit") String date);

    @GET("games")
    Call<List<pt.captain.entities.Game>> getGames();

    @FormUrlEncoded
    @POST("games/{id}")
    Call<Game> updateGame(@Path("id") String gameId, @Field("name") String name, @Field("status") String status, @Field("location_name") String locationName, @Field("location") String location, @Field("starts_at") String startsAt, @Field("deadline_at") String deadlineAt, @Field("min_players") String minPlayers, @Field("max_players") String maxPlayers);

    /**
     * Gson serialises the whole Group into the JSON body, so every non-null field of the object is
     * sent, not only the ones that changed.
     */
    @POST("groups/{id}")
    Call<Group> updateGroup(@Path("id") String groupId, @Body Group group);

    @Multipart
    @POST("groups/{id}")
    Call<Group> updateGroupAvatar(@Path("id") String groupId, @Part("avatar") RequestBody avatar, @Part MultipartBody.Part avatarPart);

    @GET("invitelink")
    Call<Void> getInviteLink(@Query("code") String code);

    @GET("invite-details/{code}")
    Call<Group> getInviteDetails(@Path("code") String code);

    @DELETE("groups/{gid}/posts/{pid}")
    Call<ResponseBody> deletePost(@Path("gid") String groupId, @Path("pid") String postId);

    /**
     * HEAD returns no body, so the result can be read only from the HTTP status code.
     */
    @HEAD("players/valid-username")
    Call<Void> checkUsernameValid(@Query("username") String username);

    @HTTP(method = "DELETE", path = "games/{gid}/teams/{tid}/players/{pid}", hasBody = true)
    @FormUrlEncoded
    Call<ResponseBody> removePlayerFromTeam(@Path("gid") String gameId, @Path("tid") String teamId, @Path("pid") String playerId, @Field("is_guest") String isGuest);

    @FormUrlEncoded
    @POST("games/{gid}/teams/{tid}/players")
    Call<ResponseBody> addPlayerToTeam(@Path("gid") String gameId, @Path("tid") String teamId, @Field("player_id") String playerId, @Field("remove_from_teams") String removeFromTeams, @Field("is_guest") String isGuest);

    @FormUrlEncoded
    @POST("groups/{id}/kick-player")
    Call<ResponseBody> kickPlayer(@Path("id") String groupId, @Field("player_id") String playerId);

    @FormUrlEncoded
    @POST("groups/{id}/set-captains")
    Call<Void> setCaptains(@Path("id") String groupId, @Field("captains_ids") String captainsIds);

    @DELETE("groups/{id}/leave")
    Call<ResponseBody> leaveGroup(@Path("id") String groupId);

    @GET("notifications")
    Call<List<Notification>> getNotifications();

    @GET("players/{pid}")
    Call<Player> getPlayerInGroup(@Path("pid") String playerId, @Query("group_id") String groupId);

    @POST("notifications/{notifId}/read")
    Call<ResponseBody> markNotificationRead(@Path("notifId") String notifId);

    @POST("notifications/read")
    Call<ResponseBody> markNotificationsRead();

    /**
     * Gson writes the raw HashMap as a JSON object, and its keys become the field names in the
     * body.
     */
    @POST("games/{gid}/add-guests")
    Call<ResponseBody> addGuests(@Path("gid") String gameId, @Body HashMap guestsPayload);

    @POST("games/{gameId}/confirm-guest/{guid}")
    Call<ResponseBody> confirmGuest(@Path("gameId") String gameId, @Path("guid") String guid);

    @POST("games/{gameId}/reject-guest/{guid}")
    Call<ResponseBody> rejectGuest(@Path("gameId") String gameId, @Path("guid") String guid);

    @DELETE("games/{gameId}/guests/{guid}")
    Call<ResponseBody> removeGuest(@Path("gameId") String gameId, @Path("guid") String guid);

    /**
     * Each list element becomes its own field under the same key, with order kept. For example,
     * names ["A","B"] gives two names[] fields, A then B, so the two lists line up by index as
     * sent.
     */
    @FormUrlEncoded
    @POST("games/{gameId}/change-teams")
    Call<ArrayList<Team>> changeTeams(@Path("gameId") String gameId, @Field("names[]") List<String> names, @Field("teams_ids[]") List<String> ids);

    @GET("groups/{gid}/posts")
    Call<List<ChatPost>> getPosts(@Path("gid") String groupId);

    @FormUrlEncoded
    @POST("groups/{gid}/posts")
    Call<ChatPost> createPost(@Path("gid") String groupId, @Field("message") String message);

    @GET("groups/{gid}/generate-invite-link")
    Call<pt.captain.entities.Group> generateInviteLink(@Path("gid") String groupId);

    @DELETE("posts/{pid}/replies/{rid}")
    Call<ResponseBody> deleteReply(@Path("pid") String postId, @Path("rid") String replyId);

    @FormUrlEncoded
    @POST("posts/{pid}/replies")
    Call<ChatReply> addReply(@Path("pid") String postId, @Field("message") String message);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is dropped here, unlike the other endpoints; the trailing slash stays in the
     * URL.
     */
    @GET("/games/{id}/")
    Call<Game> getGame(@Path("id") String gameId);
}
