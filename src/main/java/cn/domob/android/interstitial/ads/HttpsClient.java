/*
 * Posts a string body over HTTPS to one fixed URL and returns the response text. The constructor
 * installs a TLS socket factory as the process-wide default. post resets the retry counter and
 * starts postWithRetry, which calls itself again when the connection throws an IOException or the
 * response code is -1, for up to five retries. When the limit is reached, reportError sends one
 * error state through AdReporter, at most once per instance.
 */
package cn.domob.android.interstitial.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** 
 * 类 HttpsClient HTTPS认证辅助类
 */
final class HttpsClient {

    /** 容器客户端上下文 */
    private Context context = null;
    /** 服务器重试次数 */
    private int retryCount = 0;
    /** 报告错误状态 */
    private boolean errorReported = false;

    /** 上传地址 */
    private static String reportUrl = "https://api.adservice.example/d";

    /** 
     * Description:构造函数，初始化HTTPS认证
     * @param context Context
     */
    public HttpsClient(Context context) {
        this.context = context;

        SSLContext sslContext = null;
        // Passing null key and trust managers to init makes the context use the platform's default
        // managers, so server certificates are checked against the system trust store.
        try {
            // 获取 SSL Socket 工厂对象
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (GeneralSecurityException e1) {
            AdLog.logException(e1);
        }
        //HTTPS认证设置
        if (null != sslContext) {
            // The default factory applies to every HttpsURLConnection opened afterwards in the
            // process, not only these; if init failed, the previous default stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    /** 
     * Description:http post方式向指定url上传数据，失败时重试
     * @param rawData 待上传数据
     * @param retry 已重试次数
     * @return String 服务器返回数据
     */
    private String postWithRetry(String rawData, int retry) {
        // 用于统计上传的HttpsURLConnection连接
        HttpsURLConnection httpsConnection = null;
        // 提交数据的输出流
        OutputStream out = null;
        // 服务器返回数据的输入流
        InputStream in = null;
        // 从服务器读取返回数据的流
        BufferedReader buffer = null;
        // 服务器返回的数据
        StringBuffer respData = new StringBuffer("");

        // The shared field, not the parameter, is what the checks below read: each nested call
        // overwrites it, so after a recursive call returns it holds the deepest attempt's count.
        this.retryCount = retry;

        try {
            // 获取连接
            final URL url = new URL(reportUrl);
            // post方式向指定url提交数据
            httpsConnection = (HttpsURLConnection) url.openConnection();
            // post方式设置
            httpsConnection.setDoOutput(true);
            // 不使用缓存
            httpsConnection.setUseCaches(false);
            // 允许从服务器读取数据
            httpsConnection.setDoInput(true);
            // 设置请求方式为post
            httpsConnection.setRequestMethod("POST");
            // 设置无持续连接
            httpsConnection.setRequestProperty("connection", "close");
            // 设置服务器读取数据超时（10秒）
            httpsConnection.setReadTimeout(10 * 1000);

            // 从连接中获取输出流
            out = httpsConnection.getOutputStream();
            // 将要提交的数据写入输出流
            out.write(rawData.getBytes());
            // 将输出流的数据提交给服务器
            out.flush();
            // 关闭提交数据的输出流
            out.close();

            in = httpsConnection.getInputStream();
            // Writing uses getBytes and reading uses InputStreamReader, both with the platform
            // default charset; readLine drops line terminators, so a multi-line response comes
            // back joined without newlines.
            buffer = new BufferedReader(new InputStreamReader(in));
            // 一行行读入服务器返回数据，直到返回数据结束
            String inputLine = null;
            while ((inputLine = buffer.readLine()) != null) {
                // 将返回数据写入变量
                respData.append(inputLine);
            }

            AdLog.log("inf", Thread.currentThread().getName() + " "
                    + httpsConnection.getResponseCode());

            // A -1 code is only checked after the body has been read; a non-null retried result
            // then replaces what was read.
            if (this.retryCount < 5
                    && -1 == httpsConnection.getResponseCode()) {
                // 将重试次数记数加一
                this.retryCount++;
                AdLog.log("inf", "ResponseCode is -1 retry to connect times="
                        + this.retryCount);
                // 重试POST
                String retallres = postWithRetry(rawData, this.retryCount);
                if (retallres != null) {
                    respData = new StringBuffer(retallres);
                }

                // 重试次数达到上限，向服务器报告错误
                if (this.retryCount == 5 && !errorReported) {
                    reportError("dd_report_error_01");
                    errorReported = true;
                }
            }
        } catch (MalformedURLException e) {// URL地址格式错误异常
            AdLog.logException(e);
            AdLog.logError(context, "Https Get MalformedURLException");
            // A malformed URL is not retried; since it fails before anything is read, an empty
            // string is returned.
            return respData.toString();
        } catch (IOException e2) {// IO操作异常
            // 将重试次数记数加一
            if (this.retryCount < 5) {
                this.retryCount++;
                AdLog.log("inf", "connect get an IOException retry to connecttimes="
                        + this.retryCount);
                // 重试POST
                String retallres = postWithRetry(rawData, this.retryCount);
                if (retallres != null) {
                    respData = new StringBuffer(retallres);
                }

                // 重试次数达到上限，向服务器报告错误
                if (this.retryCount == 5 && !errorReported) {
                    reportError("dd_report_error_01");
                    errorReported = true;
                }
            } else {
                AdLog.logException(e2);
                AdLog.logError(context, "Https Get IOException " + e2.getMessage());
            }
        } catch (Throwable e3) {// 其他异常
            // Any other throwable is logged without a retry, and the text collected so far is
            // returned.
            AdLog.logException(e3);
        } finally// 释放连接及数据流
        {
            // 关闭连接
            if (null != httpsConnection) {
                // Cleanup runs for every attempt, including those that recursed; out may already
                // be closed on the normal path, and close errors are ignored.
                httpsConnection.disconnect();
            }
            // 关闭输出流
            if (null != out) {
                try {
                    out.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
            // 关闭输入流
            if (null != in) {
                try {
                    in.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
            // 关闭读取数据流
            if (null != buffer) {
                try {
                    buffer.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }

        return respData.toString();
    }

    /** 
     * Description:报告错误接口
     * @param errorCode 错误码编号(dd_report_error_*)
     */
    @SuppressWarnings("unchecked")
    private void reportError(String errorCode) {
        AdLog.trace(this, "reportState");

        // 数据上报
        AdReporter reporter = new AdReporter(context);
        AdReporter.ReportData rpData = reporter.new ReportData();
        rpData.state = errorCode;
        rpData.params = new ArrayList();
        rpData.count = 1;
        rpData.extra = "";
        rpData.detail = "";
        reporter.report(rpData);
    }

    /** 
     * Description:http post方式向指定url上传数据
     * @param rawData 待上传数据
     * @return String 服务器返回数据
     */
    protected final String post(String rawData) {
        // Each call to post gets a fresh budget of five retries, but errorReported is never reset,
        // so later calls never report again.
        retryCount = 0;
        return postWithRetry(rawData, 0);
    }

}
