/*
 * Static Android logging helper that writes to logcat under tags prefixed with GAO_RE, optionally
 * adding caller frames to the tag and to the message body. Each gated method first calls
 * isLoggable, which combines the enabled flag with a one-time scan of the shared Documents folder
 * for marker directories and files that turn logging on and set the frame depths. Frames come from
 * the current thread's stack, are filtered by ignoredClasses, and are translated through class and
 * method tables that loadMappings parses from mapping text files. Until those tables are loaded,
 * names and line numbers pass through unchanged. All state lives in static fields shared by every
 * caller.
 */
package com.solsavio.datacollector.flatten.logging;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

public class DebugLog {
    public static final String HEX_CHARS = "0123456789abcdef";
    public static final String BANNER = "===============SDK检测===============";
     /** 日志标签 */
    public static final String TAG = "GAO_RE";
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    public static int msgStackTraceDepth = 5; //消息堆栈深度；<=0则不打印堆栈
    public static int stackDepth=4; //堆栈深度次数
    /**
     * Stays 0 unless a tag_N marker file is found, so tags carry no frame by default.
     */
    public static int tagStackTraceDepth; //TAG堆栈深度；<=0则不打印堆栈
    public static String name;
    public static final int NONE = 0;

    public static PrintStream printStream;

    public static final String HIDDEN_LOG_DIR = ".GR_LOG";
    public static final String LOG_DIR = "GR_LOG";
    /**
     * Holds class names whose frames collectCallerFrames drops; either the run-time name or the
     * mapped-back name may be added.
     */
    public static final Set<String> ignoredClasses = new HashSet<>();
    /**
     * Once checked is true, checkLocalLog returns the cached localLogEnabled without touching the
     * file system again.
     */
    public static boolean checked;
    public static boolean localLogEnabled;

    public static void ignoreClass(String clazz) {
        ignoredClasses.add(clazz);
        // Logs the whole set after each addition, and only when logging is on.
        logInternal("ignoreClass:",ignoredClasses);
    }

    public static boolean checkLocalLog() {
        try {
            if (checked) {
                return localLogEnabled;
            }
            // Set before the file checks, so a failure below is still cached and the scan is never
            // retried.
            checked = true;
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File hidden = new File(root, HIDDEN_LOG_DIR);
            File log = new File(root, LOG_DIR);
            // Either a visible GR_LOG or a hidden .GR_LOG folder under Documents turns local
            // logging on; only their existence matters.
            localLogEnabled = hidden.exists() || log.exists();
            if (localLogEnabled) {
                Log.i(TAG,"localLog enable");
                // GR_LOG is scanned first and .GR_LOG second, so when both hold marker files the
                // hidden folder's values win.
                for (File dir : new File[]{log, hidden}) {
                    if (dir.exists()) {
                        // Takes the smallest marker present: msg_-1 means unlimited frames, msg_0
                        // turns message frames off, and msg_3 allows three frames. Without any
                        // marker, the default of 5 stays.
                        for (int i = -1; i < 32; i++) {
                            File msgFile = new File(dir, "msg_" + i);
                            if (msgFile.exists()) {
                                msgStackTraceDepth = i == -1 ? Integer.MAX_VALUE : i;
                                Log.i(TAG,"MSG_STACK_TRACE: " + msgStackTraceDepth);
                                break;
                            }
                        }
                        // Only tag_0 and tag_1 are looked for. tag_1 adds the nearest caller frame
                        // to the tag, and tag_0 disables that.
                        for (int i = 0; i < 2; i++) {
                            File msgFile = new File(dir, "tag_" + i);
                            if (msgFile.exists()) {
                                tagStackTraceDepth = i;
                                Log.i(TAG,"TAG_STACK_TRACE: " + tagStackTraceDepth);
                                break;
                            }
                        }
                    } else {
                        Log.i(TAG,"logDir not exists "+dir);
                    }
                }
                Log.i(TAG,"MSG_STACK_TRACE: " +  msgStackTraceDepth  + " TAG_STACK_TRACE: " + tagStackTraceDepth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localLogEnabled;
    }

    public static boolean isLoggable() {
        // The enabled flag is tested first, so checkLocalLog only does its one-time scan when that
        // flag is false.
        return enabled || checkLocalLog();
    }

    /**
     * Unlike the other level methods, these two JSON variants skip isLoggable and always write to
     * logcat.
     */
    public static void logInfoJson(String error, String msg, int ret) {
        String json= buildJsonMessage(error, msg, ret);
        Log.println(Log.INFO, buildTag(TAG), appendStackTrace(json));
    }

    public static void logErrorJson(String error, String msg, int ret) {
        String json= buildJsonMessage(error, msg, ret);
        Log.println(Log.ERROR, buildTag(TAG), appendStackTrace(json));
    }
    /**
     * Produces the banner line, then one JSON object, then a newline, for example
     * {"ret":-1,"msg":"timeout","error":"net"}. Key order follows the HashMap and is not fixed.
     */
    public static String buildJsonMessage(String error, String msg, int ret) {
        Map<String, Object> header = new HashMap<>();
        header.put("error", error);
        header.put("msg", msg);
        header.put("ret", ret);
        JSONObject headerJson = new JSONObject(header);
        return DebugLog.BANNER + "\n" + headerJson + '\n';
    }
    public static void warn(String msg) {
        if (isLoggable()) Log.w(buildTag(TAG), appendStackTrace(msg));
    }

    public static void errorWithTag(String tag, String msg) {
        if (isLoggable()) Log.e(buildTag(tag), appendStackTrace(msg));
    }

    public static void debug(String msg) {
        if (isLoggable()) Log.d(buildTag(TAG), appendStackTrace(msg));
    }

    public static void error(String msg) {
        if (isLoggable()) Log.e(buildTag(TAG), appendStackTrace(msg));
    }

    public static void info(String msg) {
        if (isLoggable()) Log.i(buildTag(TAG), appendStackTrace(msg));
    }

    public static void warnWithTag(String tag, String msg) {
        if (isLoggable()) Log.w(buildTag(tag), appendStackTrace(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        if (isLoggable()) Log.d(buildTag(tag), appendStackTrace(msg));
    }

    public static void infoWithTag(String tag, String msg) {
        if (isLoggable()) Log.i(buildTag(tag), appendStackTrace(msg));
    }

    /**
     * Any tag other than GAO_RE gets the prefix, so "net" becomes "GAO_RE-net". When
     * tagStackTraceDepth is positive, the first collected frame is appended, as in
     * "GAO_RE-net-run(Worker.java:42)".
     */
    public static String buildTag(String tag) {
         if (!TAG.equals(tag)) {
             tag = TAG + '-' + tag;
         }
        try {
            if(tagStackTraceDepth<= 0 )return tag;
            List<StackFrame> stackFrame = collectCallerFrames(Thread.currentThread().getStackTrace(), tagStackTraceDepth);
            // If every frame was skipped, get(0) throws. The catch then returns the tag without a
            // frame suffix.
            tag += '-' + String.format(Locale.getDefault(), "%s(%s.java:%s)",stackFrame.get(0).methodName, stackFrame.get(0).simpleClassName,stackFrame.get(0).lineNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }


    /**
     * Uses a fixed tag and no stack frames, so it stays cheap and does not recurse into the frame
     * logic; a null varargs array logs an empty line.
     */
    public static void logInternal(Object... msg){
        if (isLoggable()){
            try {
                StringBuilder sb = new StringBuilder();
                if (null != msg) {
                    for (Object element : msg) {
                        sb.append(element);
                    }
                }
                Log.i("GAO_RE-innerLog", sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable()) Log.e(buildTag(tag), msg + formatThrowable(throwable));
    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable()) Log.w(buildTag(tag), appendStackTrace(msg) + formatThrowable(throwable));
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable()) Log.d(buildTag(tag), appendStackTrace(msg) + formatThrowable(throwable));
    }

    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable()) Log.i(buildTag(tag), appendStackTrace(msg) + formatThrowable(throwable));
    }

    /**
     * Concatenates every object with no separator, so logObjects("id=", 7) logs "id=7"; null
     * elements appear as "null".
     */
    public static void logObjects(Object... objs) {
        if (!isLoggable()) return;
        String tag = buildTag(TAG);
        StringBuilder sb = new StringBuilder();
        if (objs != null) {
            for (Object obj : objs) {
                sb.append(obj);
            }
        }
        Log.i(tag, appendStackTrace(sb.toString()));
    }

    public static void logThrowable(Throwable t) {
        if (!isLoggable() || t == null) return;
        Log.e(buildTag(TAG), formatThrowable(t)); // 用 ERROR 级别
    }
    /**
     * Adds one "solsavio_stack_trace:" line per collected frame, up to msgStackTraceDepth frames.
     * Any failure while collecting them returns the message unchanged.
     */
    public static String appendStackTrace(String msg) {
        if (msgStackTraceDepth<= 0)return msg;
        try {
            List<StackFrame> stackFrame = collectCallerFrames(Thread.currentThread().getStackTrace(), msgStackTraceDepth);
            StringBuilder result = new StringBuilder();
            for (StackFrame classInfo : stackFrame) {
                result.append("\n").append("solsavio_stack_trace:    ")
                        .append(classInfo.className)
                        .append(".")
                        .append(classInfo.methodName)
                        .append("(")
                        .append(classInfo.simpleClassName)
                        .append(".java:")
                        .append(classInfo.lineNumber)
                        .append(")");
            }
            msg += result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Keeps the text after the last dot: "a.b.Foo$Bar" gives "Foo$Bar", and a name with no dot is
     * returned whole.
     */
    public static String simpleClassName(String name) {
        if (null == name || name.isEmpty()){
            return name;
        }
            // 使用字符串操作来提取类名部分
        return name.substring(name.lastIndexOf(".") + 1);
    }

    /**
     * Renders the throwable's toString, then one "at" line per frame, with each frame passed
     * through the mapping tables. Causes and suppressed exceptions are not printed.
     */
    public static String formatThrowable(Throwable t) {
        if (t == null) return "";

        StackTraceElement[] stackTraceElements = t.getStackTrace();
        StringBuilder sb = new StringBuilder();

        sb.append(t).append("\n");

        for (StackTraceElement element : stackTraceElements) {
            String[] mapped = mapStackElement(element); // 反混淆
            String className = mapped[0];
            String methodName = mapped[1];
            String lineNumber = mapped[2];

            // The inner-class part is removed before taking the simple name, so "a.b.Foo$1" shows
            // as Foo.java, the file that holds it.
            String simpleClassName = simpleClassName(stripInnerClass(className));

            sb.append("    at ")
                    .append(className)
                    .append(".")
                    .append(methodName)
                    .append("(")
                    .append(simpleClassName)
                    .append(".java:")
                    .append(lineNumber)
                    .append(")\n");
        }

        return sb.toString();
    }

    /**
     * Cuts at the first '$', so "a.Outer$Inner$1" becomes "a.Outer".
     */
    public static String stripInnerClass(String className) {
        if (className == null || className.isEmpty()) return className;
        int index = className.indexOf("$");
        return (index != -1) ? className.substring(0, index) : className;
    }

     /**
      * Inclusive range of line numbers: new LineRange(10, 20) contains both 10 and 20.
      */
     public static class LineRange {
         public int start;
         public int end;
         public LineRange(int start, int end) {
             this.start = start;
             this.end = end;
         }

         public boolean contains(int line) {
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

     /**
      * Matches a class header such as "com.x.Foo -> a.b:", capturing the source name and then the
      * run-time name.
      */
     private static final String CLASS_MAPPING_PATTERN = "^(.*?) -> (.*?):$";
    /**
     * Matches a method line "10:20:void run(int):100:105 -> a". Groups 1-2 are the run-time lines,
     * 4 the source method name, 6-7 the source lines and 8 the run-time name. Lines lacking either
     * line pair do not match and are dropped.
     */
    private static final String METHOD_MAPPING_PATTERN = "\\s*(\\d+):(\\d+):(.*?) (.*?)(\\(.*?\\)):(\\d+):(\\d+) -> (.*)";
    /**
     * One method line from a mapping file, tying a run-time line range to the source name and line
     * range.
     */
    public static class MethodMapping {
        public String originalMethodName;
        public String obfuscatedMethodName;
        public LineRange originalLineRange;
        public LineRange obfuscatedLineRange;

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
     * One class block from a mapping file; several source methods can share one run-time name, so
     * each name keys a list that is later told apart by line range.
     */
    public static class ClassMapping {
        public String originalClassName;
        public String obfuscatedClassName;
        // obfuscated method name -> mappings sharing that name
        public Map<String, List<MethodMapping>> methodMappings = new HashMap<>();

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
     * Keyed by run-time class name and filled by parseMappings. A later file that repeats a key
     * replaces the earlier entry.
     */
    public static final Map<String, ClassMapping> classMappings = new HashMap<>();

    /**
     * Caller frame after mapping; lineNumber is kept as text because it comes from
     * mapStackElement's string array.
     */
    public static class StackFrame {
        public String className;
        public String simpleClassName;
        public String methodName;
        public String lineNumber;
        public StackFrame(String className, String simpleClassName, String methodName, String lineNumber) {
            this.className = className;
            this.simpleClassName = simpleClassName;
            this.methodName = methodName;
            this.lineNumber = lineNumber;
        }

        @Override
        public String toString() {
            return "ClassInfo{" +
                    "className='" + className + '\'' +
                    ", simpleClassName='"+simpleClassName+'\''+
                    ", methodName='" + methodName + '\'' +
                    ", lineNumber=" + lineNumber +
                    '}';
        }
    }

     public static List<StackFrame> collectCallerFrames(StackTraceElement[] elements, int maxDepth) {
         List<StackFrame> frames = new ArrayList<>();
         // Skips the first four array entries, which from the public logging methods are the
         // stack-capture call and this logger's own frames. Adding another wrapper level between a
         // caller and this method would shift which frame comes first.
         int startIndex = 4;

         // Ignored frames do not count toward maxDepth, so the result can still hold maxDepth
         // frames taken from further up the stack.
         for (int i = startIndex; i < elements.length && frames.size() < maxDepth; i++) {
             StackTraceElement element = elements[i];
             String rawClass = element.getClassName();

             if (ignoredClasses.contains(rawClass)) continue;

             String[] mapped = mapStackElement(element);
             String className = mapped[0];
             String simpleClassName = simpleClassName(stripInnerClass(className));
             StackFrame frame = new StackFrame(className, simpleClassName, mapped[1], mapped[2]);

             // Checked again after mapping, so a class added to ignoredClasses by its source name
             // is also filtered.
             if (!ignoredClasses.contains(frame.className)) {
                 frames.add(frame);
             }
         }
         return frames;
     }


     /**
      * Returns {class, method, line} as strings, with each left as found when no table, class
      * entry or matching line range exists.
      */
     public static String[] mapStackElement(StackTraceElement element) {
         String className = element.getClassName();
         String methodName = element.getMethodName();
         int lineNumber = element.getLineNumber();

         if (!mappingLoaded) {
             return new String[]{className, methodName, String.valueOf(lineNumber)};
         }

         ClassMapping cm = classMappings.get(className);
         if (cm == null) {
             return new String[]{className, methodName, String.valueOf(lineNumber)};
         }

         int maxLoop = 5;

         // Follows a chain where a class's source name is itself a run-time key, for at most five
         // hops. The method table of the last class reached is the one used below.
         while (maxLoop-- > 0 && cm != null && classMappings.containsKey(cm.originalClassName)) {
             cm = classMappings.get(cm.originalClassName);
         }

         String originalClassName = cm.originalClassName;
         String originalLineNumber = String.valueOf(lineNumber);
         List<MethodMapping> methodMappings = cm.methodMappings.get(methodName);
         if (methodMappings == null || methodMappings.isEmpty()) {
             return new String[]{originalClassName, methodName, originalLineNumber};
         }

         for (MethodMapping mapping : methodMappings) {
             if (mapping.obfuscatedLineRange.contains(lineNumber)) {
                 methodName = mapping.originalMethodName;
                 int relativeLine = mapping.originalLineRange.start + (lineNumber - mapping.obfuscatedLineRange.start);
                 lineNumber = Math.min(relativeLine, mapping.originalLineRange.end);
                 originalLineNumber = String.valueOf(lineNumber);
                 break;
             }
         }
         return new String[]{originalClassName, methodName, originalLineNumber};
     }

    public static boolean mappingLoaded = false;

    /**
     * Loads mapping tables once, only while logging is on, from the "mappings" folder under the
     * app's external files directory.
     */
    public static void loadMappings(Context context) {
        try {
            // Returns early both when logging is off and when tables are already loaded, logging
            // the same message in either case.
            if (!isLoggable() || mappingLoaded) {
                logInternal(new Object[]{"log is disable"});
                return;
            }
            long startTime = System.currentTimeMillis();
            File mappingsFile =context.getExternalFilesDir(null);
            File mappingsDir = new File(mappingsFile, "mappings");
            if (!mappingsDir.exists()){
                logInternal("mapping file is not exist ",mappingsDir);
                return;
            }
            File[] files = mappingsDir.listFiles();
            if (files == null || files.length == 0) {
                logInternal("mappingsDir.files is empty ",mappingsDir," ",files);
                return;
            }
            for (File file:files ) {
                BufferedReader reader = null;
                try {
                    // Only names ending in "mapping.txt" are read; other files in the folder are
                    // skipped one by one.
                    if (!file.getName().endsWith("mapping.txt")) {
                        logInternal("mappingFile mot match : ", file);
                        continue;
                    }
                    logInternal("Loading mapping file: ", file);
                    InputStream inputStream = new FileInputStream(file);
                    reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    parseMappings(reader);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
            // Set even when no file matched the name, so from then on mapStackElement looks names
            // up in whatever the tables hold.
            mappingLoaded = true;
            logInternal(new Object[]{"Mapping file loaded successfully "+(System.currentTimeMillis()-startTime)});
        } catch (Exception e) {
            e.printStackTrace();
            logInternal("Failed to load mapping file", e);
        }
    }

    /**
     * Reads line by line and keeps the most recent class header as context. Method lines appearing
     * before any header are ignored.
     */
    public static void parseMappings(BufferedReader reader) {
        try {
            Pattern classPattern = Pattern.compile(CLASS_MAPPING_PATTERN);
            Pattern methodPattern = Pattern.compile(METHOD_MAPPING_PATTERN);

            String line;
            ClassMapping currentClassMapping = null;

            while ((line = reader.readLine()) != null) {
                // Per-line try, so one malformed number only drops its own line and parsing goes
                // on.
                try {
                    line = line.trim();
                    // Leading spaces are trimmed first, so indented method lines still match the
                    // method pattern from its start.
                    if (line.isEmpty() || line.startsWith("#")) continue;

                    Matcher classMatcher = classPattern.matcher(line);
                    if (classMatcher.matches()) {
                        String originalClassName = classMatcher.group(1);
                        String obfuscatedClassName = classMatcher.group(2);

                        currentClassMapping = new ClassMapping();
                        currentClassMapping.originalClassName = originalClassName;
                        currentClassMapping.obfuscatedClassName = obfuscatedClassName;
                        classMappings.put(obfuscatedClassName, currentClassMapping);
                        continue;
                    }

                    if (currentClassMapping != null) {
                        Matcher methodMatcher = methodPattern.matcher(line);
                        if (methodMatcher.matches()) {
                            int obfuscatedStart = Integer.parseInt(methodMatcher.group(1));
                            int obfuscatedEnd = Integer.parseInt(methodMatcher.group(2));
                            String originalMethodName = methodMatcher.group(4);
                            int originalStart = Integer.parseInt(methodMatcher.group(6));
                            int originalEnd = Integer.parseInt(methodMatcher.group(7));
                            String obfuscatedMethodName = methodMatcher.group(8);

                            MethodMapping methodMapping = new MethodMapping();
                            methodMapping.originalMethodName = originalMethodName;
                            methodMapping.obfuscatedMethodName = obfuscatedMethodName;
                            methodMapping.originalLineRange = new LineRange(originalStart, originalEnd);
                            methodMapping.obfuscatedLineRange = new LineRange(obfuscatedStart, obfuscatedEnd);

                            // Entries are grouped by run-time method name; mapStackElement picks
                            // one of them by line range.
                            List<MethodMapping> existing = currentClassMapping.methodMappings.get(obfuscatedMethodName);
                            if (existing == null) {
                                existing = new ArrayList<>();
                                currentClassMapping.methodMappings.put(obfuscatedMethodName, existing);
                            }
                            existing.add(methodMapping);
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


    public static void setStackDepth(int depth) {
        stackDepth = depth;
    }

    public static void setPrintStream(PrintStream stream) {
        printStream = stream;
    }
    public static void setEnabled(boolean enabled) {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean enabled;
}
