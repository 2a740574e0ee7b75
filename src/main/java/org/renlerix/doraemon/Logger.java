/*
 * Sends log lines to android.util.Log, filtered by one process-wide verbosity level and prefixed
 * with context. The static setters fix a root tag and a Level; each leveled call compares its
 * level with the current one, joins the root tag and caller tag with '::', and lets buildMessage
 * add process, thread and caller details, the formatted text and an optional stack trace before
 * output prints it. wtf skips the level check and the prefix and goes straight to Log.wtf.
 */
package org.renlerix.doraemon;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class Logger {
    /**
     * A message prints when the configured number is at least the message's, so the default INFO
     * (5) prints i, w and e but drops d (6) and v (7), and ASSERT (2) drops even e (3).
     */
    public enum Level {
        // 值越大，显示的信息越多
        VERBOSE(7), DEBUG(6), INFO(5), WARN(4), ERROR(3), ASSERT(2);

        private int mLevel;

        Level(int level) {
            mLevel = level;
        }

        public int getLevel() {
            return mLevel;
        }
    }

    private static final String TAG_SEPARATOR = "::";
    protected final static Object[] NULL_ARGS = null;

    /**
     * Shared by every caller; the setters ignore empty tags and null levels, so these defaults
     * stay until a valid value is set.
     */
    private static String sRootTag = "Logger";
    private static Level sLevel = Level.INFO;

    public static void setRootTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            sRootTag = tag;
        }
    }

    public static void setLevel(Level level) {
        if (level != null) {
            sLevel = level;
        }
    }

    /**
     * v
     */
    protected static void v(String tag, String format, Object... args) {
        if (sLevel.getLevel() >= Level.VERBOSE.getLevel()) {
            // The full tag is root, '::', then the caller tag, e.g. 'Logger::Net' with the default
            // root.
            output(Log.VERBOSE, sRootTag + TAG_SEPARATOR + tag, buildMessage(null , format, args));
        }
    }

    /**
     * v
     */
    protected static void v(String tag, Throwable tr, String format, Object... args) {
        if (sLevel.getLevel() >= Level.VERBOSE.getLevel()) {
            output(Log.VERBOSE, sRootTag + TAG_SEPARATOR + tag, buildMessage(tr, format, args));
        }
    }

    /**
     * d
     */
    protected static void d(String tag, String format, Object... args) {
        if (sLevel.getLevel() >= Level.DEBUG.getLevel()) {
            output(Log.DEBUG, sRootTag + TAG_SEPARATOR + tag, buildMessage(null, format, args));
        }
    }

    /**
     * d
     */
    protected static void d(String tag, Throwable tr, String format, Object... args) {
        if (sLevel.getLevel() >= Level.DEBUG.getLevel()) {
            output(Log.DEBUG, sRootTag + TAG_SEPARATOR + tag , buildMessage(tr, format, args));
        }
    }

    /**
     * i
     */
    protected static void i(String tag, String format, Object... args) {
        if (sLevel.getLevel() >= Level.INFO.getLevel()) {

            output(Log.INFO, sRootTag + TAG_SEPARATOR + tag, buildMessage(null, format, args));
        }
    }

    /**
     * i
     */
    protected static void i(String tag, Throwable tr, String format, Object... args) {
        if (sLevel.getLevel() >= Level.INFO.getLevel()) {
            output(Log.INFO, sRootTag + TAG_SEPARATOR + tag, buildMessage(tr, format, args));
        }
    }

    /**
     * w
     */
    protected static void w(String tag, String format, Object... args) {
        if (sLevel.getLevel() >= Level.WARN.getLevel()) {
            output(Log.WARN, sRootTag + TAG_SEPARATOR + tag, buildMessage(null, format, args));
        }
    }

    /**
     * w
     */
    protected static void w(String tag, Throwable tr, String format, Object... args) {
        if (sLevel.getLevel() >= Level.WARN.getLevel()) {
            output(Log.WARN, sRootTag + TAG_SEPARATOR + tag, buildMessage(tr, format, args));
        }
    }

    /**
     * e
     */
    protected static void e(String tag, String format, Object... args) {
        if (sLevel.getLevel() >= Level.ERROR.getLevel()) {
            output(Log.ERROR, sRootTag + TAG_SEPARATOR + tag, buildMessage(null, format, args));
        }
    }

    /**
     * e
     */
    protected static void e(String tag, Throwable tr, String format, Object... args) {
        if (sLevel.getLevel() >= Level.ERROR.getLevel()) {
            output(Log.ERROR, sRootTag + TAG_SEPARATOR + tag, buildMessage(tr, format, args));
        }
    }

    protected static void wtf(String tag, String format, Object... args) {
        wtf(tag, null, format, args);
    }

    protected static void wtf(String tag, Throwable tr, String format, Object... args) {
        // Only getFormatString is applied, so the text carries no pid, thread or caller prefix and
        // no appended trace; the Throwable goes to Log.wtf instead.
        String msg = getFormatString(format, args);

        Log.wtf(sRootTag + TAG_SEPARATOR + tag, msg, tr);
    }

    private static String getStackTraceString(Throwable tr) {
        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }

        // printStackTrace writes tr with its whole cause chain, including the 'Caused by'
        // sections, into the string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private static String getFormatString(String format, Object... args) {
        String msg = null;
        // Formatting happens only when args are given, so a message such as '50%' with no args is
        // logged as written rather than failing.
        if (args != null && args.length > 0) { // 输入参数存在，表示num格式输入
            Exception exception = null;
            try {
                // Locale.US keeps output the same on every device: '%.1f' with 1.5 gives '1.5',
                // never '1,5'.
                msg = String.format(Locale.US, format, args);
            } catch (Exception ex) {
                exception = ex;
            }
            if (exception != null) {
                msg = "format exception(" + exception.toString()
                        + "), format(" + format + "), args(" + args + ")";
            }
        } else if (format == null) {
            msg = "";
        } else {
            msg = format;
        }

        return msg;
    }

    /**
     * 功能简述: 生成完成的打印信息 <br>
     * @param tr 异常，可为null
     * @param format 格式
     * @param args 参数
     * @return 打印信息
     */
    private static String buildMessage(Throwable tr,
                                       String format, Object... args) {
        StringBuffer message = new StringBuffer();

        // The prefix holds the process id, the kernel thread id and the Java thread id, e.g.
        // '[1234 1250 2]'.
        message.append("[").append(android.os.Process.myPid()).append(" ");
        message.append(android.os.Process.myTid()).append(" ");
        message.append(Thread.currentThread().getId()).append("]");


        try {
            String className;
            String methodName;
            int lineNumber;
            // A fixed stack depth is taken as the caller, and the class name is cut after its last
            // dot, so 'org.renlerix.doraemon.Foo' shows as 'Foo'. A shorter stack throws on the
            // index and '[unknown caller]' is written instead.
            StackTraceElement callStack = Thread.currentThread().getStackTrace()[5];
            className = callStack.getClassName().substring(callStack.getClassName().lastIndexOf(".") + 1);
            methodName = callStack.getMethodName();
            lineNumber = callStack.getLineNumber();
            message.append("[").append(className);
            message.append(" ").append(methodName);
            message.append(" ").append(lineNumber).append("]");
        } catch (Exception ex) {
            message.append("[unknown caller]");
        }

        if (args != null && args.length > 0) {
            message.append(" ");
            try {
                message.append(String.format(Locale.US, format, args));
            } catch (Exception ex) {
                message.append("format exception(").append(ex.toString());
                message.append("), format(").append(format).append("), args(");
                // Each argument is written followed by ', ', then the trailing space and comma are
                // removed: args 1 and null give 'args(1, null, ', then 'args(1, null' and finally
                // 'args(1, null)'.
                for (Object object :args) {
                    String arg = object == null ? null : object.toString();
                    message.append(arg).append(", ");
                }

                message.deleteCharAt(message.lastIndexOf(" "));
                message.deleteCharAt(message.lastIndexOf(","));
                message.append(")");
            }
        } else {
            if (format != null) {
                message.append(" ").append(format);
            }
        }

        if (tr != null) {
            // The trace starts after a CRLF so it sits on its own lines below the message.
            message.append("\r\n").append(getStackTraceString(tr));
        }

        return message.toString();
    }

    private static void output(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
