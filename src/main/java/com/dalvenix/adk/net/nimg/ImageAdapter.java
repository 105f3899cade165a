/*
 * Rewrites image URLs to ask for a size and JPEG quality suited to the screen density and current
 * network, chosen by the image-quality setting from SetUtil. doUrl is the public entry; only the
 * low-quality setting on a non-WiFi connection rewrites anything, through the four-argument
 * doAutoUrl with the 2G profile, and every other setting returns the URL unchanged. doAutoUrl
 * either rebuilds an image-bank path from an ImageRequest, with size, quality and sampling written
 * into the file name, or wraps the URL in a resizing-proxy query. Any failure to parse an
 * image-bank path falls back to the proxy form.
 */
package com.dalvenix.adk.net.nimg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.common.SetCenterEnum;
import com.dalvenix.adk.common.SetUtil;
import com.dalvenix.adk.net.NetworkUtils;
import com.dalvenix.adk.util.DisplayUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageAdapter {
    private static final String IMAGE_BANK_HOST = "img.china.alibaba.com";
    private static final String IMAGE_BANK_HOST_2 = "i01.c.aliimg.com";
    private static final String IMAGE_SEARCH = "search";
    private static final String IMAGE_SUMM = "summ";
    private static final String MIMG_HOST = "img.m.1688.com";
    private static final String MOBILE = "mobile";
    /**
     * Whitelist of the first two path segments, in the form "/a/b/", that ImageRequest accepts.
     * Only containsKey is used, so the empty values carry no meaning.
     */
    private static final Map<String, String> NETWORK_IMAGE_URL_CACHE = new HashMap();
    private static final String NOT_IMAGE_BANK_DO_URL = "http://img.m.1688.com/mimg?src=%s";
    private static final String STYLE_HOST = "style.china.alibaba.com";
    private static final String TEST_HOST = "10.20.141.151";
    private static final String TYPE_2G = "2g";
    private static final String TYPE_3G = "3g";
    private static final String TYPE_4G = "4g";
    private static final String TYPE_NONE = "none";
    private static final String TYPE_UNKNOWN = "unknown";
    private static final String TYPE_WIFI = "wifi";
    private static final String WIFI = "wifi";
    private static final String WIMAX = "wimax";

    static {
        NETWORK_IMAGE_URL_CACHE.put("/img/ibank/", "");
        NETWORK_IMAGE_URL_CACHE.put("/img/offer2/", "");
        NETWORK_IMAGE_URL_CACHE.put("/img/product/", "");
    }

    private static String doImageBank(ImageRequest r) throws Exception {
        String imgSize = getImageSzie(r);
        StringBuffer sb = new StringBuffer();

        sb.append(r.getProtocol());
        sb.append("://");
        sb.append(r.getHost());
        sb.append(r.getImageContextPath());
        sb.append(r.getFileNameSuffix());
        sb.append(".");
        sb.append(imgSize);
        sb.append(".");
        sb.append(r.getFileNamePrefix());

        return sb.toString();
    }

    /**
     * Unlisted densities such as 480 fall back to Hdpi, so only the four exact values choose
     * another profile.
     */
    private static Dpi getDpi() {
        int dpi = DisplayUtil.getDensityDpi();
        Dpi dpiType = null;

        switch (dpi) {
            case 120:
                dpiType = Dpi.Ldpi;

                break;
            case 160:
                dpiType = Dpi.Mdpi;

                break;
            case 240:
                dpiType = Dpi.Hdpi;

                break;
            case 320:
                dpiType = Dpi.Xhpi;

                break;
            default:
                dpiType = Dpi.Hdpi;
        }

        return dpiType;
    }

    /**
     * The whole original URL is percent-encoded into the proxy's src parameter. h and w are
     * appended only when positive, in that order. Example: width 200, height 0 adds "&w=200" and
     * then "&q=...".
     */
    private static String doNotImageBank(String imageUrl, int width, int height) {
        imageUrl = String.format(NOT_IMAGE_BANK_DO_URL, new Object[] {
                Uri.encode(imageUrl)
            });

        if (height > 0) {
            imageUrl = imageUrl + "&h=" + height;
        }

        if (width > 0) {
            imageUrl = imageUrl + "&w=" + width;
        }

        // Quality here comes from the live network and density, not from the network passed to
        // doAutoUrl.
        Dpi dip = getDpi();
        NetWork network = getNetWork();
        int jpgQuality = getJpgQuality(network, dip);

        if (jpgQuality > 0) {
            imageUrl = imageUrl + "&q=" + jpgQuality;
        }

        return imageUrl;
    }

    private static String doStyle(String imageUrl, int width, int height) {
        return imageUrl;
    }

    public static String doUrl(String imageUrl, int width, int hight) throws MalformedURLException {
        // An empty or unrecognised setting goes to the three-argument doAutoUrl, which returns the
        // URL unchanged.
        String level = SetUtil.getImageQuality();

        if (TextUtils.isEmpty(level)) {
            imageUrl = doAutoUrl(imageUrl, width, hight);
        } else if (level.equals(SetCenterEnum.HIGHQUALITY.getType())) {
            imageUrl = doHighqualityByUrl(imageUrl);
        } else if (level.equals(SetCenterEnum.LOWGHQUALITY.getType())) {
            imageUrl = doLowghqualityByUrl(imageUrl, width, hight);
        } else {
            imageUrl = doAutoUrl(imageUrl, width, hight);
        }

        return imageUrl;
    }

    private static String doHighqualityByUrl(String imageUrl) {
        return imageUrl;
    }

    private static String doLowghqualityByUrl(String imageUrl, int width, int height)
        throws MalformedURLException {
        NetWork network = getNetWork();

        // Every type other than WiFi, including unknown and none, gets the 2G profile.
        switch (network) {
            case NET_TYPE_WIFI:
                break;
            default:
                imageUrl = doAutoUrl(imageUrl, width, height, NetWork.NET_TYPE_2G);
        }

        return imageUrl;
    }

    private static String doAutoUrl(String imageUrl, int width, int height)
        throws MalformedURLException {
        return imageUrl;
    }

    private static String doAutoUrl(String imageUrl, int width, int height, NetWork network)
        throws MalformedURLException {
        // new URL throws MalformedURLException on a bad URL, and that exception leaves doUrl.
        URL url = new URL(imageUrl);
        String host = url.getHost();
        String perfix = url.getPath();

        // Maps the test host onto the primary image-bank host, so the rebuilt URL uses that host.
        if (host.equals("10.20.141.151")) {
            host = "img.china.alibaba.com";
        }

        // URLs already on the proxy host are returned as they are, so they are not wrapped a
        // second time.
        if (host.equals("img.m.1688.com")) {
            return imageUrl;
        }

        if (host.equals("style.china.alibaba.com")) {
            imageUrl = doStyle(imageUrl, width, height);
        } else if (host.equals("img.china.alibaba.com")
                   || host.equals("i01.c.aliimg.com")) {
            try {
                ImageRequest r = new ImageRequest(host, perfix, url.getProtocol());
                r.setOutHeight(height);
                r.setOutWidth(width);
                r.setNetwork(network);
                r.setDpi(getDpi());
                imageUrl = doImageBank(r);
            } catch (Exception e) {
                imageUrl = doNotImageBank(imageUrl, width, height);
            }
        } else {
            imageUrl = doNotImageBank(imageUrl, width, height);
        }

        return imageUrl;
    }

    /**
     * Rounds a requested dimension up to a fixed bucket. Anything up to 64, including 0 or
     * negative values, gives 64; 65–100 gives 100, 101–150 gives 150 and 151–220 gives 220.
     * Anything above 220 is capped at 310, so 500 gives 310.
     */
    private static int getImageSize(int size) {
        if (size > 64) {
            if ((64 < size) && (size <= 100)) {
                size = 100;
            } else if ((100 < size) && (size <= 150)) {
                size = 150;
            } else if ((150 < size) && (size <= 220)) {
                size = 220;
            } else if ((220 < size) && (size <= 310)) {
                size = 310;
            } else {
                size = 310;
            }
        } else {
            size = 64;
        }

        return size;
    }

    private static String getImageSize(int width, int hight) {
        int sizeW = getImageSize(width);
        int sizeH = getImageSize(hight);

        return sizeW + "x" + sizeH;
    }

    /**
     * Produces "WxHxQxS". A size segment already in the file name takes priority: "summ" gives
     * 100x100 and "search" gives 150x150. Any "WxH…" value reuses its first two parts as given.
     * Otherwise the bucketed output size is used. The size segment is null when the file name had
     * only two parts.
     */
    private static String getImageSzie(ImageRequest r) {
        String imgSize = "";
        int jpgQualty = getJpgQuality(r.getNetwork(), r.getDpi());
        int jpgSamping = getJpgSampling(r.getNetwork(), r.getDpi());

        if ((r.getImageSize() == null) || "".equals(r.getImageSize())) {
            imgSize = getImageSize(r.getOutWidth(), r.getOutHeight()) + "x" + jpgQualty + "x"
                      + jpgSamping;
        } else if ("summ".equals(r.getImageSize())) {
            imgSize = "100x100x" + jpgQualty + "x" + jpgSamping;
        } else if ("search".equals(r.getImageSize())) {
            imgSize = "150x150x" + jpgQualty + "x" + jpgSamping;
        } else {
            // A value with no "x", such as "big", gives one element and falls to the bucketed
            // branch.
            String[] sizeArray = r.getImageSize().split("x");

            if ((sizeArray != null) && (sizeArray.length >= 2)) {
                String w = sizeArray[0];
                String h = sizeArray[1];

                imgSize = w + "x" + h + "x" + jpgQualty + "x" + jpgSamping;
            } else {
                int width = r.getOutWidth();
                int hight = r.getOutHeight();

                imgSize = getImageSize(width, hight) + "x" + jpgQualty + "x" + jpgSamping;
            }
        }

        return imgSize;
    }

    /**
     * On WiFi quality is fixed at 95 whatever the density. On any other network the lower of the
     * two profiles wins. Example: 3G (85) on Xhpi (95) gives 85.
     */
    private static int getJpgQuality(NetWork network, Dpi dpi) {
        int tmpNetwork = network.getJpgquality();
        int tmpDpi = dpi.getJpgquality();

        switch (network) {
            case NET_TYPE_WIFI:
                tmpDpi = 95;

                break;
            default:

                if (tmpNetwork < tmpDpi)
                    tmpDpi = tmpNetwork;
        }
        return tmpDpi;
    }

    /**
     * On WiFi sampling is fixed at 1. On any other network the higher of the two wins. Example: 3G
     * (1) on Ldpi (2) gives 2.
     */
    private static int getJpgSampling(NetWork network, Dpi dpi) {
        int tmpNetwork = network.getJpgsampling();
        int tmpDpi = dpi.getJpgsampling();

        switch (network) {
            case NET_TYPE_WIFI:
                tmpNetwork = 1;

                break;
            default:

                if (tmpNetwork < tmpDpi)
                    tmpNetwork = tmpDpi;

        }

        return tmpNetwork;
    }

    /**
     * Checks 2G, then 3G, then 4G, and the first match wins. No match gives NET_TYPE_NONE, which
     * differs from the NET_TYPE_UNKNOWN returned by getNetWork.
     */
    private static NetWork getMoblieType(String subTypeName) {
        NetWork netWork = NetWork.NET_TYPE_NONE;

        if (NetworkUtils.has2g(subTypeName)) {
            netWork = NetWork.NET_TYPE_2G;
        } else if (NetworkUtils.has3g(subTypeName)) {
            netWork = NetWork.NET_TYPE_3G;
        } else if (NetworkUtils.has4g(subTypeName)) {
            netWork = NetWork.NET_TYPE_4G;
        }

        return netWork;
    }

    /**
     * Reads the active connection from ConnectivityManager. No active network, an empty type name,
     * or a type other than wifi or mobile (for example ethernet) stays NET_TYPE_UNKNOWN.
     */
    public static NetWork getNetWork() {
        ConnectivityManager cManager = (ConnectivityManager) TCBaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();

        NetWork netWork = NetWork.NET_TYPE_UNKNOWN;

        if (info != null) {
            String type = info.getTypeName();

            if (TextUtils.isEmpty(type)) {
                netWork = NetWork.NET_TYPE_UNKNOWN;
            } else {
                type = type.toLowerCase();

                if (type.equals("wifi")) {
                    netWork = NetWork.NET_TYPE_WIFI;
                } else if (type.equals("mobile")) {
                    // The subtype name is lowercased before it is matched against the mobile
                    // generations.
                    String subTypeName = info.getSubtypeName();

                    subTypeName = subTypeName.toLowerCase();
                    netWork = getMoblieType(subTypeName);
                }
            }
        }

        return netWork;
    }

    /**
     * Splits an image-bank URL path into a context path, file stem, optional size segment and
     * extension. Its constructor throws on any path it cannot split, and the caller relies on that
     * to choose the proxy route.
     */
    private static class ImageRequest {
        private Dpi dpi;
        private String fileNamePrefix;
        private String fileNameSuffix;
        private String host;
        private String imageContextPath;
        private String imageSize;
        private NetWork network;
        private int outHeight;
        private int outWidth;
        private String protocol;

        private ImageRequest(String host, String perfix, String protocol) throws Exception {
            this.protocol = protocol;
            this.host = host;

            String[] params = perfix.split("/");

            if (params == null) {
                throw new Exception("image path format error");
            }

            // A leading "/" makes split return an empty first element, so seven pieces means
            // exactly six segments, e.g. "", img, ibank, 2013, 01, 02, abc.jpg.
            if (params.length != 7) {
                throw new Exception("image path format error");
            }

            String fileConfig = "/" + params[1] + "/" + params[2] + "/";

            // The first two segments must be a whitelisted prefix. Otherwise the request is
            // rejected.
            if (!ImageAdapter.NETWORK_IMAGE_URL_CACHE.containsKey(fileConfig)) {
                throw new Exception();
            }

            this.imageContextPath = (fileConfig + params[3] + "/" + params[4] + "/" + params[5] + "/");

            initFileName(params[6]);
        }

        /**
         * "abc.jpg" sets the stem and extension. "abc.310x310.jpg" also records "310x310" as the
         * size segment. No dot, or more than two dots, throws.
         */
        private void initFileName(String fileName) throws Exception {
            if (TextUtils.isEmpty(fileName)) {
                throw new Exception("image fileName format error");
            }

            String[] fileNameArray = fileName.split("\\.");
            int len = fileNameArray.length;

            if (len == 3) {
                this.fileNameSuffix = fileNameArray[0];
                this.imageSize = fileNameArray[1];
                this.fileNamePrefix = fileNameArray[2];
            } else if (len == 2) {
                this.fileNameSuffix = fileNameArray[0];
                this.fileNamePrefix = fileNameArray[1];
            } else {
                throw new Exception("image fileName format error");
            }
        }

        public String getHost() {
            return this.host;
        }

        public String getFileNamePrefix() {
            return this.fileNamePrefix;
        }

        public String getImageContextPath() {
            return this.imageContextPath;
        }


        public String getFileNameSuffix() {
            return this.fileNameSuffix;
        }

        public String getImageSize() {
            return this.imageSize;
        }

        public int getOutWidth() {
            return this.outWidth;
        }

        public int getOutHeight() {
            return this.outHeight;
        }

        public String getProtocol() {
            return this.protocol;
        }

        public void setOutWidth(int width) {
            this.outWidth = width;
        }

        public void setOutHeight(int height) {
            this.outHeight = height;
        }

        public NetWork getNetwork() {
            return this.network;
        }

        public void setNetwork(NetWork network) {
            this.network = network;
        }

        public Dpi getDpi() {
            return this.dpi;
        }

        public void setDpi(Dpi dpi) {
            this.dpi = dpi;
        }
    }

    /**
     * Per-density profile: the density value, the JPEG quality and the sampling number that
     * getJpgQuality and getJpgSampling weigh against the network profile.
     */
    public static enum Dpi {
        Ldpi(120, 70, 2),
        Mdpi(160, 85, 1),
        Hdpi(240, 90, 1),
        Xhpi(320, 95, 1),
        TVhpi(320, 95, 1),
        Nohpi(320, 95, 1);

        private int dpiValue;
        private int jpgquality;
        private int jpgsampling;

        private Dpi(int dpiValue, int jpgquality, int jpgsampling) {
            this.dpiValue = dpiValue;
            this.jpgquality = jpgquality;
            this.jpgsampling = jpgsampling;
        }

        public int getJpgquality() {
            return this.jpgquality;
        }

        public int getJpgsampling() {
            return this.jpgsampling;
        }

        public int getDpiValue() {
            return this.dpiValue;
        }
    }

    /**
     * Per-network profile: a lowercase type name plus the JPEG quality and sampling number
     * compared with the density profile. WiFi values are overridden inside the quality and
     * sampling methods.
     */
    public static enum NetWork {
        NET_TYPE_UNKNOWN("unknown", 90, 1),
        NET_TYPE_NONE("none", 90, 1),
        NET_TYPE_2G(
            "2g",
            70,
            2),
        NET_TYPE_3G(
            "3g",
            85,
            1),
        NET_TYPE_4G(
            "4g",
            95,
            1),
        NET_TYPE_WIFI("wifi", 95, 1);

        private int jpgquality;
        private int jpgsampling;
        private String networkType;

        public String getNetworkType() {
            return this.networkType;
        }

        private NetWork(String networkType, int jpgquality, int jpgsampling) {
            this.networkType = networkType;
            this.jpgquality = jpgquality;
            this.jpgsampling = jpgsampling;
        }

        public int getJpgquality() {
            return this.jpgquality;
        }

        public int getJpgsampling() {
            return this.jpgsampling;
        }
    }
}
