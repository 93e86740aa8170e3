package com.didi.sdk.store;

import android.content.Context;

import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named key/value store: values are kept in memory and written as files under the app's files
 * directory, in a folder named after the store, so they outlive the process. A value read back
 * from disk comes as a byte[], one still in memory as it was put.
 */
public class BaseStore {

    private final String name;

    private final Map<String, Object> memory = new HashMap<>();

    private Context context;

    private final Map<String, List<EventReceiver>> receivers = new HashMap<>();

    public BaseStore(String name) {
        this.name = name;
    }

    /**
     * Keeps the value and writes it to disk; a null value removes the key.
     */
    public synchronized void putAndSave(Context context, String key, Object value) {
        remember(context);
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        byte[] bytes = value instanceof byte[] ? (byte[]) value
                : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        File file = file(key);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * The value from memory, else from disk, else null.
     */
    public synchronized Object getInner(Context context, String key) {
        remember(context);
        Object value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = file(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    protected synchronized void remove(String key) {
        memory.remove(key);
        File file = file(key);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Receivers are told of each event of their type, in the order they were added, on the
     * dispatching thread.
     */
    public void addReceiver(String type, EventReceiver receiver) {
        synchronized (receivers) {
            List<EventReceiver> list = receivers.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                receivers.put(type, list);
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public void removeReceiver(String type, EventReceiver receiver) {
        synchronized (receivers) {
            List<EventReceiver> list = receivers.get(type);
            if (list != null) {
                list.remove(receiver);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }
        List<EventReceiver> list;
        synchronized (receivers) {
            List<EventReceiver> found = receivers.get(event.getType());
            list = found == null ? null : new ArrayList<>(found);
        }
        if (list != null) {
            for (EventReceiver receiver : list) {
                receiver.onReceive(event);
            }
        }
    }

    private void remember(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    private File file(String key) {
        Context ctx = context != null ? context : DIDIApplication.getAppContext();
        if (ctx == null || key == null) {
            return null;
        }
        return new File(new File(ctx.getFilesDir(), name), key);
    }
}
