/*
 * Helpers for the click-log upload: checking that a log string is non-empty, building the device
 * and app header sent with each batch, and posting a payload and turning the JSON reply into a
 * typed object. sendRequest wraps the payload as one form field, sends it through the shared
 * HttpClient, reads the body as text and passes it to getReturnObject. Every failure along that
 * path collapses into a null result.
 */
package com.dalvenix.adk.log;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.common.PhoneInfo;
import com.dalvenix.adk.net.http.helper.HttpGzip;
import com.dalvenix.adk.net.http.helper.HttpHelper;
import com.dalvenix.adk.net.io.IOUtils;
import com.dalvenix.adk.util.DisplayUtil;
import com.dalvenix.webservice.appclick.model.TerminalLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class LogUtils {

    /**
     * 验证日志标记是否有效。
     *
     * @return 非空时返回 true
     */
    public static final boolean validateLogTag(String logTag) {
        // Only null and the empty string fail; a string of spaces still counts as valid.
        boolean validated =
                (logTag != null && !"".equals(logTag));
        return validated;
    }

    /**
     * 发送网络请求。
     *
     * @param url
     * @param resultType
     * @param data
     *
     * @return 解析后的返回对象，失败时返回 null
     *
     */
    public static <T> T sendRequest(String url, Class<T> resultType, String data) {
        T result = null;
        HttpClient httpClient = null;
        HttpEntity respEntity = null;
        HttpPost request = null;

        try {
            httpClient = HttpHelper.getInstance().getHttpClient();
            if (httpClient == null) {
                // With no client, nothing is sent and null comes back.
                return result;
            }

            request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The whole payload travels as one form field named _data_, encoded as UTF-8.
            params.add(new BasicNameValuePair("_data_", data));
            HttpEntity entity = HttpGzip.createEntity(params, "UTF-8", false);
            request.setEntity(entity);

            // 请求对象
            HttpResponse response = httpClient.execute(request);
            respEntity = response.getEntity();
            String json = IOUtils.toString(respEntity.getContent());

            result = getReturnObject(json, resultType);

            // Returning here still runs the finally block, which releases the response entity and
            // aborts the request so the connection is not left held.
            return result;
        } catch (Exception e) {
            // Network, encoding and parse errors are all swallowed; callers only ever see null.
            result = null;
        } finally {
            HttpHelper.closeEntity(respEntity);
            if (null != request)
                request.abort();
        }
        return result;
    }

    private static <T> T getReturnObject(String json, Class<T> resultType) {
        T result = null;
        Object object = JSON.parse(json);
        if (object == null) {
            result = null;
        } else {
            // A top-level JSON object is mapped straight onto resultType. Any other value is first
            // wrapped under a result key, so [1,2] becomes {"result":[1,2]}, and resultType needs
            // a result property to receive it.
            if (object instanceof JSONObject) {
                result = JSON.parseObject(json, resultType);
            } else {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("result", object);
                String resultJson = JSON.toJSONString(map);
                result = JSON.parseObject(resultJson, resultType);
            }
        }
        return result;
    }

    /**
     * 返回头信息
     *
     * @return 头信息
     */
    public static TerminalLog getHeaderInfo() {
        // Every field is read fresh on each call, so postTime is the moment the header is built,
        // given as epoch milliseconds in text form.
        TerminalLog header = new TerminalLog();
        header.setAppId(TCBaseApplication.PACKAGE_NAME);
        header.setAppVersion(TCBaseApplication.getInstance().getVersion());
        header.setUserId("" + CommonPreferences.getInstance(TCBaseApplication.getInstance()).getUserId());
        header.setImei(PhoneInfo.getImei(TCBaseApplication.getInstance()));
        header.setImsi(PhoneInfo.getImsi(TCBaseApplication.getInstance()));
        header.setCarrier(PhoneInfo.getCarriar(TCBaseApplication.getInstance()));
        header.setAccess(PhoneInfo.getPhoneType(TCBaseApplication.getInstance()));
        header.setAccessSubType(PhoneInfo.getNetworkType(TCBaseApplication.getInstance()));
        header.setPostTime(Long.toString(Calendar.getInstance().getTimeInMillis()));
        header.setPhoneNumber(PhoneInfo.getPhoneNumber(TCBaseApplication.getInstance()));
        // Takes the form android:<SDK>,<RELEASE> from the running build.
        header.setOsVersion("android:" + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
        header.setScreenHeight(DisplayUtil.getScreenHeight());
        header.setScreenWidth(DisplayUtil.getScreenWidth());
        header.setModel(PhoneInfo.getDeviceModel());
        header.setVersionType(1);

        // The header id is the device UUID supplied by the application object.
        String uuid = LogUtils.getDeviceUUIDString();
        header.setId(uuid);
        return header;
    }

    /**
     * 读取设备UUID字符串。
     *
     * @return 设备UUID字符串
     */
    public static final String getDeviceUUIDString() {
        return TCBaseApplication.getInstance().getDeviceUUIDString();
    }
}
