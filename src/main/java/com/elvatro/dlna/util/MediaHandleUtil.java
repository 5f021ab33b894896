/*
 * Helpers for casting media over DLNA. construct_didlLite, together with get_media_format and
 * get_suffix, builds the DIDL-Lite metadata sent with a play request. generateHttp, getHttpUrl and
 * the shared NanoHTTPD server turn local file paths into HTTP links that a renderer can fetch. A
 * second group reads transport state, position and volume from a renderer through
 * WKDlnaMediaController, returning null or -1 when the reply is missing or too short.
 * getCustomDescript and createDevice build a MediaRenderer Device from an in-memory description,
 * and the one static server field means startHttpServer must run before links from getHttpUrl can
 * be served.
 */
package com.elvatro.dlna.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.elvatro.dlna.dms.NanoHTTPD;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.ImageCompress;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.std.av.server.object.DIDLLite;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

public class MediaHandleUtil {
    private static final String TAG = MediaHandleUtil.class.getName();
    private static final boolean DEBUG = true;
    //DIDLlite文件协议里面的特殊符号
    public static final String[] par_char = {"<", ">", "&"};
    /**
     * Single server shared by all callers; startHttpServer stops and replaces it, and it stays
     * null when the last start failed.
     */
    private static NanoHTTPD mHttpServer = null;

    /**
     * 构建didl_lite信息，用于dlna投屏请求时的描述内容
     *
     * @param context          上下文
     * @param title            音视频文件标题或者图片名称
     * @param url              音视频文件或图片路径
     * @param media_type_class upnp:class 媒体类型
     * @param media_type_form  音视频文件或者图片格式，mp4， mp3， or jpg
     * @return 返回构建的didl_lite信息string值
     */
    public static String construct_didlLite(Context context, String title, String url, String media_type_class, String media_type_form) {
        // Any failure in the compression step, such as a split without a second part or a
        // compressor error, is logged and url keeps its value, because url is only reassigned on
        // the last line of the block.
        try {
            //本地存储中的文件先压缩，再使用压缩后的路径
            if (url.contains("/storage/emulated")) {
                String[] path = url.split("/storage/emulated");
                String imageName = path[1].replace("/", "");
                String path2 = "/storage/emulated" + path[1];
                ImageCompress compress = new ImageCompress();
                ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
                options.uri = Uri.fromFile(new File(path2));
                // The compressed file's URI must itself contain the storage segment, because
                // newPath[1] is taken from it to rebuild the URL on the original host prefix.
                String imageUri = compress.compressFromUri(ApplicationUtil.mainActivity, options, imageName);
                String[] newPath = imageUri.split("/storage/emulated");
                url = path[0] + "/storage/emulated" + newPath[1];
            }
        } catch (Exception e) {
            SKLog.e(e);
        }

        DIDLLite dLite = new DIDLLite();
        ItemNode mItemNode = new ItemNode();
        //过滤didl_lite中特殊符号
        mItemNode.setTitle(operate_String(title, "<|>|&"));
        // ID, parent ID and the restricted flag are constants, so every item built here carries
        // the same identifiers whatever the media.
        mItemNode.setID(2078749);
        mItemNode.setParentID(36);
        mItemNode.setRestricted(1);
        mItemNode.setProperty("upnp:class", media_type_class);
        // media_type_form is expected to end in a colon, as get_media_format returns, so
        // "video/mp4:" yields the protocolInfo "http-get:*:video/mp4:DLNA.ORG_OP=01".
        mItemNode.setResource(url, "http-get:*:" + media_type_form
                + "DLNA.ORG_OP=01");
        dLite.addContentNode(mItemNode);
        return dLite.toString();
    }

    /**
     * 根据文件后缀获取文件类型
     *
     * @param media_type 文件类型，image，video or audio
     * @param suffix     文件后缀，如 jpg、ts
     * @return 返回带文件格式的语句
     */
    public static String get_media_format(String media_type, String suffix) {
        // Every result ends in a colon so it can be joined straight onto the DLNA flags in
        // construct_didlLite.
        String mediaFormat = "";
        if ("ts".equalsIgnoreCase(suffix)) {
            mediaFormat = media_type + "/mp2ts:";
        } else if ("wmv".equalsIgnoreCase(suffix)) {
            mediaFormat = media_type + "/x-ms-wmv:";
        } else if (suffix.startsWith("m3u8")) {
            mediaFormat = "application/x-mpegURL:";
        } else if (suffix.startsWith("jpg") || suffix.startsWith("JPG")) {
            mediaFormat = media_type + "/jpeg:";
        } else if (suffix.startsWith("png")) {
            mediaFormat = media_type + "/png:";
        } else {
            // Any other suffix is lower-cased into the subtype, so ("video", "MP4") gives
            // "video/mp4:".
            mediaFormat = media_type + "/" + suffix.toLowerCase() + ":";
        }
        return mediaFormat;
    }

    /**
     * Removes every literal occurrence of each string in the array, one after another; the array
     * parameter shadows the static field of the same name.
     */
    public static String operate_String(String mString, String[] par_char) {
        String new_String = mString;
        String def_char = "";
        for (String i : par_char) {
            new_String = new_String.replace(i, def_char);
        }
        return new_String;
    }

    /**
     * Here par_char is a regular expression, compiled on each call, and every match is deleted;
     * "<|>|&" turns "a<b>&c" into "abc".
     */
    public static String operate_String(String mString, String par_char) {
        Pattern p = Pattern.compile(par_char);
        Matcher m = p.matcher(mString);
        return m.replaceAll("");
    }

    public static void search_render() {
        // The controller's search runs on a new thread, so the caller returns at once and gets no
        // result back.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DlnaManager.getInstance().getMediaController().search();
            }
        }).start();
    }

    /**
     * 根据播放路径生成http的访问方式 如路径不是http，则使用NanoHttp来实现http请求访问
     *
     * @param url 播放路径
     * @return 返回http访问方式的播放路径
     */
    public static String generateHttp(String url) {
        // isNetworkUrl passes http and https URLs through unchanged; anything else, such as a
        // plain file path, is mapped onto the local NanoHTTPD server.
        if (!URLUtil.isNetworkUrl(url)) {
            url = getHttpUrl(url);
        }
        return url;
    }

    //获取文件后缀
    public static String get_suffix(String path) {
        // lastIndexOf returns -1 when there is no dot, so the whole path comes back; otherwise
        // everything after the last dot is returned, a query included.
        int last_index = path.lastIndexOf(".");
        return path.substring(last_index + 1, path.length());
    }

    public static String longToKbFormat(long fileLength) {
        long length = 0;
        // Non-positive sizes print as "0 KB"; positive sizes are divided by 1024 and always raised
        // by one, so 2048 bytes shows as 3 KB.
        if (fileLength > 0) {
            length = fileLength / 1024 + 1;
        }
        StringBuffer stringBuffer = new StringBuffer(Long.toString(length));
        int stringLength = stringBuffer.length();
        // Commas are inserted from the right every three digits: 1,500,000 bytes gives 1465,
        // printed as "1,465 KB", and 10,485,760 bytes gives 10241, printed as "10,241 KB".
        while (stringLength > 3) {
            stringBuffer.insert(stringLength - 3, ',');
            stringLength -= 3;
        }
        return stringBuffer.toString() + " KB";
    }

    /**
     * 获取手机ip,通过ip获取文件的http访问地址
     */
    public static String getHttpUrl(String filePath) {

        // Port 8195 is fixed here, so the link only resolves when startHttpServer was given the
        // same port; Uri.encode keeps "/" so path segments stay separate, turning
        // "/storage/emulated/0/My Video.mp4" into ".../storage/emulated/0/My%20Video.mp4".
        return "http://" + HostInterface.getIPv4Address() + ":8195" +
                Uri.encode(filePath, "/");


    }

    public static void startHttpServer(int httpserverPort) {
        // A running server is stopped first so its port is released before a new one binds, and
        // only one instance is ever held.
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }

        try {
            // only the external storage volumes (/storage), where the shared photos and videos are
            mHttpServer = new NanoHTTPD(httpserverPort, new File("/storage"));
        } catch (IOException ioe) {
            // On failure the field stays null, so stopHttpServer and the next start find nothing
            // to stop.
            System.err.println("Couldn't start server:\n" + ioe);
        }
    }

    public static void stopHttpServer() {
        if (mHttpServer != null) {
            mHttpServer.stop();
        }
    }

    /**
     * Index 0 of the renderer's transport info reply is returned; null means the controller gave
     * no reply.
     */
    public static String getDlanStateInfo(Device mDevice, WKDlnaMediaController mediaController) {
        String tranportInfo = null;

        String[] transInfos = mediaController.getTransportInfo(mDevice);
        if (transInfos == null) {
            Log.i(TAG, "getTransportInfo fail,maybe dont't implements the getTransportInfo");
        } else {
            tranportInfo = transInfos[0];
        }
        return tranportInfo;
    }

    /**
     * 获取投屏当前播放状态
     */
    public static String getCurrentTransportStatus(Device mDevice, WKDlnaMediaController mediaController) {
        // Makes the same call as getDlanStateInfo, but returns index 1 of the reply.
        String tranportInfo = null;

        String[] transInfos = mediaController.getTransportInfo(mDevice);
        if (transInfos == null) {
            Log.i(TAG, "getTransportInfo fail,maybe dont't implements the getTransportInfo");
        } else {
            tranportInfo = transInfos[1];
        }
        return tranportInfo;
    }

    /**
     * 获取投屏总时长
     *
     * @throws java.lang.ArrayIndexOutOfBoundsException
     */
    public static String getTotalTransportPosition(Device mDevice, WKDlnaMediaController mediaController)
            throws ArrayIndexOutOfBoundsException {
        String tranportInfo = null;

        // The length check keeps a short reply from reaching positionInfos[1]; callers get null
        // both for no reply and for a reply with fewer than two entries.
        String[] positionInfos = mediaController.getPositionInfo(mDevice);
        if (positionInfos == null) {
            Log.w(TAG, "getPositionInfo fail,maybe dont't implements the getPositionInfo");
        } else if (positionInfos.length < 2) {
            Log.w(TAG, "getPositionInfo fail,maybe return wrong format transport string");
        } else {
            tranportInfo = positionInfos[1];
        }
        return tranportInfo;
    }

    /**
     * 获取投屏当前时间点
     *
     * @throws java.lang.ArrayIndexOutOfBoundsException
     */
    public static String getCurrentTransportPosition(Device mDevice, WKDlnaMediaController mediaController)
            throws ArrayIndexOutOfBoundsException {
        String tranportInfo = null;

        // Needs at least five entries, since the current position is read from index 4.
        String[] positionInfos = mediaController.getPositionInfo(mDevice);
        if (positionInfos == null) {
            Log.w(TAG, "getPositionInfo fail,maybe dont't implements the getPositionInfo");
        } else if (positionInfos.length < 5) {
            Log.w(TAG, "getPositionInfo fail,maybe return wrong format transport string");
        } else {
            tranportInfo = positionInfos[4];
        }
        return tranportInfo;
    }

    /**
     * 获取当前系统音量
     */
    public static String getCurrentVolume(Device mDevice, WKDlnaMediaController mediaController) {
        String volume = null;

        // Only the first entry of the volume reply is used, returned as the raw string.
        String[] strVolume = mediaController.getVolume(mDevice);
        if (strVolume == null) {
            Log.w(TAG, "getVolume fail,maybe dont't implements the getVolume");
        } else {
            volume = strVolume[0];
        }
        return volume;
    }

    /**
     * 获取最大音量（音量范围两端之差）
     */
    public static int getMaxVolume(Device mDevice, WKDlnaMediaController mediaController) throws Exception {
        // -1 marks a missing or short range reply, so callers can tell it apart from a real span,
        // which is never negative after Math.abs.
        int volume = -1;

        String[] strVolume = mediaController.getVolumeDBRange(mDevice);
        if (strVolume == null) {
            Log.w(TAG, "getMaxVolume fail,maybe MediaServer  dont't implements the getMaxVolume");
        } else if (strVolume.length < 2) {
            Log.w(TAG, "getPositionInfo fail,maybe return wrong format transport string");
        } else {
            // Both ends are parsed as integers, so a non-numeric entry throws
            // NumberFormatException out through the throws clause; ["0", "100"] gives 100 and
            // ["-30", "0"] gives 30, so the order of the ends does not matter.
            volume = Integer.valueOf(strVolume[0]) - Integer.valueOf(strVolume[1]);
            volume = Math.abs(volume);
        }
        return volume;
    }

    public static String getCustomDescript(String DevName, String DevIP) {
        // Builds a MediaRenderer description listing AVTransport, ConnectionManager and
        // RenderingControl; only URLBase and friendlyName vary, both escaped, while the UDN is
        // constant, so every device built from this string has the same identifier.
        String customDescript = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "   <root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n" +
                "   <specVersion>\n" +
                "      <major>1</major>\n" +
                "      <minor>0</minor>\n" +
                "   </specVersion>\n" +
                "   <URLBase>" + escapeXml(DevIP) + "</URLBase>" +
                "   <device>\n" +
                "      <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n" +
                "      <friendlyName>" + escapeXml(DevName) + "</friendlyName>\n" +
                "      <manufacturer>Cyber Garage</manufacturer>\n" +
                "      <manufacturerURL>http://www.cybergarage.org</manufacturerURL>\n" +
                "      <modelDescription>Provides content through UPnP ContentDirectory service</modelDescription>\n" +
                "      <modelName>Cyber Garage Media Render</modelName>\n" +
                "      <modelNumber>1.0</modelNumber>\n" +
                "      <modelURL>http://www.cybergarage.org</modelURL>\n" +
                "      <UDN>uuid:362d9414-31a0-48b6-b684-2b4bd38391d0</UDN>\n" +
                "      <serviceList>\n" +
                "         <service>\n" +
                "            <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n" +
                "            <serviceId>AVTransport</serviceId>\n" +
                "         <SCPDURL>_urn:schemas-upnp-org:service:AVTransport_scpd.xml</SCPDURL>\n" +
                "         <controlURL>service/AVTransport_control</controlURL>\n" +
                "         <eventSubURL>service/AVTransport_event</eventSubURL>\n" +
                "         </service>\n" +
                "         <service>\n" +
                "            <serviceType>urn:schemas-upnp-org:service:ConnectionManager:1</serviceType>\n" +
                "            <serviceId>ConnectionManager</serviceId>\n" +
                "         <SCPDURL>service/ConnectionManager_scpd.xml</SCPDURL>\n" +
                "         <controlURL>service/ConnectionManager_control</controlURL>\n" +
                "         <eventSubURL>service/ConnectionManager_event</eventSubURL>\n" +
                "         </service>\n" +
                "         <service>\n" +
                "            <serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>\n" +
                "            <serviceId>RenderingControl</serviceId>\n" +
                "         <SCPDURL>service/RenderingControl_scpd.xml</SCPDURL>\n" +
                "         <controlURL>service/RenderingControl_control</controlURL>\n" +
                "         <eventSubURL>service/RenderingControl_event</eventSubURL>\n" +
                "         </service>\n" +
                "      </serviceList>\n" +
                "   </device>\n" +
                "</root>";
        return customDescript;
    }

    private static String escapeXml(String s) {
        // A null input stays null, which the string concatenation in getCustomDescript then writes
        // as the text "null".
        if (s == null) {
            return null;
        }
        // & is replaced first so the entities added by the later replacements are not escaped
        // again: "A&B <x>" becomes "A&amp;B &lt;x&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static Device createDevice(String DevName, String DevIP) throws ParserException {
        // The description is parsed with the UPnP stack's configured XML parser, malformed input
        // surfaces as ParserException, and the Device is built from both the root node and its
        // device child.
        Parser parser = UPnP.getXMLParser();
        Node rootNode = parser.parse(getCustomDescript(DevName, DevIP));
        Node devNode = rootNode.getNode("device");
        return new Device(rootNode, devNode);
    }
}
