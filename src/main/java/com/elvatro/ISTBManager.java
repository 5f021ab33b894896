/*
 * Declares the set-top-box operations a manager must offer: device search and connection, app
 * install, uninstall, status and launch, remote key control, playback and loading the box's app
 * list.
 */
package com.elvatro;

import com.elvatro.dlna.device.Device;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.transport.appstore.dto.AppDetail;

interface ISTBManager {

    void searchDevice(String deviceType, Integer timeout);

    boolean unInstallApp(String packageName, String fileUrl);

    boolean installApp(String packageName, String fileUrl, String imageUrl);

    boolean connectDevice(Device device);

    boolean getInstallStatus(String packageName);

    boolean loadStbAppList();

    boolean doControl(int code);

    boolean play(String cateid, String objid, PlayTypeEnum type);

    boolean startApp(AppDetail app);//启动机顶盒应用
}
