package com.dalvenix.webservice.operation.model;

/**
 * Picture atom, adding no fields to UIBaseAtom.
 */
public class UIAtomPicture extends UIBaseAtom {

    private static final long serialVersionUID = -7926770480804354151L;

    /**
     * imageLink :ad_link type :ad summary :图片标题
     */

}
