// Stand-in for the maker's location SDK manager (a device host): hands out the fix that a setting or a test sets,
// and, while listeners are registered, the fixes of the SDK's locating core (LocConfessor and its strategy:
// the device's GPS and network location; the v3 strategies when only the device's own location is to be
// used abroad, or when GPS goes through the fused location provider).
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.impl.v1.LocConfessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fix comes from {@link #setLocation} (tests) or, at first use, from the system property
 * {@code quavaro.location} ("lat,lng"). Listeners get each new fix on the main thread; with no
 * fix, a one-shot request gets {@link ErrInfo#ERROR_NO_LOCATION}.
 */
public class DIDILocationManager {
    private static DIDILocationManager instance;

    private final Map<DIDILocationListener, DIDILocationUpdateOption> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private DIDILocation last;
    private int coordinateType;
    private boolean onlyOSLocationAbroad;
    private Context context;
    private String moduleKey = "";

    /** What the locating core finds: a fix becomes the current one; an error goes to the listeners. */
    private final LocConfessor.RetrieveLocationCallback core = new LocConfessor.RetrieveLocationCallback() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            setLocation(location);
        }

        @Override
        public void onLocationError(final int errNo, final ErrInfo errInfo) {
            final List<DIDILocationListener> targets;
            synchronized (DIDILocationManager.this) {
                targets = new ArrayList<>(listeners.keySet());
            }
            for (DIDILocationListener listener : targets) {
                listener.onLocationError(errNo, errInfo);
            }
        }
    };

    /** The same, for the v3 core. */
    private final com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.RetrieveLocationCallback coreV3 =
            new com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.RetrieveLocationCallback() {
                @Override
                public void onLocationChanged(DIDILocation location) {
                    core.onLocationChanged(location);
                }

                @Override
                public void onLocationError(int errNo, ErrInfo errInfo) {
                    core.onLocationError(errNo, errInfo);
                }
            };

    /** Runs the core that the setting asks for, and stops the other. */
    private void startCore() {
        if (onlyOSLocationAbroad || Config.getUseFlp()) {
            LocConfessor.getInstance(context).stop();
            com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(context)
                    .start(moduleKey, onlyOSLocationAbroad, coreV3);
        } else {
            com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(context).stop();
            LocConfessor.getInstance(context).start(moduleKey, core);
        }
    }

    private DIDILocationManager() {
        String setting = System.getProperty("quavaro.location");
        if (setting != null && setting.contains(",")) {
            try {
                String[] parts = setting.split(",");
                last = new DIDILocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException ignored) {
                last = null;
            }
        }
    }

    public static synchronized DIDILocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DIDILocationManager();
        }
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /** Sets the current fix (null clears it) and passes it to the listeners. */
    public void setLocation(final DIDILocation location) {
        final List<DIDILocationListener> targets;
        synchronized (this) {
            last = location;
            targets = new ArrayList<>(listeners.keySet());
        }
        if (location == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DIDILocationListener listener : targets) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public synchronized DIDILocation getLastKnownLocation() {
        return last;
    }

    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    /**
     * Registers the listener; it gets the current fix, if any, at once, and the locating core runs.
     * Returns 0.
     */
    public int requestLocationUpdates(final DIDILocationListener listener, DIDILocationUpdateOption option) {
        final DIDILocation now;
        synchronized (this) {
            listeners.put(listener, option);
            now = last;
        }
        if (context != null) {
            moduleKey = option == null || option.getModuleKey() == null ? "" : option.getModuleKey();
            startCore();
        }
        if (now != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(now);
                }
            });
        }
        return 0;
    }

    /** One fix for the listener, or an error when none is set. Returns 0. */
    public int requestLocationUpdateOnce(final DIDILocationListener listener, String name) {
        final DIDILocation now = getLastKnownLocation();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (now != null) {
                    listener.onLocationChanged(now);
                } else {
                    listener.onLocationError(ErrInfo.ERROR_NO_LOCATION,
                            new ErrInfo(ErrInfo.ERROR_NO_LOCATION, "no location"));
                }
            }
        });
        return 0;
    }

    public int removeLocationUpdates(DIDILocationListener listener) {
        boolean none;
        synchronized (this) {
            listeners.remove(listener);
            none = listeners.isEmpty();
        }
        if (none && context != null) {
            LocConfessor.getInstance(context).stop();
            com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(context).stop();
        }
        return 0;
    }

    public synchronized boolean isRunning() {
        return !listeners.isEmpty();
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Whether GPS fixes go through the fused location provider (a v3 strategy). */
    public void setUseFlp(boolean useFlp) {
        boolean running;
        synchronized (this) {
            Config.setUseFlp(useFlp);
            running = !listeners.isEmpty();
        }
        if (running && context != null) {
            startCore();
        }
    }

    /** Whether only the device's own location is used abroad (the v3 global strategy). */
    public void setOnlyOSLocationAbroad(boolean onlyOSLocationAbroad) {
        boolean running;
        synchronized (this) {
            this.onlyOSLocationAbroad = onlyOSLocationAbroad;
            running = !listeners.isEmpty();
        }
        if (running && context != null) {
            startCore();
        }
    }
}
