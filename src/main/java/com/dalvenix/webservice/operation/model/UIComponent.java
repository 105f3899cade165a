/*
 * Serializable description of one UI component: its type string, size, style, background image or
 * colour, version code, and a list of atoms held as generic key-value maps.
 */
package com.dalvenix.webservice.operation.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class UIComponent implements Serializable {
    private static final long serialVersionUID = -7656148928489177240L;

    /**
     * UIComponentDef.getTypeIndex maps type strings such as "slides" to numeric ids and gives -1
     * for any unknown or null string.
     */
    private String type;

    private int width;
    private int height;
    /**
     * Defaults to 0, the same value as UIComponentDef.STYLE_DEFAULT.
     */
    private int style;

    private String imageBackground;
    private String colorBackground;
    /**
     * Atoms are stored as maps rather than typed atom objects, so nothing here checks their keys,
     * and the getter returns this same list.
     */
    private List<HashMap<String, Object>> atoms;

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

    public List<HashMap<String, Object>> getAtoms() {
        return atoms;
    }

    public void setAtoms(List<HashMap<String, Object>> atoms) {
        this.atoms = atoms;
    }

    private int versionCode;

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
