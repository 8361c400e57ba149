/*
 * Builds, when constructed, the list of proxies a call may go through, and tracks how far the
 * caller has got through it. An explicit proxy on the address wins. Otherwise the address's proxy
 * selector is asked for the URL's URI. If the URI has no host, or the selector gives nothing, a
 * single direct connection is used. hasNext also stays true while postponed routes are queued, and
 * Selection is a simple index cursor over a fixed list of routes.
 */
package app.route;

import androidx.lifecycle.p_2;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import checks.PracticeKinds;
import codec.StringCodec;
import collections.EmptyList;
import http.Address;
import http.Call;
import http.EventListener;
import http.HttpUrl;
import http.Route;
import util.ImmutableLists;

/**
 * Selects the route to be used by a call.
 */
public final class RouteSelector {
    public final Call call;
    public final EventListener eventListener;

    // State for planning proxies.
    public final Address address;
    /**
     * Starts as the empty list and is replaced before the constructor returns, so it always holds
     * at least one entry afterwards.
     */
    public List<? extends Proxy> proxies;
    /**
     * Index of the next proxy to try. hasNextProxy compares it with proxies.size(), so it must be
     * reset to 0 whenever proxies is replaced.
     */
    public int nextProxyIndex;

    // State for planning IP addresses.
    public List<? extends InetSocketAddress> inetSocketAddresses;

    // State for failed and postponed routes.
    public final p_2 routeDatabase;
    /**
     * Raw list of routes put aside for later. While it is non-empty, hasNext stays true even after
     * every proxy has been tried.
     */
    public final ArrayList postponedRoutes;

    public RouteSelector(Address address, p_2 routeDatabase, Call call, EventListener eventListener) {
        PracticeKinds.requireParameter(address, "address");
        PracticeKinds.requireParameter(routeDatabase, "routeDatabase");
        PracticeKinds.requireParameter(call, "call");
        PracticeKinds.requireParameter(eventListener, "eventListener");
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        this.proxies = EmptyList.INSTANCE;
        this.inetSocketAddresses = EmptyList.INSTANCE;
        this.postponedRoutes = new ArrayList();
        HttpUrl url = address.url;
        Proxy proxy = address.proxy;
        PracticeKinds.requireParameter(url, "url");
        List selectedProxies;
        // A proxy set on the address bypasses the selector completely and becomes the only entry.
        if (proxy != null) {
            selectedProxies = StringCodec.listOf(proxy);
        } else {
            URI uri = url.uri();
            // Without a host there is nothing for the selector to match, so a direct connection is
            // used.
            if (uri.getHost() == null) {
                selectedProxies = ImmutableLists.of(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> proxiesOrNull = address.proxySelector.select(uri);
                // A null or empty answer from the selector falls back to NO_PROXY, which keeps the
                // list from ever being empty.
                if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {
                    selectedProxies = ImmutableLists.of(new Proxy[]{Proxy.NO_PROXY});
                } else {
                    PracticeKinds.requireValue(proxiesOrNull, "proxiesOrNull");
                    selectedProxies = ImmutableLists.copyOf(proxiesOrNull);
                }
            }
        }
        this.proxies = selectedProxies;
        this.nextProxyIndex = 0;
    }

    /** Returns true if there's another route to attempt. */
    public final boolean hasNext() {
        // Example: with 2 proxies, nextProxyIndex 2 and one postponed route, hasNextProxy is false
        // but the result is still true.
        return hasNextProxy() || !postponedRoutes.isEmpty();
    }

    public static final class Selection {
        public int nextIndex;
        public final List<Route> routes;

        public Selection(List<Route> routes) {
            this.routes = routes;
        }

        public final boolean hasNext() {
            return this.nextIndex < this.routes.size();
        }

        /**
         * Returns the route at nextIndex and then advances it. For 2 routes, calls return index 0,
         * then 1, and a third call throws NoSuchElementException.
         */
        public final Route next() {
            if (hasNext()) {
                List<Route> list = this.routes;
                int i = this.nextIndex;
                this.nextIndex = i + 1;
                return list.get(i);
            }
            throw new NoSuchElementException();
        }
    }

    public final boolean hasNextProxy() {
        return this.nextProxyIndex < this.proxies.size();
    }
}
