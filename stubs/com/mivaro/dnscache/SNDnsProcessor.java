// Stand-in for the maker's HttpDNS library (com.mivaro.dnscache, not available): a small cache in
// front of the system resolver, handed to OkHttp3 when the switch is on.
package com.mivaro.dnscache;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class SNDnsProcessor {
    private static final long TTL = 60 * 1000L;
    private static final ConcurrentHashMap<String, Entry> CACHE = new ConcurrentHashMap<>();
    private static boolean enabled;

    private static final class Entry {
        final List<InetAddress> addresses;
        final long time;

        Entry(List<InetAddress> addresses, long time) {
            this.addresses = addresses;
            this.time = time;
        }
    }

    private static final Dns DNS = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            Entry e = CACHE.get(hostname);
            long now = System.currentTimeMillis();
            if (enabled && e != null && now - e.time < TTL) {
                return e.addresses;
            }
            List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
            if (enabled) {
                CACHE.put(hostname, new Entry(list, now));
            }
            return list;
        }
    };

    public static void Init(Context context, String appKey, boolean isOn) {
        enabled = isOn;
        CACHE.clear();
    }

    public static Dns getHttpDnsForOkhttp3() {
        return DNS;
    }
}
