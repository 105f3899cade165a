/*
 * Carries one page module's description as a serializable bean: a type string, width and height, a
 * background image and colour, a list of UIAtomProperties atoms, a version code and a style
 * number. Each accessor only reads or writes its field, so no value is checked, defaulted or
 * copied. Unset ints read as 0 and unset object fields as null.
 */
package com.dalvenix.webservice.operation.model.android;

import java.io.Serializable;
import java.util.List;

public class UIComponent implements Serializable {
    /**
     * Kept fixed so instances serialized before a recompile still deserialize, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -6860809334742230973L;
    
    /**
     * 页面模块类型
     */
    private String type;
    
    /**
     * 宽度
     */
    private int width;
    
    /**
     * 高度
     */
    private int height;
    
    /**
     * 背景图
     */
    private String imageBackground;
    
    /**
     * 背景颜色
     */
    private String colorBackground;
    
    /**
     * UI组件
     */
    private List<UIAtomProperties> atoms;
    
    /**
     * 版本号
     */
    private int versionCode;
    
    /**
     * 运营使用，模块样式
     */
    private int style;
    
    
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public String getImageBackground() {
        return imageBackground;
    }
    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }
    public String getColorBackground() {
        return colorBackground;
    }
    public void setColorBackground(String colorBackground) {
        this.colorBackground = colorBackground;
    }
    public List<UIAtomProperties> getAtoms() {
        return atoms;
    }
    /**
     * Keeps the caller's list itself, so later changes to that list show through getAtoms.
     */
    public void setAtoms(List<UIAtomProperties> atoms) {
        this.atoms = atoms;
    }
    public int getVersionCode() {
        return versionCode;
    }
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    public int getStyle() {
        return style;
    }
    public void setStyle(int style) {
        this.style = style;
    }
    
}
