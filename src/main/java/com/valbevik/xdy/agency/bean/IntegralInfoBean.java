/*
 * Only BaseModel's code and msg survive parsing into this type.
 */
package com.valbevik.xdy.agency.bean;

import com.valbevik.xdy.agency.base.bean.BaseModel;

public class IntegralInfoBean extends BaseModel {
}
