/*
 * Static helpers over one private SharedPreferences file holding two boolean hint flags and a
 * favourites list that Gson stores as a JSON string array. Every write uses commit, so the value
 * is saved synchronously before the call returns.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPreferences {

    private static final String PREFERENCE_FILE_NAME = "application_preferences";
    private static final String KEY_HINT_MAIN = "Hint";
    private static final String KEY_HINT_FAVOURITE = "HintFavourite";
    private static final String KEY_FAVORITE = "Favourites";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static void setHintMain(Context context, boolean isFirst) {
        getSharedPreferencesEditor(context).putBoolean(KEY_HINT_MAIN, isFirst).commit();
    }

    /**
     * Defaults to true when the key was never written, so a first run reads true until something
     * stores false.
     */
    public static boolean getHintMain(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_HINT_MAIN, true);
    }

    public static void setHintFavourite(Context context, boolean isFirst) {
        getSharedPreferencesEditor(context).putBoolean(KEY_HINT_FAVOURITE, isFirst).commit();
    }

    public static boolean getHintFavourite(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_HINT_FAVOURITE, true);
    }


    /**
     * Overwrites the whole stored list with its JSON form, so callers must pass the complete list,
     * not only new items.
     */
    public static void setFavouriteArray(Context context, List<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        getSharedPreferencesEditor(context).putString(KEY_FAVORITE, json).commit();
    }

    public static ArrayList<String> getFavouriteArray(Context context) {
        Gson gson = new Gson();
        String json = getSharedPreferences(context).getString(KEY_FAVORITE, null);
        // Gson yields null both for a missing key and for the empty string that
        // clearAllPreferences writes.
        String[] favorites = gson.fromJson(json, String[].class);

        if (favorites != null && favorites.length > 0) {
            // Copied into an ArrayList because Arrays.asList is fixed-size, so the returned list
            // supports add and remove.
            List<String> favoriteList = Arrays.asList(favorites);
            return new ArrayList<>(favoriteList);
        }

        // Returns null, never an empty list, when nothing is stored, after clearing, or for a
        // stored [], so callers must check for null.
        return null;
    }

    public static void clearAllPreferences(Context context) {
        // Clears only the favourites entry by storing an empty string; both hint flags keep their
        // values.
        getSharedPreferencesEditor(context).putString(KEY_FAVORITE, "").commit();
    }
}
