package com.valbevik.xdy.agency.bean;

import com.valbevik.xdy.agency.base.bean.BaseModel;

import java.util.List;

/**
 * 课程列表: the categories (tabs) and one page of courses.
 */
public class CourseEntityBean extends BaseModel {
    public List<Object> courseCategoryList;
    public List<Object> list;
    public int isLastPage;
}
