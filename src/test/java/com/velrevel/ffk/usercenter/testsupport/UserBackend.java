package com.velrevel.ffk.usercenter.testsupport;

import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;

import java.util.Map;

import stubs.backend.BackendServer;

/** Starts the backend stand-in on loopback and points the app's server settings at it. */
public final class UserBackend {
    private UserBackend() {
    }

    public static BackendServer start() {
        BackendServer backend = BackendServer.start(0);
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), backend.baseUrl());
        // what getPram?PramName=serverConfig would store at app start
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
        return backend;
    }
}
