/*
 * Renders a throwable and its cause chain as one string, in a layout set by four separator strings
 * and a list of ignored package prefixes. format() writes the top exception's name and message,
 * then its frames between beginTrace and endTrace. It then hands the cause to
 * appendStackTraceAsCause, which recurses down the chain and folds frames shared with the
 * enclosing exception into "...n more". appendTrace drops frames whose class starts with an
 * ignored prefix and prints each remaining frame as simple class name, method and a line marker.
 */
package com.dalvenix.webservice.appclick.util;

/**
 * 精简异常堆栈日志输出格式化
 * <p>
 * 可忽略指定包名前缀的栈帧，并用自定义的分隔串拼接异常链中的各个异常块。
 */
public class SimpleExceptionFormat {
    private String separatorCause;
    private String separatorTrace;
    private String beginTrace;
    private String endTrace;

    /** 以这些前缀开头的类的栈帧不输出 */
    private String[] ignorePackages;

    public static SimpleExceptionFormat CLASSIC = new SimpleExceptionFormat("Caused by: ", "\n\tat ", "\n\tat ", "\n",
            new String[] {});
    public static SimpleExceptionFormat SIMPLE = new SimpleExceptionFormat(" <-- ", ", ", "[", "]", new String[] {});
    public static SimpleExceptionFormat SIMPLER = new SimpleExceptionFormat(" <-- ", ", ", "[", "]", new String[] {
            "java.", "javax.", "sun.", "com.sun.", "dalvik.", "com.android.internal.", "android.os.", });

    /**
     * @param separatorCause 异常与其原因之间的分隔串
     * @param separatorTrace 栈帧之间的分隔串
     * @param beginTrace 栈帧列表开头
     * @param endTrace 栈帧列表结尾
     * @param ignorePackages eg. new String[] { "java.", "javax.", "sun.", "com.sun.", "dalvik.", "com.android.internal.",
     *            "android.os."}
     */
    public SimpleExceptionFormat(String separatorCause, String separatorTrace, String beginTrace, String endTrace,
            String[] ignorePackages) {
        this.separatorCause = separatorCause;
        this.separatorTrace = separatorTrace;
        this.beginTrace = beginTrace;
        this.endTrace = endTrace;
        this.ignorePackages = ignorePackages;
    }

    /**
     * 按本格式输出异常及其原因链
     * 
     * @param throwable
     * @return 格式化后的文本
     */
    public String format(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        // A null throwable fails here with NullPointerException from getClass().
        appendThrowable(sb, throwable);

        StackTraceElement[] rawTrace = throwable.getStackTrace();
        sb.append(beginTrace);
        appendTrace(sb, rawTrace);
        sb.append(endTrace);

        // the rest of the cause chain is handled recursively
        Throwable cause = throwable.getCause();
        if (cause != null) {
            // This level's full trace is passed so the cause's frames can be matched against it
            // from the bottom up.
            appendStackTraceAsCause(sb, cause, rawTrace);
        }
        return sb.toString();
    }

    private void appendThrowable(StringBuilder sb, Throwable throwable) {
        sb.append(throwable.getClass().getSimpleName());
        String message = throwable.getMessage();
        // Null and empty messages both give just the simple name, e.g. IOException; a message
        // gives IOException("disk full").
        if (message != null && message.length() > 0) {
            sb.append("(\"").append(message).append("\")");
        }
    }

    private void appendTrace(StringBuilder sb, StackTraceElement[] rawTrace) {
        boolean firstRecord = true;

        for (int i = 0; i < rawTrace.length; i++) {
            String fullName = rawTrace[i].getClassName();

            // Ignored frames are skipped before the separator logic, so no separator is written
            // for them and the first printed frame is the first one not ignored.
            if (startsWithAny(fullName, ignorePackages)) {
                continue;
            }

            // For a class in the default package lastIndexOf returns -1 and +1 keeps the whole
            // name; for com.a.Foo it gives Foo.
            String className = fullName.substring(fullName.lastIndexOf(".") + 1);

            if (firstRecord) {
                firstRecord = false;
            } else {
                sb.append(separatorTrace);
            }
            // Print class.method and line number, "#N" for native, "#?" for unknown
            sb.append(className).append(".").append(rawTrace[i].getMethodName());
            // Negative numbers mean no line is known; StackTraceElement reports -2 for native
            // methods, so the native check only runs after the >= 0 test fails.
            if (rawTrace[i].getLineNumber() >= 0) {
                sb.append("#").append(rawTrace[i].getLineNumber());
            } else if (rawTrace[i].isNativeMethod()) {
                sb.append("#N");
            } else {
                sb.append("#?");
            }

        }
    }

    /**
     * 输出一个原因异常，与上一层异常共同的栈帧以"...n more"省略，然后递归输出其原因。
     */
    private void appendStackTraceAsCause(StringBuilder sb, Throwable cause, StackTraceElement[] rawTrace) {
        // Find identical common frames
        StackTraceElement[] causeTrace = cause.getStackTrace();
        int m = causeTrace.length - 1;
        int n = rawTrace.length - 1;
        // Walks both traces from their last frame upward while frames are equal. Example: cause
        // has 5 frames, rawTrace 7, and the last 3 match; m falls from 4 to 1, framesInCommon = 5
        // - 1 - 1 = 3, and only cause frames 0 and 1 are printed.
        while (m >= 0 && n >= 0 && causeTrace[m].equals(rawTrace[n])) {
            m--;
            n--;
        }
        int framesInCommon = causeTrace.length - 1 - m;

        // append line "Caused by: ..."
        sb.append(separatorCause);
        appendThrowable(sb, cause);
        sb.append(beginTrace);

        // append frames not shared with the enclosing trace
        StackTraceElement[] filteredTrace = new StackTraceElement[m + 1];
        System.arraycopy(causeTrace, 0, filteredTrace, 0, m + 1);
        appendTrace(sb, filteredTrace);
        if (framesInCommon != 0) {
            // With SIMPLE this yields e.g. [Foo.bar#12, ...3 more].
            sb.append(separatorTrace).append("...").append(framesInCommon).append(" more");
        }
        sb.append(endTrace);

        // Handle recursion
        Throwable recCause = cause.getCause();
        if (recCause != null) {
            // The cause's full, unfiltered trace is passed so the next cause is compared with its
            // direct enclosing exception, not the top one.
            appendStackTraceAsCause(sb, recCause, causeTrace);
        }
    }

    /**
     * Tests whether the string starts with any of the non-empty prefixes.
     */
    private static boolean startsWithAny(String str, String[] prefixes) {
        for (String prefix : prefixes) {
            // Empty prefixes are skipped because every string starts with the empty string, which
            // would hide every frame.
            if (prefix.length() > 0 && str.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
