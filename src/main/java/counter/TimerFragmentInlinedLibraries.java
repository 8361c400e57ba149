// R8 inlined LocalBroadcastManager's receiver registry (unregisterReceiver, registerReceiver) into
// the app class TimerFragment. TimerFragment now makes LocalBroadcastManager's public calls; these
// lines are kept out of the build with the other library internals (README).
package counter;

final class TimerFragmentInlinedLibraries { // LocalBroadcastManager, as R8 inlined it into TimerFragment

    // unregisterReceiver, from TimerFragment.onDestroy
    void onDestroy() {
        // Both methods lock broadcastMgr.receivers, so these two updates never interleave.
        // receivers maps each receiver to its entries and actions maps each action to its entries,
        // and the two maps must change together.
        BroadcastRegistry broadcastMgr = BroadcastRegistry.getInstance(this.X());
        synchronized (broadcastMgr.receivers) {
            // Taking the receiver's whole list out at once clears every registration it made. A
            // receiver that was never registered gives null, and nothing changes.
            ArrayList<BroadcastRegistry.Registration> removed = broadcastMgr.receivers.remove(receiver);
            if (removed != null) {
                for (int i = removed.size() - 1; i >= 0; i--) {
                    BroadcastRegistry.Registration entry = removed.get(i);
                    entry.unregistered = true;
                    for (int j = 0; j < entry.filter.countActions(); j++) {
                        String action = entry.filter.getAction(j);
                        ArrayList<BroadcastRegistry.Registration> receivers = broadcastMgr.actions.get(action);
                        if (receivers != null) {
                            // Each action list is walked backwards so that remove(k) does not
                            // shift indices still to be visited. Matching is by receiver identity,
                            // so all of that receiver's entries under the action go.
                            for (int k = receivers.size() - 1; k >= 0; k--) {
                                BroadcastRegistry.Registration r = receivers.get(k);
                                if (r.receiver == receiver) { r.unregistered = true; receivers.remove(k); }
                            }
                            // An action left with no entries is dropped from the map rather than
                            // kept as an empty list.
                            if (receivers.size() <= 0) broadcastMgr.actions.remove(action);
                        }
                    }
                }
            }
        }
    }

    // registerReceiver, from TimerFragment.onResume
    void onResume() {
        BroadcastRegistry broadcastMgr = BroadcastRegistry.getInstance(this.X());
        synchronized (broadcastMgr.receivers) {
            // Registering the same receiver again adds a second entry beside the first rather than
            // replacing it.
            BroadcastRegistry.Registration entry = new BroadcastRegistry.Registration(filter, receiver);
            ArrayList<BroadcastRegistry.Registration> list = broadcastMgr.receivers.get(receiver);
            if (list == null) {
                list = new ArrayList<>(1);
                broadcastMgr.receivers.put(receiver, list);
            }
            list.add(entry);
            // One entry object is shared by all of its lists. A filter with two actions yields one
            // entry in the receiver's list and the same entry in each of two action lists.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<BroadcastRegistry.Registration> actionList = broadcastMgr.actions.get(action);
                if (actionList == null) {
                    actionList = new ArrayList<>(1);
                    broadcastMgr.actions.put(action, actionList);
                }
                actionList.add(entry);
            }
        }
    }
}
