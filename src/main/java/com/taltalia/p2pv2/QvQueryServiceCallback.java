package com.taltalia.p2pv2;

/**
 * Receives the result of one service address query of the native v2 P2P client
 * (QvP2PV2Api.queryServiceAddressEx): the entries found, or null when the query failed.
 */
public interface QvQueryServiceCallback {
    void onQuery(QvP2PV2ServiceInfo[] servers);
}
