package com.velrevel.ffk.remotecontrol.adapter;

public class RemoteListAdapter {
}
