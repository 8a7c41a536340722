/*
 * Decides, from the time elapsed since a stored last-send time, whether a send is due. It records
 * a delay and the elapsed time for the caller to read through b() and c(). One shared instance is
 * built on first request and configured at once.
 */
package u.aly;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

public class am implements w {
    /**
     * a and b_3 are millisecond limits on elapsed time (15 and 1.5 days); g starts at a and can be
     * replaced by config.
     */
    private final long a = 1296000000L; private final long b_3 = 129600000L; private final int c_2 = 1800000; private final int d = 10000; private long g = a;
    private int h_2 = d;
    private long i = 0;
    private long j = 0;
    private Context k = null;
    private com.umeng.analytics.h e = null;
    private aa f_2 = null;
    private static am l = null;

    private am(Context context, aa stateStore) {
        this.k = context;
        e = com.umeng.analytics.h.a(context);
        this.f_2 = stateStore;
    }

    /**
     * Arguments are used only on the first call; later calls return the existing instance.
     */
    public static synchronized am a(Context context, aa stateStore) {
        if (l == null) {
            l = new am(context, stateStore);
            l.a(f.a(context).b());
        }
        return l;
    }

    // Decides whether a send is due; a long pause gets a delay computed from the latent window.
    public boolean a() {
        if (e.g()) {
            return false;
        }
        if (f_2.f()) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long lastSendTime = f_2.o();
        long duration = currentTime - lastSendTime;
        // Past g the delay comes from the window and user ID; between b_3 and g the delay is zero;
        // otherwise i and j keep their old values.
        if (duration > g) {                    String userID = c.a(k);            i = com.umeng.analytics.b.a(h_2, userID);            j = duration;            return true;        } else if (duration > b_3) {                   i = 0;            j = duration;            return true;        } else {
            return false;
        }
    }

    public long b() {
        return i;
    }

    public long c() {
        return j;
    }

    @Override
    public void a(f.a config) {
        g = config.a(a);

        int latentWindow = config.b(0);
                // A config window of 0 falls back to the static setting if it lies in 1..c_2,
                // otherwise to d.
                if (latentWindow == 0) {                        if (AnalyticsConfig.sLatentWindow > 0 && AnalyticsConfig.sLatentWindow <= c_2) {
                h_2 = AnalyticsConfig.sLatentWindow;
            } else {
                h_2 = d; }
        } else {
            h_2 = latentWindow;        }
    }
}
