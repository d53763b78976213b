/*
 * Stand-in for the native player SDK's play parameters (no registry serves that SDK): the play
 * types a view is bound with.
 */
package com.taltalia.qvplayer.publico.data;

public class QvPlayParams {
    /** Ordinary (non fish-eye) rendering. */
    public static final int PLAYTYPEOFCOMMON = 0;
}
