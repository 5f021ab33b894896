// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): lets a rationale go on with or cancel the request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    /** Go on and ask the system for the permissions. */
    void execute();

    /** Stop; the request ends as denied. */
    void cancel();
}
