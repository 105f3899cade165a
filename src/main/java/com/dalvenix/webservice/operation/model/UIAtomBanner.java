/*
 * Subclass of UIBaseAtom that adds only its own fixed serialization version.
 */
package com.dalvenix.webservice.operation.model;

/**
 * Banner atom, adding no fields to UIBaseAtom.
 */
public class UIAtomBanner extends UIBaseAtom {

    private static final long serialVersionUID = 8363584407979485942L;

}
