/*
 * Keeps message texts keyed by id in the private SharedPreferences file "messages".
 * getAvailableMessages lists the texts in map iteration order. getMessageIdFor returns the first
 * id whose text equals the argument, or null when none does. setMessages replaces the whole stored
 * set.
 */
package com.quavaro.v2.model;

import android.content.SharedPreferences;

import com.quavaro.v2.UserApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Messages {
    public static List<String> getAvailableMessages() {
        SharedPreferences prefs = UserApp.getContext().getSharedPreferences("messages", 0);
        Map<String,?> all = prefs.getAll();
        List<String> msgs = new ArrayList<>();

        for (String key : all.keySet()) {
            msgs.add((String) all.get(key));
        }

        return msgs;
    }

    public static String getMessageIdFor(String message) {
        SharedPreferences prefs = UserApp.getContext().getSharedPreferences("messages", 0);
        Map<String,?> all = prefs.getAll();

        for (String key : all.keySet()) {
            String msg = (String) all.get(key);
            if (message.equals(msg)) {
                return key;
            }
        }

        return null;
    }

    public static void setMessages(Map<String, String> msgs) {
        SharedPreferences prefs = UserApp.getContext().getSharedPreferences("messages", 0);
        SharedPreferences.Editor editor = prefs.edit();

        // clear runs in the same editor as the puts, so ids missing from msgs are removed, and
        // commit writes all the changes synchronously.
        editor.clear();

        for (String key : msgs.keySet()) {
            editor.putString(key, msgs.get(key));
        }

        editor.commit();
    }
}
