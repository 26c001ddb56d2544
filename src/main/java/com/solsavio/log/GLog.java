/*
 * Wraps android.util.Log in static methods, most of which log only when a debug flag is on or a
 * marker folder exists in the public Documents directory, and every tag starts with GAO_RE. Before
 * a line is written, generateTag and generateMsg may add call-site frames taken from the current
 * thread's stack. The number of frames comes from marker files that isLocalLog finds. Frames and
 * exception traces pass through restoreStackTrace, which, once init has parsed mapping.txt files
 * into sClassMappings, turns the class, method and line values into the names and lines the
 * mapping file lists. All state is static and shared, so init must run before logging for frames
 * to be rewritten.
 */
package com.solsavio.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static-only holder; the mapping tables, frame depths and ignore set below are shared by every
 * caller in the process.
 */
public class GLog {

    public static final String TAG = "GAO_RE";
    /**
     * Number of call-site frames generateMsg appends to a message; 0 or below turns them off.
     * isLocalLog may reset it from an msg_N marker file.
     */
    public static int MSG_STACK_TRACE = 5;
    /**
     * When above 0, generateTag appends the nearest call-site frame to the tag; isLocalLog sets it
     * to 0 or 1 from a tag_N marker file.
     */
    public static int TAG_STACK_TRACE = 0;


    private static int level = GLog.ERROR;

    public final static int VERBOSE = 0;
    public final static int DEBUG = 1;
    public final static int INFO = 2;
    public final static int WARN = 3;
    public final static int ERROR = 4;

    /**
     * Starts false, so with no marker folder isDebugOrLocal is false and the gated log methods
     * write nothing.
     */
    private static boolean _DEBUG = false;
    private static final int INIT_LOG = 0;
    /**
     * Header line that toBuildLog puts above its JSON body.
     */
    private static final String INIT_ERROE_FORMAT = "===============SDK检测===============";
    private static PrintStream logOutput;
    /**
     * Names of the two marker folders under public Documents; either one existing turns local
     * logging on.
     */
    private static final String LOCAL_LOG_TAG = ".GR_LOG";
    private static final String LOCAL_LOG_TAG1 = "GR_LOG";
    private static boolean localLog;
    /**
     * Set once the first isLocalLog probe starts, so the folder check runs at most once per
     * process.
     */
    private static boolean localLogInit;

    private static String logJsonOutput;
    private static final String hexDigits = "0123456789abcdef";

    /**
     * Probes the marker folders on the first call and caches the answer; later calls only return
     * localLog. Being synchronized keeps concurrent first calls from probing twice.
     */
    public static synchronized boolean isLocalLog() {
        try {
            if (localLogInit) return localLog;
            // Set before probing, so if the probe throws, the cached answer is whatever localLog
            // holds at that point.
            localLogInit = true;
            final File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File logDir1 = new File(documentsDir, LOCAL_LOG_TAG);
            File logDir2 = new File(documentsDir, LOCAL_LOG_TAG1);
            localLog = logDir1.exists() || logDir2.exists();
            if (localLog) {
                Log.i(TAG, "localLog enable");
                // GR_LOG is read first and .GR_LOG second; a marker in the second folder overrides
                // a value found in the first, since both write the same statics.
                File[] fileList = {logDir2, logDir1};
                for (File dir : fileList) {
                    if (dir.exists()) {
                        logDir1 = dir;
                    } else {
                        Log.i(TAG, "logDir not exists " + dir);
                        continue;
                    }
                    // Takes the lowest N from -1 to 31 for which msg_N exists. Example: files
                    // msg_3 and msg_7 give 3, while msg_-1 gives Integer.MAX_VALUE so every kept
                    // frame is appended. With no such file the value stays at its default of 5.
                    for (int i = -1; i < 32; i++) {
                        File file = new File(logDir1, "msg_" + i);
                        if (file.exists()) {
                            if (i == -1) {
                                i = Integer.MAX_VALUE;
                            }
                            MSG_STACK_TRACE = i;
                            Log.i(TAG, "MSG_STACK_TRACE: " + MSG_STACK_TRACE);
                            break;
                        }
                    }
                    // Only tag_0 and tag_1 are looked for; tag_0 wins if both exist.
                    for (int i = 0; i < 2; i++) {
                        File file = new File(logDir1, "tag_" + i);
                        if (file.exists()) {
                            TAG_STACK_TRACE = i;
                            Log.i(TAG, "TAG_STACK_TRACE: " + TAG_STACK_TRACE);
                            break;
                        }
                    }
                }
                Log.i(TAG, "MSG_STACK_TRACE: " + MSG_STACK_TRACE + " TAG_STACK_TRACE: " + TAG_STACK_TRACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localLog;
    }

    public static boolean isDebug() {
        return _DEBUG;
    }

    public static void isDebug(boolean isDebug) {
    }

    /**
     * Gate used by most log methods; the first call triggers the folder probe in isLocalLog.
     */
    public static boolean isDebugOrLocal() {
        return _DEBUG || isLocalLog();
    }

    public static void setLevel(int level) {
        GLog.level = level;
    }

    public static void setLogOutput(PrintStream logOutput) {
        GLog.logOutput = logOutput;
    }

    /**
     * Fully qualified class names whose stack frames restoreStackTrace leaves out, so wrapper
     * classes around GLog are not reported as the call site.
     */
    private static final Set<String> ignoreClass = new HashSet<>();

    public static void addIgnoreClass(String clazz) {
        ignoreClass.add(clazz);
        innerLog("ignoreClass:", ignoreClass);
    }

    public static void i(String error, String msg, Throwable t) {
        if (isDebugOrLocal()) {
            Log.i(generateTag(error), generateMsg(msg) + throwableMapping(t));
        }
    }

    public static void i(String error, String msg) {
        if (isDebugOrLocal()) {
            Log.i(generateTag(error), generateMsg(msg));
        }
    }

    /**
     * Unlike the other i overloads, this one logs whatever isDebugOrLocal returns, as the header
     * line plus the JSON object built by toBuildLog.
     */
    public static void i(String error, String msg, int ret) {
        String log = toBuildLog(error, msg, ret);
        Log.println(Log.INFO, generateTag(TAG), generateMsg(log));
    }

    /**
     * Arguments are joined with no separator; StringBuilder prints null elements as "null", and a
     * null array logs an empty message.
     */
    public static void i(final Object... msg) {
        if (isDebugOrLocal()) {
            String tag = generateTag(TAG);
            StringBuilder sb = new StringBuilder();
            if (msg != null) {
                for (Object o : msg) {
                    sb.append(o);
                }
            }
            Log.i(tag, generateMsg(sb.toString()));
        }
    }

    public static void i(String msg) {
        if (isDebugOrLocal()) {
            Log.i(generateTag(TAG), generateMsg(msg));
        }
    }

    public static void e(String error, String msg) {
        if (isDebugOrLocal()) {
            Log.e(generateTag(error), generateMsg(msg));
        }

    }

    /**
     * Logs at ERROR without checking isDebugOrLocal.
     */
    public static void e(String error, String msg, int ret) {
        String log = toBuildLog(error, msg, ret);
        Log.println(Log.ERROR, generateTag(TAG), generateMsg(log));
    }

    public static void e(String msg) {
        if (isDebugOrLocal()) {
            Log.e(generateTag(TAG), generateMsg(msg));
        }
    }

    /**
     * Null throwables are dropped; the message is only the rewritten trace, with no call-site
     * frames appended.
     */
    public static void e(Throwable e) {
        if (isDebugOrLocal() && e != null) {
            Log.e(generateTag(TAG), throwableMapping(e));
        }
    }

    public static void e(String error, String msg, Throwable t) {
        if (isDebugOrLocal()) {
            // msg does not pass through generateMsg here, so no call-site frames follow it and the
            // trace comes right after the text.
            Log.e(generateTag(error), msg + throwableMapping(t));
        }
    }

    public static void d(String msg) {
        if (isDebugOrLocal()) {
            Log.d(generateTag(TAG), generateMsg(msg));
        }
    }

    public static void d(String error, String msg) {
        if (isDebugOrLocal()) {
            Log.d(generateTag(error), generateMsg(msg));
        }
    }

    public static void d(String error, String msg, Throwable t) {
        if (isDebugOrLocal()) {
            Log.d(generateTag(error), generateMsg(msg) + throwableMapping(t));
        }
    }

    public static void w(String msg) {
        if (isDebugOrLocal()) {
            Log.w(generateTag(TAG), generateMsg(msg));
        }
    }

    public static void w(String error, String msg) {
        if (isDebugOrLocal()) {
            Log.w(generateTag(error), generateMsg(msg));
        }
    }

    public static void w(String error, String msg, Throwable t) {
        if (isDebugOrLocal()) {
            Log.w(generateTag(error), generateMsg(msg) + throwableMapping(t));
        }
    }

    private static String throwableMapping(Throwable t) {
        if (t == null) return "";
        StackTraceElement[] stacks = t.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(t).append("\n");
        for (StackTraceElement element : stacks) {
            String[] information = restoreStackTrace(element);
            String clazz = information[0];
            String method = information[1];
            String line = information[2];
            // The file name is derived from the outer class: the part before the first $, then
            // after the last dot.
            String simpleClassName = classSimpleName(removeInnerClassName(clazz));
            sb.append("    at ").append(clazz).append(".")
                    .append(method).append("(").append(simpleClassName)
                    .append(".java:").append(line).append(")\n");
        }
        return sb.toString();
    }

    private static void innerLog(final Object... msg) {
        if (isDebugOrLocal()) {
            try {
                StringBuilder sb = new StringBuilder();
                if (msg != null) {
                    for (Object o : msg) {
                        sb.append(o);
                    }
                }
                String msgString = sb.toString();
                Log.i("GAO_RE-innerLog", msgString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example output: the header line, then {"error":"net","msg":"timeout","ret":-1}, then a
     * newline; key order follows the HashMap and is not fixed.
     */
    private static String toBuildLog(String error, String msg, int ret) {
        Map<String, Object> map = new HashMap<>();
        map.put("error", error);
        map.put("msg", msg);
        map.put("ret", ret);
        return INIT_ERROE_FORMAT + "\n" + new JSONObject(map) + "\n";
    }

    /**
     * With MSG_STACK_TRACE 2, two lines "solsavio_stack_trace:    pkg.Cls.run(Cls.java:12)" are
     * appended. At 0 or below, msg is returned unchanged.
     */
    private static String generateMsg(String msg) {
        try {
            // Skips the stack capture entirely when frames are turned off.
            if (MSG_STACK_TRACE <= 0) return msg;
            List<ClassInfo> classInfos = restoreStackTrace(Thread.currentThread().getStackTrace(), MSG_STACK_TRACE);
            StringBuilder sb = new StringBuilder();
            for (ClassInfo classInfo : classInfos) {
                // Each kept frame goes on its own line after the message, prefixed so it can be
                // searched for.
                sb.append("\n").append("solsavio_stack_trace:").append("    ").append(classInfo.className).append(".").append(classInfo.methodName).append("(").append(classInfo.simpleClassName).append(".java:").append(classInfo.lineNumber).append(")");
            }
            return msg + sb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Example: tag Net becomes GAO_RE-Net, or GAO_RE-Net-run(Cls.java:12) when TAG_STACK_TRACE is
     * 1. Any exception, such as get(0) on an empty frame list, falls back to the prefixed tag.
     */
    private static String generateTag(String TAG) {
        try {
            // The parameter shadows the constant, so GLog.TAG is needed to reach the constant; a
            // tag equal to GAO_RE is left without a second prefix.
            if (!GLog.TAG.equals(TAG)) {
                TAG = GLog.TAG + "-" + TAG;
            }
            if (TAG_STACK_TRACE <= 0) return TAG;
            List<ClassInfo> classInfos = restoreStackTrace(Thread.currentThread().getStackTrace(), TAG_STACK_TRACE);
            ClassInfo classInfo = classInfos.get(0);
            String classStack = String.format(Locale.getDefault(), "%s(%s.java:%s)", classInfo.methodName, classInfo.simpleClassName, classInfo.lineNumber);
            return TAG + "-" + classStack;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TAG;
    }

    /**
     * 获取不包含包名的类名
     *
     * @param className 全类名
     * @return 不包含包名的类名
     */
    private static String classSimpleName(String className) {
        // With no dot, lastIndexOf gives -1 and substring(0) returns the whole name.
        if (className == null || className.isEmpty()) return className;
        int index = className.lastIndexOf(".");
        return className.substring(index + 1);
    }

    /**
     * 通过 stackTrace 获取到的 className 可能包含内部类的名字
     * 如果存在内部类 去掉
     *
     * @param className 原始名字
     * @return 去除内部类的类名
     */
    private static String removeInnerClassName(String className) {
        if (className == null || className.isEmpty()) return className;
        // Cuts at the first $, so a.B$C$D becomes a.B.
        int index = className.indexOf("$");
        if (index != -1) {
            className = className.substring(0, index);
        }
        return className;
    }

    /**
     * One resolved frame as generateMsg and generateTag print it; lineNumber is text because
     * restoreStackTrace returns strings.
     */
    private static class ClassInfo {
        String className;
        String simpleClassName;
        String methodName;
        String lineNumber;

        public ClassInfo(String className, String simpleClassName, String methodName, String lineNumber) {
            this.className = className;
            this.simpleClassName = simpleClassName;
            this.methodName = methodName;
            this.lineNumber = lineNumber;
        }

        @Override
        public String toString() {
            return "ClassInfo{" +
                    "className='" + className + '\'' +
                    ", simpleClassName='" + simpleClassName + '\'' +
                    ", methodName='" + methodName + '\'' +
                    ", lineNumber=" + lineNumber +
                    '}';
        }
    }

    /**
     * Loads mapping files once per process and only while logging is on. Each file in the mappings
     * folder whose name ends in mapping.txt is parsed into sClassMappings, and other files are
     * only reported. A file that fails to read is skipped and the rest still load.
     */
    public static void init(Context context) {
        try {
            if (!isDebugOrLocal() || sIsMappingLoaded) {
                innerLog("log is disable");
                return;
            }
            long start = System.currentTimeMillis();
            // If getExternalFilesDir returns null, new File(null, "mappings") resolves against the
            // working directory.
            File mappingsDir = context.getExternalFilesDir(null);
            File mappingFile = new File(mappingsDir, "mappings");
            if (mappingFile.exists()) {
                BufferedReader reader = null;
                File[] files = mappingFile.listFiles();
                // Returning here leaves sIsMappingLoaded false, so a later init call tries again.
                if (files == null || files.length == 0) {
                    innerLog("mappingsDir.files is empty ", mappingFile, " ", files);
                    return;
                }
                for (File file : files) {
                    try {
                        // 找到 mapping.txt 文件，根据你的需求调整文件名
                        if (file.getName().endsWith("mapping.txt")) {
                            innerLog("Loading mapping file: ", file);
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
                            parseMappingFile(reader);
                        } else {
                            innerLog("mappingFile mot match : ", file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                    }
                }
                // Set after the loop even if some files failed; this turns on the lookups in
                // restoreStackTrace.
                sIsMappingLoaded = true;
                innerLog("Mapping file loaded successfully " + (System.currentTimeMillis() - start));
            } else {
                innerLog("mapping file is not exist ", mappingFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            innerLog("Failed to load mapping file", e);
        }
    }

    /**
     * Reads class headers of the form "original -> mapped:" each followed by indented method
     * lines. Each line is handled in its own try, so one bad line does not stop the rest.
     */
    private static void parseMappingFile(BufferedReader reader) {
        try {
            String line;
            // Example: "com.app.Foo -> a.b:" gives original com.app.Foo and mapped a.b.
            Pattern classPattern = Pattern.compile("^(.*?) -> (.*?):$");
            Pattern methodPattern = Pattern.compile("\\s*(\\d+):(\\d+):(.*?) (.*?)(\\(.*?\\)):(\\d+):(\\d+) -> (.*)");

            ClassMapping currentClass = null;
            while ((line = reader.readLine()) != null) {
                try {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }

                    Matcher classMatcher = classPattern.matcher(line);
                    if (classMatcher.matches()) {
                        String originalClassName = classMatcher.group(1);
                        String obfuscatedClassName = classMatcher.group(2);
                        currentClass = new ClassMapping();
                        currentClass.originalClassName = originalClassName;
                        currentClass.obfuscatedClassName = obfuscatedClassName;
                        // Keyed by mapped name because stack frames carry that name; a repeated
                        // mapped name replaces the earlier entry.
                        sClassMappings.put(obfuscatedClassName, currentClass);
                        continue;
                    }

                    // Method lines attach to the most recent class header; any before the first
                    // header are ignored.
                    if (currentClass != null) {
                        Matcher methodMatcher = methodPattern.matcher(line);
                        if (methodMatcher.matches()) {
                            int obfuscatedStartLine = Integer.parseInt(methodMatcher.group(1));
                            int obfuscatedEndLine = Integer.parseInt(methodMatcher.group(2));
                            String originalMethodName = methodMatcher.group(4);
                            int originalStartLine = Integer.parseInt(methodMatcher.group(6));
                            int originalEndLine = Integer.parseInt(methodMatcher.group(7));
                            String obfuscatedMethodName = methodMatcher.group(8);

                            MethodMapping methodMapping = new MethodMapping();
                            methodMapping.originalMethodName = originalMethodName;
                            methodMapping.obfuscatedMethodName = obfuscatedMethodName;
                            methodMapping.originalLineRange = new LineRange(originalStartLine, originalEndLine);
                            methodMapping.obfuscatedLineRange = new LineRange(obfuscatedStartLine, obfuscatedEndLine);

                            // One mapped method name can stand for several methods, told apart by
                            // line range, so each key holds a list in file order.
                            List<MethodMapping> methodMappings = currentClass.methodMappings.get(obfuscatedMethodName);
                            if (methodMappings == null) {
                                methodMappings = new ArrayList<>();
                                currentClass.methodMappings.put(obfuscatedMethodName, methodMappings);
                            }
                            methodMappings.add(methodMapping);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects up to depth frames, from the innermost caller outward. Starting at index 4 drops
     * the innermost frames, which belong to the stack capture and to GLog's own methods on the way
     * here, so the first kept frame is normally the code that called the log method.
     */
    private static List<ClassInfo> restoreStackTrace(final StackTraceElement[] stackTrace, final int depth) {
        List<ClassInfo> classInfos = new ArrayList<>();
        for (int i = 4; i < stackTrace.length; i++) {
            if (classInfos.size() >= depth) {
                break;
            }
            StackTraceElement element = stackTrace[i];
            // Frames of ignored classes are skipped before they are counted, so they do not use up
            // depth.
            if (ignoreClass.contains(element.getClassName())) continue;
            String[] information = restoreStackTrace(element);
            String clazz = information[0];
            String method = information[1];
            String line = information[2];
            String simpleClassName = classSimpleName(removeInnerClassName(clazz));
            ClassInfo classInfo = new ClassInfo(clazz, simpleClassName, method, line);
            if (!ignoreClass.contains(classInfo.className)) classInfos.add(classInfo);
        }
        return classInfos;
    }

    /**
     * Returns class, method and line as strings; the values come back unchanged when no mapping is
     * loaded or the class is not in it.
     */
    private static String[] restoreStackTrace(StackTraceElement element) {
        String className = element.getClassName();
        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();
        if (!sIsMappingLoaded) return new String[]{className, methodName, String.valueOf(lineNumber)};

        ClassMapping classMapping = sClassMappings.get(className);
        if (classMapping == null) {
            return new String[]{className, methodName, String.valueOf(lineNumber)};
        }
        int deep = 0;
        // Follows original names that are themselves mapped names, at most 5 steps, so chained
        // entries resolve to the last name in the chain and a cycle cannot loop forever.
        while (deep < 5 && classMapping != null && sClassMappings.containsKey(classMapping.originalClassName)) {
            classMapping = sClassMappings.get(classMapping.originalClassName);
            deep++;
        }
        className = classMapping.originalClassName;
        String realLineNumber = String.valueOf(lineNumber);
        // Looked up by the frame's method name, which for a mapped class is the mapped name.
        List<MethodMapping> methodMappings = classMapping.methodMappings.get(methodName);
        if (methodMappings != null && !methodMappings.isEmpty()) {
            for (MethodMapping methodMapping : methodMappings) {
                if (methodMapping.obfuscatedLineRange.contains(lineNumber)) {
                    methodName = methodMapping.originalMethodName;
                    int realLine = methodMapping.originalLineRange.start + (lineNumber - methodMapping.obfuscatedLineRange.start);
                    if (realLine > methodMapping.originalLineRange.end) {
                        realLine = methodMapping.originalLineRange.end;
                    }
                    realLineNumber = String.valueOf(realLine);
                    break;
                }
            }
            return new String[]{className, methodName, realLineNumber};
        }
        return new String[]{className, methodName, realLineNumber};
    }

    /**
     * Inclusive on both ends.
     */
    private static class LineRange {
        int start;
        int end;

        LineRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        boolean contains(int line) {
            return line >= start && line <= end;
        }

        @Override
        public String toString() {
            return "LineRange{" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    private static class MethodMapping {
        String originalMethodName;
        String obfuscatedMethodName;
        LineRange originalLineRange;
        LineRange obfuscatedLineRange;

        @Override
        public String toString() {
            return "MethodMapping{" +
                    "originalMethodName='" + originalMethodName + '\'' +
                    ", obfuscatedMethodName='" + obfuscatedMethodName + '\'' +
                    ", originalLineRange=" + originalLineRange +
                    ", obfuscatedLineRange=" + obfuscatedLineRange +
                    '}';
        }
    }

    /**
     * One class header with its method entries, grouped by mapped method name.
     */
    private static class ClassMapping {
        String originalClassName;
        String obfuscatedClassName;
        Map<String, List<MethodMapping>> methodMappings = new HashMap<>();

        @Override
        public String toString() {
            return "ClassMapping{" +
                    "originalClassName='" + originalClassName + '\'' +
                    ", obfuscatedClassName='" + obfuscatedClassName + '\'' +
                    ", methodMappings=" + methodMappings +
                    '}';
        }
    }

    /**
     * Keyed by mapped class name; filled by parseMappingFile and read by restoreStackTrace.
     */
    private static final Map<String, ClassMapping> sClassMappings = new HashMap<>();
    /**
     * Stays false until init finishes its file loop; while false, restoreStackTrace returns frames
     * unchanged.
     */
    private static boolean sIsMappingLoaded;
}
