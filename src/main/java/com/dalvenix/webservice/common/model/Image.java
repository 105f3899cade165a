/*
 * Holds a relative image path and turns it into size-specific thumbnail paths. Each convert method
 * passes one SIZE_ constant to getImageName. For a null or blank path that method returns an empty
 * string, and when bankImage is false it returns the path unchanged. Otherwise it makes sure the
 * path ends in .jpg or .jpeg, then appends a size suffix from getImageSize plus .jpg. The static
 * getBankImageUrl(String, int) applies the same rule without looking at any bankImage flag.
 */
package com.dalvenix.webservice.common.model;

import java.io.Serializable;

/**
 * 表示一个图片。
 */
public class Image implements Serializable {

    private static final long serialVersionUID = -4491067474826537381L;

    public static final String DEFAULT_IMAGE_EXT = ".jpg";
    public static final String JPG_IMAGE_EXT1 = ".jpg";
    public static final String JPG_IMAGE_EXT2 = ".jpeg";
    /**
     * SIZE_ values are pixel sizes used as switch keys in getImageSize; a size not listed there
     * gets no suffix.
     */
    public static final int SIZE_100X100 = 100;
    public static final int SIZE_250X250 = 250;
    public static final int SIZE_310X310 = 310;
    public static final int SIZE_670X670 = 670;
    public static final int SIZE_40X40 = 40;
    public static final int SIZE_160X160 = 160;
    public static final int SIZE_80X80 = 80;
    public static final int SIZE_120X120 = 120;

    /** 图片URL,相对路径 */
    private String originalImageURI;

    /** 图片是否是从图片库服务器获得 */
    private boolean bankImage = true;

    /**
     * 获得图片的相对URL
     * 
     * @return Image Url
     */
    public String getOriginalImageURI() {
        return originalImageURI;
    }

    /**
     * 设置相对URL
     */
    public void setOriginalImageURI(String originalImageURI) {
        this.originalImageURI = originalImageURI;
    }

    /**
     * 返回图片相对URL的40x40大小的输出
     * 
     * @return 40x40 Image Url
     */
    public String convert40x40ImageURI() {
        return getImageName(Image.SIZE_40X40);
    }

    /**
     * 返回图片相对URL的80x80大小的输出
     * 
     * @return 80x80 Image Url
     */
    public String convert80x80ImageURI() {
        return getImageName(Image.SIZE_80X80);
    }

    /**
     * 返回图片相对URL的100x100大小的输出
     * 
     * @return 100x100 Image Url
     */
    public String convertSummImageURI() {
        // Gives the same output as convert100x100ImageURI.
        return getImageName(Image.SIZE_100X100);
    }

    /**
     * 返回图片相对URL的100x100大小的输出
     * 
     * @return Summary Image Thumbnail Url.
     */
    public String convert100x100ImageURI() {
        return getImageName(Image.SIZE_100X100);
    }

    /**
     * 返回图片相对URL的120x120大小的输出
     * 
     * @return 120x120 Image Url
     */
    public String convert120x120ImageURI() {
        return getImageName(Image.SIZE_120X120);
    }

    /**
     * 返回图片相对URL的160x160大小的输出
     * 
     * @return 160x160 Image
     */
    public String convert160x160ImageURI() {
        return getImageName(Image.SIZE_160X160);
    }

    /**
     * 返回图片相对URL的250x250大小的输出
     * 
     * @return 250x250 Image Thumbnail Url
     */
    public String convert250x250ImageURI() {
        return getImageName(Image.SIZE_250X250);
    }

    /**
     * 得到相对URL的310x310大小的图片
     * 
     * @return 310x310 Image Url
     */
    public String convertSize310x310ImageURI() {
        return getImageName(Image.SIZE_310X310);
    }

    /**
     * 得到相对URL的670X670大小的图片
     * 
     * @return 670x670 Image Url
     */
    public String convertSize670x670ImageURI() {
        return getImageName(Image.SIZE_670X670);
    }

    /**
     * 根据imagesizetype得到格式化的Url
     * 
     * @param imagesizetype
     * @return 格式化的Url，原始URL为空时返回空串
     */
    private String getImageName(int imagesizetype) {

        String srcName = originalImageURI;

        // A path of only whitespace, e.g. "  ", also counts as blank and yields an empty string
        // rather than null.
        if (srcName == null || "".equals(srcName.trim())) {
            srcName = "";
        } else {
            // With bankImage false the stored path comes back as-is for every size, with no
            // extension or suffix added.
            if (this.isBankImage()) {
                // The check ignores case, so photo.JPEG keeps its ending while photo.png becomes
                // photo.png.jpg.
                if (!srcName.toLowerCase().endsWith(JPG_IMAGE_EXT1) && !srcName.toLowerCase().endsWith(JPG_IMAGE_EXT2)) {
                    srcName += JPG_IMAGE_EXT1;
                }
                // Example: img/a with SIZE_120X120 becomes img/a.jpg_120x120.jpg, while an
                // unlisted size adds only .jpg, giving img/a.jpg.jpg.
                srcName += (getImageSize(imagesizetype) + JPG_IMAGE_EXT1);
            }
        }
        return srcName;
    }

    /**
     * 为图片库服务器 根据原图URL、图片大小得到格式化的URL.
     * 
     * @param originalUrl 原始图片URL
     * @param imagesizetype 用于图片提供图片缩放的目标大小
     * @return 缩放图片URL
     * @see #getImageSize(int)
     */
    public static String getBankImageUrl(String originalUrl, int imagesizetype) {
        String srcName = originalUrl;

        if (srcName == null || "".equals(srcName.trim())) {
            srcName = "";
        } else {
            // The same steps as the bank branch of getImageName, applied to the argument instead
            // of the stored path.
            if (!srcName.toLowerCase().endsWith(JPG_IMAGE_EXT1) && !srcName.toLowerCase().endsWith(JPG_IMAGE_EXT2)) {
                srcName += JPG_IMAGE_EXT1;
            }
            srcName += (getImageSize(imagesizetype) + JPG_IMAGE_EXT1);
        }
        return srcName;
    }

    /**
     * 根据原图URL、目标图片宽高得到格式化的URL，尚未实现。
     * 
     * @param imageUrl 原始图片URL
     * @param targetW 目标宽
     * @param targetH 目标高
     * @return 总是null
     */
    public static String getBankImageUrl(String imageUrl, int targetW, int targetH) {
        return null;
    }

    /**
     * 根据imagesizetype得到图片尺寸后缀
     * 
     * @param imagesizetype 像素
     * @return 尺寸后缀，不支持的大小返回空串
     */
    private static String getImageSize(int imagesizetype) {

        String imagesize = "";

        switch (imagesizetype) {

        case SIZE_40X40: {
            // SIZE_40X40 maps to a 64x64 suffix, so convert40x40ImageURI yields a _64x64 path.
            imagesize = "_64x64";
            break;
        }
        case SIZE_80X80: {
            imagesize = "_80x80";
            break;
        }
        case SIZE_100X100: {
            imagesize = "_100x100";
            break;
        }
        case SIZE_120X120: {
            imagesize = "_120x120";
            break;
        }
        case SIZE_160X160: {
            imagesize = "_160x160";
            break;
        }
        case SIZE_250X250: {
            imagesize = "_250x250";
            break;
        }
        case SIZE_310X310: {
            imagesize = "_310x310";
            break;
        }
        case SIZE_670X670: {
            imagesize = "_670x670";
            break;
        }
        // Any other size leaves the suffix empty, and callers still append .jpg after it.
        default:
            break;
        }
        return imagesize;
    }

    /** 图片是否是从图片库服务器获得 */
    public boolean isBankImage() {
        return bankImage;
    }

    /**
     * 设置是否是图片库服务器的图片
     */
    public void setBankImage(boolean bankImage) {
        this.bankImage = bankImage;
    }

}
