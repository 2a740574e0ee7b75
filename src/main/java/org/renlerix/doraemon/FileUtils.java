/*
 * Checks, creates, deletes, Java-serializes and reads files under an app's internal, external and
 * cache storage. Each creator joins a caller-given name to a base directory and hands the File to
 * createFile or mkDirs, returning null instead of throwing when that fails. Most methods catch
 * exceptions, log them under TAG and answer false or null, so callers see failure only through the
 * return value; toByteArray instead throws. serialize needs the target to exist already, so a
 * caller makes it with createFile or a create*File method first, and unSerialize reads only
 * non-empty files.
 */
package org.renlerix.doraemon;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    // --------------------------------------------------------------------------------
    // file
    // --------------------------------------------------------------------------------

    /**
     * 判断文件是否有效
     *
     * @param filePath 文件路径
     * @return 当文件存在、字节数大于0 则为true
     */
    public static boolean isValidFile(String filePath) {
        // The empty check runs first, so a null or empty path returns false without building a
        // File; new File((String) null) would throw NullPointerException.
        return !TextUtils.isEmpty(filePath) && isValidFile(new File(filePath));
    }

    /**
     * 判断文件是否有效
     *
     * @param file 文件
     * @return 当文件存在、字节数大于0 则为true
     */
    public static boolean isValidFile(File file) {
        if (file != null) {
            try {
                // An existing zero-byte file counts as invalid, so a file just made by createFile
                // fails this test until something is written to it.
                return file.exists() && file.length() > 0;
            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
        }

        return false;
    }

    /**
     * 创建文件
     *
     * @param file 文件
     * @return 创建成功或文件已存在则为true
     */
    public static boolean createFile(File file) {
        if (file != null) {
            try {
                // Any existing path is success, even a directory of that name; nothing is created
                // or truncated.
                if (file.exists()) {
                    return true;
                }

                File parent = file.getParentFile();
                // Missing parents are made first because createNewFile does not create
                // directories; the mkdirs result is ignored, and if it failed createNewFile throws
                // IOException, which is logged and becomes false.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // createNewFile returns false if the file appeared between the exists check and
                // this call, so a concurrent creation reads as failure.
                return file.createNewFile();
            } catch (Throwable e) {
                Log.e(TAG, null, e);
            }
        }

        return false;
    }

    /**
     * 创建目录
     *
     * @param file 目录或文件
     * @return 创建成功或文件已存在则为true
     */
    public static boolean mkDirs(File file) {
        if (file != null) {
            try {
                // As in createFile, an existing path passes even when it is a regular file rather
                // than a directory.
                return file.exists() || file.mkdirs();
            } catch (Throwable e) {
                Log.e(TAG, null, e);
            }
        }

        return false;
    }

    /**
     * 创建文件，采用APP内部存储
     * <br> PrivateFiles 目录路径 @see getFilesDir <br> /data/data/pkg_name/files
     *
     * @param context  上下文
     * @param fileName 文件全名像test.txt，或者是/dir/test.txt这种含有父目录的文件
     * @return 如果文件成功创建或文件已存在则为成功。失败则为null
     */
    public static File createPrivateFile(Context context, String fileName) {
        File privateFile = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                // A leading separator still resolves under getFilesDir, because File(File, String)
                // joins an absolute child onto the parent: '/dir/test.txt' becomes
                // files/dir/test.txt, and createFile makes the dir folder.
                privateFile = new File(context.getFilesDir(), fileName);

                if (!createFile(privateFile)) {
                    privateFile = null;
                }

            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
        }
        return privateFile;
    }

    /**
     * 创建目录，采用APP内部存储
     * <br> PrivateFiles 目录路径 @see getFilesDir <br> /data/data/pkg_name/files
     *
     * @param context  上下文
     * @param dirName 目录可以是dir，也可以是/xxx/yyy/dir目录
     * @return 如果目录成功创建或目录已存在则为成功。失败则为null
     */
    public static File createPrivateDir(Context context, String dirName) {
        File privateDir = null;
        if (context != null && !TextUtils.isEmpty(dirName)) {
            try {
                privateDir = new File(context.getFilesDir(), dirName);

                if (!mkDirs(privateDir)) {
                    privateDir = null;
                }

            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
        }
        return privateDir;
    }

    /**
     * 创建文件，采用APP存储沙箱内部存储
     * <br> ExternalFiles 目录路径 @see getExternalFilesDir <br> /storage/emulated/0/android/data/pkg_name/files
     *
     * @param context  上下文
     * @param fileName fileName 文件全名像test.txt，或者是/dir/test.txt这种含有父目录的文件
     * @return 如果文件成功创建或文件已存在则为成功。失败则为null
     */
    public static File createExternalFile(Context context, String fileName) {
        File externalFile = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                // getExternalFilesDir(null) gives the root of the app-specific external files area
                // rather than a typed subfolder such as Pictures.
                externalFile = new File(context.getExternalFilesDir(null), fileName);

                if (!createFile(externalFile)) {
                    externalFile = null;
                }

            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
        }

        return externalFile;
    }

    /**
     * 创建文件，优先采用 ExternalCacheDir 目录 @see getExternalCacheDir
     * <br> 出现异常时：
     * <br> API 24以上 采用 InternalCacheDir 目录路径@see getCacheDir <br> /data/data/pkg_name/cache/
     * <br> API 24以下 采用 ExternalStorage 目录路径@see getExternalStorageDirectory <br> /storage/emulated/0/
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 如果文件成功创建或文件已存在则为成功。失败则为null
     */
    public static File createShareFile(Context context, String fileName, String prefixInternalCache, String prefixExternalStorage) {
        File externalFile = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                // Only one leading separator is removed, so '/a.txt' becomes 'a.txt'; the trimmed
                // name is also what the fallback paths below use.
                if (fileName.startsWith(File.separator)) {
                    fileName = fileName.substring(1);
                }

                externalFile = new File(context.getExternalCacheDir(), fileName);

            } catch (Exception e) {
                Log.e(TAG, null, e);
                // The fallback runs only when building the external-cache path throws. Prefixes
                // are concatenated with no separator added, so prefixInternalCache 'share/' with
                // 'a.txt' gives cache/share/a.txt, while 'share' would give cache/sharea.txt.
                if (Build.VERSION.SDK_INT >= 24) {
                    externalFile = new File(context.getCacheDir(), prefixInternalCache + fileName);
                } else {
                    externalFile = new File(Environment.getExternalStorageDirectory(), prefixExternalStorage + fileName);
                }
            }

            // The normal and the fallback path both go through createFile, so folders from a
            // prefix or nested name are made here, and a failure in either case yields null.
            if (!createFile(externalFile)) {
                externalFile = null;
            }
        }

        return externalFile;
    }

    /**
     * 删除APP内部存储
     * <br> PrivateFiles 目录路径 @see getFilesDir <br> /data/data/pkg_name/files
     *
     * @param context  上下文
     * @param filename 文件名，大小写敏感
     */
    public static boolean deletePrivateFile(Context context, String filename) {
        // true means both inputs were present and no exception escaped, not that anything was
        // removed: deleteFileOrDir reports nothing, and a missing file also yields true.
        boolean isDeleted = true;
        if (context != null && !TextUtils.isEmpty(filename)) {
            try {
                File delete = new File(context.getFilesDir(), filename);
                // ignoreDir is true, so when filename names a directory its contents are deleted
                // but the directory itself stays.
                deleteFileOrDir(delete, true);
            } catch (Exception e) {
                isDeleted = false;
                Log.e(TAG, null, e);
            }
        } else {
            isDeleted = false;
        }

        return isDeleted;
    }

    /**
     * 删除单个文件或文件夹
     *
     * @param filePath 文件路径
     * @param ignoreDir 是否忽略文件夹，true 只删除文件而不删除文件夹
     */
    public static void deleteFileOrDir(String filePath, boolean ignoreDir) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            deleteFileOrDir(file, ignoreDir);
        }
    }

    /**
     * 删除文件或者文件夹
     *
     * @param file 文件
     * @param ignoreDir 是否忽略文件夹，true 只删除文件而不删除文件夹
     */
    public static void deleteFileOrDir(File file, boolean ignoreDir) {
        if (file == null)
            return;
        // A path that does not exist is neither file nor directory and falls through untouched;
        // every delete result is ignored.
        if (file.isFile()) {
            // 如果是文件 直接删掉
            file.delete();
        } else if (file.isDirectory()) {
            // 如果是目录, 遍历所有子文件
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, which is handled like an empty directory.
            if (files == null || files.length == 0) {
                // 空文件夹也要删除
                if (!ignoreDir) {
                    file.delete();
                }
                return;
            }
            // Children are deleted with ignoreDir false whatever the caller passed, so only the
            // top directory is spared. Example: deleting A, holding file x and folder B with file
            // y, with ignoreDir true removes x, y and B and leaves A empty.
            for (int i = 0; i < files.length; i++) {
                // 递归
                deleteFileOrDir(files[i], false);
            }
            // The directory goes last because File.delete fails on a directory that still has
            // entries.
            if (!ignoreDir) {
                file.delete();
            }
        }
    }


    /**
     * 检测文件是否存在
     * @param file
     * @return true：存在, false:不存在;
     */
    public static boolean existsFile(File file) {
        if (null != file) {
            try {
                return file.exists();
            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
        }
        return false;
    }

    /**
     * 序列化到文件
     *
     * @param file
     * @param object 要序列化的目标对象
     */
    public static boolean serialize(File file, Object object) {
        // The file must already exist, as serialize never creates it; FileOutputStream truncates
        // the old content before writing.
        if (existsFile(file)) {
            ObjectOutputStream oos = null;
            // A null object is refused with false before the file is opened.
            if (null != object) {
                try {
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    // An object graph that is not Serializable makes writeObject throw
                    // NotSerializableException, which is caught as a Throwable, logged and
                    // reported as false.
                    oos.writeObject(object);
                    return true;
                } catch (Throwable e) {
                    Log.e(TAG, null, e);
                } finally {
                    Closer.closeSilently(oos);
                }
            }
        }
        return false;
    }

    /**
     * 从文件中反序列化
     *
     * @param file 反序列化文件
     * @return 反序列化对象
     */
    public static Object unSerialize(File file) {
        // An empty file fails isValidFile, so a file created but never written yields null without
        // reading a stream header.
        if (FileUtils.isValidFile(file)) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                // Any failure, including a class not on the classpath or a corrupt stream, yields
                // null; the caller casts the result to the expected type.
                return ois.readObject();
            } catch (Throwable e) {
                Log.e(TAG, null, e);
            } finally {
                Closer.closeSilently(ois);
            }
        }
        return null;
    }

    /**
     * 根据路径返回文件字节码
     *
     * @param path 路径
     */
    public static byte[] toByteArray(String path) throws IOException, FileNotFoundException {
        // A null path makes new File throw NullPointerException; a missing path throws
        // FileNotFoundException with the path as its message.
        File file = new File(path);
        if (file.exists()) {
            BufferedInputStream in = null; // 得到输入流
            ByteArrayOutputStream out = null;
            try {
                // The file length only sizes the first buffer; the stream grows if the file is
                // longer by the time it is read.
                out = new ByteArrayOutputStream((int) file.length());
                in = new BufferedInputStream(new FileInputStream(file));
                byte[] temp = new byte[1024]; // 用于保存临时读取的数据
                int size; // 用于保存每次读取的数据长度
                // read reports how many bytes it filled, which can be fewer than 1024, so only
                // size bytes are copied each pass until -1 marks the end.
                while (-1 != (size = in.read(temp, 0, temp.length))) {
                    // 循环读取
                    // 将读取的数据输出到字节数组输出流中
                    out.write(temp, 0, size);
                }
                return out.toByteArray();
            } finally {
                Closer.closeSilently(in);
                Closer.closeSilently(out);
            }
        } else {
            throw new FileNotFoundException(path);
        }
    }
}
