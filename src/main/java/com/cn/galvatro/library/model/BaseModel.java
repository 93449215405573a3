/*
 * Serializable base for model classes, with serialVersionUID fixed at 1.
 */
package com.cn.galvatro.library.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

}
