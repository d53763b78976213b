/*
 * Stand-in for com.yanzhenjie.permission (AndPermission): see Action.java.
 */
package com.yanzhenjie.permission;

/**
 * Continues (execute) or gives up (cancel, reported as denied) a request held by a Rationale.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
