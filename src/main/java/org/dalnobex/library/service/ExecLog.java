/*
 * Holds one log string in a public field that callers may reassign after construction.
 */
package org.dalnobex.library.service;

public class ExecLog {
    public String log;

    public ExecLog(String log) {
        this.log = log;
    }
}
