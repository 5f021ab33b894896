// Stand-in for Umeng Push 2.x (com.umeng.message.tag.TagManager): not registered, so every call fails.
package com.umeng.message.tag;

public class TagManager {

    public static class Result {
        public String status = "fail";
        public String msg = "device not registered";
        public int remain = 0;

        @Override
        public String toString() {
            return "Result{status='" + status + "', msg='" + msg + "', remain=" + remain + "}";
        }
    }

    public Result reset() {
        return new Result();
    }

    public Result add(String... tags) {
        return new Result();
    }
}
