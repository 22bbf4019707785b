// Stand-in for the analytics service (a hosted service, not rebuilt): records each event in logcat.
package analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service (a hosted service, not rebuilt here): records each event in
 * logcat under the tag "EventTracker".
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String module, String zone, String adid, Map<String, String> data, String trackId) {
        Log.i("EventTracker", "event " + module + "/" + zone + " " + adid + " " + data + " " + trackId);
    }

    public void logShow(String module, HashMap<String, String> data, String trackId) {
        Log.i("EventTracker", "show " + module + " " + data + " " + trackId);
    }
}
