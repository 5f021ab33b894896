package com.elvatro.dlna.util;

import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.log.SKLog;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.xml.Node;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The DLNA control point: finds renderers by SSDP search and drives them over UPnP SOAP
 * (AVTransport: SetAVTransportURI with the metadata given by setMetadata, Play, Pause, Stop, Seek,
 * GetTransportInfo, GetPositionInfo; RenderingControl: SetVolume, GetVolume, GetVolumeDBRange).
 * Actions run synchronously (RendererActionPoster calls them by name in the background).
 * The SSDP search goes to the host/port of the preferences "dlna_search_host" (default the SSDP
 * multicast group 239.255.255.250) and "dlna_search_port" (default 1900).
 */
public class WKDlnaMediaController {

    public static final String PREF_SEARCH_HOST = "dlna_search_host";
    public static final String PREF_SEARCH_PORT = "dlna_search_port";

    public static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String RENDERINGCONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    public static final String MEDIARENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static final int SEARCH_WAIT_MS = 1500;

    private final DeviceList deviceList = new DeviceList();
    private final List<DeviceChangeListener> listeners = new ArrayList<DeviceChangeListener>();
    private String searchTarget = "upnp:rootdevice";
    private int searchMx = 3;
    private volatile String metadata = "";

    public WKDlnaMediaController() {
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Starts the control point: keeps the search target and searches once. */
    public boolean start(String target, int mx) {
        if (target != null && target.length() > 0) {
            searchTarget = target;
        }
        searchMx = mx;
        new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        }, "dlna-search").start();
        return true;
    }

    /** Sends one SSDP M-SEARCH and adds every device that answers (after reading its description). */
    public boolean search() {
        DatagramSocket socket = null;
        try {
            String host = SKSharePerfance.getInstance().getString(PREF_SEARCH_HOST, "239.255.255.250");
            int port = SKSharePerfance.getInstance().getInt(PREF_SEARCH_PORT, 1900);
            socket = new DatagramSocket();
            socket.setSoTimeout(SEARCH_WAIT_MS);
            String msg = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: "
                + searchMx + "\r\nST: " + searchTarget + "\r\n\r\n";
            byte[] data = msg.getBytes("UTF-8");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            long end = System.currentTimeMillis() + Math.max(SEARCH_WAIT_MS, searchMx * 1000L);
            while (System.currentTimeMillis() < end) {
                byte[] buf = new byte[2048];
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String location = header(new String(p.getData(), 0, p.getLength(), "UTF-8"), "LOCATION");
                if (location != null) {
                    addDeviceAt(location);
                }
            }
            return true;
        } catch (Exception e) {
            SKLog.e(e);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** Reads the description at location and adds the device, unless one with its UDN is known. */
    public Device addDeviceAt(String location) {
        try {
            Node root = UPnP.getXMLParser().parse(new URL(location));
            Node devNode = root == null ? null : root.getNode("device");
            if (devNode == null) {
                return null;
            }
            Device dev = new Device(root, devNode);
            dev.setLocation(location);
            synchronized (deviceList) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.getDevice(i).getUDN().equals(dev.getUDN())) {
                        return deviceList.getDevice(i);
                    }
                }
                deviceList.add(dev);
            }
            List<DeviceChangeListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<DeviceChangeListener>(listeners);
            }
            for (DeviceChangeListener l : copy) {
                l.deviceAdded(dev);
            }
            return dev;
        } catch (Exception e) {
            SKLog.e("dlna description not read: " + location);
            return null;
        }
    }

    private static String header(String answer, String name) {
        for (String line : answer.split("\r\n")) {
            int idx = line.indexOf(':');
            if (idx > 0 && line.substring(0, idx).trim().toUpperCase(Locale.US).equals(name)) {
                return line.substring(idx + 1).trim();
            }
        }
        return null;
    }

    public DeviceList getDeviceList() {
        DeviceList copy = new DeviceList();
        synchronized (deviceList) {
            copy.addAll(deviceList);
        }
        return copy;
    }

    public DeviceList getRendererDeviceList() {
        DeviceList renderers = new DeviceList();
        synchronized (deviceList) {
            for (Device d : deviceList) {
                if (d.getDeviceType() != null && d.getDeviceType().contains("MediaRenderer")) {
                    renderers.add(d);
                }
            }
        }
        return renderers;
    }

    /** Stops the control point: forgets the devices (each listener hears deviceRemoved). */
    public boolean stop() {
        List<Device> removed;
        synchronized (deviceList) {
            removed = new ArrayList<Device>(deviceList);
            deviceList.clear();
        }
        List<DeviceChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<DeviceChangeListener>(listeners);
        }
        for (Device d : removed) {
            for (DeviceChangeListener l : copy) {
                l.deviceRemoved(d);
            }
        }
        return true;
    }

    /** DIDL-Lite metadata sent with the next play(Device, String). */
    public void setMetadata(String metadata) {
        this.metadata = metadata == null ? "" : metadata;
    }

    // ---------------- AVTransport ----------------

    public Boolean play(Device dev, String url) {
        String[] r = action(dev, AVTRANSPORT, "SetAVTransportURI",
            new String[]{"InstanceID", "0", "CurrentURI", url, "CurrentURIMetaData", metadata}, new String[0]);
        if (r == null) {
            return false;
        }
        return play(dev);
    }

    public Boolean play(Device dev) {
        return action(dev, AVTRANSPORT, "Play", new String[]{"InstanceID", "0", "Speed", "1"}, new String[0]) != null;
    }

    public Boolean pause(Device dev) {
        return action(dev, AVTRANSPORT, "Pause", new String[]{"InstanceID", "0"}, new String[0]) != null;
    }

    public Boolean stop(Device dev) {
        return action(dev, AVTRANSPORT, "Stop", new String[]{"InstanceID", "0"}, new String[0]) != null;
    }

    public Boolean seek(Device dev, String unit, String target) {
        return action(dev, AVTRANSPORT, "Seek", new String[]{"InstanceID", "0", "Unit", unit, "Target", target}, new String[0]) != null;
    }

    /** {CurrentTransportState, CurrentTransportStatus, CurrentSpeed}, or null on failure. */
    public String[] getTransportInfo(Device dev) {
        return action(dev, AVTRANSPORT, "GetTransportInfo", new String[]{"InstanceID", "0"},
            new String[]{"CurrentTransportState", "CurrentTransportStatus", "CurrentSpeed"});
    }

    /** {Track, TrackDuration, TrackMetaData, TrackURI, RelTime, AbsTime, RelCount, AbsCount}. */
    public String[] getPositionInfo(Device dev) {
        return action(dev, AVTRANSPORT, "GetPositionInfo", new String[]{"InstanceID", "0"},
            new String[]{"Track", "TrackDuration", "TrackMetaData", "TrackURI", "RelTime", "AbsTime", "RelCount", "AbsCount"});
    }

    // ---------------- RenderingControl ----------------

    public Boolean setVolume(Device dev, Integer volume) {
        return action(dev, RENDERINGCONTROL, "SetVolume",
            new String[]{"InstanceID", "0", "Channel", "Master", "DesiredVolume", String.valueOf(volume)}, new String[0]) != null;
    }

    public String[] getVolume(Device dev) {
        return action(dev, RENDERINGCONTROL, "GetVolume", new String[]{"InstanceID", "0", "Channel", "Master"},
            new String[]{"CurrentVolume"});
    }

    /** {MinValue, MaxValue}. */
    public String[] getVolumeDBRange(Device dev) {
        return action(dev, RENDERINGCONTROL, "GetVolumeDBRange", new String[]{"InstanceID", "0", "Channel", "Master"},
            new String[]{"MinValue", "MaxValue"});
    }

    /**
     * Posts one SOAP action; args are name/value pairs. Returns the values of the named output
     * arguments ("" for a missing one), or null when the device has no such service or the call
     * fails.
     */
    String[] action(Device dev, String serviceType, String actionName, String[] args, String[] outNames) {
        if (dev == null) {
            return null;
        }
        Service service = dev.getService(serviceType);
        if (service == null) {
            SKLog.e("dlna: no " + serviceType + " on " + dev.getFriendlyName());
            return null;
        }
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">")
            .append("<s:Body><u:").append(actionName).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (int i = 0; i + 1 < args.length; i += 2) {
            body.append('<').append(args[i]).append('>').append(escape(args[i + 1])).append("</").append(args[i]).append('>');
        }
        body.append("</u:").append(actionName).append("></s:Body></s:Envelope>");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(service.getControlURL()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + actionName + "\"");
            byte[] data = body.toString().getBytes("UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            if (conn.getResponseCode() != 200) {
                SKLog.e("dlna " + actionName + " failed: " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            Node envelope = UPnP.getXMLParser().parse(bos.toString("UTF-8"));
            Node bodyNode = envelope == null ? null : envelope.getNodeEndsWith("Body");
            Node response = bodyNode == null || bodyNode.getNNodes() == 0 ? null : bodyNode.getNode(0);
            String[] out = new String[outNames.length];
            for (int i = 0; i < outNames.length; i++) {
                out[i] = response == null ? "" : response.getNodeValue(outNames[i]);
            }
            return out;
        } catch (Exception e) {
            SKLog.e("dlna " + actionName + " failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
