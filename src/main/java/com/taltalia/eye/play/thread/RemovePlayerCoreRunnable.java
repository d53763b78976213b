/*
 * Abstract Runnable that carries a page number and an optional window number; a field not set by
 * the chosen constructor stays -1.
 */
package com.taltalia.eye.play.thread;

public abstract class RemovePlayerCoreRunnable implements Runnable{
    public int pageNo = -1;
    public int windowNum = -1;

    public RemovePlayerCoreRunnable(int pageNo) {
        this.pageNo = pageNo;
    }

    public RemovePlayerCoreRunnable(int pageNo, int windowNum) {
        this.pageNo = pageNo;
        this.windowNum = windowNum;
    }
}
