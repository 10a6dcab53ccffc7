/*
 * A home-list model that adds nothing of its own to BaseModel.
 */
package com.valbevik.xdy.agency.ui.main.bean;

import com.valbevik.xdy.agency.base.bean.BaseModel;

public class BeHomeList extends BaseModel {
}
