/*
 * Estimates when the current process started, in milliseconds since boot, from the starttime field
 * of /proc/self/stat and the kernel clock tick rate. readStartTicksFromStat supplies the raw ticks
 * and getClockTicksPerSecond supplies the rate, trying sysconf, then a getconf command, then 100.
 * ticksToMillis does the conversion, and getProcessStartTimeMillis checks the result against
 * SystemClock.elapsedRealtime. Failures return 0, so 0 means unknown.
 */
package com.solsavio.datacollector.flatten.device2;

import android.os.Build;
import android.os.SystemClock;
import android.system.Os;

import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

public class ProcessStartTime {
    /**
     * 从/proc/self/stat读取进程启动时间（时钟 ticks）
     *
     * @return 进程启动时的时钟 ticks（自系统启动以来），若读取失败则返回0
     */
    public static long readStartTicksFromStat() {
        RandomAccessFile statFile = null;
        long result = 0;

        try {
            // 打开当前进程的stat文件
            statFile = new RandomAccessFile("/proc/self/stat", "r");
            // 读取第一行内容
            String line = statFile.readLine();

            if (line != null) {
                // 按空格分割字段
                String[] parts = line.split(" ");
                // 第22个字段（索引21）是starttime（自系统启动以来的时钟 ticks）
                if (parts.length > 22) {
                    // parts[21] is the starttime field only if the command-name field holds no
                    // spaces, because split(" ") breaks at every space. A non-numeric value throws
                    // and is caught below, leaving 0.
                    result = Long.parseLong(parts[21]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statFile != null) {
                try {
                    statFile.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /**
     * 计算进程实际启动时间（毫秒级时间戳）
     *
     * @return 进程启动时的毫秒时间戳，若计算失败则返回0
     */
    public static long getProcessStartTimeMillis() {
        long startTicks = readStartTicksFromStat();
        DebugLog.debug("Process start ticks: " + startTicks);
        // A value of 0 means the stat read failed, so nothing else is computed. The rate fetched
        // here is only logged, because ticksToMillis looks it up again.
        if (startTicks > 0) {
            // 获取每秒时钟 ticks数
            long clockTicksPerSecond = getClockTicksPerSecond();

            // 将 ticks转换为毫秒（基于系统启动时间）
            long milliseconds = ticksToMillis(startTicks);

            // 获取当前系统运行时间（毫秒，自系统启动以来）
            long elapsedRealtimeMillis = SystemClock.elapsedRealtime();

            // 日志输出调试信息
            DebugLog.debug("Clock ticks per second: " + clockTicksPerSecond);
            DebugLog.debug("Calculated process start time: " + milliseconds);
            DebugLog.debug("Current elapsed real time: " + elapsedRealtimeMillis);
            DebugLog.debug("Time difference: " + (elapsedRealtimeMillis - milliseconds) + " ms");

            // 验证转换结果是否合理
            // 启动时间必须大于0，且小于当前系统运行时间
            if (milliseconds > 0 && milliseconds < elapsedRealtimeMillis) {
                // 检查时间差（当前时间 - 启动时间）是否合理
                long timeSinceStart = elapsedRealtimeMillis - milliseconds;
                // The result is kept only if it lies within the current uptime and the process has
                // run for under 24 hours. For example, 360000 ticks at 100 per second gives
                // 3600000 ms; with an uptime of 7200000 ms the difference is one hour, so 3600000
                // is returned.
                long hours = timeSinceStart / (1000 * 60 * 60);

                // 如果时间差超过 24小时，可能是计算错误
                if (hours < 24) {
                    return milliseconds; // 返回合理值
                } else {
                    DebugLog.warn("Calculated process start time seems unreasonable, using fallback");
                }
            }
        }

        // Out-of-range values and processes older than 24 hours both end here with 0.
        return 0;
    }

    /**
     * 将 ticks转换为毫秒
     *
     * @param ticks 时钟 ticks数
     * @return 对应的毫秒数
     */
    public static long ticksToMillis(long ticks) {
        // Multiplying by 1000 before dividing keeps sub-second precision. For example, 250 ticks
        // at 100 per second gives 2500 ms, where dividing first would give 2000.
        long clockTicksPerSecond = getClockTicksPerSecond();

        // 防止除数为零（默认设为100，即 10ms/tick）
        if (clockTicksPerSecond <= 0) {
            clockTicksPerSecond = 100;
        }

        // 计算公式：ticks / (ticks/second) * 1000 (转换为毫秒)
        return (ticks * 1000L) / clockTicksPerSecond;
    }

    /**
     * 获取系统每秒时钟 ticks数
     *
     * @return 每秒时钟 ticks数（默认值100）
     */
    public static long getClockTicksPerSecond() {
        // 方法1：使用 Android 系统常量（API 21+支持）
        try {
            // OsConstants is reached by reflection, so a missing class or field falls through to
            // the command. The field's value is the sysconf name passed to Os.sysconf on API 21
            // and up.
            Class<?> osClass = Class.forName("android.system.OsConstants");
            Field clkTckField = osClass.getField("_SC_CLK_TCK");
            Integer clkTck = (Integer) clkTckField.get(null);
            if (clkTck != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return Os.sysconf(clkTck);
            }
        } catch (Exception e) {
            // 忽略异常，继续使用备选方案
        }

        // 方法2：执行 getconf 命令读取（回退方案）
        Process process = null;
        BufferedReader reader = null;
        try {
            // Only the first output line is parsed. Non-numeric output throws and is ignored, and
            // the process is destroyed in every case.
            process = Runtime.getRuntime().exec("getconf CLK_TCK");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            if (line != null) {
                return Long.parseLong(line.trim());
            }
        } catch (Exception e) {
            // 忽略异常
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        // 方法3：使用常见的默认值（大多数系统是100或1000）
        return 100; // Linux
    }
}
