package com.norrotix.fingertipapp.bean;

import com.melridor.xy.domain.Page;

/**
 * The page object nested in PageBean; the same pageNo/pageSize shape as Page.
 */
public class PageChildBean extends Page {
}
