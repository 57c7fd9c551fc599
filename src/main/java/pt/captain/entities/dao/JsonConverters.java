/*
 * Converts entities and ArrayLists of them to and from JSON text with one shared Gson instance, so
 * that a value such as a post's reply list fits in a single text column. Every method returns null
 * for null input without calling Gson. Each one builds a TypeToken so Gson sees the full generic
 * type. ChatPostDaoImpl calls toJsonReplyList when binding a post and parseReplyList when reading
 * rows back.
 */
package pt.captain.entities.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Guest;
import pt.captain.entities.Player;
import pt.captain.entities.Team;

public class JsonConverters {
    /**
     * Gson instances are stateless and thread-safe once built, so this single instance serves
     * every converter call.
     */
    static final Gson gson = new Gson();

    public static ChatPost parsePost(String post) {
        if (post == null) return null;
        // For a plain class the token is equivalent to ChatPost.class; the same pattern is kept so
        // that every method reads alike.
        java.lang.reflect.Type type = new TypeToken<ChatPost>(){}.getType();
        // Malformed JSON makes Gson throw JsonSyntaxException, and the literal text null parses to
        // a null result.
        return gson.fromJson(post,type);
    }

    public static ChatReply parseReply(String post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ChatReply>(){}.getType();
        return gson.fromJson(post,type);
    }

    public static Game parseGame(String post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<Game>(){}.getType();
        return gson.fromJson(post,type);
    }

    public static ArrayList<Game> parseGameList(String post) {
        if (post == null) return null;
        // The anonymous TypeToken subclass keeps the element type that erasure would drop. Without
        // it, the list's elements would come back as generic maps instead of Game objects.
        java.lang.reflect.Type type = new TypeToken<ArrayList<Game>>(){}.getType();
        return gson.fromJson(post,type);
    }

    public static Group parseGroup(String group) {
        if (group == null) return null;
        java.lang.reflect.Type type = new TypeToken<Group>(){}.getType();
        return gson.fromJson(group,type);
    }

    public static ArrayList<Guest> parseGuestList(String post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Guest>>(){}.getType();
        return gson.fromJson(post,type);
    }

    public static ArrayList<Player> parsePlayerList(String post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Player>>(){}.getType();
        return gson.fromJson(post,type);
    }

    /**
     * Used for the replies column, so a NULL column gives a null list and "[]" gives an empty
     * list.
     */
    public static ArrayList<ChatReply> parseReplyList(String post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<ChatReply>>(){}.getType();
        return gson.fromJson(post,type);
    }

    public static String toJsonPost(ChatPost post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ChatPost>(){}.getType();
        // Fields are written by reflection. With this default Gson setup, null fields are left out
        // of the output, and parsing fills them back in as null.
        return gson.toJson(post, type);
    }

    public static String toJsonReply(ChatReply post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ChatReply>(){}.getType();
        return gson.toJson(post, type);
    }

    public static String toJsonGame(Game post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<Game>(){}.getType();
        return gson.toJson(post, type);
    }

    public static String toJsonGameList(ArrayList<Game> post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Game>>(){}.getType();
        return gson.toJson(post, type);
    }

    public static String toJsonGroup(Group group) {
        if (group == null) return null;
        java.lang.reflect.Type type = new TypeToken<Group>(){}.getType();
        return gson.toJson(group, type);
    }

    public static String toJsonGuestList(ArrayList<Guest> post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Guest>>(){}.getType();
        return gson.toJson(post, type);
    }

    public static String toJsonPlayerList(ArrayList<Player> post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Player>>(){}.getType();
        return gson.toJson(post, type);
    }

    /**
     * A null list stays null, so the column becomes NULL, while an empty list becomes "[]". That
     * keeps null and empty distinct after a round trip through parseReplyList.
     */
    public static String toJsonReplyList(ArrayList<ChatReply> post) {
        if (post == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<ChatReply>>(){}.getType();
        return gson.toJson(post, type);
    }

    /**
     * Paired with parseTeamList below, which reads this output back into an ArrayList of Team.
     */
    public static String toJsonTeamList(ArrayList<Team> list) {
        if (list == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Team>>(){}.getType();
        return gson.toJson(list, type);
    }

    public static ArrayList<Team> parseTeamList(String teams) {
        if (teams == null) return null;
        java.lang.reflect.Type type = new TypeToken<ArrayList<Team>>(){}.getType();
        return gson.fromJson(teams,type);
    }


}
