/*
 * Collects device facts and load figures: the app version, build values, a MAC string read from
 * eth0, and Android system properties reached by reflection. CPU, memory and network usage are
 * read from /proc files. CPU and network usage take two snapshots separated by a sleep and turn
 * the growth of the counters into a percentage, while memory needs a single pass. The nested
 * NetUsage, MemUsage and CpuUsage classes hold the parsed numbers between those steps. Failures
 * inside the methods are printed or logged and replaced by defaults such as "", "0" or 0f, and the
 * usage methods block the calling thread for their sleep.
 */
package com.velrevel.transport.ynm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.belnelia.statistics.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    public static final String PROP_SN = "sys.devices.sn";

    public static final String PROP_HWV = "sys.devices.hwv";

    public static final String TERMINALTYPE_TV = "1";
    public static final String GET_MAC_CMD = "cat /sys/class/net/eth0/address";

    /**
     * Snapshot of one interface's byte counters plus the wall-clock time they were read, so that
     * two snapshots give a rate.
     */
    private static class NetUsage {
        public static final String WLAN0 = "wlan0";
        public static final String ETH0 = "eth0";
        public float receive;
        public float transmit;
        public long time;
    }

    private static class MemUsage {
        public static final String MEMTOTAL = "MemTotal:";
        public static final String MEMFREE = "MemFree:";
        public float memTotal;
        public float memFree;

        public float getUsage() {
            // Used share of memory as a percent, for example total 2,000,000 kB and free 500,000
            // kB give 1,500,000 / 2,000,000 * 100 = 75; it is a float division, so a zero total
            // does not throw.
            return (memTotal - memFree) / memTotal * 100f;
        }
    }

    /**
     * Cumulative CPU time counters from the aggregate line of /proc/stat, kept in the kernel's
     * column order; only these seven columns count toward the total.
     */
    static class CpuUsage {
        public float user;
        public float nice;
        public float sys;
        public float idle;
        public float iowait;
        public float irq;
        public float softirq;

        public float getTotal() {
            return user + nice + sys + idle + iowait + irq + softirq;
        }

        public float getIdle() {
            return idle;
        }
    }

    private static final String INFO_NET = "/proc/net/dev";
    private static final String INFO_CPU = "/proc/stat";
    private static final String INFO_MEM = "/proc/meminfo";

    /**
     * @descrpition 获取应用程序版本
     */
    public static String getAppVersion(Context context, String packName) {

        // Returns the versionName of the named package, or "" when the package manager reports
        // that no such package is installed.
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = pm.getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packInfo != null) {
            return packInfo.versionName;
        }
        return "";
    }

    /**
     * @descrpition 获取设备品牌厂商(来自Build.BRAND)
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * @descrpition 获取终端操作系统版本(来自Build.VERSION.RELEASE)
     */
    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @descrpition 获取终端操作系统版本号(来自Build.VERSION.SDK_INT)
     */
    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @descrpition 获取终端型号(来自Build.MODEL)
     */
    public static String getMode() {
        return Build.MODEL;
    }

    /**
     * @descrpition 获取终端类型	电视-1
     */
    public static String getTerminalType() {
        return TERMINALTYPE_TV;
    }

    /**
     * @descrpition 获取终端串号(mac地址)
     */
    public static String getMac() {
        // Starts at "0", so that is the result when the command prints nothing or reading its
        // output fails.
        String macSerial = "0";
        String line = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Reads the eth0 hardware address through a shell cat, and the first line of output,
            // trimmed, becomes the result.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
            macSerial.replace(":", "");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            // Destroying the process releases it even when reading stopped after the first line.
            if (pp != null) {
                pp.destroy();
            }
        }
        Log.d("", "macSerial:" + macSerial);
        return macSerial;
    }

    /**
     * @param key          例如：sys.sn.number
     * @param defaultvalue 默认值 如："000000000"
     * @descrpition 获取系统属性
     */
    public static String getProperties(String key, String defaultvalue) {
        // Stays "" if the reflective lookup or call throws, so on failure the caller gets ""
        // rather than its default value.
        String value = "";
        try {
            Class<?> systemProperties = Class
                    .forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;

            Method get = systemProperties.getMethod("get",
                    paramTypes);
            // 参数
            Object[] params = new Object[2];
            params[0] = key;
            params[1] = defaultvalue;
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            Object retVal = get.invoke(new Object(), params);
            value = (String) retVal;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value.trim();
    }

    /**
     * @param key   例如：sys.sn.number
     * @param value 例如："100000000"
     * @descrpition 设置系统属性
     */
    public static void setProperties(String key, String value) {
        // Exceptions are printed and swallowed, and nothing is returned that tells the caller
        // whether the property was written.
        try {
            Class<?> systemProperties = Class
                    .forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;

            Method set = systemProperties.getMethod("set",
                    paramTypes);
            // 参数
            Object[] params = new Object[2];
            params[0] = key;
            params[1] = value;
            set.invoke(new Object(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Busy share of CPU time over a 100 ms window, computed as the growth of the total minus the
     * growth of idle, divided by the growth of the total. Example: totals 1000 then 1100 and idle
     * 800 then 870 give (100 - 70) / 100 * 100 = 30. A null snapshot throws inside the try, and
     * the result then stays 0.
     */
    public static float getCpuUsage() {
        float cpuRate = 0;
        try {
            CpuUsage start = gatherCpuInfo();
            Thread.sleep(100);
            CpuUsage end = gatherCpuInfo();
            cpuRate = (end.getTotal() - start.getTotal() - (end.getIdle() - start.getIdle()))
                    / (end.getTotal() - start.getTotal()) * 100;
        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuUsage : " + e.getMessage());
        }
        return cpuRate;
    }

    private static CpuUsage gatherCpuInfo() throws Exception {
        String cpuInfo = getCpuInfo();
        // The first token is the "cpu" label, so the counters start at index 1. Fewer than eight
        // tokens, including the single empty token from the "" returned on a read failure, yields
        // null. A non-numeric token throws NumberFormatException to the caller.
        String[] toks = cpuInfo.split("\\s+");
        CpuUsage cpuUsage = null;
        if (toks != null && toks.length > 7) {
            cpuUsage = new CpuUsage();
            cpuUsage.user = Float.parseFloat(toks[1]);
            cpuUsage.nice = Float.parseFloat(toks[2]);
            cpuUsage.sys = Float.parseFloat(toks[3]);
            cpuUsage.idle = Float.parseFloat(toks[4]);
            cpuUsage.iowait = Float.parseFloat(toks[5]);
            cpuUsage.irq = Float.parseFloat(toks[6]);
            cpuUsage.softirq = Float.parseFloat(toks[7]);
        }
        return cpuUsage;
    }

    private static String getCpuInfo() {
        String str = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(INFO_CPU));
            // Only the first line is read, which in /proc/stat is the aggregate across all cores.
            str = reader.readLine();
            LogUtil.d(TAG, "CPU INFO : " + str);
        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuInfo : " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return str;
    }

    /**
     * Scans /proc/meminfo once for the MemTotal and MemFree lines and returns the used share as a
     * percent; on any exception the result stays 0.
     */
    public static float getMemUsage() {
        float memUsage = 0.0f;
        BufferedReader reader = null;
        try {
            String line = "";
            MemUsage memInfo = new MemUsage();
            reader = new BufferedReader(new FileReader(INFO_MEM));
            while ((line = reader.readLine()) != null) {
                LogUtil.d(TAG, "MEM INFO : " + line);
                if (line.contains(MemUsage.MEMTOTAL) || line.contains(MemUsage.MEMFREE)) {
                    // A line such as "MemTotal:   2048000 kB" splits into label, value and unit,
                    // so three tokens are required and an exact match on the first token picks the
                    // field.
                    String[] info = line.split("\\s+");
                    if (info != null && info.length > 2) {
                        if (MemUsage.MEMTOTAL.equals(info[0])) {
                            memInfo.memTotal = Float.parseFloat(info[1]);
                        } else if (MemUsage.MEMFREE.equals(info[0])) {
                            memInfo.memFree = Float.parseFloat(info[1]);
                        }
                    }
                }
            }
            memUsage = memInfo.getUsage();
        } catch (Exception e) {
            LogUtil.e(TAG, "getMemUsage : " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return memUsage;
    }

    /**
     * Returns the first eth0 or wlan0 line whose receive and transmit byte counters are both
     * positive, stamped with the current time, or null if no line qualifies or reading fails.
     */
    private static NetUsage getNetInfo() {
        NetUsage netInfo = null;
        BufferedReader reader = null;
        try {
            netInfo = new NetUsage();
            reader = new BufferedReader(new FileReader(INFO_NET));
            String line = "";
            while ((line = reader.readLine()) != null) {
                LogUtil.d(TAG, "NET INFO : " + line);
                line = line.trim();
                if (line.startsWith(NetUsage.ETH0) || line.startsWith(NetUsage.WLAN0)) {
                    // With the name and its colon as the first token, index 1 is the received
                    // bytes and index 9 the transmitted bytes in the /proc/net/dev layout; a line
                    // with too few tokens throws, and the method then returns null.
                    String[] info = line.split("\\s+");
                    float receive = Long.parseLong(info[1]);
                    float transmit = Long.parseLong(info[9]);
                    if (receive > 0 && transmit > 0) {
                        netInfo.receive = receive;
                        netInfo.transmit = transmit;
                        netInfo.time = System.currentTimeMillis();
                        return netInfo;
                    }
                }
            }
            // no active interface with traffic found
            netInfo = null;
        } catch (Exception e) {
            LogUtil.e(TAG, "getNetUsage : " + e.getMessage());
            netInfo = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return netInfo;
    }

    /**
     * Samples the counters one second apart, converts the byte growth to megabits per second and
     * then to a percent of 1000 Mbit/s. Example: 12,500,000 bytes in 1.0 s is 100 Mbit/s, which
     * gives 10. Returns 0 if either sample is null.
     */
    public static float getNetUsage() {
        float netUsage = 0f;
        try {
            NetUsage start = getNetInfo();
            Thread.sleep(1000);
            NetUsage end = getNetInfo();
            if (start != null && end != null) {
                float sumTime = (end.time - start.time) / 1000f;
                float curRate = (end.receive - start.receive + end.transmit - start.transmit) * 8 / (1000 * 1000 * sumTime);
                netUsage = curRate / 1000 * 100;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return netUsage;
    }

    public static float getDiskUsage() {
        return 0f;
    }

}
