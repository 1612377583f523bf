/*
 * Separate serializable type that keeps every field and formatting rule of BrandDStatItem
 * unchanged.
 */
package com.demo.bean;

import java.io.Serializable;

public class DStat3Up1DownCigItem extends BrandDStatItem implements
        Serializable {

    private static final long serialVersionUID = 2872292291079174124L;

}
