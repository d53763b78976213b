/*
 * Stand-in for the HS player SDK's client (com.Player.Core, no registry serves that SDK): the LAN
 * search for HS devices (the simulated cameras marked as HS devices), the stream parser it owns
 * and the alarm notify type constants.
 */
package com.Player.Core;

import com.Player.Source.TSearchDev;
import com.stream.NewAllStreamParser;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import java.util.ArrayList;
import java.util.List;

public class PlayerClient {
    /** Alarm notify type: push to a phone (the notify parameter is the phone's id). */
    public static final int NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH = 3;

    public NewAllStreamParser Newstreamparser;

    private final List<TSearchDev> found = new ArrayList<>();

    /**
     * Searches the LAN for HS devices, waiting up to timeoutSeconds (the simulated devices answer
     * at once); returns how many were found.
     */
    public synchronized int StartSearchDev(int timeoutSeconds) {
        found.clear();
        for (SimCamera camera : SimCameraRegistry.all()) {
            if (!camera.isHsDevice() || !camera.isOnline()) continue;
            TSearchDev dev = new TSearchDev();
            dev.sDevId = camera.getUmid();
            dev.sIpaddr_1 = camera.getIp();
            dev.sNetmask_1 = "255.0.0.0";
            dev.sGateway_1 = camera.getIp();
            dev.sDevUserName = camera.getUsername();
            dev.sCustomFlag = "";
            dev.sDevModel = camera.getModel();
            dev.usChNum = camera.getChannelCount();
            found.add(dev);
        }
        return found.size();
    }

    public synchronized TSearchDev SearchDevByIndex(int index) {
        return index >= 0 && index < found.size() ? found.get(index) : null;
    }

    public synchronized void StopSearchDev() {
        found.clear();
    }
}
