package pt.captain.utils.api;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Notification;
import pt.captain.entities.Player;
import pt.captain.entities.Team;
import pt.captain.entities.event.ServiceResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Holds only static request methods and a static initializer, with no fields, so calls share no
 * state inside this class. Everything they touch is reached through the activity's application or
 * through CaptainApp statics. The ConstantConditions suppression silences the IDE nullness
 * inspection, which would otherwise flag the many unchecked activity.get() and response.body()
 * dereferences below.
 */
@SuppressWarnings("ConstantConditions")
public class CaptainRequests {

    static {
        // Runs once, when the class is first initialized, so FirebaseCrashlytics.getInstance() has
        // been called before the first request method executes. The returned instance is not kept
        // anywhere.
        FirebaseCrashlytics.getInstance();
    }

    /**
     * Activates a player from phoneNumber, uid and firebaseToken, saves the returned player and
     * reports under "ActivatePlayer". Apart from 401, any error status or transport failure also
     * clears the user data with clearUserData(false) before the failure is reported.
     */
    public static void activateFirebasePlayer(WeakReference<CaptainActivity> activity, String phoneNumber, String uid, String firebaseToken) {

        // ApiClient.getApiService is called twice, each time with a fresh WeakReference to the
        // same activity: once to test for null and once to build the call. A null service leaves
        // call null, which skips the network entirely and drops to the message-less Fail at the
        // end of the method. Every other request method builds its call in this same two-step way.
        Call<Player> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).activateFirebasePlayer(phoneNumber,uid,firebaseToken);

        // Only a non-null call is enqueued, and exactly one of onResponse or onFailure runs for it
        // later.
        if (call != null) {

            // enqueue returns at once, before any response arrives, so the caller learns the
            // outcome only from the "ActivatePlayer" ServiceResult on the bus and never from this
            // method.
            call.enqueue(new Callback<Player>() {
                @Override
                public void onResponse(@NonNull Call<Player> call, @NonNull Response<Player> response) {

                    // A 401 is tested before the success codes and hands the weak reference to
                    // handleUnauthorized. No ServiceResult is posted for it and clearUserData is
                    // not called here, so a screen waiting on "ActivatePlayer" gets no Fail in
                    // this case.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // Every status other than 401, 200 and 201 lands here, for example 400,
                        // 403 or 500. A 2xx such as 204 also lands here, and Retrofit gives a null
                        // errorBody for 2xx codes, so such a response clears user data but posts
                        // no result at all.
                        Timber.e("WRONG AUTH");
                        // Each side effect in this class re-reads the weak reference and requires
                        // a live, non-finishing activity, because the activity can be collected or
                        // start finishing between two steps. A cleared reference silently skips
                        // the remaining steps; it does not raise an error.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            // The clear runs before the error body is read, so the Fail that
                            // follows reaches receivers after the stored user data is already
                            // gone.
                            Timber.e("CLEARING USER DATA");
                            ((CaptainApp) activity.get().getApplication()).clearUserData(false);
                        }
                        // The try spans reading and parsing the error body. An IOException from
                        // string(), a JSONException from the parse or lookup, or any other
                        // exception lands in the catch and becomes a Fail without message.
                        try {
                            // With no error body nothing is posted, so receivers hear no Fail for
                            // this request even though user data was cleared.
                            if (response.errorBody() != null) {
                                // string() consumes the body stream, so it can be read only this
                                // once. The text must be a JSON object or the JSONObject
                                // constructor throws; a plain-text or HTML error page, for
                                // example, ends in the catch.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                // get throws when the "message" key is absent, which also sends
                                // control to the catch, and String.valueOf turns a non-string
                                // value into text. Example: {"message":"Invalid code"} yields
                                // Invalid code, {"message":42} yields 42, and {"error":"x"} yields
                                // a Fail without message.
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            // This check omits isFinishing, so the message-less Fail is still
                            // posted while the activity is finishing; the other posts in this
                            // method require a non-finishing activity.
                            if (activity.get() != null) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail"));
                            }
                            // The stack trace goes to standard error, not through Timber, so it
                            // does not appear in Timber's trees.
                            e.printStackTrace();
                        }
                    } else {
                        // A new fixed pool sized to the processor count is created for a single
                        // task, so only one of its threads is ever started. The save, Success post
                        // and analytics below therefore run off the callback thread, one after
                        // another in that order.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        // The lambda captures response and phoneNumber. The body is read inside it
                        // on the pool thread, possibly after onResponse has already returned.
                        myExecutor.execute(() -> {
                            Player activatedPlayer = response.body();
                            // A 200 or 201 counts as activation only with a non-null body that
                            // carries an access token. Otherwise the else below posts a Fail
                            // without message, and nothing is saved or cleared.
                            if (activatedPlayer != null && activatedPlayer.getAccess_token() != null) {
                                // The phone number stored with the player is the one passed in,
                                // replacing what the server sent in that field.
                                activatedPlayer.setPhone_number(phoneNumber);
                                // Saving precedes the Success post on the same thread, so a
                                // receiver of Success can already read the activated player back
                                // from the app.
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).savePlayer(activatedPlayer);
                                }

                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Success"));
                                }
                                // The analytics event is skipped in debug builds, as
                                // CaptainApp.isDebug() decides, and when the activity is gone or
                                // finishing. It is logged after Success, so no receiver waits on
                                // it.
                                if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                    FirebaseAnalytics.getInstance(activity.get()).logEvent("ActivatePlayer", null);
                                }
                            }else{
                                // This Fail differs from the error-status Fail: user data is left
                                // untouched, even though the response carried no usable player.
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail"));
                                }
                            }
                        });
                        // shutdown only refuses new tasks. The queued task still runs and the
                        // pool's thread ends after it, so each pool lasts for one request outcome.
                        // Every method here that uses a pool follows the same create, execute and
                        // shutdown pattern.
                        myExecutor.shutdown();
                    }
                }

                // onFailure covers transport problems such as no connection, timeouts or a body
                // that could not be converted. HTTP error statuses never reach it; they go to
                // onResponse above.
                @Override
                public void onFailure(@NonNull Call<Player> call, @NonNull Throwable t) {

                    // The cause is passed to Timber.e only when present. The reported message is
                    // t.getMessage(), which can be null, so a Fail may carry a null message.
                    if (t.getCause() != null) {
                        Timber.e("activateFirebasePlayer(onFailure) - Message:%s", t.getCause().toString());
                    }

                    // This plain line is logged on every transport failure, with or without a
                    // cause. activatePlayer and the other methods log only the cause line.
                    Timber.e("activateFirebasePlayer(onFailure)");

                    // A transport failure clears user data just as an error status does, before
                    // the Fail is posted, so even a dropped connection ends with the stored user
                    // data cleared.
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).clearUserData(false);
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            // Reached when getApiService returned null: no request is made and a Fail without
            // message is posted, provided the activity is still live. User data is not cleared on
            // this path.
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail"));
            }
        }
    }

    /**
     * Activates with code and phoneNumber and reports under "ActivatePlayer", the same tag
     * activateFirebasePlayer uses. Receivers cannot tell the two flows apart by tag. The passed
     * player is saved before the request goes out. An error status or transport failure then
     * clears the user data again through clearUserData(false).
     */
    public static void activatePlayer(WeakReference<CaptainActivity> activity, Player player, String code, String phoneNumber) {

        // This dereference has no null or isFinishing guard, unlike the rest of the method, so the
        // method needs a live activity when it is called. A null player skips the save and leaves
        // whatever player was stored before.
        if (player != null) {
            ((CaptainApp) activity.get().getApplication()).savePlayer(player);
        }

        // Built the same way as in activateFirebasePlayer, but the request carries only code and
        // phoneNumber; the player saved above is not sent.
        Call<Player> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).activatePlayer(code,phoneNumber);

        if (call != null) {

            call.enqueue(new Callback<Player>() {
                @Override
                public void onResponse(@NonNull Call<Player> call, @NonNull Response<Player> response) {

                    // A 401 goes to handleUnauthorized instead of the clearUserData call below,
                    // and no "ActivatePlayer" result follows it.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {

                        // Unlike activateFirebasePlayer, nothing is logged before the clear, and
                        // the catch below also checks isFinishing before its Fail.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).clearUserData(false);
                        }

                        // The parse matches activateFirebasePlayer: the JSON "message" becomes the
                        // Fail text, a null error body posts nothing, and a parse problem posts a
                        // Fail without message.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // This success path stays on the callback thread with no pool, so saving
                        // and posting finish before onResponse returns. No analytics event is
                        // logged for this flow.
                        Player activatedPlayer = response.body();
                        // Unlike activateFirebasePlayer, no access token is required: any
                        // non-null body is saved. A 200/201 with a null body reports nothing.
                        if (activatedPlayer != null) {
                            // The stored player's phone number is overwritten with phoneNumber,
                            // whatever the server returned in that field.
                            activatedPlayer.setPhone_number(phoneNumber);
                            // Save and Success share one guard. When the activity is gone or
                            // finishing, the player is neither saved nor reported, and no Fail is
                            // sent in its place.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).savePlayer(activatedPlayer);
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Success"));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Player> call, @NonNull Throwable t) {

                    // Only the cause is logged here, so a failure without a cause leaves no Timber
                    // entry, unlike activateFirebasePlayer, which also logs a plain line.
                    if (t.getCause() != null) {
                        Timber.e("activatePlayer(onFailure) - Message:%s", t.getCause().toString());
                    }

                    // Clearing comes before the Fail post, so a receiver handling Fail already
                    // finds the user data gone.
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).clearUserData(false);
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ActivatePlayer", "Fail"));
        }

    }

    /**
     * Sends Guests for gameId and reports under "AddGuest", singular, with no payload on Success.
     * The raw HashMap goes to the service unchanged, so its keys and values are whatever the
     * caller filled in. Nothing is stored locally and user data is never cleared here.
     */
    public static void addGuests(WeakReference<CaptainActivity> activity, String gameId, HashMap Guests) {

        // As in every method here, a null service means no request and a message-less Fail from
        // the else at the end.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).addGuests(gameId,Guests);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 goes to handleUnauthorized only. No "AddGuest" result is posted for
                    // it, so a screen waiting on that tag cannot count on one.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            // A missing error body posts nothing. A body that is not a JSON object
                            // or lacks "message" ends in the catch with a Fail without message.
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddGuest", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddGuest", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success and analytics move to a one-task pool thread, so "AddGuest"
                        // Success arrives from that thread, possibly after onResponse has
                        // returned. The stored game is not refetched here.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddGuest", "Success"));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("AddGuest", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Failures log only their cause; the Fail below carries t.getMessage() as
                        // its text.
                        Timber.e("addGuests(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddGuest", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            // Reached only when no service was available, so nothing was sent to the server.
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddGuest", "Fail"));
            }
        }

    }

    /**
     * Adds phoneNumbers and usernames to groupId and reports under "AddPlayers". When
     * gameId is non-null, a success also triggers getGame, which stores the game and reports its
     * own "GetGame" result later. Passing a null gameId skips that refresh.
     */
    public static void addPlayers(WeakReference<CaptainActivity> activity, String groupId , String phoneNumbers, String usernames, String gameId) {

        // The three arguments go to the server as given. phoneNumbers and usernames are single
        // strings, so the caller decides how several numbers or names are packed into them.
        Call<List<Player>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).addPlayers(groupId , phoneNumbers , usernames);

        if (call != null) {

            call.enqueue(new Callback<List<Player>>() {

                @Override
                public void onResponse(@NonNull Call<List<Player>> call, @NonNull Response<List<Player>> response) {

                    // A 401 skips both the game refresh and the "AddPlayers" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // Error statuses report the server's JSON "message" under "AddPlayers" and
                        // never trigger getGame.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayers", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayers", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // The whole success block sits under one live-activity check. If the
                        // activity is gone or finishing, neither the game refresh, nor Success,
                        // nor analytics happens.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            if (gameId != null) {
                                // getGame only enqueues its request. "AddPlayers" Success is
                                // therefore reported before the refreshed game arrives, and a
                                // receiver that needs the new roster has to wait for "GetGame".
                                getGame(activity, gameId);
                            }
                            // The reference is read again after getGame. Any failure getGame meets
                            // is reported under "GetGame", so "AddPlayers" Success is still posted
                            // even when the refresh cannot start.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayers", "Success"));
                            }
                            // Analytics is the last step and is skipped in debug builds.
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("AddPlayers", null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Player>> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("addPlayers(onFailure) - Message:%s", t.getCause().toString());
                    }

                    // On a transport failure no refresh is attempted, even when a gameId was
                    // given.
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayers", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            // No service means no add and no refresh, only a message-less Fail.
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayers", "Fail"));
            }
        }
    }

    /**
     * Requests the invite link for groupName and reports under "CallInviteLink". The call is
     * Call<Void>, so whatever the server returns is discarded and Success carries no payload.
     * Unlike generateInviteLink, no Group reaches the receiver.
     */
    public static void callInviteLink(WeakReference<CaptainActivity> activity, String groupName) {

        // The service method is getInviteLink and its argument is groupName, so the method name,
        // the service method name and the tag all differ from one another.
        Call<Void> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getInviteLink(groupName);

        if (call != null) {

            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // Error statuses carry the server's JSON "message"; a null error body
                        // posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CallInviteLink", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CallInviteLink", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success and analytics run on a one-task pool thread instead of the
                        // callback thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {

                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CallInviteLink", "Success"));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("CallInviteLink", null);
                            }

                        });
                        myExecutor.shutdown();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Failures here are logged under the getInviteDetails label, the same one
                        // getInviteDetails uses, so log lines from the two methods cannot be told
                        // apart by label.
                        Timber.e("getInviteDetails(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CallInviteLink", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            // A Fail without message is posted when no service was available.
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CallInviteLink", "Fail"));
            }
        }
    }

    /**
     * Cancels the guest guestId of gameId and reports under "CancelGuest".
     */
    public static void cancelGuest(WeakReference<CaptainActivity> activity, String gameId, String guestId) {

        // The service method is removeGuest, while the tag is "CancelGuest"; gameId comes before
        // guestId in both this method and the call.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).removeGuest(gameId,guestId);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "CancelGuest" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text, a null
                        // body posts nothing and a parse problem posts a message-less Fail.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CancelGuest", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CancelGuest", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success and analytics run on a one-task pool thread, as in confirmGuest
                        // and rejectGuest. The stored game is not updated here.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CancelGuest", "Success"));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("CancelGuest", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail text is t.getMessage().
                        Timber.e("cancelGuest(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CancelGuest", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CancelGuest", "Fail"));
            }
        }

    }

    /**
     * Sends the names and teamIds lists for gameId, unchanged and in the given order, and reports
     * under "ChangeTeams". The Success payload is the ArrayList<Team> from the body and may be
     * null.
     */
    public static void changeTeams(WeakReference<CaptainActivity> activity,String gameId, List<String> names, List<String> teamIds) {

        // names and teamIds travel as two separate lists. Nothing here checks that they have the
        // same length or that their entries pair up.
        Call<ArrayList<Team>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).changeTeams(gameId,names,teamIds);

        if (call != null) {

            call.enqueue(new Callback<ArrayList<Team>>() {

                @Override
                public void onResponse(@NonNull Call<ArrayList<Team>> call, @NonNull Response<ArrayList<Team>> response) {
                    // A 401 posts no "ChangeTeams" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text and no team
                        // list is passed on.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ChangeTeams", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ChangeTeams", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // The Success post runs on a one-task pool thread and reads
                        // response.body() there. The teams are not saved to the repository, so the
                        // payload is the only copy a receiver gets.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ChangeTeams", "Success",response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("ChangeTeams", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Team>> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // This failure is logged under the rejectGuest label, as addPlayerToTeam
                        // and removePlayerFromTeam also do, so those log lines do not show which
                        // request failed.
                        Timber.e("rejectGuest(onFailure) - Message:%s", t.getCause().toString());
                    }

                    // The Fail keeps the "ChangeTeams" tag even though the log label differs.
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ChangeTeams", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ChangeTeams", "Fail"));
            }
        }

    }

    /**
     * Confirms the guest guestId of gameId and reports under "ConfirmGuest".
     */
    public static void confirmGuest(WeakReference<CaptainActivity> activity, String gameId, String guestId)  {

        // The service call takes gameId, then guestId, exactly as passed in.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).confirmGuest(gameId,guestId);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "ConfirmGuest" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text, a null
                        // body posts nothing and a parse problem posts a message-less Fail.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ConfirmGuest", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ConfirmGuest", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success and analytics run on a one-task pool thread. The game is not
                        // refetched here.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ConfirmGuest", "Success"));
                            }

                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("ConfirmGuest", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged, and the Fail carries t.getMessage().
                        Timber.e("confirmGuest(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ConfirmGuest", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("ConfirmGuest", "Fail"));
            }
        }
    }

    /**
     * Creates a game from string fields and reports under "CreateGame" with the returned Game as
     * payload. Unlike getGame and updateGame, the game is not stored in the repository here.
     */
    public static void createGame(WeakReference<CaptainActivity> activity, String groupId, String name, String locationName, String location, String startsAt, String deadlineAt, String minPlayers, String maxPlayers){

        // All eight fields go as strings, including minPlayers, maxPlayers and the two times. No
        // conversion or check happens here, so every format rule is left to the server.
        Call<Game> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).createGame(groupId,name,locationName,location,startsAt,deadlineAt,minPlayers,maxPlayers);

        if (call != null) {
            call.enqueue(new Callback<Game>() {
                @Override
                public void onResponse(@NonNull Call<Game> call, @NonNull Response<Game> response) {

                    // A 401 posts no "CreateGame" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGame", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGame", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // This success path stays on the callback thread with no pool, and Success
                        // is posted before analytics is logged.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGame", "Success", response.body()));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("CreateGame", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Game> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail below carries t.getMessage().
                        Timber.e("createGame(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGame", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGame", "Fail"));
            }
        }

    }

    /**
     * Creates a group and reports under "CreateGroups" with the new group's id as payload. The
     * image variant is used only when both avatarPart and avatar are non-null. If either is null, the
     * plain createGroup is used and the image, if any, is not sent.
     */
    public static void createGroup(WeakReference<CaptainActivity> activity, String name, MultipartBody.Part avatarPart, RequestBody avatar, String phoneNumbers, String usernames){

        // call starts null and is set only when a service is available. The single null check
        // below therefore covers both variants, and a missing service ends in the message-less
        // Fail.
        Call<Group> call = null;

        if (avatarPart != null && avatar != null) {

            if (ApiClient.getApiService(new WeakReference<>(activity.get())) != null) {
                // The image variant passes name, then avatar before avatarPart, then phoneNumbers
                // and usernames. updateGroupAvatar uses the same avatar-first order.
                call = ApiClient.getApiService(new WeakReference<>(activity.get())).createGroupWithAvatar(name,avatar,avatarPart,phoneNumbers, usernames);
            }

        } else {

            if (ApiClient.getApiService(new WeakReference<>(activity.get())) != null) {
                // The plain variant sends only name, phoneNumbers and usernames.
                call = ApiClient.getApiService(new WeakReference<>(activity.get())).createGroup(name,phoneNumbers, usernames);
            }

        }

        if (call != null){
            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(@NonNull Call<Group> call, @NonNull Response<Group> response) {

                    // A 401 posts no "CreateGroups" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGroups", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGroups", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // The payload is only the id of the returned Group, read with getId(). The
                        // group itself is not stored, so a receiver that wants the full group
                        // fetches it, for example through getGroup.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGroups","Success", response.body().getId()));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("CreateGroups", null);
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<Group> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("createGroup(onFailure) - Message:%s", t.getCause().toString());
                    }

                    // Only a null check guards this Fail, so it is posted even while the activity
                    // is finishing, unlike the error-status Fail above.
                    if (activity.get() != null) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGroups", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateGroups", "Fail"));
            }
        }

    }

    /**
     * Deletes postId in groupId and reports under "DeletePost" with no payload. Everything runs on
     * the callback thread, and no local copy of the post is removed here.
     */
    public static void deletePost(WeakReference<CaptainActivity> activity, String groupId, String postId) {

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).deletePost(groupId,postId);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text, and a null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeletePost", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeletePost", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Only a null check guards Success, so it is posted even while the
                        // activity is finishing. The analytics call below still requires a
                        // non-finishing activity.
                        if (activity.get() != null) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeletePost", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("DeletePost", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail carries t.getMessage().
                        Timber.e("deletePost(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeletePost", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeletePost", "Fail"));
            }
        }
    }

    /**
     * Deletes the current user's profile. A 200 or 201 is handed to onProfileDeleted instead of a
     * ServiceResult, so no "DeleteProfile" Success ever reaches the bus; only Fail results do.
     */
    public static void deleteProfile(WeakReference<CaptainActivity> activity) {

        Call<Void> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).deleteProfile();

        if (call != null) {

            call.enqueue(new Callback<Void>() {

                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                    // A 401 goes to handleUnauthorized, not to onProfileDeleted, and posts no
                    // Fail.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                // The error body is passed on as raw text without JSON parsing, so
                                // a Fail here may carry a whole JSON document rather than one
                                // message field. Only reading the stream can throw into the catch.
                                String jObjError = response.errorBody().string();
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteProfile", "Fail", jObjError));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteProfile", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // onProfileDeleted receives the weak reference itself and runs on the
                        // callback thread. Analytics is logged after it, if the activity is still
                        // live and not finishing by then.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).onProfileDeleted(activity);
                        }

                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("DeleteProfile", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("deleteProfile(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteProfile", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteProfile", "Fail"));
            }
        }
    }

    /**
     * Deletes replyId from postId and reports under "DeleteReply" with no payload. Unlike
     * deletePost, which takes a groupId, this request names only the post and the reply. All work
     * stays on the callback thread.
     */
    public static void deleteReply(WeakReference<CaptainActivity> activity, String postId, String replyId) {

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).deleteReply(postId,replyId);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "DeleteReply" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteReply", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteReply", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, then analytics, both on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteReply", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("DeleteReply",null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("deleteReply(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteReply", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("DeleteReply", "Fail"));
            }
        }
    }

    /**
     * Sends playerId to teamId in gameId, passing removeFromTeam and isGuest through unchanged, and
     * reports under "AddPlayerToTeam". The Success payload is the raw ResponseBody. A receiver can
     * read it only once, and only one receiver can read it.
     */
    public static void addPlayerToTeam(WeakReference<CaptainActivity> activity, String gameId, String teamId, String playerId, String removeFromTeam, String isGuest){

        // removeFromTeam and isGuest are strings passed straight through. This method gives them
        // no meaning and does not check their values.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).addPlayerToTeam(gameId,teamId,playerId,removeFromTeam,isGuest);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "AddPlayerToTeam" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayerToTeam", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayerToTeam", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success and analytics move to a one-task pool thread, and the body
                        // handed over is first read there.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayerToTeam", "Success",response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("AddPlayerToTeam", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // This failure is logged under the rejectGuest label, so in the logs it
                        // looks like a guest rejection.
                        Timber.e("rejectGuest(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayerToTeam", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("AddPlayerToTeam", "Fail"));
            }
        }

    }

    /**
     * Generates an invite link for groupId and reports under "InviteLink" with the returned
     * Group as payload.
     */
    public static void generateInviteLink(WeakReference<CaptainActivity> activity, String groupId) {

        // The service lookup is the usual one, and groupId is the only argument.
        Call<Group> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).generateInviteLink(groupId);

        if (call != null) {

            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(@NonNull Call<Group> call, @NonNull Response<Group> response) {

                    // A 401 posts no "InviteLink" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteLink", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteLink", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {

                        // Success, with the Group body as payload, and analytics run on a one-task
                        // pool thread. The Group is not saved, so the repository's copy of the
                        // group stays as it was.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteLink", "Success", response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("InviteLink", null);
                            }
                        });
                        myExecutor.shutdown();

                    }

                }

                @Override
                public void onFailure(@NonNull Call<Group> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged, and the Fail carries t.getMessage().
                        Timber.e("generateInviteLink(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteLink", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteLink", "Fail"));
            }
        }

    }

    /**
     * Fetches gameId, stores it and reports under "GetGame" with the body as payload. This all
     * runs on the callback thread. addPlayers also calls it after a successful add.
     */
    public static void getGame(WeakReference<CaptainActivity> activity, String gameId) {

        // gameId is the only argument. Nothing here checks it for null before the request is
        // built.
        Call<Game> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getGame(gameId);

        if (call != null) {

            call.enqueue(new Callback<Game>() {
                @Override
                public void onResponse(@NonNull Call<Game> call, @NonNull Response<Game> response) {

                    // A 401 posts no "GetGame" result, which also leaves an addPlayers caller
                    // without its refresh.
                    if (response.code() == 401) {

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }

                    } else if (response.code() != 200 && response.code() != 201) {

                        // For error statuses, the JSON "message" is reported under "GetGame", and
                        // the stored game is left as it was.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGame", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGame", "Fail"));
                            }
                            e.printStackTrace();
                        }

                    } else {

                        // saveGame runs before the Success post, so a receiver of "GetGame" can
                        // read the game back from the repository. saveGame gets the body without a
                        // null check.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getRepository().saveGame(response.body());
                        }

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGame", "Success", response.body()));
                        }

                        // Analytics comes last and is skipped in debug builds.
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("GetGame", null);
                        }

                    }

                }

                @Override
                public void onFailure(@NonNull Call<Game> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged; a transport failure leaves the stored game
                        // unchanged.
                        Timber.e("getGame(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGame", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGame", "Fail"));
            }
        }
    }

    /**
     * Fetches the games list, hands it to saveGames and reports under "GetGames" with the same
     * list as payload. Both steps run in that order on a one-task pool thread, so a receiver can
     * read the saved games back and gets the result off the callback thread.
     */
    public static void getGames(WeakReference<CaptainActivity> activity){

        Call<List<Game>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getGames();

        if (call != null) {

            call.enqueue(new Callback<List<Game>>() {
                @Override
                public void onResponse(@NonNull Call<List<Game>> call, @NonNull Response<List<Game>> response) {

                    // A 401 posts no "GetGames" result, and nothing is saved.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text, and the
                        // stored games stay as they were.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGames", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGames", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {

                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // There is no null or empty check, so an empty list is passed to
                            // saveGames and still reported as Success.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getRepository().saveGames(response.body());
                            }
                            // The payload is the same list object that was just saved.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGames", "Success", response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("GetGames", null);
                            }
                        });
                        myExecutor.shutdown();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Game>> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail carries t.getMessage().
                        Timber.e("getGames(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGames", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGames", "Fail"));
            }
        }
    }

    /**
     * Fetches one group, stores it when present and reports under "GetGroup" with the body as
     * payload. All of this runs on a one-task pool thread after the status checks.
     */
    public static void getGroup(WeakReference<CaptainActivity> activity, String groupId) {

        Call<Group> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getGroup(groupId);

        if (call != null) {

            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(@NonNull Call<Group> call, @NonNull Response<Group> response) {

                    // A 401 posts no "GetGroup" result.
                    if (response.code() == 401) {

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }

                    } else if (response.code() != 200 && response.code() != 201) {

                        // For error statuses, the JSON "message" becomes the Fail text, and the
                        // stored group is untouched.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroup", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroup", "Fail"));
                            }
                            e.printStackTrace();
                        }

                    } else {

                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // The body is checked before saving. A null body skips saveGroup, but
                            // the Success below is still posted, with a null payload.
                            if (activity.get() != null && !activity.get().isFinishing() && response.body() != null) {
                                Group group = response.body();
                                ((CaptainApp) activity.get().getApplication()).getRepository().saveGroup(group);
                            }
                            // Success follows the save on the same thread, so a receiver finds the
                            // group already stored.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroup", "Success", response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("GetGroup", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Group> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged, and the Fail carries t.getMessage().
                        Timber.e("getGroup(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroup", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroup", "Fail"));
            }
        }
    }

    /**
     * Fetches all groups and sends the result two ways at once. The players of every group go to
     * the contacts manager on a pool thread, while the groups are saved and reported under
     * "GetGroups" on the callback thread. The two branches are not ordered against each other, so
     * a receiver of Success may run before storePlayers has finished.
     */
    public static void getGroups(WeakReference<CaptainActivity> activity){

        Call<List<Group>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getGroups();

        if (call != null) {

            call.enqueue(new Callback<List<Group>>() {
                @Override
                public void onResponse(@NonNull Call<List<Group>> call, @NonNull Response<List<Group>> response) {

                    // A 401 posts no "GetGroups" result and stores neither groups nor players.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroups", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroups", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // This pool holds only the contacts step. Unlike most methods here, the
                        // save and the Success post stay on the callback thread below.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {

                            // A null or empty list skips the contacts step. The groups are still
                            // saved and reported below.
                            if (response.body() != null && response.body().size() > 0) {

                                // Players are gathered into one flat list with duplicates kept, so
                                // a player in two groups appears twice. Example: groups with 3 and
                                // 4 players give a list of 7 entries.
                                List<Player> playerList = new ArrayList<>();
                                List<String> groupIds = new ArrayList<>();

                                for (Group tempGroup : response.body()) {
                                    playerList.addAll(tempGroup.getPlayers());
                                    groupIds.add(tempGroup.getId());
                                }
                                // storePlayers gets the weak reference and the merged list, on the
                                // pool thread.
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getContactsManager().storePlayers(activity,playerList);
                                }

                            }

                        });
                        // shutdown does not wait for the task, so control continues on the
                        // callback thread at once, and the save below can overlap storePlayers.
                        myExecutor.shutdown();

                        // saveGroups is called on the callback thread with the body even when it
                        // is null or empty.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getRepository().saveGroups(response.body());
                        }
                        // The payload is the list itself, the same object saved just above.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroups", "Success",response.body()));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("GetGroups", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Group>> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // Only the cause is logged. A transport failure stores neither groups nor
                        // players.
                        Timber.e("getGroups(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroups", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetGroups", "Fail"));
            }
        }

    }

    /**
     * Fetches invite details for inviteCode and reports under "InviteDetails" with the returned
     * Group as payload. Nothing is stored.
     */
    public static void getInviteDetails(WeakReference<CaptainActivity> activity, String inviteCode) {

        // inviteCode is the only argument, and the user's stored groups are not touched.
        Call<Group> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getInviteDetails(inviteCode);

        if (call != null) {

            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(@NonNull Call<Group> call, @NonNull Response<Group> response) {

                    // A 401 posts no "InviteDetails" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteDetails", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteDetails", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {

                        // Success, with the Group body, and analytics run on a one-task pool
                        // thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteDetails", "Success", response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("InviteDetails", null);
                            }
                        });
                        myExecutor.shutdown();

                    }

                }

                @Override
                public void onFailure(@NonNull Call<Group> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // This label is shared with callInviteLink's failure log.
                        Timber.e("getInviteDetails(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteDetails", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("InviteDetails", "Fail"));
            }
        }

    }

    /**
     * Fetches notifications, stores them through saveNotifications and reports under
     * "GetNotifications" with the list as payload. Storing comes first, on a one-task pool thread.
     */
    public static void getNotifications(WeakReference<CaptainActivity> activity){

        Call<List<Notification>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getNotifications();

        if (call != null) {

            call.enqueue(new Callback<List<Notification>>() {
                @Override
                public void onResponse(@NonNull Call<List<Notification>> call, @NonNull Response<List<Notification>> response) {

                    // A 401 posts no "GetNotifications" result.
                    if (response.code() == 401) {

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }

                    } else if (response.code() != 200 && response.code() != 201) {

                        // For error statuses, the JSON "message" becomes the Fail text. The stored
                        // notifications are left as they were.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetNotifications", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetNotifications", "Fail"));
                            }
                            e.printStackTrace();

                        }

                    } else {

                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // The body reaches saveNotifications unchecked, so an empty list is
                            // saved and reported like any other.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getRepository().saveNotifications(response.body());
                            }
                            // Success follows the save on the same thread, and its payload is the
                            // list just saved.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetNotifications", "Success", response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("GetNotifications", null);
                            }

                        });
                        myExecutor.shutdown();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Notification>> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail carries t.getMessage().
                        Timber.e("getNotifications(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetNotifications", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetNotifications", "Fail"));
            }
        }

    }

    /**
     * Looks up the player playerId within groupId and reports under "GetPlayer" with the
     * body as payload. Nothing is stored.
     */
    public static void getPlayer(WeakReference<CaptainActivity> activity, String playerId, String groupId) {

        // The service method is getPlayerInGroup and takes playerId before groupId, matching this
        // method's parameter order.
        Call<Player> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getPlayerInGroup(playerId, groupId);

        if (call != null) {

            call.enqueue(new Callback<Player>() {
                @Override
                public void onResponse(@NonNull Call<Player> call, @NonNull Response<Player> response) {

                    // A 401 posts no "GetPlayer" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPlayer", "Fail", errorMessage));
                                }
                            }

                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPlayer", "Fail"));
                            }
                            e.printStackTrace();
                        }

                    } else {

                        // Success stays on the callback thread and carries the Player body, and
                        // analytics follows it.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPlayer", "Success", response.body()));
                        }

                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("GetPlayer", null);
                        }

                    }

                }

                @Override
                public void onFailure(@NonNull Call<Player> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("getPlayer(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPlayer", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPlayer", "Fail"));
            }
        }

    }

    /**
     * Fetches the chat posts of groupId, stores them under that id and reports under "GetPosts"
     * with groupId, not the posts, as payload. A receiver reads the posts back from the repository
     * for that group.
     */
    public static void getPosts(WeakReference<CaptainActivity> activity, String groupId) {

        Call<List<ChatPost>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getPosts(groupId);

        if (call != null) {

            call.enqueue(new Callback<List<ChatPost>>() {
                @Override
                public void onResponse(@NonNull Call<List<ChatPost>> call, @NonNull Response<List<ChatPost>> response) {

                    // A 401 posts no "GetPosts" result.
                    if (response.code() == 401) {

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }

                    } else if (response.code() != 200 && response.code() != 201) {

                        // For error statuses, the JSON "message" becomes the Fail text, and the
                        // stored posts stay as they were.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPosts", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPosts", "Fail"));
                            }
                            e.printStackTrace();
                        }


                    } else {

                        // A 200 or 201 with a null body does nothing at all: no save, no Success
                        // and no Fail, so a screen waiting on "GetPosts" hears nothing.
                        if (response.body() != null) {

                            ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                            myExecutor.execute(() -> {
                                // saveChatPosts receives groupId as well, so stored posts are tied
                                // to their group. The Success that follows on the same thread
                                // finds them saved.
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getRepository().saveChatPosts(response.body(),groupId);
                                }
                                // The groupId payload tells a receiver that shows several groups
                                // which one was refreshed.
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPosts", "Success",groupId));
                                }
                                if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                    FirebaseAnalytics.getInstance(activity.get()).logEvent("GetPosts", null);
                                }
                            });
                            myExecutor.shutdown();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<ChatPost>> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail carries t.getMessage().
                        Timber.e("getPosts(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPosts", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPosts", "Fail"));
            }
        }
    }

    /**
     * Fetches up to limit previous games and reports under "GetPreviousGames" with no payload. A
     * receiver reads the games back from the repository, which savePreviousGames fills first.
     */
    public static void getPreviousGames(WeakReference<CaptainActivity> activity, String limit) {

        // limit is sent as a string. No default or range check is applied here, so the server
        // decides what it means.
        Call<List<Game>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getPreviousGames(limit);

        if (call != null) {
            call.enqueue(new Callback<List<Game>>() {
                @Override
                public void onResponse(@NonNull Call<List<Game>> call, @NonNull Response<List<Game>> response) {
                    // A 401 posts no "GetPreviousGames" result.
                    if (response.code() == 401) {

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }

                    } else if (response.code() != 200 && response.code() != 201) {

                        // For error statuses, the JSON "message" becomes the Fail text, and
                        // nothing is saved.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPreviousGames", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPreviousGames", "Fail"));
                            }
                            e.printStackTrace();
                        }

                    } else {

                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // The list goes to saveHistory, a different repository method from the
                            // saveGames that getGames uses.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getRepository().saveHistory(response.body());
                            }
                            // Success is posted only after saveHistory returns, on the same pool
                            // thread.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPreviousGames", "Success"));
                            }

                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("GetPreviousGames", null);
                            }
                        });
                        myExecutor.shutdown();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Game>> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("getPreviousGames(onFailure) - paMessage:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPreviousGames", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetPreviousGames", "Fail"));
            }
        }

    }

    /**
     * Fetches the current user's profile, saves it as the player and reports under "GetProfile"
     * with that player as payload. The save comes first, then the post, both on a one-task pool
     * thread.
     */
    public static void getProfile(WeakReference<CaptainActivity> activity) {

        Call<Player> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).getProfile();

        if (call != null) {

            call.enqueue(new Callback<Player>() {
                @Override
                public void onResponse(@NonNull Call<Player> call, @NonNull Response<Player> response) {
                    // A 401 posts no "GetProfile" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                // The body is not parsed as JSON, so no JSONException can occur;
                                // only reading the stream can fail into the catch.
                                String errorMessage = response.errorBody().string();
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetProfile", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetProfile", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // savePlayer gets the body without a null check, and the Success post
                            // on the same thread follows it.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).savePlayer(response.body());
                            }

                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetProfile", "Success", response.body()));
                            }

                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("GetProfile", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Player> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // Only the cause is logged. A transport failure leaves the stored player
                        // as it was.
                        Timber.e("getProfile(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetProfile", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("GetProfile", "Fail"));
            }
        }

    }

    /**
     * Calls join with phone and the literal "1" and reports under "CreateUser" with the returned
     * Player as payload. Unlike the activation methods, nothing is saved and user data is never
     * cleared.
     */
    public static void createUser(WeakReference<CaptainActivity> activity, String phone) {

        Call<Player> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).join(phone,"1");

        if (call != null) {
            call.enqueue(new Callback<Player>() {
                @Override
                public void onResponse(@NonNull Call<Player> call, @NonNull Response<Player> response) {
                    // There is no 401 branch. A 401 is handled like any other error status, its
                    // JSON message becomes the Fail text, and handleUnauthorized is never called.
                    if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateUser", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateUser", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success stays on the callback thread. The player is passed on but not
                        // stored.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateUser", "Success", response.body()));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("CreateUser", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Player> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // This is logged under the join label, the name of the service method, not
                        // createUser.
                        Timber.e("join(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateUser", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("CreateUser", "Fail"));
        }
    }

    /**
     * Removes the player playerId from groupId and reports under "KickUser". The tag
     * differs from the method name, and receivers match on the tag.
     */
    public static void kickPlayer(WeakReference<CaptainActivity> activity, String groupId, String playerId){

        // groupId comes before playerId in both this method and the service call.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).kickPlayer(groupId,playerId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "KickUser" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("KickUser", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("KickUser", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success stays on the callback thread, and the stored group is not
                        // updated here.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("KickUser", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("KickUser", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("kickPlayer(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("KickUser", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("KickUser", "Fail"));
            }
        }

    }

    /**
     * Leaves groupId and reports under "LeaveGroup" with no payload. The stored group is not
     * removed here, and all work stays on the callback thread.
     */
    public static void leaveGroup(WeakReference<CaptainActivity> activity, String groupId){

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).leaveGroup(groupId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "LeaveGroup" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);

                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("LeaveGroup", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("LeaveGroup", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, then analytics, both on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("LeaveGroup", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("LeaveGroup", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("leaveGroup(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("LeaveGroup", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("LeaveGroup", "Fail"));
            }
        }

    }

    /**
     * Marks every notification read on the server and reports under "MarkAllReadNotifications". No
     * analytics event is logged, and the stored notifications are not touched here.
     */
    public static void markAllReadNotifications(WeakReference<CaptainActivity> activity){

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).markNotificationsRead();

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "MarkAllReadNotifications" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkAllReadNotifications", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkAllReadNotifications", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // On the callback thread, Success is the only step on this path.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkAllReadNotifications", "Success"));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // The log label is singular, markAllReadNotification, unlike the method
                        // name and the tag.
                        Timber.e("markAllReadNotification(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkAllReadNotifications", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkAllReadNotifications", "Fail"));
            }
        }

    }

    /**
     * Marks notificationId read on the server and reports under "MarkReadNotification" with no
     * payload. Like the mark-all variant, it logs no analytics and stores nothing.
     */
    public static void markReadNotification(WeakReference<CaptainActivity> activity, String notificationId){

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).markNotificationRead(notificationId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "MarkReadNotification" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkReadNotification", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkReadNotification", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success is the only step, on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkReadNotification", "Success"));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("markReadNotification(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkReadNotification", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("MarkReadNotification", "Fail"));
            }
        }

    }

    /**
     * Posts message to groupId and reports under "NewPost" with no payload. On success the new
     * post's id is used to build "post-a-" plus the id, which is passed to FirebaseMessaging.getInstance().subscribeToTopic
     * before Success is reported. For example, id 17 gives "post-a-17".
     */
    public static void newPost(WeakReference<CaptainActivity> activity, String groupId, String message){

        // The service method is createPost, with groupId and message as given; the message text is
        // not trimmed or checked here.
        Call<ChatPost> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).createPost(groupId,message);

        if (call != null) {
            call.enqueue(new Callback<ChatPost>() {
                @Override
                public void onResponse(@NonNull Call<ChatPost> call, @NonNull Response<ChatPost> response) {

                    // A 401 posts no "NewPost" result, and no topic is subscribed.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("NewPost", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("NewPost", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {

                        // Subscription, Success and analytics run in that order on a one-task pool
                        // thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {

                            // subscribeToTopic only starts the subscription and returns without
                            // waiting for it, so Success does not mean the subscription has
                            // completed.
                            FirebaseMessaging.getInstance().subscribeToTopic("post-a-" + response.body().getId());

                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("NewPost", "Success"));
                            }

                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("NewPost", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ChatPost> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // Only the cause is logged. A transport failure subscribes to nothing.
                        Timber.e("newPost(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("NewPost", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("NewPost", "Fail"));
            }
        }

    }

    /**
     * Adds a reply with content to postId and reports under "PostReply" with postId as payload,
     * not the returned ChatReply. A receiver learns which post changed but gets no reply object.
     * Unlike newPost, no topic subscription is made.
     */
    public static void postReply(WeakReference<CaptainActivity> activity, String postId, String content){

        Call<ChatReply> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).addReply(postId,content);

        if (call != null) {
            call.enqueue(new Callback<ChatReply>() {
                @Override
                public void onResponse(@NonNull Call<ChatReply> call, @NonNull Response<ChatReply> response) {
                    // A 401 posts no "PostReply" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("PostReply", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("PostReply", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {

                        // Success and analytics run on a one-task pool thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("PostReply", "Success",postId));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("PostReply", null);
                            }

                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ChatReply> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        // Only the cause is logged; the Fail carries t.getMessage().
                        Timber.e("postReply(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("PostReply", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("PostReply", "Fail"));
            }
        }

    }

    /**
     * Rejects the guest guestId of gameId and reports under "RejectGuest".
     */
    public static void rejectGuest(WeakReference<CaptainActivity> activity, String gameId, String guestId) {

        // gameId comes before guestId, as in confirmGuest and cancelGuest.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).rejectGuest(gameId,guestId);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "RejectGuest" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RejectGuest", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RejectGuest", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success and analytics run on a one-task pool thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RejectGuest", "Success"));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("RejectGuest", null);
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // changeTeams, addPlayerToTeam and removePlayerFromTeam also use this
                        // label.
                        Timber.e("rejectGuest(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RejectGuest", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RejectGuest", "Fail"));
            }
        }

    }

    /**
     * Sends isGuest for playerId in teamId of gameId and reports under "RemovePlayerFromTeam". As
     * in addPlayerToTeam, the Success payload is a ResponseBody that can be read once.
     */
    public static void removePlayerFromTeam(WeakReference<CaptainActivity> activity, String gameId, String teamId, String playerId, String isGuest){

        // Unlike addPlayerToTeam, there is no removeFromTeam argument; isGuest comes last and is
        // passed through unchanged.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).removePlayerFromTeam(gameId,teamId,playerId,isGuest);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "RemovePlayerFromTeam" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RemovePlayerFromTeam", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RemovePlayerFromTeam", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, carrying the raw body, and analytics run on a one-task pool
                        // thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                           if (activity.get() != null && !activity.get().isFinishing()) {
                               ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RemovePlayerFromTeam", "Success", response.body()));
                           }
                           if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                               FirebaseAnalytics.getInstance(activity.get()).logEvent("RemovePlayerFromTeam", null);
                           }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        // This failure is logged under the rejectGuest label.
                        Timber.e("rejectGuest(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RemovePlayerFromTeam", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("RemovePlayerFromTeam", "Fail"));
            }
        }
    }

    /**
     * Sends the rsvp string for gameId and reports under "Rsvp" with no payload. The stored game
     * is not updated here, and everything runs on the callback thread.
     */
    public static void rsvp(WeakReference<CaptainActivity> activity, String gameId, String rsvp){

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).rsvpGame(gameId,rsvp);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "Rsvp" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("Rsvp", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("Rsvp", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, then analytics, on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("Rsvp", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("Rsvp", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("rsvp(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("Rsvp", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("Rsvp", "Fail"));
            }
        }

    }

    /**
     * Sets captainIds as the captains of groupId and reports under the singular tag
     * "SetCaptain".
     */
    public static void setCaptains(WeakReference<CaptainActivity> activity, String groupId, String captainIds) {

        // captainIds is one string, sent as is. The call is Call<Void>, so nothing comes back to
        // pass on.
        Call<Void> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).setCaptains(groupId,captainIds);

        if (call != null) {
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    // A 401 posts no "SetCaptain" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetCaptain", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetCaptain", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, then analytics, on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetCaptain", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("SetCaptain", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("setCaptains(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetCaptain", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetCaptain", "Fail"));
            }
        }

    }

    /**
     * Likes postId of groupId and reports under "SetLike". setUnlike uses its own endpoint and
     * tag.
     */
    public static void setLike(WeakReference<CaptainActivity> activity, String groupId, String postId){

        // The service method is likePost, with groupId before postId.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).likePost(groupId,postId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "SetLike" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetLike", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetLike", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success stays on the callback thread with no payload, so no like count
                        // reaches receivers.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetLike", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("SetLike", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("setLike(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetLike", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetLike","Fail"));
            }
        }
    }

    /**
     * Pins postId of groupId and reports under "SetPin". The report runs on a pool thread, unlike
     * setUnpin, which reports on the callback thread.
     */
    public static void setPin(WeakReference<CaptainActivity> activity, String groupId, String postId){

        // The service method is pinPost, with groupId before postId.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).pinPost(groupId,postId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "SetPin" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetPin", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetPin", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // This pool is named executorService, but it is created, used once and
                        // shut down just like the myExecutor pools elsewhere.
                        ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        executorService.execute(() -> {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetPin", "Success"));
                            }

                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("SetPin", null);
                            }
                        });
                        executorService.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("setPin(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetPin", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetPin", "Fail"));
            }
        }

    }

    /**
     * Unlikes postId of groupId and reports under "SetUnlike".
     */
    public static void setUnlike(WeakReference<CaptainActivity> activity, String groupId, String postId){

        // The service method is unlikePost, the counterpart of setLike. The two calls share no
        // state, so a like and an unlike sent close together can complete in either order.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).unlikePost(groupId,postId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "SetUnlike" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnlike", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnlike", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, then analytics, on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnlike", "Success"));
                        }

                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("SetUnlike", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("setUnLike(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnlike", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnlike", "Fail"));
            }
        }

    }

    /**
     * Unpins postId of groupId and reports under "SetUnpin".
     */
    public static void setUnpin(WeakReference<CaptainActivity> activity, String groupId, String postId){

        // The service method is unpinPost. A setPin and a setUnpin sent close together are
        // independent calls and may complete in either order.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null :  ApiClient.getApiService(new WeakReference<>(activity.get())).unpinPost(groupId,postId);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "SetUnpin" result.
                    if (response.code() == 401) {

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    }

                    else if (response.code() != 200 && response.code() != 201) {

                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnpin", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnpin", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    }

                    else {

                        // Success, then analytics, on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnpin", "Success"));
                        }

                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("SetUnpin",null);
                        }

                    }

                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("setUnPin(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnpin", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SetUnpin", "Fail" ));
            }
        }
    }

    /**
     * Sends phoneNumbers to the server, stores the returned players through the contacts manager
     * and reports under "SyncContacts" with no payload. Storing precedes Success on a one-task
     * pool thread, and no analytics event is logged.
     */
    public static void syncContacts(WeakReference<CaptainActivity> activity, String phoneNumbers) {

        Call<List<Player>> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).syncContacts(phoneNumbers);

        if (call!=null){
            call.enqueue(new Callback<List<Player>>() {
                @Override
                public void onResponse(@NonNull Call<List<Player>> call, @NonNull Response<List<Player>> response) {

                    // A 401 posts no "SyncContacts" result, and nothing is stored.
                    if (response.code()== 401){

                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }

                    }else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SyncContacts", "Fail", errorMessage));
                                }
                            }
                         }catch (Exception e){

                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SyncContacts","Fail"));
                            }

                            e.printStackTrace();
                        }
                    }else{

                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // storePlayers receives the server's player list unchecked; getGroups
                            // feeds the same method with a list merged from all groups.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getContactsManager().storePlayers(activity, response.body());
                            }
                            // Success comes after storage on the same thread, so a receiver finds
                            // the players already stored.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SyncContacts", "Success"));
                            }
                        });
                        myExecutor.shutdown();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Player>> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("syncContacts(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SyncContacts","Fail", t.getMessage()));
                    }
                }

            });
        }else{

            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("SyncContacts", "Fail"));
            }

        }

    }

    /**
     * Calls updateProfile with null in every slot except the fourth, which gets "1", and reports
     * under "UpdateDeviceType". No analytics is logged, and Success stays on the callback thread.
     */
    public static void updateDeviceType(WeakReference<CaptainActivity> activity){

        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateProfile(null,null,null,"1",null);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // A 401 posts no "UpdateDeviceType" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateDeviceType", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateDeviceType", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success is the only step on this path.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateDeviceType", "Success"));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("updateDeviceType(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateDeviceType", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateDeviceType", "Fail"));
            }
        }
    }

    /**
     * Sends firebaseToken to the server and, once the server accepts it, stores it in the session
     * store. It takes the application instead of an activity, so it does not depend on an
     * activity. The checks below test only for a cleared reference, since an Application has no
     * isFinishing.
     */
    public static void updateToken(WeakReference<CaptainApp> activity, String firebaseToken) {

        // The application is wrapped in a new WeakReference for ApiClient, as the other methods do
        // with their activity. firebaseToken fills the third updateProfile slot, with "1" in the
        // fourth.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateProfile(null,null, firebaseToken,"1",null);

        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.code() == 401) {

                        // A 401 here is only passed to Timber.e. It does not reach
                        // handleUnauthorized and produces no "UpdateToken" result, so a receiver
                        // waiting on that tag hears nothing in this case.
                        Timber.e("Failed to Update Token - UNAUTHORIZED");

                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                        if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null) {
                                    // Results go straight to the application's event bus; no cast
                                    // is needed because the reference already holds a CaptainApp.
                                    activity.get().getEventBus().post(new ServiceResult("UpdateToken", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null) {
                                activity.get().getEventBus().post(new ServiceResult("UpdateToken", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {

                        // Storing and Success run on a one-task pool thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            if (activity.get() != null) {
                                Timber.d("--- Remote Firebase Token Updated Successfully ---");
                                // The token is stored through CaptainApp.getAppReference(), not
                                // through the passed reference, and only after a 200 or 201, so
                                // any failure leaves the session with its previous token. Storing
                                // precedes the Success post.
                                CaptainApp.getAppReference().get().getRepository().getSessionStore().setToken(firebaseToken);
                                activity.get().getEventBus().post(new ServiceResult("UpdateToken", "Success"));
                            }
                        });
                        myExecutor.shutdown();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("updateToken(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null) {
                        // A transport failure reports t.getMessage() and stores nothing.
                        activity.get().getEventBus().post(new ServiceResult("UpdateToken", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null) {
                activity.get().getEventBus().post(new ServiceResult("UpdateToken", "Fail"));
            }
        }

    }

    /**
     * Sends all game fields as strings, stores the returned game and reports under "UpdateGame"
     * with it as payload. Fields passed as null go to the service as null; updateGameBasic calls
     * this with every field but status set to null.
     */
    public static void updateGame(WeakReference<CaptainActivity> activity, String gameId, String name, String status, String locationName, String location, String startsAt, String deadlineAt, String minPlayers, String maxPlayers) {

        Call<Game> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateGame(gameId,name,status,locationName,location,startsAt,deadlineAt,minPlayers,maxPlayers);

        if (call!=null){

            call.enqueue(new Callback<Game>() {

                @Override
                public void onResponse(@NonNull Call<Game> call, @NonNull Response<Game> response) {
                    // A 401 posts no "UpdateGame" result, and the stored game is untouched.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        // For error statuses, the JSON "message" becomes the Fail text. A null
                        // error body posts nothing.
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGame", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGame", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // saveGame precedes Success on a one-task pool thread, unlike getGame,
                            // which does the same two steps on the callback thread.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getRepository().saveGame(response.body());
                            }
                            // The payload is the same Game object that was just saved.
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGame", "Success", response.body()));
                            }
                            if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                                FirebaseAnalytics.getInstance(activity.get()).logEvent("UpdateGame", null);
                            }
                        });
                        myExecutor.shutdown();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<Game> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("updateGame(onFailure) - Message:%s", t.getCause().toString());
                    }

                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGame", "Fail", t.getMessage()));
                    }

                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGame", "Fail"));
            }
        }


    }

    /**
     * Sets a game's status by calling updateGame with only the status set and null in every other
     * field.
     */
    public static void updateGameBasic(WeakReference<CaptainActivity> activity, String gameId, String status) {
        // When the activity is gone or finishing, nothing is sent and no "UpdateGame" result is
        // posted at all. Otherwise updateGame reports every outcome under its own tag.
        if (activity.get() != null && !activity.get().isFinishing()) {
            updateGame(activity, gameId, null, status, null, null, null, null, null, null);
        }
    }

    /**
     * Sends group under groupId and reports under "UpdateGroup" with no payload. The returned
     * Group is neither stored nor passed on.
     */
    public static void updateGroup(WeakReference<CaptainActivity> activity, String groupId, Group group){

        // The caller's Group object is handed to the service beside groupId; this method neither
        // copies nor checks it.
        Call<Group> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateGroup(groupId,group);

        if (call != null){
            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(@NonNull Call<Group> call, @NonNull Response<Group> response) {

                    // A 401 posts no "UpdateGroup" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroup", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroup", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success stays on the callback thread, and the stored group is not
                        // updated with what the server returned.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroup", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("UpdateGroup", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Group> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("updateGroup(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroup", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroup", "Fail"));
            }
        }

    }

    /**
     * Uploads a new picture for groupId and reports under "UpdateGroupPic". Error statuses carry
     * the server's message. Any transport failure, whatever its cause, is reported with the
     * file_too_big string.
     */
    public static void updateGroupPic(WeakReference<CaptainActivity> activity, String groupId, MultipartBody.Part avatarPart, RequestBody avatar){

        // The service takes groupId, then avatar before avatarPart, the reverse of this method's
        // parameter order.
        Call<Group> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateGroupAvatar(groupId,avatar,avatarPart);

        if (call!=null) {

            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(@NonNull Call<Group> call, @NonNull Response<Group> response) {

                    // A 401 posts no "UpdateGroupPic" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {

                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroupPic", "Fail", errorMessage));
                                }
                            }

                        } catch (Exception e) {

                            if (activity.get()!= null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroupPic", "Fail"));
                            }
                            e.printStackTrace();

                        }
                    } else {

                        // Success carries no payload, and the stored group is not refreshed here.
                        if (activity.get()!= null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroupPic", "Success"));
                        }

                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("UpdateGroupPic", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Group> call, @NonNull Throwable t) {

                    if (t.getCause() != null) {
                        Timber.e("updateGroupPic(onFailure) - Message:%s", t.getCause().toString());
                    }

                    // The message comes from the activity's string resources, so it follows the
                    // activity's current locale, and it replaces t.getMessage() in the Fail.
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroupPic", "Fail", activity.get().getString(R.string.file_too_big)));
                    }


                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateGroupPic","Fail"));
            }
        }

    }

    /**
     * Sends languageId through the fifth updateProfile slot and reports under "UpdateLanguage".
     * Its guards test that the activity and its application are non-null but never check
     * isFinishing, so results are posted even while the activity is finishing.
     */
    public static void updateLanguage(WeakReference<CaptainActivity> activity, String languageId) {

        // "1" again goes in the fourth slot, as in updateDeviceType and updateToken.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateProfile(null, null, null, "1", languageId);

        if (call != null) {

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    if (response.code() == 401) {

                        // A 401 is only passed to Timber.e: there is no handleUnauthorized and no
                        // "UpdateLanguage" result.
                        Timber.e("Failed to Update Device Language - UNAUTHORIZED");

                    } else if (response.code() != 200 && response.code() != 201) {

                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                // Here the guard checks getApplication() instead of isFinishing.
                                if (activity.get() != null && activity.get().getApplication() != null) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateLanguage", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {

                            if (activity.get() != null && activity.get().getApplication() != null) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateLanguage", "Fail"));
                            }

                            e.printStackTrace();
                        }
                    } else {

                        // The log line and Success run on a one-task pool thread.
                        ExecutorService myExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                        myExecutor.execute(() -> {
                            // Nothing is stored locally here; the lambda only passes languageId to
                            // Timber.e and reports Success.
                            if (activity.get() != null && activity.get().getApplication() != null) {
                                Timber.e("Updating Language: %s", languageId);

                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateLanguage", "Success"));
                            }
                        });
                        myExecutor.shutdown();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("updateLanguage(onFailure) - Message:%s", t.getCause().toString());
                    }
                    // The Fail carries t.getMessage(), and this method logs no analytics.
                    if (activity.get() != null && activity.get().getApplication() != null) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateLanguage", "Fail", t.getMessage()));
                    }


                }
            });

        }else{

            // This branch dereferences activity.get() without a null check, so it needs a live
            // activity when no service is available.
            if (activity.get().getApplication() != null) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateLanguage", "Fail"));
            }

        }

    }

    /**
     * Sends name, username and deviceToken through updateProfile, with "1" in the fourth slot and
     * null in the fifth, and reports under "UpdateProfile" with no payload. Nothing is stored
     * locally here, so the stored player keeps its old values until getProfile runs.
     */
    public static void updateProfile(WeakReference<CaptainActivity> activity, String name, String username, String deviceToken){

        // deviceToken fills the third slot, the one updateToken uses for the Firebase token.
        // Unlike updateToken, this method does not store the token in the session store.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateProfile(name, username, deviceToken,"1",null);

        if (call!=null){

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "UpdateProfile" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfile", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfile", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success, then analytics, on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfile", "Success"));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("UpdateProfile", null);
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("updateProfile(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfile", "Fail", t.getMessage()));
                    }
                }

            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfile", "Fail"));
            }
        }
    }

    /**
     * Uploads a profile picture with its avatar part and reports under "UpdateProfilePic".
     * As in updateGroupPic, every transport failure is reported with the file_too_big string.
     */
    public static void updateProfilePic(WeakReference<CaptainActivity> activity, MultipartBody.Part avatarPart, RequestBody avatar){

        // avatar precedes avatarPart in the service call, as in updateGroupPic.
        Call<ResponseBody> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).updateProfileAvatar(avatar,avatarPart);

        if (call!=null){
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // A 401 posts no "UpdateProfilePic" result.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).handleUnauthorized(activity);
                        }
                    } else if (response.code() != 200 && response.code() != 201) {

                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String errorMessage = String.valueOf(jObjError.get("message"));
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfilePic", "Fail", errorMessage));
                                }
                            }

                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfilePic", "Fail"));
                            }
                            e.printStackTrace();
                        }

                    } else {

                        // Success carries no payload and runs on the callback thread.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfilePic", "Success"));
                        }

                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("UpdateProfilePic", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("updateProfilePic(onFailure) - Message:%s", t.getCause().toString());
                    }
                    // t.getMessage() is dropped here, so the actual transport error shows up only
                    // in the cause line logged above, when a cause exists.
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfilePic", "Fail", activity.get().getString(R.string.file_too_big)));
                    }
                }
            });


        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UpdateProfilePic", "Fail"));
            }
        }
    }

    /**
     * Checks username and reports under "UsernameValid". The call is Call<Void>, and Retrofit
     * gives a null body for Void. So the Success payload below is always null, and only the
     * Success/Fail string carries information.
     */
    public static void usernameValid(WeakReference<CaptainActivity> activity, String username){

        // The service method is checkUsernameValid; username is sent as given.
        Call<Void> call = ApiClient.getApiService(new WeakReference<>(activity.get())) == null ? null : ApiClient.getApiService(new WeakReference<>(activity.get())).checkUsernameValid(username);

        if (call != null) {
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    // A 401 posts a message-less Fail instead of calling handleUnauthorized, so an
                    // unauthenticated check never reaches that handler.
                    if (response.code() == 401) {
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UsernameValid", "Fail"));
                        }
                    } else if (response.code() != 200 && response.code() != 201) {
                        try {
                            if (response.errorBody() != null) {
                                // As in getProfile and deleteProfile, the error text is passed
                                // on raw, not parsed as JSON.
                                String errorMessage = response.errorBody().string();
                                if (activity.get() != null && !activity.get().isFinishing()) {
                                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UsernameValid", "Fail", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            if (activity.get() != null && !activity.get().isFinishing()) {
                                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UsernameValid", "Fail"));
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Success stays on the callback thread, followed by analytics.
                        if (activity.get() != null && !activity.get().isFinishing()) {
                            ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UsernameValid", "Success", response.body()));
                        }
                        if (activity.get() != null && !activity.get().isFinishing() && !CaptainApp.isDebug()) {
                            FirebaseAnalytics.getInstance(activity.get()).logEvent("UsernameValid", null);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    if (t.getCause() != null) {
                        Timber.e("usernameValid(onFailure) - Message:%s", t.getCause().toString());
                    }
                    if (activity.get() != null && !activity.get().isFinishing()) {
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UsernameValid", "Fail", t.getMessage()));
                    }
                }
            });
        }else{
            if (activity.get() != null && !activity.get().isFinishing()) {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult("UsernameValid", "Fail"));
            }
        }

    }

}
