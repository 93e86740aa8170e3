/*
 * Static entry point that turns text, raw resource ids, byte arrays, files and lists into play
 * tasks and queues them in the shared TaskPool. Each public method picks a task type and a
 * priority: PUSH_MSG by default, NAVI for navigation and MANUAL for manual play. Null or empty
 * input is skipped, and the task is handed to the private play method, which starts the pool's
 * thread if needed and then adds the task. Methods that return int give the task's hashCode, the
 * same value the listener callbacks receive, or -1 when nothing was queued.
 */
package com.didiglobal.oasis.common.ttsext;

import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.util.TextUtil;
import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.tts.TtsPlayer;
import com.didiglobal.oasis.common.ttsext.queue.TaskPool;
import com.didiglobal.oasis.common.ttsext.task.BytePlayTask;
import com.didiglobal.oasis.common.ttsext.task.FilePlayTask;
import com.didiglobal.oasis.common.ttsext.task.ListPlayTask;
import com.didiglobal.oasis.common.ttsext.task.RawPlayTask;
import com.didiglobal.oasis.common.ttsext.task.TextPlayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TtsHelperNew {

    private TtsHelperNew() {
    }

    public static void play(String text) {
        play(text, Priority.PUSH_MSG);
    }

    public static void play(String text, Priority priority) {
        // Text that TextUtil.isEmpty rejects queues nothing, and this void overload gives the
        // caller no sign of it.
        if (!TextUtil.isEmpty(text)) {
            play(new TextPlayTask(DIDIApplication.getAppContext(), priority, new PlayData(text), null));
        }
    }

    public static void playNavi(String text, String tag) {
        if (!TextUtil.isEmpty(text)) {
            // Plays at NAVI priority, and the tag becomes the task's event id.
            play(new TextPlayTask(DIDIApplication.getAppContext(), Priority.NAVI, new PlayData(text), null, tag));
        }
    }

    public static int playNaviList(List<PlayData> datas, PlayStateListener playStateListener, String tag) {
        // A null or empty list returns -1. Otherwise the whole list runs as one task with one id.
        if (datas != null && !datas.isEmpty()) {
            ListPlayTask task = new ListPlayTask(DIDIApplication.getAppContext(), Priority.NAVI,
                    new PlayData(datas), playStateListener, tag);
            play(task);
            return task.hashCode();
        }
        return -1;
    }

    public static void play(final int idRaw) {
        play(idRaw, Priority.PUSH_MSG);
    }

    public static void play(final int idRaw, Priority priority) {
        play(new RawPlayTask(DIDIApplication.getAppContext(), priority, new PlayData(idRaw), null, ""));
    }

    public static int play(byte[] text) {
        return play(text, null);
    }

    public static int play(byte[] text, PlayStateListener listener) {
        return play(text, Priority.PUSH_MSG, listener);
    }

    public static int play(byte[] text, Priority priority, PlayStateListener listener) {
        // Only null is rejected, so an empty array is still queued and still gets an id.
        if (text != null) {
            BytePlayTask task = new BytePlayTask(DIDIApplication.getAppContext(), priority, new PlayData(text),
                    listener, "");
            play(task);
            return task.hashCode();
        }
        return -1;
    }

    public static int playList(final List<PlayData> list) {
        return playList(list, null);
    }

    public static int playList(final List<PlayData> list, PlayStateListener listener) {
        return playList(list, Priority.PUSH_MSG, listener);
    }

    public static int playList(final List<PlayData> list, Priority priority, PlayStateListener listener) {
        // The list is wrapped in a single PlayData, so one ListPlayTask and one id cover every
        // item.
        if (list != null && !list.isEmpty()) {
            ListPlayTask task = new ListPlayTask(DIDIApplication.getAppContext(), priority, new PlayData(list),
                    listener, "");
            play(task);
            return task.hashCode();
        }
        return -1;
    }


    public static int play(List<String> textList) {
        return play(textList, Priority.PUSH_MSG);
    }

    public static int play(List<String> textList, Priority priority) {
        if (textList != null && textList.size() > 0)
        {
            ArrayList<PlayData> list = new ArrayList<>();
            // Each string becomes its own item, and items are not checked for emptiness. For
            // example, ["a", ""] gives a list of two items.
            for (String speechBody : textList)
            {
                list.add(new PlayData(speechBody));
            }
            ListPlayTask task = new ListPlayTask(DIDIApplication.getAppContext(), priority, new PlayData(list), null, "");
            play(task);
            return task.hashCode();
        }
        return -1;
    }

    public static void manualPlay(String text) {
        manualPlay(text, null);
    }

    public static int manualPlay(String text, PlayStateListener listener) {
        if (!TextUtil.isEmpty(text)) {
            TextPlayTask task = new TextPlayTask(DIDIApplication.getAppContext(), Priority.MANUAL,
                    new PlayData(text), listener);

            play(task);
            return task.hashCode();
        }
        return -1;
    }

    /**
     * Despite the name, this uses the caller's priority rather than MANUAL, and it returns no id.
     */
    public static void manualPlay(String text, Priority priority, PlayStateListener listener) {
        if (!TextUtil.isEmpty(text)) {
            play(new TextPlayTask(DIDIApplication.getAppContext(), priority, new PlayData(text), listener));
        }
    }

    public static void manualPlay(final int idRaw) {
        play(new RawPlayTask(DIDIApplication.getAppContext(), Priority.MANUAL, new PlayData(idRaw), null));
    }

    public static void manualPlay(final int idRaw, Priority priority) {
        play(new RawPlayTask(DIDIApplication.getAppContext(), priority, new PlayData(idRaw), null));
    }

    public static int manualPlay(byte[] data) {
        return manualPlay(data, null);
    }

    public static int manualPlay(byte[] data, PlayStateListener listener) {
        if (data != null) {
            BytePlayTask task = new BytePlayTask(DIDIApplication.getAppContext(), Priority.MANUAL,
                    new PlayData(data), listener);
            play(task);
            return task.hashCode();
        }
        return -1;
    }

    public static int manualPlay(File file) {
        return manualPlay(file, null);
    }

    public static int manualPlay(File file, PlayStateListener listener) {
        // A null file returns -1; whether the file exists is not checked here.
        if (file != null) {
            FilePlayTask task = new FilePlayTask(DIDIApplication.getAppContext(), Priority.MANUAL, new
                    PlayData(file), listener);
            play(task);
            return task.hashCode();
        }
        return -1;
    }

    public static void stop(int code) {
        // The code passed in goes straight to the pool's cancelByTag.
        TaskPool.getInstance().cancelByTag(code);
    }

    public static void stopAll() {
        TaskPool.getInstance().cancelAll();
    }

    private static void play(CommonPlayTask task) {
        // If the pool's thread is not alive, it is started before the add, so a task is never
        // added to a stopped pool without a start first.
        if (!TaskPool.getInstance().checkThreadIsAlive()) {
            TaskPool.getInstance().start();
        }
        TaskPool.getInstance().add(task);
    }

    public static void release() {
        // Any Throwable from the engine is swallowed, so release never throws to its caller.
        try {
            TtsPlayer.getInstance().release();
        } catch (Throwable e) {
        }
    }

    public static void initEngine() {
        // Unlike release, this is not wrapped, so errors from initialize reach the caller.
        TtsPlayer.getInstance().initialize();
    }
}
