/*
 * Stand-in for the P2P SDK's service query callback (com.taltalia.p2p, no registry serves it):
 * receives the service entries that one query found, or null.
 */
package com.taltalia.p2p;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

public interface QvQueryServiceCallback {
    void onQuery(QvServerInfo[] servers);
}
