/*
 * Two blocking HTTP helpers and a path check. send posts form fields and returns the response body
 * as a string; FineSdk uses it for the config request. downLoad fetches an ad video on its own
 * thread into the local resource directory and reports through an AdLoadListener. Network failures
 * do not reach the caller as exceptions: send turns them into an empty string, and downLoad marks
 * the asset as failed and calls loadError. isInsideDir stops downLoad from writing outside the
 * resource directory.
 */
package com.zenratra.ads;

import android.text.TextUtils;

import com.zenratra.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    /**
     * Reads the whole stream into memory in 1 KB chunks and decodes it once at the end, so
     * multi-byte characters split across chunks stay intact. A null stream or an IOException
     * leaves the result as "".
     */
    private static String readStream(InputStream inputStream, String charset) {
        String str = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        if (inputStream != null) {
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                str = new String(outputStream.toByteArray(), charset);
                outputStream.flush();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        return str;
    }

    /**
     * Starts its own thread, so listener callbacks arrive on that thread. Data goes to a temp file
     * named after that thread, so downloads running at once never share one, and is renamed into
     * place, so a partial download never sits at the final path.
     */
    public static void downLoad(final Assets assets,final AdLoadListener adLoadListener){
        // Both values are computed before the thread starts; file is the final path and must pass
        // isInsideDir.
        final String path = assets.getFileUrl();
        final String file = Constants.publicResourceDir+assets.getFilePath();

        LogUtils.log("download path="+path+",file="+file);

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                String tempFile = Constants.publicResourceDir+"temp"+Thread.currentThread().getId()+".mp4";
                File temp = null;
                try {
                    // Canonical paths are compared, so a relative path such as "../x.mp4" that
                    // resolves above the resource directory is refused. It goes to the error path
                    // before any request is made.
                    if (!isInsideDir(new File(Constants.publicResourceDir), new File(file))) {
                        throw new IOException("invalid file path");
                    }
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    // 5 s to connect and 5 s per read; a stall past either throws into the error
                    // path.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    // Any other status code counts as an error, with the code in the message.
                    if (code == 200) {
                        inputStream = conn.getInputStream();
                            if(inputStream != null){
                                temp = new File(tempFile);
                                // Clears a leftover from an earlier download on a thread with the
                                // same id, since ids of finished threads can be reused.
                                temp.delete();
                                fileOutputStream = new FileOutputStream(temp);
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, len);
                                }
                            }
                            if(fileOutputStream != null){
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                            File videoFile = new File(file);
                            // Creates the directories the relative file path needs before the
                            // rename.
                            new File(videoFile.getParent()).mkdirs();
                            // renameTo reports failure only by returning false, so that is turned
                            // into an exception to reach the error path.
                            if (!temp.renameTo(videoFile)) {
                                throw new IOException("rename failed");
                            }
                            LogUtils.log(Constants.TAG + "Video download success");
                            // The asset is marked as existing before loadSuccess, so a show
                            // made from the callback finds it.
                            assets.setExists(true);
                            if(adLoadListener!=null){
                                adLoadListener.loadSuccess();
                            }
                    } else {
                        LogUtils.log(Constants.TAG + "Video download error");
                        // Both error paths flag the asset as failed, and the listener gets code
                        // 2003 either way.
                        assets.setError(true);
                        if(adLoadListener!=null){
                            adLoadListener.loadError(new AdError(2003,"download error code="+code));
                        }
                    }

                } catch (Exception e) {
                    LogUtils.log(Constants.TAG + "Video download error");
                    assets.setError(true);
                    if(adLoadListener!=null){
                        adLoadListener.loadError(new AdError(2003,"download error="+e.getMessage()));
                    }
                    e.printStackTrace();
                } finally {
                    // Closes what an error left open and drops a temp file it left behind.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // After a successful rename the temp path no longer exists, so this delete
                    // does nothing. After a failure it removes the partial file.
                    if (temp != null) {
                        temp.delete();
                    }
                }
            }
        }).start();

    }

    /**
     * Appending the separator keeps out a sibling with a shared prefix. For dir /r/res,
     * /r/res2/a.mp4 does not start with "/r/res/" and is rejected, while /r/res/v/a.mp4 passes.
     * getCanonicalPath resolves ".." and symbolic links and may throw IOException.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Sends a form-encoded POST. Entries with an empty key or value are skipped, and values are
     * URL-encoded with charset while keys are not. For example, {a:"x y", b:""} gives "a=x+y".
     * It returns "" on a non-200 reply or any exception, never null.
     */
    public static String send(URL url, Map<String, String> params, String charset) {
        String result = "";
        HttpURLConnection connection = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        LogUtils.log("send " + entry.getKey() + "=" + entry.getValue());
                        stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), charset)).append("&");
                    }
                }
            }
            // Removes the trailing "&", so "a=x+y&" becomes "a=x+y". If no entry was appended, the
            // buffer is empty and this throws, which the catch turns into the "" result.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            // Content-Length is set from these same bytes, so it matches what is written.
            byte[] bytes = stringBuffer.toString().getBytes();
            connection = (HttpURLConnection) url.openConnection();
            // 3 s to connect and 5 s per read; a timeout ends in the catch.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            connection.getOutputStream().write(bytes, 0, bytes.length);

            int code = connection.getResponseCode();

            // Other status codes leave result as "", which FineSdk treats as a server error.
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                result = readStream(inputStream, charset);
            }
        } catch (Exception exception) {
            LogUtils.logError(Constants.TAG + "post error", exception);
            exception.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
